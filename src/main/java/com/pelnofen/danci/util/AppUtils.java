/*
 * Reports whether this app has a process in the foreground. It scans the running-process list from
 * the activity service for a process that has foreground importance and a name equal to the
 * package name.
 */
package com.pelnofen.danci.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {
    /**
     * 判断当前应用程序处于前台还是背景
     * @param context 上下文
     * @return true/false
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service, a null list and an empty list all give false instead of an error.
        if (null == activityManager) return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.size() == 0) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess: appProcesses) {
            // Equality on the name means a process named with a suffix after the package name
            // never matches.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(context.getPackageName())) return true;
        }
        return false;
    }
}

/*
 * Reads the host app's version name and package name from the PackageManager, returning an empty
 * string when the lookup yields nothing or throws. It also checks whether the WeChat client is
 * installed, using the WeChat key from the StarPay pay config.
 */
package com.syritra.library.starpay.util;

import android.content.Context;

import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.log.StarPayLog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class AppInfo {

    /**
     * A null or empty versionName and a failed lookup both give "", so callers never get null;
     * exceptions are logged by message only and not rethrown.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            StarPayLog.logError(e.getMessage());
        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).packageName;
            if (packageName != null && packageName.length() > 0) {
                return packageName;
            }
            return "";
        } catch (Exception e) {
            StarPayLog.logError(e.getMessage());
        }
        return packageName;
    }

    /**
     * Creates a new WeChat API object on every call and reads the key from StarPay.getPayConfig(),
     * so the pay config has to be set before this is called.
     */
    public static boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, StarPay.getPayConfig().getWechatKey()).isWXAppInstalled();
    }
}

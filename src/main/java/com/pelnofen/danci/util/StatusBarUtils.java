/*
 * Switches the status bar between dark and light icons by trying three ways in turn. The first is
 * a vendor window flag set through reflection, the second a vendor bit field in the window layout
 * params, and the third, on API 23 and up, the standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Each
 * reflective attempt catches its own exception, so a device without those hidden members moves on
 * to the next step. Every applicable step runs, even after an earlier one succeeds.
 */
package com.pelnofen.danci.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    //黑色字体，true改变字体颜色
    public static void setStatusBarFontDark(Activity activity, boolean darkFont) {
        //小米
        try {
            Window window = activity.getWindow();
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored; the flag value is
            // read at runtime.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkFont) {//状态栏亮色且黑色字体
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {//清除黑色字体
                setExtraFlags.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //魅族
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkFont) {
                // The static bit is OR-ed into the instance flags for dark icons or masked out to
                // clear them. The change is applied only through setAttributes.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Android 6.0
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                //获取window的decorView
                View decorView = activity.getWindow().getDecorView();
                //内容延伸到状态栏下, 状态栏使用深色图标
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                View decorView = activity.getWindow().getDecorView();
                // Clears only the light-status-bar bit and keeps the other flags, so
                // LAYOUT_FULLSCREEN from the dark branch stays on.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}

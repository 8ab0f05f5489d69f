/*
 * Screen size in pixels, read on each call from the application context's display metrics with
 * nothing cached.
 */
package com.pelnofen.danci.util;

import com.pelnofen.danci.App;

public class ScreenUtils {
    /**
     * In pixels, from the app context's display.
     */
    public static int getScreenWidth() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Read from the same display metrics as the width.
     */
    public static int getScreenHeight() {
        return App.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}

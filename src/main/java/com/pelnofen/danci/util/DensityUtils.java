package com.pelnofen.danci.util;

import android.content.Context;

public class DensityUtils {
    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 28.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds halves up for non-negative values.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Gates android.util.Log output behind one static flag: each of d, i, w and e writes msg under the
 * fixed TAG only while showLog is true.
 */
package com.pelnofen.danci.log;

import android.util.Log;

public class QtLog {
    private static final String TAG = "zhi_shi";

    /**
     * Defaults to false, so nothing is logged until some code sets it; the flag is shared by every
     * caller.
     */
    public static boolean showLog;

    public static void d(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (showLog) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (showLog) {
            Log.e(TAG, msg);
        }
    }
}

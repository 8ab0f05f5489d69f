package com.syritra.library.starpay.log;

import android.util.Log;

/**
 * 支付日志，参考 {@link android.util.Log}
 */
public final class StarPayLog {
	private static final String TAG = "star_pay";

	/** debug = true: 可以打印log; debug = false: 不打印log */
	public static boolean debugEnabled = false;

	/**
	 * Prints only while debugEnabled is true; otherwise the message is dropped.
	 */
	public static void logDebug(String msg){
		if(debugEnabled){
			Log.d(TAG, msg);
		}
	}
	
	/**
	 * Error output is also gated by debugEnabled, so errors stay silent by default.
	 */
	public static void logError(String msg){
		if(debugEnabled){
			Log.e(TAG, msg);
		}
	}
}

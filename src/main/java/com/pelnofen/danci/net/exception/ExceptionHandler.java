/*
 * Turns network, API and unknown failures into short toasts. An API error with code -3 also clears
 * the stored token and user id and opens the login screen before its message is shown.
 */
package com.pelnofen.danci.net.exception;

import android.content.Context;

import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.ui.LoginActivity;
import com.pelnofen.danci.util.ToastUtils;

public class ExceptionHandler {

    public static void handleNetError(Context context) {
        ToastUtils.showShort(context.getString(R.string.net_error));
    }

    public static void handleApiException(Context context, ApiException e) {
        if (e.getErrorCode() == -3) {
            ConfigSource.setUserToken("");
            ConfigSource.setUserId("");
            LoginActivity.start(context);
        }
        ToastUtils.showShort(e.getErrorMessage());
    }

    public static void handleUnknownException(Context context, Throwable e) {
        // The throwable is not read, so every unknown failure shows the same fixed text.
        ToastUtils.showShort("未知错误");
    }
}

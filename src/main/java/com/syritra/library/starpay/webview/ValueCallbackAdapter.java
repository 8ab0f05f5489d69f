/*
 * Receives the value returned by each script JsBridge evaluates and writes it to the debug log.
 */
package com.syritra.library.starpay.webview;

import android.webkit.ValueCallback;

import com.syritra.library.starpay.log.StarPayLog;

final class ValueCallbackAdapter implements ValueCallback<String> {

    private final JsBridge bridge;

    ValueCallbackAdapter(JsBridge bridge) {
        this.bridge = bridge;
    }


    @Override
    public final void onReceiveValue(String value) {
        StarPayLog.logDebug(value);
    }
}

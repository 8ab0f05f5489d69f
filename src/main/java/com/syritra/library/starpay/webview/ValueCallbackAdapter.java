package com.syritra.library.starpay.webview;

import android.webkit.ValueCallback;

import com.syritra.library.starpay.log.StarPayLog;

final class ValueCallbackAdapter implements ValueCallback {

    private final JsBridge bridge;

    ValueCallbackAdapter(JsBridge bridge) {
        this.bridge = bridge;
    }


    @Override
    public final void onReceiveValue(Object value) {
        StarPayLog.logDebug((String) value);
    }
}

/*
 * Keeps a weak reference to the most recently registered StarWebView, so code can reach it without
 * keeping it alive. getWebView returns null before any set and after the view has been collected.
 */
package com.syritra.library.starpay.util;

import com.syritra.library.starpay.webview.StarWebView;

import java.lang.ref.WeakReference;

public final class WebViewHolder {
    private static WeakReference<StarWebView> webViewRef = null;

    public static StarWebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    public static void setWebView(StarWebView webView) {
        WebViewHolder.webViewRef = new WeakReference<StarWebView>(webView);
    }
}

/*
 * Declares no methods; StarWebView keeps an instance in its listener field.
 */
package com.syritra.library.starpay.webview;

public interface WebViewListener {

}

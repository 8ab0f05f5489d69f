/*
 * Receives a page title string, a finished URL and an int progress value.
 */
package com.pelnofen.danci.listener;

public interface WebViewCallback {
    void onTitleChanged(String pageTitle);

    void onPageFinished(String url);

    void onPageProgress(int progress);
}

/*
 * Shows a QtWebView page for a URL passed in the launch Intent under the url extra. The
 * no-argument start passes no URL, and then nothing is loaded.
 */
package com.pelnofen.danci.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.widget.QtWebView;

public class WebDetailActivity extends QtBaseActivity {
    /**
     * Extra key shared by the one-argument start and initView.
     */
    private static final String PARAM_URL = "url";

    @BindView(R.id.qt_web)
    QtWebView qtWebView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WebDetailActivity.class));
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(PARAM_URL);
        // A missing or empty extra leaves the web view without a page.
        if (!TextUtils.isEmpty(url)) {
            qtWebView.loadUrl(url);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}

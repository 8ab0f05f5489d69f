package com.syritra.library.starpay.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syritra.library.starpay.PayConfig;
import com.syritra.library.starpay.util.WebViewHolder;

public class StarWebView extends WebView {


    private WebViewListener listener;

    /**
     * Holds the latest file-chooser callback handed over by the page; a newer request replaces it.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    public StarWebView(Context context) {
        super(context);
        initSettings();
    }

    public StarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public StarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * Called from every constructor right after super, so settings, clients and the bridge are in
     * place before any page is loaded.
     */
    private void initSettings() {

        //绑定JS回调中介者
        WebViewHolder.setWebView(this);
        /*1.参数设置*/
        android.webkit.WebSettings settings = getSettings();
        //初始化访问权限
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the view load file URLs from the device.
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置网页缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);

        //支持通过JS打开新窗口
        settings.setSupportMultipleWindows(true);


        //设置自适应屏幕，两者合用
        settings.setLoadWithOverviewMode(true);

        //设置缓存模式
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        // Pages are always fetched from the network, even though app cache and database storage
        // are enabled above.
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        //字体设置
        settings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);

        // The mixed-content setting exists from API 21. NEVER_ALLOW blocks HTTP subresources on
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //userAgent:当前userAgent中加上自己的字段
        String oldUserAgent = getSettings().getUserAgentString();
        // Appends a suffix of the form ";Syritra(AppVersion/x,PaySDKVersion/y);", filled from
        // PayConfig constants, to the view's existing user agent, which stays as the prefix.
        String states = String.format(";Syritra(AppVersion/%s,PaySDKVersion/%s);", PayConfig.APP_VERSION, PayConfig.SDK_VERSION);
        String newUserAgent = oldUserAgent + states;
        getSettings().setUserAgentString(newUserAgent);
        /*2.事件监听*/
        //视图显示事件
        setWebChromeClient(new ChromeClient());
        //页面变化事件，“shouldOverrideUrlLoading”的加载，白名单过滤
        setWebViewClient(new PageClient());

        /*3.JS交互*/
        addJavascriptInterface(new JsBridge(), "syritraPay");

    }

    /**
     * 显示层相关事件，包含页面事件<br/>
     */
    final class ChromeClient extends WebChromeClient {


        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listener != null) {


            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (listener != null) {

            }
        }

        @Override
        public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public final Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        /**
         * Stores the callback and returns true, which tells WebView the request is taken over.
         * WebView then expects onReceiveValue on that callback to finish the request.
         */
        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            fileChooserCallback = filePathCallback;


            return true;
        }

    }

    /**
     * 浏览网页相关事件<br/>
     * shouldOverrideUrlLoading 打开指定的网站<br/>
     * onPageStarted 页面启动处理<br/>
     * onPageFinished 页面结束处理<br/>
     */
    final class PageClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }


        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listener != null) {

            }
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returning null lets WebView load every URL passed to this String form normally.
         */
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        /**
         * Returning true stops the WebView from loading the URL, and nothing else here opens it. A
         * null url would throw on startsWith.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                return true;
            }
            /*通过白名单过滤第三方唤起的应用，在此名单中将不做处理，不在则掠过*/
            else if (url.startsWith("alipays://") || url.startsWith("huajiao://")) {
                return true;
            } else {
                // All other URLs get the base WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }


        /**
         * Every SSL error is handled the same way; the error details are not examined.
         */
        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }


    }


}

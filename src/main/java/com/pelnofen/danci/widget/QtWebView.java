/*
 * A WebView that applies fixed settings in every constructor, then installs the page client and
 * the chrome client defined below; both are inner classes that share this view's fields.
 * Page-finished, progress and title events go to an optional WebViewCallback set with
 * setWebViewCallback. When a page asks for a file, the chrome client only stores the page's
 * callback in mUploadMessage or mUploadMessages. The host later passes the chosen Uri to
 * onReceiveValue, which answers and clears whichever callback is pending.
 */
package com.pelnofen.danci.widget;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnofen.danci.listener.WebViewCallback;

import java.util.ArrayList;

public class QtWebView extends WebView {

    public QtWebView(Context context) {
        super(context);
        init(context);
    }

    public QtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        settings.setAllowFileAccess(true);//设置可以访问文件

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);//设置支持缩放，false将不能缩放
        this.getSettings().setBuiltInZoomControls(false);//关闭内置缩放控件
        settings.setUseWideViewPort(true);//支持viewport
        settings.setSupportMultipleWindows(true);//多窗口
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setAppCacheEnabled(true);//开启应用缓存
        settings.setDatabaseEnabled(true);//开启数据库存储
        settings.setDomStorageEnabled(true);//开启DomStorage缓存
        settings.setGeolocationEnabled(true);//开启地理定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓存大小
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page may not load HTTP subresources; older versions keep
            // the platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        this.setWebChromeClient(new MyWebChromeClient());
        this.setWebViewClient(new MyWebViewClient());
    }
    public static final int FILECHOOSER_RESULTCODE_4 = 1;
    public static final int FILECHOOSER_RESULTCODE_5 = 2;
    /**
     * Pending single-Uri callback, stored by the openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array callback, stored by onShowFileChooser.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * A null uri is sent as Uri.EMPTY, so the page always gets a value. If only mUploadMessages is
     * pending, it receives a one-element array. Each callback is cleared after use, so a second
     * call does nothing until the page asks again.
     */
    public void onReceiveValue(Uri uri){
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null == uri ? Uri.EMPTY : uri);
            mUploadMessage = null;
        }
        if (null != mUploadMessages) {
            mUploadMessages.onReceiveValue(new Uri[]{null == uri ? Uri.EMPTY : uri});
            mUploadMessages = null;
        }
    }

    /**
     * May stay null; every forward below checks it first.
     */
    private WebViewCallback mCallback;

    public void setWebViewCallback(WebViewCallback callback) {
        mCallback = callback;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL, and nothing else handles it,
            // so tel: links do nothing.
            if(url.startsWith("tel:")){
                return true;
            }
            // These app schemes are swallowed the same way and never open anything.
            if(url.startsWith("alipays://") ||
                    url.startsWith("huajiao://")){
                return true ;
            }

            // Any other URL gets the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets the WebView fetch the resource itself.
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The callback fires only after the base class has handled the finished page.
            if(mCallback != null){
                mCallback.onPageFinished(url);
            }
        }

        /**
         * The error is not passed to mCallback, so the host sees no notice beyond the page not
         * loading.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载
            handler.cancel();
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress is passed on unchanged (0 to 100 as the WebView reports it).
            if(mCallback != null){
                mCallback.onPageProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(mCallback != null){
                mCallback.onTitleChanged(title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * Each openFileChooser overload only stores the callback, replacing any pending one
         * without answering it.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser( ValueCallback<Uri> uploadMessage ) {
            mUploadMessage = uploadMessage;
        }

        /**
         * Returning true takes over the request. The page then waits until onReceiveValue answers
         * the stored callback, and a later request overwrites it.
         */
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadMessages = filePathCallback;
            return true;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }
    }
    private void callPhone(String phone){
        ArrayList<String> strPermission = new ArrayList<>();
        strPermission.add("android.permission.CALL_PHONE");
    }
}

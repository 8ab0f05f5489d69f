/*
 * Receives calls from page JavaScript through the "syritraPay" interface and answers by evaluating
 * a script of the form window.<callback>(uniqueKey, json) in the current StarWebView. invokeNative
 * dispatches on the method name. "isSupport" and "getCustomParams" reply at once through the
 * main-thread handler. "wechatPay" and "aliPay" validate JSON parameters, attach a PayCallback to
 * a pay channel and queue an order request whose listeners continue the flow in that channel.
 * invokeBusinessNative passes other calls to the business callback registered with StarPay and
 * relays its response. Each reply looks the view up again through WebViewHolder, so a reply is
 * dropped when no view is held.
 */
package com.syritra.library.starpay.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syritra.library.starpay.CompleteCallback;
import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.ApiHost;
import com.syritra.library.starpay.api.ApiRequest;
import com.syritra.library.starpay.api.PayStatus;
import com.syritra.library.starpay.channel.AliPayChannel;
import com.syritra.library.starpay.channel.AliPayErrorListener;
import com.syritra.library.starpay.channel.AliPayResponseListener;
import com.syritra.library.starpay.channel.WeChatPayChannel;
import com.syritra.library.starpay.channel.WeChatErrorListener;
import com.syritra.library.starpay.channel.WeChatResponseListener;
import com.syritra.library.starpay.exception.StarPayException;
import com.syritra.library.starpay.log.StarPayLog;
import com.syritra.library.starpay.util.AppInfo;
import com.syritra.library.starpay.util.WebViewHolder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {

    /**
     * Bound to the main looper. JavascriptInterface methods are called on a WebView background
     * thread, so the isSupport, getCustomParams and business replies are posted here to reach the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Package-private; StarWebView creates the instance when it registers the interface.
     */
    JsBridge() {
    }

    @JavascriptInterface
    public final void invokeNative(String uniqueKey, String methodName, String methodParam) {
        // Forwards with a null callback name, which buildCallbackScript appends as the literal
        // text null in the script.
        invokeNative(uniqueKey, methodName, methodParam, null);

    }

    /**
     * js->native
     *
     * @param uniqueKey    唯一key值
     * @param methodName   方法名称
     * @param methodParam  方法参数
     * @param callbackName JS回调方法名称
     */
    @JavascriptInterface
    public final void invokeNative(String uniqueKey, String methodName, String methodParam, final String callbackName) {
        // Captured once for the pay branches, which need its context; posted replies fetch the
        // view again when they run.
        final StarWebView webView = WebViewHolder.getWebView();
        StarPayLog.logDebug(methodName);
        final String result;
        // A null methodName makes the string switch throw NullPointerException. Unknown names
        // reach default and get no reply.
        switch (methodName) {
            case "isSupport":
                boolean isSupport = false;
                // Only these three names count as supported. For example, methodParam "aliPay"
                // gives code 0 with data true, while "foo" or an empty string gives code 404 with
                // data false.
                if (!TextUtils.isEmpty(methodParam) && (methodParam.equals("wechatPay")
                        || methodParam.equals("aliPay")
                        || methodParam.equals("getCustomParams"))) {
                    isSupport = true;
                }
                final int code = isSupport ? 0 : 404;
                final String msg = isSupport ? "成功" : "未实现该方法";
                // Built on the calling thread before posting; the runnable only reads the final
                // result.
                result = buildCallbackScript(uniqueKey, callbackName, code, msg, isSupport);
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }

                    }
                });
                break;
            case "wechatPay":
                // With no held view, the call returns and JavaScript gets no reply.
                if (webView == null) {
                    return;
                }
                // When WeChat is missing, the page callback is not invoked. Instead, if a pay
                // callback is registered, a PayStatus with code 405 is set on StarPay from the
                // main thread.
                if (!AppInfo.isWechatInstalled(webView.getContext())) {
                    StarPayLog.logError("未安装微信客户端");
                    if (StarPay.getPayCallback() != null) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                PayStatus payStatus = PayStatus.create(405, "未安装微信客户端");
                                StarPay.setPayStatus(payStatus);
                            }
                        });
                    }
                    return;
                }
                WeChatPayChannel weChatPayChannel = new WeChatPayChannel(webView.getContext());

                // Reports to the page with code 0 on success, 1 on cancel, and the channel's error
                // code on failure, each with an orderId in data. Cancel and failure take the order
                // number from the static WeChatPayChannel.orderNo, while success uses the one
                // passed in.
                PayCallback wxCallback = new PayCallback() {
                    @Override
                    public final void onCancel() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderId", WeChatPayChannel.orderNo);
                        StarPayLog.logDebug("wx_pay cancel");
                        String result = buildCallbackScript(uniqueKey, callbackName, 1, "支付取消", data);
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }
                    }

                    @Override
                    public final void onFailed(int errorCode, String errMsg) {
                        StarPayLog.logError("wx_pay===fail===" + errorCode + "===" + errMsg);
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderId", WeChatPayChannel.orderNo);
                        String result = buildCallbackScript(uniqueKey, callbackName, errorCode, errMsg, data);
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }
                    }

                    @Override
                    public final void onSuccess(String orderNo) {
                        StarPayLog.logDebug("wx_pay===success===" + orderNo);
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderId", orderNo);
                        String result = buildCallbackScript(uniqueKey, callbackName, 0, "成功", data);
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }
                    }
                };
                StarPayLog.logDebug("uniqueKey:" + uniqueKey + "===methodParam:" + methodParam);
                // This is a static field, so each wechatPay call replaces the callback of the
                // previous one. It is set before any of the static notifyFailed calls below.
                WeChatPayChannel.callback = wxCallback;
                // Both uniqueKey and methodParam must be non-empty; otherwise a 400 failure is
                // reported and both values are logged.
                if (!TextUtils.isEmpty(uniqueKey) && !TextUtils.isEmpty(methodParam)) {
                    try {
                        // methodParam must parse as a JSON object. optString returns "" for absent
                        // keys, so missing fields become empty strings, not null.
                        JSONObject jsonObject = new JSONObject(methodParam);
                        String pageKey = jsonObject.optString("pageKey");
                        String sellPageItemId = jsonObject.optString("sellPageItemId");
                        String sellPageItemIds = jsonObject.optString("sellPageItemIds");
                        String userSelections = jsonObject.optString("userSelections");
                        String openId = jsonObject.optString("openId");
                        String unionId = jsonObject.optString("unionId");
                        // Requires pageKey, openId, unionId and at least one of sellPageItemId or
                        // sellPageItemIds; userSelections may be empty. Example:
                        // {"pageKey":"p","sellPageItemIds":"a,b","openId":"o","unionId":"u"}
                        // passes and sends sellPageItemId as "".
                        if (!TextUtils.isEmpty(pageKey) && (!TextUtils.isEmpty(sellPageItemId) || !TextUtils.isEmpty(sellPageItemIds)) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("pageKey", pageKey);
                            params.put("sellPageItemId", sellPageItemId);
                            params.put("sellPageItemIds", sellPageItemIds);
                            params.put("userSelections", userSelections);
                            // bundleId is the package name of the view's context, and appUserInfo
                            // carries StarPay's custom params string unchanged.
                            params.put("bundleId", weChatPayChannel.context.getPackageName());
                            params.put("appUserInfo", StarPay.getCustomParams());
                            params.put("openId", openId);
                            params.put("unionId", unionId);
                            // Both listeners wrap the channel, so the order response or network
                            // error continues inside WeChatPayChannel rather than here.
                            ApiRequest orderInfoRequest = new ApiRequest(ApiHost.getWechatPayOrderUrl(), params,
                                    new WeChatResponseListener(weChatPayChannel), new WeChatErrorListener(weChatPayChannel));
                            // Queued on StarPay's shared request queue; this method returns
                            // without waiting for the order.
                            StarPay.getRequestQueue().add(orderInfoRequest);
                        } else {
                            WeChatPayChannel.notifyFailed(400, "请求参数有误");
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is reported with the same 400 code and message as missing
                        // fields, and the parse error is logged.
                        WeChatPayChannel.notifyFailed(400, "请求参数有误");
                        StarPayLog.logError(e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    WeChatPayChannel.notifyFailed(400, "请求参数有误");
                    StarPayLog.logError("request参数uniqueKey=" + uniqueKey + "--methodParam=" + methodParam);
                }

                break;
            case "aliPay":
                if (webView == null) {
                    return;
                }
                // Alipay needs an Activity context. Otherwise StarPayException is thrown out of
                // this interface method instead of being reported to the page.
                if (!(webView.getContext() instanceof Activity)) {
                    throw new StarPayException("非Activity上下文");
                }
                AliPayChannel aliPayChannel = new AliPayChannel(webView.getContext());

                // Uses the same codes and data shape as the WeChat callback, but cancel and
                // failure take the order id from StarPay.getOrderNo().
                PayCallback aliCallback = new PayCallback() {
                    @Override
                    public final void onCancel() {
                        StarPayLog.logDebug("ali_pay===cancel");
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderId", StarPay.getOrderNo());
                        String result = buildCallbackScript(uniqueKey, callbackName, 1, "支付取消", data);
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }
                    }

                    @Override
                    public final void onFailed(int errorCode, String errMsg) {
                        StarPayLog.logError("ali_pay===fail===" + errorCode + "===" + errMsg);
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderId", StarPay.getOrderNo());
                        String result = buildCallbackScript(uniqueKey, callbackName, errorCode, errMsg, data);
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }
                    }

                    @Override
                    public final void onSuccess(String orderNo) {
                        StarPayLog.logDebug("ali_pay==success==" + orderNo);
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderId", orderNo);
                        String result = buildCallbackScript(uniqueKey, callbackName, 0, "成功", data);
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }
                    }
                };
                // Unlike WeChat, the callback is set on this channel instance, and failures below
                // go through the instance's notifyFailed.
                aliPayChannel.callback = aliCallback;
                if (!TextUtils.isEmpty(uniqueKey) && !TextUtils.isEmpty(methodParam)) {
                    StarPayLog.logDebug("uniqueKey:" + uniqueKey + "===methodParam:" + methodParam);
                    try {
                        JSONObject jsonObject = new JSONObject(methodParam);
                        String pageKey = jsonObject.optString("pageKey");
                        String sellPageItemId = jsonObject.optString("sellPageItemId");
                        String sellPageItemIds = jsonObject.optString("sellPageItemIds");
                        String userSelections = jsonObject.optString("userSelections");
                        String openId = jsonObject.optString("openId");
                        String unionId = jsonObject.optString("unionId");
                        // Same required-field rule as the WeChat branch; the request differs only
                        // in the Alipay order URL and listeners.
                        if (!TextUtils.isEmpty(pageKey) && (!TextUtils.isEmpty(sellPageItemId) || !TextUtils.isEmpty(sellPageItemIds)) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                            Map<String, String> orderInfoParams = new HashMap<>();
                            orderInfoParams.put("pageKey", pageKey);
                            orderInfoParams.put("sellPageItemId", sellPageItemId);
                            orderInfoParams.put("sellPageItemIds", sellPageItemIds);
                            orderInfoParams.put("userSelections", userSelections);
                            orderInfoParams.put("bundleId", aliPayChannel.context.getPackageName());
                            orderInfoParams.put("appUserInfo", StarPay.getCustomParams());
                            orderInfoParams.put("openId", openId);
                            orderInfoParams.put("unionId", unionId);
                            ApiRequest orderInfoRequest = new ApiRequest(ApiHost.getAliPayOrderUrl(), orderInfoParams,
                                    new AliPayResponseListener(aliPayChannel), new AliPayErrorListener(aliPayChannel));
                            StarPay.getRequestQueue().add(orderInfoRequest);
                        } else {
                            aliPayChannel.notifyFailed(400, "请求参数有误");
                        }
                    } catch (JSONException e) {
                        aliPayChannel.notifyFailed(400, "请求参数有误");
                        StarPayLog.logError(e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    // In this branch, empty uniqueKey or methodParam is reported as 400 without
                    // logging the values.
                    aliPayChannel.notifyFailed(400, "请求参数有误");
                }
                break;
            case "getCustomParams":
                // Custom params are URL-encoded only when non-empty. For example, "a=1&b=2"
                // becomes "a%3D1%26b%3D2", while a null or empty value is passed through as is.
                String customParams = StarPay.getCustomParams();
                if (!TextUtils.isEmpty(customParams)) {
                    customParams = URLEncoder.encode(customParams);
                }
                StarPayLog.logDebug("customParams====" + customParams);
                // Here data is a plain string, so the page receives the encoded params as a string
                // value inside the JSON.
                result = buildCallbackScript(uniqueKey, callbackName, 0, "成功", customParams);
                StarPayLog.logDebug("result===" + result);
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StarWebView webView = WebViewHolder.getWebView();
                        if (webView != null) {
                            webView.evaluateJavascript(result, new ValueCallbackAdapter(JsBridge.this));
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Forwards with a null callback name. The business callback still runs, but its response is
     * not sent back, because the empty-name check in the reply skips it.
     */
    @JavascriptInterface
    public final void invokeBusinessNative(String uniqueKey, String methodName, String methodParam) {
        invokeBusinessNative(uniqueKey, methodName, methodParam, null);
    }

    /**
     * js->native
     * <p>
     * 业务方注册的接口由 syritraPay.invokeBusinessNative(methodName,methodParam) 调用
     *
     * @param uniqueKey    唯一key值
     * @param methodName   方法名称
     * @param methodParam  方法参数
     * @param callbackName JS回调方法名称
     */

    @JavascriptInterface
    public final void invokeBusinessNative(final String uniqueKey, final String methodName, final String methodParam, final String callbackName) {
        // The whole call, including the business callback, runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CompleteCallback completeCallback = new CompleteCallback() {
                    @Override
                    public final void complete(String response) {
                        StarPayLog.logDebug("JS端收到业务方的信息" + response);
                        if (!TextUtils.isEmpty(callbackName)) {
                            // Sends uniqueKey and the raw response as two JSON-quoted string
                            // arguments, without the code/message wrapper of buildCallbackScript.
                            // Example: key "k" and response {"a":1} give
                            // window.cb("k","{\"a\":1}");.
                            String script = "window." + callbackName + "(" + JSONObject.quote(uniqueKey) + "," + JSONObject.quote(response) + ");";
                            StarWebView webView = WebViewHolder.getWebView();
                            if (webView != null) {
                                webView.evaluateJavascript(script, new ValueCallbackAdapter(JsBridge.this));
                            }
                        }
                    }
                };
                // With no business callback registered, the call is dropped and the page gets no
                // reply.
                if (StarPay.getBusinessCallback() != null) {
                    StarPay.getBusinessCallback().call(methodName, methodParam, completeCallback);
                }
            }
        });

    }


    /**
     * Produces window.<callbackName>("<uniqueKey>","<json>");. The second argument is the JSON of
     * code, message and data, quoted again as a JS string, so the page has to parse it. Example:
     * callback cb, key k, code 0 and data true give
     * window.cb("k","{\"code\":0,\"message\":\"成功\",\"data\":true}"); (key order may vary).
     */
    private static String buildCallbackScript(String uniqueKey, String callbackName, int code, String message, Object data) {
        StringBuilder builder = new StringBuilder();
        builder.append("window.");
        builder.append(callbackName);
        builder.append("(");
        builder.append(JSONObject.quote(uniqueKey));
        builder.append(",");
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        params.put("data", data);
        // A Map passed as data, such as the orderId map from the pay callbacks, becomes a nested
        // JSON object.
        JSONObject jsonObject = new JSONObject(params);
        builder.append(JSONObject.quote(jsonObject.toString()));
        builder.append(");");
        StarPayLog.logDebug(builder.toString());
        return builder.toString();
    }
}

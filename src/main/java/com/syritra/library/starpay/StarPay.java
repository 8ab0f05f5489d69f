/*
 * Static entry point that keeps shared payment state and starts payment flows. init must run
 * first: it stores the application context, app info, sandbox flag and config, creates the Volley
 * queue and sets isInited, which every start method checks before anything else. The purchase-page
 * flow stores the callbacks and custom params in static fields, asks the page endpoint for a URL
 * by pageKey, appends WeChat-install and user query parameters, and opens an H5Activity with that
 * URL. The deprecated Alipay and WeChat flows post item parameters to the channel URL and let the
 * channel's listeners handle the reply. Other components read the stored state through the
 * getters, and resetPayCallback clears it per payment.
 */
package com.syritra.library.starpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.syritra.library.starpay.activity.H5Activity;
import com.syritra.library.starpay.api.ApiHost;
import com.syritra.library.starpay.api.ApiRequest;
import com.syritra.library.starpay.api.PayStatus;
import com.syritra.library.starpay.channel.AliPayChannel;
import com.syritra.library.starpay.channel.WeChatPayChannel;
import com.syritra.library.starpay.exception.PayNotInitializedException;
import com.syritra.library.starpay.exception.StarPayException;
import com.syritra.library.starpay.log.StarPayLog;
import com.syritra.library.starpay.util.AppInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class StarPay {

    // Set only by init. Each start method throws PayNotInitializedException while it is false.
    private static boolean isInited = false;
    private static Context mContext;
    private static String mCustomParams;
    private static PayConfig mPayConfig;
    private static PayCallback mPayCallback;
    private static BusinessCallback businessCallback;

    private static RequestQueue mQueue;
    private static String orderNo;
    // Starts as the code-1 cancel status, and resetPayCallback restores it to that.
    private static PayStatus payStatus = PayStatus.create(1, "支付取消");

    // Weak so that this static field does not keep a finished page in memory.
    private static WeakReference<H5Activity> webActivityReference;

    /**
     * 初始化
     */
    public static void init(Context context, PayConfig payConfig, boolean sandbox) {
        // Keeps the application context rather than the caller's Activity, so this static field
        // does not hold a screen alive.
        mContext = context.getApplicationContext();
        PayConfig.APP_VERSION = AppInfo.getVersionName(context);
        PayConfig.APP_PACKAGE = AppInfo.getPackageName(context);
        ApiHost.isSandbox = sandbox;
        mPayConfig = payConfig;
        // Calling init again keeps the existing queue but overwrites the context, config and
        // sandbox flag.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        // Set last, so the start methods only stop throwing once everything above has been stored.
        isInited = true;
        StarPayLog.logDebug(mContext.getString(R.string.init_finish));
    }

    /**
     * 支付宝支付
     *
     * @param activity           the Activity
     * @param sellPageItemId     sell page item ID
     * @param appUserInfo        app user information
     * @param userSelections     user selections
     * @param callback           PayCallback
     */
    @Deprecated
    public static void startAliPay(Activity activity, String sellPageItemId, String appUserInfo, String userSelections,
                                   PayCallback callback) {
        if (!isInited) {
            throw new PayNotInitializedException();
        }
        if (activity == null) {
            throw new StarPayException(mContext.getString(R.string.error_activity_null));
        }
        StarPayLog.logDebug("开始支付宝无购买页支付");
        // Bad input after the null checks is reported through the channel's callback with a code,
        // not thrown.
        AliPayChannel channel = new AliPayChannel(activity);
        channel.callback = callback;

        // TextUtils.isEmpty covers both null and "", so either one gives failure 400 and no
        // request is sent.
        if (TextUtils.isEmpty(sellPageItemId)) {
            channel.notifyFailed(400, "请求参数有误");
            StarPayLog.logError("request参数sellPageItemId=" + sellPageItemId);
            return;
        }

        // Null selections and user info are sent as empty strings, so the params map never carries
        // null values.
        if (userSelections == null) {
            userSelections = "";
        }

        if (appUserInfo == null) {
            appUserInfo = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("sellPageItemId", sellPageItemId);
        params.put("userSelections", userSelections);
        params.put("appUserInfo", appUserInfo);
        // The channel supplies both the success and error listeners, so it alone handles the order
        // reply.
        ApiRequest request = new ApiRequest(ApiHost.getAliPayUrl(), params, channel.generateOrderListener(), channel.generateErrorListener());
        StarPay.getRequestQueue().add(request);
    }

    /**
     * 微信支付
     */
    @Deprecated
    public static void startWxPay(Activity activity, String sellPageItemId, String appUserInfo,
                                  String userSelections, PayCallback callback) {
        if (!isInited) {
            throw new PayNotInitializedException();
        }
        if (activity == null) {
            throw new StarPayException(mContext.getString(R.string.error_activity_null));
        }
        StarPayLog.logDebug("开始微信无购买页支付");
        WeChatPayChannel channel = new WeChatPayChannel(activity);
        // The WeChat callback is a static field on the channel class and is assigned before the
        // checks, so notifyFailed can reach it.
        WeChatPayChannel.callback = callback;
        // The install check runs before the parameter check, so a missing WeChat app with an empty
        // item ID reports 405, not 400.
        if (!AppInfo.isWechatInstalled(channel.context)) {
            StarPayLog.logError("未安装微信客户端");
            WeChatPayChannel.notifyFailed(405, "未安装微信客户端");
            return;
        }

        if (TextUtils.isEmpty(sellPageItemId)) {
            WeChatPayChannel.notifyFailed(400, "请求参数有误");
            StarPayLog.logError("request参数sellPageItemId=" + sellPageItemId);
            return;
        }

        if (userSelections == null) {
            userSelections = "";
        }

        if (appUserInfo == null) {
            appUserInfo = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("sellPageItemId", sellPageItemId);
        params.put("userSelections", userSelections);
        params.put("appUserInfo", appUserInfo);
        // Only the WeChat request carries payType 200. The Alipay request sends just the three
        // item fields.
        params.put("payType", "200");
        ApiRequest request = new ApiRequest(ApiHost.getWechatPayUrl(), params, channel.generateOrderListener(), channel.generateErrorListener());
        StarPay.getRequestQueue().add(request);
    }

    /**
     * 带购买页的支付
     *
     * @param activity  the Activity
     * @param pageKey   购买页Key
     * @param openId    用户OpenID
     * @param unionId   用户UnionID
     * @param callback  PayCallback
     */
    public static void createPaymentWithPurchasePage(Activity activity, String pageKey, String openId,
                                                     String unionId, String customParams, PayCallback callback) {
        // Passes a null BusinessCallback and a null activity class, so the default H5Activity is
        // opened.
        createPaymentWithPurchasePage(activity, pageKey, openId, unionId, customParams, callback, null, null);
    }

    /**
     * 带购买页的支付，使用定制的H5Activity
     */
    public static void createPaymentWithPurchasePage(Activity activity, String pageKey, String openId,
                                                     String unionId, String customParams, PayCallback callback,
                                                     Class<? extends H5Activity> h5Activity) {
        createPaymentWithPurchasePage(activity, pageKey, openId, unionId, customParams, callback, null, h5Activity);
    }

    /**
     * 带购买页的支付
     *
     * @param activity  the Activity
     * @param pageKey   购买页Key
     * @param openId    用户OpenID
     * @param unionId   用户UnionID
     * @param callback  PayCallback
     */
    public static void createPaymentWithPurchasePage(final Activity activity, String pageKey, final String openId,
                                                     final String unionId,
                                                     final String customParams,
                                                     final PayCallback callback,
                                                     BusinessCallback businessCallback,
                                                     final Class<? extends H5Activity> h5Activity) {
        // The checks throw in this order: not initialised, null activity, then empty or null
        // pageKey, openId and unionId.
        if (!isInited) {
            throw new PayNotInitializedException();
        }

        if (activity == null) {
            throw new StarPayException(mContext.getString(R.string.error_activity_null));
        }

        if (TextUtils.isEmpty(pageKey)) {
            throw new StarPayException(mContext.getString(R.string.error_pageKey_null));
        }

        if (TextUtils.isEmpty(openId)) {
            throw new StarPayException(mContext.getString(R.string.error_openId_null));
        }

        if (TextUtils.isEmpty(unionId)) {
            throw new StarPayException(mContext.getString(R.string.error_unionId_null));
        }

        StarPayLog.logDebug("开始调用带购买页的支付-pageKey:" + pageKey);

        // Stored statically before the request, replacing any earlier values, because the response
        // handlers and the opened page read them later.
        mPayCallback = callback;
        StarPay.businessCallback = businessCallback;
        StarPay.mCustomParams = customParams;
        Map<String, String> params = new HashMap<>();
        // Only pageKey goes to the server. openId and unionId are appended to the returned URL by
        // checkUrl instead.
        params.put("pageKey", pageKey);

        ApiRequest request = new ApiRequest(ApiHost.getPageUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response is only logged, and the callback is not notified.
                if (response == null) {
                    StarPayLog.logError("获取购买页信息为空");
                    return;
                }
                // optInt gives 0 when "code" is absent, so a reply without a code takes the
                // success branch.
                int code = response.optInt("code");
                if (code == 0) {
                    String url = response.optString("data");
                    // If code is 0 but data is empty, no page opens and no callback fires.
                    if (!TextUtils.isEmpty(url)) {
                        url = checkUrl(url, openId, unionId);
                        startH5Activity(activity, url, h5Activity);
                    }
                } else {
                    StarPayLog.logError("获取购买页信息code" + code);
                    // Reads the static callback at response time, so a newer call or
                    // resetPayCallback (which sets it to null) decides who is told.
                    if (mPayCallback != null) {
                        mPayCallback.onFailed(500, "获取支付页失败");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StarPayLog.logError(error.toString());
                if (mPayCallback != null) {
                    mPayCallback.onFailed(500, "获取支付页失败");
                }
            }
        });
        // Uses mQueue directly. It is non-null here because the isInited check guarantees init
        // already created it.
        mQueue.add(request);
    }

    /**
     * 未指定定制Activity时跳转默认H5Activity
     */
    private static void startH5Activity(Activity activity, String url, final Class<? extends H5Activity> h5Activity) {
        // Both branches put the URL under the extra key h5_extra_url; only the target class
        // differs.
        if (h5Activity == null) {
            StarPayLog.logDebug("跳转默认H5Activity");
            Intent intent = new Intent(activity, H5Activity.class);
            intent.putExtra("h5_extra_url", url);
            activity.startActivity(intent);
        } else {
            StarPayLog.logDebug("跳转定制Activity");
            Intent intent = new Intent(activity, h5Activity);
            intent.putExtra("h5_extra_url", url);
            activity.startActivity(intent);
        }
    }

    private static String checkUrl(String url, String openId, String unionId) {
        StarPayLog.logDebug(url);
        // Picks the separator: a URL that already has a query gets "&". For example, "page?a=1"
        // with WeChat installed, openId o1 and unionId u1 becomes
        // "page?a=1&isWxInstalled=1&openId=o1&unionId=u1".
        boolean contain = url.contains("?");
        // Checked when the page response arrives, using the stored application context.
        boolean install = AppInfo.isWechatInstalled(mContext);
        // 在url中追加是否安装微信及用户参数
        StringBuilder builder = new StringBuilder(url);
        builder.append(contain ? "&" : "?");
        builder.append("isWxInstalled=");
        builder.append(install ? "1" : "0");
        builder.append("&");
        builder.append("openId=");
        builder.append(openId);
        builder.append("&");
        builder.append("unionId=");
        builder.append(unionId);
        return builder.toString();
    }

    public static PayConfig getPayConfig() {
        return mPayConfig;
    }

    public static PayCallback getPayCallback() {
        return mPayCallback;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String orderNo) {
        StarPay.orderNo = orderNo;
    }

    // Creates the queue lazily from the stored context when init has not yet made one.
    public static RequestQueue getRequestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        return mQueue;
    }

    public static Context getContext() {
        return mContext;
    }

    public static PayStatus getPayStatus() {
        return payStatus;
    }

    public static void setPayStatus(PayStatus payStatus) {
        StarPay.payStatus = payStatus;
    }

    // Leaves the status null, unlike resetPayCallback, which restores the cancel status, so
    // callers of getPayStatus may then get null.
    public static void resetPayStatus() {
        StarPay.payStatus = null;
    }

    // Clears only per-payment state. The config, context, queue, init flag, custom params and web
    // activity reference stay as they are.
    public static void resetPayCallback() {
        StarPay.mPayCallback = null;
        StarPay.payStatus = PayStatus.create(1, "支付取消");
        StarPay.orderNo = null;
        StarPay.businessCallback = null;
    }

    /**
     * 开启日志
     *
     * @param enabled 是否开启
     */
    public static void setEnableLog(boolean enabled) {
        StarPayLog.debugEnabled = enabled;
    }

    public static H5Activity getWebActivity() {
        // Returns null both when no page was registered and when the registered page has been
        // garbage collected.
        if (webActivityReference != null) {
            return webActivityReference.get();
        } else {
            return null;
        }
    }

    public static void setWebActivity(H5Activity activity) {
        // Each call replaces the previous reference, so only the latest page is tracked.
        StarPay.webActivityReference = new WeakReference<>(activity);
    }

    public static BusinessCallback getBusinessCallback() {
        return businessCallback;
    }

    public static String getCustomParams() {
        // Maps a null value (never set) to "", so callers always receive a non-null string.
        return mCustomParams == null ? "" : mCustomParams;
    }
}

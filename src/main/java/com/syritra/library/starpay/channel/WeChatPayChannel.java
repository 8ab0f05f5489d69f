/*
 * Sets up the WeChat API for payments and keeps the WeChat payment state in static fields, so all
 * instances and the listeners share one api, callback and order number.
 */
package com.syritra.library.starpay.channel;

import android.content.Context;

import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.PayStatus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付通道
 */
public final class WeChatPayChannel {

	static IWXAPI api;

	public static PayCallback callback;

	public static String orderNo;

	public Context context;

	public WeChatPayChannel(Context context) {
		this.context = context.getApplicationContext();
		// Each new channel replaces the shared api, which is registered with the WeChat key from
		// StarPay's pay config.
		api = WXAPIFactory.createWXAPI(context, StarPay.getPayConfig().getWechatKey());
		api.registerApp(StarPay.getPayConfig().getWechatKey());
	}

	public final WeChatResponseListener generateOrderListener() {
		return new WeChatResponseListener(this);
	}

	public final WeChatErrorListener generateErrorListener() {
		return new WeChatErrorListener(this);
	}

	/**
	 * Detaches and drops the api so that later replies send no request, and drops the callback
	 * without notifying it.
	 */
	public static void release() {
		if (api != null) {
			api.detach();
			api = null;
		}
		if(callback != null){
			callback = null;
		}
	}

	public static void notifyFailed(int code, String msg){
		StarPay.setPayStatus(PayStatus.create(code, msg));
		if(callback != null){
			callback.onFailed(code, msg);
			callback = null;
		}
	}
}

/*
 * Checks the order-request reply and, if it carries payment info, starts the Alipay payment on a
 * new thread. Each failed check reports through the channel and stops: a null reply, a nonzero
 * code or missing data give 501, and an empty payInfo gives 502.
 */
package com.syritra.library.starpay.channel;

import android.text.TextUtils;

import com.android.volley.Response;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.log.StarPayLog;

import org.json.JSONObject;

public final class AliPayResponseListener implements Response.Listener<JSONObject> {

	final AliPayChannel channel;

	public AliPayResponseListener(AliPayChannel channel) {
		this.channel = channel;
	}

	@Override
	public final void onResponse(JSONObject response) {
		if (response == null) {
			channel.notifyFailed(501, "获取预付信息失败");
			StarPayLog.logDebug("response is null");
			return;
		}
		int code = response.optInt("code");
		if (code != 0) {
			channel.notifyFailed(501, "获取预付信息失败");
			StarPayLog.logError("response code=" + code);
			return;
		}
		JSONObject data = response.optJSONObject("data");
		if (data == null) {
			channel.notifyFailed(501, "获取预付信息失败");
			StarPayLog.logDebug("data is null");
			return;
		}
		// optString returns an empty string, not null, when the key is absent, so emptiness is tested.
		final String payInfo = data.optString("payInfo");
		if (TextUtils.isEmpty(payInfo)) {
			channel.notifyFailed(502, "预付信息参数错误");
			StarPayLog.logDebug("payInfo is null");
			return;
		}
		final String outTradeNo = data.optString("outTradeNo");
		// Stored with StarPay before the payment starts; an empty outTradeNo is not rejected here
		// and is caught only after a 9000 result, as 504.
		StarPay.setOrderNo(outTradeNo);
		PayTaskRunnable payRunnable = new PayTaskRunnable(channel, payInfo, outTradeNo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}

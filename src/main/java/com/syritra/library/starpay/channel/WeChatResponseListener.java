/*
 * Checks the WeChat order-request reply and, when every required field is present, builds a PayReq
 * from it and sends it through the shared WeChat API. Failures report through
 * WeChatPayChannel.notifyFailed and stop: a null reply, a nonzero code or missing data give 501,
 * and a missing field gives 502.
 */
package com.syritra.library.starpay.channel;

import android.text.TextUtils;

import com.android.volley.Response;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.log.StarPayLog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

public final class WeChatResponseListener implements Response.Listener<JSONObject> {

	final WeChatPayChannel channel;

	public WeChatResponseListener(WeChatPayChannel channel) {
		this.channel = channel;
	}

	@Override
	public final void onResponse(JSONObject response) {
		if (response == null) {
			WeChatPayChannel.notifyFailed(501, "获取预付信息失败");
			StarPayLog.logError("wx response is null");
			return;
		}
		// optInt yields 0 when code is absent, so a reply without a code passes this check.
		int code = response.optInt("code");
		if (code != 0) {
			WeChatPayChannel.notifyFailed(501, "获取预付信息失败");
			StarPayLog.logError("response code=" + code);
			return;
		}

		JSONObject data = response.optJSONObject("data");
		if (data == null) {
			WeChatPayChannel.notifyFailed(501, "获取预付信息失败");
			StarPayLog.logDebug("data为空");
			return;
		}else{
			StarPayLog.logDebug(data.toString());
		}

		// All eight fields must be non-empty; if, say, sign alone is empty, the order number is
		// never stored and 502 is reported.
		if (TextUtils.isEmpty(data.optString("appid")) ||
				TextUtils.isEmpty(data.optString("partnerid")) ||
				TextUtils.isEmpty(data.optString("prepayid")) ||
				TextUtils.isEmpty(data.optString("noncestr")) ||
				TextUtils.isEmpty(data.optString("timestamp")) ||
				TextUtils.isEmpty(data.optString("package")) ||
				TextUtils.isEmpty(data.optString("sign")) ||
				TextUtils.isEmpty(data.optString("outTradeNo"))) {
			WeChatPayChannel.notifyFailed(502, "预付信息参数错误");
			StarPayLog.logDebug("params may be null");
			return;
		}

		// The order number is kept in the static field and with StarPay before the request goes
		// out.
		WeChatPayChannel.orderNo = data.optString("outTradeNo");
		StarPay.setOrderNo(WeChatPayChannel.orderNo);
		PayReq req = new PayReq();
		req.appId = data.optString("appid");
		req.partnerId = data.optString("partnerid");
		req.prepayId = data.optString("prepayid");
		req.nonceStr = data.optString("noncestr");
		req.timeStamp = data.optString("timestamp");
		req.packageValue = data.optString("package");
		req.sign = data.optString("sign");
		// The static api is released when the page closes; a reply that comes later sends nothing.
		if (WeChatPayChannel.api != null) {
			WeChatPayChannel.api.sendReq(req);
		}
	}
}

package com.syritra.library.starpay.channel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syritra.library.starpay.log.StarPayLog;

public final class AliPayErrorListenerB implements Response.ErrorListener {

	final AliPayChannel channel;

	public AliPayErrorListenerB(AliPayChannel channel) {
		this.channel = channel;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// No HTTP response means the request never reached the server, so -1 network error; any
		// HTTP status maps to 999.
		if (error.networkResponse == null) {
			channel.notifyFailed(-1, "网络异常");
		} else {
			StarPayLog.logError("ali_pay order fail http status=" + error.networkResponse.statusCode);
			channel.notifyFailed(999, "内部错误");
		}
		StarPayLog.logError(error.toString());
	}
}

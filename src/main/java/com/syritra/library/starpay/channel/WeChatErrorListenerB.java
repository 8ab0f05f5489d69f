package com.syritra.library.starpay.channel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syritra.library.starpay.log.StarPayLog;

public final class WeChatErrorListenerB implements Response.ErrorListener {

	final WeChatPayChannel channel;

	public WeChatErrorListenerB(WeChatPayChannel channel) {
		this.channel = channel;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// No HTTP response means a network failure, code -1; any HTTP status maps to 999.
		if (error.networkResponse == null) {
			WeChatPayChannel.notifyFailed(-1, "网络异常");
		} else {
			StarPayLog.logError("Http status:" + error.networkResponse.statusCode);
			WeChatPayChannel.notifyFailed(999, "内部错误");
		}
		StarPayLog.logError(error.toString());
	}
}

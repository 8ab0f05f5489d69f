/*
 * Carries the state of one Alipay payment and turns its outcomes into a recorded PayStatus and a
 * call on the caller's PayCallback. The listeners made here report order-request failures through
 * notifyFailed. PayResultTask is posted to the main-looper handler and maps the finished payment's
 * resultStatus to success, cancel or failure.
 */
package com.syritra.library.starpay.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.PaySuccessNotifier;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.PayStatus;
import com.syritra.library.starpay.log.StarPayLog;

import java.util.Map;

/**
 * 支付宝支付通道
 */
public final class AliPayChannel {

	/**
	 * Bound to the main looper, so PayResultTask and the callbacks it fires run on the main thread
	 * even though the payment itself runs on a worker thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public Context context;

	public PayCallback callback;

	public AliPayChannel(Context context) {
		this.context = context;
	}

	/**
	 * Records the failure status first, then tells the callback once and clears it, so a later
	 * notice on this channel reaches no callback.
	 */
	public final void notifyFailed(int code, String msg) {
		StarPay.setPayStatus(PayStatus.create(code, msg));
		if (callback != null) {
			callback.onFailed(code, msg);
			callback = null;
		}
	}

	public final AliPayResponseListener generateOrderListener() {
		return new AliPayResponseListener(this);
	}

	public final AliPayErrorListener generateErrorListener() {
		return new AliPayErrorListener(this);
	}

	final class PayResultTask implements Runnable {

		Map<String, String> result;

		String orderNo;

		PayResultTask(Map<String, String> result, String orderNo) {
			this.result = result;
			this.orderNo = orderNo;
		}

		@Override
		public final void run() {
			if (result == null) {
				notifyFailed(503, "支付失败");
				return;
			}
			final String status = result.get("resultStatus");
			StarPayLog.logDebug("ali_pay status:" + status);
			// resultStatus 为“9000”表示支付成功
			if ("9000".equals(status)) {
				if (!TextUtils.isEmpty(orderNo)) {
					PaySuccessNotifier.notifySuccess(orderNo, callback);
				} else {
					notifyFailed(504, "订单号为空");
				}
			} else if ("6001".equals(status)) {
				// 该笔订单已取消支付
				StarPay.setPayStatus(PayStatus.create(1, "支付取消"));
				if (callback != null) {
					callback.onCancel();
					callback = null;
				}
			} else if ("6002".equals(status)) {
				// 网络连接出错
				notifyFailed(-1, "网络异常");
			} else {
				notifyFailed(503, "支付失败");
			}
		}
	}

}

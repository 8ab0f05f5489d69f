/*
 * Runs the Alipay payment for one order and hands the result map to the channel's main-looper
 * handler as a PayResultTask.
 */
package com.syritra.library.starpay.channel;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

final class PayTaskRunnable implements Runnable {

	final AliPayChannel channel;

	final String orderInfo;

	final String outTradeNo;

	PayTaskRunnable(AliPayChannel channel, String orderInfo,
					String outTradeNo) {
		this.channel = channel;
		this.orderInfo = orderInfo;
		this.outTradeNo = outTradeNo;
	}

	@Override
	public final void run() {
		// channel.context must be an Activity; any other Context makes this cast throw.
		PayTask alipay = new PayTask((Activity) channel.context);
		Map<String, String> result = alipay.payV2(orderInfo, true);
		channel.handler.post(channel.new PayResultTask(result, outTradeNo));
	}
}

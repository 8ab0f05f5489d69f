/*
 * Unchecked payment exception whose public constructor always supplies one fixed message.
 */
package com.syritra.library.starpay.exception;

/**
 * 支付服务未初始化异常（比如忘记完成 SDK 初始化操作）
 */
public final class PayNotInitializedException extends StarPayException {

	public PayNotInitializedException() {
		this("pay sdk has not initial");
	}

	private PayNotInitializedException(String message) {
		super(message);
	}
}

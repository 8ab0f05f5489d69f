/*
 * Unchecked base for the payment exceptions, built with or without a message.
 */
package com.syritra.library.starpay.exception;

/**
 * 支付相关异常的基类
 */
public class StarPayException extends RuntimeException {

	public StarPayException() {
		super();
	}

	public StarPayException(String message) {
		super(message);
	}
}

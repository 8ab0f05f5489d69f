package com.syritra.library.starpay.business;

/**
 * Made for each business call from the page; the call itself goes to StarPay's BusinessCallback.
 */
public final class BusinessInvoker {
}

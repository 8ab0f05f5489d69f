/*
 * Result callback: onSuccess carries no data, and onFail gets an int code and a message.
 */
package com.pelnofen.danci.listener;

public interface WxShareCallback {
    void onSuccess();

    void onFail(int errorCode, String message);
}

/*
 * Generic envelope for every reply. RetrofitClient's converter throws ApiException when code is
 * not 0, so a subscriber only receives data from successful replies.
 */
package com.pelnofen.danci.model.resp;

/**
 * 服务器返回的统一结构：code 为 0 表示成功，msg 为提示信息，data 为数据。
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

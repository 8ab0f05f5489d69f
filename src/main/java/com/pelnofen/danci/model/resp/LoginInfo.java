/*
 * Read-only reply model of a successful login.
 */
package com.pelnofen.danci.model.resp;

/**
 * 登录结果：用户 id 和之后每个请求都要带上的 usertoken。
 */
public class LoginInfo {
    private String id;
    /**
     * Once this token is stored in ConfigSource, ClientHelper adds it to every request as the
     * "token" header.
     */
    private String usertoken;

    public String getId() {
        return id;
    }

    public String getUsertoken() {
        return usertoken;
    }
}

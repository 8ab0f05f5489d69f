/*
 * Request body for a login. The phone and code have setters; registrationId has only a getter.
 */
package com.pelnofen.danci.model.req;

/**
 * 登录请求：手机号、验证码和推送注册 id。
 */
public class LoginReq {
    private String phone;
    private String verifyCode;
    private String registrationId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}

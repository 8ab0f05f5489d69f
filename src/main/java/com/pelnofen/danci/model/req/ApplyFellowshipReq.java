/*
 * Request body for a scholarship application, with a plain getter and setter for each field.
 * Nothing here validates the values, so null, empty or negative ones reach the request exactly as
 * set.
 */
package com.pelnofen.danci.model.req;

/**
 * 奖学金申请（提交和保存草稿共用）：笃局、笃局类型、金额（分）、支付宝账号和逗号分隔的截图地址。
 */
public class ApplyFellowshipReq {
    private String dujuId;
    private String dujuTypeId;
    /**
     * In fen, so an amount of 12.50 yuan is set as 1250.
     */
    private int money;
    private String account;
    /**
     * One string rather than a list: two screenshots are sent as "a,b".
     */
    private String imgList;

    public String getDujuId() {
        return dujuId;
    }

    public void setDujuId(String dujuId) {
        this.dujuId = dujuId;
    }

    public String getDujuTypeId() {
        return dujuTypeId;
    }

    public void setDujuTypeId(String dujuTypeId) {
        this.dujuTypeId = dujuTypeId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }
}

/*
 * Carries values for a share view: five int fields, a user id, a nickname, a head image and a
 * learn-date string, each reachable only through a plain getter and setter that stores or returns
 * the value exactly as given, with no checks or derived results.
 */
package com.pelnofen.danci.model.resp;

/**
 * 分享信息.
 */
public class ShareInfo {
    /**
     * Int fields start at 0 and String fields at null until set, so an unset count reads the same
     * as a real zero.
     */
    private int ltTotal;
    private int lcTotal;
    private int lt;

    private String userId;
    private String userNickname;
    // 头像
    private String headImg;

    private int nc;
    private int oc;

    /**
     * The date is kept as text; nothing here parses or formats it.
     */
    private String learnDateStr;

    public int getLtTotal() {
        return ltTotal;
    }

    public void setLtTotal(int ltTotal) {
        this.ltTotal = ltTotal;
    }

    public int getLcTotal() {
        return lcTotal;
    }

    public void setLcTotal(int lcTotal) {
        this.lcTotal = lcTotal;
    }

    public int getLt() {
        return lt;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public int getNc() {
        return nc;
    }

    public void setNc(int nc) {
        this.nc = nc;
    }

    public int getOc() {
        return oc;
    }

    public void setOc(int oc) {
        this.oc = oc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLearnDateStr() {
        return learnDateStr;
    }

    public void setLearnDateStr(String learnDateStr) {
        this.learnDateStr = learnDateStr;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}

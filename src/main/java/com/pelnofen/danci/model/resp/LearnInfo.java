/*
 * Plain holder of two strings, five ints and a description, exposed through getters and setters
 * with no logic.
 */
package com.pelnofen.danci.model.resp;

/**
 * 学习概况
 *
 */
public class LearnInfo {
    private String id;
    private String userId;
    /**
     * The int fields default to 0 on a new instance, so 0 can't be told apart from a value that
     * was never set.
     */
    private int lt; //累计学习时间
    private int ln; //累计学习词数
    private int lnn; //累计学习词
    private int oc;
    private int nc; //复习词数
    /**
     * Like id and userId, description is a String that stays null until set.
     */
    private String description; //描述

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLt() {
        return lt;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public int getLn() {
        return ln;
    }

    public void setLn(int ln) {
        this.ln = ln;
    }

    public int getLnn() {
        return lnn;
    }

    public void setLnn(int lnn) {
        this.lnn = lnn;
    }

    public int getOc() {
        return oc;
    }

    public void setOc(int oc) {
        this.oc = oc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNc() {
        return nc;
    }

    public void setNc(int nc) {
        this.nc = nc;
    }
}

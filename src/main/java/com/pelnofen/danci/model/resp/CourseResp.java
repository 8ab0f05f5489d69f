/*
 * Read-only reply model of the user's current Duju and the Dujus on offer, with a getter per
 * field; each CourseInfo is one entry that can be bought.
 */
package com.pelnofen.danci.model.resp;

import java.util.List;

/**
 * 笃局信息：当前笃局（id 为空表示没有进行中的笃局）及可购买的笃局列表。
 */
public class CourseResp {
    private String id;
    /**
     * 已购买的次数
     */
    private int buyCount;
    /**
     * 当前是笃局的第几天，-1 表示笃局还未开始
     */
    private int planIndex;
    /**
     * 距笃局结束还剩的天数
     */
    private int residualIndex;
    private List<CourseInfo> courseList;

    /**
     * Test it with TextUtils.isEmpty so that null and "" are both read as no running Duju.
     */
    public String getId() {
        return id;
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Check for -1 before using this value as a day index.
     */
    public int getPlanIndex() {
        return planIndex;
    }

    public int getResidualIndex() {
        return residualIndex;
    }

    /**
     * Null if the reply has no list.
     */
    public List<CourseInfo> getCourseList() {
        return courseList;
    }

    /**
     * 可购买的笃局：图片和购买页的 pagekey。
     */
    public static class CourseInfo {
        private String img;
        private String pagekey;

        public String getImg() {
            return img;
        }

        public String getPagekey() {
            return pagekey;
        }
    }
}

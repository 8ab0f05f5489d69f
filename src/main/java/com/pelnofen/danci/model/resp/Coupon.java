/*
 * Read-only reply model of one coupon; its fields are filled from the reply and it has only
 * getters. The id of the coupon and the id and name of each DujuTypeBo have no getters.
 */
package com.pelnofen.danci.model.resp;

import java.util.List;

/**
 * 优惠券。价格单位为分；state 0 可用，-1 已使用，-2 已过期。整张券会以 JSON 交给购买页。
 */
public class Coupon {
    private String id;
    private String name;
    /**
     * In fen, so 1000 is shown as 10 yuan.
     */
    private int couponPrice;
    private String endTimeStr;
    private String description;
    private String ruleDescription;
    private int state;
    /**
     * 可以使用此券的笃局
     */
    private List<DujuTypeBo> dujuTypeBoList;

    public String getName() {
        return name;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getDescription() {
        return description;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public int getState() {
        return state;
    }

    /**
     * Stays null if the reply has no such list, so check before iterating.
     */
    public List<DujuTypeBo> getDujuTypeBoList() {
        return dujuTypeBoList;
    }

    /**
     * 笃局类型及其购买页的 pagekey。
     */
    public static class DujuTypeBo {
        private String id;
        private String name;
        private String pagekey;

        /**
         * The only member of DujuTypeBo with a getter.
         */
        public String getPagekey() {
            return pagekey;
        }
    }
}

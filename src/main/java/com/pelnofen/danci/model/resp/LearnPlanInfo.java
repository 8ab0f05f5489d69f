/*
 * Pairs a single TodayPlan with a list of Plans and defines both as nested static classes. The two
 * nested classes declare the same fifteen fields with the same types, including lastLearnTime as
 * Object. They are still unrelated types, so a TodayPlan can't go into the plans list or be
 * assigned to a Plans variable, and moving data between them means copying field by field. Every
 * accessor stores or returns the value unchanged.
 */
package com.pelnofen.danci.model.resp;

import java.util.List;

public class LearnPlanInfo {
    /**
     * Null on a new instance, so callers must check it before reading its fields.
     */
    private TodayPlan todayPlan;
    /**
     * May be null, which differs from an empty list. getPlans returns this same reference, so
     * adding to the returned list changes this object.
     */
    private List<Plans> plans;

    public TodayPlan getTodayPlan() {
        return todayPlan;
    }

    public void setTodayPlan(TodayPlan todayPlan) {
        this.todayPlan = todayPlan;
    }

    public List<Plans> getPlans() {
        return plans;
    }

    public void setPlans(List<Plans> plans) {
        this.plans = plans;
    }

    /**
     * Static nested, so it can be created without an outer LearnPlanInfo instance.
     */
    public static class TodayPlan {

        private String id;
        private String dujuId;
        private String userId;
        private String dujuType;
        /**
         * learnDay and learnDayStr are kept as two separate strings, and neither is derived from
         * the other here.
         */
        private String learnDay;
        private String learnDayStr;
        /**
         * The six int fields default to 0, and no range or meaning is enforced in this class.
         */
        private int status;
        private int index;
        private int nc;
        private int oc;
        private int lt;
        /**
         * Typed Object, so it accepts any value. Readers must check its runtime type before
         * casting; for example, a cast to String throws ClassCastException if another type was
         * stored.
         */
        private Object lastLearnTime;
        private String createTime;
        private String modifyTime;
        private int clockStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDujuId() {
            return dujuId;
        }

        public void setDujuId(String dujuId) {
            this.dujuId = dujuId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDujuType() {
            return dujuType;
        }

        public void setDujuType(String dujuType) {
            this.dujuType = dujuType;
        }

        public String getLearnDay() {
            return learnDay;
        }

        public void setLearnDay(String learnDay) {
            this.learnDay = learnDay;
        }

        public String getLearnDayStr() {
            return learnDayStr;
        }

        public void setLearnDayStr(String learnDayStr) {
            this.learnDayStr = learnDayStr;
        }

        /**
         * Returns the stored int, which is 0 if it was never set.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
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

        public int getLt() {
            return lt;
        }

        public void setLt(int lt) {
            this.lt = lt;
        }

        /**
         * Returns the Object as stored; no conversion happens.
         */
        public Object getLastLearnTime() {
            return lastLearnTime;
        }

        public void setLastLearnTime(Object lastLearnTime) {
            this.lastLearnTime = lastLearnTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getClockStatus() {
            return clockStatus;
        }

        public void setClockStatus(int clockStatus) {
            this.clockStatus = clockStatus;
        }
    }

    /**
     * Same layout as TodayPlan field for field, but a separate class, so a change to one doesn't
     * reach the other.
     */
    public static class Plans {

        private String id;
        private String dujuId;
        private String userId;
        private String dujuType;
        private String learnDay;
        private String learnDayStr;
        private int status;
        private int index;
        private int nc;
        private int oc;
        private int lt;
        /**
         * Also Object here, matching TodayPlan but not LearnWordResult.LearnPlan, which types it
         * as String.
         */
        private Object lastLearnTime;
        private String createTime;
        private String modifyTime;
        private int clockStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDujuId() {
            return dujuId;
        }

        public void setDujuId(String dujuId) {
            this.dujuId = dujuId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDujuType() {
            return dujuType;
        }

        public void setDujuType(String dujuType) {
            this.dujuType = dujuType;
        }

        public String getLearnDay() {
            return learnDay;
        }

        public void setLearnDay(String learnDay) {
            this.learnDay = learnDay;
        }

        public String getLearnDayStr() {
            return learnDayStr;
        }

        public void setLearnDayStr(String learnDayStr) {
            this.learnDayStr = learnDayStr;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * index is a plain int field with no bounds, so negative or large values are stored as
         * given.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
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

        public int getLt() {
            return lt;
        }

        public void setLt(int lt) {
            this.lt = lt;
        }

        /**
         * Returned without copying or casting, so a caller assigning it to a String must cast.
         */
        public Object getLastLearnTime() {
            return lastLearnTime;
        }

        public void setLastLearnTime(Object lastLearnTime) {
            this.lastLearnTime = lastLearnTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        /**
         * clockStatus, like status, is an unchecked int, and 0 is both its default and a value
         * that can be stored.
         */
        public int getClockStatus() {
            return clockStatus;
        }

        public void setClockStatus(int clockStatus) {
            this.clockStatus = clockStatus;
        }
    }
}

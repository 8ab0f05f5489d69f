/*
 * Pairs a recordId string with a nested LearnPlan; both are null on a new instance, and the
 * accessors store and return values unchanged. LearnPlan holds fifteen fields with plain getters
 * and setters and no logic.
 */
package com.pelnofen.danci.model.resp;

public class LearnWordResult {

    /**
     * Null until setRecordId is called, and no format is checked.
     */
    private String recordId;
    /**
     * getLearnPlan hands back this same object, so changes made through it alter this result.
     */
    private LearnPlan learnPlan;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public LearnPlan getLearnPlan() {
        return learnPlan;
    }

    public void setLearnPlan(LearnPlan learnPlan) {
        this.learnPlan = learnPlan;
    }

    /**
     * Static nested, so instances exist independently of any LearnWordResult. It mirrors the
     * nested plan classes in LearnPlanInfo except for the type of lastLearnTime.
     */
    public static class LearnPlan {

        private String id;
        private String dujuId;
        private String userId;
        private String dujuType;
        /**
         * learnDay and learnDayStr are independent strings, so setting one leaves the other as it
         * was.
         */
        private String learnDay;
        private String learnDayStr;
        /**
         * These six ints default to 0 and are stored without checks.
         */
        private int status;
        private int index;
        private int nc;
        private int oc;
        private int lt;
        /**
         * Typed String here, so reading it needs no cast, unlike the Object field in
         * LearnPlanInfo.
         */
        private String lastLearnTime;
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
         * index accepts any int, including negative values.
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
         * Returns the stored String, which may be null.
         */
        public String getLastLearnTime() {
            return lastLearnTime;
        }

        public void setLastLearnTime(String lastLearnTime) {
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

        /**
         * Stores any int as given; this class defines no allowed values.
         */
        public void setClockStatus(int clockStatus) {
            this.clockStatus = clockStatus;
        }
    }
}

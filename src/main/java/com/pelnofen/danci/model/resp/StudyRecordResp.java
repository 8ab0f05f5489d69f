/*
 * Read-only reply model of the user's study totals and the list of days; each StudyRecord holds
 * one day.
 */
package com.pelnofen.danci.model.resp;

import java.util.List;

/**
 * 学习记录：累计学习时间、累计学习词数和每天的记录。
 */
public class StudyRecordResp {
    private int allLt;
    private int lc;
    private List<StudyRecord> list;

    public int getAllLt() {
        return allLt;
    }

    public int getLc() {
        return lc;
    }

    /**
     * Null if the reply has no list.
     */
    public List<StudyRecord> getList() {
        return list;
    }

    /**
     * 一天的学习记录：日期、最晚学习时间、学习分钟数、新学词数和复习词数。
     */
    public static class StudyRecord {
        private String learnDayStr;
        private String lastLearnTimeStr;
        private int lt;
        /**
         * Words learned for the first time that day; nc + oc gives the day's total, for example 20
         * new and 30 reviewed make 50.
         */
        private int nc;
        /**
         * Words reviewed that day.
         */
        private int oc;

        public String getLearnDayStr() {
            return learnDayStr;
        }

        public String getLastLearnTimeStr() {
            return lastLearnTimeStr;
        }

        public int getLt() {
            return lt;
        }

        public int getNc() {
            return nc;
        }

        public int getOc() {
            return oc;
        }
    }
}

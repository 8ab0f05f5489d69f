/*
 * Read-only reply of a study-time sync.
 */
package com.pelnofen.danci.model.resp;

/**
 * 同步学习时间的结果：今天的学习分钟数和今天计划的状态。
 */
public class SyncTimeResult {
    /**
     * Today's total study minutes as counted by the server.
     */
    private int lt;
    private int status;

    public int getLt() {
        return lt;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * updateTime receives an int total, and the three other methods take no arguments.
 */
package com.pelnofen.danci.listener;

public interface UpdateHeaderCallback {

    void updateTime(int totalTime);

    void showTimingFinish();

    void showStudyComplete();

    void showLibraryComplete();
}

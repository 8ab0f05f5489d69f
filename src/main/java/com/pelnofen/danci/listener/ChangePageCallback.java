package com.pelnofen.danci.listener;

import com.pelnofen.danci.model.resp.Word;

/**
 * 页面切换
 *
 */
public interface ChangePageCallback {

    //单词界面
    int PAGE_WORD = 0;

    //选择界面
    int PAGE_SELECT = 1;

    //详情界面
    int PAGE_DETAIL = 2;

    //总结界面
    int PAGE_SUMMARY = 3;

    //录音界面
    int PAGE_RECORDING = 4;

    //拼写界面
    int PAGE_SPELL = 5;

    /**
     * 切换到单词界面
     *
     * @param word
     */
    void changePageToWord(Word word);

    /**
     * 切换到选择界面
     *
     * @param word
     */
    void changePageToSelect(Word word);

    /**
     * 切换到详情界面
     *
     * @param word
     */
    void changePageToDetail(Word word);

    /**
     * 切换到总结界面
     */
    void changePageToSummary();

    /**
     * 切换到录音界面
     *
     * @param word
     */
    void changePageToRecording(Word word);

    /**
     * 切换到拼写界面
     *
     * @param word
     */
    void changePageToSpell(Word word);
}

/*
 * Routes page changes for a word by casting the given Context to ChangePageCallback and calling
 * the matching method. The context must implement that interface, otherwise the cast throws
 * ClassCastException.
 */
package com.pelnofen.danci.util;

import android.content.Context;

import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.model.resp.Word;

public class WordPageManager {

    public static void changeToDetail(Context context, Word word) {
        ((ChangePageCallback) context).changePageToDetail(word);
    }

    public static void changeToRecording(Context context, Word word) {
        ((ChangePageCallback) context).changePageToRecording(word);
    }

    public static void changeToWord(Context context, Word word) {
        ((ChangePageCallback) context).changePageToWord(word);
    }

    public static void changeToSelect(Context context, Word word) {
        ((ChangePageCallback) context).changePageToSelect(word);
    }

    public static void changeToSpell(Context context, Word word) {
        ((ChangePageCallback) context).changePageToSpell(word);
    }

    /**
     * The word argument is not passed on, because changePageToSummary takes no argument.
     */
    public static void changeToSummary(Context context, Word word) {
        ((ChangePageCallback) context).changePageToSummary();
    }
}

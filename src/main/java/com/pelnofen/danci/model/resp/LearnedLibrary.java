/*
 * Read-only reply model of one word library the user has studied.
 */
package com.pelnofen.danci.model.resp;

/**
 * 学习过的词库：已学词数 / 词库总词数。
 */
public class LearnedLibrary {
    private String id;
    private String libraryName;
    /**
     * Learned words out of wordCount: 125 of 500 is a quarter of the library.
     */
    private int ln;
    private int wordCount;

    public String getId() {
        return id;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public int getLn() {
        return ln;
    }

    public int getWordCount() {
        return wordCount;
    }
}

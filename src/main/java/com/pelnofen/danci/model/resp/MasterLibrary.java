/*
 * Read-only reply model of one mastery level of a word library.
 */
package com.pelnofen.danci.model.resp;

/**
 * 词库中一个掌握程度（掌握、了解、陌生）的名称、词数和状态值。
 */
public class MasterLibrary {
    private String name;
    /**
     * The number of words at this level.
     */
    private int ln;
    private int status;

    public String getName() {
        return name;
    }

    public int getLn() {
        return ln;
    }

    public int getStatus() {
        return status;
    }
}

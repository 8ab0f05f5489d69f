/*
 * Read-only reply model of one word library and the user's progress in it.
 */
package com.pelnofen.danci.model.resp;

/**
 * 词库：名称、介绍、词数，以及当前用户的学习进度和掌握、了解、陌生的百分比。
 */
public class WordLibrary {
    private String id;
    private String name;
    private String description;
    private int wordCount;
    /**
     * A percent of wordCount, for example 40 of a 500-word library is 200 words.
     */
    private int learnPercentage;
    /**
     * The three mastery percentages are read separately, and nothing here checks that they add up
     * to 100.
     */
    private int masterPercentage;
    private int understandPercentage;
    private int strangePercentage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getLearnPercentage() {
        return learnPercentage;
    }

    public int getMasterPercentage() {
        return masterPercentage;
    }

    public int getUnderstandPercentage() {
        return understandPercentage;
    }

    public int getStrangePercentage() {
        return strangePercentage;
    }
}

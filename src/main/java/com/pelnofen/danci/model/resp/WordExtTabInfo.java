/*
 * Describes one tab of a word's extra content: a title, text content, an optional list of example
 * sentences, and an int type that tells sentence tabs from text tabs.
 */
package com.pelnofen.danci.model.resp;

import java.util.List;

public class WordExtTabInfo {
    private String title;
    private String content;
    private List<WordExt.EsWithTTList> esWithTTList;
    /**
     * WordExt.parseToTabInfo gives this type to the sentence-list tab; a tab never passed to
     * setType keeps 0.
     */
    static public final int TYPE_ZHENTI =1;
    private int type;

    /**
     * Leaves esWithTTList null and type 0.
     */
    public WordExtTabInfo(String name, String content) {
        this.title = name;
        this.content = content;
    }

    public WordExtTabInfo(String title, String content, List<WordExt.EsWithTTList> esWithTTList) {
        this.title = title;
        this.content = content;
        this.esWithTTList = esWithTTList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WordExt.EsWithTTList> getEsWithTTList() {
        return esWithTTList;
    }

    public void setEsWithTTList(List<WordExt.EsWithTTList> esWithTTList) {
        this.esWithTTList = esWithTTList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Read-only reply model of one word-library category: its id, name and image.
 */
package com.pelnofen.danci.model.resp;

/**
 * 词库分类
 */
public class WordLibraryCategory {
    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}

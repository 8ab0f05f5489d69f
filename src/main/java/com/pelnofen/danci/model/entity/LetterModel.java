package com.pelnofen.danci.model.entity;

/**
 * One cell of the spelling grid: a letter tile, or a blank that pads the grid (the last blank is
 * the delete cell). Every cell starts enabled; a tapped letter is disabled until it is deleted.
 */
public class LetterModel {
    private String content;
    private boolean blank;
    /**
     * True by default so a new grid is fully tappable; only setEnable clears it.
     */
    private boolean enable = true;

    public LetterModel(String content, boolean blank) {
        this.content = content;
        this.blank = blank;
    }

    public String getContent() {
        return content;
    }

    public boolean isBlank() {
        return blank;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

/*
 * Carries one headImage string, which is null until setHeadImage stores a value.
 */
package com.pelnofen.danci.event;

public class UpdateHeadEvent {
    private String headImage;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}

/*
 * Share content from the reply, plus a thumbnail bitmap that the client sets itself.
 */
package com.pelnofen.danci.model.resp;

import android.graphics.Bitmap;

/**
 * 微信分享的内容；thumb 是本地生成的缩略图，不属于服务器返回的数据。
 */
public class ShareMessage {
    private String title;
    private String subTitle;
    private String url;
    private String img;
    /**
     * Gson skips transient fields, so the bitmap is never parsed or written and stays null until
     * setThumb is called.
     */
    private transient Bitmap thumb;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}

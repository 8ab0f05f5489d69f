/*
 * Read-only reply of a single upload.
 */
package com.pelnofen.danci.model.resp;

/**
 * 上传单个文件的结果：文件地址。
 */
public class UploadImgResult {
    /**
     * The address of the uploaded file.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}

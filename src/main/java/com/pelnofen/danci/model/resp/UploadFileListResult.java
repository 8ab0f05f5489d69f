/*
 * Read-only reply of an upload of several files.
 */
package com.pelnofen.danci.model.resp;

import java.util.List;

/**
 * 上传多个文件的结果：按上传顺序的文件地址。
 */
public class UploadFileListResult {
    /**
     * The entry at index i is the address of the i-th file sent.
     */
    private List<String> url;

    public List<String> getUrl() {
        return url;
    }
}

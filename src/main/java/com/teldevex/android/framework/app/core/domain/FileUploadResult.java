/*
 * Result of a file upload: the URL the file can be viewed at and its file id.
 */
package com.teldevex.android.framework.app.core.domain;

/**
 * 文件上传结果
 */
public class FileUploadResult {
    private String viewUrl;
    private String fileId;

    public String getViewUrl() {
        return viewUrl;
    }

    public String getFileId() {
        return fileId;
    }
}

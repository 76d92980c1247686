// Stand-in for Boxing's BaseMedia (library not served by any registry).
package com.bilibili.boxing.model.entity;

/** A picked file: path and MIME type (empty for entries that are not real files). */
public abstract class BaseMedia {
    public enum TYPE {
        IMAGE, VIDEO
    }

    protected String mId;
    protected String mPath;
    protected String mMimeType;

    public BaseMedia() {
    }

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    public abstract TYPE getType();

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getMimeType() {
        return mMimeType;
    }
}

// Stand-in for Boxing's ImageMedia (library not served by any registry).
package com.bilibili.boxing.model.entity.impl;

import android.webkit.MimeTypeMap;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;

/** An image file (local path or URL); the MIME type comes from the file extension. */
public class ImageMedia extends BaseMedia {
    public ImageMedia(String id, String path) {
        super(id, path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
        mMimeType = type != null ? type : "image/jpeg";
    }

    public ImageMedia(File file) {
        this(String.valueOf(file.getAbsolutePath().hashCode()), file.getAbsolutePath());
    }

    @Override
    public TYPE getType() {
        return TYPE.IMAGE;
    }
}

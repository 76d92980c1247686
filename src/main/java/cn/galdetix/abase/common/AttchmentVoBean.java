package cn.galdetix.abase.common;

import java.io.Serializable;

/**
 * An attachment of a record, served back by URL (Serializable: it sits in CollectionRecordBean).
 */
public class AttchmentVoBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}

package cn.galdetix.abase.common;

import java.io.Serializable;

/**
 * A choosable item (picker / filter option): shown name, its fid or code as key, and a selected flag.
 */
public class AttributeBean implements Serializable {
    private String name;
    private String fid;
    private String code;
    private boolean selection;

    public AttributeBean() {
    }

    public AttributeBean(String name) {
        this.name = name;
    }

    public AttributeBean(String name, String fid) {
        this.name = name;
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCode() {
        return code;
    }

    // returns this: callers chain it, e.g. list.add(new AttributeBean("户内", "0").setCode("0"))
    public AttributeBean setCode(String code) {
        this.code = code;
        return this;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}

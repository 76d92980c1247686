/*
 * Adds a list of options to the inherited reply fields; list stays null when the reply sends none.
 */
package cn.galdetix.abase.common;

import java.util.List;

/**
 * Reply holding a list of AttributeBean.
 */
public class AttributeListBean extends BaseDataBean {
    private List<AttributeBean> list;

    public List<AttributeBean> getList() {
        return list;
    }

    public void setList(List<AttributeBean> list) {
        this.list = list;
    }
}

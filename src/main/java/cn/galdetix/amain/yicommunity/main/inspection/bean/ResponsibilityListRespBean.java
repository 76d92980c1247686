/*
 * Response data carrying a list of AttributeBean entries. The list is null until set, and the
 * getter returns the stored reference, not a copy.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class ResponsibilityListRespBean extends BaseDataBean {
    private List<AttributeBean> list;

    public List<AttributeBean> getList() {
        return list;
    }

    public void setList(List<AttributeBean> list) {
        this.list = list;
    }


}

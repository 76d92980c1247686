/*
 * Material list response; getList returns the MaterialBean rows, or null if the list was never
 * assigned.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class MaterialListBean extends BaseDataBean {

    private List<MaterialBean> list;

    public List<MaterialBean> getList() {
        return list;
    }
}

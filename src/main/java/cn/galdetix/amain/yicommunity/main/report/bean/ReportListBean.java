/*
 * Report or work-sheet list response; getList returns the ReportBean rows, or null if the list was
 * never assigned.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class ReportListBean extends BaseDataBean {

    private List<ReportBean> list;

    public List<ReportBean> getList() {
        return list;
    }
}

/*
 * Wraps one InspectionCriteriaBean as a data bean; the field is null until set, so callers check
 * it before reading scores.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 质优检查项详情
 */
public class QueryInspectionCriteriaRespBean extends BaseDataBean {

    private InspectionCriteriaBean inspectionCriteriaBean;

    public InspectionCriteriaBean getInspectionCriteriaBean() {
        return inspectionCriteriaBean;
    }

    public void setInspectionCriteriaBean(InspectionCriteriaBean inspectionCriteriaBean) {
        this.inspectionCriteriaBean = inspectionCriteriaBean;
    }
}

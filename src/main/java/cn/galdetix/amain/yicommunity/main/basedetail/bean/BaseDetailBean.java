/*
 * Holds the detail payload for one record, with one field per record kind: a report, a work sheet,
 * and three CollectionRecordBean slots. It has plain getters and setters and does no checks of its
 * own. Nothing here ties the slots together, so which ones are filled is left to whoever populates
 * the bean, and readers should expect the others to be null.
 */
package cn.galdetix.amain.yicommunity.main.basedetail.bean;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.report.bean.ReportDetailBean;
import cn.galdetix.amain.yicommunity.main.report.bean.WorkSheetDetailBean;

public class BaseDetailBean extends BaseDataBean {
    private ReportDetailBean reportVo;//报事
    private WorkSheetDetailBean workSheetVo;//工单
    /**
     * The equipment, check and repair slots share the CollectionRecordBean type. Only the field
     * used tells them apart, not the contents.
     */
    private CollectionRecordBean equipmentApplyVo;//设备
    private CollectionRecordBean checkApplyVo;//安检
    private CollectionRecordBean repairApplyVo;//维保

    public ReportDetailBean getReportVo() {
        return reportVo;
    }

    public void setReportVo(ReportDetailBean reportVo) {
        this.reportVo = reportVo;
    }

    public WorkSheetDetailBean getWorkSheetVo() {
        return workSheetVo;
    }

    public void setWorkSheetVo(WorkSheetDetailBean workSheetVo) {
        this.workSheetVo = workSheetVo;
    }

    public CollectionRecordBean getEquipmentApplyVo() {
        return equipmentApplyVo;
    }

    public void setEquipmentApplyVo(CollectionRecordBean equipmentApplyVo) {
        this.equipmentApplyVo = equipmentApplyVo;
    }

    public CollectionRecordBean getCheckApplyVo() {
        return checkApplyVo;
    }

    public void setCheckApplyVo(CollectionRecordBean checkApplyVo) {
        this.checkApplyVo = checkApplyVo;
    }

    public CollectionRecordBean getRepairApplyVo() {
        return repairApplyVo;
    }

    public void setRepairApplyVo(CollectionRecordBean repairApplyVo) {
        this.repairApplyVo = repairApplyVo;
    }
}

/*
 * Holds one work sheet's detail: identifiers, the assigned department and account, several int
 * state codes, timestamps kept as strings, and five DetailItemBean slots for the report the sheet
 * came from. In the sample only complaintVo is filled, and reportType is a separate int next to
 * those slots. Being Serializable, it goes through Java serialisation only while any non-null
 * DetailItemBean is serialisable too.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import java.io.Serializable;

public class WorkSheetDetailBean  implements Serializable {


    /**
     * fid : C942B80A8AEF48FAAD031D44E2A5BC25
     * number : 2017100162
     * communityName : 新疆测试小区
     * workDepartmentName : 新疆乌鲁木齐市公安局天山区支队
     * workAccountName : 干部39112
     * state : 5
     * cancelState : 1
     * backState : 1
     * overState : 1
     * materielState : 1
     * acceptTime : 2017-10-17 15:33:10
     * finishTime : 2017-10-17 15:33:10
     * remarks : 恢复期工单备注
     * createTime : 2017-10-17 15:33:10
     * creator : 0
     * complaintVo : {"fid":"13135FA3A7D8432EBD4120C1208E19C2","address":"天山区新疆大学","complaintDescription":"冬季到来的时候，被子的批判太原路师大","complaintAccessories":[{"name":"按了","size":3480071},{"name":"按了","size":3480071}]}
     * shAlarmVo : null
     * checkApplyVo : null
     * equipmentApplyVo : null
     * repairApplyVo : null
     * reportType : 1
     * workAccountFid : cs2017
     * distributeTime : 2017-05-09
     */

    private String fid;
    /**
     * Sheet number kept as a string, so digit runs like "2017100162" keep any leading zeros and
     * never overflow an int.
     */
    private String number;
    /**
     * Primitive boolean, so a missing value reads false; unlike RequestBean's Boolean it can never
     * be null.
     */
    private boolean isPaid;
    private String communityName;
    private String workDepartmentName;
    private String workAccountName;
    /**
     * state and the four flags after it are independent int codes, each 0 when absent; the sample
     * shows 5 for state and 1 for the others.
     */
    private int state;
    private int cancelState;
    private int backState;
    private int overState;
    private int materielState;
    /**
     * Accept, finish and create times come as "yyyy-MM-dd HH:mm:ss" strings in the sample and are
     * not parsed here.
     */
    private String acceptTime;
    private String finishTime;
    private String remarks;
    private String createTime;
    /**
     * Creator is a string even though the sample sends 0.
     */
    private String creator;
    /**
     * Same five-slot layout as ReportDetailBean; any slot may be null, and in the sample four of
     * them are.
     */
    private DetailItemBean complaintVo;
    private DetailItemBean shAlarmVo;
    private DetailItemBean checkApplyVo;
    private DetailItemBean equipmentApplyVo;
    private DetailItemBean repairApplyVo;
    /**
     * Report kind as a raw int; nothing in this class links it to which Vo slot is filled.
     */
    private int reportType;
    private String workAccountFid;
    /**
     * Not in the sample, so it may be null.
     */
    private String distributor;
    /**
     * The sample sends only a date, "2017-05-09", unlike the full timestamps above, so one parse
     * pattern will not fit both.
     */
    private String distributeTime;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Getter and setter use the isIsPaid/setIsPaid names; the field name is isPaid.
     */
    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getWorkDepartmentName() {
        return workDepartmentName;
    }

    public void setWorkDepartmentName(String workDepartmentName) {
        this.workDepartmentName = workDepartmentName;
    }

    public String getWorkAccountName() {
        return workAccountName;
    }

    public void setWorkAccountName(String workAccountName) {
        this.workAccountName = workAccountName;
    }

    /**
     * Returns the raw state code with no mapping.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCancelState() {
        return cancelState;
    }

    public void setCancelState(int cancelState) {
        this.cancelState = cancelState;
    }

    public int getBackState() {
        return backState;
    }

    public void setBackState(int backState) {
        this.backState = backState;
    }

    public int getOverState() {
        return overState;
    }

    public void setOverState(int overState) {
        this.overState = overState;
    }

    public int getMaterielState() {
        return materielState;
    }

    public void setMaterielState(int materielState) {
        this.materielState = materielState;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Filled in the sample with address, description and an attachment list.
     */
    public DetailItemBean getComplaintVo() {
        return complaintVo;
    }

    public void setComplaintVo(DetailItemBean complaintVo) {
        this.complaintVo = complaintVo;
    }

    public DetailItemBean getShAlarmVo() {
        return shAlarmVo;
    }

    public void setShAlarmVo(DetailItemBean shAlarmVo) {
        this.shAlarmVo = shAlarmVo;
    }

    public DetailItemBean getCheckApplyVo() {
        return checkApplyVo;
    }

    public void setCheckApplyVo(DetailItemBean checkApplyVo) {
        this.checkApplyVo = checkApplyVo;
    }

    public DetailItemBean getEquipmentApplyVo() {
        return equipmentApplyVo;
    }

    public void setEquipmentApplyVo(DetailItemBean equipmentApplyVo) {
        this.equipmentApplyVo = equipmentApplyVo;
    }

    public DetailItemBean getRepairApplyVo() {
        return repairApplyVo;
    }

    public void setRepairApplyVo(DetailItemBean repairApplyVo) {
        this.repairApplyVo = repairApplyVo;
    }

    /**
     * Returns 0 if the response omitted reportType.
     */
    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getWorkAccountFid() {
        return workAccountFid;
    }

    public void setWorkAccountFid(String workAccountFid) {
        this.workAccountFid = workAccountFid;
    }

    public String getDistributor() {
        return distributor;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    /**
     * Date-only string as in the sample; null when the sheet has not been distributed in the
     * response.
     */
    public String getDistributeTime() {
        return distributeTime;
    }

    public void setDistributeTime(String distributeTime) {
        this.distributeTime = distributeTime;
    }
}

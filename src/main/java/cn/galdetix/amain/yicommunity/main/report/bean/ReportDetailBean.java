/*
 * Holds one report's detail: header fields such as community, origin, type and state, plus five
 * DetailItemBean slots for the possible report kinds. In the sample only repairApplyVo is filled
 * and the other four are null. Being Serializable, the whole object graph can go through Java
 * serialisation, which only works at runtime when any non-null DetailItemBean is serialisable too.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import java.io.Serializable;

public class ReportDetailBean implements Serializable{

    /**
     * fid : D35C58AC96344B418A38CAFADB55EFF4
     * communityName : 新疆测试小区
     * origin : 1
     * type : 3
     * state : 1
     * rejectingReason :
     * remarks : null
     * createTime : 2017-10-19 17:50:09
     * complaintVo : null
     * shAlarmVo : null
     * checkApplyVo : null
     * equipmentApplyVo : null
     * repairApplyVo : {"fid":"E6689C90C3A449FA9DEEBD0EB9F594E2","address":"44444","contact":"44","repairDescription":"火机","repairAccessories":[{"name":"按了","size":3480071}],"repairAppointmentTime":"2017-10-03 14:59:01","repairOvertimeDescription":"走法","type":1}
     */

    private String fid;
    private String communityName;
    /**
     * origin, type and state are primitive ints, so a missing key reads 0 rather than null.
     */
    private int origin;
    private int type;
    private int state;
    /**
     * The sample sends an empty string here, so check for empty as well as null.
     */
    private String rejectingReason;
    /**
     * Typed Object because the sample only showed null; cast with care.
     */
    private Object remarks;
    /**
     * Kept as a string in "yyyy-MM-dd HH:mm:ss" form, as in the sample, and never parsed here.
     */
    private String createTime;
    private String creator;
    /**
     * Five slots share the DetailItemBean type; nothing in this class ties type to which slot is
     * filled, so each may be null.
     */
    private DetailItemBean complaintVo;
    private DetailItemBean shAlarmVo;
    private DetailItemBean checkApplyVo;
    private DetailItemBean equipmentApplyVo;
    private DetailItemBean repairApplyVo;
    /**
     * Assigned department and account names; they do not appear in the sample, so they may be
     * null.
     */
    private String workDepartmentName;
    private String workAccountName;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    /**
     * Returns the raw numeric type with no mapping applied.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Raw state code; 0 if the response omitted it.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRejectingReason() {
        return rejectingReason;
    }

    public void setRejectingReason(String rejectingReason) {
        this.rejectingReason = rejectingReason;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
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
     * May be null, like every Vo slot not filled for this report.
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

    /**
     * May be null, as the other four slots are in the sample.
     */
    public DetailItemBean getRepairApplyVo() {
        return repairApplyVo;
    }

    public void setRepairApplyVo(DetailItemBean repairApplyVo) {
        this.repairApplyVo = repairApplyVo;
    }

    public String getWorkDepartmentName() {
        return workDepartmentName;
    }

    public void setWorkDepartmentName(String workDepartmentName) {
        this.workDepartmentName = workDepartmentName;
    }

    /**
     * Null when the response had no assigned account.
     */
    public String getWorkAccountName() {
        return workAccountName;
    }

    public void setWorkAccountName(String workAccountName) {
        this.workAccountName = workAccountName;
    }
}

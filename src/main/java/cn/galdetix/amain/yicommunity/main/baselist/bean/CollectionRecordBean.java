/*
 * Carries one record as a flat set of fields with a plain getter and setter for each and no other
 * logic. The fields cover several kinds of data: work orders, attendance and scheduling counts,
 * patrol totals and routes, equipment, and nested sub-items and attachments. Nothing ties fields
 * together, because each setter only assigns, so setting one field never changes another. Any
 * field left unset keeps its Java default: null for objects and lists, 0 for ints and false for
 * the boolean. The class implements Serializable, so nested beans and lists are written out with
 * the record when they are non-null.
 */
package cn.galdetix.amain.yicommunity.main.baselist.bean;

import cn.galdetix.abase.common.AttchmentVoBean;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolRouteRecordVoListBean;
import cn.galdetix.amain.yicommunity.main.report.bean.DetailItemBean;
import cn.galdetix.amain.yicommunity.main.report.bean.ListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing or retyping a member changes that id, and bytes written before the change then
 * fail to read back. Every non-null field's runtime type must itself be serializable for writing
 * an instance to succeed.
 */
public class CollectionRecordBean implements Serializable {
    /**
     * origin and type are raw ints that this class gives no meaning and never range-checks. A
     * value never set reads as 0, the same as an explicit 0, so callers cannot tell the two apart.
     */
    private int origin;//来源
    private int type;//处理类型
    private String departmentFid;
    private String rejectingReason;
    private String remarks;
    private String creator;
    private String number;//工单号
    /**
     * The getter is named isIsPaid and the setter setIsPaid. Under JavaBeans naming both map to a
     * property called isPaid, which matches this field. Renaming either method changes the
     * property that introspection sees.
     */
    private boolean isPaid;
    private String workDepartmentFid;//工单处理部门的FID;
    /**
     * Declared as Object rather than String, so any value can be stored here, not only text. Code
     * calling getWorkDepartmentName must check the runtime type before using it as a name.
     */
    private Object workDepartmentName;//工单处理部门名称;
    private String workAccountFid;

    /**
     * The four state ints are stored independently and default to 0. No rule here relates them to
     * each other or to state and status.
     */
    private int cancelState;
    private int backState;
    private int overState;
    private int materielState;
    /**
     * Stored as plain text with no format, emptiness or null check; the same holds for the other
     * Fid fields.
     */
    private String fid;
    private String communityCode;
    private String communityName;
    private String nameFid;
    private String createTime;
    private String contactPhoneNo;
    /**
     * The setter keeps the caller's list itself, not a copy. Later changes to that list show
     * through getPics, and it stays null until set.
     */
    private List<PicsBean> pics;
    private int status;
    private String checkTaskName;
    private int areaType;
    private String areaName;

    /**
     * addressDetail, addressName, address and equipmentAddress are four unrelated fields. Filling
     * one leaves the others null.
     */
    private String addressDetail;
    private String addressName;

    private String title;
    private String des;
    private String contact;
    private String contactTelephone;
    private int state;
    private DetailItemBean report;
    private String memberFid;//用户fid
    private String roomFid;//房间fid

    /**
     * Shift start and end times are kept as strings and never parsed. Nothing checks that the
     * start comes before the end.
     */
    private String 	shiftsWorkTime;//上班时间
    private int attendanceDayCount;//出勤天数
    private String 	shiftsCloseTime;//下班时间
    private int attendanceShiftsCount	;//出勤趟数
    /**
     * Coordinates are kept as text, with no parsing or range check. A caller that needs numbers
     * must convert them itself and handle null or malformed values.
     */
    private String 	longitude;//经度
    private String 	latitude;//纬度
    private String 	address;//地址
    private String 	headImg;//头像
    private String 	name;//名字
    /**
     * Punch date and punch time are separate strings. Any combined timestamp has to be built by
     * the caller.
     */
    private String 	settingCardCreateDate	;//打卡日期
    private String 	settingCardCreateTime	;//打卡时间
    private int 	settingCardTypeCode;//打卡类型
    private String shift;

    /**
     * empName, employeeName, empolyeeName and name are distinct fields with distinct accessors. A
     * value set through one is not visible through the others, so a reader must use the accessor
     * matching the field that was filled.
     */
    private String empName;
    private String positionName;
    /**
     * The scheduling counters accept any int, including negatives. No total is derived from them
     * here.
     */
    private int schedulingAbsenteeismCount;//缺勤 	int
    private int schedulingLateCount;//迟到 	int
    private int schedulingLeftEarlyCount;//早退 	int
    private int schedulingMissingCardCount;//忘记打卡 	int
    private int schedulingSeriousLateCount;//严重迟到 	int

    private String employeeName;
    private String patrolRouteFid;
    private String employeeFid;
    private String patrolRouteName;
    private String time;//巡更时间

    private String departmentName;//部门名称
    private String empolyeeName;//员工名称
    /**
     * No check ties sumPatrolCard to the two status counts. For example, values of 5, 3 and 1
     * would all be kept as given, even though 3 plus 1 is not 5.
     */
    private int sumPatrolCard;//巡更次数
    private int sumStatusAbnormal;//异常次数 	int
    private int sumStatusNormal;//正常次数 	int
    /**
     * Holds nested route records. The setter stores the caller's list reference directly, so both
     * sides share one list.
     */
    private List<PatrolRouteRecordVoListBean>patrolRouteRecordVoList;//巡更路线 	list

    private String equipmentFid;//设备fid
    private String equipmentName;//设备名称
    private String equipmentAddress;//位置
    /**
     * attachments and applyAttachments are two separate lists of the same type. Filling one never
     * fills the other.
     */
    private List<AttchmentVoBean>attachments;

     /**
      * These five fields share the ListItemBean type, so only the field a value is stored in tells
      * them apart. More than one can be non-null at once, because no setter clears the others.
      */
     private ListItemBean checkApply;
     private ListItemBean shAlarm;
	 private ListItemBean complaint;
    private ListItemBean repairApply;
    private ListItemBean equipmentApply;
    private List<AttchmentVoBean> applyAttachments;

	 /**
	  * Free-text name with no link to repairApply; setting either one leaves the other as it was.
	  */
	 private String  repairTypeName;


    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    /**
     * Returns the raw stored text, or null if setLongitude was never called.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSettingCardCreateDate() {
        return settingCardCreateDate;
    }

    public void setSettingCardCreateDate(String settingCardCreateDate) {
        this.settingCardCreateDate = settingCardCreateDate;
    }

    public String getSettingCardCreateTime() {
        return settingCardCreateTime;
    }

    public void setSettingCardCreateTime(String settingCardCreateTime) {
        this.settingCardCreateTime = settingCardCreateTime;
    }

    public int getSettingCardTypeCode() {
        return settingCardTypeCode;
    }

    public void setSettingCardTypeCode(int settingCardTypeCode) {
        this.settingCardTypeCode = settingCardTypeCode;
    }

    public String getShiftsCloseTime() {
        return shiftsCloseTime;
    }

    public void setShiftsCloseTime(String shiftsCloseTime) {
        this.shiftsCloseTime = shiftsCloseTime;
    }

    public String getShiftsWorkTime() {
        return shiftsWorkTime;
    }

    public void setShiftsWorkTime(String shiftsWorkTime) {
        this.shiftsWorkTime = shiftsWorkTime;
    }

    public int getAttendanceDayCount() {
        return attendanceDayCount;
    }

    public void setAttendanceDayCount(int attendanceDayCount) {
        this.attendanceDayCount = attendanceDayCount;
    }

    public int getAttendanceShiftsCount() {
        return attendanceShiftsCount;
    }

    public void setAttendanceShiftsCount(int attendanceShiftsCount) {
        this.attendanceShiftsCount = attendanceShiftsCount;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getSchedulingAbsenteeismCount() {
        return schedulingAbsenteeismCount;
    }

    public void setSchedulingAbsenteeismCount(int schedulingAbsenteeismCount) {
        this.schedulingAbsenteeismCount = schedulingAbsenteeismCount;
    }

    public int getSchedulingLateCount() {
        return schedulingLateCount;
    }

    public void setSchedulingLateCount(int schedulingLateCount) {
        this.schedulingLateCount = schedulingLateCount;
    }

    public int getSchedulingLeftEarlyCount() {
        return schedulingLeftEarlyCount;
    }

    public void setSchedulingLeftEarlyCount(int schedulingLeftEarlyCount) {
        this.schedulingLeftEarlyCount = schedulingLeftEarlyCount;
    }

    public int getSchedulingMissingCardCount() {
        return schedulingMissingCardCount;
    }

    public void setSchedulingMissingCardCount(int schedulingMissingCardCount) {
        this.schedulingMissingCardCount = schedulingMissingCardCount;
    }

    public int getSchedulingSeriousLateCount() {
        return schedulingSeriousLateCount;
    }

    public void setSchedulingSeriousLateCount(int schedulingSeriousLateCount) {
        this.schedulingSeriousLateCount = schedulingSeriousLateCount;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getPatrolRouteFid() {
        return patrolRouteFid;
    }

    public void setPatrolRouteFid(String patrolRouteFid) {
        this.patrolRouteFid = patrolRouteFid;
    }

    public String getEmployeeFid() {
        return employeeFid;
    }

    public void setEmployeeFid(String employeeFid) {
        this.employeeFid = employeeFid;
    }

    public String getPatrolRouteName() {
        return patrolRouteName;
    }

    public void setPatrolRouteName(String patrolRouteName) {
        this.patrolRouteName = patrolRouteName;
    }

    /**
     * Returns the time exactly as stored, with no parsing or formatting applied.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getEmpolyeeName() {
        return empolyeeName;
    }

    public void setEmpolyeeName(String empolyeeName) {
        this.empolyeeName = empolyeeName;
    }

    /**
     * Returns the stored count as set, without recomputing it from patrolRouteRecordVoList.
     */
    public int getSumPatrolCard() {
        return sumPatrolCard;
    }

    public void setSumPatrolCard(int sumPatrolCard) {
        this.sumPatrolCard = sumPatrolCard;
    }

    public int getSumStatusAbnormal() {
        return sumStatusAbnormal;
    }

    public void setSumStatusAbnormal(int sumStatusAbnormal) {
        this.sumStatusAbnormal = sumStatusAbnormal;
    }

    public int getSumStatusNormal() {
        return sumStatusNormal;
    }

    public void setSumStatusNormal(int sumStatusNormal) {
        this.sumStatusNormal = sumStatusNormal;
    }

    /**
     * Returns the same list object the setter received, so modifying it here also changes this
     * record's contents.
     */
    public List<PatrolRouteRecordVoListBean> getPatrolRouteRecordVoList() {
        return patrolRouteRecordVoList;
    }

    public void setPatrolRouteRecordVoList(List<PatrolRouteRecordVoListBean> patrolRouteRecordVoList) {
        this.patrolRouteRecordVoList = patrolRouteRecordVoList;
    }

    public String getEquipmentFid() {
        return equipmentFid;
    }

    public void setEquipmentFid(String equipmentFid) {
        this.equipmentFid = equipmentFid;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getEquipmentAddress() {
        return equipmentAddress;
    }

    public void setEquipmentAddress(String equipmentAddress) {
        this.equipmentAddress = equipmentAddress;
    }

    /**
     * Returns the shared list reference, or null when unset; an empty list and null are distinct
     * states.
     */
    public List<AttchmentVoBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttchmentVoBean> attachments) {
        this.attachments = attachments;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDepartmentFid() {
        return departmentFid;
    }

    public void setDepartmentFid(String departmentFid) {
        this.departmentFid = departmentFid;
    }

    public String getRejectingReason() {
        return rejectingReason;
    }

    public void setRejectingReason(String rejectingReason) {
        this.rejectingReason = rejectingReason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns false both when the value was explicitly set to false and when it was never set.
     */
    public boolean isIsPaid() {
        return isPaid;
    }

    /**
     * Only assigns the flag; no other field reacts to it.
     */
    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getWorkDepartmentFid() {
        return workDepartmentFid;
    }

    public void setWorkDepartmentFid(String workDepartmentFid) {
        this.workDepartmentFid = workDepartmentFid;
    }

    /**
     * Callers get an Object and must cast or convert it, since the setter accepts any type.
     */
    public Object getWorkDepartmentName() {
        return workDepartmentName;
    }

    public void setWorkDepartmentName(Object workDepartmentName) {
        this.workDepartmentName = workDepartmentName;
    }

    public String getWorkAccountFid() {
        return workAccountFid;
    }

    public void setWorkAccountFid(String workAccountFid) {
        this.workAccountFid = workAccountFid;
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getNameFid() {
        return nameFid;
    }

    public void setNameFid(String nameFid) {
        this.nameFid = nameFid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContactPhoneNo() {
        return contactPhoneNo;
    }

    public void setContactPhoneNo(String contactPhoneNo) {
        this.contactPhoneNo = contactPhoneNo;
    }

    /**
     * Returns the stored reference unchanged, or null if no list was set.
     */
    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * status and state are separate ints. This getter reads only status, which defaults to 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCheckTaskName() {
        return checkTaskName;
    }

    public void setCheckTaskName(String checkTaskName) {
        this.checkTaskName = checkTaskName;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    /**
     * Reads state, which is independent of status and of the four counters such as cancelState.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the nested DetailItemBean reference, or null when none was set; no copy is made.
     */
    public DetailItemBean getReport() {
        return report;
    }

    public void setReport(DetailItemBean report) {
        this.report = report;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getRoomFid() {
        return roomFid;
    }

    public void setRoomFid(String roomFid) {
        this.roomFid = roomFid;
    }

    public String getMemberFid() {
        return memberFid;
    }

    public void setMemberFid(String memberFid) {
        this.memberFid = memberFid;
    }

    /**
     * Returns whatever was last passed to setCheckApply, or null when nothing was, even if another
     * ListItemBean field is filled.
     */
    public ListItemBean getCheckApply() {
        return checkApply;
    }

    public void setCheckApply(ListItemBean checkApply) {
        this.checkApply = checkApply;
    }

    public ListItemBean getShAlarm() {
        return shAlarm;
    }

    public void setShAlarm(ListItemBean shAlarm) {
        this.shAlarm = shAlarm;
    }



    public ListItemBean getComplaint() {
        return complaint;
    }

    public void setComplaint(ListItemBean complaint) {
        this.complaint = complaint;
    }

    public ListItemBean getRepairApply() {
        return repairApply;
    }

    public void setRepairApply(ListItemBean repairApply) {
        this.repairApply = repairApply;
    }

    public ListItemBean getEquipmentApply() {
        return equipmentApply;
    }

    public void setEquipmentApply(ListItemBean equipmentApply) {
        this.equipmentApply = equipmentApply;
    }

    /**
     * Returns applyAttachments only; attachments is kept in its own field and is not merged in.
     */
    public List<AttchmentVoBean> getApplyAttachments() {
        return applyAttachments;
    }

    public void setApplyAttachments(List<AttchmentVoBean> applyAttachments) {
        this.applyAttachments = applyAttachments;
    }

	/**
	 * Returns the stored text without deriving it from repairApply.
	 */
	public String getRepairTypeName() {
		return repairTypeName;
	}

	/**
	 * Overwrites any previous value; passing null clears it.
	 */
	public void setRepairTypeName(String repairTypeName) {
		this.repairTypeName = repairTypeName;
	}
}

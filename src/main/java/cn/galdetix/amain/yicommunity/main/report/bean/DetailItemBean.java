/*
 * One report item of any type: repair, complaint, acceptance check, equipment damage or equipment
 * alarm. Which fields are filled depends on the type. The static getItem overloads take a
 * ReportDetailBean or WorkSheetDetailBean and pick one of its five Vo objects by the type number,
 * through a shared index lookup. The class is Serializable, so an item can be passed in a Bundle.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.abase.common.AttchmentVoBean;

import java.io.Serializable;
import java.util.List;

/**
 * One report item (repairApplyVo, complaintVo, checkApplyVo, equipmentApplyVo, shAlarmVo, or a list
 * row's "report"). Which fields are set depends on the report type.
 */
public class DetailItemBean implements Serializable {

    private String title;
    private String contact;
    private String contactTelephone;
    private String addressName;
    private String equipmentName;
    private String equipmentAddress;
    private String areaName;
    private String positionName;
    private String repairTypeName;
    /**
     * An absent value reads as 0, which is neither 1 nor 2.
     */
    private int areaType;//分区 1户内 2公区
    private String communityName;
    private String des;
    private List<AttchmentVoBean> attachments;
    private int state;
    private int origin;
    private int type;

    /**
     * Picks the Vo of the given report type: 1 报修, 2 投诉, 3 承接查验, 4 设备损坏, 5 设备报警; else null.
     */
    public static DetailItemBean getItem(ReportDetailBean bean, int type) {
        // The argument order fixes the mapping, so reordering the five getters changes which Vo
        // each type number returns.
        return getItem(type, bean.getRepairApplyVo(), bean.getComplaintVo(), bean.getCheckApplyVo(), bean.getEquipmentApplyVo(), bean.getShAlarmVo());
    }

    /**
     * Same mapping as the ReportDetailBean overload, applied to a work sheet.
     */
    public static DetailItemBean getItem(WorkSheetDetailBean bean, int reportType) {
        return getItem(reportType, bean.getRepairApplyVo(), bean.getComplaintVo(), bean.getCheckApplyVo(), bean.getEquipmentApplyVo(), bean.getShAlarmVo());
    }

    /**
     * For example, type 3 returns vos[2], the checkApplyVo. Type 0 or 6 returns null, and so does
     * a valid type whose Vo is itself null.
     */
    private static DetailItemBean getItem(int type, DetailItemBean... vos) {
        return type >= 1 && type <= vos.length ? vos[type - 1] : null;
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public String getAddressName() {
        return addressName;
    }

    /**
     * The only setter in this class.
     */
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public String getEquipmentAddress() {
        return equipmentAddress;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getRepairTypeName() {
        return repairTypeName;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getDes() {
        return des;
    }

    public List<AttchmentVoBean> getAttachments() {
        return attachments;
    }

    public int getState() {
        return state;
    }

    public int getOrigin() {
        return origin;
    }

    public int getType() {
        return type;
    }
}

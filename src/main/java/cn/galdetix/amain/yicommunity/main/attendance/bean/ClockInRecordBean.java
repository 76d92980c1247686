/*
 * Holds one clock-in record as plain fields: where and when it was made, by whom, a photo
 * reference, the shift and card type, the scheduled time and a status code. Integer constants name
 * the two card types and the status codes, and two strings give address text for the locating and
 * failed cases. clone builds a new record by copying fields one by one.
 */
package cn.galdetix.amain.yicommunity.main.attendance.bean;

import java.io.Serializable;

public class ClockInRecordBean implements Serializable {
    /**
     * TO_WORK and OFF_WORK are values for settingCardType and are separate from the status codes
     * below, even where the numbers match: TO_WORK and CLOCKIN_STATUS_ALREADY are both 1.
     */
    public static final int TO_WORK = 1;//上班
    public static final int OFF_WORK = 2;//下班
    public static final int CLOCKIN_STATUS_NO = 0;//未打卡状态
    public static final int CLOCKIN_STATUS_ALREADY = 1;//已打卡的状态
    public static final int CLOCKIN_STATUS_OMISSION = 2;//漏报的状态。怎样才算漏报：一个班次没有上下追个打卡。
    /**
     * Status codes are grouped by tens: 0 to 2 are basic states, 11 to 14 the WAIT_ states and 21
     * to 23 the FINISH states, so the tens digit gives the group (13 / 10 = 1).
     */
    public static final int CLOCKIN_STATUS_WAIT_TO = 11;//待上班状态
    public static final int CLOCKIN_STATUS_WAIT_OFF = 12;//待下班状态
    public static final int CLOCKIN_STATUS_WAIT_LATE = 13;//迟到的状态。怎样才算迟到：迟点打上班卡。
    public static final int CLOCKIN_STATUS_WAIT_EARLY = 14;//早退的状态。怎样才算早退：早点打下班卡。
    public static final int CLOCKIN_STATUS_FINISH = 21;//完成状态。怎样才算完成：上下班卡都打了。
    public static final int CLOCKIN_STATUS_FINISH_LATE = 22;//迟到的状态。怎样才算迟到：上下班卡都打了；上班卡迟到了，并且下班卡没有早退，是正常时间打的。
    public static final int CLOCKIN_STATUS_FINISH_EARLY = 23;//早退的状态。怎样才算早退：上下班卡都打了；下班卡早退了，并且上班卡没有迟到，是正常时间打的。

    /**
     * Address text for while the location is still pending; CLOCKIN_ADDRESS_ERR is the text for a
     * failed lookup.
     */
    public static final String CLOCKIN_ADDRESS_TIPS = "定位中...";
    public static final String CLOCKIN_ADDRESS_ERR = "定位失败！";

    private String address;
    private String employeeName;
    private String pict1;
    /**
     * 上下班：{@link #TO_WORK}、{@link #OFF_WORK}。
     */
    private int settingCardType;
    private String settingShiftsName;
    /**
     * Times are kept as server strings, and nothing here parses or compares them.
     */
    private String createTime;
    private String fid;
    private String settingCardTypeName;
    private String standardTime;

    /**
     * Starts at 0, the value of CLOCKIN_STATUS_NO, until setStatus is called.
     */
    private int status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getPict1() {
        return pict1;
    }

    public void setPict1(String pict1) {
        this.pict1 = pict1;
    }

    public int getSettingCardType() {
        return settingCardType;
    }

    public void setSettingCardType(int settingCardType) {
        this.settingCardType = settingCardType;
    }

    public String getSettingShiftsName() {
        return settingShiftsName;
    }

    public void setSettingShiftsName(String settingShiftsName) {
        this.settingShiftsName = settingShiftsName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(String standardTime) {
        this.standardTime = standardTime;
    }

    /**
     * Copies field by field into a new record without calling super.clone, so no Cloneable check
     * applies; standardTime, settingCardTypeName and status are not copied and stay null or 0 in
     * the copy.
     */
    @Override
    public ClockInRecordBean clone() {
        ClockInRecordBean recordBean = new ClockInRecordBean();
        recordBean.address = this.address;
        recordBean.createTime = this.createTime;
        recordBean.employeeName = this.employeeName;
        recordBean.fid = this.fid;
        recordBean.pict1 = this.pict1;
        recordBean.settingCardType = this.settingCardType;
        recordBean.settingShiftsName = this.settingShiftsName;
        return recordBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSettingCardTypeName() {
        return settingCardTypeName;
    }

    public void setSettingCardTypeName(String settingCardTypeName) {
        this.settingCardTypeName = settingCardTypeName;
    }
}

/*
 * Clock-in result for a patrol point: the time as a date-time string, the employee who clocked in,
 * and the photo address.
 */
package cn.galdetix.amain.yicommunity.main.patrol.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 巡更打卡的结果。
 */
public class ClockInBean extends BaseDataBean {
    private String cardTime;         //打卡时间 yyyy-MM-dd HH:mm:ss
    private String cardEmployeeName; //打卡人
    private String cardImgsrc;       //打卡照片地址

    public String getCardTime() {
        return cardTime;
    }

    public String getCardEmployeeName() {
        return cardEmployeeName;
    }

    public String getCardImgsrc() {
        return cardImgsrc;
    }
}

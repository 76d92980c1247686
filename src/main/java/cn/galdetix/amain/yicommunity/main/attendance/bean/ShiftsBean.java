/*
 * The reply to fetching shifts for clocking in. list holds one DataBean per shift, with its times
 * as formatted strings, whether the current time has reached it, and the clock-in records already
 * made for it. No field has a default, so each list is null when the reply leaves it out.
 */
package cn.galdetix.amain.yicommunity.main.attendance.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 打卡获取排班：the shifts of today with the punches already made in each.
 */
public class ShiftsBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String name;            //班次名称
        private String fid;             //班次主键
        private String workTime;        //上班时间 yyyy-MM-dd HH:mm
        private String closingTime;     //下班时间 yyyy-MM-dd HH:mm
        private String closingEndTime;  //下班打卡截止时间 yyyy-MM-dd HH:mm
        private boolean over;           //当前时间已到该班次
        /**
         * The punches recorded so far for this shift; it can be null or empty before the first
         * one.
         */
        private List<ClockInRecordBean> settingCardEmployeeVos; //该班次已有的打卡记录

        public String getName() {
            return name;
        }

        public String getFid() {
            return fid;
        }

        public String getWorkTime() {
            return workTime;
        }

        public String getClosingTime() {
            return closingTime;
        }

        public String getClosingEndTime() {
            return closingEndTime;
        }

        public boolean isOver() {
            return over;
        }

        public List<ClockInRecordBean> getSettingCardEmployeeVos() {
            return settingCardEmployeeVos;
        }
    }
}

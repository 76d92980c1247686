/*
 * The reply to a clock-in; createTime is the recorded punch time in milliseconds.
 */
package cn.galdetix.amain.yicommunity.main.attendance.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 考勤打卡的结果。
 */
public class ClockInBean extends BaseDataBean {
    private long createTime; //打卡时间，毫秒

    public long getCreateTime() {
        return createTime;
    }
}

/*
 * Holds the endpoint URLs for the attendance screens, each built by appending a path to the shared
 * base URL; as interface fields they are implicitly public static final constants.
 */
package cn.galdetix.amain.yicommunity.main.attendance.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface AttendanceService {
    /**
     * Every URL below is prefixed with this base.
     */
    String BASE_USER = Constants.BASE_URL;
    //考勤列表
    String requestAttendanceList = BASE_USER + "/attendance/attendanceList";
    //考勤打卡统计列表
    String requestClockInStatistics = BASE_USER + "/attendanceCard/attendanceCardList";
    //考勤打卡记录列表
    String requestClockInRecord = BASE_USER + "/settingCardEmployee/getSettingCardEmployeeListByParams";
    //打卡获取排班
    String requestShifts = BASE_USER + "/settingCardEmployee/settingShifts";
    //考勤打卡详情
    String requestClockInDetail = BASE_USER + "/settingCardEmployee/settingCardEmployee";
    //考勤打卡
    String requestClockIn = BASE_USER + "/settingCardEmployee/create";

}

/*
 * Collects the addresses of the patrol endpoints as string constants, each formed by appending a
 * fixed path to one shared base address.
 */
package cn.galdetix.amain.yicommunity.main.patrol.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface PatrolService {

    /**
     * Every endpoint below is built from this value, so changing the base address in Constants
     * moves all seven patrol paths at once.
     */
    public static final String BASE_USER = Constants.BASE_URL;

    /**
     * 请求该用户当前周所在单元的巡更路线列表。
     */
    public static final String requestRouteList = BASE_USER + "/patrol/route";

    /**
     * 请求对应路线下的巡检点列表
     */
    public static final String requestPointList = BASE_USER + "/patrol/pointList";

    /**
     * 请求对应巡检点的详情
     */
    public static final String requestPoint = BASE_USER + "/patrol/point";

    /**
     * 扫描巡检点进行打卡
     */
    public static final String requestClockIn = BASE_USER + "/patrol/card";

    /**
     * 巡检记录列表
     */
    public static final String requestClockInRecord = BASE_USER + "/patrol/record";

    /**
     * 巡检点相关的记录
     * 个人自己对应点
     */
    public static final String requestPointRecord = BASE_USER + "/patrol/records";

    /**
     * 巡检统计
     */
    public static final String requestClockInStatistics = BASE_USER + "/patrol/statistics";

}

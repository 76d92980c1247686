/*
 * Holds the management center's endpoint URLs as interface constants. The menu and password
 * endpoints are built on Constants.BASE_URL, and the repair, complaint and alarm ones on
 * BASE_USER.
 */
package cn.galdetix.amain.yicommunity.main.manage.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface ManageCenterService {
    /**
     * Each list constant below is the same string as its delete constant, so both resolve to one
     * resource path.
     */
    String BASE_USER = "https://service.example/ysq";

    //string-管理中心菜单列表
    String requestManageIndex = Constants.BASE_URL + "/main/manageIndex";

    //string-修改登录密码
    String requestPasswordChange = Constants.BASE_URL + "/user/updatePassword";

    //string-宜客报修列表
    String requestRepairList = BASE_USER + "/api/ygj/v2/property/repair";

    //string-宜客报修删除
    String requestRepairDelete = BASE_USER + "/api/ygj/v2/property/repair";

    //string-投诉建议列表
    String requestComplainList = BASE_USER + "/api/ygj/v2/property/complaint";

    //string-投诉建议删除
    String requestComplainDelete = BASE_USER + "/api/ygj/v2/property/complaint";

    //string-智能家居列表
    String requestDeviceAlarmList = BASE_USER + "/api/ygj/v2/smarthome/alarm";

    //string-智能家居删除
    String requestDeviceAlarmDelete = BASE_USER + "/api/ygj/v2/smarthome/alarm";

}

/*
 * Endpoint URL constants for the message screens, each built by appending a path to the shared
 * base URL from Constants. Interface fields are implicitly public static final. The read and
 * delete constants hold the identical URL.
 */
package cn.galdetix.amain.yicommunity.main.message.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface MessageService {
    String BASE_USER = Constants.BASE_URL_YSQ;
    //管家消息首页
    String requestMessageIndex = BASE_USER + "/api/ygj/v2/msg/index";
    //消息已读
    String requestMessageRead = BASE_USER + "/api/ygj/v2/msg";
    //删除消息
    String requestMessageDelete = BASE_USER + "/api/ygj/v2/msg";
    //消息列表
    String requestMessageList = BASE_USER + "/api/ygj/v2/msg/list";
    //设备在线详情
    String requestDeviceOnlineDetail = BASE_USER + "/api/ygj/v2/msg/device/offline/detail";
    //设备报警详情
    String requestDeviceAlarmDetail = BASE_USER + "/api/ygj/v2/msg/device/alarm/detail";
    //设备停车缴费详情
    String requestParkCardBillDetail = BASE_USER + "/api/ygj/v2/msg/park/card/bill/detail";
}

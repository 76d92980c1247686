/*
 * Collects the server addresses for property requests as constants built on
 * Constants.BASE_URL_YSQ. Interface fields are implicitly public static final, so screens read
 * them directly, for example PropertyService.requestReleaseDetail.
 */
package cn.galdetix.amain.yicommunity.main.propery.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface PropertyService {
    String BASE_USER = Constants.BASE_URL_YSQ;
    String requestReleaseList = BASE_USER + "/api/ygj/v2/property/release";//发布物业帖子检查
    String requestReleaseDetail = BASE_USER + "/api/ygj/v2/property/release/detail";//发布物业帖子检查
    /**
     * Uses the same path as requestReleaseList and requestReleaseDelete; only the request method
     * the caller picks can tell them apart. The fragment sends approvals with postRequest and
     * detail lookups with getRequest.
     */
    String requestReleaseApprove = BASE_USER + "/api/ygj/v2/property/release";//发布物业帖子检查
    String requestReleaseDelete = BASE_USER + "/api/ygj/v2/property/release";//删除物业帖子
    String requestRepairDetail = BASE_USER + "/api/ygj/v2/property/repair/detail";//物业报修详情
    String requestRepairReply = BASE_USER + "/api/ygj/v2/property/repair/reply";//物业报修回复
    String requestComplainDetail = BASE_USER + "/api/ygj/v2/property/complaint/detail";//物业投诉详情
    String requestComplainReply = BASE_USER + "/api/ygj/v2/property/complaint/reply";//物业投诉回复
    String requestAlarmDetail = BASE_USER + "/api/ygj/v2/smarthome/alarm/detail";//安防告警详情
    String requestAlarmReply = BASE_USER + "/api/ygj/v2/smarthome/alarm/reply";//安防告警回复
    String requestParkCardDetail = BASE_USER + "/api/ygj/v2/park/card/detail";//停车卡详情
    String requestParkCardApprove = BASE_USER + "/api/ygj/v2/park/card";//停车卡审核
}

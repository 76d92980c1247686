/*
 * Holds the endpoint URLs for household and property lookups as interface constants. Each one is
 * Constants.BASE_URL_YSQ with a fixed path appended. The list, delete and examine constants are
 * the same string, so what a call does depends on how it is sent; the review screen, for instance,
 * posts to the examine one.
 */
package cn.galdetix.amain.yicommunity.main.household.model;

import cn.galdetix.amain.yicommunity.common.Constants;

/**
 * 业主接口请求封装
 */
public interface HouseholdService {
    /**
     * Interface fields are implicitly public static final, so every URL below is fixed when this
     * interface is first initialised.
     */
    String BASE_USER = Constants.BASE_URL_YSQ;

    /**
     * 获取业主列表
     */
    String requestHouseholdList = BASE_USER + "/api/ygj/v2/property/inhabitant";

    /**
     * 获取某个具体业主的详情
     */
    String requestHouseholdDetail = BASE_USER + "/api/ygj/v2/property/inhabitant/detail";

    /**
     * 删除某个具体业主
     */
    String requestHouseholdDelete = BASE_USER + "/api/ygj/v2/property/inhabitant";

    /**
     * 审核某个具体业主
     */
    String requestHouseholdExamine = BASE_USER + "/api/ygj/v2/property/inhabitant";

    /**
     * 获取楼栋列表
     */
    String requestBuildingList = BASE_USER + "/api/ygj/v2/property/building";

    /**
     * 获取单元列表
     */
    String requestUnitList = BASE_USER + "/api/ygj/v2/property/unit";

    /**
     * 获取楼层列表
     */
    String requestFloorList = BASE_USER + "/api/ygj/v2/property/floor";

    /**
     * 获取房号列表
     */
    String requestRoomList = BASE_USER + "/api/ygj/v2/property/house";
}

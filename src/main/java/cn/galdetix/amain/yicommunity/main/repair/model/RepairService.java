/*
 * Holds the repair endpoint URLs as interface constants. Each one appends a path to the base
 * address taken from ReportService, so repair and report calls always go to the same host.
 */
package cn.galdetix.amain.yicommunity.main.repair.model;

import cn.galdetix.amain.yicommunity.main.report.model.ReportService;

public interface RepairService {

    String BASE_USER = ReportService.BASE_USER;

    //获取维修列表
    String requestRepairList = BASE_USER + "/api/ygj/v2/report/repairApplyApi/getRepairApplyList";
    //添加维修申请
    String requestRepairAdd = BASE_USER + "/api/ygj/v2/report/repairApplyApi/add";
    //获取维修申请详情
    String requestRepairDetail = BASE_USER + "/api/ygj/v2/report/repairApplyApi/getRepairApplyByFid";
    //获取维修类型列表
    String requestRepairTypeList = BASE_USER + "/api/ygj/v2/report/repairApplyApi/getRepairTypeList";
}

/*
 * Holds the endpoint URLs as interface constants, which Java makes public, static and final. Each
 * URL is a base string followed by an API path. The material endpoints hang off the fixed
 * BASE_USER_MATERIAL host. The report, message and work-sheet endpoints hang off BASE_USER, which
 * is taken from Constants.BASE_URL_REPORT, so changing that one value moves all of them together.
 */
package cn.galdetix.amain.yicommunity.main.report.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface ReportService {

    /**
     * 物料接口域名
     */
    String BASE_USER_MATERIAL = "https://m.supply-host.example/material";

    /**
     * These three apply-form endpoints use the equipment path segment, while the list, material
     * and type endpoints below use the material segment.
     */
    String requestMaterialApplyCancel = BASE_USER_MATERIAL + "/api/ygj/v2/equipment/applyForm/delete";

    String requestMaterialApply = BASE_USER_MATERIAL + "/api/ygj/v2/equipment/applyForm/create";

    String requestMaterialApplyList = BASE_USER_MATERIAL + "/api/ygj/v2/equipment/applyForm/detail";

    /**
     * 物料申请列表
     */
    String requestMaterialApplyLists = BASE_USER_MATERIAL + "/api/ygj/v2/material/applyForm/list";

    /**
     * 物料列表
     */
    String requestMaterialList = BASE_USER_MATERIAL + "/api/ygj/v2/material/material/list";

    /**
     * 物料类型列表
     */
    String requestMaterialTypeList = BASE_USER_MATERIAL + "/api/ygj/v2/material/type/list";

    /**
     * 异常反馈接口域名
     */
    String BASE_USER = Constants.BASE_URL_REPORT;

    /**
     * 消息接口
     */
    String BASE_USER_MSG = BASE_USER;
    /**
     * BASE_USER_MSG is the same value as BASE_USER, so message calls go to the report host unless
     * BASE_USER_MSG alone is reassigned.
     */
    String requestReportMessageList = BASE_USER_MSG + "/api/ygj/v2/report/msgApi/msgPageList";
    String requestReportMessageRead = BASE_USER_MSG + "/api/ygj/v2/report/msgApi/updateMsg";

    String requestReportList = BASE_USER + "/api/ygj/v2/report/reportApi/getReportList";
    String requestReportDetail = BASE_USER + "/api/ygj/v2/report/reportApi/getReportByFid";
    /**
     * Report state updates use reportApi; the work-sheet update further down also ends in
     * updateState but sits under workSheetsApi.
     */
    String requestReportUpdateState = BASE_USER + "/api/ygj/v2/report/reportApi/updateState";

    /**
     * The back, cancel and over submissions below each pair with a read endpoint of the matching
     * name.
     */
    String requestWorkSheetBack = BASE_USER + "/api/ygj/v2/report/workSheetsApi/addApplicationBack";
    String requestWorkSheetCancel = BASE_USER + "/api/ygj/v2/report/workSheetsApi/addApplicationCancel";
    String requestWorkSheetOver = BASE_USER + "/api/ygj/v2/report/workSheetsApi/addApplicationOver";

    String requestWorkSheetBackDetail = BASE_USER + "/api/ygj/v2/report/workSheetsApi/getWorkSheetApplicationBack";
    String requestWorkSheetCancelDetail = BASE_USER + "/api/ygj/v2/report/workSheetsApi/getWorkSheetApplicationCancel";
    String requestWorkSheetOverDetail = BASE_USER + "/api/ygj/v2/report/workSheetsApi/getWorkSheetApplicationOver";

    String requestWorkSheetDetail = BASE_USER + "/api/ygj/v2/report/workSheetsApi/getWorkSheetByFid";
    /**
     * A work sheet can be fetched by its own fid or by the fid of the report it came from.
     */
    String requestWorkSheetDetailByReportFid = BASE_USER + "/api/ygj/v2/report/workSheetsApi/getWorkSheetByReportFid";

    /**
     * 工单列表
     */
    String requestWorkSheetList = BASE_USER + "/api/ygj/v2/report/workSheetsApi/getWorkSheetByWorkAccountFid";
    String requestWorkSheetsUpdateState = BASE_USER + "/api/ygj/v2/report/workSheetsApi/updateState";
    String requestWorkSheetDistribute = BASE_USER + "/api/ygj/v2/report/workSheetsApi/workSheetDistribute";
    String requestEmpListByDeptForReport = BASE_USER + "/api/ygj/v2/report/emp/getEmpListByDepotFid";
}

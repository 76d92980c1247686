/*
 * Holds the request paths for the inspection problem features, all built on the same BASE_USER
 * prefix so they follow whatever host ReportService defines.
 */
package cn.galdetix.amain.yicommunity.main.check.model;

import cn.galdetix.amain.yicommunity.main.report.model.ReportService;

public interface CheckService {
    /**
     * Reusing ReportService's prefix means that changing it there moves every path in this
     * interface too.
     */
    String BASE_USER = ReportService.BASE_USER;

    //根据巡检任务ID获取巡检问题列表
    String requestCheckProblemList = BASE_USER + "/api/ygj/v2/report/checkApplyApi/getCheckApplyByCheckTaskFid";

    //根据用户ID获取巡检问题列表
    String requestCheckProblemListByAccountId = BASE_USER + "/api/ygj/v2/report/checkApplyApi/getCheckApplyList";

    //上报新巡检问题
    String requestCheckProblemAdd = BASE_USER + "/api/ygj/v2/report/checkApplyApi/add";

    //巡检问题详情
    String requestCheckProblemDetail = BASE_USER + "/api/ygj/v2/report/checkApplyApi/getCheckApplyByFid";

    //提报位置--区域类型
    String requestCheckProblemAreaTypeList = BASE_USER + "/api/ygj/v2/report/checkApplyApi/getAreaList";

    //提报位置--位置
    String requestCheckProblemPositionList = BASE_USER + "/api/ygj/v2/report/checkApplyApi/getPositionList";
}

/*
 * Holds the endpoint strings for task, responsibility, house and quality-scoring requests, each
 * formed by appending a path to one of two base URLs. Interface fields are implicitly public
 * static final, so any class can read them as ManagementService constants.
 */
package cn.galdetix.amain.yicommunity.main.quality;

import cn.galdetix.amain.yicommunity.main.check.model.CheckService;

public interface ManagementService {

    String QUALITY_URL = "https://m.community.example/quality";
    String INSPECTION_URL = "https://m.community.example/check";
    /**
     * Entries built only from literals are compile-time constants, which Java inlines into calling
     * classes, so changing one means recompiling those callers.
     */
    String taskMsgDel_url = INSPECTION_URL + "/api/v1/task/deleteMsg";
    String taskDelete_url = INSPECTION_URL + "/api/v1/task/delete";
    String taskSubmit_url_ = INSPECTION_URL + "/api/v1/task/submit";
    String taskMsgList_url = INSPECTION_URL + "/api/v1/task/msgList";
    String taskAddOrUpdate_url = INSPECTION_URL + "/api/v1/task/addOrUpdate";
    String taskList_url = INSPECTION_URL + "/api/v1/task/list";
    String taskInfo_url = INSPECTION_URL + "/api/v1/task/info";
    String taskBegin_url = INSPECTION_URL + "/api/v1/task/begin";
    String responsibilityList_url = INSPECTION_URL + "/api/v1/responsibility/list";
    String requestCheckHouseInfo = INSPECTION_URL + "/api/v1/house/info";
    String requestQualityMsgList = QUALITY_URL + "/list";
    String requestQualityMsgDel = QUALITY_URL + "/list";
    String requestInspectionCriteria = QUALITY_URL + "/inspectionCriteria";
    String requestInspectionTasks = QUALITY_URL + "/inspectionTasks";
    String requestInspectionCriteriaDetail = QUALITY_URL + "/queryInspectionCriteria";
    String requestScore = QUALITY_URL + "/score";
    String submissionInspect_url = QUALITY_URL + "/submissionInspect";


    /**
     * These two reuse CheckService's values instead of building their own path, so they follow
     * whatever CheckService defines.
     */
    String getCheckApplyList_url = CheckService.requestCheckProblemList;
    String getCheckApplyListByAccountId_url = CheckService.requestCheckProblemListByAccountId;
}

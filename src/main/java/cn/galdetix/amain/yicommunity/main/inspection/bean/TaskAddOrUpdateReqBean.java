/*
 * Request used both to create and to edit an inspection task, with action choosing the mode.
 * Callers set action first, then the fields that mode needs: companyCode and communityCode for
 * add, fid for edit. Multi-value fields are single hyphen-joined strings rather than lists, so
 * callers must join ids or codes themselves. All fields stay null until set.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 添加或更新巡检任务.
 * </pre>
 */

public class TaskAddOrUpdateReqBean extends BaseRequestBean<TaskAddOrUpdateReqBean.BusinessParamsBean> {

    /**
     * Creating the holder here means a caller can go straight to the setters after construction.
     */
    public TaskAddOrUpdateReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        /**
         * Plain String, not an enum, so the bean itself does not restrict the value to add or
         * edit.
         */
        private String action;                  // 动作[add:添加;edit:编辑].
        private String fid;                     // 巡检任务标记唯一标识（add时该值为null,edit:必填）.
        private String companyCode;             // 企业代号（add，该值必填）.
        private String communityCode;           // 小区代号（add，该值必填）.
        private String taskName;                // 标题.
        /**
         * Start and end times are plain strings. Nothing here parses or compares them, so their
         * format and order are up to the caller.
         */
        private String startTime;               // 任务开始时间.
        private String endTime;                 // 任务结束时间.
        private String responsibilityFid;       // 巡检人员所在部门标识.
        /**
         * Hyphen-joined ids, for example three inspectors as "p1-p2-p3". A single inspector is
         * just "p1", with no hyphen.
         */
        private String checkPersons;            // 巡检人员（格式：id-id-id）.
        /**
         * With checkPersons set to "p1-p2-p3", mainPerson would be one id such as "p2". The bean
         * does not check membership, so the caller must keep the two consistent.
         */
        private String mainPerson;              // 主要负责人（必须为巡检人员之一）.
        /**
         * Uses the same hyphen format, for example two buildings as "b1-b2"; unitCodes below uses
         * it too.
         */
        private String buildingCodes;           // 楼栋代号列表（格式：code-code-code）.
        private String unitCodes;               // 单元代号列表（格式：code-code-code）.
        private String content;                 // 内容.
        private String menuCode;                // 权限代号.
        private String taskNumber;              // 巡检任务编号.

        /**
         * The only numeric field. It is boxed so that an unset type is null rather than 0, which
         * would read as daily inspection.
         */
        private Integer checkType;              // 巡检类型（字典表：YICOMMUNITY_CHECK_TYPE） 0:日常巡检1：临时巡检 2:节假日巡检.

        /**
         * Getters and setters return and store values unchanged, so every format rule above rests
         * on the caller.
         */
        public Integer getCheckType() {
            return checkType;
        }

        public void setCheckType(Integer checkType) {
            this.checkType = checkType;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getResponsibilityFid() {
            return responsibilityFid;
        }

        public void setResponsibilityFid(String responsibilityFid) {
            this.responsibilityFid = responsibilityFid;
        }

        public String getCheckPersons() {
            return checkPersons;
        }

        public void setCheckPersons(String checkPersons) {
            this.checkPersons = checkPersons;
        }

        public String getMainPerson() {
            return mainPerson;
        }

        public void setMainPerson(String mainPerson) {
            this.mainPerson = mainPerson;
        }

        public String getBuildingCodes() {
            return buildingCodes;
        }

        public void setBuildingCodes(String buildingCodes) {
            this.buildingCodes = buildingCodes;
        }

        public String getUnitCodes() {
            return unitCodes;
        }

        public void setUnitCodes(String unitCodes) {
            this.unitCodes = unitCodes;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getTaskNumber() {
            return taskNumber;
        }

        public void setTaskNumber(String taskNumber) {
            this.taskNumber = taskNumber;
        }
    }
}

/*
 * Wraps the inspection task list as a data bean whose only field is a list of per-task items. Each
 * item carries the task's inspectFid, scoring table name and fid, responsibilityEmpFid and
 * responsibilityEmpName, start and end times, two counts and a state, with no logic beyond getters
 * and setters.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 质优检查任务列表
 */
public class InspectionTasksRespBean extends BaseDataBean {

    /**
     * Not initialised, so the getter returns null until a setter runs; check for null before
     * iterating.
     */
    private List<InspectionTasksResponesBeansBean> inspectionTasksResponesBeans;

    public List<InspectionTasksResponesBeansBean> getInspectionTasksResponesBeans() {
        return inspectionTasksResponesBeans;
    }

    public void setInspectionTasksResponesBeans(List<InspectionTasksResponesBeansBean> inspectionTasksResponesBeans) {
        this.inspectionTasksResponesBeans = inspectionTasksResponesBeans;
    }

    /**
     * Most fields match InspectionCriteriaRespBean's, but the start time is inspectStartTime here
     * and inspectionStartTime there, and only this item has responsibilityEmpFid, so copying
     * between the two needs explicit mapping.
     */
    public static class InspectionTasksResponesBeansBean {
        private String inspectFid;
        private String scoringTableName;
        private String scoringTableFid;
        private String responsibilityEmpFid;
        private String responsibilityEmpName;
        private String inspectStartTime;
        private String inspectEndTime;
        /**
         * Counts and state are Integer and stay null when unset, so compare or unbox them only
         * after a null check.
         */
        private Integer inspectionCriteriaNum;
        private Integer ScInspectionCriteriaNum;
        private Integer state;

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getInspectionCriteriaNum() {
            return inspectionCriteriaNum;
        }

        public void setInspectionCriteriaNum(Integer inspectionCriteriaNum) {
            this.inspectionCriteriaNum = inspectionCriteriaNum;
        }

        public Integer getScInspectionCriteriaNum() {
            return ScInspectionCriteriaNum;
        }

        /**
         * The field starts with a capital S and the parameter with a lower-case s, so they differ
         * and the assignment needs no this.
         */
        public void setScInspectionCriteriaNum(Integer scInspectionCriteriaNum) {
            ScInspectionCriteriaNum = scInspectionCriteriaNum;
        }

        public String getInspectFid() {
            return inspectFid;
        }

        public void setInspectFid(String inspectFid) {
            this.inspectFid = inspectFid;
        }

        public String getScoringTableName() {
            return scoringTableName;
        }

        public void setScoringTableName(String scoringTableName) {
            this.scoringTableName = scoringTableName;
        }

        public String getScoringTableFid() {
            return scoringTableFid;
        }

        public void setScoringTableFid(String scoringTableFid) {
            this.scoringTableFid = scoringTableFid;
        }

        public String getResponsibilityEmpFid() {
            return responsibilityEmpFid;
        }

        public void setResponsibilityEmpFid(String responsibilityEmpFid) {
            this.responsibilityEmpFid = responsibilityEmpFid;
        }

        public String getResponsibilityEmpName() {
            return responsibilityEmpName;
        }

        public void setResponsibilityEmpName(String responsibilityEmpName) {
            this.responsibilityEmpName = responsibilityEmpName;
        }

        public String getInspectStartTime() {
            return inspectStartTime;
        }

        /**
         * Times are kept as strings exactly as set; no parsing or format check happens here.
         */
        public void setInspectStartTime(String inspectStartTime) {
            this.inspectStartTime = inspectStartTime;
        }

        public String getInspectEndTime() {
            return inspectEndTime;
        }

        public void setInspectEndTime(String inspectEndTime) {
            this.inspectEndTime = inspectEndTime;
        }
    }
}

/*
 * Response for the inspection task list, with one row per task holding its id, community, name,
 * creation, start and end time strings, and a numeric status.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 查验任务列表.
 */
public class TaskListRespBean extends BaseDataBean {

    /**
     * No default is assigned, so this is null unless the response fills it, and callers must check
     * before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String fid;
        private String communityCode;
        private String taskName;
        private String createTime;
        private String startTime;
        private String endTime;
        /**
         * This is a boxed Integer, so an absent status reads as null, and unboxing it into an int
         * would throw NullPointerException.
         */
        private Integer taskStatus;//0待查验 1查验中 2待整改 3待审核 4验收通过

        public String getFid() {
            return fid;
        }

        /**
         * Only fid and communityCode have setters; the other fields can only be read once filled.
         */
        public void setFid(String fid) {
            this.fid = fid;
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

        public String getCreateTime() {
            return createTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getTaskStatus() {
            return taskStatus;
        }
    }
}

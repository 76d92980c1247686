/*
 * Holds the detail of one inspection task, with the task under a task key. TaskBean gathers the
 * company, community, responsible party, check type, buildings as AttributeBean entries, units as
 * UnitBean entries, the main and other inspectors, planned and actual times, content and status,
 * all read through getters only. The boxed Integer fields stay null when unset, so callers must
 * check them before unboxing.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 查验任务详情: {task:{...}}.
 */
public class TaskInfoRespBean extends BaseDataBean {

    private TaskBean task;

    public TaskBean getTask() {
        return task;
    }

    public static class TaskBean {
        private String fid;
        private String companyName;
        private String companyCode;
        private String communityName;
        private String communityCode;
        private String taskName;
        private String taskNumber;
        private String responsibilityName;
        private String responsibilityFid;
        /**
         * Boxed, so a missing type is null rather than 0, which would mean 户内.
         */
        private Integer checkType;//0户内 1公区
        private List<AttributeBean> buildings;
        private List<UnitBean> units;
        private String mainPerson;
        private String mainPersonFid;
        /**
         * Names and ids each come as a single comma-separated string, not a list; nothing here
         * splits them or pairs them up.
         */
        private String checkPersons;//逗号分隔
        private String checkPersonsFid;//逗号分隔
        private String startTime;
        private String endTime;
        private String actualStartTime;
        private String actualEndTime;
        private String content;
        /**
         * Boxed like checkType, so an unset status is null rather than 0 (待查验); unboxing it
         * without a check throws NullPointerException.
         */
        private Integer taskStatus;//0待查验 1查验中 2待整改 3待审核 4验收通过

        public String getFid() {
            return fid;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskNumber() {
            return taskNumber;
        }

        public String getResponsibilityName() {
            return responsibilityName;
        }

        public String getResponsibilityFid() {
            return responsibilityFid;
        }

        public Integer getCheckType() {
            return checkType;
        }

        public List<AttributeBean> getBuildings() {
            return buildings;
        }

        public List<UnitBean> getUnits() {
            return units;
        }

        public String getMainPerson() {
            return mainPerson;
        }

        public String getMainPersonFid() {
            return mainPersonFid;
        }

        public String getCheckPersons() {
            return checkPersons;
        }

        public String getCheckPersonsFid() {
            return checkPersonsFid;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getActualStartTime() {
            return actualStartTime;
        }

        public String getActualEndTime() {
            return actualEndTime;
        }

        public String getContent() {
            return content;
        }

        public Integer getTaskStatus() {
            return taskStatus;
        }

        /**
         * A unit row with a name, id, its own code and the code of its building, kept as separate
         * strings.
         */
        public static class UnitBean {
            private String name;
            private String fid;
            private String code;//如 "B1-U2"
            /**
             * Ties the unit to a building by code. The buildings are held as AttributeBean
             * entries, and nothing here checks that a matching building exists.
             */
            private String buildCode;

            public String getName() {
                return name;
            }

            public String getFid() {
                return fid;
            }

            public String getCode() {
                return code;
            }

            public String getBuildCode() {
                return buildCode;
            }
        }
    }
}

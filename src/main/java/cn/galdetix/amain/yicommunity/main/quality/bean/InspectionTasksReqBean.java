/*
 * Request for the quality-inspection task list. The constructor installs an empty
 * BusinessParamsBean, and the caller fills the employee, state filter, menu code, community and
 * time range through its setters. Each field stays null until it is set.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 品质检验任务列表
 */
public class InspectionTasksReqBean extends BaseRequestBean<InspectionTasksReqBean.BusinessParamsBean> {

    public InspectionTasksReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String empFid;
        /**
         * A String, not an int, so a null value can mean "all states". For example, "1" asks for
         * tasks in progress only.
         */
        private String state;          //"0"未开始 "1"进行中 "2"已提交 "3"已结束，null为全部
        private String menuCode;
        private String communityCode;
        /**
         * startTime and endTime are passed as raw strings and not parsed or checked here.
         */
        private String startTime;
        private String endTime;

        public void setEmpFid(String empFid) {
            this.empFid = empFid;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}

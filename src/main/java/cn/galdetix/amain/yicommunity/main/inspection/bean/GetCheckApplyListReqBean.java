/*
 * Builds the request for the inspection problem list of one check task. The constructor installs
 * an empty params object, and callers set filters such as community, task, area, time range and
 * state through setters. Each filter left unset stays null. The Integer fields are boxed, so an
 * unset area or state stays null instead of 0.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 查验问题列表（按查验任务）.
 * </pre>
 */

public class GetCheckApplyListReqBean extends BaseRequestBean<GetCheckApplyListReqBean.BusinessParamsBean> {

    /**
     * Creates the params at construction, so setters can be called on them right away.
     */
    public GetCheckApplyListReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String menuCode;        // 权限代号.
        private String communityCode;   // 小区代号.
        /**
         * Per its note, this is left null for an administrator.
         */
        private String memberFid;       // 上报人，管理员为 null.
        private String checkTaskFid;    // 查验任务.
        private Integer areaType;       // 分区.
        /**
         * Start and end times are plain strings; no format is checked here.
         */
        private String startTime;
        private String endTime;
        private Integer state;          // 处理状态.

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public void setCheckTaskFid(String checkTaskFid) {
            this.checkTaskFid = checkTaskFid;
        }

        public void setAreaType(Integer areaType) {
            this.areaType = areaType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setState(Integer state) {
            this.state = state;
        }
    }
}

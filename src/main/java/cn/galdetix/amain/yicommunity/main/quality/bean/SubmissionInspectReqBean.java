/*
 * Builds the request that submits an inspection: community code, menu code, inspectFid and
 * submissionEmpFid, held in a BusinessParamsBean that the constructor installs.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 提交复检/评分
 */
public class SubmissionInspectReqBean extends BaseRequestBean<SubmissionInspectReqBean.BusinessParamsBean> {

    /**
     * Each request starts with its own empty params object, so callers set fields directly and
     * unset ones stay null.
     */
    public SubmissionInspectReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {

        private String communityCode;
        private String menuCode;
        private String inspectFid;
        /**
         * submissionEmpFid is the only field here not shared with the other quality request beans.
         */
        private String submissionEmpFid;

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getInspectFid() {
            return inspectFid;
        }

        public void setInspectFid(String inspectFid) {
            this.inspectFid = inspectFid;
        }

        public String getSubmissionEmpFid() {
            return submissionEmpFid;
        }

        public void setSubmissionEmpFid(String submissionEmpFid) {
            this.submissionEmpFid = submissionEmpFid;
        }
    }
}

/*
 * The reply for one worksheet application view: cancel, reassign or close. Only the list for the
 * requested type is filled and the other two stay null, so callers read the list that matches
 * their request. Each ApplicationBean holds the applicant and creation time, the reason, the
 * proposal and remarks, and the audit result with its auditor, time and reason. Times stay
 * unparsed strings, for StringUtils to trim for display.
 */
package cn.galdetix.amain.yicommunity.main.basedetail.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 工单销单 / 重派 / 结单申请详情. Only the list of the asked application type is filled.
 */
public class WorkSheetOrderDetailBean extends BaseDataBean {

    private List<ApplicationBean> applicationCancel;
    private List<ApplicationBean> applicationBack;
    private List<ApplicationBean> applicationOver;

    public List<ApplicationBean> getApplicationCancel() {
        return applicationCancel;
    }

    public List<ApplicationBean> getApplicationBack() {
        return applicationBack;
    }

    public List<ApplicationBean> getApplicationOver() {
        return applicationOver;
    }

    public static class ApplicationBean {
        private int state;//1待审核 2审核不通过 3审核通过
        private String applicantName;
        private String createTime;
        private String reason;
        private String proposal;
        private String remarks;
        private String auditor;
        private String auditTime;
        private String auditReason;
        /**
         * Images attached to a cancel application; overImgStrs holds those for a close
         * application.
         */
        private List<String> cancelImgStrs;
        private List<String> overImgStrs;

        public int getState() {
            return state;
        }

        public String getApplicantName() {
            return applicantName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReason() {
            return reason;
        }

        public String getProposal() {
            return proposal;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getAuditor() {
            return auditor;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getAuditReason() {
            return auditReason;
        }

        public List<String> getCancelImgStrs() {
            return cancelImgStrs;
        }

        public List<String> getOverImgStrs() {
            return overImgStrs;
        }
    }
}

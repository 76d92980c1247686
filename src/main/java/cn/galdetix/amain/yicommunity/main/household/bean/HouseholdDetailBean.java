/*
 * Holds the detail of one resident authentication application. The outer bean wraps a DataBean
 * under detail with the approval state, applicant, community, house and identity, all read through
 * getters only.
 */
package cn.galdetix.amain.yicommunity.main.household.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 住户认证申请详情。
 */
public class HouseholdDetailBean extends BaseDataBean {

    private DataBean detail;

    public DataBean getDetail() {
        return detail;
    }

    public static class DataBean {
        /**
         * A primitive int, so an unset state reads as 0, the pending value.
         */
        private int approveState;//0 待审核，1 通过，2 不通过
        private String inhabitantName;
        private String communityName;
        private String houseName;
        private String identityName;

        public int getApproveState() {
            return approveState;
        }

        public String getInhabitantName() {
            return inhabitantName;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getIdentityName() {
            return identityName;
        }
    }
}

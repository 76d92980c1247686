/*
 * Holds a list of residents. The outer bean wraps DataBean rows, each with a name, mobile number,
 * community, house, identity, status code, status name and avatar value, all read through getters
 * only.
 */
package cn.galdetix.amain.yicommunity.main.household.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 住户列表。
 */
public class HouseholdsBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String inhabitantName;
        private String mobileNo;
        private String communityName;
        private String houseName;
        private String identityName;
        /**
         * A primitive int, so an unset status reads as 0 rather than the normal value 1;
         * statusName carries the display text separately.
         */
        private int status;//1 正常
        private String statusName;
        /**
         * Returned exactly as held; this code neither loads nor checks it.
         */
        private String headPortrait;

        public String getInhabitantName() {
            return inhabitantName;
        }

        public String getMobileNo() {
            return mobileNo;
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

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }
    }
}

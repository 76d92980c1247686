/*
 * Holds one resident bill's detail from a response. The outer bean wraps a single DetailBean under
 * detail, and DetailBean's fields are only read through getters, since nothing in this code
 * assigns them.
 */
package cn.galdetix.amain.yicommunity.main.bill.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 住户账单详情。
 */
public class PropertyPayDetailBean extends BaseDataBean {

    /**
     * Stays null unless filled from outside, so callers must check it before reading the detail
     * fields.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String communityName;
        private String houseName;
        private String amount;     //金额
        private String statusName;
        private String billName;   //缴费说明
        private String billCode;   //账单编号
        private String createTime;
        /**
         * A primitive, so it reads 0 when no value is set, while the String fields read null.
         */
        private int status;

        public String getCommunityName() {
            return communityName;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getBillName() {
            return billName;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}

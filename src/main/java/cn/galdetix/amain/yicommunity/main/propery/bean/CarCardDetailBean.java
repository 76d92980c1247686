/*
 * Response of a parking-card application or top-up detail; the payload sits in detail and is read
 * through getDetail. DataBean holds the parking lot, plate, card type, applicant, approval state,
 * validity dates and amount charged. Only mobileNo can be changed through this class.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 停车卡申请/充值详情，数据在 detail 下。
 */
public class CarCardDetailBean extends BaseDataBean {

    private DataBean detail;

    public DataBean getDetail() {
        return detail;
    }

    public static class DataBean {
        private String parkPlaceName;       //停车场
        private String cardNo;              //车牌
        private String cardType;
        /**
         * Defaults to 0 when absent, a value outside the 1/2/3 given in the comment.
         */
        private int type;                   //卡类型 1/2/3
        private String name;
        private String mobileNo;
        /**
         * Numeric state: 0 means pending, so an absent value reads as pending. approveStateName
         * carries a separate display text, and this class does not derive it from the number.
         */
        private int approveState;           //0待审核 1通过 2不通过
        private String approveStateName;
        private String startDate;
        private String endDate;
        /**
         * Kept as a String, so no numeric parsing or rounding happens here.
         */
        private String costMoney;           //实收费用

        public String getParkPlaceName() {
            return parkPlaceName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        /**
         * The only setter in DataBean.
         */
        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public int getApproveState() {
            return approveState;
        }

        public String getApproveStateName() {
            return approveStateName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCostMoney() {
            return costMoney;
        }
    }
}

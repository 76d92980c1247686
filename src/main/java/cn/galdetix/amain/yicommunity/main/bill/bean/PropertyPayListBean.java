/*
 * Holds one page of resident bills. The outer bean wraps a list of DataBean rows, and each row's
 * fields are only read through getters.
 */
package cn.galdetix.amain.yicommunity.main.bill.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 住户账单列表。
 */
public class PropertyPayListBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        /**
         * The bill id. PropertyPayListFragment passes it to PropertyPayedDetailFragment when this
         * row is tapped.
         */
        private String fid;
        private String amount;        //金额
        private String communityName;
        private String houseName;
        private String statusName;
        private String createTime;
        /**
         * An unset value reads as 0, which the note beside it puts in the orange case.
         */
        private int status;           //1已缴费 4红色状态 其他橙色

        public String getFid() {
            return fid;
        }

        public String getAmount() {
            return amount;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}

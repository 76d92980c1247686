/*
 * Row list for repair, complaint and alarm records: each row holds an id, a numeric type and
 * status, a ready-made status label, and the title, category, community, house, contact and
 * description texts.
 */
package cn.galdetix.amain.yicommunity.main.manage.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 报修 / 投诉 / 报警列表。
 */
public class ManageListBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String fid;
        private int type;//报修属性：1 私人，2 公共
        private int status;//0 待处理，1 处理完成，2 正在处理
        private String statusName;
        private String title;
        private String repairTypeName;
        private String communityName;
        private String houseName;
        private String contactMan;
        private String contactPhoneNo;
        private String des;
        private String createTime;

        public String getFid() {
            return fid;
        }

        /**
         * This is a primitive int, so a missing type reads as 0, which matches neither listed
         * value 1 nor 2.
         */
        public int getType() {
            return type;
        }

        /**
         * A missing status also reads as 0, the same value as 待处理; statusName carries the display
         * text for whatever status was sent.
         */
        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getTitle() {
            return title;
        }

        public String getRepairTypeName() {
            return repairTypeName;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getContactMan() {
            return contactMan;
        }

        public String getContactPhoneNo() {
            return contactPhoneNo;
        }

        public String getDes() {
            return des;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

/*
 * Detail response shared by repair, complaint and alarm records; the payload sits in detail.
 * DataBean carries the record's title, location names, type labels, contact person, description
 * and status, plus its pictures and a list of RepliesBean entries. Each reply carries its own
 * text, time and pictures.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import java.util.List;

/**
 * 报修/投诉/报警详情，数据在 detail 下。
 */
public class PropertyManageDetailBean extends BaseDataBean {

    private DataBean detail;

    public DataBean getDetail() {
        return detail;
    }

    public static class DataBean {
        private String title;           //报警原因
        private String communityName;
        private String houseName;
        /**
         * The comment ties 1 (in-home) to showing the house name. An absent value reads as 0,
         * which is not 1.
         */
        private int type;               //1=户内，显示房屋
        private String typeName;        //报修属性
        private String repairTypeName;  //报修类型
        private String createTime;
        private String contactMan;
        private String contactPhoneNo;
        private String des;
        /**
         * The codes are not in process order: 2 is "in progress" and 1 is "completed". An absent
         * status reads as 0, meaning pending.
         */
        private int status;             //0待处理 1已完成 2处理中
        private List<PicsBean> pics;
        /**
         * Each reply has its own pictures, separate from the record's own pics list.
         */
        private List<RepliesBean> replies;

        public String getTitle() {
            return title;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getHouseName() {
            return houseName;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getRepairTypeName() {
            return repairTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContactMan() {
            return contactMan;
        }

        public String getContactPhoneNo() {
            return contactPhoneNo;
        }

        /**
         * The only setter in DataBean. Every other field is read-only through this class.
         */
        public void setContactPhoneNo(String contactPhoneNo) {
            this.contactPhoneNo = contactPhoneNo;
        }

        public String getDes() {
            return des;
        }

        public int getStatus() {
            return status;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public List<RepliesBean> getReplies() {
            return replies;
        }
    }
}

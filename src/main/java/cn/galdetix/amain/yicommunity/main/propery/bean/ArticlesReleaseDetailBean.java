/*
 * Response of an item-release detail request; the payload sits in detail and is read through
 * getDetail. detail has no setter here, so getDetail returns null whenever it was never assigned.
 * DataBean holds the applicant, the owner, the approval fields, a free-text description and the
 * attached pictures.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import java.util.List;

/**
 * 物品放行详情，数据在 detail 下。
 */
public class ArticlesReleaseDetailBean extends BaseDataBean {

    private DataBean detail;

    public DataBean getDetail() {
        return detail;
    }

    public static class DataBean {
        /**
         * An int field defaults to 0, so a response without status reads as 0, which the comment's
         * codes treat as pending. Only the values 0, 1 and 2 have a meaning given.
         */
        private int status;                 //0=待处理，1=同意放行，2=拦截检查
        private String approver;
        private String approveTime;
        private String createTime;
        private String name;                //申请人
        private String phoneNo;
        private String inhabitantName;      //业主
        private String inhabitantPhoneNo;
        private String houseInfo;
        private String des;
        /**
         * May be null when no pictures were sent, so callers must check before iterating.
         */
        private List<PicsBean> pics;

        /**
         * Explicit no-argument constructor; it sets no field, so every String and list starts as
         * null.
         */
        public DataBean() {
        }

        public int getStatus() {
            return status;
        }

        /**
         * Only status, approver, approveTime and inhabitantPhoneNo have setters. Every other field
         * is read-only through this class.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getApprover() {
            return approver;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public String getApproveTime() {
            return approveTime;
        }

        public void setApproveTime(String approveTime) {
            this.approveTime = approveTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getInhabitantName() {
            return inhabitantName;
        }

        public String getInhabitantPhoneNo() {
            return inhabitantPhoneNo;
        }

        public void setInhabitantPhoneNo(String inhabitantPhoneNo) {
            this.inhabitantPhoneNo = inhabitantPhoneNo;
        }

        public String getHouseInfo() {
            return houseInfo;
        }

        public String getDes() {
            return des;
        }

        public List<PicsBean> getPics() {
            return pics;
        }
    }
}

/*
 * Builds the request body for the device damage calls. The constructor creates the business params
 * with the given action, and each caller fills in only the fields its call needs through setters.
 * Fields that are never set remain null, and nothing in this code reads them back.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 设备损坏申报的请求：设备类型、设备列表和新增申报。
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * The params object is created here, so setters can be called on it right after construction.
     * A null action is stored as null.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * The setters only assign; none of them checks, trims or converts its input.
     */
    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;
        private String menuCode;
        /**
         * Kept separate from equipmentFid; each is set through its own setter.
         */
        private String fid;                 //设备fid（扫码查询）
        private String typeFid;             //设备类型
        private String memberFid;
        private String title;
        private String communityCode;
        private String equipmentFid;
        private String equipmentName;
        private String equipmentAddress;
        private String contact;
        private String contactTelephone;
        private String des;

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setTypeFid(String typeFid) {
            this.typeFid = typeFid;
        }

        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setEquipmentFid(String equipmentFid) {
            this.equipmentFid = equipmentFid;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public void setEquipmentAddress(String equipmentAddress) {
            this.equipmentAddress = equipmentAddress;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setContactTelephone(String contactTelephone) {
            this.contactTelephone = contactTelephone;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}

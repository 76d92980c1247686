/*
 * Request body for the one-network repair module, used both to list repair categories and to
 * submit a new repair. The action is fixed when the object is built; every other business
 * parameter has a setter and stays null until set.
 */
package cn.galdetix.amain.yicommunity.main.repair.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 一网报修的请求：报修分类列表和新增报修。
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * The action goes straight into the new BusinessParamsBean. No setter exists for it, so it
     * cannot change afterward.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;
        private String menuCode;
        /**
         * A boxed Integer, so an unset member type stays null instead of becoming 0.
         */
        private Integer memberType;         //2=员工
        private String memberFid;
        private String title;
        private String communityCode;
        /**
         * Also boxed, so it is null until chosen. Per the comment, 1 is in-home and 2 is public
         * area, and addressDetail carries the public-area position.
         */
        private Integer areaType;           //1户内 2公区
        private String buildingFid;
        private String buildingUnitFid;
        private String floorFid;
        private String roomFid;
        private String addressDetail;       //公区位置
        /**
         * Left empty for the root level when listing categories. A parent fid asks for that
         * category's children.
         */
        private String parentFid;           //上级分类，根为空
        private String repairTypeFid;
        private String contact;
        private String contactTelephone;
        private String des;

        /**
         * Sets only the action; all other fields start as null.
         */
        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public void setMemberType(Integer memberType) {
            this.memberType = memberType;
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

        public void setAreaType(Integer areaType) {
            this.areaType = areaType;
        }

        public void setBuildingFid(String buildingFid) {
            this.buildingFid = buildingFid;
        }

        public void setBuildingUnitFid(String buildingUnitFid) {
            this.buildingUnitFid = buildingUnitFid;
        }

        public void setFloorFid(String floorFid) {
            this.floorFid = floorFid;
        }

        public void setRoomFid(String roomFid) {
            this.roomFid = roomFid;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public void setParentFid(String parentFid) {
            this.parentFid = parentFid;
        }

        public void setRepairTypeFid(String repairTypeFid) {
            this.repairTypeFid = repairTypeFid;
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

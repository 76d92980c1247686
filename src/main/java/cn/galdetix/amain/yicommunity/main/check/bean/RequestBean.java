/*
 * Request body for the inspection module: the outer RequestBean only wraps a BusinessParamsBean
 * created from the given action, and callers fill that inner bean through its setters before the
 * request is sent. Every field starts null, so any field the caller does not set stays null.
 */
package cn.galdetix.amain.yicommunity.main.check.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {
    /**
     * The params object is built and handed to setBusinessParams at construction, so a new
     * RequestBean already has its params object and callers can set fields on it right away.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * A non-static inner class, so each instance holds a reference to the RequestBean that created
     * it and can only be created through an outer instance, as the constructor does.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String fid;                 //主键Id
        private String communityCode;       //项目编码
        private String memberFid;           //会员Fid
        private String menuCode;            //tabbar code
        private String areaFid;             //区域Fid
        /**
         * Boxed Integer rather than int, so an unset area type stays null instead of defaulting to
         * 0.
         */
        private Integer areaType;           //区域类型
        private String checkTaskFid;        //任务ID
        private String addressDetail;       //问题地点描述
        /**
         * The building, unit, floor and room fields together give the address of a problem; each
         * is set independently and none is checked against the others here.
         */
        private String buildingFid;         //地址--楼栋
        private String buildingUnitFid;     //地址--单元
        private String floorFid;            //地址--楼层
        private String roomFid;             //地址--房间
        private String positionFid;         //位置
        private String houseCode;           //房间code
        /**
         * Contact name and telephone are plain strings with no format check in this class.
         */
        private String contact;
        private String contactTelephone;
        /**
         * Title and des are free text strings with no length limit applied here.
         */
        private String title;
        private String des;
        /**
         * Start and end times are kept as strings; their format and order are not validated in
         * this class.
         */
        private String startTime;
        private String endTime;

        /**
         * Set only through the constructor; the class declares no getter or setter for it.
         */
        private String action;

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        /**
         * Each accessor below reads or writes one field directly, with no conversion or
         * validation, so passing null to a setter clears that field.
         */
        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getMemberFid() {
            return memberFid;
        }

        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public Integer getAreaType() {
            return areaType;
        }

        public void setAreaType(Integer areaType) {
            this.areaType = areaType;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getBuildingFid() {
            return buildingFid;
        }

        public void setBuildingFid(String buildingFid) {
            this.buildingFid = buildingFid;
        }

        public String getBuildingUnitFid() {
            return buildingUnitFid;
        }

        public void setBuildingUnitFid(String buildingUnitFid) {
            this.buildingUnitFid = buildingUnitFid;
        }

        public String getFloorFid() {
            return floorFid;
        }

        public void setFloorFid(String floorFid) {
            this.floorFid = floorFid;
        }

        public String getRoomFid() {
            return roomFid;
        }

        public void setRoomFid(String roomFid) {
            this.roomFid = roomFid;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactTelephone() {
            return contactTelephone;
        }

        public void setContactTelephone(String contactTelephone) {
            this.contactTelephone = contactTelephone;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAreaFid() {
            return areaFid;
        }

        public void setAreaFid(String areaFid) {
            this.areaFid = areaFid;
        }

        public String getPositionFid() {
            return positionFid;
        }

        public void setPositionFid(String positionFid) {
            this.positionFid = positionFid;
        }

        public String getCheckTaskFid() {
            return checkTaskFid;
        }

        public void setCheckTaskFid(String checkTaskFid) {
            this.checkTaskFid = checkTaskFid;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public void setHouseCode(String houseCode) {
            this.houseCode = houseCode;
        }
    }
}

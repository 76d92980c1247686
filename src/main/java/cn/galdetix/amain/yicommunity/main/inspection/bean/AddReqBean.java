/*
 * Request for filing an inspection application. The outer class binds the generic base request to
 * its nested params type, and callers then fill that params object through its setters. Every
 * params field is a nullable wrapper or a String, so any field left unset stays null.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 巡检申请请求参数.
 * </pre>
 */

public class AddReqBean extends BaseRequestBean<AddReqBean.BusinessParamsBean> {

    /**
     * Hands the base class a fresh, empty params object up front, so callers can populate fields
     * right after construction without creating the holder themselves.
     */
    public AddReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String memberFid;                       // 用户账号标识.
        private String communityCode;                   // 小区代号.
        /**
         * Integer rather than int, so an unset type is null and can be told apart from 0, which
         * means a resident.
         */
        private Integer memberType;                     // 用户类型           0：住户，1：员工.
        /**
         * Also boxed. The code is an Integer here, while the area list and position list requests
         * carry the same dictionary code as a String.
         */
        private Integer areaType;                       // 位置区域（字典表：YICOMMUNITY_CHECK_AREA_TYPE）  0：室内，1：楼栋，2：小区.
        private String roomFid;                         // 房屋标识.
        private String contact;                         // 联系人.
        private String contactTelephone;                // 联系方式.
        private String title;                           // 任务标题.
        private String des;                             // 描述.
        private String menuCode;                        // 权限代号.

        public String getMemberFid() {
            return memberFid;
        }

        /**
         * Setters store the value as given and none of them trims or validates it, so an empty
         * string is kept as is.
         */
        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public Integer getMemberType() {
            return memberType;
        }

        public void setMemberType(Integer memberType) {
            this.memberType = memberType;
        }

        public Integer getAreaType() {
            return areaType;
        }

        public void setAreaType(Integer areaType) {
            this.areaType = areaType;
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

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }
    }
}

/*
 * Builds the request body for the patrol calls. Each request carries an action name and a set of
 * optional business parameters held in an inner bean. The constructor creates that inner bean with
 * the action and stores it through the inherited setBusinessParams, so the parameters exist as
 * soon as the request does. Callers then fill only the fields a given call needs, and every other
 * field stays null.
 */
package cn.galdetix.amain.yicommunity.main.patrol.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * Kept on the outer request rather than among the business parameters, so it is read and set
     * directly on RequestBean.
     */
    private String communityCode;

    /**
     * The action string is passed unchanged to the inner bean, and no check is made for null or
     * empty values.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    /**
     * An inner, non-static class, so each instance is bound to the RequestBean that created it.
     * That link is what lets setFid return the enclosing request.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {

        /**
         * Assigned only in the constructor and private with no getter or setter here, so it keeps
         * the value given when the request was built.
         */
        private String action;
        private String fid;
        private String menuCode;                          // 巡检路线功能菜单编号，查询此分类下的巡检路线
        private String patrolRouteFid;                   //巡检路线表主键 (选填，不传查询所有巡检路线，根据条件查询不为空)
        private String patrolPonintFid;                   //巡检点主键fid
        /**
         * Like patrolType and equipmentType, this is a boxed Integer that stays null when unset,
         * which keeps "not given" apart from a real 0.
         */
        private Integer patrolPonintType;                   //巡检点类型 1巡检点 2故障上报
        private String employeeFid;                   //员工主键fid（选填 不为null查询当前人员
        private String latitude;                           //纬度
        private String longitude;                          //经度
        private String address;                           //地址
        private Integer patrolType;                      //巡检类型 1设备维护
        private Integer equipmentType;                   //设备类型
        private String equipmentDescribe;                 //设备类型描述
        private String time;                               //部署时间 表示巡检时间点，可以为空不传，查询当时间点之前的所有路线和巡更点。格式: HH:mm


        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getFid() {
            return fid;
        }

        /**
         * Returns the enclosing RequestBean instead of void, so a caller can set the fid and keep
         * working on the outer request in one expression. The other setters return void and cannot
         * be chained this way.
         */
        public RequestBean setFid(String fid) {
            this.fid = fid;
            return RequestBean.this;
        }

        public String getPatrolRouteFid() {
            return patrolRouteFid;
        }

        public void setPatrolRouteFid(String patrolRouteFid) {
            this.patrolRouteFid = patrolRouteFid;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getPatrolPonintFid() {
            return patrolPonintFid;
        }

        public void setPatrolPonintFid(String patrolPonintFid) {
            this.patrolPonintFid = patrolPonintFid;
        }

        public Integer getPatrolPonintType() {
            return patrolPonintType;
        }

        public void setPatrolPonintType(Integer patrolPonintType) {
            this.patrolPonintType = patrolPonintType;
        }

        public String getEmployeeFid() {
            return employeeFid;
        }

        public void setEmployeeFid(String employeeFid) {
            this.employeeFid = employeeFid;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Integer getPatrolType() {
            return patrolType;
        }

        public void setPatrolType(Integer patrolType) {
            this.patrolType = patrolType;
        }

        public Integer getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(Integer equipmentType) {
            this.equipmentType = equipmentType;
        }

        public String getEquipmentDescribe() {
            return equipmentDescribe;
        }

        public void setEquipmentDescribe(String equipmentDescribe) {
            this.equipmentDescribe = equipmentDescribe;
        }
    }
}

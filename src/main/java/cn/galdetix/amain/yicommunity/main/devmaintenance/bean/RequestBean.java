/*
 * Request body for the equipment repair endpoints. The constructor wraps the action in a
 * BusinessParamsBean and installs it through setBusinessParams. Callers then fill the remaining
 * fields through its setters before posting. Fields that are never set stay null, including both
 * numeric fields, since they are boxed Integers.
 */
package cn.galdetix.amain.yicommunity.main.devmaintenance.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing RequestBean, as created
     * in the outer constructor.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {

        /**
         * Set only through the constructor; no accessor reads it.
         */
        private String action;          //目前可为空
        /**
         * When a repair record is added, this is copied from the patrol point request's menu code.
         */
        private String menuCode;
        /**
         * Equipment fid of the device being repaired.
         */
        private String fid;
        private Integer equipmentStatus;//设备状态 1正常 0异常
        /**
         * DevMaintenanceAddFragment sets this to 1 only when files are attached; otherwise it
         * stays null.
         */
        private Integer fileType;
        private String repairDescribe;
        private String repairer;        //维修人
        /**
         * Filled from the time label's text on the add form.
         */
        private String repairTime;      //维修时间

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public Integer getEquipmentStatus() {
            return equipmentStatus;
        }

        public void setEquipmentStatus(Integer equipmentStatus) {
            this.equipmentStatus = equipmentStatus;
        }

        public String getRepairDescribe() {
            return repairDescribe;
        }

        public void setRepairDescribe(String repairDescribe) {
            this.repairDescribe = repairDescribe;
        }

        public String getRepairer() {
            return repairer;
        }

        public void setRepairer(String repairer) {
            this.repairer = repairer;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public void setRepairTime(String repairTime) {
            this.repairTime = repairTime;
        }

        public Integer getFileType() {
            return fileType;
        }

        public void setFileType(Integer fileType) {
            this.fileType = fileType;
        }
    }
}

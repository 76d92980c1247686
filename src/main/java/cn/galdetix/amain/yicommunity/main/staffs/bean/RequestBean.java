/*
 * Request body for the staff endpoints: the constructor fixes an action string inside a fresh
 * BusinessParamsBean and passes it to the base request through setBusinessParams. Callers then
 * fill in only the parameters that action needs and leave the rest null. Four setters on the
 * parameters object return the enclosing request, so one call can both set a value and yield the
 * request ready to pass on.
 */
package cn.galdetix.amain.yicommunity.main.staffs.bean;

import cn.galdetix.abase.common.AccountBean;
import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.StaffBean;

import java.util.List;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * The action can be chosen only here: BusinessParamsBean has no getter or setter for it, and
     * each RequestBean gets its own params object.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Declared as a non-static inner class so its setters can reach and return the enclosing
     * RequestBean; an instance can only be created through an existing RequestBean.
     */
    @SuppressWarnings("unused")
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        /**
         * Each field stays null until its setter is called; several come as a single value and a
         * list (companycode/companycodes, departmentFid/departmentFids).
         */
        private String fid;
        private String communityCode;
        private StaffBean employee;
        private AccountBean account;
        private String positionFid;
        private String name;
        private String phoneNo;
        private String action;
        private String menuCode;
        private String operate;
        private String companycode;
        private List<String> companycodes;
        private String departmentFid;
        private List<String> departmentFids;
        private List<String> roleFids;

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getFid() {
            return fid;
        }

        /**
         * Returns the enclosing request instead of the params object, so a call such as
         * params.setFid(fid) can be passed straight to code that expects a RequestBean; only this
         * setter and those for menuCode, companycode and companycodes do so, and the others return
         * void.
         */
        public RequestBean setFid(String fid) {
            this.fid = fid;
            return RequestBean.this;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public RequestBean setMenuCode(String menuCode) {
            this.menuCode = menuCode;
            return RequestBean.this;
        }

        public String getCompanycode() {
            return companycode;
        }

        public RequestBean setCompanycode(String companycode) {
            this.companycode = companycode;
            return RequestBean.this;
        }

        public List<String> getCompanycodes() {
            return companycodes;
        }

        public RequestBean setCompanycodes(List<String> companycodes) {
            this.companycodes = companycodes;
            return RequestBean.this;
        }

        public List<String> getDepartmentFids() {
            return departmentFids;
        }

        public void setDepartmentFids(List<String> departmentFids) {
            this.departmentFids = departmentFids;
        }

        public StaffBean getEmployee() {
            return employee;
        }

        public void setEmployee(StaffBean employee) {
            this.employee = employee;
        }

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        public String getPositionFid() {
            return positionFid;
        }

        public void setPositionFid(String positionFid) {
            this.positionFid = positionFid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public List<String> getRoleFids() {
            return roleFids;
        }

        public void setRoleFids(List<String> roleFids) {
            this.roleFids = roleFids;
        }

        public String getDepartmentFid() {
            return departmentFid;
        }

        public void setDepartmentFid(String departmentFid) {
            this.departmentFid = departmentFid;
        }

        public String getOperate() {
            return operate;
        }

        public void setOperate(String operate) {
            this.operate = operate;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }
    }
}

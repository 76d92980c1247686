/*
 * Builds the body for report-module API calls. The constructor creates a BusinessParamsBean
 * carrying the action name and installs it through setBusinessParams, so every request starts with
 * its action set and callers fill only the fields a call needs. BusinessParamsBean is a non-static
 * inner class, so each instance belongs to the RequestBean that created it, and setFid returns
 * that outer bean so a chain can end on the request. Unset numeric and flag fields use wrapper
 * types and stay null rather than 0 or false.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

import java.util.List;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * Creating the params here means getBusinessParams on the base class is never null for a bean
     * built through this constructor.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Static nested filter holder, so it can be created without a RequestBean; attach it with
     * setSearchInfo.
     */
    public static class SearchInfo {
        private String typeFid;

        public String getTypeFid() {
            return typeFid;
        }

        /**
         * Returns this so calls can be chained, e.g. new SearchInfo().setTypeFid(fid) passed
         * straight into setSearchInfo.
         */
        public SearchInfo setTypeFid(String typeFid) {
            this.typeFid = typeFid;
            return this;
        }
    }

    /**
     * businessParams : {"action":"getEquipmentTypeList"}
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        /**
         * The only assignment is in the constructor and there is no setter, so the action is fixed
         * once the request is built.
         */
        private String action;
        private String communityCode;
        private String menuCode;

        /**
         * Needs an enclosing RequestBean; outside this class it would be created as request.new
         * BusinessParamsBean(action).
         */
        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        /**
         * Key of the record the action targets.
         */
        private String fid;

        public String getFid() {
            return fid;
        }

        /**
         * Returns the enclosing RequestBean, not these params, so further chained calls act on the
         * request.
         */
        public RequestBean setFid(String fid) {
            this.fid = fid;
            return RequestBean.this;
        }

        /**
         * Integer rather than int, so a filter left unset stays null instead of 0.
         */
        private Integer type;
        private Integer origin;
        private Integer state;
        /**
         * Time bounds are plain strings; no format or ordering check happens here.
         */
        private String startTime;
        private String endTime;
        private String companyCode;
        //物料申请
        private String workOrder;
        /**
         * applyRemarks : 备注
         * applyDetailList : [{"materialFid":"1","quantity":"3"},{"materialFid":"2","quantity":"4"}]
         */
        private String applyRemarks;
        /**
         * Material lines for a material request; each quantity is a string, as in the sample "3"
         * and "4".
         */
        private List<ApplyDetailListBean> applyDetailList;
        /**
         * memberType : 会员类型
         */
        private Integer memberType;
        /**
         * memberFid : 会员fid
         */
        private String memberFid;

        /**
         * 不通过原因
         */
        private String rejectingReason;
        /**
         * reason : 问题分析
         * proposal : 维修方案
         * remarks : 备注
         */
        private String reason;
        private String proposal;
        private String remarks;
        /**
         * workerFid : 工作人员主键
         */
        private String workerFid;
        /**
         * departmentFid : 部门主键
         */
        private String departmentFid;

        /**
         * 上报模块Fid
         */
        private String reportFid;

        /**
         * 工单是否收费
         */
        private Boolean isPaid;
        /**
         * 耗材
         */
        private List<ApplyDetailListBean> detailBo;

        /**
         * The getter sits above the field it returns; Java allows a member to be declared after
         * use.
         */
        public SearchInfo getSearchInfo() {
            return searchInfo;
        }

        public void setSearchInfo(SearchInfo searchInfo) {
            this.searchInfo = searchInfo;
        }

        /**
         * Null unless set, so requests without filters carry no search object.
         */
        private SearchInfo searchInfo;
        private String applicant;
        private String telephone;
        /**
         * Key of the work sheet the request targets.
         */
        private String workSheetFid;

        /**
         * May return null, so unboxing into an int throws NullPointerException if type was never
         * set.
         */
        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getOrigin() {
            return origin;
        }

        public void setOrigin(Integer origin) {
            this.origin = origin;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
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

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getWorkOrder() {
            return workOrder;
        }

        public void setWorkOrder(String workOrder) {
            this.workOrder = workOrder;
        }

        public String getApplyRemarks() {
            return applyRemarks;
        }

        public void setApplyRemarks(String applyRemarks) {
            this.applyRemarks = applyRemarks;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<ApplyDetailListBean> getApplyDetailList() {
            return applyDetailList;
        }

        public void setApplyDetailList(List<ApplyDetailListBean> applyDetailList) {
            this.applyDetailList = applyDetailList;
        }

        public Integer getMemberType() {
            return memberType;
        }

        public void setMemberType(Integer memberType) {
            this.memberType = memberType;
        }

        public String getMemberFid() {
            return memberFid;
        }

        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public String getRejectingReason() {
            return rejectingReason;
        }

        public void setRejectingReason(String rejectingReason) {
            this.rejectingReason = rejectingReason;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getProposal() {
            return proposal;
        }

        public void setProposal(String proposal) {
            this.proposal = proposal;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getWorkerFid() {
            return workerFid;
        }

        public void setWorkerFid(String workerFid) {
            this.workerFid = workerFid;
        }

        public String getDepartmentFid() {
            return departmentFid;
        }

        public void setDepartmentFid(String departmentFid) {
            this.departmentFid = departmentFid;
        }

        public String getReportFid() {
            return reportFid;
        }

        public void setReportFid(String reportFid) {
            this.reportFid = reportFid;
        }

        /**
         * Returns null if never set; testing it directly in an if would unbox and throw
         * NullPointerException.
         */
        public Boolean isPaid() {
            return isPaid;
        }

        /**
         * Accepts null, which clears the flag back to unset.
         */
        public void setPaid(Boolean paid) {
            isPaid = paid;
        }

        /**
         * Consumable materials sent with a work sheet, using the same line type as
         * applyDetailList.
         */
        public List<ApplyDetailListBean> getDetailBo() {
            return detailBo;
        }

        /**
         * Keeps the caller's list reference; later edits to that list change what is sent.
         */
        public void setDetailBo(List<ApplyDetailListBean> detailBo) {
            this.detailBo = detailBo;
        }

        public String getApplicant() {
            return applicant;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getWorkSheetFid() {
            return workSheetFid;
        }

        /**
         * Plain setter, unlike setFid, so it does not chain.
         */
        public void setWorkSheetFid(String workSheetFid) {
            this.workSheetFid = workSheetFid;
        }
    }
}

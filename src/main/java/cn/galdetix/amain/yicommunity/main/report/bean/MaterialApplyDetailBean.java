/*
 * Models the detail of one material request. The payload sits in a single formInfo object, whose
 * header fields describe the request and whose detailVo list holds the requested materials as
 * MaterialBean entries. The class extends BaseDataBean, and its nested FormInfoBean is a plain
 * holder with one getter and setter per field, shaped to match the JSON sample in its comments.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 材料申请清单对应的清单内容
 */

public class MaterialApplyDetailBean extends BaseDataBean {

    /**
     * formInfo : {"fid":"122","companyCode":"1","applyNo":"1","applyDate":"1","department":null,"applicant":null,"telephone":null,"workOrder":"1","applyStatus":4,"applyRemarks":null,"creator":"1","createTime":"1","detailCount":4,"invalidPerson":"1","invalidDate":"1","invalidRemarks":null,"total":null,"detailVo":[{"fid":"104fad5008194ca6869b5bf41c732f9a","materialFid":"ayzwrytbq","number":"00000001","classifyName":"管其配件","brand":"牌子","model":"444","quantity":100},{"fid":"12212","materialFid":"achdjcbdvqw","number":"00000004","classifyName":"维修配料","brand":"申通","model":"c1234","quantity":5},{"fid":"127","materialFid":"achdjcbdvqw","number":"00000004","classifyName":"维修配料","brand":"申通","model":"c1234","quantity":5},{"fid":"126","materialFid":"achdjcbdvqw","number":"00000004","classifyName":"维修配料","brand":"申通","model":"c1234","quantity":5},{"fid":"128","materialFid":"ddc4f8516b4842f6b90f787a70475dcc","number":"111","classifyName":"222","brand":"333","model":"444","quantity":555}]}
     */

    private FormInfoBean formInfo;

    /**
     * Returns null until formInfo has been set, so check it before reading any header field or the
     * material list.
     */
    public FormInfoBean getFormInfo() {
        return formInfo;
    }

    /**
     * Stores the reference as given; later changes to the passed object show through this bean.
     */
    public void setFormInfo(FormInfoBean formInfo) {
        this.formInfo = formInfo;
    }

    /**
     * Header of one material request plus its material lines. Each field maps one-to-one to a key
     * in the sample above.
     */
    public static class FormInfoBean {
        /**
         * fid : 122
         * companyCode : 1
         * applyNo : 1
         * applyDate : 1
         * department : null
         * applicant : null
         * telephone : null
         * workOrder : 1
         * applyStatus : 4
         * applyRemarks : null
         * creator : 1
         * createTime : 1
         * detailCount : 4
         * invalidPerson : 1
         * invalidDate : 1
         * invalidRemarks : null
         * total : null
         * detailVo : [{"fid":"104fad5008194ca6869b5bf41c732f9a","materialFid":"ayzwrytbq","number":"00000001","classifyName":"管其配件","brand":"牌子","model":"444","quantity":100},{"fid":"12212","materialFid":"achdjcbdvqw","number":"00000004","classifyName":"维修配料","brand":"申通","model":"c1234","quantity":5},{"fid":"127","materialFid":"achdjcbdvqw","number":"00000004","classifyName":"维修配料","brand":"申通","model":"c1234","quantity":5},{"fid":"126","materialFid":"achdjcbdvqw","number":"00000004","classifyName":"维修配料","brand":"申通","model":"c1234","quantity":5},{"fid":"128","materialFid":"ddc4f8516b4842f6b90f787a70475dcc","number":"111","classifyName":"222","brand":"333","model":"444","quantity":555}]
         */

        private String fid;
        /**
         * Company, request number and date are all kept as strings; the sample sends "1" for each,
         * so no format is enforced here.
         */
        private String companyCode;
        private String applyNo;
        private String applyDate;
        /**
         * department, applicant and telephone are typed Object because the sample only showed null
         * for them, so a reader must check the runtime type before casting.
         */
        private Object department;
        private Object applicant;
        private Object telephone;
        private String workOrder;
        /**
         * Numeric status code; as a primitive it reads 0 when the key is absent, never null, so 0
         * cannot be told apart from a missing value.
         */
        private int applyStatus;
        /**
         * Typed Object like the other fields the sample left null, so it may hold whatever the
         * response supplied.
         */
        private Object applyRemarks;
        private String creator;
        private String createTime;
        /**
         * Stored separately from detailVo and nothing here keeps the two in step; in the sample
         * detailCount is 4 while detailVo holds 5 entries.
         */
        private int detailCount;
        /**
         * Who voided the request and when, kept as plain strings with no format check.
         */
        private String invalidPerson;
        private String invalidDate;
        private Object invalidRemarks;
        /**
         * Typed Object because the sample had null; callers must not assume a number.
         */
        private Object total;
        /**
         * Material lines of the request, each a MaterialBean with its own fid, materialFid and
         * quantity. One materialFid may repeat across lines, as in the sample.
         */
        private List<MaterialBean> detailVo;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public Object getDepartment() {
            return department;
        }

        public void setDepartment(Object department) {
            this.department = department;
        }

        public Object getApplicant() {
            return applicant;
        }

        public void setApplicant(Object applicant) {
            this.applicant = applicant;
        }

        public Object getTelephone() {
            return telephone;
        }

        public void setTelephone(Object telephone) {
            this.telephone = telephone;
        }

        public String getWorkOrder() {
            return workOrder;
        }

        public void setWorkOrder(String workOrder) {
            this.workOrder = workOrder;
        }

        /**
         * Returns the raw code with no mapping to a named status.
         */
        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public Object getApplyRemarks() {
            return applyRemarks;
        }

        public void setApplyRemarks(Object applyRemarks) {
            this.applyRemarks = applyRemarks;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Reports the count as received rather than detailVo.size().
         */
        public int getDetailCount() {
            return detailCount;
        }

        public void setDetailCount(int detailCount) {
            this.detailCount = detailCount;
        }

        public String getInvalidPerson() {
            return invalidPerson;
        }

        public void setInvalidPerson(String invalidPerson) {
            this.invalidPerson = invalidPerson;
        }

        public String getInvalidDate() {
            return invalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            this.invalidDate = invalidDate;
        }

        public Object getInvalidRemarks() {
            return invalidRemarks;
        }

        public void setInvalidRemarks(Object invalidRemarks) {
            this.invalidRemarks = invalidRemarks;
        }

        public Object getTotal() {
            return total;
        }

        public void setTotal(Object total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, or null if none was set; changes made through it alter
         * this bean.
         */
        public List<MaterialBean> getDetailVo() {
            return detailVo;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setDetailVo(List<MaterialBean> detailVo) {
            this.detailVo = detailVo;
        }
    }
}

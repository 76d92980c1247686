/*
 * Holds the payload that the property screens send to the server: a BaseRequestBean whose business
 * parameters are a BusinessParamsBean created with an action string. Callers construct a
 * RequestBean and then fill fields through its businessParams object. In the fragment shown here,
 * the action is null and only fid, menuCode, approveState and approveDes are set. The nested
 * SearchBean groups filter fields and is created on first access through getSearch, so callers can
 * chain its fluent setters without a null check.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * Fixes the base class's parameter type to the nested BusinessParamsBean, so
 * request.businessParams is typed and its setters can be called directly.
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * The action is set only here, because BusinessParamsBean has neither a setter nor a getter
     * for it.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Every field except action starts null, and search is created lazily, so only the values a
     * caller sets carry data.
     */
    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;
        private String communityCode;
        private String menuCode;
        private String fid;
        private Integer approveState;
        private String approveDes;
        private String fids;
        private Integer status;
        private SearchBean search;
        private String title;
        private String description;
        private Integer fileType;
        private String subMsgType;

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

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public Integer getApproveState() {
            return approveState;
        }

        public void setApproveState(Integer approveState) {
            this.approveState = approveState;
        }

        public String getApproveDes() {
            return approveDes;
        }

        public void setApproveDes(String approveDes) {
            this.approveDes = approveDes;
        }

        public String getFids() {
            return fids;
        }

        public void setFids(String fids) {
            this.fids = fids;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getFileType() {
            return fileType;
        }

        public void setFileType(Integer fileType) {
            this.fileType = fileType;
        }

        /**
         * Creates and keeps a SearchBean on the first call, so later calls return the same
         * instance and edits made through it stay in this request. Once called, the search field
         * is no longer null for anything that reads this bean.
         */
        public SearchBean getSearch() {
            if (search == null){
                search = new SearchBean();
            }
            return search;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        public String getSubMsgType() {
            return subMsgType;
        }

        public void setSubMsgType(String subMsgType) {
            this.subMsgType = subMsgType;
        }

        /**
         * Setters return this so filters can be chained, for example
         * getSearch().setProposer(name).setPhoneNo(phone).
         */
        public static class SearchBean{
            /**
             * Defaults to -1 rather than null, so a search created through getSearch carries -1
             * for this filter until setApproveState replaces it.
             */
            private Integer approveState = -1;
            private String proposer;
            private String phoneNo;
            private String createTimeStart;
            private String createTimeEnd;

            public Integer getApproveState() {
                return approveState;
            }

            public SearchBean setApproveState(Integer approveState) {
                this.approveState = approveState;
                return this;
            }

            public String getProposer() {
                return proposer;
            }

            public SearchBean setProposer(String proposer) {
                this.proposer = proposer;
                return this;
            }

            public String getPhoneNo() {
                return phoneNo;
            }

            public SearchBean setPhoneNo(String phoneNo) {
                this.phoneNo = phoneNo;
                return this;
            }

            public String getCreateTimeStart() {
                return createTimeStart;
            }

            public SearchBean setCreateTimeStart(String createTimeStart) {
                this.createTimeStart = createTimeStart;
                return this;
            }

            public String getCreateTimeEnd() {
                return createTimeEnd;
            }

            public SearchBean setCreateTimeEnd(String createTimeEnd) {
                this.createTimeEnd = createTimeEnd;
                return this;
            }
        }
    }
}

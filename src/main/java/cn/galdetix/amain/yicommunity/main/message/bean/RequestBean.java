/*
 * Request payload whose business parameters are an inner object created around an action string.
 * Callers build it with the action, then fill only the parameter setters they need through
 * businessParams, as DeviceOnlineDetailFragment does with menu code, subtype and id.
 * BusinessParamsBean holds the message filters and lazily owns a SearchBean whose setters return
 * itself, so search criteria can be chained. Fields that are never set stay null.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * Passes the action straight through to the parameter object; DeviceOnlineDetailFragment
     * passes null, so action can be null and nothing here checks it.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Declared non-static, so each instance is bound to an enclosing RequestBean; the constructor
     * above creates it with this request as that outer instance, and creating one anywhere else
     * needs an existing RequestBean.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {

        /**
         * Set only by the constructor; this class has no getter or setter for it.
         */
        private String action;
        private String fid;
        private String accountFid;
        /**
         * Boxed, so it stays null until set rather than defaulting to 0.
         */
        private Integer baseMsgType;
        private String subMsgType;
        private String fids;
        private String communityCode;
        private String menuCode;
        private String msgTypeFid;
        private SearchBean search;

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

        public String getMsgTypeFid() {
            return msgTypeFid;
        }

        public void setMsgTypeFid(String msgTypeFid) {
            this.msgTypeFid = msgTypeFid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getSubMsgType() {
            return subMsgType;
        }

        public void setSubMsgType(String subMsgType) {
            this.subMsgType = subMsgType;
        }

        public String getFids() {
            return fids;
        }

        public void setFids(String fids) {
            this.fids = fids;
        }

        /**
         * Creates the SearchBean on first access and keeps it, so callers can chain setters on
         * getSearch() without a null check; after setSearch(null), the next call makes a fresh
         * empty one.
         */
        public SearchBean getSearch() {
            if (search == null) {
                search = new SearchBean();
            }
            return search;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        public Integer getBaseMsgType() {
            return baseMsgType;
        }

        public void setBaseMsgType(Integer baseMsgType) {
            this.baseMsgType = baseMsgType;
        }

        public String getAccountFid() {
            return accountFid;
        }

        public void setAccountFid(String accountFid) {
            this.accountFid = accountFid;
        }

        /**
         * Also non-static, so it is tied to the BusinessParamsBean that created it in getSearch.
         * Each setter returns this, which allows for example getSearch().setStatus(1).setType(2)
         * in one expression; every field is boxed or a String and stays null until set.
         */
        public class SearchBean {
            private Integer status;
            private String contactMan;
            private String contactPhoneNo;
            private String createTimeStart;
            private String createTimeEnd;
            private Integer type;
            private String msgType;

            public Integer getStatus() {
                return status;
            }

            public SearchBean setStatus(Integer status) {
                this.status = status;
                return this;
            }

            public String getContactMan() {
                return contactMan;
            }

            public SearchBean setContactMan(String contactMan) {
                this.contactMan = contactMan;
                return this;
            }

            public String getContactPhoneNo() {
                return contactPhoneNo;
            }

            public SearchBean setContactPhoneNo(String contactPhoneNo) {
                this.contactPhoneNo = contactPhoneNo;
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

            public Integer getType() {
                return type;
            }

            public SearchBean setType(Integer type) {
                this.type = type;
                return this;
            }

            public String getMsgType() {
                return msgType;
            }

            public SearchBean setMsgType(String msgType) {
                this.msgType = msgType;
                return this;
            }
        }
    }
}

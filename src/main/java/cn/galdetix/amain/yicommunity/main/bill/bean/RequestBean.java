/*
 * Builds the request body for bill queries. The outer request carries one BusinessParamsBean
 * created from the action string, and that bean holds the community and menu codes, an fid and an
 * optional SearchBean of filter fields. Both nested classes are inner classes, so each instance is
 * tied to the object that created it, which lets setFid return the enclosing request. The search
 * filters are reached through getSearch, which creates them on first use, and their setters return
 * the same SearchBean so calls can be chained.
 */
package cn.galdetix.amain.yicommunity.main.bill.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * The action can only be set here, through BusinessParamsBean's constructor.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;
        /**
         * 社区码
         */
        private String communityCode;
        /**
         * 物业菜单的标识码
         */
        private String menuCode;
        /**
         * 查询条件
         */
        private SearchBean search;
        private String fid;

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

        /**
         * Unlike the other setters here, this returns the enclosing request rather than the params
         * bean, so fid can be set as the last step and the request handed on directly.
         */
        public RequestBean setFid(String fid) {
            this.fid = fid;
            return RequestBean.this;
        }

        public SearchBean getSearch() {
            // Lazily creates the filters, so getSearch never returns null and calls like
            // getSearch().setName(n).setStatus(1) need no check; after setSearch(null), the next
            // call builds a fresh, empty SearchBean.
            if (search == null){
                search = new SearchBean();
            }
            return search;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        /**
         * Filter fields for the query; each field starts null, and every setter returns this for
         * chaining.
         */
        public class SearchBean {
            private String name;
            private String buildingCode;
            private String unitCode;
            private String floorCode;
            private String houseCode;
            private String identityNo;
            private String mobileNo;
            /**
             * Boxed, so it stays null instead of 0 until setStatus is called.
             */
            private Integer status;
            /**
             * Start and end of the creation-time range are plain strings; this class applies no
             * format or ordering check between them.
             */
            private String createTimeStart;
            private String createTimeEnd;

            public String getBuildingCode() {
                return buildingCode;
            }

            public SearchBean setBuildingCode(String buildingCode) {
                this.buildingCode = buildingCode;
                return this;
            }

            public String getUnitCode() {
                return unitCode;
            }

            public SearchBean setUnitCode(String unitCode) {
                this.unitCode = unitCode;
                return this;
            }

            public String getFloorCode() {
                return floorCode;
            }

            public SearchBean setFloorCode(String floorCode) {
                this.floorCode = floorCode;
                return this;
            }

            public String getHouseCode() {
                return houseCode;
            }

            public SearchBean setHouseCode(String houseCode) {
                this.houseCode = houseCode;
                return this;
            }

            public String getName() {
                return name;
            }

            public SearchBean setName(String name) {
                this.name = name;
                return this;
            }

            public String getIdentityNo() {
                return identityNo;
            }

            public SearchBean setIdentityNo(String identityNo) {
                this.identityNo = identityNo;
                return this;
            }

            public String getMobileNo() {
                return mobileNo;
            }

            public SearchBean setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
                return this;
            }

            public Integer getStatus() {
                return status;
            }

            public SearchBean setStatus(Integer status) {
                this.status = status;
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

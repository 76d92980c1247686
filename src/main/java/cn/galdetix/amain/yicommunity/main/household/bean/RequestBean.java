/*
 * Builds the parameter object for household requests. The constructor wraps the action in a new
 * BusinessParamsBean and passes it to the base class with setBusinessParams. BusinessParamsBean is
 * a non-static inner class, so each one belongs to the RequestBean that created it. Its setFid
 * hands back that enclosing request, so a call chain can continue on the request. SearchBean is
 * nested one level deeper. getSearch creates it on first use, and its setters return the same
 * SearchBean so several location codes can be set in one chain.
 */
package cn.galdetix.amain.yicommunity.main.household.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 业主相关请求入口对象
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * 构造方法
     *
     * @param action
     */
    public RequestBean(String action) {
        // Creating the inner class here makes this RequestBean its enclosing instance, which is
        // the object that setFid later returns.
        setBusinessParams(new RequestBean.BusinessParamsBean(action));
    }

    /**
     * 业主businessParams
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        /**
         * The action is set only through the constructor and has no getter or setter, so it cannot
         * be changed after construction.
         */
        private String action;
        /**
         * Stays null until getSearch or setSearch is called; calling setSearch(null) makes the
         * next getSearch build a new empty SearchBean.
         */
        private SearchBean search;
        private String communityCode;
        private String menuCode;
        private String buildingCode;
        private String unitCode;
        private String floorCode;
        private String houseCode;

        private String fid;

        public String getBuildingCode() {
            return buildingCode;
        }

        public void setBuildingCode(String buildingCode) {
            this.buildingCode = buildingCode;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public String getFloorCode() {
            return floorCode;
        }

        public void setFloorCode(String floorCode) {
            this.floorCode = floorCode;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public void setHouseCode(String houseCode) {
            this.houseCode = houseCode;
        }


        /**
         * 构造方法
         *
         * @param action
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

        public String getFid() {
            return fid;
        }

        /**
         * Returns the enclosing RequestBean rather than this params bean, so a chain that starts
         * on the params goes on with the outer request.
         */
        public RequestBean setFid(String fid) {
            this.fid = fid;
            return RequestBean.this;
        }

        /**
         * 懒加载搜索参数，首次访问时创建
         */
        public SearchBean getSearch() {
            // Because the SearchBean is created here, merely reading it leaves an empty SearchBean
            // attached to these params, and later reads return that same instance.
            if (search == null) {
                search = new SearchBean();
            }
            return search;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        /**
         * 搜索参数
         */
        public class SearchBean {
            private String buildingCode;

            private String unitCode;
            private String floorCode;
            private String houseCode;
            public String getBuildingCode() {
                return buildingCode;
            }

            /**
             * Returns the same SearchBean, so codes can be chained, for example
             * getSearch().setBuildingCode("B1").setUnitCode("U2") sets both fields on one object.
             */
            public SearchBean setBuildingCode(String buildingCode) {
                this.buildingCode = buildingCode;
                return SearchBean.this;
            }

            public String getUnitCode() {
                return unitCode;
            }

            public SearchBean setUnitCode(String unitCode) {
                this.unitCode = unitCode;
                return SearchBean.this;
            }

            public String getFloorCode() {
                return floorCode;
            }

            public SearchBean setFloorCode(String floorCode) {
                this.floorCode = floorCode;
                return SearchBean.this;
            }

            public String getHouseCode() {
                return houseCode;
            }

            public SearchBean setHouseCode(String houseCode) {
                this.houseCode = houseCode;
                return SearchBean.this;
            }
        }
    }
}

/*
 * Builds the request for a company's list of responsible parties. The params carry the company
 * code and their own page info, set through setters after the constructor installs an empty params
 * object.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 分管机构（责任方）列表. pageInfo sits inside businessParams here.
 * </pre>
 */

public class ResponsibilityListReqBean extends BaseRequestBean<ResponsibilityListReqBean.BusinessParamsBean> {

    public ResponsibilityListReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        /**
         * Stays null until setPageInfo is called.
         */
        private PageInfoBean pageInfo;
        private String companyCode;     // 公司代号.

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        /**
         * A nested type, separate from BaseRequestBean's PageInfoBean; both numbers are 0 until
         * set.
         */
        public static class PageInfoBean {
            private int pageNum;
            private int pageSize;

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }
        }
    }
}

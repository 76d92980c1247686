/*
 * Builds the request for a community's inspection criteria list, with community code, inspectFid
 * and menu code carried in a BusinessParamsBean on the base request.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 质优检查列表
 */
public class InspectionCriteriaReqBean extends BaseRequestBean<InspectionCriteriaReqBean.BusinessParamsBean> {

    /**
     * Installs an empty params object at construction, so callers can fill its setters without
     * creating one; every field starts null.
     */
    public InspectionCriteriaReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    /**
     * Implementing BaseBusinessParamsBean lets this type stand as the base request's type
     * parameter.
     */
    public static class BusinessParamsBean implements BaseBusinessParamsBean {

        private String communityCode;//	社区fid	communityCode	String
        private String inspectFid;//	检查主题id
        private String menuCode;//	菜单code	menuCode	String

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

        public String getInspectFid() {
            return inspectFid;
        }

        public void setInspectFid(String inspectFid) {
            this.inspectFid = inspectFid;
        }
    }
}

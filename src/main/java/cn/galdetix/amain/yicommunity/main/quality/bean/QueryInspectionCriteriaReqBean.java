/*
 * Builds the request for one criterion's details: community code, menu code, inspectFid, criterion
 * fid, isStartInspect and is_read, carried in a BusinessParamsBean that the constructor installs.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 质优检查项详情
 */
public class QueryInspectionCriteriaReqBean extends BaseRequestBean<QueryInspectionCriteriaReqBean.BusinessParamsBean> {

    /**
     * Each new request gets a fresh, empty params object through setBusinessParams, so callers
     * only fill its fields.
     */
    public QueryInspectionCriteriaReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {

        private String communityCode;
        private String menuCode;
        private String inspectFid;
        /**
         * Spelled inspectionCritriaFid with matching accessors, unlike ScoreReqBean's
         * inspectionCriteriaFid, so code filling both calls differently named setters.
         */
        private String inspectionCritriaFid;
        /**
         * isStartInspect is an Integer and is_read a Boolean, so either can be left null rather
         * than defaulting to 0 or false.
         */
        private Integer isStartInspect;
        private Boolean is_read;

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

        public String getInspectionCritriaFid() {
            return inspectionCritriaFid;
        }

        public void setInspectionCritriaFid(String inspectionCritriaFid) {
            this.inspectionCritriaFid = inspectionCritriaFid;
        }

        public Integer getIsStartInspect() {
            return isStartInspect;
        }

        public void setIsStartInspect(Integer isStartInspect) {
            this.isStartInspect = isStartInspect;
        }

        public Boolean getIs_read() {
            return is_read;
        }

        public void setIs_read(Boolean is_read) {
            this.is_read = is_read;
        }
    }
}

/*
 * Builds a scoring request for one criterion within an inspection: community and menu codes,
 * inspection and criterion fids, an Integer score, a String fraction, a description and an Integer
 * flag, all in a BusinessParamsBean that the constructor installs. The score and fraction pair
 * matches inspectScore and inspectFraction on InspectionCriteriaBean.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 质优 评分
 */
public class ScoreReqBean extends BaseRequestBean<ScoreReqBean.BusinessParamsBean> {

    /**
     * Installs a fresh, empty params object so callers fill fields without building one; each
     * starts null.
     */
    public ScoreReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {

        private String communityCode;
        private String inspectFid;
        private String menuCode;
        /**
         * inspectScore is an Integer and inspectFraction a String, and neither is derived from the
         * other here, so callers set each explicitly.
         */
        private Integer inspectScore;
        /**
         * inspectionCriteriaFid is spelled in full here, unlike inspectionCritriaFid in
         * QueryInspectionCriteriaReqBean.
         */
        private String inspectionCriteriaFid;
        private String scoringDescription;
        /**
         * isCheckChangeScore is an Integer flag, so leaving it unset keeps it null rather than 0.
         */
        private Integer isCheckChangeScore;
        private String inspectFraction;

        public String getInspectFraction() {
            return inspectFraction;
        }

        public void setInspectFraction(String inspectFraction) {
            this.inspectFraction = inspectFraction;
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

        public Integer getInspectScore() {
            return inspectScore;
        }

        public void setInspectScore(Integer inspectScore) {
            this.inspectScore = inspectScore;
        }

        public String getInspectFid() {
            return inspectFid;
        }

        public void setInspectFid(String inspectFid) {
            this.inspectFid = inspectFid;
        }

        public String getInspectionCriteriaFid() {
            return inspectionCriteriaFid;
        }

        public void setInspectionCriteriaFid(String inspectionCriteriaFid) {
            this.inspectionCriteriaFid = inspectionCriteriaFid;
        }

        public String getScoringDescription() {
            return scoringDescription;
        }

        public void setScoringDescription(String scoringDescription) {
            this.scoringDescription = scoringDescription;
        }

        public Integer getIsCheckChangeScore() {
            return isCheckChangeScore;
        }

        public void setIsCheckChangeScore(Integer isCheckChangeScore) {
            this.isCheckChangeScore = isCheckChangeScore;
        }
    }
}

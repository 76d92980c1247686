/*
 * Request for the list of location areas. Its three params fields are Strings, filled through
 * setters before use, and they stay null until set.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 获取位置区域.（室内、楼栋、小区）
 * </pre>
 */

public class GetAreaListReqBean extends BaseRequestBean<GetAreaListReqBean.BusinessParamsBean> {

    /**
     * Seeds an empty params object so the setters can be called at once.
     */
    public GetAreaListReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String menuCode;            // 权限代号.
        /**
         * Kept as a String, so the dictionary code goes in as text, for example "1" for a
         * building, not as the Integer used in AddReqBean.
         */
        private String areaType;            // 位置区域（字典表：YICOMMUNITY_CHECK_AREA_TYPE）.//0：室内，1：楼栋，2：小区
        private String communityCode;       // 小区代号.

        public String getAreaType() {
            return areaType;
        }

        public void setAreaType(String areaType) {
            this.areaType = areaType;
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
    }
}

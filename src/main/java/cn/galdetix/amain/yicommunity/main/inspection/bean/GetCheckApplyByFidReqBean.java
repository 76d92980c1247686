/*
 * Request for one inspection application's details, keyed by its fid. The params holder takes the
 * fid and the menu code through setters, and both are null until set.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 巡检申请详情.
 * </pre>
 */

public class GetCheckApplyByFidReqBean extends BaseRequestBean<GetCheckApplyByFidReqBean.BusinessParamsBean> {

    /**
     * Creating the holder here lets a caller set fid and menuCode right after construction.
     */
    public GetCheckApplyByFidReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String fid;         // 巡检申请标记唯一标识.
        private String menuCode;    // 权限代号（向后台数据交互的唯一标识）.

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }
    }
}

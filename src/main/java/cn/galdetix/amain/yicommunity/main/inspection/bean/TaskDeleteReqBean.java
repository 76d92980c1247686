/*
 * Request to delete an inspection task, shaped like the begin and submit requests. Its params
 * holder has fid and menuCode, and both are null until set.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 删除任务.
 * </pre>
 */

public class TaskDeleteReqBean extends BaseRequestBean<TaskDeleteReqBean.BusinessParamsBean> {
    /**
     * Creating the holder here lets callers set the target fid straight after construction.
     */
    public TaskDeleteReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String fid;
        private String menuCode;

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

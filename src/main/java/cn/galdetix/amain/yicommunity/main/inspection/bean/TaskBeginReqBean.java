/*
 * Request to start an inspection task. It carries the task's fid and a menu code, and both fields
 * are null until set.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 巡检开始.
 * </pre>
 */

public class TaskBeginReqBean extends BaseRequestBean<TaskBeginReqBean.BusinessParamsBean> {
    /**
     * Seeds the holder so setFid and setMenuCode can be called right after construction.
     */
    public TaskBeginReqBean() {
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

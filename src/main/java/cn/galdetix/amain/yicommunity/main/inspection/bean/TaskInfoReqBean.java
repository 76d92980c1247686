/*
 * Request for one inspection task's details, keyed by fid. It has the same two-field params shape
 * as the application detail request, but it targets a task fid rather than an application fid.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 巡检任务详情.
 * </pre>
 */

public class TaskInfoReqBean extends BaseRequestBean<TaskInfoReqBean.BusinessParamsBean> {

    /**
     * Seeds an empty params holder, so fid and menuCode stay null until the caller sets them.
     */
    public TaskInfoReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String fid;         // 巡检任务标记唯一标识.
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

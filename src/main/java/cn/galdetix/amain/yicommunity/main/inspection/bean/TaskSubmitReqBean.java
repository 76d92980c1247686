/*
 * Request to submit an inspection task. It uses the same fid and menuCode params as the begin and
 * delete requests.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 巡检任务提交.
 * </pre>
 */

public class TaskSubmitReqBean extends BaseRequestBean<TaskSubmitReqBean.BusinessParamsBean> {

    /**
     * Creating the holder here lets a caller set fid and menuCode right after construction; both
     * are null until then.
     */
    public TaskSubmitReqBean() {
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

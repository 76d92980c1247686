/*
 * Request for the inspection task list: the constructor creates the business parameters up front,
 * callers fill them through the nested setters, and the base request carries them.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * <pre>
 *     desc   : 查验任务列表.
 * </pre>
 */

public class TaskListReqBean extends BaseRequestBean<TaskListReqBean.BusinessParamsBean> {

    /**
     * A fresh parameter object is set here, so businessParams is never null after construction;
     * each field inside stays null until its setter is called.
     */
    public TaskListReqBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    //==============================================================================================

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String communityCode;   // 小区代号.
        private String menuCode;        // 权限代号.
        private String type;            // 类型 0户内 1公区.
        private String status;          // 状态 0待查验 1查验中 2待整改 3待审核 4验收通过.

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        /**
         * Type and status are sent as strings such as "0" or "1", not as numbers.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

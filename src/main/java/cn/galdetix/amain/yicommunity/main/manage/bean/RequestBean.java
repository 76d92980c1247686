/*
 * Wraps the parameters for one server request. The constructor creates an inner BusinessParamsBean
 * holding the action string and installs it as the base request's business params. Callers then
 * fill that object through its setters: the record condition and cmnt_c when adding or editing,
 * and the two passwords when changing a password.
 */
package cn.galdetix.amain.yicommunity.main.manage.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RecordDetailBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * A non-static inner class, so each instance is bound to the RequestBean that creates it in
     * its constructor.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;//条件查询

        //添加修改
        private String cmnt_c;
        private RecordDetailBean condition;

        //修改密码
        private String oldPassword;
        private String newPassword;

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getCmnt_c() {
            return cmnt_c;
        }

        public void setCmnt_c(String cmnt_c) {
            this.cmnt_c = cmnt_c;
        }

        public RecordDetailBean getCondition() {
            return condition;
        }

        public void setCondition(RecordDetailBean condition) {
            this.condition = condition;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }
    }
}

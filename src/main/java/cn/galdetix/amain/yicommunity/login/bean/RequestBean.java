/*
 * A login request whose business params are an inner instance class. Each of its setters returns
 * the enclosing RequestBean, so callers chain through businessParams again after every call. The
 * constructor installs a fresh params object, so the setters can be used right away.
 */
package cn.galdetix.amain.yicommunity.login.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 登录：账号、密码；一个登录名下有多个账号时带上选中账号的accountFid
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    public RequestBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    /**
     * Not static, so the setters can return RequestBean.this.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String account;
        private String password;
        private String accountFid;

        public RequestBean setAccount(String account) {
            this.account = account;
            return RequestBean.this;
        }

        public RequestBean setPassword(String password) {
            this.password = password;
            return RequestBean.this;
        }

        /**
         * LoginActivity passes null on the first attempt and the chosen account's fid on the
         * second.
         */
        public RequestBean setAccountFid(String accountFid) {
            this.accountFid = accountFid;
            return RequestBean.this;
        }
    }
}

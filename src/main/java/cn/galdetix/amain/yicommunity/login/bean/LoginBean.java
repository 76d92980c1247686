/*
 * Reply to login and to the token check. When token is empty, list holds the accounts to choose
 * from; when token is set, LoginActivity takes the first list entry as the logged-in user.
 */
package cn.galdetix.amain.yicommunity.login.bean;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.UserBean;

import java.util.List;

/**
 * 登录/验证token的回复：账号列表；选定一个账号后带会话token
 */
public class LoginBean extends BaseDataBean {
    private String token;
    private List<UserBean> list;

    public String getToken() {
        return token;
    }

    public List<UserBean> getList() {
        return list;
    }
}

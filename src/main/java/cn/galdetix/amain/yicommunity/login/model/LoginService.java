/*
 * Endpoint URL constants, each built by appending a path to the shared base address from
 * Constants; interface fields are implicitly static final.
 */
package cn.galdetix.amain.yicommunity.login.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface LoginService {
    String BASE_USER = Constants.BASE_URL;//请求地址前缀
    String requestLogin = BASE_USER + "/user/newlogin";//登录接口
    String requestLogout = BASE_USER + "/user/logout";//注销接口
    String requestCheckToken = BASE_USER + "/user/checkIfTokenInvalid";//验证token是否失效
    String requestRegisterPush = BASE_USER + "/user/update";//注册Push
}

/*
 * Carries one UserBean in a public field set by the constructor.
 */
package cn.galdetix.amain.yicommunity.event;

import cn.galdetix.abase.common.UserBean;

public class EventLogin {
    public UserBean bean;

    public EventLogin(UserBean bean) {
        this.bean = bean;
    }
}

/*
 * Department staff list used when assigning an order. getList returns the raw rows, and
 * listToAttributeList turns them into name and fid pairs for the option picker. ListBean has no
 * getters, so its data is reachable only through that conversion.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门员工列表 (派单选人).
 */
public class AccountListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * name + fid of each account, for the option picker.
     */
    public static List<AttributeBean> listToAttributeList(List<ListBean> list) {
        // Always returns a new list, which is empty when the input is null. For example, two
        // accounts give two AttributeBeans in the same order.
        List<AttributeBean> result = new ArrayList<>();
        if (list != null) {
            for (ListBean bean : list) {
                // The name is passed first and the fid second. The private fields are read
                // directly, which Java allows for a nested class.
                result.add(new AttributeBean(bean.name, bean.fid));
            }
        }
        return result;
    }

    public static class ListBean {
        private String fid;
        private String name;
    }
}

/*
 * Subclass of the staffs RequestBean that only passes its action to the parent.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean;

public class StaffsReqBean extends RequestBean {
    public StaffsReqBean(String action) {
        super(action);
    }
}

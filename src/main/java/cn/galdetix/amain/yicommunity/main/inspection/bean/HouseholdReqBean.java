/*
 * Subclass of the household RequestBean that just forwards its action to the parent.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.amain.yicommunity.main.household.bean.RequestBean;

public class HouseholdReqBean extends RequestBean {
    public HouseholdReqBean(String action) {
        super(action);
    }
}

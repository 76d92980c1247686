/*
 * Data bean pairing one staff record with its account; either field may be null, and the getters
 * return the stored objects as they were set.
 */
package cn.galdetix.amain.yicommunity.main.staffs.bean;

import cn.galdetix.abase.common.AccountBean;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.StaffBean;

public class StaffDetailBean extends BaseDataBean {
    private StaffBean employee;
    private AccountBean account;

    public StaffBean getEmployee() {
        return employee;
    }

    public void setEmployee(StaffBean employee) {
        this.employee = employee;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }
}

/*
 * Holds the logged-in user as a reply gives it; UserHelper keeps one in memory, saves it as JSON
 * and reads it through null-checked getters.
 */
package cn.galdetix.abase.common;

/**
 * 登录用户：一个账号（公司下的员工）
 */
public class UserBean {
    private String companyCode;
    private String companyName;
    private StaffBean employee;
    private AccountBean account;

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public StaffBean getEmployee() {
        return employee;
    }

    public AccountBean getAccount() {
        return account;
    }
}

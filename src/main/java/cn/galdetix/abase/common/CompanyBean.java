/*
 * One company from a reply; AccountBean turns it into a code-keyed AttributeBean.
 */
package cn.galdetix.abase.common;

/**
 * 公司
 */
public class CompanyBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

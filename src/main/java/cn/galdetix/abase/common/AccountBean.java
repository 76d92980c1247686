/*
 * Holds one account: its status, head image, password and the companies, communities and roles
 * linked to it. UserBean carries it, and UserHelper turns its company and community lists into
 * code-keyed AttributeBean lists for pickers through the two ToAttributes methods.
 */
package cn.galdetix.abase.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号. Replies carry companies / communities as objects (CompanyBean, CommunityBean); the staff
 * form sends them as code lists. The setters therefore take raw lists, so one bean serves both.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AccountBean {
    private String fid;
    private String password;
    private int status;// 1 启用
    private String headImg;
    // Holds CompanyBean objects when Gson fills it from a reply, but whatever list setCompanycodes
    // was given otherwise.
    private List<CompanyBean> companycodes;
    private List<CommunityBean> communityCodes;
    private List<AttributeBean> roles;
    // Only written here, for the outgoing form; roles carries what a reply sends.
    private List<String> roleFids;

    public String getFid() {
        return fid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<CompanyBean> getCompanycodes() {
        return companycodes;
    }

    public void setCompanycodes(List companycodes) {
        this.companycodes = companycodes;
    }

    public List<CommunityBean> getCommunityCodes() {
        return communityCodes;
    }

    public void setCommunityCodes(List communityCodes) {
        this.communityCodes = communityCodes;
    }

    public List<AttributeBean> getRoles() {
        return roles;
    }

    public void setRoleFids(List<String> roleFids) {
        this.roleFids = roleFids;
    }

    // Builds a new list on each call, empty when companycodes is null; each element is cast to
    // CompanyBean, so call it on a bean read from a reply.
    public List<AttributeBean> getCompanycodesToAttributes() {
        List<AttributeBean> list = new ArrayList<>();
        if (companycodes != null) for (CompanyBean c : companycodes) list.add(UserHelper.toAttribute(c.getName(), c.getCode()));
        return list;
    }

    public List<AttributeBean> getCommunityCodesToAttributes() {
        List<AttributeBean> list = new ArrayList<>();
        if (communityCodes != null) for (CommunityBean c : communityCodes) list.add(UserHelper.toAttribute(c.getName(), c.getCode()));
        return list;
    }
}

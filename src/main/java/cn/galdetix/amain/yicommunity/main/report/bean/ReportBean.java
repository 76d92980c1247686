package cn.galdetix.amain.yicommunity.main.report.bean;

/**
 * One row of the report / work sheet list.
 */
public class ReportBean {

    private String fid;
    private String createTime;
    private int state;
    private int origin;//来源 1住户 2内部
    private String communityName;

    public String getFid() {
        return fid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public int getOrigin() {
        return origin;
    }

    public String getCommunityName() {
        return communityName;
    }
}

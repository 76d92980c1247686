/*
 * Holds one registered device's id, name, position and community, all read through getters only;
 * DeviceListBean carries a list of these.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.bean;

/**
 * 设备登记信息。
 */
public class DeviceBean {
    private String fid;
    private String name;
    private String position;        //设备位置
    private String communityCode;
    private String communityName;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }
}

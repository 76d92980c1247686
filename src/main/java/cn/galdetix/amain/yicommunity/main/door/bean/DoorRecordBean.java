/*
 * Serves as a list row for both door-opening records and call records, which differ in which of
 * the two time fields is used.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

/**
 * 一条开门记录或呼叫记录（列表项）。
 */
public class DoorRecordBean {

    private String fid;
    private String deviceName;
    private String openDoorTime;//开门记录
    private String callTime;//呼叫记录

    public String getFid() {
        return fid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOpenDoorTime() {
        return openDoorTime;
    }

    public String getCallTime() {
        return callTime;
    }
}

/*
 * Holds one door-entry call record: the calling device and its directory, the called room and its
 * directory, the call time and a list of PicsBean pictures. All fields are read through getters
 * only, with no setters, so nothing in this code fills them.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import java.util.List;

/**
 * 描    述：门禁呼叫记录实体
 */
public class DoorCallRecordBean {

    private String deviceLocalDirectory;
    private String deviceName;
    private String calledRoomDirectory;
    private String calledRoom;
    private String callTime;
    private List<PicsBean> pics;

    public String getDeviceLocalDirectory() {
        return deviceLocalDirectory;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCalledRoomDirectory() {
        return calledRoomDirectory;
    }

    public String getCalledRoom() {
        return calledRoom;
    }

    public String getCallTime() {
        return callTime;
    }

    public List<PicsBean> getPics() {
        return pics;
    }
}

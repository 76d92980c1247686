/*
 * Patrol point details fetched after a scan; PatrolFragment passes them, together with the request
 * that fetched them, to the clock-in screen.
 */
package cn.galdetix.amain.yicommunity.main.patrol.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 巡检点详情（扫码后请求）。
 */
public class PointInfoBean extends BaseDataBean {
    private String name;          //巡检点名称
    private String address;       //巡检点地址
    private String equipmentFid;  //设备主键（设备巡检点）
    private String equipmentName; //设备名称

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getEquipmentFid() {
        return equipmentFid;
    }

    public String getEquipmentName() {
        return equipmentName;
    }
}

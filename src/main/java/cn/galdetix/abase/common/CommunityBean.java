/*
 * Holds one community as a reply gives it; UserHelper selects by its code, shows its name and
 * keeps its door device manufacturer alongside the selection.
 */
package cn.galdetix.abase.common;

/**
 * 社区
 */
public class CommunityBean {
    private String code;
    private String name;
    private String shortName;
    private String doorDeviceManufacturer;// 门禁厂商，如 hik_vision

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDoorDeviceManufacturer() {
        return doorDeviceManufacturer;
    }
}

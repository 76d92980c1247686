/*
 * Wraps a response's devices as a single list of DeviceBean entries, read through its getter.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 设备列表。
 */
public class DeviceListBean extends BaseDataBean {

    private List<DeviceBean> list;

    public List<DeviceBean> getList() {
        return list;
    }
}

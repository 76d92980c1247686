/*
 * List response that the open record and call record list requests share; list is null until set.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class DoorRecordListBean extends BaseDataBean{
    private List<DoorRecordBean> list;

    public List<DoorRecordBean> getList() {
        return list;
    }

    public void setList(List<DoorRecordBean> list) {
        this.list = list;
    }
}

/*
 * Holds four separate lists of CollectionRecordBean, each under its own property name, on top of
 * whatever BaseDataBean carries. Each setter stores the reference it is given, and the matching
 * getter returns that same reference, or null until it is set.
 */
package cn.galdetix.amain.yicommunity.main.baselist.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class BaseListBean extends BaseDataBean {

    /**
     * The lists are independent, so a caller must read the one it expects. No getter falls back to
     * another list when its own is null or empty.
     */
    private List<CollectionRecordBean> list;
    private List<CollectionRecordBean> allPatrolRecordVo;
    private List<CollectionRecordBean> voList;
    private List<CollectionRecordBean> workSheets;
    
    public List<CollectionRecordBean> getList() {
        return list;
    }

    public void setList(List<CollectionRecordBean> list) {
        this.list = list;
    }

    public List<CollectionRecordBean> getAllPatrolRecordVo() {
        return allPatrolRecordVo;
    }

    public void setAllPatrolRecordVo(List<CollectionRecordBean> allPatrolRecordVo) {
        this.allPatrolRecordVo = allPatrolRecordVo;
    }

    public List<CollectionRecordBean> getVoList() {
        return voList;
    }

    public void setVoList(List<CollectionRecordBean> voList) {
        this.voList = voList;
    }

    public List<CollectionRecordBean> getWorkSheets() {
        return workSheets;
    }

    public void setWorkSheets(List<CollectionRecordBean> workSheets) {
        this.workSheets = workSheets;
    }
}

/*
 * Holds a list of inspection problems as ListBean rows, each with a title, contact and creation
 * time as strings, read through getters only.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 查验问题列表.
 */
public class GetCheckApplyListRespBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String contact;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContact() {
            return contact;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

/*
 * Response of the item-release list. getList returns the rows, or null if the list was never
 * assigned. Each DataBean row carries the fid that identifies the request, plus its title,
 * applicant, contact phone, creation time, cover picture and status.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 物品放行列表。
 */
public class ArticlesReleaseListBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String fid;
        private String title;
        private String name;        //申请人
        private String phoneNo;
        private String createTime;
        private String cover;       //封面图片地址
        /**
         * Uses the same codes as the detail's status. A row without a status reads as 0, which
         * means pending.
         */
        private int status;         //0=待处理，1=同意放行，2=拦截检查

        public String getFid() {
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCover() {
            return cover;
        }

        public int getStatus() {
            return status;
        }
    }
}

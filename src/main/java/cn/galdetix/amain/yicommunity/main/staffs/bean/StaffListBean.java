/*
 * Staff list response. getList returns the rows, or null if the list was never assigned. Each
 * DataBean row holds an employee's fid, name, position, phone and head image, with getters only.
 */
package cn.galdetix.amain.yicommunity.main.staffs.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 员工列表。
 */
public class StaffListBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String fid;
        private String name;
        private String positionName;
        private String phone;
        /**
         * Holds the head-image value as a string, which may be null.
         */
        private String headImg;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}

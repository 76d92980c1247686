/*
 * Response body for the device online detail request: the inherited base fields plus a nested
 * detail object with an id, a numeric status, a message subtype and a description.
 * DeviceOnlineDetailFragment reads status and des from it to pick an icon and set its text.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class DeviceOnlineDetailBean extends BaseDataBean {

    private DataBean detail;

    public DataBean getDetail() {
        return detail;
    }

    public void setDetail(DataBean detail) {
        this.detail = detail;
    }

    public static class DataBean {
        private String fid;
        /**
         * DeviceOnlineDetailFragment compares this with 1: exactly 1 shows the green icon, and any
         * other value, including the unset default 0, shows the red one.
         */
        private int status;
        private String subMsgType;
        private String des;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSubMsgType() {
            return subMsgType;
        }

        public void setSubMsgType(String subMsgType) {
            this.subMsgType = subMsgType;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}

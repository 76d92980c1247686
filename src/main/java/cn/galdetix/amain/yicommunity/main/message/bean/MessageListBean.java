/*
 * Response for one category's message list: each row carries the message id, the id of the
 * business record it refers to, menu and sub-type codes, community, a read flag, title, text,
 * time, a status with its label, and an icon type.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 某一类型的消息列表。
 */
public class MessageListBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String fid;
        private String infoFid;//消息关联的业务 fid
        private String menuCode;
        private String subMsgType;
        /**
         * subMsgType is a string, while type, status and iconType are ints that read as 0 when
         * absent.
         */
        private int type;
        private String communityCode;
        private boolean isRead;
        private String title;
        private String des;
        private String createTime;
        private int status;
        private String statusName;
        private int iconType;

        public String getFid() {
            return fid;
        }

        public String getInfoFid() {
            return infoFid;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public String getSubMsgType() {
            return subMsgType;
        }

        public int getType() {
            return type;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public boolean isIsRead() {
            return isRead;
        }

        /**
         * This is the only setter, so a row can be marked read locally without reloading the list.
         */
        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getIconType() {
            return iconType;
        }
    }
}

/*
 * Response for the message home tab, with one row per message category holding its id, name, menu
 * code, numeric type, latest message text and time, and unread count.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 管家消息首页：每种消息类型一项。
 */
public class MessageIndexBean extends BaseDataBean {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String fid;
        private String name;
        /**
         * The whole row is handed to MessageListFragment when tapped, so these fields reach the
         * list screen.
         */
        private String menuCode;
        private int msgType;
        private String des;//最新一条消息
        private String createTime;
        private int unReadNum;//未读数

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getDes() {
            return des;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * This is a primitive int, so an absent count reads as 0; MessageIndexRVAdapter hides the
         * badge at 0 and caps the shown number.
         */
        public int getUnReadNum() {
            return unReadNum;
        }
    }
}

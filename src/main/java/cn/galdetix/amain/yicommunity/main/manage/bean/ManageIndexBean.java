/*
 * Management-center menu response: items arrive as a list of groups, and each item carries an id,
 * a code, a display name and one local flag.
 */
package cn.galdetix.amain.yicommunity.main.manage.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 管理中心菜单：服务端按组返回菜单项。
 */
public class ManageIndexBean extends BaseDataBean {

    /**
     * The outer list holds the groups and the inner list holds one group's items; PatrolFragment
     * flattens it before display.
     */
    private List<List<DataBean>> list;

    public List<List<DataBean>> getList() {
        return list;
    }

    public static class DataBean {
        private String fid;
        private String code;
        private String name;
        // 本地标记（每组的首项），不由服务端返回
        private transient boolean last;

        public String getFid() {
            return fid;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Because the field is transient, Gson neither reads it from the server nor writes it when
         * the item is passed as JSON in fragment arguments.
         */
        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}

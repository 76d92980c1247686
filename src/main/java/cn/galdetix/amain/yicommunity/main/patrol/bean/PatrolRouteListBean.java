/*
 * Models a response holding a list of patrol routes, each kept as three plain strings: an employee
 * value, a route fid and a route name. The outer bean only stores the list, and callers read each
 * nested item through its getters.
 */
package cn.galdetix.amain.yicommunity.main.patrol.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class PatrolRouteListBean extends BaseDataBean {

    /**
     * Null until set. The getter returns this same list object, so a caller that edits it changes
     * the bean.
     */
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * {
     * "employee": "5",
     * "patrolRouteFid": "12c5437f88b8263fb7320a06ffb0522b",
     * "patrolRouteName": "保安巡逻"
     * }
     */
    public static class DataBean {
        private String employee;
        private String patrolRouteFid;
        private String patrolRouteName;

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getPatrolRouteFid() {
            return patrolRouteFid;
        }

        public void setPatrolRouteFid(String patrolRouteFid) {
            this.patrolRouteFid = patrolRouteFid;
        }

        public String getPatrolRouteName() {
            return patrolRouteName;
        }

        public void setPatrolRouteName(String patrolRouteName) {
            this.patrolRouteName = patrolRouteName;
        }
    }
}

/*
 * Holds a parsed response that carries two lists for the day, one of patrol points and one of
 * routes. Both lists use the same nested DataBean shape, so one item class serves the point list
 * and the route list alike. Callers read each list through its getter and then read the per-point
 * fields from the nested beans. Nothing here filters, sorts or checks the lists.
 */
package cn.galdetix.amain.yicommunity.main.patrol.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class PatrolPointListBean extends BaseDataBean {

    /**
     * Stays null until its setter runs. The getter hands back the stored list itself rather than a
     * copy, so a caller that edits it changes this bean.
     */
    private List<DataBean> toDayPointList;
    /**
     * Uses the point item type rather than a separate route type, so each route entry carries the
     * same fid, name, time, status, card time and type fields.
     */
    private List<DataBean> toDayRouteVoList;

    public List<DataBean> getToDayPointList() {
        return toDayPointList;
    }

    public void setToDayPointList(List<DataBean> toDayPointList) {
        this.toDayPointList = toDayPointList;
    }

    public List<DataBean> getToDayRouteVoList() {
        return toDayRouteVoList;
    }

    public void setToDayRouteVoList(List<DataBean> toDayRouteVoList) {
        this.toDayRouteVoList = toDayRouteVoList;
    }

    /**
     * {
     * "patrolPointFid": "8b5f489c9d883b53be50034652949b05",
     * "patrolPointName": "西边",
     * "patrolPointTime": "00:00",
     * "status": 0
     * "patrolPointCardTime"
     * }
     */
    public static class DataBean {
        private String patrolPointFid;
        private String patrolPointName;
        private String patrolPointTime;
        /**
         * Primitive int, so an item whose status was never set reads as 0 rather than null.
         */
        private int status;
        /**
         * Held as a long number, unlike the string time field above. It stays 0 when never set.
         */
        private long patrolPointCardTime;
        private int patrolPointType;

        public String getPatrolPointFid() {
            return patrolPointFid;
        }

        public void setPatrolPointFid(String patrolPointFid) {
            this.patrolPointFid = patrolPointFid;
        }

        public String getPatrolPointName() {
            return patrolPointName;
        }

        public void setPatrolPointName(String patrolPointName) {
            this.patrolPointName = patrolPointName;
        }

        public String getPatrolPointTime() {
            return patrolPointTime;
        }

        public void setPatrolPointTime(String patrolPointTime) {
            this.patrolPointTime = patrolPointTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getPatrolPointCardTime() {
            return patrolPointCardTime;
        }

        public void setPatrolPointCardTime(long patrolPointCardTime) {
            this.patrolPointCardTime = patrolPointCardTime;
        }

        public int getPatrolPointType() {
            return patrolPointType;
        }

        public void setPatrolPointType(int patrolPointType) {
            this.patrolPointType = patrolPointType;
        }
    }
}

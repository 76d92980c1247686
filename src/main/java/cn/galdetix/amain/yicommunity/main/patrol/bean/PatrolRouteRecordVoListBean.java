/*
 * Holds per-route totals: a route name plus three int counts covering card records, abnormal ones
 * and normal ones. Unlike the other beans it extends no base bean, so it carries only these four
 * fields.
 */
package cn.galdetix.amain.yicommunity.main.patrol.bean;

public class PatrolRouteRecordVoListBean {

    private String patrolRouteName;
    /**
     * All three counts are primitive ints, so any count left unset reads as 0. Nothing here ties
     * the three counts to one another.
     */
    private int sumPatrolRouteCard;
    private int sumStatusAbnormal;
    private int sumStatusNormal;


    public String getPatrolRouteName() {
        return patrolRouteName;
    }

    public void setPatrolRouteName(String patrolRouteName) {
        this.patrolRouteName = patrolRouteName;
    }

    public int getSumPatrolRouteCard() {
        return sumPatrolRouteCard;
    }

    public void setSumPatrolRouteCard(int sumPatrolRouteCard) {
        this.sumPatrolRouteCard = sumPatrolRouteCard;
    }

    public int getSumStatusAbnormal() {
        return sumStatusAbnormal;
    }

    public void setSumStatusAbnormal(int sumStatusAbnormal) {
        this.sumStatusAbnormal = sumStatusAbnormal;
    }

    public int getSumStatusNormal() {
        return sumStatusNormal;
    }

    public void setSumStatusNormal(int sumStatusNormal) {
        this.sumStatusNormal = sumStatusNormal;
    }
}

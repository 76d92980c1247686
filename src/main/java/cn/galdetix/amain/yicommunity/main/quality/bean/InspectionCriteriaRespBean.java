/*
 * A response bean for one inspection: inspectFid, scoring table name and fid,
 * responsibilityEmpName and empNameList, counts, start and end times, score, community name and
 * state, plus the criteria list and an optional first criterion. It has no logic of its own;
 * callers read everything through the getters. The criteria are InspectionCriteriaBean items that
 * QualityBean.setList turns into numbered directory entries.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class InspectionCriteriaRespBean extends BaseDataBean {

    //    inspectFid	检查主题id
    private String inspectFid;
    //    scoringTableName	评分表名称
    private String scoringTableName;
    //    scoringTableFid	评分表fid
    private String scoringTableFid;
    //    responsibilityEmpName	检查人名称
    private String responsibilityEmpName;
    //    empNameList	责任人名单
    private String empNameList;
    /**
     * Counts and score are Integer, so each is null when unset; unbox only after a null check.
     */
    private Integer inspectionCriteriaNum;
    //    inspectionStartTime	检查开始时间
    private String inspectionStartTime;
    //    inspectEndTime	检查结束时间
    private String inspectEndTime;
    //    score	评分
    private Integer score;
    private Integer ScInspectionCriteriaNum;
    /**
     * communityName has no counterpart in InspectionTasksRespBean's items, which otherwise share
     * most of these fields.
     */
    private String communityName;
    //    state	检查状态
    private Integer state;

    /**
     * Starts as an empty list, so the getter returns non-null unless setInspectionCriteriaBeans is
     * given null.
     */
    private List<InspectionCriteriaBean> inspectionCriteriaBeans = new ArrayList<>();
    /**
     * Has no access modifier, so classes in this package can read it directly; it starts null, so
     * callers must check before use.
     */
    FirstInspectionCriteriaBean firstInspectionCriteriaBean = null;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public FirstInspectionCriteriaBean getFirstInspectionCriteriaBean() {
        return firstInspectionCriteriaBean;
    }

    /**
     * Accepts null, which restores the initial state with no first criterion.
     */
    public void setFirstInspectionCriteriaBean(FirstInspectionCriteriaBean firstInspectionCriteriaBean) {
        this.firstInspectionCriteriaBean = firstInspectionCriteriaBean;
    }

    public String getInspectionStartTime() {
        return inspectionStartTime;
    }

    public void setInspectionStartTime(String inspectionStartTime) {
        this.inspectionStartTime = inspectionStartTime;
    }

    public String getInspectEndTime() {
        return inspectEndTime;
    }

    public void setInspectEndTime(String inspectEndTime) {
        this.inspectEndTime = inspectEndTime;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getResponsibilityEmpName() {
        return responsibilityEmpName;
    }

    public void setResponsibilityEmpName(String responsibilityEmpName) {
        this.responsibilityEmpName = responsibilityEmpName;
    }

    public String getEmpNameList() {
        return empNameList;
    }

    public void setEmpNameList(String empNameList) {
        this.empNameList = empNameList;
    }

    public Integer getInspectionCriteriaNum() {
        return inspectionCriteriaNum;
    }

    public void setInspectionCriteriaNum(Integer inspectionCriteriaNum) {
        this.inspectionCriteriaNum = inspectionCriteriaNum;
    }

    public Integer getScInspectionCriteriaNum() {
        return ScInspectionCriteriaNum;
    }

    /**
     * The assignment needs no this. because the field name starts with a capital S and the
     * parameter with a lower-case s, so the names differ.
     */
    public void setScInspectionCriteriaNum(Integer scInspectionCriteriaNum) {
        ScInspectionCriteriaNum = scInspectionCriteriaNum;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getScoringTableFid() {
        return scoringTableFid;
    }

    public void setScoringTableFid(String scoringTableFid) {
        this.scoringTableFid = scoringTableFid;
    }

    public String getScoringTableName() {
        return scoringTableName;
    }

    public void setScoringTableName(String scoringTableName) {
        this.scoringTableName = scoringTableName;
    }

    /**
     * Returns the live list, so adding or removing items changes this bean's contents.
     */
    public List<InspectionCriteriaBean> getInspectionCriteriaBeans() {
        return inspectionCriteriaBeans;
    }

    public void setInspectionCriteriaBeans(List<InspectionCriteriaBean> inspectionCriteriaBeans) {
        this.inspectionCriteriaBeans = inspectionCriteriaBeans;
    }

    public String getInspectFid() {
        return inspectFid;
    }

    public void setInspectFid(String inspectFid) {
        this.inspectFid = inspectFid;
    }

}

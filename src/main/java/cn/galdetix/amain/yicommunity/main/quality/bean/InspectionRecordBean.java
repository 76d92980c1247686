/*
 * Plain data holder for one inspection record: each private field has a getter and setter that
 * read or assign it directly, with no checks, conversion or defaults beyond Java's own (null for
 * references, 0 for ints). Times arrive as strings and are never parsed here, and the criteria
 * fields are typed as Object and List<?>, so any caller must cast the elements itself.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import java.util.List;

public class InspectionRecordBean {

    private String inspectFid;
    private String scoringTableFid;
    private String scoringTableName;
    private String communityName;
    private String responsibilityEmpName;
    /**
     * A single String, not a collection; any splitting of the names is left to callers.
     */
    private String empNameList;
    private int inspectionCriteriaNum;
    /**
     * Starts with a capital S, unlike the other fields, so anything matching on field names must
     * use that exact spelling.
     */
    private int ScInspectionCriteriaNum;
    private int score;
    /**
     * Kept as raw text; nothing in this class checks its format or that it comes before
     * inspectEndTime.
     */
    private String inspectionStartTime;
    private String inspectEndTime;
    /**
     * An int, so a value beyond 2147483647 cannot be stored here.
     */
    private int timestamp;
    private Object firstInspectionCriteriaBean;
    /**
     * Wildcard element type: through this reference elements can be read only as Object, and
     * nothing but null can be added.
     */
    private List<?> inspectionCriteriaBeans;

    public String getInspectFid() {
        return inspectFid;
    }

    public void setInspectFid(String inspectFid) {
        this.inspectFid = inspectFid;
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

    public int getInspectionCriteriaNum() {
        return inspectionCriteriaNum;
    }

    public void setInspectionCriteriaNum(int inspectionCriteriaNum) {
        this.inspectionCriteriaNum = inspectionCriteriaNum;
    }

    public int getScInspectionCriteriaNum() {
        return ScInspectionCriteriaNum;
    }

    public void setScInspectionCriteriaNum(int ScInspectionCriteriaNum) {
        this.ScInspectionCriteriaNum = ScInspectionCriteriaNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public Object getFirstInspectionCriteriaBean() {
        return firstInspectionCriteriaBean;
    }

    public void setFirstInspectionCriteriaBean(Object firstInspectionCriteriaBean) {
        this.firstInspectionCriteriaBean = firstInspectionCriteriaBean;
    }

    public List<?> getInspectionCriteriaBeans() {
        return inspectionCriteriaBeans;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getInspectionCriteriaBeans.
     */
    public void setInspectionCriteriaBeans(List<?> inspectionCriteriaBeans) {
        this.inspectionCriteriaBeans = inspectionCriteriaBeans;
    }
}

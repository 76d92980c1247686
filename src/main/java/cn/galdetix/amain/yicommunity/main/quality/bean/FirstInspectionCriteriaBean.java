/*
 * A plain mutable bean with no logic, holding a checkpoint name and fid, a criterion name and fid,
 * two Integer scores and a list of strings. Its seven fields match the first seven of
 * InspectionCriteriaBean by name and type, and InspectionCriteriaRespBean carries one as
 * firstInspectionCriteriaBean.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import java.util.List;

public class FirstInspectionCriteriaBean {

    private String checkpointName;
    private String checkpointFid;
    private String inspectionCrteriaName;
    private String inspectionCrteriaFid;
    /**
     * Both scores are Integer, so an unset value is null, not 0, and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer fractionScore;
    private Integer inspectScore;
    private List<String> scoringInspect;

    public String getCheckpointName() {
        return checkpointName;
    }

    public void setCheckpointName(String checkpointName) {
        this.checkpointName = checkpointName;
    }

    public String getCheckpointFid() {
        return checkpointFid;
    }

    public void setCheckpointFid(String checkpointFid) {
        this.checkpointFid = checkpointFid;
    }

    public String getInspectionCrteriaName() {
        return inspectionCrteriaName;
    }

    public void setInspectionCrteriaName(String inspectionCrteriaName) {
        this.inspectionCrteriaName = inspectionCrteriaName;
    }

    public String getInspectionCrteriaFid() {
        return inspectionCrteriaFid;
    }

    public void setInspectionCrteriaFid(String inspectionCrteriaFid) {
        this.inspectionCrteriaFid = inspectionCrteriaFid;
    }

    public Integer getFractionScore() {
        return fractionScore;
    }

    public void setFractionScore(Integer fractionScore) {
        this.fractionScore = fractionScore;
    }

    public Integer getInspectScore() {
        return inspectScore;
    }

    public void setInspectScore(Integer inspectScore) {
        this.inspectScore = inspectScore;
    }

    public List<String> getScoringInspect() {
        return scoringInspect;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show through
     * this bean.
     */
    public void setScoringInspect(List<String> scoringInspect) {
        this.scoringInspect = scoringInspect;
    }
}

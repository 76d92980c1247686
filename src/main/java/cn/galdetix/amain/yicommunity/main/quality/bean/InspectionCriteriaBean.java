/*
 * A mutable bean for one inspection criterion: checkpoint and criterion names and fids, scores,
 * the strings scored against it, image sources, a reason and a description, plus a list of
 * name-and-score pairs. QualityBean.setList wraps each one in a QualityDirectoryBean and reads
 * inspectScore to choose its gray background, and QueryInspectionCriteriaRespBean returns a single
 * one.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import java.util.List;

public class InspectionCriteriaBean {

    private String checkpointName;
    private String checkpointFid;
    private String inspectionCrteriaName;
    private String inspectionCrteriaFid;
    private Integer fractionScore;
    /**
     * A null inspectScore is the only test QualityBean uses for a gray row: any non-null value,
     * including 0, turns isGrayBG on.
     */
    private Integer inspectScore;
    /**
     * inspectFraction is a String while fractionScore and inspectScore are Integer; ScoreReqBean
     * carries the same String-and-Integer pair when a score is sent.
     */
    private String inspectFraction;
    private List<String> scoringInspect;
    /**
     * Exposed through getScoringInspectList and setScoringInspectList, whose names differ from
     * this field's; both read and write this same list.
     */
    private List<ScoringInspectListBean> scoringInspectNameAndScores;
    private List<String> scorImgSrc;
    private String socringReason;
    private String scoringInspectDes;

    public String getInspectFraction() {
        return inspectFraction;
    }

    public void setInspectFraction(String inspectFraction) {
        this.inspectFraction = inspectFraction;
    }

    public String getSocringReason() {
        return socringReason;
    }

    public void setSocringReason(String socringReason) {
        this.socringReason = socringReason;
    }

    public List<String> getScorImgSrc() {
        return scorImgSrc;
    }

    /**
     * Like the other list setters here, it keeps the caller's reference rather than copying it.
     */
    public void setScorImgSrc(List<String> scorImgSrc) {
        this.scorImgSrc = scorImgSrc;
    }

    public String getScoringInspectDes() {
        return scoringInspectDes;
    }

    public void setScoringInspectDes(String scoringInspectDes) {
        this.scoringInspectDes = scoringInspectDes;
    }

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

    public void setScoringInspect(List<String> scoringInspect) {
        this.scoringInspect = scoringInspect;
    }

    public List<ScoringInspectListBean> getScoringInspectList() {
        return scoringInspectNameAndScores;
    }

    public void setScoringInspectList(List<ScoringInspectListBean> scoringInspectList) {
        this.scoringInspectNameAndScores = scoringInspectList;
    }

    /**
     * A name with a primitive int score, so an unset score reads as 0 rather than null, unlike the
     * Integer scores above.
     */
    public static class ScoringInspectListBean {
        private String name;
        private int score;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

}

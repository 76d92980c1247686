/*
 * Pairs one criterion with its display index; isSelected and isGrayBG start false and are set
 * directly by callers such as QualityBean.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

public class QualityDirectoryBean {
    public int index;
    public InspectionCriteriaBean bean;
    public boolean isSelected;
    public boolean isGrayBG;

    public QualityDirectoryBean(int index, InspectionCriteriaBean bean) {
        this.index = index;
        this.bean = bean;
    }
}

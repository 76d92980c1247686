/*
 * Keeps directory entries made from a criteria list, a current position, and menu and community
 * codes in public fields.
 */
package cn.galdetix.amain.yicommunity.main.quality.bean;

import java.util.ArrayList;
import java.util.List;

public class QualityBean {
    private static final String TAG = "QualityBean";

    public List<QualityDirectoryBean> list;
    public InspectionCriteriaRespBean ICRespBean;
    public int position;
    public String menuCode;
    public String communityCode;

    /**
     * Discards the old list and resets position to 0; a null argument throws on size(). Entries
     * get 1-based indexes and a gray background when inspectScore is non-null: scores null, 5,
     * null give indexes 1, 2, 3 with isGrayBG false, true, false.
     */
    public void setList(List<InspectionCriteriaBean> list) {
        this.position = 0;
        this.list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            InspectionCriteriaBean bean = list.get(i);
            QualityDirectoryBean directoryBean = new QualityDirectoryBean(i + 1, bean);
            Integer inspectScore = bean.getInspectScore();
            if (inspectScore != null) {
                directoryBean.isGrayBG = true;
            } else {
                directoryBean.isGrayBG = false;
            }
            this.list.add(directoryBean);
        }


    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

package cn.galdetix.amain.yicommunity.main.report.bean;

import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;

import java.io.Serializable;

/**
 * The nested item of a report list row (checkApply, shAlarm, complaint, repairApply, equipmentApply).
 */
public class ListItemBean implements Serializable {

    private String title;
    private String contact;
    private String contactTelephone;

    /**
     * The item of the row's report type (1 报修, 2 投诉, 3 承接查验, 4 设备损坏, 5 设备报警). An empty bean
     * when the row has none, so the row still binds.
     */
    public static ListItemBean getReportItem(CollectionRecordBean item) {
        ListItemBean bean = null;
        switch (item.getType()) {
            case 1:
                bean = item.getRepairApply();
                break;
            case 2:
                bean = item.getComplaint();
                break;
            case 3:
                bean = item.getCheckApply();
                break;
            case 4:
                bean = item.getEquipmentApply();
                break;
            case 5:
                bean = item.getShAlarm();
                break;
        }
        return bean == null ? new ListItemBean() : bean;
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }
}

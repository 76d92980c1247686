/*
 * Holds one device repair record from a response. The outer bean wraps a DataBean under detail,
 * carrying the device, community, repairer, time, status, description and a list of attachments
 * whose only field is a URL. DevMaintenanceDetailFragment leaves its page when detail is null.
 */
package cn.galdetix.amain.yicommunity.main.devmaintenance.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 设备维修记录详情，数据在 detail 下。
 */
public class RecordDetailBean extends BaseDataBean {

    private DataBean detail;

    public DataBean getDetail() {
        return detail;
    }

    public static class DataBean {
        private String name;                //设备名称
        private String communityName;
        private String repairer;            //维修人
        private String repairTime;          //维修时间
        /**
         * A primitive int, so a missing status reads as 0 and DevMaintenanceDetailFragment shows
         * it as abnormal.
         */
        private int equipmentStatus;        //设备状态 1正常 0异常
        private String repairDescribe;
        /**
         * Null when not set, and passed as it is to the picture adapter's setNewData.
         */
        private List<AttachmentBean> attachment;

        public String getName() {
            return name;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getRepairer() {
            return repairer;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public int getEquipmentStatus() {
            return equipmentStatus;
        }

        public String getRepairDescribe() {
            return repairDescribe;
        }

        public List<AttachmentBean> getAttachment() {
            return attachment;
        }

        public static class AttachmentBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}

/*
 * Response body for an open record detail request: BaseDataBean plus the single record, which is
 * held in detail.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class DoorOpenRecordDetailBean extends BaseDataBean {

       private DoorOpenRecordBean detail;

       public DoorOpenRecordBean getDetail() {
              return detail;
       }

       public void setDetail(DoorOpenRecordBean detail) {
              this.detail = detail;
       }
}

/*
 * Response body for a call record detail request: BaseDataBean plus the single record, which is
 * held in detail.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class DoorCallRecordDetailBean extends BaseDataBean {

       private DoorCallRecordBean detail;

       public DoorCallRecordBean getDetail() {
              return detail;
       }

       public void setDetail(DoorCallRecordBean detail) {
              this.detail = detail;
       }
}

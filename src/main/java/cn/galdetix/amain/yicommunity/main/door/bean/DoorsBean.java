/*
 * List response for door devices: BaseDataBean plus a list of DoorBean entries, which stays null
 * until set.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class DoorsBean extends BaseDataBean{

       private List<DoorBean> list;

       public List<DoorBean> getList() {
              return list;
       }

       public void setList(List<DoorBean> list) {
              this.list = list;
       }
}

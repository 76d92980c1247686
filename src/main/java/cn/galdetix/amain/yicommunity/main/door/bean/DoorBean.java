/*
 * Holds one door device from a device list: its id, community code, display name and three on/off
 * flags, each read and written through a plain getter and setter.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

public class DoorBean {

       /**
        * fid : 604
        * communityCode : 000000002636
        * deviceIp : null
        * deviceName : 测试123
        * isOnline : false
        * isEnable : false
        * isAlarm : false
        */

       private String fid;
       private String communityCode;
       private String deviceName;
       /**
        * The three flags are primitive booleans, so each is false until set. Their getters use the
        * isIsX form; under JavaBeans naming the property keeps its is prefix, so isIsOnline and
        * setIsOnline both map to a property named isOnline.
        */
       private boolean isOnline;
       private boolean isEnable;
       private boolean isAlarm;

       public String getFid() {
              return fid;
       }

       public void setFid(String fid) {
              this.fid = fid;
       }

       public String getCommunityCode() {
              return communityCode;
       }

       public void setCommunityCode(String communityCode) {
              this.communityCode = communityCode;
       }

       public String getDeviceName() {
              return deviceName;
       }

       public void setDeviceName(String deviceName) {
              this.deviceName = deviceName;
       }

       public boolean isIsOnline() {
              return isOnline;
       }

       public void setIsOnline(boolean isOnline) {
              this.isOnline = isOnline;
       }

       public boolean isIsEnable() {
              return isEnable;
       }

       public void setIsEnable(boolean isEnable) {
              this.isEnable = isEnable;
       }

       public boolean isIsAlarm() {
              return isAlarm;
       }

       public void setIsAlarm(boolean isAlarm) {
              this.isAlarm = isAlarm;
       }
}

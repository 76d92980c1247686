package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import java.util.List;

/**
 * 描    述：门锁开门记录实体
 */

public class DoorOpenRecordBean {

       /**
        * fid : 310607933257732096
        * communityCode : 28
        * communityName : YJD
        * span : null
        * floorCode : null
        * floorName : null
        * deviceLocalDirectory : IN
        * deviceName : 门口机-1
        * mobileNo : null
        * openDoorTime : 2018-07-13 14:00
        * strAccessWay : 人脸识别
        * strDirection : 进
        * weigen : null
        * strReservedField : null
        * cardSerialNumber : null
        * cardNumber : null
        * strAccessResult : 可识别
        * supportWay : null
        * accessWay : null
        * deviceCode : null
        * reservedField : null
        * isEdit : null
        * isDelete : null
        * tid : null
        * creator : null
        * create_time : null
        * updater : null
        * update_time : null
        * employeeCode : null
        * dataSource : null
        * pics : []
        * unitCode : null
        * detail : null
        * projectCode : null
        * appUsername : null
        * startDate : null
        * endDate : null
        * menuCode : null
        * action : null
        * picUrl : null
        * userType : null
        * ruleType : null
        * status : null
        * pageNumber : null
        * pageSize : null
        * orderByColumn : null
        * isAsc : null
        * fpP1 : null
        * fpP2 : null
        * fpP3 : null
        * registerState : null
        */

       private String fid;
       /**
        * Kept as Strings like fid. The sample fid 310607933257732096 does not fit in an int, and
        * code values may carry leading zeros.
        */
       private String communityCode;
       private String communityName;
       /**
        * In the sample, the str-prefixed fields below carry text values (人脸识别, 进, 可识别) rather than
        * codes, while this one carries IN.
        */
       private String deviceLocalDirectory;
       private String deviceName;
       /**
        * personnelName and certificateCardNo do not appear in the sample above. They stay null
        * unless the response fills them, so check them before display.
        */
       private String personnelName;
       private String certificateCardNo;
       private String mobileNo;
       /**
        * Kept as text, not parsed. Any ordering or reformatting of the time is left to the caller.
        */
       private String openDoorTime;
       private String strAccessWay;
       private String strDirection;
       /**
        * Typed Object because the sample value is null and no concrete type is fixed. Check the
        * runtime type before casting.
        */
       private Object cardSerialNumber;
       private String strAccessResult;
       /**
        * An empty array in the sample, and null if never set. Callers must handle both the empty
        * and the null case.
        */
       private List<PicsBean> pics;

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

       public String getCommunityName() {
              return communityName;
       }

       public void setCommunityName(String communityName) {
              this.communityName = communityName;
       }

       public String getDeviceLocalDirectory() {
              return deviceLocalDirectory;
       }

       public void setDeviceLocalDirectory(String deviceLocalDirectory) {
              this.deviceLocalDirectory = deviceLocalDirectory;
       }

       public String getDeviceName() {
              return deviceName;
       }

       public void setDeviceName(String deviceName) {
              this.deviceName = deviceName;
       }

       public String getPersonnelName() {
              return personnelName;
       }

       public void setPersonnelName(String personnelName) {
              this.personnelName = personnelName;
       }

       public String getCertificateCardNo() {
              return certificateCardNo;
       }

       public void setCertificateCardNo(String certificateCardNo) {
              this.certificateCardNo = certificateCardNo;
       }

       public String getMobileNo() {
              return mobileNo;
       }

       public void setMobileNo(String mobileNo) {
              this.mobileNo = mobileNo;
       }

       public String getOpenDoorTime() {
              return openDoorTime;
       }

       public void setOpenDoorTime(String openDoorTime) {
              this.openDoorTime = openDoorTime;
       }

       public String getStrAccessWay() {
              return strAccessWay;
       }

       public void setStrAccessWay(String strAccessWay) {
              this.strAccessWay = strAccessWay;
       }

       public String getStrDirection() {
              return strDirection;
       }

       public void setStrDirection(String strDirection) {
              this.strDirection = strDirection;
       }

       public Object getCardSerialNumber() {
              return cardSerialNumber;
       }

       public void setCardSerialNumber(Object cardSerialNumber) {
              this.cardSerialNumber = cardSerialNumber;
       }

       public String getStrAccessResult() {
              return strAccessResult;
       }

       public void setStrAccessResult(String strAccessResult) {
              this.strAccessResult = strAccessResult;
       }

       /**
        * Returns the stored list itself, so changes made through it also change this bean.
        */
       public List<PicsBean> getPics() {
              return pics;
       }

       public void setPics(List<PicsBean> pics) {
              this.pics = pics;
       }
}

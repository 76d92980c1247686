/*
 * Builds the parameters for one door request. The constructor fixes the action and installs a
 * BusinessParamsBean as the base class's business params; callers then fill in the menu code, fid
 * and community code.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * 描    述：YJD业务请求参数类
 */

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

       public RequestBean(String action) {
              //修改BusinessParams的类型
              setBusinessParams(new BusinessParamsBean(action));
       }

       /**
        * This is an inner, non-static class, so each instance holds a reference to the RequestBean
        * that created it. The action has no setter and is fixed at construction, while the other
        * three fields stay null until set.
        */
       public class BusinessParamsBean implements BaseBusinessParamsBean {
              private String action;
              private String menuCode;
              private String fid;
              private String communityCode;

              public BusinessParamsBean(String action) {
                     this.action = action;
              }

              public String getMenuCode() {
                     return menuCode;
              }

              public void setMenuCode(String menuCode) {
                     this.menuCode = menuCode;
              }

              public String getCommunityCode() {
                     return communityCode;
              }

              public void setCommunityCode(String communityCode) {
                     this.communityCode = communityCode;
              }

              public String getFid() {
                     return fid;
              }

              public void setFid(String fid) {
                     this.fid = fid;
              }
       }
}

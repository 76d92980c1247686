/*
 * Empty response type for task submission; it adds no fields to BaseDataBean.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class TaskSubmitRespBean extends BaseDataBean {
}

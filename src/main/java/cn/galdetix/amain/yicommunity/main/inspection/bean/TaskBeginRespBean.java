/*
 * Empty response type for starting a task; it adds nothing to BaseDataBean.
 */
package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class TaskBeginRespBean extends BaseDataBean {
}

package cn.galdetix.amain.yicommunity.main.inspection.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * Adds no fields; only msg is read.
 */
public class TaskAddOrUpdateRespBean extends BaseDataBean {
}

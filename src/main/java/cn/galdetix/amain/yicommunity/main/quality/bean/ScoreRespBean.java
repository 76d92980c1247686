package cn.galdetix.amain.yicommunity.main.quality.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 质优 评分
 */
public class ScoreRespBean extends BaseDataBean {


}

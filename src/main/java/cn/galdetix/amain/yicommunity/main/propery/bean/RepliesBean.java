/*
 * One reply or tracking entry inside a detail's replies list, with its text, time string and
 * pictures. It has getters only; replyPics may be null when a reply has no pictures.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import java.util.List;

/**
 * 详情中的一条回复（跟踪记录）。
 */
public class RepliesBean {
    private String content;
    private String replyTime;
    private List<PicsBean> replyPics;

    public String getContent() {
        return content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public List<PicsBean> getReplyPics() {
        return replyPics;
    }
}

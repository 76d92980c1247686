/*
 * Holds the url of one picture, read through getUrl.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

/**
 * 图片
 */
public class PicsBean {
    private String url;

    public String getUrl() {
        return url;
    }
}

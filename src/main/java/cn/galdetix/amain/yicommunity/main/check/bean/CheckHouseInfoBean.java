package cn.galdetix.amain.yicommunity.main.check.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 房屋信息: the image URLs of the house plans.
 */
public class CheckHouseInfoBean extends BaseDataBean {

    private List<String> photos;

    public List<String> getPhotos() {
        return photos;
    }
}

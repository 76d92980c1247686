package cn.galdetix.amain.yicommunity.event;

import cn.galdetix.amain.yicommunity.qrcode.ResultBean;

/**
 * Carries the scan result as given; nothing checks it for null.
 */
public class EvevtQRCode {
    public ResultBean result;

    public EvevtQRCode(ResultBean result) {
        this.result = result;
    }
}

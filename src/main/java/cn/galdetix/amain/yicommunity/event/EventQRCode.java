/*
 * Wraps one ResultBean in a public field assigned at construction.
 */
package cn.galdetix.amain.yicommunity.event;

import cn.galdetix.amain.yicommunity.qrcode.ResultBean;

public class EventQRCode {
    public ResultBean result;

    public EventQRCode(ResultBean result) {
        this.result = result;
    }
}

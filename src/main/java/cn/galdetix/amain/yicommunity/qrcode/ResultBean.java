/*
 * Gson target for scanned QR text: qrmsg stays null when the JSON has no such object, and a
 * missing type reads as 0.
 */
package cn.galdetix.amain.yicommunity.qrcode;

/**
 * 二维码内容，例如 {"qrmsg":{"id":"巡检点主键","type":1}}；type 1 为设备巡检点。
 */
public class ResultBean {

    private QrmsgBean qrmsg;

    public QrmsgBean getQrmsg() {
        return qrmsg;
    }

    public static class QrmsgBean {
        private String id;
        private int type;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }
}

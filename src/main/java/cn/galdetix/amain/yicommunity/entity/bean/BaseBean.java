package cn.galdetix.amain.yicommunity.entity.bean;

/**
 * Plain reply {code, msg} of the unencrypted services.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

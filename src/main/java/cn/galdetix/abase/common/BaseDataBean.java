package cn.galdetix.abase.common;

import java.util.Map;

/**
 * Base of every reply bean: the decrypted data plus what BasePresenter copies from the envelope
 * (msg, code, power, pageInfo). timestamp comes inside data.
 */
public class BaseDataBean {
    private String msg;
    private int code;
    private long timestamp;
    private Map<String, Boolean> power;// 当前菜单下的权限
    private Object pageInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Whether the account holds this power; false when the server sent none.
     */
    public boolean getPower(String key) {
        return power != null && Boolean.TRUE.equals(power.get(key));
    }

    public void setPower(Map<String, Boolean> power) {
        this.power = power;
    }

    public void setPageInfo(Object pageInfo) {
        this.pageInfo = pageInfo;
    }
}

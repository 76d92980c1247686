package cn.galdetix.abase.common;

/**
 * An error reported to an EView: the message shown and the code (server code, HTTP code or -1).
 */
public class ErrorInfo extends Exception {
    public int code;

    public ErrorInfo(String msg, int code) {
        super(msg);
        this.code = code;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}

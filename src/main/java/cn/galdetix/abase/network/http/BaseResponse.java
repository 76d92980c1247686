/*
 * Holds a server reply's code and message; isSuccessful is true only for code 200.
 */
package cn.galdetix.abase.network.http;

/**
 * A plain reply {code, message}.
 */
public class BaseResponse {
    private int code;
    private String message;

    public boolean isSuccessful() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

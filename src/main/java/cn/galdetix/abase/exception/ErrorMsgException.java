/*
 * Checked exception storing a message and code in public fields; Exception's own message stays
 * unset.
 */
package cn.galdetix.abase.exception;

public class ErrorMsgException extends Exception {

    public String msg;
    public int code;

    public ErrorMsgException(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}

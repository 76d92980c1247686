/*
 * Percent-encodes only six characters in a string (curly braces, square brackets, plus and
 * backslash), one character at a time, and leaves everything else untouched.
 */
package cn.galdetix.abase.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodedUtils {

    /**
     * 将 { } [ ] + \ 这些字符按"GBK"进行URL编码，其余字符保持不变
     */
    public static String toGBK(String params) {
        String ret = "";
        try {
            for (int i = 0; i < params.length(); i++) {
                // Taking one char at a time splits surrogate pairs, but both halves fall to the
                // else branch and are appended unchanged, so such characters survive intact.
                String str = params.substring(i, i + 1);
                if (TextUtils.equals(str, "{")) {
                    // These characters are ASCII, so GBK gives the same bytes as UTF-8: "a{b}"
                    // becomes "a%7Bb%7D" and "+" becomes "%2B".
                    ret += URLEncoder.encode(str, "gbk");
                } else if (TextUtils.equals(str, "}")) {
                    ret += URLEncoder.encode(str, "gbk");
                } else if (TextUtils.equals(str, "[")) {
                    ret += URLEncoder.encode(str, "gbk");
                } else if (TextUtils.equals(str, "]")) {
                    ret += URLEncoder.encode(str, "gbk");
                } else if (TextUtils.equals(str, "+")) {
                    ret += URLEncoder.encode(str, "gbk");
                } else if (TextUtils.equals(str, "\\")) {
                    ret += URLEncoder.encode(str, "gbk");
                } else {
                    ret += str;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

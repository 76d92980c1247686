package cn.galdetix.amain.yicommunity.common;

import android.text.TextUtils;

/**
 * String helpers for showing server values: cutting dates ("yyyy-MM-dd HH:mm:ss") to their
 * leading parts and hiding the middle of mobile numbers.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 取前n位，不足n位时原样返回；null返回""
     */
    public static String substring(String str, int n) {
        if (str == null) return "";
        return str.length() > n ? str.substring(0, n) : str;
    }

    /**
     * 年-月，如 2019-01
     */
    public static String substringYM(String time) {
        return substring(time, 7);
    }

    /**
     * 年-月-日，如 2019-01-02
     */
    public static String substringYMD(String time) {
        return substring(time, 10);
    }

    /**
     * 时间段：2019-01-02至2019-01-05
     */
    public static String substringYMD(String start, String end) {
        return substringYMD(start) + "至" + substringYMD(end);
    }

    /**
     * 年-月-日 时:分，如 2019-01-02 08:30
     */
    public static String substringYMDHM(String time) {
        return substring(time, 16);
    }

    /**
     * 手机号中间四位隐藏：138****5678；不足7位原样返回
     */
    public static String getMobileSecrecy(String mobile) {
        if (mobile == null || mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}

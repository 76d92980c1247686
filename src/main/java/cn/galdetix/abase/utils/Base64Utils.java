/*
 * Converts between bytes and Base64 with Android's codec, decoding with DEFAULT flags and encoding
 * as one unbroken line via NO_WRAP.
 */
package cn.galdetix.abase.utils;

import android.util.Base64;

public class Base64Utils {
    //java,android中的base64编码可能不一样。
    public static byte[] decodeFromString(String str) {
        return android.util.Base64.decode(str.getBytes(), Base64.DEFAULT);
    }

    public static String encodeToString(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

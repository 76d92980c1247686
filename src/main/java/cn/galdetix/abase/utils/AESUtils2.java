/*
 * Wraps Hutool's AES helper for text. encrypt turns a Base64 key and plaintext into hex
 * ciphertext, decrypt reverses it with the same key and returns UTF-8 text, and getKey supplies a
 * new random key in Base64. Both directions raise the module's checked exceptions when the result
 * comes back empty, and decrypt also does so for blank input. test shows a round trip using a raw
 * key directly.
 */
package cn.galdetix.abase.utils;

import android.text.TextUtils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.crypto.symmetric.SymmetricAlgorithm;
import cn.galdetix.abase.exception.DecryptionFailedException;
import cn.galdetix.abase.exception.EncryptionFailedException;
import cn.galdetix.abase.log.ALog;

public class AESUtils2 {
    private static final String IV_STRING = "A-16-Byte-String";
    private static final String charset = "UTF-8";

    /**
     * AES加密，返回十六进制密文
     *
     * @param content 明文
     * @param key     Base64编码的AES密钥
     */
    public static String encrypt(String content, String key) throws EncryptionFailedException {
        byte[] bs = Base64.decode(key);
        AES aes = SecureUtil.aes(bs);
        String encryptHex = aes.encryptHex(content);
        // An empty hex result is treated as failure rather than returned, so callers receive
        // either ciphertext or the exception.
        if (!TextUtils.isEmpty(encryptHex)) {
            return encryptHex;
        }
        throw new EncryptionFailedException();
    }

    public static String decrypt(String content, String key) throws DecryptionFailedException{
        // hasBlank rejects the call if either argument is null, empty or whitespace only, before
        // any key decoding.
        if(StrUtil.hasBlank(content,key)){
            throw new DecryptionFailedException();
        }

        byte[] bs = Base64.decode(key);
        AES aes = SecureUtil.aes(bs);
        String decryptStr = aes.decryptStr(content, CharsetUtil.CHARSET_UTF_8);
        if (!TextUtils.isEmpty(decryptStr)) {
            return decryptStr;
        }
        throw new DecryptionFailedException();
    }

    public boolean getRsaPukPrk(String params, String aesKey) {
        // isAllBlank is true only when both are blank, so one blank argument still reaches the
        // decode step.
        if(StrUtil.isAllBlank(params,aesKey)){
            return false;
        }
        byte[] bs = Base64.decode(aesKey);
        AES aes = SecureUtil.aes(bs);
        aes.decryptStr(params, CharsetUtil.CHARSET_UTF_8);
        // Reaching here means decryption returned; the decrypted text itself is not passed back.
        return true;
    }
    public static String getKey() {
        byte[] encoded = SecureUtil.generateKey(SymmetricAlgorithm.AES.getValue()).getEncoded();
        return Base64.encode(encoded);
    }

    public static void test() {

            byte[] key = SecureUtil.generateKey(SymmetricAlgorithm.AES.getValue()).getEncoded();
            AES aes = SecureUtil.aes(key);

            String s = "hello,您好";
            AESUtils2.println("s:" + s);

            String serverAesKeyStr = Base64.encode(key);
            Base64.decode(serverAesKeyStr);

            String s1 =  aes.encryptHex(s);
            AESUtils2.println("s1:" + s1);
            String s2 = aes.decryptStr(s1, CharsetUtil.CHARSET_UTF_8);
            AESUtils2.println("s2:" + s2);

    }


    private static void println(String msg) {

        AESUtils2.println(AESUtils2.class.getSimpleName(), msg);
    }

    private static void println(String tag, String msg) {

        ALog.e(tag, msg);
    }
}

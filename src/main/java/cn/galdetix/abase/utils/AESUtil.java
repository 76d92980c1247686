/*
 * Performs AES encryption and decryption of UTF-8 text with Base64-encoded keys and produces
 * Base64 ciphertext. getKey makes a fresh random key in the same Base64 form that encrypt and
 * decrypt expect, and test runs one round trip through all three, logging each stage under the
 * class name.
 */
package cn.galdetix.abase.utils;

import cn.galdetix.abase.log.ALog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String KEY_ALGORITHM = "AES";

    //加解密算法/工作模式/填充方式,不安全
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * AES加密操作
     *
     * @param content 待加密内容
     * @param key     Base64编码的密钥
     * @return 返回Base64转码后的加密数据
     */
    public static String encrypt(String content, String key) throws Exception {

        // The decoded key must be 16, 24 or 32 bytes or cipher.init throws; a key from getKey
        // decodes to 16 bytes.
        byte[] byteKey = Base64Utils.decodeFromString(key);
        // 创建密码器
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        byte[] byteContent = content.getBytes("utf-8");
        // 初始化为加密密码器
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(byteKey, KEY_ALGORITHM));
        // 加密
        byte[] result = cipher.doFinal(byteContent);

        return Base64Utils.encodeToString(result);
    }

    /**
     * AES解密操作
     *
     * @param content 待解密内容
     * @param key     Base64编码的解密密钥
     * @return 返回解密后内容
     */
    public static String decrypt(String content, String key) throws Exception {
        byte[] byteKey = Base64Utils.decodeFromString(key);

        // 创建密码器
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);

        // 初始化为解密密码器
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(byteKey, KEY_ALGORITHM));

        // 解密
        byte[] result = cipher.doFinal(Base64Utils.decodeFromString(content));

        // The bytes are read back as UTF-8 to mirror the getBytes call in encrypt.
        return new String(result, "utf-8");
    }

    /**
     * 获取随机密钥
     */
    public static String getKey() throws Exception {

        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        // 128 bits gives a 16-byte key, which encodes to a 24-character Base64 string.
        kg.init(128, new SecureRandom());

        // SecretKey 负责保存对称密钥
        SecretKey secretKey = kg.generateKey();
        //获取密钥数据
        byte[] keyBytes = secretKey.getEncoded();

        return Base64Utils.encodeToString(keyBytes);
    }

    public static void test() {

        try {

            String key = getKey();
            String s = "hello,您好";
            AESUtil.println("s:" + s);

            String s1 = AESUtil.encrypt(s, key);
            AESUtil.println("s1:" + s1);

            String s2 = AESUtil.decrypt(s1, key);
            AESUtil.println("s2:" + s2);

        } catch (Exception e) {
        }
    }

    private static void println(String msg) {

        AESUtil.println(AESUtil.class.getSimpleName(), msg);
    }

    private static void println(String tag, String msg) {

        ALog.e(tag, msg);
    }

}

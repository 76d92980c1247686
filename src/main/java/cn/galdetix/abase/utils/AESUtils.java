/*
 * Encrypts and decrypts text with AES, where getKey makes a random 128-bit key as a Base64 string
 * and both encrypt and decrypt take that string, so the same key string must reach both sides;
 * plain text travels as UTF-8 bytes and cipher text as Base64.
 */
package cn.galdetix.abase.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a Base64 key (128 bit); cipher text as Base64 NO_WRAP.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String getKey() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(128, new SecureRandom());
        return Base64Utils.encodeToString(kg.generateKey().getEncoded());
    }

    public static String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key string is Base64-decoded to raw key bytes; 16 bytes, as getKey makes, give
        // AES-128, and a length AES rejects makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64Utils.decodeFromString(key), "AES"));
        return Base64Utils.encodeToString(cipher.doFinal(content.getBytes("utf-8")));
    }

    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64Utils.decodeFromString(key), "AES"));
        return new String(cipher.doFinal(Base64Utils.decodeFromString(content)), "utf-8");
    }
}

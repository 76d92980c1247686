package cn.galdetix.abase.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA with "RSA/ECB/PKCS1Padding" (Android's bare "RSA" means NoPadding). Keys are Base64 of
 * X.509 (public) / PKCS#8 (private). A fresh client pair per request; the server's public key is
 * compiled in (its private half is kept by the server, stubs/server).
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";
    // 服务端公钥
    private static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq0D1F2Yk3Z4Na4lWaIK9ppzdHZH/uC9Zzmx7hQ9aC0FQM/oATnSlYvZ7wrpu0DE/K8EH3hZA0fwtzV8rbnscvnD77/WKZM33pXNqBxp66PD75ba8aGloWUrC1K7IDjFqRWr2VClRNlhSgqGZRqEZWqO+NPMWqsy9ujNM6ZKqHFVp188tW1+r5nPxlUoWvr/vWYbEQG1FenxauMPEhPZc1wg2G297PvsTFztBFDnR/hOu5+jQ5dyNaT9uo7+pTVMK56iLs1rOe7ORfCEErYY2r6EVR+mYgxUKmCkgrlujCggzShSevgCICC/LsE4E5a2i1pDJuZULQu7HL4Ar3+Q+0wIDAQAB";

    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Map<String, Object> map = new HashMap<>(2);
        map.put(PUBLIC_KEY, pair.getPublic());
        map.put(PRIVATE_KEY, pair.getPrivate());
        return map;
    }

    public static String getPublicKey(Map<String, Object> keyMap) {
        return Base64Utils.encodeToString(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
    }

    public static String getPrivateKey(Map<String, Object> keyMap) {
        return Base64Utils.encodeToString(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
    }

    /**
     * The AES key string encrypted with the server's public key, Base64 NO_WRAP (a header value).
     */
    public static String getEncryptAkBySpuk(String ak) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decodeFromString(SERVER_PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Utils.encodeToString(cipher.doFinal(ak.getBytes("utf-8")));
    }

    /**
     * Decrypts Base64 data (a reply's AES key header) with the request's private key.
     */
    public static String decryptByPrivateKey(String data, String prk) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decodeFromString(prk)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64Utils.decodeFromString(data)), "utf-8");
    }
}

package stubserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's half of the protocol: RSA/ECB/PKCS1Padding (its own private key, kept in
 * server_private_key.txt; the public half is compiled into the app's RSAUtils) and
 * AES/ECB/PKCS5Padding with Base64 key strings.
 */
final class Crypto {
    private static PrivateKey serverKey;

    private static synchronized PrivateKey serverKey() throws Exception {
        if (serverKey == null) {
            try (InputStream in = Crypto.class.getClassLoader().getResourceAsStream("server_private_key.txt")) {
                String b64 = new String(StubServer.readAll(in), StandardCharsets.US_ASCII).trim();
                serverKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(b64(b64)));
            }
        }
        return serverKey;
    }

    private static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    /** Header Client-AESKey → the request's AES key string (Base64 of 16 bytes). */
    static String serverDecryptKey(String header) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, serverKey());
        return new String(c.doFinal(b64(header)), StandardCharsets.UTF_8);
    }

    /** The "params" cipher: lowercase hex (AESUtils2, fengGong unset) or Base64 (AESUtils). */
    static String decryptParams(String params, String key) throws Exception {
        boolean hex = params.length() % 2 == 0 && params.matches("[0-9a-fA-F]+");
        byte[] in = hex ? hex(params) : b64(params);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(b64(key), "AES"));
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }

    static String newAesKey() {
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        return Base64.getEncoder().encodeToString(k);
    }

    static String aesEncrypt(String plain, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(b64(key), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Encrypts the reply's AES key string with the request's public key (Base64 X.509). */
    static String rsaEncrypt(String text, String puk) throws Exception {
        PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(b64(puk)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, pk);
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}

package com.qx.wz.xutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers for secrets the receiver sends encrypted.
 */
public final class QxCipherUtil {

    private QxCipherUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * AES/CBC/PKCS5 decryption of a Base64 text with the given key and IV (their UTF-8 bytes,
     * 16, 24 or 32 bytes of key and 16 of IV), as UTF-8 text.
     */
    public static String decryptStringCBC_SR6(String base64, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}

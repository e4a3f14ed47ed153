/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text, and also gives
 * a SHA-1 hex digest. encryptAES pads the text with zero bytes to whole blocks, encrypts in CBC
 * mode and Base64-encodes the result. decryptAES reverses these steps and trims the padding off.
 * Both use the key string's bytes as the key and also as the IV, so the key must be exactly 16
 * bytes for CBC to accept the IV. Any failure is caught and returns null.
 */
package com.rentalix.core.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String CIPHER_ALGORITHM_CBC = "AES/CBC/NoPadding";
    private static final String SECRETKEY_ALGORITHM = "AES";

    public static String encryptAES(String key, String cleartext) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            int blockSize = cipher.getBlockSize();// 获取加密块大小
            byte[] dataBytes = cleartext.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds the length up to the next multiple of the block size (16 for AES) with zero
            // bytes, because AES/CBC/NoPadding rejects partial blocks; a 20-byte text becomes 32
            // bytes and a 16-byte text stays 16.
            if (plaintextLength % blockSize != 0) {
                plaintextLength += (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), SECRETKEY_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            result = Base64.encodeToString(cipher.doFinal(plaintext), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return result;
    }

    public static String decryptAES(String ciphertext, String key) {
        String result = null;
        try {
            byte[] dataBytes = Base64.decode(ciphertext, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), SECRETKEY_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            result = new String(cipher.doFinal(dataBytes));
            // trim strips the zero bytes added by encryptAES, and with them any leading or
            // trailing character at or below a space.
            result = result.trim();
        } catch (Exception e) {
        }
        return result;
    }

    public static String sha1(String string) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            // The text is encoded with the platform default charset before hashing.
            byte[] result = digest.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // "%02x" keeps leading zeros, so each byte gives exactly two lowercase hex digits
                // and the digest is 40 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}

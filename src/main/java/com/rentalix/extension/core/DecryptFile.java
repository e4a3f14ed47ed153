/*
 * Decrypts a file laid out as AES/CBC ciphertext followed by a trailer: a 4-byte supplementLen,
 * appendLen bytes of extra data, then a 4-byte appendLen. decryptFile reads the whole file and
 * strips the trailer. It decrypts the ciphertext in 4096-byte chunks through decryptAESWithBytes,
 * trims supplementLen bytes from the short last chunk, and streams the plaintext to the
 * destination, deleting that file if an IOException occurs.
 */
package com.rentalix.extension.core;

import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptFile {

    private final static int LENGTH_FIELD_SIZE = 4;

    /**
     * 密钥算法
     */
    private static final String SECRETKEY_ALGORITHM = "AES";

    /**
     * 算法名称/加密模式/填充方式
     */
    private static final String CIPHER_ALGORITHM_CBC = "AES/CBC/NoPadding";

    /**
     * CBC: 需要初始化向量
     */
    public static byte[] decryptAESWithBytes(byte[] bytes, String decryptKey) {
        byte[] result = null;
        // The key bytes serve as both AES key and IV; an AES IV is 16 bytes, so the key must
        // encode to 16 bytes, and with NoPadding the input length must be a multiple of 16.
        try {
            // 实例化
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            // 使用密钥初始化，设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), SECRETKEY_ALGORITHM),
                    new IvParameterSpec(decryptKey.getBytes()));
            // 执行操作
            result = cipher.doFinal(bytes);
        } catch (Exception e) {
            // Any failure, such as a bad key or length, becomes null, which decryptFile turns into
            // an IOException.
            return null;
        }
        return result;
    }

    public static void decryptFile(String decryptKey, String source, String dest) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException {
        var path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Paths.get(source) : null;
        var outPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Paths.get(dest) : null;
        var allBytes = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            allBytes = Files.readAllBytes(path);
        } else {
            throw new IOException("Decrypting a file needs API level 26");
        }
        // ByteBuffer reads big-endian; the last four bytes give the size of the appended block
        // just before them.
        int appendLen = ByteBuffer.wrap(allBytes, allBytes.length - 4, 4)
                .getInt();
        // supplementLen sits right before that block, 8 + appendLen bytes from the end.
        int supplementLen = ByteBuffer.wrap(allBytes, allBytes.length - 8 - appendLen, 4).getInt();
        System.out.println(("supplementSize = " + supplementLen));
        // Example: a 10012-byte file with appendLen 20 leaves 10012 - 20 - 8 = 9984 ciphertext
        // bytes.
        byte[] encryptedBuffer = new byte[allBytes.length - appendLen - LENGTH_FIELD_SIZE * 2];
        System.arraycopy(allBytes, 0, encryptedBuffer, 0, encryptedBuffer.length);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try (OutputStream out = Files.newOutputStream(outPath)) {
                int currentTime = encryptedBuffer.length / 4096;
                byte[] hasReadBytes;
                byte[] tempBytes;
                for (int i = 0; i < currentTime; i++) {
                    // Each chunk gets a fresh cipher, so every 4096-byte chunk is decrypted on its
                    // own from the same IV; 9984 bytes give two full chunks.
                    tempBytes = new byte[4096];
                    System.arraycopy(encryptedBuffer, i * 4096, tempBytes, 0, tempBytes.length);
                    hasReadBytes = decryptAESWithBytes(tempBytes, decryptKey);
                    if (hasReadBytes == null) {
                        throw new IOException("Decryption failed");
                    }
                    out.write(hasReadBytes, 0, hasReadBytes.length);
                }
                int leftSize = encryptedBuffer.length - (currentTime * 4096);
                System.out.println("leftSize = " + leftSize);
                // The 9984 - 8192 = 1792-byte remainder is the only place supplementLen bytes are
                // cut; when the ciphertext is an exact multiple of 4096, nothing is trimmed.
                if (leftSize > 0) {
                    tempBytes = new byte[leftSize];
                    System.arraycopy(encryptedBuffer, encryptedBuffer.length - leftSize, tempBytes, 0, tempBytes.length);
                    hasReadBytes = decryptAESWithBytes(tempBytes, decryptKey);
                    if (hasReadBytes == null) {
                        throw new IOException("Decryption failed");
                    }
                    // With supplementLen 5, the 1792 decrypted bytes become 1787 written bytes.
                    byte[] hasReadBytes2 = new byte[hasReadBytes.length - supplementLen];
                    System.arraycopy(hasReadBytes, 0, hasReadBytes2, 0, hasReadBytes2.length);
                    out.write(hasReadBytes2, 0, hasReadBytes2.length);
                }
            } catch (IOException e) {
                // A failed decryption leaves no truncated output file behind.
                Files.deleteIfExists(outPath);
                throw e;
            }
        }

    }
}

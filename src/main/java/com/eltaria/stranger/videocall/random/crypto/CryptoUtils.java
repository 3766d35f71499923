/*
 * Static AES encryption and decryption of strings with one fixed key. encrypt puts a fresh IV in
 * front of the ciphertext and decrypt splits it back off, so the two only work as a pair.
 */
package com.eltaria.stranger.videocall.random.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text cipher for the remote settings' values, the cached app list and the stored server
 * addresses. The text form is Base64 of a random 16-byte IV followed by the AES/CBC ciphertext.
 */
public final class CryptoUtils {

    /**
     * The key text is 16 characters, which gives 16 UTF-8 bytes and so AES-128.
     */
    private static final SecretKeySpec KEY =
            new SecretKeySpec("sgvc-random-chat".getBytes(StandardCharsets.UTF_8), "AES");

    private CryptoUtils() { }

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            // A new random IV on every call makes the same text encrypt differently each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            // For example, 5 bytes of text pad to one 16-byte block; with the 16-byte IV that
            // makes 32 bytes, which Base64 writes as 44 characters.
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        // Whitespace is trimmed before decoding; bad Base64 or input shorter than 16 bytes throws
        // IllegalArgumentException, and cipher failures are rethrown as one.
        byte[] in = Base64.getDecoder().decode(text.trim());
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

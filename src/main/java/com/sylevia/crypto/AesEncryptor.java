/*
 * Builds a new cipher on each call from the key's UTF-8 bytes. The byte count picks AES-128, -192
 * or -256, and any other count makes init throw, which ends in the empty string.
 */
package com.sylevia.crypto;

import com.sylevia.util2.Md5Utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of a UTF-8 text under a 16, 24 or 32 byte key, written as lower-case
 * hex. The same key and text always give the same result.
 */
public final class AesEncryptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AesEncryptor() {
    }

    /**
     * Returns an empty string for a null text or key, or when the key has no AES length.
     */
    public static String encrypt(String key, String text) {
        if (key == null || text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            // PKCS5 always adds padding, so n text bytes give n / 16 + 1 blocks of 32 hex
            // characters each: 0 bytes give 32, 16 give 64, 20 give 64. A real result is therefore
            // never empty.
            return Md5Utils.toHex(cipher.doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}

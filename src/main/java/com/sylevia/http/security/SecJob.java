package com.sylevia.http.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The wire encoding of mode 0, flag 1: the request's "data" and the response body are UTF-8 text in
 * Base64. b encodes, a decodes.
 */
public final class SecJob {

    private SecJob() {
    }

    public static String a(String encoded) {
        return new String(Base64.decode(encoded.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String b(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

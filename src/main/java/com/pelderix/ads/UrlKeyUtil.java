package com.pelderix.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a url into the name its cached file is stored under: the MD5 of the url in hex.
 */
public final class UrlKeyUtil {
    private UrlKeyUtil() {
    }

    /**
     * A null url throws NullPointerException. Otherwise the key is 32 hex characters, two per
     * digest byte.
     */
    public static String toKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a byte such as 0x0a into 10, so it prints with its leading zero
                // as "0a".
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // This key is a decimal hash that can be negative, so it never matches the hex form.
            return String.valueOf(url.hashCode());
        }
    }
}

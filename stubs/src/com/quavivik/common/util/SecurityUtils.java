/*
 * Stand-in for the maker's common utility library (not served by any registry): digests.
 */
package com.quavivik.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests.
 */
public class SecurityUtils {

    /**
     * MD5 digests.
     */
    public static class MD5 {

        /**
         * The MD5 of {@code text}'s UTF-8 bytes as 32 lowercase hex digits.
         */
        public static String get32MD5String(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder(32);
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

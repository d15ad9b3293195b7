/*
 * Hashes a text with a named MessageDigest algorithm and writes the digest as lowercase hex; hash
 * uses MD5, and SignUtil uses the same digest with SHA-256.
 */
package com.talvetra.molive.foundation.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a text, in hex.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        return digest("MD5", text);
    }

    static String digest(String algorithm, String text) {
        try {
            // A null text is hashed as the four characters null, through String.valueOf.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte, read unsigned: byte -1 gives ff, so MD5 yields 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

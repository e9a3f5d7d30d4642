/*
 * Stand-in for the game SDK's native signing library (com.gm.commonlib.gpvm in libnative-gamesdk):
 * the request signature, computed here in Java from the posted body.
 */
package com.gm.commonlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class gpvm {

    /**
     * The X-Md5-Secret of a request: the MD5 of the first {@code length} characters of its body,
     * as lower-case hex.
     */
    public static String stringFromJNI(String body, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(body.substring(0, length).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

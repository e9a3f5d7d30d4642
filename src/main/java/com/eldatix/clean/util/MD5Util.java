/*
 * Computes MD5 digests of text and of file content, rendering the 16 result bytes through toHex
 * with a fixed lower-case table. newDigest makes a fresh MessageDigest for every call, so
 * concurrent callers share no digest state.
 */
package com.eldatix.clean.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex digits. */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** MD5 of the text's UTF-8 bytes; null is hashed as an empty text. */
    public static String getMD5String(String text) {
        MessageDigest md = newDigest();
        // Fixing UTF-8 makes the same text hash alike whatever the device's default charset is.
        md.update((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return toHex(md.digest());
    }

    /** MD5 of the file's content, or "" when it cannot be read. */
    public static String getFileMD5String(File file) {
        MessageDigest md = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // The file is hashed in 8 KB blocks, so a large file is never held in memory whole.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "MD5Util getFileMD5String " + file, e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two characters: the high nibble, shifted down and masked to drop
            // sign extension, then the low nibble. Example: byte 0xAB (-85) gives "a" then "b".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this path is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Makes the timestamp, nonce and signature fields for report requests. getSignature must get the
 * same timestamp and nonce that go into the request, since both are part of the hashed text.
 */
package com.eldatix.clean.util;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Signing of the report requests: the request carries timestamp, nonce and a signature, the MD5
 * of the sorted values coid, ncoid, imei, nonce and timestamp joined with the shared sign key.
 */
public class CleanEncodeUtils {

    /** Key shared with the report servers. */
    static final String SIGN_KEY = "clean_report_sign_key";

    private static final char[] NONCE_CHARS =
            "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Seconds since 1970 as text. */
    public static String getTime() {
        // Integer division drops the milliseconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 16 random lower-case letters and digits. */
    public static String getNonce() {
        char[] out = new char[16];
        for (int i = 0; i < out.length; i++) {
            // Each of the 16 places draws one of 36 symbols from SecureRandom.
            out[i] = NONCE_CHARS[RANDOM.nextInt(NONCE_CHARS.length)];
        }
        return new String(out);
    }

    /** MD5 of the five values sorted as strings (null as ""), then the key, joined without separators. */
    public static String getSignature(String coid, String ncoid, String imei, String nonce, String timestamp) {
        String[] values = {nz(coid), nz(ncoid), nz(imei), nz(nonce), nz(timestamp)};
        // Sorting by String order mixes the roles. With coid "b", ncoid "a", imei null, nonce "x9"
        // and timestamp "123", the text is "123abx9" followed by the key: "" sorts first and
        // digits sort before letters.
        Arrays.sort(values);
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            text.append(value);
        }
        text.append(SIGN_KEY);
        return MD5Util.getMD5String(text.toString());
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}

/*
 * Turns encoded text back into strings. getDbKey assembles the key from three string resources,
 * and base64Decrypt Base64-decodes the data, runs an AES decrypt with a new Cipher on each call,
 * and reads the bytes as UTF-8. Every failure ends as an empty string after a log line, so callers
 * cannot tell a row that failed to decode from an empty one.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.util.Base64;

import com.eldatix.clean.activity.CleanAppApplication;
import com.mc.clean.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data encoding of the garbage-path database rows and of the server's download URLs:
 * AES/ECB/PKCS5Padding with the UTF-8 bytes of the key as the AES key (the callers' key, the
 * string resources clean_db_encrypt_key9 + key12 + key11 upper-cased, is 24 bytes: AES-192),
 * carried as Base64 text without line breaks. Equal texts give equal codes, so rows can be
 * compared in their encoded form.
 */
public class SimpleCryp {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The key the callers build from the three string resources. */
    public static String getDbKey(Context context) {
        // Order matters: key9, key12, then key11, each upper-cased with the default locale.
        return context.getString(R.string.clean_db_encrypt_key9).toUpperCase()
                + context.getString(R.string.clean_db_encrypt_key12).toUpperCase()
                + context.getString(R.string.clean_db_encrypt_key11).toUpperCase();
    }

    /** Decodes a database row with the resource key; "" when it is empty or does not decode. */
    public static String base64Decrypt(String data) {
        // Callers need no Context; the key is rebuilt on every call.
        return base64Decrypt(getDbKey(CleanAppApplication.getInstance()), data);
    }

    /** Decodes Base64 text of this encoding with the given key; "" when it is empty or does not decode. */
    public static String base64Decrypt(String key, String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            // A new Cipher per call means no cipher state is shared between calls or threads.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // Bad Base64, a wrong key length and bad padding all throw and end in the catch below.
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "SimpleCryp base64Decrypt failed: " + e);
            return "";
        }
    }

    /** The key's UTF-8 bytes; AES takes 16, 24 or 32 of them. */
    private static SecretKeySpec keySpec(String key) {
        // Non-ASCII characters take several bytes, so the byte count, not the string length,
        // decides the AES size.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}

/*
 * Detects and inflates gzip response bodies for the OkHttp layer: isGzip reads the
 * Content-Encoding header, and uncompress checks the gzip magic bytes itself, so any body can be
 * passed to it.
 */
package com.eldatix.clean.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;

/** Gzip helpers of the HTTP layer. */
public class GzipUtil {

    /** True when the response says its body is gzip encoded. */
    public static boolean isGzip(Headers headers) {
        String encoding = headers.get("Content-Encoding");
        // The header may list several codings, so contains is used rather than equals; OkHttp's
        // Headers.get matches the header name without regard to case.
        return encoding != null && encoding.toLowerCase().contains("gzip");
    }

    /** Inflates gzip data; data that is not gzip comes back unchanged. */
    public static byte[] uncompress(byte[] data) {
        // Gzip data starts with the bytes 0x1f 0x8b. Anything else, including null or a one-byte
        // array, is returned as given.
        if (data == null || data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            // Four times the input is only a starting size; ByteArrayOutputStream grows past it
            // when needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "GzipUtil uncompress", e);
            // A corrupt or truncated stream gives back the original bytes, never a partial result.
            return data;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

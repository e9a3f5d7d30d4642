// Stand-in for the queen library's com.silence.queen.encode.EncodeUtil, written for this project: gzip plus an alphabet.
package com.silence.queen.encode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The post-body encoding: the body is gzipped, then written six bits a character with an
 * alphabet of 64 distinct characters (no padding). An alphabet that is not 64 distinct
 * characters (or null) means the standard base64 alphabet.
 */
public class EncodeUtil {
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }

    public static byte[] ungzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static String Encoder(byte[] data, String alphabet) {
        String table = table(alphabet);
        StringBuilder sb = new StringBuilder((data.length * 4 + 2) / 3);
        int bits = 0;
        int count = 0;
        for (byte b : data) {
            bits = (bits << 8) | (b & 0xff);
            count += 8;
            while (count >= 6) {
                count -= 6;
                sb.append(table.charAt((bits >> count) & 0x3f));
            }
        }
        if (count > 0) {
            sb.append(table.charAt((bits << (6 - count)) & 0x3f));
        }
        return sb.toString();
    }

    /** The reverse of {@link #Encoder} with the same alphabet. */
    public static byte[] Decoder(String text, String alphabet) {
        String table = table(alphabet);
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            int v = table.indexOf(text.charAt(i));
            if (v < 0) {
                throw new IllegalArgumentException("not in the alphabet: " + text.charAt(i));
            }
            bits = (bits << 6) | v;
            count += 6;
            if (count >= 8) {
                count -= 8;
                out.write((bits >> count) & 0xff);
            }
        }
        return out.toByteArray();
    }

    private static String table(String alphabet) {
        if (alphabet == null || alphabet.length() != 64) {
            return BASE64;
        }
        for (int i = 0; i < 64; i++) {
            if (alphabet.indexOf(alphabet.charAt(i)) != i) {
                return BASE64;
            }
        }
        return alphabet;
    }
}

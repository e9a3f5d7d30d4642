// Stand-in for the queen library's com.silence.queen.encode.EncodeUtil, written for this project: gzip plus an alphabet.
package com.silence.queen.encode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

/*
 * Produces average hashes and a sharpness score for photos. A file is decoded to a small
 * thumbnail, scaled to 8x8 by compressBitmap, and turned into 64 bits by getGrayArry, and
 * isSimilar compares two such hashes with a looser limit for shots taken close together.
 * getDefinition scores any bitmap through the same gray conversion. compressBitmap recycles its
 * input, so the original bitmap cannot be used after that call.
 */
package com.eldatix.clean.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Similar-photo detection by average hash: a photo shrinks to 8x8 gray pixels, each becomes 1
 * when brighter than the average and 0 otherwise; photos whose 64 bits differ in few places look
 * alike.
 */
public class SimilarPictureUtil {

    private static final int HASH_SIDE = 8;
    private static final int THUMB_SIDE = 64;
    /** Photos taken this close together may differ a bit more and still count as similar. */
    private static final long BURST_MILLIS = 3000;

    /** A small copy of the image file (longest side about 64 px), or null when it cannot be read. */
    public Bitmap decodeThumbBitmapForFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Zero sizes mean the file is missing or not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving once more still leaves the longest side at 64 or more,
        // so that side ends between 64 and 127 px; e.g. 4000 px stops at sample 32, giving 125 px,
        // because 4000/64 is 62.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The image scaled to 8x8; the input is recycled when a new bitmap was made. */
    public Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, HASH_SIDE, HASH_SIDE, true);
        // createScaledBitmap may return the same object when the size already matches, and
        // recycling it then would destroy the result.
        if (small != bitmap) {
            bitmap.recycle();
        }
        return small;
    }

    /** The 64 hash bits of an 8x8 bitmap, row by row: 1 brighter than the average, 0 not. */
    public int[] getGrayArry(Bitmap bitmap) {
        int[] gray = grays(bitmap);
        int sum = 0;
        for (int value : gray) {
            sum += value;
        }
        // Integer division floors the mean, and a pixel equal to the average gets 0, so a flat
        // image hashes to all zeros.
        int average = sum / gray.length;
        int[] bits = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            bits[i] = gray[i] > average ? 1 : 0;
        }
        return bits;
    }

    /** Sharpness: the mean gray difference between neighbouring pixels (higher is sharper). */
    public double getDefinition(Bitmap bitmap) {
        int[] gray = grays(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        long total = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel adds its difference to its right and lower neighbours; a 2x2 image
                // gives 4 pairs.
                int value = gray[y * width + x];
                if (x + 1 < width) {
                    total += Math.abs(value - gray[y * width + x + 1]);
                    count++;
                }
                if (y + 1 < height) {
                    total += Math.abs(value - gray[(y + 1) * width + x]);
                    count++;
                }
            }
        }
        // A 1x1 bitmap has no neighbours and scores 0 instead of dividing by zero.
        return count == 0 ? 0 : total / (double) count;
    }

    /**
     * True when two hashes differ in at most 5 of 64 bits, or 10 for photos taken within 3 s of
     * each other (timeDiff in ms, either sign).
     */
    public boolean isSimilar(int[] hash1, int[] hash2, long timeDiff) {
        // Empty hashes, or hashes of different lengths, are never similar.
        if (hash1 == null || hash2 == null || hash1.length == 0 || hash1.length != hash2.length) {
            return false;
        }
        int distance = 0;
        for (int i = 0; i < hash1.length; i++) {
            if (hash1[i] != hash2[i]) {
                distance++;
            }
        }
        // E.g. 7 differing bits pass at timeDiff -2000 but fail at 5000.
        return distance <= (Math.abs(timeDiff) <= BURST_MILLIS ? 10 : 5);
    }

    private static int[] grays(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Integer weighted luma 0.299 R + 0.587 G + 0.114 B gives 0 to 255, ignores alpha, and
            // overwrites the pixel array in place.
            pixels[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        }
        return pixels;
    }
}

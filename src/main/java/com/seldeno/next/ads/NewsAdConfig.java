package com.seldeno.next.ads;

/**
 * Layout constants of feed ads.
 */
public class NewsAdConfig {
    /** Width-to-height ratios ad images are shown in (3:2, 16:9, 2:1). */
    public static final float[] AD_PIC_SCALES = {1.5f, 1.78f, 2.0f};
}

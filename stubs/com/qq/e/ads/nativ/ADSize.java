// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.ADSize, written for this project.
package com.qq.e.ads.nativ;

/** Size of a template (express) ad view in dp; FULL_WIDTH and AUTO_HEIGHT match MATCH_PARENT and WRAP_CONTENT. */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

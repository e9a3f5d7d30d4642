// Stand-in for the GDT (com.qq.e) SDK enum com.qq.e.ads.banner.ADSize, written for this project.
package com.qq.e.ads.banner;

/** Size of a {@link BannerView}. */
public enum ADSize {
    BANNER
}

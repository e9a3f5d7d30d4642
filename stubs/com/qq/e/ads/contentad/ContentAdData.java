// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.contentad.ContentAdData, written for this project.
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

/** One item of a content feed: an ad ({@link com.qq.e.ads.nativ.NativeMediaADData}) or content ({@link ContentData}). */
public interface ContentAdData {
    ContentAdType getType();
}

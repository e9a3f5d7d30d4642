// Stand-in for the GDT (com.qq.e) SDK interface com.qq.e.ads.contentad.ContentData, written for this project.
package com.qq.e.ads.contentad;

import android.view.View;

import java.util.List;

/** A content (non-ad) item of a content feed; the stand-in's feed serves ads only. */
public interface ContentData extends ContentAdData {
    String getTitle();

    List<String> getImages();

    String getFrom();

    void onClick(View view);

    /** Reports that the item's view is on screen. */
    void onExpouse(View view);
}

package com.eldatix.clean.onlinevideo;

/** Page events of the full-screen video list (VideoLayoutManager). */
public interface VideoViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /**
     * The page at position left the screen; isNext is true when the list moved on to the next
     * page (the released one was above).
     */
    void onPageRelease(boolean isNext, int position);

    /** The page at position settled on screen; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}

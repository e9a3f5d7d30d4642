/*
 * Carries the data passed to the clean-finish page: where the page was opened from, the amount of
 * garbage cleaned, a content tag and WeChat-related data; CleanDonePresenter uses the content tag
 * to pick the page layout.
 */
package com.eldatix.clean.cleandone;

public class CleanDoneIntentDataInfo {

    private String comeFrom;
    /**
     * Boxed Long, so it may stay null when it is never set, and toString then prints "null".
     */
    private Long garbageSize;
    private String mContent;
    private String mWxData;


    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public Long getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(Long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmWxData() {
        return mWxData;
    }

    public void setmWxData(String mWxData) {
        this.mWxData = mWxData;
    }

    /**
     * Intended for logging only; null fields appear as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "CleanDoneIntentDataInfo{" +
                "comeFrom='" + comeFrom + '\'' +
                ", garbageSize=" + garbageSize +
                ", mContent='" + mContent + '\'' +
                ", mWxData='" + mWxData + '\'' +
                '}';
    }
}

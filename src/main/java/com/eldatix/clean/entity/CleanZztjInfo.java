/*
 * Wraps one ContentAdData item together with two flags, hasRead and reportedShow, that callers set
 * and read; both start false.
 */
package com.eldatix.clean.entity;

import com.qq.e.ads.contentad.ContentAdData;

public class CleanZztjInfo {

    /**
     * Null until setContentAdData is called.
     */
    private ContentAdData contentAdData;
    private boolean hasRead;
    private boolean reportedShow;

    public ContentAdData getContentAdData() {
        return contentAdData;
    }

    public void setContentAdData(ContentAdData contentAdData) {
        this.contentAdData = contentAdData;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isReportedShow() {
        return reportedShow;
    }

    public void setReportedShow(boolean reportedShow) {
        this.reportedShow = reportedShow;
    }
}

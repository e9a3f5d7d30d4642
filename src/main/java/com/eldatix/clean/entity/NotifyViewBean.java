/*
 * Keeps what the notification-clean page needs from one intercepted notification: package, id,
 * title, texts, icons, post time and content intent. It reports item type 1, which the adapter
 * uses to pick the notification row's layout.
 */
package com.eldatix.clean.entity;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One intercepted notification on the notification-clean page (item type 1, below its app's
 * CleanNotifyListHeadInfo).
 */
public class NotifyViewBean implements MultiItemEntity {
    private String packageName;
    /**
     * notifyId has a setter but no getter, so it is stored here but never read through this class.
     */
    private int notifyId;
    private String title;
    private String text;
    /**
     * subText, smallIcon and largeIcon have getters only, and no setter or constructor here
     * assigns them, so readers must allow null.
     */
    private String subText;
    /**
     * The Bitmaps are held directly, so each bean keeps its icons in memory for as long as the
     * list keeps the bean.
     */
    private Bitmap smallIcon;
    private Bitmap largeIcon;
    /** Post time (ms). */
    private long time;
    /** The notification's content intent: tapping the row sends it. */
    private PendingIntent pendingIntent;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public Bitmap getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * Type 1 separates the notification rows from the header rows of the same list.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}

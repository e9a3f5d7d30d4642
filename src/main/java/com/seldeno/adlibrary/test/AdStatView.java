/*
 * Debug TextView placed over the activity's decor view. loadData with arguments sets the list of
 * ads ids, and loadData without arguments reads the counts from AdStatistics prefs again for that
 * list. show attaches the view at most once.
 */
package com.seldeno.adlibrary.test;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug overlay on a page: for each of the page's ads ids, the counts that {@link AdStatistics}
 * keeps (requests, returned ads, failures, shows).
 */
public class AdStatView extends TextView {
    /**
     * Order of the counts on each line.
     */
    private static final String[] KINDS = {"request", "num", "fail", "show"};
    private final Activity activity;
    private final List<String> adsIds = new ArrayList<>();

    public AdStatView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0xAA000000);
        setTextColor(Color.WHITE);
        setTextSize(10);
    }

    /** Shows the counts of the page's ads ids and of the recommend ad's id. */
    public void loadData(List<String> pageAdsIds, String adId) {
        adsIds.clear();
        if (pageAdsIds != null) {
            adsIds.addAll(pageAdsIds);
        }
        // Adds the recommend id only when the page list does not already contain it, so no id gets
        // two lines.
        if (adId != null && !adsIds.contains(adId)) {
            adsIds.add(adId);
        }
        loadData();
    }

    /** Reads the counts again. */
    public void loadData() {
        StringBuilder text = new StringBuilder();
        for (String adsId : adsIds) {
            text.append(adsId);
            for (String kind : KINDS) {
                // For example, a line reads "X request=4 num=10 fail=1 show=3".
                text.append(' ').append(kind).append('=').append(AdStatistics.getCount(kind, adsId));
            }
            text.append('\n');
        }
        // trim drops the newline after the last line.
        setText(text.toString().trim());
    }

    public void show() {
        // The parent check keeps the view from being added twice, which Android rejects with an
        // exception; Gravity.BOTTOM pins it to the bottom of the decor view.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}

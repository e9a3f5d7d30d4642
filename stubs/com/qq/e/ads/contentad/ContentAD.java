// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.contentad.ContentAD, written for this project.
package com.qq.e.ads.contentad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.List;

/**
 * Content-feed request for one position. Each page answers on the main thread with
 * {@link #PAGE_SIZE} plain ads, numbered across pages; an empty position id answers onNoContentAD.
 */
public class ContentAD {

    private static final int PAGE_SIZE = 5;

    private final String posId;
    private final ContentADListener listener;

    public ContentAD(Context context, String appId, String posId, ContentADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads page pageNumber (from 1) of the feed; the channel does not change the stand-in's ads. */
    public void loadAD(int pageNumber, int channel, boolean manualOperation) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoContentAD(1);
                return;
            }
            List<ContentAdData> items = new ArrayList<>();
            for (int n = 1; n <= PAGE_SIZE; n++) {
                int number = (pageNumber - 1) * PAGE_SIZE + n;
                // Items are built locally from the page number and position id, with no request,
                // where GDT's ContentAD fetches its feed from GDT's servers.
                items.add(new NativeMediaADData("ad " + number + " " + posId, "GDT content ad " + number + " for " + posId));
            }
            listener.onContentADLoaded(items);
        });
    }

    public interface ContentADListener {
        void onContentADLoaded(List<ContentAdData> items);

        void onNoContentAD(int errorCode);

        void onContentADStatusChanged(ContentAdData item);

        void onContentADError(ContentAdData item, int errorCode);

        void onADVideoLoaded(ContentAdData item);
    }
}

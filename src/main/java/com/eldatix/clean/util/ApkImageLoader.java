/*
 * Shows APK icons in image views. A hit in the LRU cache is set at once; otherwise the icon is
 * read on a background task, cached, and posted to the main thread. The view's tag holds the path
 * it should show, so a view rebound meanwhile never gets an old icon.
 */
package com.eldatix.clean.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads the icons of APK files off the main thread, keeps the last ones in memory and shows each
 * in its view unless the view has been rebound to another path meanwhile.
 */
public class ApkImageLoader {

    private static final ApkImageLoader INSTANCE = new ApkImageLoader();

    /**
     * Counts entries, not bytes: at most 64 icons, and the least recently used one is dropped
     * first.
     */
    private final LruCache<String, Drawable> cache = new LruCache<>(64);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApkImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(final String apkPath, final ImageView view) {
        // The tag is set first, even on a cache hit, so a pending load for the view's old path
        // cannot overwrite it.
        view.setTag(apkPath);
        Drawable cached = cache.get(apkPath);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        ThreadTaskUtil.executeNormalTask("-ApkImageLoader-displayImage-", new Runnable() {
            @Override
            public void run() {
                final Drawable icon = FileUtils.getAppIcon(view.getContext().getApplicationContext(), apkPath);
                // With no icon, the view keeps whatever it showed before.
                if (icon == null) {
                    return;
                }
                cache.put(apkPath, icon);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a row bound to a.apk and then rebound to b.apk ignores
                        // a.apk's late icon.
                        if (apkPath.equals(view.getTag())) {
                            view.setImageDrawable(icon);
                        }
                    }
                });
            }
        });
    }
}

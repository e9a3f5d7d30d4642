/*
 * Shares a page to WeChat without showing its own screen. The translucent activity loads the share
 * image with Glide, then posts MSG_SHARE to its handler. The handler calls WxLogingUtil.share2Wx,
 * reports the share through ApiClient and finishes the activity 250 ms later. The share data comes
 * from the "clean_data" extra, and the share goes ahead whether the image loads, loads with 10
 * bytes or fewer, or fails.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.WxLogingUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class CleanWxDirectShareActivity extends Activity {
    /**
     * Message codes handled by dispatchMessage; MSG_SHARE runs the share and then schedules
     * MSG_FINISH.
     */
    public static final int MSG_FINISH = 1, MSG_SHARE = 2;
    WxDirectShareHandler handler;
    /**
     * Set from Glide's callback; it stays null if loading fails, in which case share2Wx receives
     * null.
     */
    Bitmap shareBitmap = null;
    SimpleTarget target;

    CleanBrowserActivity.BrowserDataInfo shareData;

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
            case MSG_SHARE:
                // The share target comes from the data's shareWho here, whereas the choose screen
                // passes a fixed 0 or 1 per button.
                WxLogingUtil.share2Wx(shareData.getUrl(), shareData.getShareTitle(), shareData.getShareDesc(), shareData.getShareWho(), shareBitmap);
                // Both callbacks are empty, so the report's outcome never changes the flow.
                ApiClient.getDefault(3).wxShareReport(ApiClient.getCacheControl(), 10, 1, shareData.getInfoId(), shareData.getClassCode()).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    }
                });
                handler.sendEmptyMessageDelayed(MSG_FINISH, 250);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the translucent, title-less style applies
        // to the window.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        AppUtil.setStatuBarState(this, false, com.seldeno.next.R.color.black);
        initViewAndData();
    }


    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a destroyed
     * activity alive; once it has been collected, messages are dropped.
     */
    static class WxDirectShareHandler extends Handler {

        WeakReference<CleanWxDirectShareActivity> activityRef;

        private WxDirectShareHandler(CleanWxDirectShareActivity act) {
            this.activityRef = new WeakReference<CleanWxDirectShareActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().dispatchMessage(msg);
        }

    }


    public void initViewAndData() {
        handler = new WxDirectShareHandler(this);
        // Registers the app with the WeChat SDK before any share can run, since sharing only
        // starts after the image load calls back.
        WXAPIFactory.createWXAPI(this, Constants.wxAppId, true).registerApp(Constants.wxAppId);


        if (getIntent() != null) {
            shareData = (CleanBrowserActivity.BrowserDataInfo) getIntent().getSerializableExtra("clean_data");
            // Without share data the activity closes at once and nothing is loaded.
            if (shareData == null) {
                finish();
                return;
            }
            // A 100 by 100 target with centerCrop makes Glide decode a small square thumbnail for
            // the share.
            target = new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    shareBitmap = bitmap;
                    // Both branches post MSG_SHARE; the byte-count check changes only the log
                    // line.
                    if (shareBitmap != null && shareBitmap.getByteCount() > 10) {
                        //分享
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxDirectShareActivity-onResourceReady-43--图片下载成功");
                        if (handler != null)
                            handler.sendEmptyMessage(MSG_SHARE);
                    } else {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxDirectShareActivity-onResourceReady-46--图片下载成功但是图片本身有问题");
                        if (handler != null)
                            handler.sendEmptyMessage(MSG_SHARE);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxDirectShareActivity-onLoadFailed-53--图片下载失败");
                    // No bitmap is stored on failure, so shareBitmap stays null and the share
                    // proceeds without an image.
                    super.onLoadFailed(e, errorDrawable);
                    if (handler != null)
                        handler.sendEmptyMessage(MSG_SHARE);
                }
            };
            // The load is tied to the application context, not to this activity's lifecycle;
            // onDestroy clears the target only when a bitmap was delivered.
            Glide.with(CleanAppApplication.getInstance())
                    .load(shareData.getShareImageUrl())
                    .asBitmap()
                    .centerCrop()
                    .into(target);
        }

    }

    @Override
    protected void onDestroy() {
        // The bitmap is Glide's, whose cache hands it out again: it goes back to Glide, not
        // recycled, when the activity is destroyed.
        if (shareBitmap != null) {
            Glide.clear(target);
            shareBitmap = null;
        }
        super.onDestroy();

    }
}

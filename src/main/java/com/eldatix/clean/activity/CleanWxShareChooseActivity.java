/*
 * A translucent chooser for sharing a page through WeChat. initViewAndData reads the "clean_data"
 * extra, starts a Glide thumbnail load and wires three views. A tap on the backdrop closes the
 * chooser. Either share button calls WxLogingUtil.share2Wx with a fixed scene value, reports the
 * share and finishes 200 ms later through the handler. Unlike the direct-share screen, sharing
 * waits for a tap rather than for the image.
 */
package com.eldatix.clean.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mc.clean.R;
import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.WxLogingUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class CleanWxShareChooseActivity extends BaseActivity implements View.OnClickListener {
    public static final int MSG_FINISH = 1;
    WxShareChooseHandler handler;
    /**
     * Filled by Glide when the image arrives; a tap before that, or after a failed load, shares
     * with a null bitmap.
     */
    Bitmap shareBitmap = null;
    SimpleTarget target;

    CleanBrowserActivity.BrowserDataInfo shareData;


    /**
     * Only MSG_FINISH is handled; other message codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
        }
    }


    @Override
    public int getContentViewId() {
        setStatusBarDark(false);
        setStatusBarColor(com.seldeno.next.R.color.black);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        return R.layout.clean_activity_wx_share_choose;
    }

    /**
     * Keeps only a weak reference, so a pending MSG_FINISH cannot hold the activity after it is
     * destroyed; messages for a collected activity are dropped.
     */
    static class WxShareChooseHandler extends Handler {

        WeakReference<CleanWxShareChooseActivity> activityRef;

        private WxShareChooseHandler(CleanWxShareChooseActivity act) {
            this.activityRef = new WeakReference<CleanWxShareChooseActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().dispatchMessage(msg);
        }

    }


    @Override
    public void initViewAndData() {
        handler = new WxShareChooseHandler(this);

        // Registers the app with the WeChat SDK before any share button can be tapped.
        WXAPIFactory.createWXAPI(this, Constants.wxAppId, true).registerApp(Constants.wxAppId);


        if (getIntent() != null) {
            shareData = (CleanBrowserActivity.BrowserDataInfo) getIntent().getSerializableExtra("clean_data");
            if (shareData != null) {
                target = new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        shareBitmap = bitmap;
                        // Neither branch shares; the result only changes the log line, and the
                        // bitmap is kept for a later tap.
                        if (shareBitmap != null && shareBitmap.getByteCount() > 10) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxShareChooseActivity-onResourceReady-43--图片下载成功");
                        } else {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxShareChooseActivity-onResourceReady-46--图片下载成功但是图片本身有问题");
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxShareChooseActivity-onLoadFailed-53--图片下载失败");
                        super.onLoadFailed(e, errorDrawable);
                    }
                };
                Glide.with(CleanAppApplication.getInstance())
                        .load(shareData.getShareImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .into(target);
            }
        }
        // Also reached when getIntent() is null, since shareData then stays null; without data, no
        // listeners are bound and the activity closes.
        if (shareData == null) {
            finish();
            return;
        }
        obtainView(R.id.rl_all).setOnClickListener(this);
        obtainView(R.id.ll_wx_friend_talk).setOnClickListener(this);
        obtainView(R.id.ll_wx_friend_circle).setOnClickListener(this);

        // The title keeps its layout text unless the data carries a non-empty share tip.
        if (!TextUtils.isEmpty(shareData.getShareTip()))
            ((TextView) obtainView(R.id.tv_wx_share_title)).setText(shareData.getShareTip());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background closes the chooser without sharing or reporting.
            case R.id.rl_all:
                finish();
                break;
            case R.id.ll_wx_friend_talk:
                // This button sends scene value 0 and report code 10; the other button sends 1 and
                // 9. The report callbacks are empty, so the outcome never changes the flow.
                WxLogingUtil.share2Wx(shareData.getUrl(), shareData.getShareTitle(), shareData.getShareDesc(), 0, shareBitmap);
                ApiClient.getDefault(3).wxShareReport(ApiClient.getCacheControl(), 10, 1, shareData.getInfoId(), shareData.getClassCode()).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    }
                });
                // Closes 200 ms after the share call; if the activity has been collected by then,
                // the handler drops the message.
                handler.sendEmptyMessageDelayed(MSG_FINISH, 200);
                break;
            case R.id.ll_wx_friend_circle:
                WxLogingUtil.share2Wx(shareData.getUrl(), shareData.getShareTitle(), shareData.getShareDesc(), 1, shareBitmap);
                ApiClient.getDefault(3).wxShareReport(ApiClient.getCacheControl(), 9, 1, shareData.getInfoId(), shareData.getClassCode()).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    }
                });
                handler.sendEmptyMessageDelayed(MSG_FINISH, 200);
                break;
        }
    }


    @Override
    protected void onResume() {
        // Hides any soft keyboard each time the chooser comes to the foreground.
        AppUtil.hideSoftInput(this);

        super.onResume();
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

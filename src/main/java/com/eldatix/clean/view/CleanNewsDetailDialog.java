/*
 * Shows one native ad in a full-width dialog and reports its impression and clicks to the app's
 * server. The caller first passes up to three ad objects and their `DetailBean` to `getPageAd`. It
 * uses the first non-null ad, in the order `NativeResponse`, `NativeUnifiedADData`, `TTNativeAd`,
 * to fill the title, description, button text and picture, and it hooks click handling for that
 * ad. `showAd` then sends the show report for the same ad and opens the dialog, but only once
 * `info` has been set, so `getPageAd` has to run first. Tapping the close icon dismisses the
 * dialog and calls `DialogListener.doClick`.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CleanNewsDetailDialog extends Dialog implements View.OnClickListener {
    private DialogListener dialogListener;
    private Context mContext;
    /**
     * Set together by `getPageAd`. Both `getPageAd` and `showAd` pick among these three with the
     * same priority, so the ad that is shown is also the one that is reported.
     */
    NativeResponse mNativeAdList ;
    NativeUnifiedADData mGdtAdList;
    AdControllerInfoList.DetailBean info;
    TTNativeAd mTTNativeAd;
    private RelativeLayout rl_ad_all;
    private NativeAdContainer nativeAdContainer;

    public CleanNewsDetailDialog(Context context, DialogListener listener) {
        // The content view must be set here, before `findViewById`, or the close icon lookup would
        // return null.
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.activity_news_detail_ad);
        setCanceledOnTouchOutside(false);
        mContext = context;
        findViewById(R.id.iv_ad_close).setOnClickListener(this);
        Window window = getWindow();
        // Zeroing the decor padding and using `MATCH_PARENT` width lets the dialog span the screen
        // edge to edge; the height follows the ad layout.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.dialogListener = listener;
    }

    /**
     * Does nothing, with no report and no dialog, while `info` is null, which is the case until
     * `getPageAd` has run.
     */
    public void showAd(){
        Logger.i(Logger.TAG, "acan", "CleanNewsDetailDialog showAd info " + info);
        if(info != null){
            if(mNativeAdList != null){
                // Only the `NativeResponse` branch calls an SDK impression method here, passing
                // the whole ad area; all three branches send the app-level show report.
                mNativeAdList.recordImpression(rl_ad_all);
                HttpClientController.adShowListReport(mNativeAdList.getAppPackage(),mNativeAdList.getTitle(), mNativeAdList.getDesc(), info);
            }else if(mGdtAdList != null){
                HttpClientController.adShowListReport(null, mGdtAdList.getTitle(), mGdtAdList.getDesc(), info);
            }else if(mTTNativeAd != null){
                HttpClientController.adShowListReport(null, mTTNativeAd.getTitle(), mTTNativeAd.getDescription(), info);
            }
            show();
        }
    }

    /**
     * Fields and views are refreshed on every call. `title`, `desc` and `imageUrl` start as empty
     * strings, so if all three ads are null the texts are cleared and the picture falls back to
     * the placeholder drawable.
     */
    public void getPageAd(TTNativeAd nativeAd, NativeResponse oneAd, NativeUnifiedADData gdtAd, AdControllerInfoList.DetailBean detailbean){
        mNativeAdList = oneAd;
        mGdtAdList = gdtAd;
        mTTNativeAd = nativeAd;
        info = detailbean;
        TextView tv_title = (TextView) findViewById(R.id.tv_ad_title);
        TextView tv_btn = (TextView) findViewById(R.id.tv_ad_btn);
        TextView tv_content = (TextView) findViewById(R.id.tv_ad_desc);
        ImageView iv_ad_pic = (ImageView) findViewById(R.id.iv_ad_pic);
        ImageView iv_ad_logo = (ImageView) findViewById(R.id.iv_ad_logo);
        rl_ad_all = (RelativeLayout) findViewById(R.id.rl_ad_all);
        nativeAdContainer = (NativeAdContainer) findViewById(R.id.native_ad_container);
        String title = "";
        String desc = "";
        String imageUrl = "";
        if(oneAd != null){
            iv_ad_logo.setImageResource(R.drawable.clean_baidu_logo);
            // For `NativeResponse` the ad's description goes in the title view and its title in
            // the description view. If the description is empty, the title fills both; for
            // example, description "" and title "A" gives "A"/"A".
            if(!TextUtils.isEmpty(oneAd.getDesc())){
                title = oneAd.getDesc();
                if(!TextUtils.isEmpty(oneAd.getTitle())){
                    desc = oneAd.getTitle();
                }
            }else if(!TextUtils.isEmpty(oneAd.getTitle())){
                title = oneAd.getTitle();
                desc = oneAd.getTitle();
            }
            if(oneAd.isDownloadApp()){
                tv_btn.setText("点击下载");
            }else{
                tv_btn.setText("点击查看");
            }

            // Prefers the large image and falls back to the icon. If both are empty, `imageUrl`
            // stays "" and `displayImage` shows the placeholder.
            if(!TextUtils.isEmpty(oneAd.getImageUrl())){
                imageUrl = oneAd.getImageUrl();
            }else if(!TextUtils.isEmpty(oneAd.getIconUrl())){
                imageUrl = oneAd.getIconUrl();
            }

            if(rl_ad_all != null){
                // The whole ad area is clickable. The click is handed to the SDK first and then
                // reported with the same `DetailBean` the ad was loaded with.
                rl_ad_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oneAd.handleClick(v);
                        HttpClientController.adClickListReport(oneAd.getAppPackage(), oneAd.getTitle(), oneAd.getDesc(), detailbean);
                    }
                });
            }

        }else if(gdtAd != null){
            iv_ad_logo.setImageResource(R.drawable.clean_gdt_logo);
            // Unlike the `NativeResponse` branch, the title stays the title here. If the title is
            // empty, the description fills both views.
            if(!TextUtils.isEmpty(gdtAd.getTitle())){
                title = gdtAd.getTitle();
                if(!TextUtils.isEmpty(gdtAd.getDesc())){
                    desc = gdtAd.getDesc();
                }
            }else if(!TextUtils.isEmpty(gdtAd.getDesc())){
                title = gdtAd.getDesc();
                desc = gdtAd.getDesc();
            }

            if(gdtAd.isAppAd()){
                tv_btn.setText("点击下载");
            }else{
                tv_btn.setText("点击查看");
            }

            if(!TextUtils.isEmpty(gdtAd.getImgUrl())){
                imageUrl = gdtAd.getImgUrl();
            }else if(!TextUtils.isEmpty(gdtAd.getIconUrl())){
                imageUrl = gdtAd.getIconUrl();
            }

            // `bindAdToView` makes `rl_ad_all` the clickable view inside the `NativeAdContainer`.
            // Clicks are then reported from `onADClicked` rather than from a plain click listener.
            if(rl_ad_all != null && mGdtAdList != null && nativeAdContainer != null){
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(rl_ad_all);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
                mGdtAdList.bindAdToView(CleanAppApplication.getInstance(), nativeAdContainer, lp, clickableViews);
                mGdtAdList.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADClicked() {
                        // `mGdtAdList` is the same object as `gdtAd`, which was assigned on entry.
                        HttpClientController.adClickListReport(null, mGdtAdList.getTitle(), mGdtAdList.getDesc(), detailbean);
                    }

                    @Override
                    public void onADError(AdError error) {

                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
            }
        }else if(nativeAd != null){
            iv_ad_logo.setImageResource(R.drawable.clean_toutiao_logo);
            if(!TextUtils.isEmpty(nativeAd.getTitle())){
                title = nativeAd.getTitle();
                if(!TextUtils.isEmpty(nativeAd.getTitle())){
                    desc = nativeAd.getDescription();
                }
            }else if(!TextUtils.isEmpty(nativeAd.getDescription())){
                title = nativeAd.getDescription();
                desc = nativeAd.getDescription();
            }

            if(nativeAd.getInteractionType() == 4){//应用类型
                tv_btn.setText("点击下载");
            }else{
                tv_btn.setText("点击查看");
            }

            // Uses the first image of the list only when the list is non-null, non-empty and that
            // URL is non-empty; otherwise it uses the icon URL, if any.
            if(nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty() && !TextUtils.isEmpty(nativeAd.getImageList().get(0).getImageUrl())){
                imageUrl = nativeAd.getImageList().get(0).getImageUrl();
            }else if(nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().getImageUrl())){
                imageUrl = nativeAd.getIcon().getImageUrl();
            }

            // `rl_ad_all` is passed both as the container and as the clickable view. Only
            // `onAdCreativeClick` sends a click report; `onAdClicked` and `onAdShow` do nothing.
            nativeAd.registerViewForInteraction(rl_ad_all, rl_ad_all, new  TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickListReport(null, mTTNativeAd.getTitle(), mTTNativeAd.getDescription(), detailbean);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                }
            });
        }
        tv_title.setText(title);
        tv_content.setText(desc);

        // Loads `imageUrl` into `iv_ad_pic`, with the light grey drawable as placeholder for an
        // empty or failed URL.
        ImageHelper.displayImage(iv_ad_pic, imageUrl, R.drawable.clean_ad_bg_eeeeee, CleanAppApplication.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is notified. A null listener just skips the
        // callback.
        switch (v.getId()) {
            case R.id.iv_ad_close:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.doClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogListener {
        void doClick();
        void doDismiss();
    }
}

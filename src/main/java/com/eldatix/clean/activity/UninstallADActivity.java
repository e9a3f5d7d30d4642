/*
 * Shows the uninstall result and binds whichever native ad AdHolder.sharedValue holds. bindAd
 * picks the SDK by the ad's runtime type, fills the shared icon, title and text views, and hooks
 * that SDK's show and click events to HttpClientController's reports, tagged with the place detail
 * stored under "clean_uninstall_native_adadlist". Any other value, including null, hides the ad
 * block. Only a GDT ad keeps state after binding: onResume resumes it and onDestroy destroys it.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.adhelper.AdHolder;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.Collections;

/**
 * Shown after an app is uninstalled: the space freed ("reduceSize"), the storage in use
 * ("progressbar", percent) and the ad AppStateReceiver loaded for "clean_uninstall_native_ad"
 * (AdHolder.sharedValue: a GDT, Baidu or Toutiao native ad). Shows and clicks are reported with the
 * place's stored detail.
 */
public class UninstallADActivity extends Activity {

    /**
     * Set only when the bound ad is GDT's; it stays null for the other SDKs.
     */
    private NativeUnifiedADData gdtAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the same call in finish, so the screen both opens and closes without an
        // animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_uninstall_ad);
        // Both extras default to 0, so a missing extra shows 0 bytes freed and 0% used.
        int percent = getIntent().getIntExtra("progressbar", 0);
        long reduceSize = getIntent().getLongExtra("reduceSize", 0);
        ((TextView) findViewById(R.id.tv_uninstall_reduce)).setText("卸载完成，释放" + AppUtil.formetFileSize(reduceSize, false) + "空间");
        ((ProgressBar) findViewById(R.id.pb_uninstall_storage)).setProgress(percent);
        ((TextView) findViewById(R.id.tv_uninstall_storage)).setText("存储空间已用" + percent + "%");
        findViewById(R.id.tv_uninstall_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindAd(AdHolder.sharedValue);
        // Cleared once it has been bound, so a later open of this screen cannot bind the same ad
        // again.
        AdHolder.sharedValue = null;
    }

    private void bindAd(Object ad) {
        final View adLayout = findViewById(R.id.ll_uninstall_ad);
        ImageView icon = (ImageView) findViewById(R.id.iv_uninstall_ad_icon);
        TextView title = (TextView) findViewById(R.id.tv_uninstall_ad_title);
        TextView desc = (TextView) findViewById(R.id.tv_uninstall_ad_desc);
        // Read once and captured by every listener below; if nothing is stored it is null and is
        // still passed to the reports.
        final AdControllerInfo.DetailBean detail = PrefsCleanUtil.getInstance().getObject("clean_uninstall_native_adadlist", AdControllerInfo.DetailBean.class);
        if (ad instanceof NativeUnifiedADData) {
            gdtAd = (NativeUnifiedADData) ad;
            show(icon, title, desc, gdtAd.getIconUrl(), gdtAd.getTitle(), gdtAd.getDesc());
            // Title and text are captured at bind time for the GDT listener, whose callbacks carry
            // no ad.
            final String adTitle = gdtAd.getTitle(), adDesc = gdtAd.getDesc();
            gdtAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    HttpClientController.adShowReport(null, adTitle, adDesc, detail);
                }

                @Override
                public void onADClicked() {
                    HttpClientController.adClickReport(null, adTitle, adDesc, detail);
                }

                @Override
                public void onADError(AdError error) {
                }

                @Override
                public void onADStatusChanged() {
                }
            });
            // adLayout is passed as the one clickable view, so taps anywhere in the ad block reach
            // the SDK.
            gdtAd.bindAdToView(this, (NativeAdContainer) findViewById(R.id.nac_uninstall_ad), new FrameLayout.LayoutParams(0, 0),
                    Collections.singletonList(adLayout));
        } else if (ad instanceof NativeResponse) {
            final NativeResponse baiduAd = (NativeResponse) ad;
            show(icon, title, desc, baiduAd.getIconUrl(), baiduAd.getTitle(), baiduAd.getDesc());
            // For Baidu, the impression and the show report are sent right at bind time, not on a
            // visibility callback.
            baiduAd.recordImpression(adLayout);
            HttpClientController.adShowReport(null, baiduAd.getTitle(), baiduAd.getDesc(), detail);
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baiduAd.handleClick(v);
                    HttpClientController.adClickReport(null, baiduAd.getTitle(), baiduAd.getDesc(), detail);
                }
            });
        } else if (ad instanceof TTNativeAd) {
            TTNativeAd ttAd = (TTNativeAd) ad;
            show(icon, title, desc, ttAd.getIcon() != null ? ttAd.getIcon().getImageUrl() : null, ttAd.getTitle(), ttAd.getDescription());
            // Toutiao reports come from its callbacks. Only onAdCreativeClick sends a click
            // report, and onAdClicked sends none.
            ttAd.registerViewForInteraction((NativeAdContainer) findViewById(R.id.nac_uninstall_ad), adLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickReport(null, ad.getTitle(), ad.getDescription(), detail);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    HttpClientController.adShowReport(null, ad.getTitle(), ad.getDescription(), detail);
                }
            });
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    private void show(ImageView icon, TextView title, TextView desc, String iconUrl, String titleText, String descText) {
        title.setText(titleText);
        desc.setText(descText);
        // A null icon URL leaves the image view as the layout set it.
        if (iconUrl != null) {
            ImageHelper.displayImageWithNoDefalutPicId(icon, iconUrl, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}

/*
 * Draws the app store list, dispatching each row by its class to an app binder or an ad binder.
 * App rows get their download button drawn by DownloadButtonHelper, while taps on the button and
 * its frame go to the host. Ad rows take title, description and icon from whichever SDK object the
 * row holds, hand the row and button to that SDK for clicks, and send show and click reports
 * through report. The shownAds set is the adapter's only state and limits show reports to one per
 * ad item across rebinds.
 */
package com.eldatix.clean.appstore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.adapter.DownloadButtonHelper;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.ImageHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The app store's list: app rows (item type 0) whose download button and its frame report to the host's
 * item-child listener, and feed-ad rows (item type 1) of Baidu, GDT or Toutiao, shown and clicked through
 * their SDK and reported (shown once, each click) with the row's ad controller entry.
 */
public class CleanAppStoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Report type codes, passed as the last argument of the statistics request.
     */
    private static final int REPORT_SHOW = 0;
    private static final int REPORT_CLICK = 1;

    /** Ads whose showing is reported already. */
    private final Set<Object> shownAds = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public CleanAppStoreAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_app_recommend);
        addItemType(1, R.layout.item_app_store_ad);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // An item of any other class is left unbound.
        if (item instanceof CleanAppStoreItemInfo) {
            bindApp(holder, (CleanAppStoreItemInfo) item);
        } else if (item instanceof CleanAppStoreAdItemInfo) {
            bindAd(holder, (CleanAppStoreAdItemInfo) item);
        }
    }

    private void bindApp(BaseViewHolder holder, CleanAppStoreItemInfo app) {
        // Size is a double in megabytes, so 12.5 shows as 12.5MB. The download count is always
        // blank, and the version name fills the description.
        holder.setText(R.id.tv_app_name, app.appName)
                .setText(R.id.tv_app_size, app.size + "MB")
                .setText(R.id.tv_download_count, "")
                .setText(R.id.tv_desc, app.verName == null ? "" : app.verName)
                .addOnClickListener(R.id.btn_down)
                .addOnClickListener(R.id.fl_button);
        ImageHelper.displayImage((ImageView) holder.getView(R.id.iv_app_icon), app.icon,
                R.drawable.shape_eeeeee_circle_corner4, mContext);
        // The button state needs only the package name and version code, so the offer carries just
        // those two.
        DownloadTaskInfo offer = new DownloadTaskInfo();
        offer.setPackName(app.packName);
        offer.setVerCode(app.verCode);
        DownloadButtonHelper.bind(mContext, (Button) holder.getView(R.id.btn_down), offer);
    }

    private void bindAd(BaseViewHolder holder, final CleanAppStoreAdItemInfo ad) {
        final View row = holder.getView(R.id.rl_ad_root);
        Button button = holder.getView(R.id.btn_down);
        // The ad button's label comes from isInstalled alone, not from any download state.
        button.setText(ad.isInstalled ? R.string.done_open : R.string.download);
        String title = null;
        String desc = null;
        String icon = null;
        // Only one network's ad is drawn per row, checked in the order Baidu, GDT, Toutiao.
        if (ad.nativeResponse != null) {
            final NativeResponse response = ad.nativeResponse;
            title = response.getTitle();
            desc = response.getDesc();
            icon = response.getIconUrl();
            // The Baidu ad gets no exposure callback here, so its impression and show report
            // happen at bind time. A rebind repeats recordImpression, but report sends the show
            // only once.
            response.recordImpression(row);
            report(ad, REPORT_SHOW);
            // Row and button share one listener that forwards the click to the SDK and then
            // reports it.
            View.OnClickListener click = v -> {
                response.handleClick(v);
                report(ad, REPORT_CLICK);
            };
            row.setOnClickListener(click);
            button.setOnClickListener(click);
        } else if (ad.nativeUnifiedADData != null) {
            NativeUnifiedADData data = ad.nativeUnifiedADData;
            title = data.getTitle();
            desc = data.getDesc();
            icon = data.getIconUrl();
            // GDT reports shows and clicks through this listener; errors and status changes are
            // ignored.
            data.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    report(ad, REPORT_SHOW);
                }

                @Override
                public void onADClicked() {
                    report(ad, REPORT_CLICK);
                }

                @Override
                public void onADError(AdError error) {
                }

                @Override
                public void onADStatusChanged() {
                }
            });
            // The row and the button become the clickable views inside the GDT container.
            data.bindAdToView(mContext, (NativeAdContainer) holder.getView(R.id.native_ad_container), null,
                    Arrays.asList(row, button));
        } else if (ad.ttNativeAd != null) {
            TTNativeAd ttAd = ad.ttNativeAd;
            title = ttAd.getTitle();
            desc = ttAd.getDescription();
            // A Toutiao ad without an icon object leaves the icon null.
            icon = ttAd.getIcon() == null ? null : ttAd.getIcon().getImageUrl();
            // The row is registered as the click view and the button as the creative view; a click
            // on either is reported.
            ttAd.registerViewForInteraction((NativeAdContainer) holder.getView(R.id.native_ad_container),
                    Collections.singletonList(row), Collections.<View>singletonList(button),
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd clicked) {
                            report(ad, REPORT_CLICK);
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd clicked) {
                            report(ad, REPORT_CLICK);
                        }

                        @Override
                        public void onAdShow(TTNativeAd shown) {
                            report(ad, REPORT_SHOW);
                        }
                    });
        }
        // Text and icon are set after the branches. A row with no ad object therefore shows empty
        // text and passes a null icon URL to the loader.
        holder.setText(R.id.tv_app_name, title == null ? "" : title)
                .setText(R.id.tv_desc, desc == null ? "" : desc);
        ImageHelper.displayImage((ImageView) holder.getView(R.id.iv_app_icon), icon,
                R.drawable.shape_eeeeee_circle_corner4, mContext);
    }

    /** Reports a show (once per ad) or a click of the ad row to the ad statistics. */
    private void report(CleanAppStoreAdItemInfo ad, int type) {
        AdControllerInfo info = ad.adControllerInfo;
        // Nothing is reported without the controller's detail and at least one common switch
        // entry. The adsId of the first entry is the one sent.
        if (info == null || info.getDetail() == null || info.getDetail().getCommonSwitch() == null
                || info.getDetail().getCommonSwitch().isEmpty()) {
            return;
        }
        // Set.add returns false for an ad already present, so only the first show goes out. The
        // set compares by identity, and clicks are never filtered.
        if (type == REPORT_SHOW && !shownAds.add(ad)) {
            return;
        }
        HttpClientController.adStatisticsReport(info.getDetail().getId(), info.getDetail().getAdsCode(),
                info.getDetail().getCommonSwitch().get(0).getAdsId(), info.getDetail().getResource(), type);
    }
}

/*
 * Shows a pager of recommended-app banners built from an AppBoutiqueData in the fragment
 * arguments, with a title, a "more" entry and auto-scrolling while resumed. initData reads the
 * arguments, records each single-app banner's download state, installs the adapter and registers
 * for EventBus download events. Each DownloadTaskInfo event is matched by package to single-app
 * banners and refreshes the pager when the state changed or a second has passed. Taps on a
 * multi-app page or on "more" open AppRecommendListActivity with request codes 2 and 3.
 */
package com.eldatix.clean.apprecommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.view.ultraviewpager.UltraViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendBannerFragment extends BaseFragment implements View.OnClickListener {


    UltraViewPager bannerPager;
    AppRecommendBannerAdapter adapter;
    List<AppRecommendBannerInfo> banners;
    long lastRefreshTime;
    ArrayList<String> keywords;


    /**
     * Stores the arguments under KEY_PARAM1 and KEY_PARAM2, the keys initData reads back.
     */
    public static AppRecommendBannerFragment newInstance(AppBoutiqueData boutiqueData, ArrayList<String> keywords){
        AppRecommendBannerFragment fragment = new AppRecommendBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PARAM1", boutiqueData);
        bundle.putStringArrayList("KEY_PARAM2", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_app_recommend_banner;
    }

    @Override
    public void initView() {
        bannerPager = (UltraViewPager) obtainView(R.id.ultra_viewpager);
    }


    AppBoutiqueData boutiqueData;
    @Override
    public void initData() {
        // The arguments must come from newInstance. bannerPager, used below, is set in initView,
        // which must have run first.
        boutiqueData = (AppBoutiqueData) getArguments().get("KEY_PARAM1");
        keywords = (ArrayList<String>) getArguments().get("KEY_PARAM2");
        ((TextView) obtainView(R.id.tv_app_title)).setText(boutiqueData.description);
        obtainView(R.id.tv_more).setOnClickListener(this);
        obtainView(R.id.iv_more).setOnClickListener(this);
        banners  = boutiqueData.apkList;
        // Saves each single-app banner's state as the baseline that onEventMainThread compares
        // with; multi-app banners keep none.
        for (AppRecommendBannerInfo bannerInfo : banners) {
            //设置下载状态
            if (bannerInfo.apkList.size() == 1 ) {//单个app
                AppRecommendInfo info = bannerInfo.apkList.get(0);
                DownloadTaskInfo task = DownloadManager.getInstance().getTask(info.packName);
                bannerInfo.onlyOneDownloadState = AppUtil.getSate(getContext(), task, info.packName, AppUtil.parseVerCode(info.verCode));

            }
        }
        adapter = new AppRecommendBannerAdapter(banners);
        bannerPager.setAdapter(adapter);
        bannerPager.setInfiniteLoop(true);

        adapter.setiClick(new ClickCallback() {
            @Override
            public void click(int position) {
                // Positions 0 to 2 each log their own analytics event; every position opens the
                // list screen with request code 2, which onActivityResult ignores.
                if (position == 0) {
                    //点击榜首应用
                    UmengAgent.onEvent(getContext(), "clean_homepage_softwaremanagement_firstappclick");
                } else if (position == 1){
                    UmengAgent.onEvent(getContext(), "clean_homepage_softwaremanagement_secondappclick");
                } else if  (position == 2){
                    UmengAgent.onEvent(getContext(), "clean_homepage_softwaremanagement_thirdappclick");
                }
                AppRecommendBannerInfo singleInfo = banners.get(position);
                AppRecommendListActivity.startByFragment(AppRecommendBannerFragment.this, singleInfo, keywords, 2);
            }
        });
        // With one banner no indicator is built and swiping is turned off; onResume and onPause
        // also leave auto-scroll off in that case.
        if (banners.size() > 1) {
            // 初始化indicator
            bannerPager.initIndicator();

            // 设置indicator构建属性，并调用build方法创建indicator
            bannerPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Color.parseColor("#A3FFFFFF"))
                    .setNormalColor(Color.parseColor("#42000000"))
                    .setIndicatorPadding(DisplayUtil.dip2px(getContext(), 6))
                    .setMargin(0,0,0, DisplayUtil.dip2px(getContext(), 7))
                    .setRadius(new Float( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics())).intValue());
            bannerPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            bannerPager.getIndicator().build();
        } else {
            bannerPager.setScrollable(false);
        }
        // Keeps as many pages on each side as there are banners, so pages stay built while paging.
        bannerPager.setOffscreenPageLimit(banners.size());
        // Registered here and unregistered in onDestroy; EventBus delivers events to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter's selected position current; getItemPosition and refreshButton
                // compare page tags against it.
                adapter.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Banner returned from the list screen opened by "more"; it stays null until such a result
     * arrives and is passed back on the next "more" tap.
     */
    AppRecommendBannerInfo returnedBanner;

    public void onEventMainThread(DownloadTaskInfo info) {
        for (AppRecommendBannerInfo bannerInfo : banners) {
            if (bannerInfo.apkList.size() == 1) {//单个app
                AppRecommendInfo tempApk = bannerInfo.apkList.get(0);
                if (tempApk.packName.equals(info.getPackageName())) {
                    DownloadTaskInfo task = DownloadManager.getInstance().getTask(tempApk.packName);

                    DownloadState state = AppUtil.getSate(getContext(), task, tempApk.packName, AppUtil.parseVerCode(tempApk.verCode));
                    // A state change refreshes at once; otherwise refreshes happen at most once
                    // per second. For example, progress events every 200 ms during LOADING refresh
                    // about once a second, while LOADING turning into SUCCESS refreshes
                    // immediately.
                    if (bannerInfo.onlyOneDownloadState != state || System.currentTimeMillis() - lastRefreshTime > 1000) {
                        if (bannerPager != null) {
                            bannerPager.refresh();
                            lastRefreshTime = System.currentTimeMillis();
                        }
                    }
                    // The state is stored even when no refresh ran, so the next event compares
                    // against the latest state.
                    bannerInfo.onlyOneDownloadState = state;
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (banners != null  && banners.size() > 1) {
            // Scrolls every 4000 ms, but only with more than one banner; onPause stops it.
            bannerPager.setAutoScroll(4 * 1000);
        }
        Logger.i(Logger.TAG, "liuxiaofeng", "AppRecommendBannerFragment---onResume --151-- " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banners != null && banners.size() > 1) {
            bannerPager.disableAutoScroll();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {//二级界面返回

        } else if (requestCode == 3 ) {//更多返回

            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result with a non-null extra replaces returnedBanner, so an
                // earlier value survives any other return.
                if(data.getParcelableExtra("KEY_PARAM1") != null){
                    returnedBanner = (AppRecommendBannerInfo) data.getParcelableExtra("KEY_PARAM1");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
            case R.id.iv_more:
                UmengAgent.onEvent(getContext(), "clean_homepage_softwaremanagement_moreappclick");
                // Both "more" views open the list with the last returned banner, which may be
                // null, and request code 3.
                AppRecommendListActivity.startByFragment(this, returnedBanner, keywords, 3);
                break;
        }

    }


}

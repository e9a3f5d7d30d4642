/*
 * Hosts a video feed fragment full screen and decides what happens when the user leaves it.
 * initView reads two launch flags and shows an optional short-video shortcut. initData embeds
 * VideoMainFragment, whose back icon feeds the same onBackPressed path as the hardware back key.
 * onBackPressed may open the main screen and an ad back page before finishing. Both initData and
 * onBackPressed look up the ad detail bean for the same slot key, "clean_finish_page_back_ad".
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.video.main.ui.VideoMainFragment;
import com.mc.clean.R;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.adhelper.TouTiaoAdProvider;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

public class CleanVideoHotNewsActivity extends BaseFragmentActivity {


    /**
     * When true, onBackPressed starts FragmentViewPagerMainActivity before finishing; it is set
     * only from the launch intent and stays false if the extra is missing.
     */
    private boolean showVideoOnBack = false;
    /**
     * Defaults to true; onBackPressed overrides the exit transition with a slide-out only while
     * this stays true.
     */
    private boolean animateOnBack = true;//回退动画
    public static final int BACK_REQUEST_CODE = 34;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_video_hot_news;
    }


    @Override
    public void initView() {

        if (getIntent() != null) {
            // Both extras keep their defaults when the activity is started without them, so a
            // plain launch finishes with the slide-out and does not reopen the main screen.
            showVideoOnBack = getIntent().getBooleanExtra("clean_show_video_msg_backto_main", false);
            animateOnBack = getIntent().getBooleanExtra("clean_open_show_video_msg_back_anim", true);
        }

        View online_video_btn = findViewById(R.id.iv_online_video_btn);

        //沉浸式
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));

        // The shortcut is shown only when this preference has been stored as true; a missing key
        // hides it.
        if (PrefsCleanUtil.getInstance().getBoolean("clean_shortviedo_hotshanviedo_icon", false)) {
            online_video_btn.setVisibility(View.VISIBLE);
        } else
            online_video_btn.setVisibility(View.GONE);

        //短视频
        online_video_btn.setOnClickListener(v -> {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_vssvideo_close_click");
            // Opens the online video screen with its own back animation off and a fixed origin
            // tag; this activity is not finished, so it stays underneath.
            CleanVideoHotNewsActivity.this.startActivity(new Intent(CleanVideoHotNewsActivity.this, CleanOnlineVideoActivity.class).putExtra("clean_open_show_video_msg_back_anim", false).putExtra("clean_comefrom", "dspzqfcrk"));
        });


    }


    @Override
    public void initData() {

        VideoMainFragment fragment = new VideoMainFragment();
        //设置返回按钮的监听
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_back_icon", true);
        bundle.putInt("key_back_icon_res", com.seldeno.next.R.drawable.cleanapp_icon_back);
        // Routing the fragment's back icon through backListener makes it run the same
        // onBackPressed logic as the hardware key, including the ad check and analytics events.
        fragment.setBackListener(backListener);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(com.seldeno.next.R.id.container, fragment).commitAllowingStateLoss();


        AdControllerInfoList.DetailBean currentDetaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_finish_page_back_ad");
        // The slot's show-count check runs here on entry and again in onBackPressed;
        // isShowAdCarousel is called only when it passes here.
        if (AdController.getInstance().checkShowTimes(currentDetaiBean, null)) {
            AdController.getInstance().isShowAdCarousel("clean_finish_page_back_ad", null, null);
        }

    }

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    VideoMainFragment.OnBackClickListener backListener = new VideoMainFragment.OnBackClickListener() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK sends it through the overridden onBackPressed rather than the
        // default key handling; other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        UmengAgent.onEvent(this, "jsclean_allclean_goback_homepage");
        UmengAgent.onEvent(this, "jsclean_videoclean_goback_homepage");
        if (showVideoOnBack) {
            // Started before super.onBackPressed, so the main screen is launched while this
            // activity finishes.
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        }

        AdControllerInfoList.DetailBean currentDetaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_finish_page_back_ad");
        //可以展示广告的时候
        if (AdController.getInstance().checkShowTimes(currentDetaiBean, null)) {
            if (NetworkUtil.hasNetWork()) {
                if (null != currentDetaiBean && currentDetaiBean.getResource() != 0) {
                    if (currentDetaiBean.getCommonSwitch() != null && currentDetaiBean.getCommonSwitch().size() > 0) {
                        AdControllerInfoList.DetailBean.CommonSwitchBean commonSwitchBean = currentDetaiBean.getCommonSwitch().get(0);
                        if (commonSwitchBean != null) {
                            // The provider is looked up by the bean's ads code joined with the
                            // first switch entry's ads id; a null result skips the ad.
                            AdInfoProvider adProvider = AdConfigManager.getInstance().getAdProvider(currentDetaiBean.getAdsCode() + commonSwitchBean.getAdsId());
                            if (adProvider != null) {
                                Intent intent = new Intent(CleanVideoHotNewsActivity.this, CleanBackPageActivity.class);
                                intent.putExtra("clean_comefrom", "clean_comefrom_clean_finish");
                                // Only the three provider classes tested below can set this, each
                                // as the negation of isConsumeDone(false). Any other provider type
                                // leaves it false, so the back page is not started.
                                boolean canLook = false;
                                if (adProvider instanceof BaiduAdManager) {
                                    canLook = !((BaiduAdManager) adProvider).isConsumeDone(false);
                                } else if (adProvider instanceof GdtAdCache) {
                                    canLook = !((GdtAdCache) adProvider).isConsumeDone(false);
                                } else if (adProvider instanceof TouTiaoAdProvider) {
                                    canLook = !((TouTiaoAdProvider) adProvider).isConsumeDone(false);
                                }
                                if (canLook) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after any new screens have been started; the transition override has to follow the
        // finish for the pending animation to apply to this exit.
        super.onBackPressed();
        if (animateOnBack)
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom_180);
    }


}

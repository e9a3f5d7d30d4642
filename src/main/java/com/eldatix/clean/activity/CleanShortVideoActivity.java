/*
 * Hosts a CleanShortVideoFragment under a title bar with back, feedback and favorites buttons.
 * initView reads the clean_comefrom extra and wires the buttons. It then empties the fragment's
 * static videoEntities list and swaps in a new fragment that is given that source. onDestroy
 * empties the same list again, so videos held by one screen do not carry over to the next.
 * onResume shows the favorites button only while a video folder on external storage holds
 * something, and clicks open the feedback or favorites screens with an event sent through
 * UmengAgent.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.video.main.ui.VideoMainFragment;
import com.mc.clean.R;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.fragment.CleanShortVideoFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;

import java.io.File;

public class CleanShortVideoActivity extends BaseFragmentActivity implements View.OnClickListener,BackHandledInterface {


    private BusinessAdController cleanController = new BusinessAdController();
    /**
     * Replaced by the intent extra in initView, and null when that extra is absent; initData's
     * constant-first equals comparison handles the null.
     */
    private String comeFrom = "";
    private View favoritesView;

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public int getContentViewId() {
        // Sets the transparent status bar colour as a side effect of supplying the layout id.
        setStatusBarColor(R.color.transparanet);
    return R.layout.activity_only_short_video;
    }



    @Override
    public void initView() {
        if (getIntent()!=null){
            comeFrom = getIntent().getStringExtra("clean_comefrom");
        }
        AppUtil.setStatuBarState(CleanShortVideoActivity.this, false, R.color.transparanet);
        ImmersionBar.with(CleanShortVideoActivity.this);
        ImmersionBar.setStatusBarView(CleanShortVideoActivity.this, findViewById(R.id.v_tong_zhi_lan));

        setupViews();

        CleanShortVideoFragment shortVideoFragment = new CleanShortVideoFragment();
        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoActivity initView createshortvideo ");
        // The list is static and shared through the fragment class, so it is emptied before the
        // new fragment is added; otherwise entries left by an earlier instance would show.
        CleanShortVideoFragment.videoEntities.clear();
        shortVideoFragment.setComefrom(comeFrom);

        // commitAllowingStateLoss lets the swap go through even after state has been saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(com.seldeno.next.R.id.container, shortVideoFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass writes into a fresh Bundle rather than outState, so the fragment state it
        // saves is not kept; on recreation initView adds a new fragment anyway.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void initData() {
        // Only launches from the floating window send this show event.
        if ("clean_comefrom_float".equals(comeFrom)) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_suspensionwindow_svcleanfinish_show");
        }
    }


    private void setupViews() {
        TextView tvTitle = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        tvTitle.setText(getString(R.string.clean_short_video_title));
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        findViewById(R.id.fl_to_replay).setOnClickListener(this);
        favoritesView = findViewById(R.id.fl_to_favorites);
        favoritesView.setOnClickListener(this);

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    private boolean isFirstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        }
        // Runs on every resume, so the button reflects files added or removed while another
        // screen, such as the favorites list, was in front.
        String dir = Environment.getExternalStorageDirectory()+"/angogo/com.eldatix.toutiao/video";
        if (new File(dir).exists()){
            // list() returns null when the path is not a readable directory; that case hides the
            // button, like an empty folder.
            String[] files = new File(dir).list();
            if (files != null && files.length>0){
                favoritesView.setVisibility(View.VISIBLE);
            }else {
                favoritesView.setVisibility(View.GONE);
            }
        }else {
            favoritesView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoActivity  onDestroy ");
        CleanShortVideoFragment.videoEntities.clear();
        ImmersionBar.with(CleanShortVideoActivity.this).destroy();
        super.onDestroy();
    }

    public void shortDataLoadComplete() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.fl_to_replay:
                startActivity(new Intent(this, CleanFeedBackActivity.class));
                UmengAgent.onEvent(this, "clean_svclean_feedback_click");
                break;
            case R.id.fl_to_favorites://点击收藏列表
                startActivity(new Intent(this,CleanVideoCollectActivity.class));
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_svclean_favorites_click");
                break;
            default:
                break;
        }
    }


    VideoMainFragment.OnBackClickListener backListener = new VideoMainFragment.OnBackClickListener() {
        @Override
        public void onBackClick() {
            // Empties the shared list before leaving, then opens the main pager screen and closes
            // this one.
            CleanShortVideoFragment.videoEntities.clear();
            Intent intent = new Intent(CleanShortVideoActivity.this, FragmentViewPagerMainActivity.class);
            startActivity(intent);
            finish();
        }
    };
}

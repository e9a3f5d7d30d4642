/*
 * Hosts a full-screen video list screen. initView gathers the list from the launching intent, puts
 * one extra item built from loose intent extras in front when there is one, and hands the list to
 * a CleanOnlineSingleVideoFrgement placed in the container. A later intent arriving through
 * onNewIntent puts its extra item in front of the same list and passes the list to the fragment
 * again. A connectivity receiver, registered in initView and unregistered in onDestroy, sends the
 * fragment a state code of 0, 1 or 2 on each network change. Both the back button view and the
 * hardware back key end in goBack.
 */
package com.eldatix.clean.onlinevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanOnlineSingleVideoActivity extends BaseFragmentActivity implements View.OnClickListener,BackHandledInterface {
    /**
     * This list is shared with the fragment. initView replaces it with the intent's
     * "videoDataList" extra, which may be null, so both prepend paths create a new list when
     * needed.
     */
    private List<VideoListInfo.VideoListBean> videoList = new ArrayList<>();
    private CleanOnlineSingleVideoFrgement cleanOnlineSingleVideoFrgement;
    /**
     * Registered in initView; onDestroy copes with it never having been registered.
     */
    NetChangeReceiver mNetChangeReceiver;
    /**
     * Launch source read from the "clean_comefrom" extra; it is passed to the fragment and decides
     * in goBack whether the main activity is started.
     */
    String mComeFrom;
    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public int getContentViewId() {
        // The status bar colour and text style are set as a side effect of asking for the layout
        // id.
        setStatusBarColor(R.color.transparanet);
        setStatusBarDark(false);
        return R.layout.activity_online_single_video;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        List<VideoListInfo.VideoListBean> temp = getDataFromUmeng(intent);
        // Only a non-empty extra item changes anything, and it goes to index 0 so the newest item
        // comes first, e.g. a list [A, B] becomes [N, A, B].
        if(temp!=null&&temp.size()>0){
            if(videoList==null){
                videoList = new ArrayList<>();
            }
            videoList.addAll(0,temp);
            // The fragment gets the list again so it can show the inserted item; before initView
            // has run the field is null and only the list changes.
            if(cleanOnlineSingleVideoFrgement!=null) cleanOnlineSingleVideoFrgement.setVideoList(videoList);
        }

        super.onNewIntent(intent);
    }


    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this,findViewById(R.id.v_tong_zhi_lan));
        RelativeLayout rl_back =  findViewById(R.id.rl_back);
        if(getIntent()!=null){
            mComeFrom = getIntent().getStringExtra("clean_comefrom");
            // The cast relies on the sender having put a List of beans; a missing extra leaves
            // videoList null.
            videoList = (List<VideoListInfo.VideoListBean>) getIntent().getSerializableExtra("videoDataList");
            if(videoList!=null) Logger.i(Logger.TAG,"acan","CleanOnlineSingleVideoActivity initView videoList "+videoList.size());
        }
       // Items from both sources are combined, with the single item from loose extras placed
       // before the serialized list.
       List<VideoListInfo.VideoListBean> temp = getDataFromUmeng(getIntent());
       if(temp!=null&&temp.size()>0){
           if(videoList==null){
               videoList = new ArrayList<>();
           }
           videoList.addAll(0,temp);
       }
        // The receiver is registered before the fragment exists; onReceive checks the fragment for
        // null, so an early broadcast is dropped.
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, intentFilter);
        cleanOnlineSingleVideoFrgement = new CleanOnlineSingleVideoFrgement();
        cleanOnlineSingleVideoFrgement.setFromPosition(mComeFrom);
        cleanOnlineSingleVideoFrgement.setVideoList(videoList);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost of that change being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(com.seldeno.next.R.id.container,cleanOnlineSingleVideoFrgement)
                .commitAllowingStateLoss();
        rl_back.setOnClickListener(this);
    }

    /**
     * Returns the activity's own list instance, so callers also see items later put in front by
     * onNewIntent.
     */
    public List<VideoListInfo.VideoListBean> getVideoList() {
        return videoList;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                goBack();
                break;
        }
    }

    public void goBack (){
        // When opened from the push source while the main activity's flag is false, the main
        // activity is started before this one finishes.
        if("PushReceiveActivity".equals(mComeFrom)&&!FragmentViewPagerMainActivity.activityAlive){
            startActivity(new Intent(this,FragmentViewPagerMainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled (true) after goBack; every other key falls to the
        // default handling.
        boolean handle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                handle = super.onKeyDown(keyCode, event);
                break;
        }
        return handle;
    }


    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for example if initView did not run; the exception is swallowed so
        // super.onDestroy still runs.
        try {
            unregisterReceiver(mNetChangeReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }

    /**
     * Builds one bean from flat extras; missing int keys read as 0 and missing strings as null.
     * The result is a one-element list only when "cover" is non-empty, otherwise null, so an
     * intent carrying only "videoDataList" and "clean_comefrom" gives nothing to prepend.
     */
    private List<VideoListInfo.VideoListBean> getDataFromUmeng(Intent intent) {
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                VideoListInfo.VideoListBean videoListBean = new VideoListInfo.VideoListBean();
                if (bundle != null && bundle.keySet() != null && bundle.keySet().size() > 0) {
                    videoListBean.setCover(bundle.getString("cover"));
                    videoListBean.setTitle(bundle.getString("title"));
                    videoListBean.setDiggCount(bundle.getInt("diggCount"));
                    videoListBean.setCommentCount(bundle.getInt("commentCount"));
                    videoListBean.setShareCount(bundle.getInt("shareCount"));
                    videoListBean.setShareUrl(bundle.getString("shareUrl"));
                    videoListBean.setUsername(bundle.getString("username"));
                    videoListBean.setUserAvatar(bundle.getString("userAvatar"));
                    videoListBean.setVideoApiUrl(bundle.getString("videoApiUrl"));
                    videoListBean.setVideoShowUrl(bundle.getString("videoShowUrl"));
                    videoListBean.setVideoDuration(bundle.getString("videoDuration"));
                    videoListBean.setType(bundle.getInt("type"));
                    videoListBean.setClickUrl(bundle.getString("clickUrl"));
                    videoListBean.setWidth(bundle.getInt("width"));
                    videoListBean.setHeight(bundle.getInt("height"));
                    videoListBean.setVideoid(bundle.getString("videoid"));
                    if(!TextUtils.isEmpty(bundle.getString("cover"))){
                        List<VideoListInfo.VideoListBean> temp = new ArrayList<>();
                        temp.add(videoListBean);
                        return temp;
                    }
                }
            }
        }
        return null;
    }
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps connectivity to a code for the fragment: no network gives 0, Wi-Fi gives 1 and
            // any other connection gives 2.
            if (intent != null&&ConnectivityManager.CONNECTIVITY_ACTION
                    .equals(intent.getAction())) {
                if (!NetworkUtil.hasNetWork()) {
                    if(cleanOnlineSingleVideoFrgement!=null){
                        cleanOnlineSingleVideoFrgement.setNetWorkState(0);
                    }
                } else if (NetworkUtil.isWifi()) {
                    if(cleanOnlineSingleVideoFrgement!=null){
                        cleanOnlineSingleVideoFrgement.setNetWorkState(1);
                    }
                } else {
                    if(cleanOnlineSingleVideoFrgement!=null){
                        cleanOnlineSingleVideoFrgement.setNetWorkState(2);
                    }
                }

            }
        }

    }
}

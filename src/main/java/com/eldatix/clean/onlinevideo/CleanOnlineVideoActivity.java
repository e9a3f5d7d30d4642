/*
 * Hosts a two-page ViewPager with the single-video fragment at page 0 and the "more" fragment at
 * page 1. Intent extras choose the start page, the video list, the source tag and how the back
 * action behaves. initView finds the views and registers a connectivity receiver, and initData
 * builds both fragments on those views, so it needs initView's work done first. The two tab labels
 * and page swipes stay in step through changeTextColor. Each connectivity broadcast is mapped to a
 * state code and passed to the video fragment until onDestroy unregisters the receiver.
 */
package com.eldatix.clean.onlinevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleanOnlineVideoActivity extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {
	public static final int REQUEST_HOT_NEWS_CODE = 34;
	private ViewPager viewPager;
	private ArrayList<Fragment> mFragments;
	/**
	 * Index of the page to open, read from the "clean_action" extra, defaulting to 0.
	 */
	private int page = 0;
	private final int refresh_ui = 1;
	/**
	 * When true, leaving this screen also starts FragmentViewPagerMainActivity.
	 */
	private boolean isBackToMain = false;
	/**
	 * Controls the slide-down exit animation, on unless the intent turns it off.
	 */
	private boolean isOpenBackAnim = true;
	FragmentPagerAdapter fragmnetpageradapter;
	private TextView mTv_tab_1;
	private TextView mTv_tab_2;
	private CleanOnlineSingleVideoFrgement fragmentVideo;
	private CleanVideoMoreFragment fragmentMore;
	/**
	 * initData replaces this list with the "videoDataList" extra, which is null when that extra is
	 * absent, so getVideoList can return null.
	 */
	private List<VideoListInfo.VideoListBean> videoList = new ArrayList<>();
	private String mComeFrom;

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {

	}

	ActivityHandler mHandler;


	private void doHandlerMsg(Message msg) {
		switch (msg.what) {

			default:
				break;
		}
	}

	@Override
	public void doSomeThingBeforeSetContentView() {
	}

	public List<VideoListInfo.VideoListBean> getVideoList() {
		return videoList;
	}

	@Override
	public int getContentViewId() {
		// Besides giving the layout, this call also sets a transparent status bar with light
		// content.
		setStatusBarColor(R.color.transparanet);
		setStatusBarDark(false);
		return R.layout.activity_online_video;
	}

	@Override
	public void initView() {
		ImmersionBar.with(this);
		ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
		if (getIntent() != null) {
			// Read here, before initData hands it to both fragments.
			mComeFrom = getIntent().getStringExtra("clean_comefrom");
		}
		mHandler = new ActivityHandler(this);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		mTv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		mTv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		viewPager = (ViewPager) findViewById(R.id.packpage_vPager);
		mTv_tab_1.setOnClickListener(this);
		mTv_tab_2.setOnClickListener(this);
		mNetChangeReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy.
		registerReceiver(mNetChangeReceiver, filter);
	}

	@Override
	public void initData() {
		// Cleared rather than recreated, so a repeated initData does not add duplicate pages.
		if (mFragments == null) {
			mFragments = new ArrayList();
		} else {
			mFragments.clear();
		}
		if (getIntent() != null) {
			page = getIntent().getIntExtra("clean_action", 0);
			isBackToMain = getIntent().getBooleanExtra("clean_show_video_msg_backto_main", false);
			isOpenBackAnim = getIntent().getBooleanExtra("clean_open_show_video_msg_back_anim", true);
			// Unchecked cast of the serialized extra; the same list object is handed to the video
			// fragment below.
			videoList = (List<VideoListInfo.VideoListBean>) getIntent().getSerializableExtra("videoDataList");
		}
		fragmentVideo = new CleanOnlineSingleVideoFrgement();
		// The video fragment gets its values through setters, while the "more" fragment gets them
		// through its argument Bundle.
		fragmentVideo.setFromPosition(mComeFrom);
		fragmentVideo.setVideoList(videoList);
		mFragments.add(fragmentVideo);
		fragmentMore = new CleanVideoMoreFragment();
		Bundle bundle = new Bundle();
		bundle.putString("clean_comefrom", mComeFrom);
		fragmentMore.setArguments(bundle);
		mFragments.add(fragmentMore);
		fragmnetpageradapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		// A limit of 2 keeps both pages alive, so swiping never destroys either fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(fragmnetpageradapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// No animation on the jump. An out-of-range page such as 5 is clamped by ViewPager to the
		// last page, but changeTextColor ignores 5, so neither tab is highlighted.
		viewPager.setCurrentItem(page, false);
		changeTextColor(page);
		if (page == 0) {
			// Logged here only for the start page 0; later selections are logged by
			// onPageSelected.
			UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_vssvideo_commend_click");
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Requests a layout on every scroll callback while the pages move.
			viewPager.requestLayout();
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				changeTextColor(0);
				UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_vssvideo_commend_click");
			} else if (position == 1) {
				changeTextColor(1);
				UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_vssvideo_more_click");
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onClick(View view) {
		// isFastClick filters rapid repeat taps, so a double tap does not switch twice or go back
		// twice.
		if (!AppUtil.isFastClick()) {
			switch (view.getId()) {
				case R.id.rl_back:
					onBackPressed();
					break;
				case R.id.tv_tab_1:
					// Changing the page fires onPageSelected, which updates the tab colours and
					// logs the event.
					viewPager.setCurrentItem(0, false);
					break;
				case R.id.tv_tab_2:
					viewPager.setCurrentItem(1, false);
					break;
			}
		}
	}


	/**
	 * Static, with only a weak reference to the activity, so pending messages do not keep it
	 * alive; a message that arrives after the activity is collected is dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<CleanOnlineVideoActivity> activityRef;

		private ActivityHandler(CleanOnlineVideoActivity activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef != null && activityRef.get() != null) {
				activityRef.get().doHandlerMsg(msg);
			}
		}
	}

	/**
	 * The selected tab turns white and bold, and the other turns grey and regular; any index other
	 * than 0 or 1 changes nothing.
	 */
	private void changeTextColor(int tabIndex) {
		switch (tabIndex) {
			case 0:
				mTv_tab_1.setTextColor(getResources().getColor(com.seldeno.next.R.color.white));
				mTv_tab_2.setTextColor(getResources().getColor(R.color.clean_color_ccd0d9));
				mTv_tab_1.getPaint().setFakeBoldText(true);
				mTv_tab_2.getPaint().setFakeBoldText(false);
				mTv_tab_1.requestLayout();
				mTv_tab_2.requestLayout();
				break;
			case 1:
				mTv_tab_1.setTextColor(getResources().getColor(R.color.clean_color_ccd0d9));
				mTv_tab_2.setTextColor(getResources().getColor(com.seldeno.next.R.color.white));
				mTv_tab_1.getPaint().setFakeBoldText(false);
				mTv_tab_2.getPaint().setFakeBoldText(true);
				mTv_tab_1.requestLayout();
				mTv_tab_2.requestLayout();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isIntercept = false;
		// The back key goes to onBackPressed so the return to the main screen and the exit
		// animation still apply; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			isIntercept = true;
		} else {
			isIntercept = super.onKeyDown(keyCode, event);
		}
		return isIntercept;
	}

	NetChangeReceiver mNetChangeReceiver;

	@Override
	public void onBackPressed() {
		if (isBackToMain) {
			// Started before super.onBackPressed finishes this activity, so the main screen opens
			// in its place.
			Intent intent = new Intent(CleanOnlineVideoActivity.this, FragmentViewPagerMainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
		if (isOpenBackAnim) {
			// Called after the finish so it replaces the default exit transition.
			overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom_180);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, for example when initView never ran; the catch keeps onDestroy from
			// failing.
			unregisterReceiver(mNetChangeReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public class NetChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// State codes: 0 when there is no network, 1 on Wi-Fi and 2 on any other connection.
			if (intent != null) {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					if (!NetworkUtil.hasNetWork()) {
						// fragmentVideo is created in initData, after the receiver is registered,
						// so it can still be null here.
						if (fragmentVideo != null) {
							fragmentVideo.setNetWorkState(0);
						}
					} else {
						if (NetworkUtil.isWifi()) {
							if (fragmentVideo != null) {
								fragmentVideo.setNetWorkState(1);
							}
						} else {
							if (fragmentVideo != null) {
								fragmentVideo.setNetWorkState(2);
							}
						}
					}

				}
			}
		}

	}
}

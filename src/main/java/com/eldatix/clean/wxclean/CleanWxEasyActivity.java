/*
 * Hosts the light WeChat cache screen: three tabs in a ViewPager for emoji cache, other cache and
 * moments cache, each a content fragment over a static list in WxFileLists with its delete dialog
 * turned off. initView binds the tab views and creates EasyUiHandler. initData builds the pages,
 * opens the tab from the "clean_action" extra and registers a local refresh receiver. Refresh
 * broadcasts go through the handler to refreshUI, which writes each tab's item count; no scan is
 * started here, so the lists are shown as they already are.
 */
package com.eldatix.clean.wxclean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 
 * 微信清理主界面
 */
public class CleanWxEasyActivity extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {
	FragmentPagerAdapter pagerAdapter;
    /**
     * Created in initView; notifyReceiver posts to it and skips the post while it is null.
     */
    EasyUiHandler uiHandler;
	@Override
	public void setSelectedFragment(BackHandledFragment backHandledFragment) {
		
	}

	/**
	 * The WeakReference lets a queued message be dropped once the activity has been collected
	 * instead of keeping it in memory.
	 */
	static class EasyUiHandler extends Handler{
		WeakReference<CleanWxEasyActivity> activityRef;
		private EasyUiHandler(CleanWxEasyActivity activity){
			this.activityRef=new WeakReference<CleanWxEasyActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			if (activityRef!=null&&activityRef.get()!=null) {
				activityRef.get().handleUiMessage(msg);
			}
		}

	}

	/**
	 * Only what == 1, sent by notifyReceiver, leads to refreshUI; other codes are ignored.
	 */
	private void handleUiMessage(Message msg){
		switch (msg.what) {
			case 1:
				refreshUI();
				break;
			default:
				break;
		}

	}

	@Override
	public void doSomeThingBeforeSetContentView() {
		
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_clean_wxlist_top;
	}
	/**
	 * First page to show, read from "clean_action" with default 0; values 0 to 2 match the three
	 * tabs.
	 */
	private int initialTab=0;
	@Override
	public void initView() {
		ImmersionBar.with(this);
		ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
		uiHandler=new EasyUiHandler(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
			
		rlBack.setOnClickListener(this);
		
		LinearLayout tab1 =(LinearLayout)findViewById(R.id.tab_1);
		LinearLayout tab2 = (LinearLayout)findViewById(R.id.tab_2);
		LinearLayout tab3 =(LinearLayout)findViewById(R.id.tab_3);


	    tabText1= (TextView) findViewById(R.id.tv_tab_1);
	    tabText2= (TextView) findViewById(R.id.tv_tab_2);
	    tabText3=(TextView) findViewById(R.id.tv_tab_3);
	    tabNumText1=(TextView) findViewById(R.id.tv_tab_1_num);
	    tabNumText2=(TextView) findViewById(R.id.tv_tab_2_num);
	    tabNumText3=(TextView) findViewById(R.id.tv_tab_3_num);
	    
	    viewPager = (ViewPager) findViewById(R.id.packpage_vPager);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Reuses the existing list and empties it, so a repeated initData starts again with
		// exactly three pages.
		if (fragments==null) {
			fragments=new ArrayList<Fragment>();
		}else{
			fragments.clear();
		}
		if(getIntent()!=null){
			initialTab=getIntent().getIntExtra("clean_action", 0);
		}
		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, new IntentFilter(WxNotifyRefrshReceiver.refreshAction));
		CleanWxContentFragment chartFragment=new CleanWxContentFragment();
		chartFragment.setFragmentList(WxFileLists.emojiCacheList);
		chartFragment.setSubTitle("缓存表情");
		// All three pages turn off the delete dialog, unlike the chat pages of the deep screen.
		chartFragment.setShowDeleteDialog(false);
		fragments.add(chartFragment);

		CleanWxContentFragment othersFragment=new CleanWxContentFragment();
		othersFragment.setFragmentList(WxFileLists.otherCacheList);
		othersFragment.setSubTitle("其他缓存");
		othersFragment.setShowDeleteDialog(false);
		fragments.add(othersFragment);


		CleanWxContentFragment momentsFragment=new CleanWxContentFragment();
		momentsFragment.setFragmentList(WxFileLists.momentsCacheList);
		momentsFragment.setSubTitle("朋友圈缓存");
		momentsFragment.setShowDeleteDialog(false);
		fragments.add(momentsFragment);

		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
		// With three pages and a limit of two, every page stays built whichever one is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
	
		MyOnPageChangeListener onPageChangeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// Jumps without animation; the page listener set just above reacts only if this changes
		// the current item.
		viewPager.setCurrentItem(initialTab, false);
        // Fills the tab counts right away, since the pages are built synchronously here rather
        // than posted.
        refreshUI();
	}

	private ViewPager viewPager;

	private TextView tabText1,tabText2,tabText3;
	private ArrayList<Fragment> fragments;

	private TextView tabNumText1,tabNumText2,tabNumText3;
	private final  int tabCount=1;
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored while AppUtil.isFastClick() reports true; each tab jumps to its page
		// without animation.
		if (!AppUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tab_1:
				viewPager.setCurrentItem(0,false);
				break;
			case R.id.tab_2:
				viewPager.setCurrentItem(1,false);
				break;
			case R.id.tab_3:
				viewPager.setCurrentItem(2,false);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Gives the selected tab the theme color and fake bold and sets the other two to color_333333
	 * without bold; positions outside 0 to 2 change nothing.
	 */
	private void highlightTab(int position) {

		switch (position) {
		case 0:
			tabText1.setTextColor(getResources().getColor(R.color.clean_theme_color));
			tabText2.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText3.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
            
			tabText1.getPaint().setFakeBoldText(true);
			tabText2.getPaint().setFakeBoldText(false);
			tabText3.getPaint().setFakeBoldText(false);
			break;
		case 1:
			tabText1.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText2.setTextColor(getResources().getColor(R.color.clean_theme_color));
			tabText3.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			

			tabText1.getPaint().setFakeBoldText(false);
			tabText2.getPaint().setFakeBoldText(true);
			tabText3.getPaint().setFakeBoldText(false);
			break;
		case 2:
			tabText1.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText2.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText3.setTextColor(getResources().getColor(R.color.clean_theme_color));
			
			tabText1.getPaint().setFakeBoldText(false);
			tabText2.getPaint().setFakeBoldText(false);
			tabText3.getPaint().setFakeBoldText(true);

			break;

		default:
			break;
		}
	}

	public class MyOnPageChangeListener	implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Asks for a new layout on every scroll callback.
			viewPager.requestLayout();
		}

		@Override
		public void onPageSelected(int position) {

			if (position == 0) {
				highlightTab(0);
			} else if (position == 1) {
				highlightTab(1);
			} else if (position == 2) {
				highlightTab(2);
			}

		}

	}
	
	
	/**
	 * Reads all three static lists with no null check, so they must already exist when this runs,
	 * including from onReceive via the handler.
	 */
	public	void refreshUI(){
		

			tabNumText1.setText(String.valueOf(WxFileLists.emojiCacheList.getTotalNum()));
			tabNumText2.setText(String.valueOf(WxFileLists.otherCacheList.getTotalNum()));
			tabNumText3.setText(String.valueOf(WxFileLists.momentsCacheList.getTotalNum()));
	
		
	}
	
	@Override
	protected void onDestroy() {
		// Any exception from unregistering is ignored, so super.onDestroy still runs.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	WxNotifyRefrshReceiver notifyReceiver=new WxNotifyRefrshReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only refreshAction intents count, and the refresh is sent to uiHandler as message 1.
			if(intent!=null&&refreshAction.equals(intent.getAction())){
				if (uiHandler!=null) {
					uiHandler.sendEmptyMessage(1);
				}
			}
		}
	};
	
}

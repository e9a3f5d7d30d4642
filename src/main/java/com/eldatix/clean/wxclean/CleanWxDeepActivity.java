/*
 * Hosts the deep WeChat clean screen: four tabs in a ViewPager for chat pictures, chat videos,
 * chat voice and a combined fourth tab, each backed by static lists in WxFileLists. initView reads
 * the "clean_action" and "clean_comefrom" extras, may start a background scan and binds the tab
 * views. initData registers a local refresh receiver and posts the page setup. Refresh broadcasts
 * go through DeepUiHandler to refreshUI, which writes each tab's item count; finish stops any scan
 * that was started.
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
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 
 * 微信清理主界面
 */
public class CleanWxDeepActivity extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {
	/**
	 * Built only inside the runnable that initData posts, so it stays null until that runnable
	 * runs.
	 */
	FragmentPagerAdapter pagerAdapter;
	@Override
	public void setSelectedFragment(BackHandledFragment backHandledFragment) {
		
	}

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a finished
	 * activity in memory.
	 */
	static class DeepUiHandler extends Handler{
		WeakReference<CleanWxDeepActivity> activityRef;
		private DeepUiHandler(CleanWxDeepActivity activity){
			this.activityRef=new WeakReference<CleanWxDeepActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Once the activity has been collected, the message is dropped.
			if (activityRef!=null&&activityRef.get()!=null) {
				activityRef.get().handleUiMessage(msg);
			}
		}
		
	}
	
	/**
	 * Only what == 1 does anything, which is what notifyReceiver sends; it maps to refreshUI.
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
		return R.layout.activity_clean_wxlist_bottom;
	}
	
	/**
	 * Assigned inside the background task, so it stays null when no scan was started or the task
	 * has not run yet.
	 */
	private WxFileLists scanner;
	/**
	 * Page to open first, read from "clean_action" with default 0; values 0 to 3 match the four
	 * tabs.
	 */
	private int initialTab=0;
	/**
	 * 区分进入场景
	 */
	private String comeFrom;
	@Override
	public void initView() {
		if(getIntent()!=null){
			 initialTab=getIntent().getIntExtra("clean_action", 0);
			 comeFrom=getIntent().getStringExtra("clean_comefrom");
		}
		// Only these two entry points start a scan; any other entry shows the lists as they
		// already are.
		if ("finishActivity".equals(comeFrom)||"bigGarbageFragment".equals(comeFrom)) {
				// Creating the scanner and scanning both run off the main thread; the counts on
				// screen change only through notifyReceiver or onResume.
				ThreadTaskUtil.executeNormalTask("准备扫描微信", new Runnable() {
					
					@Override
					public void run() {
						scanner=new WxFileLists();
					    scanner.startScanWxGarbage(comeFrom,null);
					}
				});
		}
		ImmersionBar.with(this);
		ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
		// notifyReceiver posts to this handler and skips the post while it is still null.
		uiHandler=new DeepUiHandler(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
			
		rlBack.setOnClickListener(this);
		
		LinearLayout tab1 =(LinearLayout)findViewById(R.id.tab_1);
		LinearLayout tab2 = (LinearLayout)findViewById(R.id.tab_2);
		LinearLayout tab3 =(LinearLayout)findViewById(R.id.tab_3);
		LinearLayout tab4 = (LinearLayout) findViewById(R.id.tab_4);
		
	    tabText1= (TextView) findViewById(R.id.tv_tab_1);
	    tabText2= (TextView) findViewById(R.id.tv_tab_2);
	    tabText3=(TextView) findViewById(R.id.tv_tab_3);
	    tabText4=(TextView) findViewById(R.id.tv_tab_4);
	    
	    tabNumText1=(TextView) findViewById(R.id.tv_tab_1_num);
	    tabNumText2=(TextView) findViewById(R.id.tv_tab_2_num);
	    tabNumText3=(TextView) findViewById(R.id.tv_tab_3_num);
	    tabNumText4=(TextView) findViewById(R.id.tv_tab_4_num);
	    
	    viewPager = (ViewPager) findViewById(R.id.packpage_vPager);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
	}


	DeepUiHandler uiHandler;
	@Override
	public void initData() {
		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, new IntentFilter(WxNotifyRefrshReceiver.refreshAction));
		// Deferred with post, so the fragments and adapter are built on a later main-loop pass
		// after initData returns; until then fragments and pagerAdapter are null.
		getWindow().getDecorView().post(new Runnable() {			
			@Override
			public void run() {
				fragments = new ArrayList<Fragment>();
				CleanWxContentFragment chartPicFragment=new CleanWxContentFragment();
				Logger.i(Logger.TAG,"tester","CleanWxDeepActivity---run --135-- ");
				chartPicFragment.setSubTitle("聊天的图片");
				// Each content fragment is bound to the same static list whose getTotalNum
				// refreshUI shows on that tab.
				chartPicFragment.setFragmentList(WxFileLists.chatPicList);
				chartPicFragment.setShowCopyButton(true);
				chartPicFragment.setShowDeleteDialog(true);
				chartPicFragment.setTypeString(getString(R.string.picture));
				fragments.add(chartPicFragment);

				CleanWxContentFragment chartVideoFragment=new CleanWxContentFragment();
				chartVideoFragment.setShowCopyButton(true);
				chartVideoFragment.setFragmentList(WxFileLists.chatVideoList);
				chartVideoFragment.setSubTitle("聊天的视频");
				chartVideoFragment.setShowDeleteDialog(true);
				chartVideoFragment.setTypeString(getString(R.string.clean_video));
				fragments.add(chartVideoFragment);

				CleanWxContentFragment chartSoundFragment=new CleanWxContentFragment();
				chartSoundFragment.setFragmentList(WxFileLists.chatVoiceList);
				chartSoundFragment.setSubTitle("聊天语音");
				chartSoundFragment.setShowDeleteDialog(true);
				// The voice page is the only chat page that does not turn on the copy button.
				chartSoundFragment.setTypeString(CleanAppApplication.getInstance().getString(R.string.clean_voice));
				fragments.add(chartSoundFragment);
				
				
				// The fourth page takes four lists, and its tab count in refreshUI is their sum.
				CleanWxMineFragment mineFragment=new CleanWxMineFragment();
				mineFragment.setCameraAndSaveMp4Data(WxFileLists.cameraAndSaveMp4List);
				mineFragment.setCameraAndSavePicData(WxFileLists.cameraAndSavePicList);
				mineFragment.setCollectData(WxFileLists.collectList);
				mineFragment.setReceiveFileData(WxFileLists.receiveFileList);
				fragments.add(mineFragment);

				pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
				// Keeps up to two pages on each side alive; from page 0, pages 1 and 2 stay built
				// and page 3 may be torn down.
				viewPager.setOffscreenPageLimit(2);
				viewPager.setAdapter(pagerAdapter);
			
				MyOnPageChangeListener onPageChangeListener = new MyOnPageChangeListener();
				viewPager.setOnPageChangeListener(onPageChangeListener);
				
				viewPager.setCurrentItem(initialTab, false);
				// Called by hand because ViewPager does not report a selection when the item does
				// not change, which happens with initialTab 0; a value outside 0 to 3 highlights
				// no tab.
				onPageChangeListener.onPageSelected(initialTab);
				refreshUI();		
			}
		});
	}

	private ViewPager viewPager;

	private TextView tabText1,tabText2,tabText3,tabText4;
	private ArrayList<Fragment> fragments;

	private TextView tabNumText1,tabNumText2,tabNumText3,tabNumText4;
	private final  int tabCount=1;
	@Override
	public void onClick(View v) {
		// Clicks are ignored while AppUtil.isFastClick() reports true.
		if (!AppUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tab_1:
				UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_wxclean_wxfile_pictureclick");
				// Each tab logs its event and then jumps to its page without animation; the page
				// listener then updates the highlight.
				viewPager.setCurrentItem(0,false);
				break;
			case R.id.tab_2:
				UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_wxclean_wxfile_videoclick");
				viewPager.setCurrentItem(1,false);
				break;
			case R.id.tab_3:
				UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_wxclean_wxfile_voiceclick");
				viewPager.setCurrentItem(2,false);
				break;
			case R.id.tab_4:
				UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_wxclean_wxfile_myselyclick");
				viewPager.setCurrentItem(3,false);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Gives the selected tab the theme color and fake bold and sets the other three to
	 * color_333333 without bold; positions outside 0 to 3 change nothing.
	 */
	private void highlightTab(int position) {

		switch (position) {
		case 0:
			tabText1.setTextColor(getResources().getColor(R.color.clean_theme_color));
			tabText2.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText3.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText4.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
            
			tabText1.getPaint().setFakeBoldText(true);
			tabText2.getPaint().setFakeBoldText(false);
			tabText3.getPaint().setFakeBoldText(false);
			tabText4.getPaint().setFakeBoldText(false);
			break;
		case 1:
			tabText1.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText2.setTextColor(getResources().getColor(R.color.clean_theme_color));
			tabText3.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText4.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));

			tabText1.getPaint().setFakeBoldText(false);
			tabText2.getPaint().setFakeBoldText(true);
			tabText3.getPaint().setFakeBoldText(false);
			tabText4.getPaint().setFakeBoldText(false);
			break;
		case 2:
			tabText1.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText2.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText3.setTextColor(getResources().getColor(R.color.clean_theme_color));
			tabText4.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));


			tabText1.getPaint().setFakeBoldText(false);
			tabText2.getPaint().setFakeBoldText(false);
			tabText3.getPaint().setFakeBoldText(true);
			tabText4.getPaint().setFakeBoldText(false);
			break;
		case 3:
			tabText1.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText2.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText3.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
			tabText4.setTextColor(getResources().getColor(R.color.clean_theme_color));

			tabText1.getPaint().setFakeBoldText(false);
			tabText2.getPaint().setFakeBoldText(false);
			tabText3.getPaint().setFakeBoldText(false);
			tabText4.getPaint().setFakeBoldText(true);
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
			}else if (position == 3) {
				highlightTab(3);
			}
		}

	}
	
	
	/**
	 * Writes the item counts on the four tab badges from the static lists.
	 */
	public	void refreshUI(){
		
		// Only chatPicList is checked; the other six lists are read on the assumption that they
		// are set whenever it is.
		if(WxFileLists.chatPicList!=null){

			tabNumText1.setText(String.valueOf(WxFileLists.chatPicList.getTotalNum()));
			tabNumText2.setText(String.valueOf(WxFileLists.chatVideoList.getTotalNum()));
			tabNumText3.setText(String.valueOf(WxFileLists.chatVoiceList.getTotalNum()));
			// Sum for the fourth tab, for example 3 received + 0 collected + 5 pictures + 2 videos
			// gives 10.
			int total4=WxFileLists.receiveFileList.getTotalNum()+WxFileLists.collectList.getTotalNum()+WxFileLists.cameraAndSavePicList.getTotalNum()+WxFileLists.cameraAndSaveMp4List.getTotalNum();
			tabNumText4.setText(String.valueOf(String.valueOf(total4)));
		}
		
		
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
	
	@Override
	protected void onResume() {
		// Refreshes on every resume, so counts changed while the screen was hidden show up on
		// return.
		refreshUI();
		super.onResume();
	}
	WxNotifyRefrshReceiver notifyReceiver=new WxNotifyRefrshReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only refreshAction intents trigger a refresh, and the refresh is sent to uiHandler
			// as message 1.
			if(intent!=null&&refreshAction.equals(intent.getAction())){
				if (uiHandler!=null) {
					uiHandler.sendEmptyMessage(1);
				}
			}
		}
	};
	@Override
	public void finish() {
		super.finish();
		// Stops the scan only when the background task has already created the scanner.
		if (scanner!=null) {
			scanner.stopScan();
		}
	}
	
}

/*
 * Acts as a pass-through screen for launcher long-press shortcuts, where the integer extra "type"
 * picks the target and defaults to 1 when missing. Type 1 runs the memory clean flow, type 2 opens
 * the main pager with the TO_MAIN_MSG action, and type 3 opens the video news screen, each after
 * sending its own event. onResume finishes the activity, so it closes as soon as it reaches the
 * foreground whatever was launched.
 */
package com.eldatix.clean.activity;

import android.content.Intent;

import com.mc.clean.R;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

public class CleanShortcutActivity extends BaseActivity{

	@Override
	public int getContentViewId() {
		return R.layout.activity_transparent;
	}


	@Override
	public void initViewAndData() {
		Intent longpressIntent = getIntent();
		if(getIntent() != null){
			int type =  longpressIntent.getIntExtra("type",1);
			if(type == 1){
				UmengAgent.onEvent(CleanShortcutActivity.this,"clean_Longpress_jsicon");
				// Without the needed permissions the user goes to the main screen in a new task,
				// and no clean is started.
				if(!PermissionChecker.isGrantedCleanNecessaryPermission()){
					Intent toMainIntent = new Intent(CleanShortcutActivity.this ,FragmentViewPagerMainActivity.class);
					toMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(toMainIntent);
					finish();
				}else{
					// If the cleaning screen is already on top, nothing new is started, so
					// repeated taps do not stack clean screens.
					if(AppManager.getAppManager().isActivityAtTop(CleaningGarbageActivity.class)){
						finish();
					}else{
						PrefsCleanUtil.getInstance().putLong("clean_click_speed_btn_time",System.currentTimeMillis());
						if(PrefsCleanUtil.getInstance().getBoolean("clean_first_click_speed_buttom"
								+CleanAppApplication.appVersionName,true)){
							PrefsCleanUtil.getInstance().putBoolean("clean_first_click_speed_buttom"+CleanAppApplication.appVersionName,false);
						}
						// A clean within the last minute shows a result page instead of cleaning
						// again; for example, a tap 30 s after the stored time lands here, while a
						// tap 90 s after falls to the else branch and starts a new clean.
						if(System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("memory_is_cleaned")< 60*1000){
							// The news result page needs both a connection and the news switch,
							// which defaults to off; otherwise the offline result page is used.
							if (NetworkUtil.hasNetWork()
									&& PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
								Intent intent = new Intent(this, CleanFinishDoneNewsListActivity.class);
								intent.putExtra("clean_comefrom", "clean_comefrom_main");
								intent.putExtra("clean_content",
										"clean_content_memoryClean");
								intent.putExtra("clean_finish_with_anim", false);
								intent.putExtra("garbageSize", 0);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);
							}else{
								Intent cleanDone = new Intent(this, CleanNoNetCleanFinishActivity.class);
								cleanDone.putExtra("clean_comefrom","clean_comefrom_main");
								cleanDone.putExtra("clean_content","clean_content_memoryClean");
								cleanDone.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(cleanDone);
							}
						}else{
							// Stores the time before starting, so a second tap within a minute
							// reaches the result-page branch above.
							PrefsCleanUtil.getInstance().putLong("memory_is_cleaned",System.currentTimeMillis());
							// When no size is stored, the cleaning screen gets 3 * 100 * 1024 *
							// 1024 = 314,572,800 bytes, i.e. 300 MB.
							long garbageSize = PrefsCleanUtil.getInstance().getLong("clean_float_click_memory_size_disk", 3 * 100 * 1024 * 1024);
							Intent intent = new Intent(this, CleaningGarbageActivity.class);
							intent.putExtra("clean_comefrom", "clean_comefrom_main");
							intent.putExtra("clean_content",
									"clean_content_memoryClean");
							intent.putExtra("clean_action", "startCleanMemory");
							intent.putExtra("garbageSize", garbageSize);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
						}
					}
				}
			}else if(type == 2){
				UmengAgent.onEvent(CleanShortcutActivity.this,"clean_Longpress_hotnewsicon");
				Intent hotMainIntent = new Intent(this,FragmentViewPagerMainActivity.class);
				hotMainIntent.putExtra("clean_action", Constants.TO_MAIN_MSG);
				hotMainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(hotMainIntent);
			}else if(type == 3){

				UmengAgent.onEvent(CleanShortcutActivity.this,"clean_Longpress_videoicon");
				Intent videoIntent = new Intent(this,CleanVideoHotNewsActivity.class);
				videoIntent.putExtra("clean_open_show_video_msg_back_anim",false);
				videoIntent.putExtra("clean_show_video_msg_backto_main",true);
				videoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Started for a result with request code 34.
				startActivityForResult(videoIntent,34);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}

}

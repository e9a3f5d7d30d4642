/*
 * Gives each subclass a shared lifecycle. onCreate inflates getContentViewId, applies the status
 * bar style kept in three fields, then calls initViewAndData. onResume and onPause set the static
 * CleanAppApplication.isAppForeground flag, broadcast a show or hide event and report the page to
 * UmengAgent. onDestroy sends at most one daily activity report and releases ImmersionBar.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.R;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TimeUtil;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * These style fields are read once in onCreate before initViewAndData runs, so the setters
	 * below apply only if called earlier, for example in a subclass onCreate before
	 * super.onCreate.
	 */
	private boolean commonStatueBarEnabled  = true;
	/**
	 * Zero means no color was chosen, and white is used instead.
	 */
	private int  statusBarColorRes = 0;
	private boolean statusBarDarkMode = true;



	public abstract int getContentViewId();

	public abstract void initViewAndData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		if(commonStatueBarEnabled){
			if (statusBarColorRes != 0){
				AppUtil.setStatuBarState(this,statusBarDarkMode,statusBarColorRes);
			}else {
				AppUtil.setStatuBarState(this,statusBarDarkMode, R.color.white);
			}
		}
		initViewAndData();
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if(null != PrefsCleanUtil.getInstance()){
			// The stored day gates the report. With a stored 6 and today 6 nothing happens. When
			// today becomes 7, the value 7 is stored before the request, so later activities
			// destroyed that day skip it.
			if(TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_day_report")){
				if(NetworkUtil.hasNetWork()){
					PrefsCleanUtil.getInstance().putInt("clean_day_report", TimeUtil.getTimeByDay());
					Logger.d(Logger.TAG,"net","###HttpClientController 日活上报 dayReport:###");
					HttpClientController.dayReport();							
				}
			}
		}
		ImmersionBar.with(this).destroy();


		super.onDestroy();
	}

	/**
	 * This is an unchecked cast whose type is inferred from the assignment, so a mismatched view
	 * type fails with ClassCastException at the caller.
	 */
	public <T extends View> T obtainView(int id){
		return (T)findViewById(id);
	}

	public void OnBack(){
		this.onBackPressed();
	}

	/**
	 * 设置标题栏
	 * @param id
	 */
	public void setBackTitle(int id){
		// The back layout is wired only when the title view exists, so a layout holding tv_title
		// must also contain rl_back or setting its listener fails.
		TextView tv_title = obtainView(R.id.tv_title);
		if(tv_title != null){
			tv_title.setText(id);
			findViewById(com.mc.clean.R.id.rl_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBack();
				}
			});
		}
	}

	public void setBackTitle(String title){
		TextView tv_title = obtainView(R.id.tv_title);
		if(tv_title != null){
			tv_title.setText(title);
			findViewById(com.mc.clean.R.id.rl_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBack();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// The flag is shared by every activity derived here. When one activity opens another, the
		// old onPause runs before the new onResume, so the flag ends true.
		CleanAppApplication.isAppForeground = true;
		sendBroadcast(new Intent().putExtra("key","activityShow").setAction("android.intent.action.SHYZ_TOUTIAO"));
		UmengAgent.onResume(this,getClass().getSimpleName());
		super.onResume();
	}

	@Override
	protected void onPause() {
		CleanAppApplication.isAppForeground = false;
		UmengAgent.onPause(this,getClass().getSimpleName());
		sendBroadcast(new Intent().putExtra("key","activityHide").setAction("android.intent.action.SHYZ_TOUTIAO"));
		super.onPause();
	}

	public void setCommonStatueBar(boolean commonStatueBarEnabled){
		this.commonStatueBarEnabled = commonStatueBarEnabled;
	}

	public void setStatusBarColor(int colorRes){
		statusBarColorRes = colorRes;

	}

	public void setStatusBarDark(boolean flag){
		statusBarDarkMode = flag;

	}


	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
}

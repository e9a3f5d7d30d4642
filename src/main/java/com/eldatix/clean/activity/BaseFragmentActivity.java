/*
 * Sets up activities on the skin library's base class in a fixed order:
 * doSomeThingBeforeSetContentView, the layout, the status bar style, then initView and initData.
 * onResume also sets the shared foreground flag, broadcasts a show event and acts on a pending
 * desktop shortcut request in CleanAppApplication.pendingCount. onConfigurationChanged reapplies
 * ImmersionBar while the common style is on.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.seldeno.next.R;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.wxclean.CleanSendWxCleanIcon;

import solid.ren.skinlibrary.base.SkinBaseActivity;

public abstract class BaseFragmentActivity extends SkinBaseActivity {

	private boolean commbarStyle = true;
	private int  statusBarColor = 0;
	private boolean statusBarDark = true;

	/**
	 * 布局资源Id 获取
	 * @return
	 */
	public abstract int getContentViewId();

	public abstract void doSomeThingBeforeSetContentView();

	/**
	 * 控件 初始化设置
	 */
	public abstract void initView();

	/**
	 * 数据 初始化
	 */
	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This hook runs before the style check below, so it is where subclasses can call
		// setStatusBarColor, setStatusBarDark or setCommonStatueBar and have them take effect.
		doSomeThingBeforeSetContentView();
		setContentView(getContentViewId());
		if(commbarStyle){
			if (statusBarColor != 0){
				AppUtil.setStatuBarState(this, statusBarDark, statusBarColor);
			}else {
				AppUtil.setStatuBarState(this,statusBarDark, R.color.white);
			}
		}
		initView();
		initData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(commbarStyle){
			// Reinitialises the immersive bar after a configuration change such as rotation, but
			// only while the common style flag is true.
			ImmersionBar.with(this).init();
		}
	}

	@Override
	protected void onResume() {
		CleanAppApplication.isAppForeground = true;
		sendBroadcast(new Intent().putExtra("key","activityShow").setAction("android.intent.action.SHYZ_TOUTIAO"));
		super.onResume();
		// A pendingCount of 1 adds the news shortcut and 2 adds the WeChat-clean shortcut. Each is
		// then reset to 0 so it is sent once, and any other value is left untouched.
		if (CleanAppApplication.pendingCount == 1 ) { // 添加今日资讯快捷方式到桌面
			AppUtil.sendShortcutToDesk(CleanAppApplication.getInstance(), HotTodayActivity.class, CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_today_news),com.mc.clean.R.drawable.today_news);
			CleanAppApplication.pendingCount = 0;
		}else if (CleanAppApplication.pendingCount == 2 ) { // 添加微信清理快捷方式到桌面
			AppUtil.sendShortcutToDesk(CleanAppApplication.getInstance(), CleanSendWxCleanIcon.class, CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_wx_clean),com.mc.clean.R.drawable.clean_wx_clean_icon);
			CleanAppApplication.pendingCount = 0;
		}
		UmengAgent.onResume(this,getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		CleanAppApplication.isAppForeground = false;
		sendBroadcast(new Intent().putExtra("key","activityHide").setAction("android.intent.action.SHYZ_TOUTIAO"));
		super.onPause();
		UmengAgent.onPause(this,getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		ImmersionBar.with(this).destroy();
		super.onDestroy();
	}

	public void setCommonStatueBar(boolean commbarStyle){
		this.commbarStyle = commbarStyle;
	}

	public void setStatusBarColor(int colorRes){
		statusBarColor = colorRes;

	}

	public void setStatusBarDark(boolean flag){
		statusBarDark = flag;

	}
}

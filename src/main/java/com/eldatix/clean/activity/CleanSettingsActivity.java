/*
 * Settings screen that routes taps on its six rows through one click handler: most rows open
 * another screen, the upgrade row compares a stored version code with the installed one, and the
 * whitelist and floating-window rows also log analytics events. Stored preference flags decide
 * what shows at start, namely a first-time dot on the floating-window row and whether the download
 * row appears at all. onClick and onResume rely on the views and download manager that
 * initViewAndData assigns, and onResume refreshes a download count badge each time the screen
 * comes back.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.mc.clean.R;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.CleanUpdateDialog;
import com.eldatix.clean.view.DialogOneBtn;

public class CleanSettingsActivity extends BaseActivity implements View.OnClickListener {

	private View windowLayout;
	private View feedbackLayout;
	private View upgradeLayout;
	private View aboutLayout;
	private View downloadLayout;
	private View whitelistLayout;

	private TextView downloadCountText;
	private DownloadManager downloadManager;
	private TextView versionText;

	private ImageView windowDot;
	private CleanFloatPermissionUtil floatPermissionUtil;
	private boolean floatSettingOn = false;
	/**
	 * Reset to false in initViewAndData and set to true only when the permission-lost dialog is
	 * built.
	 */
	boolean permissionDialogShowing;

	@Override
	public int getContentViewId() {
		return R.layout.clean_setting_activity;
	}

	@Override
	public void initViewAndData() {
		setBackTitle(R.string.clean_setting_title);
		windowLayout = obtainView(R.id.setting_window_layout);
		whitelistLayout = obtainView(R.id.setting_whietlist_layout);
		feedbackLayout = obtainView(R.id.setting_feedback_layout);
		upgradeLayout = obtainView(R.id.setting_upgrade_layout);
		aboutLayout = obtainView(R.id.setting_about_layout);
		downloadLayout = obtainView(R.id.rl_setting_download);
		downloadCountText = (TextView)findViewById(R.id.tv_download_count);
		versionText = (TextView)findViewById(R.id.clean_current_vercode_tv);
		// The version name gets a "V" prefix, so a name of 2.1.0 is shown as V2.1.0.
		versionText.setText("V"+AppUtil.getAppVersionName(this));
		windowDot = (ImageView) obtainView(R.id.item_setting_window_layout_dot);
		downloadManager = DownloadManager.getInstance();
		boolean xfkSwitch = PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false);
		// The stored float_setting wins; when absent it falls back to the CLEAN_XFK_SWITCH flag,
		// which itself falls back to false.
		floatSettingOn = PrefsCleanUtil.getInstance().getBoolean("float_setting", xfkSwitch);
		// The dot stays visible until the floating-window row is first tapped, which stores false
		// under this key.
		boolean getFirstTimeFloatFlag = PrefsCleanUtil.getInstance().getBoolean("clean_first_time_float", true);
		if (getFirstTimeFloatFlag){
			windowDot.setVisibility(View.VISIBLE);
		}
		// With no stored value this is false, so the download row stays hidden unless the flag was
		// set true.
		boolean getDownloadManagerShow = PrefsCleanUtil.getInstance().getBoolean("clean_switch_setting_download_manager", false);
		if (getDownloadManagerShow){
			downloadLayout.setVisibility(View.VISIBLE);
		}else {
			downloadLayout.setVisibility(View.GONE);
		}
		permissionDialogShowing = false;
		bindClickListeners();
	}

	private void bindClickListeners() {
		windowLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		whitelistLayout.setOnClickListener(this);
		aboutLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning false leaves the long press unconsumed, so releasing the press still
				// delivers the normal click and opens the about screen.
				Toast.makeText(CleanSettingsActivity.this, "normal", Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_whietlist_layout:
			// The key carries the app version name, so the one-off whitelist event is sent once
			// per app version, while the general event below is sent on every tap.
			boolean whitelistClick = PrefsCleanUtil.getInstance().getBoolean("clean_news_setup_whitelist_click"+CleanAppApplication.appVersionName,true);
			if (whitelistClick){
				UmengAgent.onEvent(CleanSettingsActivity.this, "clean_news_setup_whitelist_click");//白名单点击
				PrefsCleanUtil.getInstance().putBoolean("clean_news_setup_whitelist_click"+CleanAppApplication.appVersionName,false);
			}
			Intent whiteListIntent = new Intent(CleanSettingsActivity.this, CleanMemoryWhiteListActivity.class);
			startActivity(whiteListIntent);
			UmengAgent.onEvent(CleanSettingsActivity.this, "clean_setup_whitelist_click");
			break;
		case R.id.setting_window_layout:
			// isFastClick filters rapid repeat taps so only one screen is started.
			if (!AppUtil.isFastClick()) {
				Intent it = new Intent(this, CleanWindowFloatActivity.class);
				startActivity(it);
				// Clearing the flag here keeps the dot hidden on later visits, not just for this
				// instance.
				PrefsCleanUtil.getInstance().putBoolean("clean_first_time_float",false);
				windowDot.setVisibility(View.GONE);
				UmengAgent.onEvent(this, "CLEAN_SUSPENSIONWINDOW_CLICK");
			}
			break;

		case R.id.setting_feedback_layout:
			if (!AppUtil.isFastClick()) {
				Intent it = new Intent(this, CleanFeedBackActivity.class);
				startActivity(it);
			}
			break;

		case R.id.setting_upgrade_layout:
			if (!AppUtil.isFastClick()) {
				// With no stored value the code is 0, which never exceeds a positive installed
				// version code, so the up-to-date toast shows; a stored 120 against an installed
				// 118 opens the update dialog instead.
				int code = PrefsCleanUtil.getInstance().getInt("has_big_version",0);
				if (code>AppUtil.getAppVersionCode(CleanSettingsActivity.this)) {
					CleanUpdateDialog updateDialog = new CleanUpdateDialog(this);
					updateDialog.setCanceledOnTouchOutside(false);
					updateDialog.show();
				}else {
					ToastUitl.show("当前已是最新版本",2000);
				}
			}
			break;

		case R.id.setting_about_layout:
			if (!AppUtil.isFastClick()) {
				Intent it = new Intent(this, CleanAboutActivity.class);
				startActivity(it);
			}
			break;
		case R.id.rl_setting_download:
			if (!AppUtil.isFastClick()) {
				Intent it = new Intent(this, DownloadTaskActivity.class);
				startActivity(it);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Any count above zero shows the badge with that number, for example 3 shows "3"; zero
		// hides it.
		int successfulCount = downloadManager.getNoSuccessTaskCount();
		if (successfulCount > 0) {
			downloadCountText.setVisibility(View.VISIBLE);
			downloadCountText.setText(String.valueOf(successfulCount));
		} else {
			downloadCountText.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a one-button dialog whose button hands off to floatPermissionUtil.jump2System;
	 * tapping outside does not dismiss it, and the dismiss callback does nothing.
	 */
	private void showFloatPermissionLostDialog(){
		permissionDialogShowing = true;
		DialogOneBtn dialog = new DialogOneBtn(this, new DialogOneBtn.DialogListener() {
			@Override
			public void doClick() {
				floatPermissionUtil.jump2System();
			}


			@Override
			public void doDismiss(boolean isCancel) {

			}
		});
		dialog.setDialogTitle("悬浮窗权限丢失");
		dialog.setDialogContent("\"桌面悬浮窗\"功能将受到影响,建议立即修复!");
		dialog.setDialogBtnText("立即修复");
		dialog.setDialogBtnTextColor(this.getResources().getColor(R.color.clean_theme_color));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}

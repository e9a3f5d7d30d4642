/*
 * Shows the about page: title, app icons, installed version name and rows for the user agreement,
 * privacy policy, a QQ group, an official account and the official site. A single onClick switches
 * on the view id. The two documents open CleanSimpleWebActivity with "webView" and "title" extras,
 * and the two contact entries copy fixed text to the clipboard. The site entry launches a WeChat
 * mini program or falls back to the web page, and the upgrade row opens CleanUpdateDialog only
 * when preferences record a newer version.
 */
package com.eldatix.clean.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.mc.clean.R;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TimeUtil;
import com.eldatix.clean.view.CleanUpdateDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

public class CleanAboutActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Fetched lazily on the first copy tap and then reused by both copy cases.
	 */
	ClipboardManager clipboard;

	@Override
	public int getContentViewId() {
		return R.layout.clean_activity_about;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void initViewAndData() {
		// Besides the title, setBackTitle from BaseActivity wires rl_back to onBackPressed.
		setBackTitle(R.string.clean_setting_about);
		View updateLayout = findViewById(R.id.setting_upgrade_layout);
		TextView tv_qq_name = (TextView) findViewById(R.id.clean_qq_name_tv);
		TextView tv_code_name = (TextView) findViewById(R.id.clean_code_name_tv);
		TextView tv_guanwang_name = (TextView) findViewById(R.id.clean_guanwang_name_tv);
		ImageView mImageViewBg = (ImageView)findViewById(R.id.iv_icon_bg) ;
		ImageView mImageViewIcon = (ImageView)findViewById(R.id.iv_icon) ;
		ImageHelper.setLocalResource(this,mImageViewBg,R.drawable.clean_about_icon_bg);
		ImageHelper.setLocalResource(this,mImageViewIcon,R.drawable.cleanapp_ic_launcher);

		RelativeLayout mLayoutServiceAgreement = (RelativeLayout)findViewById(R.id.setting_service_agreement_layout);
		RelativeLayout mLayoutServicePrivacy = (RelativeLayout)findViewById(R.id.setting_service_privacy_layout);
		// setFlags overwrites the whole flag set rather than adding to it, which is why
		// anti-aliasing is turned on again right after.
		tv_qq_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_qq_name.getPaint().setAntiAlias(true);//抗锯齿
		tv_code_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_code_name.getPaint().setAntiAlias(true);//抗锯齿
		tv_guanwang_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_guanwang_name.getPaint().setAntiAlias(true);//抗锯齿
		mLayoutServiceAgreement.setOnClickListener(this);
		mLayoutServicePrivacy.setOnClickListener(this);

		tv_qq_name.setOnClickListener(this);
		tv_code_name.setOnClickListener(this);
		tv_guanwang_name.setOnClickListener(this);


		updateLayout.setOnClickListener(this);
		TextView tv = (TextView)obtainView(R.id.clean_current_vercode_tv);
		// For a version name of 3.2.0 this shows "V3.2.0".
		tv.setText("V"+AppUtil.getAppVersionName(this));


		Log.i(Logger.ZYTAG,"test---------------------  "+PushAgent.getInstance(this).getRegistrationId());

		Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAliveService---makeFloat --当前时间-- " + TimeUtil.getTimeByDay());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.setting_service_agreement_layout:

				Intent webintent = new Intent(this,CleanSimpleWebActivity.class);
				webintent.putExtra("webView",CleanAppApplication.getInstance().getString(R.string.clean_user_xieyi_url));
				webintent.putExtra("title",getString(R.string.clean_user_server));
				startActivity(webintent);
				break;
			case R.id.setting_service_privacy_layout:

				Intent privacyintent = new Intent(this,CleanSimpleWebActivity.class);
				// Each flavor check picks its own privacy page. If none matches, the intent
				// carries only the title and no "webView" extra.
				if(FlavorUtil.isMainCleanMaster()){
					privacyintent.putExtra("webView","http://www.cleaner.example/doc/clean/privacy.html");
				}else if(FlavorUtil.isFastCleanMaster()){
					privacyintent.putExtra("webView","http://www.cleaner.example/doc/cleanJsb/privacy.html");
				}else if(FlavorUtil.isSuperCleanMaster()){
					privacyintent.putExtra("webView","http://www.cleaner.example/doc/cleanJsb/yxtkprivacy.html");
				}
				privacyintent.putExtra("title","隐私政策");
				startActivity(privacyintent);
				break;
			case R.id.clean_qq_name_tv:
				if(clipboard == null){
					clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				}
				// When the clipboard service is unavailable, the value is shown in a toast instead
				// so the user can still read it.
				if(clipboard != null){
					clipboard.setText("100000001");
					ToastUitl.showLong("已复制QQ群号至剪贴板");
				}else{
					ToastUitl.showLong("QQ群号:100000001");
				}
				break;
			case R.id.clean_code_name_tv:
				if(clipboard == null){
					clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				}
				if(clipboard != null){
					clipboard.setText("demo_account");
					ToastUitl.showLong("已复制公众号至剪贴板");
				}else{
					ToastUitl.showLong("微信公众号:demo_account");
				}
				break;
			case R.id.clean_guanwang_name_tv:
				// The mini program needs the WeChat client, which is detected by its package name.
				// Without it, the official site opens in the in-app web view.
				if(AppUtil.isAppInstalled(CleanAppApplication.getInstance(),"com.tencent.mm")){
					IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.wxAppId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
					req.miniprogramType = 0;// 打开正式版小程序
					api.sendReq(req);
				}else {
					Intent intent = new Intent(this,CleanSimpleWebActivity.class);
					intent.putExtra("webView","http://www.cleaner.example");
					intent.putExtra("title","示例公司官方网站");

					startActivity(intent);
				}

				break;
			case R.id.setting_upgrade_layout:
				// has_big_version defaults to 0, so when nothing is stored the installed version
				// always counts as current. With a stored 120 and an installed code of 118 the
				// dialog opens. With a stored value of 118 or less, the up-to-date toast shows and
				// the method returns.
				if (PrefsCleanUtil.getInstance().getInt("has_big_version",0)<= AppUtil.getAppVersionCode(this)){
					ToastUitl.show("当前已是最新版本",2000);
					return;
				}
				CleanUpdateDialog dialog = new CleanUpdateDialog(this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;

			default:
				break;
		}
	}


}

/*
 * Shows the first-run agreement screen. The user must tick the checkbox before the main button
 * continues, and the two underlined links open the service agreement and privacy pages in a simple
 * web view. While loading, it deletes any installed skin file, asks the ad controller to prepare
 * the first-page ad slot, and queues several remote switch fetches plus a report of how long the
 * user took to get here. On confirmation it stores user_agreement and goes to the ad screen when a
 * first-page ad image is ready, otherwise to the main screen.
 */
package com.eldatix.clean.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.adhelper.TouTiaoAdProvider;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TimeUtil;

import java.io.File;
import java.util.Calendar;

import solid.ren.skinlibrary.b.c;

public class CleanAgreementActivity extends BaseActivity implements
        View.OnClickListener {
private ImageView agreementImage;
private CheckBox agreementCheckBox;

	@Override
	public int getContentViewId() {
		// Window flags are set here, before the layout id is returned, making the screen
		// full-screen without the common status bar.
		setCommonStatueBar(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_clean_agreement;

	}

	@Override
	public void initViewAndData() {
		agreementImage = (ImageView)findViewById(R.id.iv_agreement_all);
		LinearLayout linearLayoutAgreement = (LinearLayout) findViewById(R.id.ll_user_agreement);
		if("fastcleanguanjia".equals("yxtk")){
			linearLayoutAgreement.setVisibility(View.GONE);
		}
		//创建背景
		ImageHelper.setSoftDrawable(this,agreementImage, R.drawable.clean_user_agreenment_bg);
		TextView agreementTextView = (TextView) findViewById(R.id.tv_useragreement_html);
		TextView agreementTextView2 = (TextView) findViewById(R.id.tv_privacy_html);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_photo_inner);
		TextView agreementBtnText = (TextView) findViewById(R.id.tv_btn_text);
		agreementBtnText.setText(getString(R.string.clean_phone));
		//加下划线
		agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementTextView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//设置抗锯齿
		agreementTextView.getPaint().setAntiAlias(true);
		agreementTextView2.getPaint().setAntiAlias(true);
		//添加点击
		agreementBtnText.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
		agreementTextView2.setOnClickListener(this);
		UmengAgent.onEvent(CleanAppApplication.getInstance(),UmengAgent.protocolShow);
		//检查下用户是否安装了clean_skin
		File file = new File(AppConfig.cleanSkinPath);
		if(file.exists()){
			Logger.i(Logger.TAG,"acanskin","CleanAgreementActivity initViewAndData 存在skin ");
			file.delete();
			//恢复成最原皮肤
			c.getInstance().restoreDefaultTheme();
		}
		// Only non-main flavors prepare the first-page ad slot here; onClick later looks for that
		// slot's ad.
		if(!FlavorUtil.isMainCleanMaster()){
			AdController.getInstance().isShowAdCarousel("clean_first_page_ad",null,null);
		}
		// Posting queues these calls on the UI thread to run after the current initialization
		// finishes.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				// The static switch is fetched only when TimeUtil reports the one-day limit for
				// clean_static_time has passed; the other switches are requested every time.
				if(TimeUtil.getShowTimeLimitDay("clean_static_time", 1)){
					HttpClientController.getCleanStaticSwitchByOnce();
				}
				HttpClientController.getNormalMarketSwitchByOnce();
				HttpClientController.getCleanFinishMsgSwitchByOnce();
				HttpClientController.getFloatHideTime();
				AppUtil.getMemoryPer();
				// Elapsed time since the splash button was tapped; if that time was never stored,
				// it defaults to 0 and the value is the full current epoch time.
				HttpClientController.reportUserTimeOperate(System.currentTimeMillis()-PrefsCleanUtil.getInstance().getLong("clean_first_click_splash_btn_time",0L),CleanAgreementActivity.class.getSimpleName(),"enter_agreement");

			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()){
			case R.id.tv_btn_text:
				// The click time is stored even when the box is unchecked.
				PrefsCleanUtil.getInstance().putLong("clean_click_agreement_btn_time", System.currentTimeMillis());
				if (agreementCheckBox.isChecked()) {
					UmengAgent.onEvent(this, "open_clean");
					PrefsCleanUtil.getInstance().putBoolean("user_agreement", true);
					//第一页广告
					AdControllerInfoList.DetailBean detaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_first_page_ad");

					// The ad route needs a network, a first-page ad entry with a non-zero resource
					// and at least one non-null switch entry. The provider is looked up by ads
					// code plus the first ads id.
					if(NetworkUtil.hasNetWork() && detaiBean != null &&detaiBean.getResource() != 0&& detaiBean.getCommonSwitch() != null && detaiBean.getCommonSwitch().size() > 0 && detaiBean.getCommonSwitch().get(0) != null){
						AdInfoProvider adprovider = AdConfigManager.getInstance().getAdProvider(detaiBean.getAdsCode() + detaiBean.getCommonSwitch().get(0).getAdsId());
						if(adprovider != null){
							String img = "";
							if(adprovider instanceof BaiduAdManager){
								NativeResponse baiduAd =((BaiduAdManager )adprovider).prepareAdInfo(detaiBean.getCommonSwitch().get(0).getAdsId(),"baidu_save_id",detaiBean.getAdsCode());
								img = baiduAd!=null?baiduAd.getImageUrl():"";
							}else if(adprovider instanceof GdtAdCache){
								NativeUnifiedADData gdtAd =((GdtAdCache) adprovider).prepareAdInfo(detaiBean.getCommonSwitch().get(0).getAdsId(),"baidu_save_id",detaiBean.getAdsCode());
								img = gdtAd!=null?gdtAd.getImgUrl():"";
							}else if(adprovider instanceof TouTiaoAdProvider){
								TTNativeAd ttAd =((TouTiaoAdProvider )adprovider).prepareAdInfo(detaiBean.getCommonSwitch().get(0).getAdsId(),"baidu_save_id",detaiBean.getAdsCode());
								img = (ttAd!= null&&ttAd.getImageList() != null&&ttAd.getImageList().size() > 0&&ttAd.getImageList().get(0) != null )?ttAd.getImageList().get(0).getImageUrl():"";
							}
							// Only a non-empty image URL from the matched provider sends the user
							// to the ad screen; break leaves the switch, so the main screen is not
							// also started.
							if(!TextUtils.isEmpty(img)){
								startActivity(new Intent(this, CleanFirstPageAdActivity.class));
								overridePendingTransition(0, 0);
								finish();
								break;
							}

						}
					}

					// Fallback when any ad condition fails or no image was found.
					startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
					finish();
				} else {
					Toast.makeText(this, getString(R.string.clean_plase_read_user_agreement), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_privacy_html:
				intent = new Intent(this, CleanSimpleWebActivity.class);
				intent.putExtra("webView", "http://www.cleanapp.example/doc/clean/privacy.html");
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
				break;
			case R.id.tv_useragreement_html:
				intent = new Intent(this, CleanSimpleWebActivity.class);
				intent.putExtra("webView", CleanAppApplication.getInstance().getString(R.string.clean_user_xieyi_url));
				intent.putExtra("title", "服务协议");
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the reference to the background drawable before the screen is destroyed.
		agreementImage.setImageDrawable(null);
		super.onDestroy();
	}

	/**
	 * Stores day-of-year plus year as one int before launching; for example, day 45 of year Y is
	 * stored as Y + 45.
	 */
	public static void start(Context context){
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		PrefsCleanUtil.getInstance().putInt("clean_newuser_first_day_click",day+year);
		context.startActivity(new Intent(context, CleanAgreementActivity.class));
	}

}

/*
 * Shows a floating top banner over other apps for a push message whose custom JSON is parsed into
 * push info. The push type and ad type choose one of three layouts, or a status-bar notification
 * instead. The constructor registers a broadcast receiver and starts a thread that checks the
 * foreground package once a second, so the banner is visible only while a launcher is on top; the
 * thread acts through messages to the handler. show() rebuilds the view and attaches it, while
 * close() detaches it, unregisters the receiver and sets the flag that ends polling.
 */
package com.eldatix.clean.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PhoneSystemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanBrowserActivity.BrowserDataInfo;
import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.PushMessageInfo;
import com.eldatix.clean.entity.UmengPushInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.receiver.CleanActionReceiver;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.SelfPushView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class UmengPushView     implements View.OnClickListener{
	
	private Context context;
	private UMessage  umMessage;
	private WindowManager windowManager;

	private UmengPushInfo pushInfo;
	private WindowManager.LayoutParams layoutParams;
	RelativeLayout floatLayout;
	ImageView closeButton, iconView;
	private ImageView bigPicView,notifyCloseView;
	private TextView bannerText;
	/**
	 * Tracks whether the banner should be visible. The handler, show() and close() write it; the
	 * polling thread reads it so it does not send the same show or hide message every second.
	 */
	private boolean showing;
	/**
	 * Set by close(). The polling thread returns at its next one-second check once this is true.
	 */
	private boolean stopped;
	/**
	 * Assigned just after the polling thread starts; the thread's first check only comes after a
	 * one-second sleep.
	 */
	private List<String> launcherPackages;
	
	/**
	 * The banner currently inflated, or null once close() has run.
	 */
	private View contentView;

	/**
	 * Uses the application context, so the banner is not tied to any activity. The layout params
	 * describe a full-width, wrap-height window pinned to the top that does not take input focus.
	 */
	public UmengPushView(UMessage umMessage) {
		this.context = CleanAppApplication.getInstance();
		this.umMessage=umMessage;
		UmengAgent.onEvent(CleanAppApplication.getInstance(), "umeng_push_recive1");
		parsePushInfo();
		UmengAgent.onEvent(CleanAppApplication.getInstance(), "umeng_push_show1");
		showing = false;
		stopped = false;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		new CleanFloatPermissionUtil().setParams(layoutParams);

		// Polling starts here, before show() has been called.
		startScreenListener();
		launcherPackages = AppUtil.getLauncherList();
		// Registered here and again in show(), because the close() at the start of show()
		// unregisters it.
		context.registerReceiver(actionReceiver, new IntentFilter("android.intent.action.SHYZ_TOUTIAO"));
	}

	/**
	 * Leaves pushInfo null when there is no message; show() then treats the push as having nothing
	 * to display.
	 */
	private void parsePushInfo() {
		if(umMessage!=null){
			String cusJson=umMessage.custom;
			pushInfo= new UmengAdUtil().parseUmengJson(cusJson);
		}
	}


	public void show() {
		// A missing push or ad type 0 displays nothing, and close() also stops polling and drops
		// the receiver.
		if (pushInfo == null || pushInfo.getAdType() == 0) {
			close();
			return;
		}
		UmengAgent.onEvent(context, "clean_ym_desktop_show");
		// close() also clears contentView, so every show inflates a fresh view. stopped is reset
		// afterwards so the listener thread keeps polling, and the receiver that close()
		// unregistered is registered again.
		close();
		stopped = false;
		context.registerReceiver(actionReceiver, new IntentFilter("android.intent.action.SHYZ_TOUTIAO"));

		if (pushInfo.getType() == 1) {
			if (pushInfo.getAdType() == 1) {

				//若下载时的是包名为空或者包名里对应的安装包不存在，就不显示此push
				if (pushInfo.getClickType() == 10) {
					if (TextUtils.isEmpty(pushInfo.getPackageName()) || !AppUtil.isAppInstalled(context, pushInfo.getPackageName())) {
						Logger.i(Logger.TAG, Logger.ZYTAG, "UmengPushView---show  包名为空或者没安装此应用,不显示界面");
						close();
						return;
					}
				}

				if (contentView == null) {
					contentView = View.inflate(context, R.layout.clean_float_top, null);
				}
				closeButton = (ImageView) contentView.findViewById(R.id.iv_float_close);
				floatLayout = (RelativeLayout) contentView.findViewById(R.id.rl_clean_float);
				iconView = (ImageView) contentView.findViewById(R.id.iv_float_icon);
				floatLayout.setClickable(true);
				floatLayout.setOnClickListener(this);
				closeButton.setOnClickListener(this);

				TextView title = (TextView) contentView.findViewById(R.id.tv_float_title);
				TextView contentTx = (TextView) contentView.findViewById(R.id.tv_float_desc);

				// Fields the push leaves empty keep the layout's defaults; the icon loader is
				// given a bundled drawable as its default.
				if (!TextUtils.isEmpty(pushInfo.getIcon())) {
					ImageHelper.displayImage(iconView, pushInfo.getIcon(), R.drawable.clean_float_top_icon, context);
				}
				if (!TextUtils.isEmpty(pushInfo.getTitle())) {
					title.setText(pushInfo.getTitle());
				}
				if (!TextUtils.isEmpty(pushInfo.getDesc())) {
					contentTx.setText(pushInfo.getDesc());
				}
			}else if(pushInfo.getAdType()==2){//大图显示
				if (contentView == null) {
					contentView = View.inflate(context, R.layout.view_self_push, null);
				}
				bigPicView = (ImageView) contentView.findViewById(R.id.iv_notify_big_pic);
				notifyCloseView = (ImageView) contentView.findViewById(R.id.iv_notify_close);
				RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.rl_clean_float);
				bannerText= (TextView) contentView.findViewById(R.id.news_banner_content_tv);
				if(!TextUtils.isEmpty(pushInfo.getBigDesc())){
					bannerText.setText(pushInfo.getBigDesc());
				}
				// This layout reuses the rl_clean_float id, so a tap goes through the same onClick
				// branch as the small banner.
				layout.setOnClickListener(this);
				layout.setClickable(true);
				notifyCloseView.setOnClickListener(this);
				if (!TextUtils.isEmpty(pushInfo.getBigIcon())) {
					Glide.with(context).load(pushInfo.getBigIcon()).into( new GlideDrawableImageViewTarget(bigPicView) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							super.onResourceReady(resource, glideAnimation);
							handler.sendEmptyMessageDelayed(2,300);
						}
					});
				}
				
			}else if(pushInfo.getAdType()==3){//一键拉起应用 
				
				// Pull-up needs a package name that is installed; otherwise nothing is shown.
				if(TextUtils.isEmpty(pushInfo.getPullUpPackageName()) || !AppUtil.hasInstalled(CleanAppApplication.getInstance(), pushInfo.getPullUpPackageName())){
					close();
					return;
				}
				
				if (contentView == null) {
					contentView = View.inflate(context, R.layout.clean_float_top_app, null);
				}
				
				ImageView mPullupIcon = (ImageView) contentView.findViewById(R.id.iv_float_icon_app);
				ImageView pullupClose = (ImageView) contentView.findViewById(R.id.iv_float_close_app);
				TextView pullupBtn = (TextView) contentView.findViewById(R.id.tv_um_float_btn_app);
				TextView pullupTitle = (TextView) contentView.findViewById(R.id.tv_float_title_app);
				TextView pullupConetnt = (TextView) contentView.findViewById(R.id.tv_float_desc_app);

				if(!TextUtils.isEmpty(pushInfo.getPullUpTitle())){
					pullupTitle.setText(pushInfo.getPullUpTitle());
				}
				if(!TextUtils.isEmpty(pushInfo.getPullUpDesc())){
					pullupConetnt.setText(pushInfo.getPullUpDesc());
				}
				if (!TextUtils.isEmpty(pushInfo.getPullUpPic())) {
					ImageHelper.displayImage(mPullupIcon, pushInfo.getPullUpPic(), R.drawable.clean_float_top_icon, context);
				}
				
				// This button has its own listener rather than going through onClick. It tracks
				// the click, launches the target package, reports it with literal "NULL" version
				// fields and closes the banner.
				pullupBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						//响应一键拉起点击事件
						UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(umMessage);
						DownloadTaskInfo info=new DownloadTaskInfo();
						info.setPackageName(pushInfo.getPullUpPackageName());
						AppUtil.startApk(info);
						HttpClientController.reportThirdAppToSelfBack(CleanAppApplication.appPackageName, pushInfo.getPullUpPackageName(), pushInfo.getPullUpDesc(),"NULL","NULL");
						close();
					}
				});
				
				// The close icon's id is handled in onClick as a dismissal.
				pullupClose.setOnClickListener(this);
			}
		} else if(pushInfo.getType()==20){//小程序
			if(pushInfo.getAdType()==3){//一键拉起小程序
				// The url field holds the mini program id used later as the WeChat request's user
				// name. An empty id or a missing WeChat install suppresses the banner.
				if(TextUtils.isEmpty(pushInfo.getUrl())||!AppUtil.isAppInstalled(CleanAppApplication.getInstance(), "com.tencent.mm")){
					Logger.i(Logger.TAG, Logger.ZYTAG, "UmengPushView---show  木有安装微信,不显示此界面");
					close();
					return;
				}
				
				if (contentView == null) {
					contentView = View.inflate(context, R.layout.clean_float_top, null);
				}
				closeButton = (ImageView) contentView.findViewById(R.id.iv_float_close);
				floatLayout = (RelativeLayout) contentView.findViewById(R.id.rl_clean_float);
				iconView = (ImageView) contentView.findViewById(R.id.iv_float_icon);
				floatLayout.setClickable(true);
				floatLayout.setOnClickListener(this);
				closeButton.setOnClickListener(this);

				TextView title = (TextView) contentView.findViewById(R.id.tv_float_title);
				TextView contentTx = (TextView) contentView.findViewById(R.id.tv_float_desc);

				//不显示删除按钮
				if(pushInfo.getIsClear()==1){
					closeButton.setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(pushInfo.getIcon())) {
					ImageHelper.displayImage(iconView, pushInfo.getIcon(), R.drawable.clean_float_top_icon, context);
				}
				if (!TextUtils.isEmpty(pushInfo.getTitle())) {
					title.setText(pushInfo.getTitle());
				}
				if (!TextUtils.isEmpty(pushInfo.getDesc())) {
					contentTx.setText(pushInfo.getDesc());
				}
			}else if(pushInfo.getAdType()==4){//以通知栏消息推送
				PushMessageInfo infoPush=new PushMessageInfo();
				infoPush.setType(0);
				infoPush.setContentType(5);
				infoPush.setUrl(pushInfo.getUrl());
				infoPush.setTitle(pushInfo.getTitle());
				infoPush.setContent(pushInfo.getDesc());
				infoPush.setIcon(pushInfo.getIcon());
				infoPush.setIconCode(pushInfo.getIcon());
				infoPush.setIsClear(pushInfo.getIsClear());
				UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(umMessage);
				infoPush.setId(20180824);
				// The notification id is the info id offset by 10123.
				NotifyPushDataUtil.pushMessageSiteOnNotify(infoPush, infoPush.getId()+10123);
			}
		}

		// Only a view inflated above is attached. Removing it first avoids adding a view the
		// window manager already holds.
		try {
			if(contentView!=null){
				if(contentView.getParent()!=null){
					windowManager.removeView(contentView);
				}
				windowManager.addView(contentView, layoutParams);
				contentView.setClickable(true);
				showing = true;
				// holdTime is in milliseconds. For example, 5000 closes the banner through message
				// 3 after five seconds, and that handler logs 5.
				if(pushInfo.getHoldTime()>0){
					handler.sendEmptyMessageDelayed(3, pushInfo.getHoldTime());
				}
			}
		} catch (Exception e) {
			Logger.iCatch(Logger.TAG, Logger.ZYTAG, "UmengPushBanner-326-", e);
		}

	}
	 
	 /**
	  * Can run repeatedly: a null view is skipped, and the exception thrown when the receiver is
	  * not registered is swallowed.
	  */
	 public void close() {
		showing = false;
		// This also ends the polling thread, unless show() clears the flag again straight
		// afterwards.
		stopped = true;
		if(contentView!=null){
			if(contentView.getParent()!=null){
				windowManager.removeView(contentView);
			}
			contentView=null;
		}
		try {
			context.unregisterReceiver(actionReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * The loop runs until stopped is seen. It never touches views itself and only posts messages 0
	 * and 1 to the handler.
	 */
	private void startScreenListener() {
		ThreadTaskUtil.executeNormalTask("-UmengPushBanner-startScreenListener-316--", new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
						if (stopped) {
							return;
						} else {
							// Only the top running task is inspected. Any exception, such as an
							// empty task list, is caught and polling resumes after the next sleep.
							ActivityManager.RunningTaskInfo info = CleanAppApplication.getAm().getRunningTasks(1).get(0);
							ComponentName topActivity = info.topActivity;
							String packageName = topActivity.getPackageName();
							if (launcherPackages.contains(packageName)) { // 当前为桌面
								// While a launcher stays on top, showing stops message 1 from
								// being re-sent every second.
								if (false == showing) {
									handler.sendEmptyMessage(1);
								}
							} else { // 不为桌面
								if (showing) {
									handler.sendEmptyMessage(0);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Hides the banner when a broadcast carries key activityShow. Intents without extras are
	 * ignored, and activityHide has no effect. If a launcher is on top, the polling thread can
	 * show the banner again one second later.
	 */
	CleanActionReceiver actionReceiver =new CleanActionReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			 if(intent== null||intent.getExtras() == null){
		            return;
		        }
		        String action = intent.getAction();
		        if ("android.intent.action.SHYZ_TOUTIAO".equals(action)) {
		            String key = intent.getStringExtra("key");
					if ("activityShow".equals(key)) {
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else if ("activityHide".equals(key)) {
					}
		        }
		}
	};

	/**
	 * Built with the default constructor, so it binds to the looper of the thread that creates
	 * this object. Visibility changes and timed closes run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Hiding only changes visibility; the view stays attached so that case 1 can bring it
			// back.
			case 0:
				showing = false;
				if(contentView!=null){
					contentView.setVisibility(View.GONE);
				}
				break;
			case 1:
				showing = true;
				if(contentView!=null){
					contentView.setVisibility(View.VISIBLE);
				}
				break;
			// Only the big-picture layout sends this, and its views were looked up in show().
			case 2:
				notifyCloseView.setVisibility(View.VISIBLE);
				bannerText.setVisibility(View.VISIBLE);
				break;
				
			case 3:
				// The log converts holdTime from milliseconds to whole seconds.
				if (pushInfo.getHoldTime() != 0) {
					Logger.i(Logger.TAG, Logger.ZYTAG, "--UmengPushView--handleMessage--  延迟关闭 " + (pushInfo.getHoldTime() / 1000) + " 秒");
				}
				close();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_float_close:
			UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgDismissed(umMessage);
			close();
			break;
		case R.id.rl_clean_float:
			UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(umMessage);
			// Type and then clickType pick the action, and every click on the banner body ends in
			// close().
			if(pushInfo.getType()==1){
				if (pushInfo.getClickType() == 1) {
					Intent intent;
					Logger.i(Logger.TAG,Logger.ZYTAG, "UmengPushBanner---onClick --2-- " +pushInfo.getUrl());
					UmengAgent.onEvent(context, "umengclick_newspush");
					// With adNumber 0, the URL opens in the in-app browser on OPPO phones and in
					// the system browser elsewhere. Otherwise, the in-app browser receives a
					// BrowserDataInfo filled with share details.
					if (pushInfo.getAdNumber() == 0) {
						if (PhoneSystemUtils.getInstance().IsOPPO()) {
							intent = new Intent(context, CleanBrowserActivity.class);
							intent.putExtra("backUrl", pushInfo.getBackUrl());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.putExtra("webView", pushInfo.getUrl());
							intent.putExtra("clean_comefrom", "umengView");
							context.startActivity(intent);
						}else {
							Uri uri = Uri.parse(pushInfo.getUrl());
							intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.setData(uri);
							CleanAppApplication.getInstance().startActivity(intent);
						}
						
					} else {
						BrowserDataInfo info =new BrowserDataInfo();
						// A non-numeric share flag or source stops filling at that step, but the
						// browser still opens with the fields already set.
						try {
							info.setShowShareIcon(Integer.parseInt(pushInfo.getPullUpServer()));
							info.setShareTitle(pushInfo.getTitle());
							info.setShareImageUrl(pushInfo.getIcon());
							info.setShareDesc(pushInfo.getDesc());
							info.setShareTip(pushInfo.getPullUpPackageName());
							info.setClassCode(pushInfo.getClassCode());
							info.setInfoId(Integer.parseInt(pushInfo.getSource()));
						} catch (Exception e) {
							Logger.iCatch(Logger.TAG, Logger.ZYTAG, "UmengPushBanner-onClick-377-", e);
						}
						intent = new Intent(context, CleanBrowserActivity.class);
						intent.putExtra("backUrl", pushInfo.getBackUrl());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("webView", pushInfo.getUrl());
						intent.putExtra("clean_data", info);
						intent.putExtra("clean_comefrom", "umengView");
						context.startActivity(intent);
					}
				
				}else if(pushInfo.getClickType() == 2){
					if(!TextUtils.isEmpty(pushInfo.getDetailUrl())){
						Intent intent = new Intent(context, CleanDetailActivity.class);
						intent.putExtra("detailUrl",pushInfo.getDetailUrl());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(intent);
					}
				}
				else if(pushInfo.getClickType() == 3){
					// Hands the download fields over to SelfPushView to start the download.
					SelfPushView selfPushView=new SelfPushView();
					selfPushView.startDownload(pushInfo.getDownloadUrl(), pushInfo.getAppName(), pushInfo.getPackageName(), pushInfo.getDownloadIcon(), pushInfo.getVerName(), pushInfo.getVerCode(),pushInfo.getClassCode(),pushInfo.getSource());
				}else if(pushInfo.getClickType() == 4){//扫一扫
					// Opens the main screen with scanGarbageNow set to true.
					Intent intent = new Intent(context, FragmentViewPagerMainActivity.class);
					intent.putExtra("scanGarbageNow",true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
				}else if(pushInfo.getClickType() == 10){//intent 浏览器打开
					try {
						// Opens the download URL in a browser and reports the open. If launching
						// throws, the same report is sent with an extra "11" argument.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse(pushInfo.getDownloadUrl()));
						context.startActivity(intent);
						HttpClientController.reportThirdAppToSelfBack(CleanAppApplication.appPackageName, pushInfo.getPackageName(), pushInfo.getAppName(),TextUtils.isEmpty(pushInfo.getVerName())?"NULL":pushInfo.getVerName(), TextUtils.isEmpty(pushInfo.getVerCode())?"NULL":pushInfo.getVerCode());
					} catch (Exception e) {
						e.printStackTrace();
						HttpClientController.reportThirdAppToSelfBack(CleanAppApplication.appPackageName, pushInfo.getPackageName(), pushInfo.getAppName(),TextUtils.isEmpty(pushInfo.getVerName())?"NULL":pushInfo.getVerName(), TextUtils.isEmpty(pushInfo.getVerCode())?"NULL":pushInfo.getVerCode(),"11");
					}

				}
			}else if(pushInfo.getType()==20){
				// Type 20 opens the release build of the WeChat mini program named by the url
				// field.
				UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(umMessage);
				IWXAPI api = WXAPIFactory.createWXAPI(CleanAppApplication.getInstance(), Constants.wxAppId);
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = pushInfo.getUrl(); // 填小程序原始id
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
				api.sendReq(req);
			}
			// Runs after every click branch, including one that launched nothing.
			close();
			break;
		case R.id.iv_float_close_app:
			UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgDismissed(umMessage);
			close();
			break;
		case R.id.iv_notify_close:
			UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgDismissed(umMessage);
			close();
			break;
		default:
			break;
		}

	}

	public UMessage getUmMsg() {
		return umMessage;
	}

}

/*
 * Exposes app data and actions to script in a WebView page: each @JavascriptInterface method is
 * what the WebView lets page script call. Getters return device identifiers, version, channel ids
 * and cached user profile fields as strings, with literal fallbacks such as "null" or "0" when
 * data is missing. Action methods show toasts, drive DownloadManager (start, resume, stop,
 * install, query state), open detail or share screens and navigate back. jumpToAppDetail,
 * shareUrl2Wx and share2wxDirect share one timestamp, so together they allow one launch per two
 * seconds. Debug toasts appear only when Constants.PRIVATE_LOG_CONTROLER is true.
 */
package com.eldatix.clean.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.util.IPhoneSubInfoUtil;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.CleanWxDirectShareActivity;
import com.eldatix.clean.activity.CleanWxShareChooseActivity;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Android calls these bridge methods on a WebView background thread, not the UI thread, which is
 * why goBack hops to the UI thread before touching the WebView.
 */
@SuppressLint("JavascriptInterface")
public class JsObj {
    /**
     * Hosting activity; used to start activities, send broadcasts, finish and reach the UI thread,
     * so it must be non-null for those methods.
     */
    private Activity act;
    /**
     * May be null; goBack then falls back to finishing the activity instead of navigating the page
     * history.
     */
    private WebView webView;
	/**
	 * Time of the last accepted launch in jumpToAppDetail or either share method; starting at 0
	 * means the first call always passes the throttle.
	 */
	private long lastTime;
    /**
     * Throttle window in milliseconds shared by the three launching methods; it is never
     * reassigned in this class.
     */
    private int effectiveTime=2000;
  /**
   * Both references are held for the object's lifetime; nothing here clears them.
   */
  public JsObj(Activity act,WebView webView) {
    this.act=act;
    this.webView=webView;
  }
    @JavascriptInterface
    public String getPackName(){
       return CleanAppApplication.getInstance().getPackageName();
    }
    @JavascriptInterface
    public String getImei(){
		Logger.i(Logger.TAG,Logger.ZYTAG,"JsObj---getImei --48-- ");
		// Uses the seldeno IPhoneSubInfoUtil imported above, unlike getImsi, which names the
		// com.eldatix.clean class in full because its simple name is already taken by the import.
		String result=IPhoneSubInfoUtil.getImeiAndSaveSharedFile(CleanAppApplication.getInstance());
		if(Constants.PRIVATE_LOG_CONTROLER){
			Toast.makeText(CleanAppApplication.getInstance(),"js调用了获取 imei 的方法 = "+result,Toast.LENGTH_LONG).show();
		}
        return result ;
    }
    @JavascriptInterface
	public String getSelfUserId(){
		Logger.i(Logger.TAG,Logger.ZYTAG,"JsObj---getSelfUserId --58-- ");
		CleanSelfUserInfo userInfoBean= PrefsCleanUtil.getInstance().
				getObject("self_userinfo_bean", CleanSelfUserInfo.class);
		// The page receives the literal string "null", not a JSON null, when no cached user or
		// sole id exists.
		String result="null";
		if(userInfoBean!=null && userInfoBean.getDetail()!=null
				&& !TextUtils.isEmpty(userInfoBean.getDetail().getSoleID())){
			result=userInfoBean.getDetail().getSoleID();
		}
		if(Constants.PRIVATE_LOG_CONTROLER){
			Toast.makeText(CleanAppApplication.getInstance(),"js调用了获取 用户id = "+result,Toast.LENGTH_LONG).show();
		}
        return  result;
    }

	@JavascriptInterface
	public String getUmengToken(){
		Logger.i(Logger.TAG,Logger.ZYTAG,"JsObj---getUmengToken --73-- ");
		String token= PushAgent.getInstance(CleanAppApplication.getInstance()).getRegistrationId();
		if(Constants.PRIVATE_LOG_CONTROLER){
			Toast.makeText(CleanAppApplication.getInstance(),"js调用了获取 友盟token = "+token,Toast.LENGTH_LONG).show();
		}
		 return  token;
    }

	@JavascriptInterface
	public String getFirstLinkTime(){
		Logger.i(Logger.TAG,Logger.ZYTAG,"JsObj---getUmengToken --85-- ");
		// Returns "0" when the key was never stored, so the page must treat "0" as unknown.
		String time= PrefsUtil.getInstance().getString("first_link_time","0");
		if(Constants.PRIVATE_LOG_CONTROLER){
			Toast.makeText(CleanAppApplication.getInstance(),"js调用了获取 首次联网时间 = "+time,Toast.LENGTH_LONG).show();
		}
		return  time;
	}

	@JavascriptInterface
	public String getImsi(){
		Logger.i(Logger.TAG,Logger.ZYTAG,"JsObj---getImsi --82-- ");
		// Fully qualified because the imported IPhoneSubInfoUtil is a different class with the
		// same simple name.
		String imsi= com.eldatix.clean.util.IPhoneSubInfoUtil.getAllImsi(CleanAppApplication.getInstance());
		if(Constants.PRIVATE_LOG_CONTROLER){
			Toast.makeText(CleanAppApplication.getInstance(),"js调用了获取 imsi = "+imsi,Toast.LENGTH_LONG).show();
		}
		return  imsi;
	}

	@JavascriptInterface
	public void showToast(String text){
		// A null or empty text shows nothing in normal builds; only the debug build shows a
		// notice.
		if(TextUtils.isEmpty(text)){
			if(Constants.PRIVATE_LOG_CONTROLER){
				Toast.makeText(CleanAppApplication.getInstance(),"传入字符串为null",Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(CleanAppApplication.getInstance(),text,Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void showToastLong(String text){
		if(TextUtils.isEmpty(text)){
			if(Constants.PRIVATE_LOG_CONTROLER){
				Toast.makeText(CleanAppApplication.getInstance(),"传入字符串为null",Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(CleanAppApplication.getInstance(),text,Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public boolean toLogin() {
		// Stays false unless the package com.tencent.mm is installed and the broadcast was sent;
		// any exception along the way also yields false.
		boolean result=false;
		Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj---toLogin --91-- ");
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "js调用了 微信登录 的方法", Toast.LENGTH_SHORT).show();
		}
		try {
			boolean hasInstalled = AppUtil.hasInstalled(CleanAppApplication.getInstance(), "com.tencent.mm");
			if (hasInstalled) {
				Intent intent = new Intent();
				// The login request travels only as this broadcast; whichever receiver handles the
				// action and the "wx_login" key does the actual login, so the return value
				// confirms dispatch, not success.
				intent.putExtra("key", "wx_login");
				intent.setAction("android.intent.action.SHYZ_TOUTIAO");
				act.sendBroadcast(intent);
				result=true;
			}
		} catch (Exception e) {
		}
		return  result;
	}
    @JavascriptInterface
    public String getManufacture(){
        return AppUtil.getAndroidDeviceProduct();
    }
    @JavascriptInterface
    public String getVersionRelease(){
        return Build.VERSION.RELEASE;
    }
	
    @JavascriptInterface
    public String getCoid(){
        return AppUtil.getSettingId("APP_COID");
    }

    @JavascriptInterface
    public String getNcoid(){
        return AppUtil.getSettingId("APP_NCOID");
    }
    @JavascriptInterface
    public void toDownLoad(String apkname, String packname, String icon, String filepath, double filesize, String versioncode, String versionname, String classCode, String source){
        Log.d("web", "webview toDownLoad apkname="+apkname+",packname="+packname+",icon="+icon+",filepath="+filepath+",filesize="+filesize+",versioncode="+versioncode+",versionname="+ versionname+" ,classCode="+classCode+" ,source="+source);
        // With no network the call is silently dropped; the page gets no signal and must poll
        // getState.
        if (NetworkUtil.hasNetWork()) {
            DownloadTaskInfo info = new DownloadTaskInfo();
			info.setDownUrl(filepath);
            info.setAppName(apkname);
            info.setPackName(packname);
            info.setIcon(icon);
            info.setVerName(versionname);
            // Version name is written through both setters; the remaining fields all go to the
            // new-task object.
            info.setVersionName(versionname);
            info.setVerCode(versioncode);
            info.setClassCode(classCode);
            info.setSource(source);//软件来源数据来自客户端页面
            info.setSize(filesize);
			// Looks up by package name; the freshly built info object is only used when no task
			// exists yet, so a resume keeps the stored task's data even if the page passed
			// different values.
			DownloadTaskInfo downloadTask = DownloadManager.getInstance().getDownloadTask(packname);
			//断点下载时，信息已经存在数据库中
			if(downloadTask!=null){
                try {
                    DownloadManager.getInstance().resumeDownload(downloadTask);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }else{
                //直接下载
                //插入数据库操作
                try {
                    // A DbException here is swallowed, so a failed insert leaves no task and
                    // getState then returns null.
                    DownloadManager.getInstance().addNewDownload(info);
                } catch (DbException e) {
                }
			}
        }
    }

    @JavascriptInterface
    public void toStop(String packagename){
        // Unknown package names are ignored without feedback.
        DownloadTaskInfo appInfo = DownloadManager.getInstance().getDownloadTask(packagename);
        if (appInfo!=null) {
            DownloadManager.getInstance().stopDownload(appInfo);
        }
    }
    @JavascriptInterface
    public void titleGoBack() {
        if (act != null) {
            act.finish();
        }
    }
    @JavascriptInterface
    public void toInstall(String packagename,String filepath){
        // filepath is ignored; the stored task for the package decides which file is installed.
        DownloadTaskInfo appInfo = DownloadManager.getInstance().getDownloadTask(packagename);
        boolean isExit = appInfo!=null;
        if (isExit) {
            AppUtil.installApk(CleanAppApplication.getInstance(),appInfo);
        }
    }
    @JavascriptInterface
    public void toStart(String packagename){
        // A bare task carrying only the package name is enough for startApk; no download record is
        // needed to launch an installed app.
        DownloadTaskInfo appInfo = new DownloadTaskInfo();
        appInfo.setPackageName(packagename);
        AppUtil.startApk(appInfo);
    }
    @JavascriptInterface
    public String getState(String packagename){
     	// Uses getTask rather than getDownloadTask; when no task exists the method falls through
     	// and returns null.
     	DownloadTaskInfo appInfo = DownloadManager.getInstance().getTask(packagename);
		if(appInfo!=null){
            switch (appInfo.getState()) {
                case CANCEL:
                   return "resume";
                // INSTALLED is re-checked against the device, so an app removed since the download
                // reports "download" instead of "open".
                case INSTALLED:
                    if (AppUtil.hasInstalled(CleanAppApplication.getInstance(),packagename)) {
                        return "open";
                    }else{
                         return "download";
                    }
                case FAILURE:
                    return "fail";
                case LOADING:
                    return "downloading";
                case NEEDUPDATE:
                    return "upgrade";
                case NOEXIST:
                    return "download";
                case SUCCESS:
                    return "install";
                case WAITING:
                    return "waiting";
            }
        }
        // Also reached for any state not listed in the switch.
        return null;
    }


    @JavascriptInterface
    public void jumpToAppDetail(String url) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj---jumpToAppDetail --288-- " + url);
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), url, Toast.LENGTH_SHORT).show();
		}
		// Example: an accepted call at t=10000 sets lastTime; a share at t=11500 sees 1500 < 2000
		// and is refused, and a call at t=12000 passes.
		long nowTime=System.currentTimeMillis();
		if(nowTime-lastTime>=effectiveTime){
			// The timestamp is taken before the url check, so an empty url still uses up the
			// two-second window.
			lastTime=nowTime;
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(act, CleanDetailActivity.class);;
				intent.putExtra("detailUrl", url);
				act.startActivity(intent);
			} else {
				Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj---jumpToAppDetail --229-- url为空");
			}
		}
    }
	@JavascriptInterface
    public void goBack() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj---goBack --243-- ");
		if(webView==null){
			act.finish();
		}else{
			// WebView methods must run on the UI thread, and bridge calls arrive on a background
			// thread, so goBack is posted.
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.goBack();
				}
			});
		}
	}

	/** Opens the WeChat share chooser with the share data parsed from the given JSON. */
	@JavascriptInterface
	public boolean shareUrl2Wx(String jsonStr){
		// Returns true only when the chooser activity was started; throttling, a missing
		// com.tencent.mm, an empty argument or bad JSON all return false.
		boolean result=false;
		long nowTime=System.currentTimeMillis();
		if(nowTime-lastTime<effectiveTime){
			if (Constants.PRIVATE_LOG_CONTROLER) {
				Toast.makeText(CleanAppApplication.getInstance(), "2s内只能分享一次", Toast.LENGTH_SHORT).show();
			}
		}else{
			boolean hasInstalled= AppUtil.hasInstalled("com.tencent.mm");
			if(hasInstalled){
				// The window is consumed only once the package is found installed, but before the
				// JSON is checked, so an empty or malformed argument still blocks the next two
				// seconds.
				lastTime=nowTime;
				if (TextUtils.isEmpty(jsonStr)) {
					Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj---shareUrl2Wx --341-- url为空");
					if (Constants.PRIVATE_LOG_CONTROLER) {
						Toast.makeText(CleanAppApplication.getInstance(), "url为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-351-- "+jsonStr);
					if (Constants.PRIVATE_LOG_CONTROLER) {
						Toast.makeText(CleanAppApplication.getInstance(), jsonStr, Toast.LENGTH_LONG).show();
					}
					try{
						CleanBrowserActivity.BrowserDataInfo shareInfo =new CleanBrowserActivity.BrowserDataInfo();
						// Malformed JSON throws here and is caught by the outer handler, so no
						// activity starts; each field below has its own try so one missing or
						// mistyped key only leaves that field unset.
						JSONObject json=new JSONObject(jsonStr);
						try{
							shareInfo.setShowShareIcon(json.getInt("showShareIcon"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-359-- showShareIcon 异常");
						}
						try{
							shareInfo.setShareTitle(json.getString("shareTitle"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-364-- shareTitle 异常");
						}
						try{
							shareInfo.setShareImageUrl(json.getString("shareImageUrl").replaceAll("\\\\",""));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-369-- shareImageUrl 异常");
						}
						try{
							shareInfo.setShareDesc(json.getString("shareDesc"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-374-- shareDesc 异常");
						}
						try{
							shareInfo.setShareTip(json.getString("shareTip"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-379-- shareTip 异常");
						}
						try{
							shareInfo.setUrl(json.getString("url").replaceAll("\\\\",""));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-384-- url 异常");
						}
						try{
							// The page's "linkId" key is stored as the info id.
							shareInfo.setInfoId(json.getInt("linkId"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-389-- linkId 异常");
						}
						try{
							shareInfo.setClassCode(json.getString("classCode"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-394-- classCode 异常");
						}
						Intent intent = new Intent(act, CleanWxShareChooseActivity.class);
						// The parsed data travels to the chooser screen under the "clean_data"
						// extra; the receiving activity must read the same key.
						intent.putExtra("clean_data", shareInfo);
						act.startActivity(intent);
						result=true;
					}catch (Exception e){
						if (Constants.PRIVATE_LOG_CONTROLER) {
							Toast.makeText(CleanAppApplication.getInstance(), "发生异常,请联系客户端开发协助排查", Toast.LENGTH_SHORT).show();
						}
						Logger.iCatch(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-345-", e);
					}
				}
			}
		}
		return result;
	}

	/** Opens the direct WeChat share screen with the share data parsed from the given JSON. */
	@JavascriptInterface
	public boolean share2wxDirect(String jsonStr){
		// Same throttle, install check and parsing as shareUrl2Wx, plus a "shareWho" field, but it
		// opens the direct-share screen instead of the chooser.
		boolean result=false;
		Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-418-- ");
		long nowTime=System.currentTimeMillis();
		if(nowTime-lastTime<effectiveTime){
			if (Constants.PRIVATE_LOG_CONTROLER) {
				Toast.makeText(CleanAppApplication.getInstance(), "2s内只能分享一次", Toast.LENGTH_SHORT).show();
			}
		}else{
			boolean hasInstalled= AppUtil.hasInstalled("com.tencent.mm");
			if(hasInstalled){
				// Setting lastTime here also blocks jumpToAppDetail and shareUrl2Wx for the next
				// two seconds.
				lastTime=nowTime;
				if (TextUtils.isEmpty(jsonStr)) {
					Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj---shareUrl2Wx --435-- url为空");
					if (Constants.PRIVATE_LOG_CONTROLER) {
						Toast.makeText(CleanAppApplication.getInstance(), "url为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-444-- "+jsonStr);
					if (Constants.PRIVATE_LOG_CONTROLER) {
						Toast.makeText(CleanAppApplication.getInstance(), jsonStr, Toast.LENGTH_LONG).show();
					}
					try{
						CleanBrowserActivity.BrowserDataInfo shareInfo =new CleanBrowserActivity.BrowserDataInfo();
						JSONObject json=new JSONObject(jsonStr);
						try{
							// A missing or non-integer shareWho leaves the info's default value in
							// place.
							shareInfo.setShareWho(json.getInt("shareWho"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-442-- shareWho 异常");
						}
						try{
							shareInfo.setShowShareIcon(json.getInt("showShareIcon"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-447-- showShareIcon 异常");
						}
						try{
							shareInfo.setShareTitle(json.getString("shareTitle"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-452-- shareTitle 异常");
						}
						try{
							shareInfo.setShareImageUrl(json.getString("shareImageUrl").replaceAll("\\\\",""));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-457-- shareImageUrl 异常");
						}
						try{
							shareInfo.setShareDesc(json.getString("shareDesc"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-462-- shareDesc 异常");
						}
						try{
							shareInfo.setShareTip(json.getString("shareTip"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-467-- shareTip 异常");
						}
						try{
							shareInfo.setUrl(json.getString("url").replaceAll("\\\\",""));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-472-- url 异常");
						}
						try{
							shareInfo.setInfoId(json.getInt("linkId"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-477-- linkId 异常");
						}
						try{
							shareInfo.setClassCode(json.getString("classCode"));
						}catch (Exception e){
							Logger.i(Logger.TAG, Logger.ZYTAG, "JsObj-share2wxDirect-482-- classCode 异常");
						}
						Intent intent = new Intent(act, CleanWxDirectShareActivity.class);
						intent.putExtra("clean_data", shareInfo);
						act.startActivity(intent);
						result=true;
					}catch (Exception e){
						if (Constants.PRIVATE_LOG_CONTROLER) {
							Toast.makeText(CleanAppApplication.getInstance(), "发生异常,请联系客户端开发协助排查", Toast.LENGTH_SHORT).show();
						}
						Logger.iCatch(Logger.TAG, Logger.ZYTAG, "JsObj-shareUrl2Wx-345-", e);
					}
				}
			}
		}
		return result;
	}



	@JavascriptInterface
	public String getVerCode() {
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getVerCode " +String.valueOf(CleanAppApplication.appVersionCode), Toast.LENGTH_SHORT).show();
		}
		return String.valueOf(CleanAppApplication.appVersionCode);
	}

	@JavascriptInterface
	public String getVerName() {
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getVerName " +CleanAppApplication.appVersionName, Toast.LENGTH_SHORT).show();
		}
		return CleanAppApplication.appVersionName;
	}
	@JavascriptInterface
	public void finishWebActivity() {
		// Finishes CleanBrowserActivity through AppManager, which need not be the activity held in
		// act.
		AppManager.getAppManager().finishActivity(CleanBrowserActivity.class);
	}
	@JavascriptInterface
	public String getFeedbackSource(){
		// Returns whatever static url CleanBrowserActivity last stored, which may be null if none
		// was set.
		return CleanBrowserActivity.lastUrl;
	}

	@JavascriptInterface
	public String getBtnColor(){
		// Two color codes joined by a comma; the page must split the string itself.
		return "#00caa8,#0fc883";
	}

	@JavascriptInterface
	public String getAndroidModel() {
		// Stays "" only if reading Build.MODEL throws.
		String result="";
		try {
			result = android.os.Build.MODEL;
		}catch (Exception e){

		}
		return result;
	}
	@JavascriptInterface
	public String getChannelId() {
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getChannelId " + AppUtil.getSettingId("APP_CHANNEL"), Toast.LENGTH_SHORT).show();
		}
		// Same setting lookup as getCoid and getNcoid, keyed by "APP_CHANNEL".
		return AppUtil.getSettingId("APP_CHANNEL");
	}
	@JavascriptInterface
	public String getOpenId() {
		String openId="null";
		try {
			// If no WeChat user info is cached, getObject's result is dereferenced and the
			// exception is caught, leaving the literal "null".
			openId = PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class).getOpenid();
		}catch (Exception e){

		}
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getOpenId " + openId, Toast.LENGTH_SHORT).show();
		}
		return openId;
	}
	@JavascriptInterface
	public String getUnionid() {
		String unionid="null";
		try {
			// Same pattern as getOpenId: any failure, including no cached user, leaves the string
			// "null".
			unionid = PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class).getUnionid();
		}catch (Exception e){

		}
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getUnionid " + unionid, Toast.LENGTH_SHORT).show();
		}
		return unionid;
	}
	@JavascriptInterface
	public String getNickName() {
		String nickName="null";
		try {
			// Falls back to the string "null" if the cached user info is missing.
			nickName = PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class).getNickname();
		}catch (Exception e){

		}
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getNickName " + nickName, Toast.LENGTH_SHORT).show();
		}
		return nickName;
	}
	@JavascriptInterface
	public String getHeadImg() {
		String headurl="null";
		try {
			// Falls back to the string "null" if the cached user info is missing.
			headurl = PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class).getHeadimgurl();
		}catch (Exception e){

		}
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getHeadImg " + headurl, Toast.LENGTH_SHORT).show();
		}
		return headurl;
	}
	@JavascriptInterface
	public String getSex() {
		// Defaults to "0" rather than "null", so the page sees the same value for a missing
		// profile as for a stored sex of 0.
		String sex="0";
		try {
			sex =String.valueOf(PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class).getSex());
		}catch (Exception e){

		}
		if (Constants.PRIVATE_LOG_CONTROLER) {
			Toast.makeText(CleanAppApplication.getInstance(), "getSex " + sex, Toast.LENGTH_SHORT).show();
		}
		return sex;
	}
}

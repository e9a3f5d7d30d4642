/*
 * Shows a web page in a WebView hosted by this activity. The start intent, or a later onNewIntent,
 * supplies the URL and flags; initViews builds the WebView and toolbar, and loadData then
 * normalizes the URL, sets the script bridge, loads the page and arms a 5-second slow-load check
 * through ActivityHandler. WebView client callbacks drive the loading overlay, deferred image
 * loading and one-time URL reports. Lifecycle events and wx login or share broadcasts are passed
 * to the page as sendTextToHtml calls. Back presses step through WebView history first, then reach
 * handleBackClose, which can show at most one back-ad dialog (prepared by showBackAd) before
 * finishing, or dealBackUrl, which routes to another screen.
 */
package com.eldatix.clean.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.adapter.DetailPopupAdapter;
import com.seldeno.next.bean.DetailPopupBean;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.BaiduHybridAdManager;
import com.baidu.mobads.BaiduHybridAdViewListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.CarouselAdRequestCallback;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.JsObj;
import com.eldatix.clean.entity.SelfUrlReportInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.CleanNewsDetailDialog;
import com.eldatix.clean.view.CleanWxLoginDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CleanBrowserActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private RelativeLayout bottomBar;
    private RelativeLayout backLayout;
    private ImageView feedbackView;
    private ImageView closeView;
    private ImageView moreView;
    private ImageView shareView;
    private TextView titleView;
    private ProgressBar progressBar;
    private String url = "";
    private String title = "";
    /**
     * Set by onReceivedError and cleared in onPageStarted; onProgressChanged and onPageFinished
     * read it to choose between the refresh or no-network view and hiding the overlay.
     */
    private boolean pageError = false;

    private CleanCommenLoadingView loadingView;
    private FrameLayout webContainer;

    /**
     * Static flag: true from initViewAndData until finish or onDestroy, so other code can test
     * whether a browser instance is live.
     */
    public static boolean isActive = false;
    /**
     * Records the page URL at the moment the feedback icon opens a second browser instance.
     */
    public static String lastUrl = null;
    private boolean fromSplash = false;

    private String comeFrom = "";
    private String backUrl;
    private String browserTitle;
    private BrowserDataInfo dataInfo;
    private String webName = "";
    /**
     * Becomes true at the first clean onPageFinished; onPageStarted uses it so the type-5 report
     * waits until a page has loaded once.
     */
    private boolean pageLoaded = false;

    /**
     * One-shot latches: each URL report (type 7 on title, type 5 on page start) is sent at most
     * once per activity instance.
     */
    private boolean firstTitleReport = true;
    private boolean firstPageReport = true;
    private boolean isGetGift = false;
    /**
     * Serializable share payload carried in the "clean_data" extra and handed on unchanged, apart
     * from its url, to CleanWxShareChooseActivity.
     */
    public static class BrowserDataInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        String shareTitle;
        String shareImageUrl;
        String shareDesc;
        String classCode;
        int infoId;
        String url;
        String shareTip;
        int showShareIcon;
        int shareWho;

        public int getShareWho() {
            return shareWho;
        }

        public void setShareWho(int shareWho) {
            this.shareWho = shareWho;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareTip() {
            return shareTip;
        }

        public void setShareTip(String shareTip) {
            this.shareTip = shareTip;
        }

        /**
         * Returns an int despite the "is" prefix; initViews treats the value 1 as "show the share
         * icon".
         */
        public int isShowShareIcon() {
            return showShareIcon;
        }

        public void setShowShareIcon(int showShareIcon) {
            this.showShareIcon = showShareIcon;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public void setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }
    }

    /**
     * Created in initViewAndData before loadData, which posts progressCheckMsg to it, so it must
     * exist before any page load.
     */
    ActivityHandler handler;
    CleanWxLoginDialog wxLoginDialog;
    private final int progressCheckMsg = 1;
    private boolean debugMode = false;
    private boolean needWxLogin = false;
    private boolean isMainRunning = false;
    private JsObj jsObj;

    /**
     * Runs 5 seconds after a load starts: if the page is still at 40% or less while a network is
     * present, the slowness is blamed on the connection with a toast. Loading with no network
     * shows no toast here.
     */
    public void doHandlerMsg(Message msg) {
        switch (msg.what) {
            case progressCheckMsg:
                if (null != webView && webView.getProgress() <= 40&& NetworkUtil.hasNetWork()) {
                    Toast.makeText(CleanBrowserActivity.this, getResources().getString(R.string.net_not_well), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    @Override
    public int getContentViewId() {
        // Sends the SHYZ_TOUTIAO broadcast with key "activityShow" whenever the base class asks
        // for the layout id.
        Intent it = new Intent();
        it.putExtra("key", "activityShow");
        it.setAction("android.intent.action.SHYZ_TOUTIAO");
        sendBroadcast(it);
        return R.layout.clean_activity_browser;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Rereads the same extras as initIntentData, except that clean_data is not read, so
        // dataInfo keeps the value from the first intent.
        if (null != intent && null != intent.getExtras()) {
            url = intent.getExtras().getString("webView");
            isGetGift = intent.getExtras().getBoolean("clean_is_get_gift");
            title = intent.getExtras().getString("title");
            browserTitle = intent.getExtras().getString("clean_browser_title");
            fromSplash = intent.getBooleanExtra(Constants.FROM_SPLASH, false);
            comeFrom = intent.getExtras().getString("clean_comefrom");
            backUrl = intent.getExtras().getString("backUrl");
            isNews = intent.getExtras().getBoolean("isNews");
            needWxLogin = intent.getBooleanExtra("clean_browser_need_wx_login",false);
            isMainRunning = intent.getBooleanExtra("clean_browser_is_main_running",false);
            debugMode = intent.getBooleanExtra("DebugMode",false);
        }
        // Debug mode turns on the global log switches; configWebView then reads
        // PRIVATE_LOG_CONTROLER to enable WebView remote debugging.
        if(debugMode){
            Constants.PRIVATE_LOG_CONTROLER = true;
            Constants.IS_LOG_CONTROLER = true;
        }
        Logger.i(Logger.TAG, Logger.ZYTAG,"CleanBrowserActivity---onNewIntent ---- "+url);
        if (TextUtils.isEmpty(comeFrom))
            comeFrom = "";
        if (TextUtils.isEmpty(title))
            title = "";
        // A "baiduboxapp" address is handed to an external activity in a new task and this screen
        // finishes; a missing handler throws, and that exception is swallowed, so no report is
        // sent in that case.
        if(!TextUtils.isEmpty(url) && url.contains("baiduboxapp")){
            Intent in = new Intent(
                    Intent.ACTION_VIEW);
            in.addCategory(Intent.CATEGORY_BROWSABLE);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setData(Uri.parse(url));
            try{
                startActivity(in);
                HttpClientController.baiDuReport(url,title);
            }catch (Exception e){


            }
            Logger.i(Logger.TAG,"devtag","CleanBrowserActivity initIntentData baiduboxapp finish onNewIntent ");
            finish();
        }
        // The new URL goes through the same path as the first one: back ad check, URL
        // normalization, bridge setup and the slow-load timer.
        loadData();
    }
    @Override
    public void initViewAndData() {
        // Order matters: the handler must exist before loadData posts to it, and initViews must
        // run configWebView, which creates jsObj, before loadData calls setBridgeFor.
        isActive = true;
        handler = new ActivityHandler(this);

        initIntentData();
        initViews();
        loadData();
        reportNotificationClick();
        // Receives the wx login and share results; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SHYZ_WX_LOGIN");
        registerReceiver(wxLoginReceiver, intentFilter);
    }

    private void initIntentData() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            url = getIntent().getExtras().getString("webView");
            isGetGift = getIntent().getExtras().getBoolean("clean_is_get_gift");
            title = getIntent().getExtras().getString("title");
            browserTitle = getIntent().getExtras().getString("clean_browser_title");
            fromSplash = getIntent().getBooleanExtra(Constants.FROM_SPLASH, false);
            comeFrom = getIntent().getExtras().getString("clean_comefrom");
            backUrl = getIntent().getExtras().getString("backUrl");
            isNews = getIntent().getExtras().getBoolean("isNews");
            needWxLogin = getIntent().getBooleanExtra("clean_browser_need_wx_login",false);
            isMainRunning = getIntent().getBooleanExtra("clean_browser_is_main_running",false);
            // Only the first intent supplies dataInfo; it stays null when the extra is absent,
            // which hides the share icon.
            dataInfo = (BrowserDataInfo) getIntent().getSerializableExtra("clean_data");
            debugMode = getIntent().getBooleanExtra("DebugMode",false);
        }
        if(debugMode){
            Constants.PRIVATE_LOG_CONTROLER = true;
            Constants.IS_LOG_CONTROLER = true;
        }
        if (TextUtils.isEmpty(comeFrom))
            comeFrom = "";
        if (TextUtils.isEmpty(title))
            title = "";

        // Same external hand-off as in onNewIntent: open the address with ACTION_VIEW, report it,
        // and finish.
        if(!TextUtils.isEmpty(url) && url.contains("baiduboxapp")){
            Intent in = new Intent(
                    Intent.ACTION_VIEW);
            in.addCategory(Intent.CATEGORY_BROWSABLE);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setData(Uri.parse(url));
            try{
                startActivity(in);
                HttpClientController.baiDuReport(url,title);
            }catch (Exception e){


            }
            Logger.i(Logger.TAG,"devtag","CleanBrowserActivity initIntentData baiduboxapp finish initIntentData ");
            finish();
        }
        Logger.d(Logger.TAG, Logger.ZYTAG,"CleanBrowserActivity 收到的网址: "+url);
    }

    private void reportNotificationClick() {
        // Acts only when the activity was opened from a notification. The statistics call sends
        // the package name when present, otherwise the title again, and the shown notification is
        // cancelled by its numeric id.
        if (getIntent().getBooleanExtra("notification_flag", false)) {
            String source = getIntent().getStringExtra("source");
            String classCode = getIntent().getStringExtra("classCode");
            String title = getIntent().getStringExtra("title");
            String pkgName = getIntent().getStringExtra("pkgName");
            String notifyId = getIntent().getStringExtra("notifyid");
            if(TextUtils.isEmpty(pkgName)){
                HttpClientController.sendStatistics(null, title, title, classCode, 3, source, 0);
            }else{
                HttpClientController.sendStatistics(null, title, pkgName, classCode, 3, source, 0);
            }
            if (!TextUtils.isEmpty(notifyId)) {
                NotifyPushDataUtil.cancelNotify(this, Integer.valueOf(notifyId));
            }
        }
    }

    private void initViews() {
        loadingView = obtainView(R.id.clean_loading_view);

        webContainer = obtainView(R.id.webView);
        // The WebView is created in code and inserted at index 0 of the container, so it sits
        // beneath the container's other children and can be removed and destroyed in onDestroy.
        webView = new WebView(this);
        webContainer.addView(webView, 0);
        webContainer = obtainView(R.id.webView);

        feedbackView = obtainView(R.id.img_feedback);
        titleView = obtainView(com.seldeno.next.R.id.tv_title);
        closeView = obtainView(R.id.iv_close);
        moreView = obtainView(R.id.iv_right_more);
        shareView = obtainView(R.id.iv_share);
        bottomBar = obtainView(R.id.ll_browser_bottombar);
        backLayout = obtainView(R.id.rl_back);
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The feedback icon shows for non-news pages; the complaint-page check just below hides it
        // again.
        if(!isNews){
            feedbackView.setVisibility(View.VISIBLE);
        }
        // The test is whether url is a substring of the complaint address: the full address
        // matches, and so does a fragment such as "feedback.example". On that page close, share,
        // more and feedback are all hidden.
        if (!TextUtil.isEmpty(url) && "http://feedback.example/Complaint/index.html".contains(url)) {
            closeView.setVisibility(View.INVISIBLE);
            shareView.setVisibility(View.GONE);
            moreView.setVisibility(View.INVISIBLE);
            feedbackView.setVisibility(View.GONE);
        }

        feedbackView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        // Posted to the decor view, so this runs after initViews returns and its visibility and
        // title settings override the earlier ones, except on the complaint page, where the share
        // block is skipped.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The share icon replaces close and more only when dataInfo asks for it (value 1)
                // and package com.tencent.mm is installed; otherwise close and more show and share
                // is removed.
                if (TextUtil.isEmpty(url) || !"http://feedback.example/Complaint/index.html".contains(url)) {
                    if ((null != dataInfo) && (dataInfo.isShowShareIcon()==1)
                            && (AppUtil.hasInstalled("com.tencent.mm"))) {
                        shareView.setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.INVISIBLE);
                        moreView.setVisibility(View.INVISIBLE);
                    } else {
                        shareView.setVisibility(View.GONE);
                        closeView.setVisibility(View.VISIBLE);
                        moreView.setVisibility(View.VISIBLE);
                    }

                }
                // Gift pages hide the whole bottom bar.
                if(isGetGift){
                    bottomBar.setVisibility(View.GONE);
                }

                // Title priority: the explicit clean_browser_title extra, then the complaint label
                // for the complaint page, then the default news title.
                if (!TextUtil.isEmpty(browserTitle)) {
                    titleView.setText(browserTitle);
                } else {
                    if (!TextUtil.isEmpty(url) && "http://feedback.example/Complaint/index.html".contains(url)) {
                        titleView.setText("投诉");
                    } else {
                        titleView.setText(getString(R.string.clean_web_news));
                    }
                }
                // Retry from the loading overlay: with a network it reloads url, reapplying the
                // bridge and the slow-load timer; without one it only shows a toast.
                loadingView.setRefreshListener(new CleanCommenLoadingView.RefreshListener() {
                    @Override
                    public void onLoadingRefresh() {
                        if (NetworkUtil.hasNetWork()) {
                            if (!TextUtils.isEmpty(url)) {
                                if (!url.contains("http"))
                                    url = "http://" + url;
                                setBridgeFor(webView, url);
                                webView.loadUrl(url);
                                handler.sendEmptyMessageDelayed(progressCheckMsg, 5000);
                            }
                        } else {
                            Toast.makeText(CleanAppApplication.getInstance(), CleanBrowserActivity.this.getResources().getString(R.string.fresh_no_net), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });

        // Must run before loadData, because it creates jsObj, which setBridgeFor attaches.
        configWebView(webView);
        // The login dialog appears only when the caller asks for wx login and no
        // "self_userinfo_bean" is stored. It cannot be cancelled: confirming starts wx login if
        // com.tencent.mm is installed, and back goes through onBackPressed.
        if(needWxLogin){
            CleanSelfUserInfo serializable = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
            if(null == serializable){
                wxLoginDialog = new CleanWxLoginDialog(this, new CleanWxLoginDialog.DialogListener() {
                    @Override
                    public void sure() {
                        if(AppUtil.hasInstalled(CleanBrowserActivity.this,"com.tencent.mm")){
                            Toast.makeText(CleanBrowserActivity.this,CleanBrowserActivity.this.getString(R.string.clean_getwx_login),Toast.LENGTH_SHORT).show();
                            AppUtil.send2wx(CleanBrowserActivity.this);
                        }else{
                            Toast.makeText(CleanBrowserActivity.this,CleanBrowserActivity.this.getString(R.string.clean_no_wx_fail),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void back() {
                        onBackPressed();
                    }
                });
                wxLoginDialog.setCancelable(false);
                wxLoginDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_connect_error_refresh:
                // Handles the error view's refresh button, which takes its click listener from
                // elsewhere; it reloads only when online.
                if (AppUtil.isOnline(this)) {
                    loadData();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.fresh_no_net), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_feedback:
                // Opens the complaint page in a new instance of this activity and notes the
                // current URL in lastUrl first.
                Intent intent_feedback = new Intent(this, CleanBrowserActivity.class);
                intent_feedback.putExtra("webView", "http://feedback.example/Complaint/index.html");
                lastUrl = url;
                startActivity(intent_feedback);
                break;
            case R.id.iv_close:
                // Close finishes directly from splash or on the complaint page. Push and backUrl
                // cases route through dealBackUrl before finishing; everything else goes to
                // handleBackClose, which may show the back ad.
                if (fromSplash || (!TextUtil.isEmpty(url) && "http://feedback.example/Complaint/index.html".contains(url))) {
                    finish();
                } else {

                    if("pushmessage".equals(comeFrom) || (!TextUtil.isEmpty(backUrl))) {
                        dealBackUrl();
                        finish();
                    }else{
                        handleBackClose();
                    }
                }
                break;
            case R.id.iv_right_more:
                // The more button toggles the popup: a second tap dismisses it.
                if (null != morePopup && morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    showMorePopup(v);
                }
                break;
            case R.id.iv_share:
                // Relies on dataInfo being non-null; initViews shows the share icon only when
                // dataInfo is set. The current url is copied in before the payload goes to the
                // share screen.
                dataInfo.setUrl(url);
                Intent intent_share = new Intent(this,CleanWxShareChooseActivity.class);
                intent_share.putExtra("clean_data",dataInfo);
                startActivity(intent_share);
                break;
            case R.id.rl_back:
                UmengAgent.onEvent(this, "newinfo_top_back_click");
                // Top back differs from close by stepping back through WebView history first;
                // otherwise it follows the same exit rules as close.
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else if (fromSplash || (!TextUtil.isEmpty(url) && "http://feedback.example/Complaint/index.html".contains(url))) {
                    finish();
                } else {

                    if("pushmessage".equals(comeFrom) || (!TextUtil.isEmpty(backUrl))) {
                        dealBackUrl();
                        finish();
                    }else{
                        handleBackClose();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 界面数据加载
     */
    protected void loadData() {
        Logger.i(Logger.TAG,"devtag","CleanBrowserActivity doData "+url);
        // The back ad is prepared when url is empty, or when it is a news page that is not the
        // complaint page, so it is ready before the user leaves.
        if(TextUtil.isEmpty(url) || (!"http://feedback.example/Complaint/index.html".contains(url) && isNews)) {
            Logger.i(Logger.TAG,"devtag","CleanBrowserActivity doData showBackAd ");
            showBackAd();
        }
        // The overlay is shown even when url is null and nothing loads; it then stays until the
        // refresh view replaces it.
        loadingView.showLoadingView();
        if (null != webView && null != url) {
            if (!url.contains("file:///") && !url.contains("http")) {
                url = "http://" + url;
            }
            Logger.i(Logger.TAG, Logger.ZYTAG,"CleanBrowserActivity-实际加载的网址-473--"+url);
            // The bridge is decided from the final URL before loadUrl, so the page being loaded
            // sees "roid" only if it is an .example host.
            setBridgeFor(webView, url);
            webView.loadUrl(url);
            // Schedules doHandlerMsg to check progress in 5 seconds; each load adds its own check.
            handler.sendEmptyMessageDelayed(progressCheckMsg, 5000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key press so it goes through goBack instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.i(Logger.TAG,"devtag","CleanBrowserActivity onKeyDown ");
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onBackPressed() {
        Logger.i(Logger.TAG,"devtag","CleanBrowserActivity onBackPressed ");
        goBack();
    }

    /**
     * History first, then handleBackClose; if the WebView is already destroyed, back does nothing.
     */
    public void goBack(){
        if (null != webView) {
            if (webView.canGoBack()) {
                Logger.i(Logger.TAG,"devtag","CleanBrowserActivity goBack 111 ");
                webView.goBack();
            } else {
                Logger.i(Logger.TAG,"devtag","CleanBrowserActivity goBack 222 ");
                handleBackClose();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != webView) {
            // Notifies the page before teardown, while the WebView still exists.
            webView.loadUrl("javascript:sendTextToHtml('pageState_onDestroy')");
        }

        // Done before destroying the WebView, so the static WebKit callback no longer refers to
        // this activity's objects.
        releaseAllWebViewCallback();
        // Stop, pause and destroy, then detach it from the container; webView is nulled so the
        // later null checks in callbacks skip it.
        if (webView != null && null != webContainer) {
            webView.stopLoading();
            webView.onPause();
            webView.destroy();
            webView = null;
            webContainer.removeAllViews();
        }

        isActive = false;
        super.onDestroy();

        // Unregisters the receiver registered in initViewAndData; this runs after super.onDestroy.
        unregisterReceiver(wxLoginReceiver);

    }

    public void releaseAllWebViewCallback() {
        // Clears a static callback field inside WebKit by reflection. Below API 16 the field is
        // reached through mWebViewCore and mBrowserFrame; from API 16 it is looked up on
        // BrowserFrame directly. Any missing class or field is caught and printed, leaving nothing
        // changed.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (field != null) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void configWebView(final WebView webView) {
        // The database and app cache share one directory under the app's files dir.
        final String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        WebSettings settings = webView.getSettings();
        // Below API 19 automatic image loading starts off and onPageFinished turns it on, so
        // images wait until the page text is done.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, http resources are allowed on https pages, and remote debugging follows
            // the private log switch.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            if (Constants.PRIVATE_LOG_CONTROLER) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes of app cache; onReachedMaxAppCacheSize can enlarge it.
        settings.setAppCacheMaxSize(1024 * 1024 * 5);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Pages are fetched from the network on every load; the cache settings above are used only
        // for storage.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Created once per WebView and attached or removed per page by setBridgeFor.
        jsObj = new JsObj(this, webView);

        // Downloads are not handled in the app; DownloadStarter passes them to whatever activity
        // opens the URL.
        webView.setDownloadListener(new DownloadStarter());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and otherwise shows the value, so a reload makes it
                // reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);

                }
                // The overlay goes away as soon as progress passes 10, well before the page is
                // done, unless an error view replaces it below.
                if (newProgress > 10) {
                    loadingView.hide();
                }

                if (pageError) {
                    loadingView.showRefreshView();
                    loadingView.reloading(CleanBrowserActivity.this);
                } else if (view.getProgress() > 70 && NetworkUtil.hasNetWork()) {
                    loadingView.hide();
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice what is asked, e.g. a 6 MB request sets a 12 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Pages opened from main report the app name looked up for the fixed class code
                // together with url, once, as type 7. webName keeps the value found here for the
                // later type-5 report.
                if("clean_comefrom_main".equals(comeFrom) && firstTitleReport) {
                    UrlAdInfo.ApkListBean apkUrl = AppUtil.getUrl("433ED6D3941CBEDAB79A9A3F64D2B550");
                    if (apkUrl != null) {
                        webName = apkUrl.getWebName();
                    }

                    SelfUrlReportInfo selfUrlReportInfo = new SelfUrlReportInfo();
                    selfUrlReportInfo.setApkname(webName);
                    selfUrlReportInfo.setDownurl(url);
                    selfUrlReportInfo.setClasscode("433ED6D3941CBEDAB79A9A3F64D2B550");
                    HttpClientController.reportUrlNameAndUrl(selfUrlReportInfo,7);
                    firstTitleReport = false;
                }
            }
        });

        final BaiduHybridAdManager baiduAdManager = new BaiduHybridAdManager();
        // The listener only logs; the ad manager itself takes part in URL handling, page start,
        // errors and the script injection.
        baiduAdManager.setBaiduHybridAdViewListener(new BaiduHybridAdViewListener() {

            @Override
            public void onAdShow(int adType, String url) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanBrowserActivity-onAdShow-700-- "+adType + "   "+url);
            }

            @Override
            public void onAdFailed(int adType, String url, String message) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanBrowserActivity-onAdFailed-705-- "+adType+ "   "+url+"   "+message);
            }

            @Override
            public void onAdClick(int adType, String url) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanBrowserActivity-onAdClick-710-- "+adType + "   "+url);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The hybrid ad manager sees each URL first; if it takes the URL, true stops the
                // WebView from loading it.
                boolean isIntercept = false;
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_news_detail_to_other_url");
                Logger.i(Logger.TAG, Logger.ZYTAG,"CleanBrowserActivity---shouldOverrideUrlLoading  "+url);

                isIntercept = baiduAdManager.shouldOverrideUrlLoading(webView, url);
                if (!isIntercept) {
                    setBridgeFor(webView, url);
                    // For a non-empty URL with no hit-test result, the view loads the URL itself
                    // and returns true; otherwise the default decides.
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (!TextUtils.isEmpty(url)
                            && hitTestResult == null) {
                        webView.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String currUrl, Bitmap favicon) {
                setBridgeFor(view, currUrl);
                baiduAdManager.onPageStarted(view, currUrl, favicon);
                // Network images are blocked from page start until onPageFinished, so text renders
                // first.
                if (CleanBrowserActivity.this.webView != null) {
                    CleanBrowserActivity.this.webView.getSettings().setBlockNetworkImage(true);
                }
                // The type-5 report goes out for the first page started after a successful load,
                // using the webName found in onReceivedTitle.
                if(pageLoaded && "clean_comefrom_main".equals(comeFrom) && firstPageReport){
                    SelfUrlReportInfo selfUrlReportInfo = new SelfUrlReportInfo();
                    selfUrlReportInfo.setApkname(webName);
                    selfUrlReportInfo.setDownurl(currUrl);
                    selfUrlReportInfo.setClasscode("433ED6D3941CBEDAB79A9A3F64D2B550");
                    HttpClientController.reportUrlNameAndUrl(selfUrlReportInfo,5);
                    firstPageReport = false;
                }
                // A new page clears the previous error before its own callbacks run.
                pageError = false;
                super.onPageStarted(view, currUrl, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, and onReceivedError's overlay does not
                // run for it.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                pageError = true;
                // -2 is WebViewClient.ERROR_HOST_LOOKUP. A host lookup failure, or any error while
                // the device reports being online, shows the no-network view; other errors while
                // offline show the refresh view. Both arm retry.
                if (i == -2 || AppUtil.isOnline(getApplicationContext())) {
                    loadingView.showNoNetView();
                    loadingView.reloading(CleanBrowserActivity.this);
                } else {
                    loadingView.showRefreshView();
                    loadingView.reloading(CleanBrowserActivity.this);
                }
                baiduAdManager.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                // Lifts the image block from onPageStarted and, for older devices, the initial
                // no-images setting.
                webView.getSettings().setBlockNetworkImage(false);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // A page counts as loaded only without an error and with a network; only then is
                // pageLoaded set.
                if (!pageError && NetworkUtil.hasNetWork()) {
                    pageLoaded = true;
                    loadingView.hide();
                } else {
                    // Failed pages show the no-network view, except when title equals the
                    // user-server string, where the overlay is just hidden. title is never null
                    // here because intent handling replaces null with "".
                    if(!title.equals(getString(R.string.clean_user_server))) {
                        loadingView.showNoNetView();
                        loadingView.reloading(CleanBrowserActivity.this);
                    }else{
                        loadingView.hide();
                    }
                }

                // Done after each page finishes, so every page gets the ad manager's script
                // bridge.
                baiduAdManager.injectJavaScriptBridge(webView);
                super.onPageFinished(webView, s);
            }


        });
    }

    /**
     * The "roid" bridge is there for the app's own pages (its *.example hosts) only; any other page,
     * opened from an extra or reached by a link, loads without it. Set before each page loads.
     */
    private void setBridgeFor(WebView view, String pageUrl) {
        if (pageUrl != null && pageUrl.matches("https?://[A-Za-z0-9.-]+\\.example([/?#].*)?")) {
            view.addJavascriptInterface(jsObj, "roid");
        } else {
            view.removeJavascriptInterface("roid");
        }
    }

    /**
     * Handler for the delayed progress check; it holds the activity through a WeakReference and
     * forwards messages only while that reference is set.
     */
    class ActivityHandler extends Handler {
        WeakReference<CleanBrowserActivity> activityRef;

        private ActivityHandler(CleanBrowserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if ((this.activityRef != null) && (this.activityRef.get() != null)) {
                this.activityRef.get().doHandlerMsg(message);
            }
        }

    }

    /**
     * Hands any WebView download URL to an ACTION_VIEW intent; if no activity accepts it, the
     * exception is swallowed and nothing happens.
     */
    private class DownloadStarter implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != wxLoginDialog){
            wxLoginDialog.onResume();
        }
        if (null != webView) {
            // Lifecycle state is pushed into the page as sendTextToHtml messages; the page must
            // define that function for them to take effect.
            webView.loadUrl("javascript:sendTextToHtml('pageState_onResume')");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.loadUrl("javascript:sendTextToHtml('pageState_onPause')");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    private PopupWindow morePopup;
    private List<DetailPopupBean> morePopupBeans;

    private void showMorePopup(View v) {
        // The popup and its list are built on the first tap and reused afterwards; focusable with
        // a background, it dismisses on outside touches.
        if (null == morePopup) {
            morePopup = new PopupWindow();
            View contentView = LayoutInflater.from(this).inflate(R.layout.detail_popu_view, null);
            morePopup.setWidth(DisplayUtil.dip2px(120));

            morePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setContentView(contentView);
            ListView lv = (ListView) contentView.findViewById(R.id.lv_game_pop);


            // Items come from a string array. The refresh entry gets index 3 and copy URL gets 4;
            // any other entry keeps the bean's default index, which handleMoreItem ignores.
            if (morePopupBeans == null || morePopupBeans.size() == 0) {
                morePopupBeans = new ArrayList<DetailPopupBean>();
                String array[] = getResources().getStringArray(R.array.detail_more_collected_remove_collected);
                for (int i = 0; i < array.length; i++) {
                    DetailPopupBean bean = new DetailPopupBean();
                    bean.setContent(array[i]);
                    if (array[i].equals(getResources().getString(R.string.refresh))) {
                        bean.setIndex(3);
                    } else if (array[i].equals(getResources().getString(R.string.copy_url))) {
                        bean.setIndex(4);
                    }
                    morePopupBeans.add(bean);
                }
            }


            DetailPopupAdapter mAdapter = new DetailPopupAdapter(getApplicationContext(), morePopupBeans);
            lv.setAdapter(mAdapter);

            // The popup is dismissed before the action runs, and taps are handled only while it is
            // showing.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != morePopup && morePopup.isShowing()) {
                        morePopup.dismiss();
                        handleMoreItem(morePopupBeans.get(position));
                    }
                }
            });
        }
        v.measure(0, 0);
        morePopup.getContentView().measure(0, 0);
        int measuredWidth = morePopup.getWidth();
        // Right-aligns the popup to the icon. With density 2, popup 240 px and icon 48 px: x =
        // -(240 - 24 - 30) = -186, so its right edge lands 30 px (15 dp) right of the icon's
        // centre; y lifts it by a third of the icon height.
        int mLocationX = -(measuredWidth - v.getWidth() / 2 - DensityUtils.dp2px(this, 15));
        morePopup.showAsDropDown(v, mLocationX, -(v.getHeight() / 3));

    }

    private void handleMoreItem(DetailPopupBean bean) {
        // Index 3 reloads and rearms the 5-second slow-load check; index 4 copies the WebView's
        // current URL, which may differ from the url field after navigation.
        switch (bean.getIndex()) {
            case 3:
                if (null != webView) {
                    webView.reload();
                    handler.sendEmptyMessageDelayed(progressCheckMsg, 5000);
                }
                break;
            case 4:
                if (null != webView) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        cmb.setText(webView.getUrl()); //将内容放入粘贴管理器
                    }
                    ToastUitl.showLong(R.string.tip_url_copy_to_clip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * News mode hides the feedback icon and enables the back-ad flow in loadData and
     * handleBackClose.
     */
    boolean isNews = false;

    @Override
    public void finish() {
        // Clears isActive as soon as finishing starts, before onDestroy runs.
        isActive = false;
        super.finish();

    }

    private CleanNewsDetailDialog newsDialog;

    /**
     * Turns wx login and share result broadcasts into page messages. A login success also
     * dismisses the login dialog and stores the user info under "self_userinfo_bean"; that is the
     * key initViews checks, so the dialog is not shown again.
     */
    BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without extras are ignored, since WX_EVENT is read from them.
            if(null == intent || null == intent.getExtras()) return;

            if ("android.intent.action.SHYZ_WX_LOGIN".equals(intent.getAction())) {
                String wxEvent = intent.getExtras().getString("WX_EVENT");
                if("updateData".equals(wxEvent)){
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanBrowserActivity-onReceive-366-- ");
                    if(null != webView){
                        webView.loadUrl("javascript:sendTextToHtml('login_success')");
                    }
                    if(null != wxLoginDialog){
                        wxLoginDialog.dismiss();
                    }
                    try{
                        // A missing or wrong-typed wx_userdata extra is caught and ignored; the
                        // page has already been told of the login.
                        CleanSelfUserInfo cleanSelfUserInfo = (CleanSelfUserInfo) intent.getSerializableExtra("wx_userdata");
                        PrefsCleanUtil.getInstance().putObject("self_userinfo_bean",cleanSelfUserInfo);
                    }catch (Exception e){}

                }else if("wx_login_cancel".equals(wxEvent) || "wx_login_denied".equals(wxEvent)
                        || "wx_login_unsupport".equals(wxEvent) || "wx_login_error".equals(wxEvent)){
                    if(null != webView){
                        webView.loadUrl("javascript:sendTextToHtml('wx_login_error')");
                    }
                }else if("wx_share_success".equals(wxEvent)){
                    if(null != webView){
                        webView.loadUrl("javascript:sendTextToHtml('wx_share_success')");
                    }
                }else if("wx_share_cancel".equals(wxEvent) || "wx_share_denied".equals(wxEvent) ||
                        "wx_share_unsupport".equals(wxEvent) || "wx_share_error".equals(wxEvent)){
                    if(null != webView){
                        webView.loadUrl("javascript:sendTextToHtml('wx_share_error')");
                    }
                }
            }
        }
    };

    /**
     * The first exit on a news page tries the back ad: if the dialog exists and is hidden, it is
     * shown instead of finishing; if no dialog was built, the activity finishes. canShowBackAd is
     * cleared first, so any later call finishes.
     */
    private void handleBackClose() {

        Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity dealDialogData isNews " + isNews);
        if (canShowBackAd && isNews) {
            canShowBackAd = false;
            if (newsDialog != null && !newsDialog.isShowing()) {
                // On the complaint page the ad is skipped but so is finish, so that call leaves
                // the activity open; the next back finishes.
                if (TextUtil.isEmpty(url) || !"http://feedback.example/Complaint/index.html".contains(url)) {
                    // Logs a close-click event once if an ad from resource 2 was requested for
                    // this dialog.
                    if (gdtBackAdShown) {
                        gdtBackAdShown = false;
                        UmengAgent.onEvent(this, "jsclean_newsback_closeclick");
                    }
                    UmengAgent.onEvent(this, "jsclean_newsback_closeadshow");
                    newsDialog.showAd();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private final int defaultAdType = 3;
    private final int defaultAdSource = 4;
    /**
     * Cleared on the first handleBackClose in news mode, giving at most one back-ad attempt per
     * instance.
     */
    boolean canShowBackAd = true;
    /**
     * Set when the carousel chooses resource 2 and consumed by the next ad display in
     * handleBackClose.
     */
    boolean gdtBackAdShown = false;
    /**
     * The dialog's key listener skips the first back event it receives and calls handleBackClose
     * on later ones, which then finishes because canShowBackAd is already false.
     */
    boolean backKeyPending = true;

    private void showBackAd() {
        // Asks AdController whether the "clean_news_back_ad" slot should show. The callbacks below
        // build newsDialog from the first non-empty native ad list; doClick on the dialog finishes
        // the activity.
        AdController.getInstance().isShowAdCarousel("clean_news_back_ad", null, new CarouselAdRequestCallback() {
            @Override
            public void IsADShowCarousel(boolean isShow, AdControllerInfoList.DetailBean detailBean) {
                if (isShow) {
                    if (null != detailBean) {
                        Logger.i(Logger.TAG, "devtag", "###CleanBrowserActivity IsADShowCarousel 实时回调 ###" + detailBean);
                        // Resources 2, 4 and 10 request ads through showAdCarousel with this
                        // callback, so the results come back through the request methods below; 6
                        // only logs, and other values do nothing.
                        switch (detailBean.getResource()) {
                            case 2:
                                //广点通
                                Logger.i(Logger.TAG, "devtag", "###CleanBrowserActivity IsADShowCarousel 实时回调 广点通###");
                                gdtBackAdShown = true;
                                UmengAgent.onEvent(CleanBrowserActivity.this, "jsclean_gdtbackclosead_request_number");
                                AdController.getInstance().showAdCarousel(detailBean,CleanBrowserActivity.this, null, null, this);
                                break;
                            case 4:
                                Logger.i(Logger.TAG, "devtag", "###CleanBrowserActivity IsADShowCarousel 实时回调 百度###");
                                AdController.getInstance().showAdCarousel(detailBean,CleanBrowserActivity.this, null, null, this);
                                break;
                            case 6:
                                Logger.i(Logger.TAG, "devtag", "###CleanBrowserActivity IsADShowCarousel 实时回调 CPM###");
                                break;
                            case 10:
                                AdController.getInstance().showAdCarousel(detailBean,CleanBrowserActivity.this, null, null, this);
                                Logger.i(Logger.TAG, "devtag", "###CleanBrowserActivity IsADShowCarousel 实时回调 头条###");
                                break;
                        }
                    }
                }

            }

            @Override
            public void BaiduAdRequest(boolean isShow, List<NativeResponse> nativeResponse, AdControllerInfoList.DetailBean detailBean) {
                if (isShow) {
                    // Needs a resource other than 1, a non-empty common switch list and at least
                    // one response; the first response fills the dialog. An existing newsDialog is
                    // kept, so later results are ignored.
                    if (detailBean.getResource() != 1 && detailBean.getCommonSwitch() != null && detailBean.getCommonSwitch().size() > 0) {
                        if (nativeResponse != null && nativeResponse.size() > 0) {
                            Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity BaiduAdRequest 实时展示百度 ");
                            if (newsDialog == null) {
                                newsDialog = new CleanNewsDetailDialog(CleanBrowserActivity.this, new CleanNewsDetailDialog.DialogListener() {
                                    @Override
                                    public void doClick() {
                                        finish();
                                    }

                                    @Override
                                    public void doDismiss() {
                                    }
                                });
                                newsDialog.getPageAd(null, nativeResponse.get(0), null, detailBean);
                                newsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest onKey " + keyCode);
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (backKeyPending) {
                                                backKeyPending = false;
                                            } else {
                                                Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest KeyEvent.KEYCODE_BACK ");
                                                handleBackClose();
                                            }
                                        }
                                        // Returning false lets the dialog process the key as well,
                                        // so its own back handling still applies.
                                        return false;
                                    }
                                });
                            }
                        }
                    }

                }
            }

            @Override
            public void GDTAdRequest(boolean isShow, List<NativeUnifiedADData> unifiedADData, AdControllerInfoList.DetailBean detailBean) {
                if (isShow) {
                    // Same rules as the previous request path except that the common switch list
                    // only has to be non-null, not non-empty; it also logs a request-success event
                    // before building the dialog.
                    if (detailBean.getResource() != 1 && detailBean.getCommonSwitch() != null) {
                        if (unifiedADData != null && unifiedADData.size() > 0) {
                            Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest 实时展示GDT ");
                            UmengAgent.onEvent(CleanBrowserActivity.this, "jsclean_gdtbackclosead_requestsuccess_number");
                            if (newsDialog == null) {
                                newsDialog = new CleanNewsDetailDialog(CleanBrowserActivity.this, new CleanNewsDetailDialog.DialogListener() {
                                    @Override
                                    public void doClick() {
                                        finish();
                                    }

                                    @Override
                                    public void doDismiss() {
                                    }
                                });

                                newsDialog.getPageAd(null, null, unifiedADData.get(0), detailBean);
                                newsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest onKey " + keyCode);
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (backKeyPending) {
                                                backKeyPending = false;
                                            } else {
                                                Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest KeyEvent.KEYCODE_BACK ");
                                                handleBackClose();
                                            }
                                        }
                                        return false;
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void TouTiaoAdRequest(boolean isShow, List<TTNativeAd> ttNativeAds, AdControllerInfoList.DetailBean detailBean) {
                Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity TouTiaoAdRequest 实时展示TT " + isShow);
                if (isShow) {
                    // Same gate as the previous path, with the list check folded in; the first ad
                    // fills the dialog.
                    if (detailBean.getResource() != 1 && detailBean.getCommonSwitch() != null && ttNativeAds != null && ttNativeAds.size() > 0) {
                        if (newsDialog == null) {
                            newsDialog = new CleanNewsDetailDialog(CleanBrowserActivity.this, new CleanNewsDetailDialog.DialogListener() {
                                @Override
                                public void doClick() {
                                    finish();
                                }

                                @Override
                                public void doDismiss() {
                                }
                            });
                            newsDialog.getPageAd(ttNativeAds.get(0), null, null, detailBean);
                            newsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest onKey " + keyCode);
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        if (backKeyPending) {
                                            backKeyPending = false;
                                        } else {
                                            Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTAdRequest KeyEvent.KEYCODE_BACK ");
                                            handleBackClose();
                                        }
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }
            }

            // Video-feed results are only logged; this slot builds no dialog from them.
            @Override
            public void GDTMediaAdRequest(boolean isShow, List<NativeExpressADView> adList, AdControllerInfoList.DetailBean detailBean) {
                Logger.i(Logger.TAG, "devtag", "CleanBrowserActivity GDTMediaAdRequest 实时展示GDT视频流 ");
            }


            @Override
            public void ADonSuccessShowView(int position) {

            }

            @Override
            public void ADonFailedHideView(int position) {

            }

            @Override
            public void ADonDismissHideView(int ad_position) {

            }
        });

    }

    /**
     * Routes the exit by backUrl keyword, or by a URL-like value; with no backUrl, only a
     * push-message origin opens the main screen with the TO_MAIN_ME action. Values that match
     * nothing start no screen, and the caller still finishes.
     */
    public void dealBackUrl() {

        if (!TextUtils.isEmpty(backUrl)) {

            // From API 17, the hot-news return passes TO_MAIN_MSG to the main screen; older
            // versions open it without an action.
            if ("return_hotnews".equals(backUrl)) {
                if (Build.VERSION.SDK_INT >= 17) {
                    Intent intent_m = new Intent(CleanBrowserActivity.this, FragmentViewPagerMainActivity.class);
                    intent_m.putExtra("clean_action", Constants.TO_MAIN_MSG);
                    startActivity(intent_m);
                } else {
                    startActivity(new Intent(CleanBrowserActivity.this, FragmentViewPagerMainActivity.class));
                }
            } else if ("return_home".equals(backUrl)) {
                startActivity(new Intent(CleanBrowserActivity.this, FragmentViewPagerMainActivity.class));
            } else if (backUrl.contains("http:") || backUrl.contains("www.") || backUrl.contains(".com") || backUrl.contains(".cn")) {

                Intent intent_m = new Intent(CleanBrowserActivity.this, CleanBrowserActivity.class);

                intent_m.putExtra("webView", backUrl);
                startActivity(intent_m);
            } else if ("return_hotnews_news".equals(backUrl)) {
                Intent intent_m = new Intent(CleanBrowserActivity.this, HotTodayActivity.class);
                intent_m.putExtra("clean_comefrom", "browser");
                intent_m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_m);
            } else if ("return_video_news".equals(backUrl)) {
                Intent intent_m = new Intent(CleanBrowserActivity.this, CleanVideoCollectActivity.class);
                intent_m.putExtra("clean_comefrom", "browser");
                intent_m.putExtra("clean_action", "return_to_home");
                startActivity(intent_m);
            }

        } else {
            // Push-message exits with no backUrl land on the main screen with the TO_MAIN_ME
            // action.
            if ("pushmessage".equals(comeFrom)) {
                Intent intent_m = new Intent(CleanBrowserActivity.this, FragmentViewPagerMainActivity.class);
                intent_m.putExtra("clean_action", Constants.TO_MAIN_ME);
                startActivity(intent_m);
            }
        }
    }

}

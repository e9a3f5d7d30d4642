/*
 * Shows the account ("mine") page: a RecyclerView of link entries, a login header built from
 * stored user data and, on flavors other than the main one, one native ad as a list header. Once
 * the fragment is visible and online, lazyLoad reads a stored flag and, if it is set, loadUrlList
 * fills the shared apkList from a cached copy in prefs and from the server. dealApkLists then adds
 * separator rows and refreshes the adapter through FragmentHandler. Item clicks go through
 * handleItemClick, which opens the matching screen and writes red-dot state back to the cached
 * copy. The ad callbacks cache the returned ad list plus adCount and shownAdCount, so later
 * loadBottomAd calls show the next ad without a new request.
 */
package com.eldatix.clean.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanAboutActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanSettingsActivity;
import com.eldatix.clean.activity.CleanVideoCollectActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.activity.PersonalMessageActivity;
import com.eldatix.clean.adapter.CleanNewMineUrlListAdapter;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanNewMineUrlListInfo;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.ShowOrClickReportInfo;
import com.eldatix.clean.entity.WxUserInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.pushmessage.CleanMessageActivity;
import com.eldatix.clean.push.EventAgent;
import com.eldatix.clean.ttgame.TTGameActivity;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Besides the fragment lifecycle, the class receives ad decisions through IsADShow and filled ads
 * through the Baidu, GDT and Toutiao callbacks of AdRequestCallback.
 */
public class CleanMineFragmentNew extends BaseFragment implements View.OnClickListener, AdRequestCallback {
    private View footerView;
    private RecyclerView recyclerView;
    /**
     * Stops reportUrlList from being sent more than once per visible span; onPause and onInvisible
     * clear it so the next onResume or onVisible reports again.
     */
    private boolean statisticsReported = false;
    /**
     * Built once from apkList by reportUrlList and then resent unchanged on later reports; a
     * Vector because the worker task that fills it runs off the main thread.
     */
    private List<ShowOrClickReportInfo> reportInfos = new Vector<ShowOrClickReportInfo>();
    CleanNewMineUrlListAdapter adapter;
    private FrameLayout messageLayout;
    private ImageView messageBadge;
    private BusinessAdController controller = new BusinessAdController();
    /**
     * Created in initView, so it is null before that; the callers that check for null rely on
     * this.
     */
    FragmentHandler handler;
    /**
     * At most one of these three lists is normally filled at a time: IsADShow clears all three,
     * and the one filled callback sets its own. showBottomAd checks them in the order Baidu, GDT,
     * Toutiao.
     */
    List<NativeResponse> baiduAds;
    List<NativeUnifiedADData> gdtAds;
    List<TTNativeAd> toutiaoAds;
    AdControllerInfo adControllerInfo;
    /**
     * Size of the ad list last cached by an ad callback; zero means no ads are cached and
     * loadBottomAd must request again.
     */
    int adCount;
    /**
     * Index of the next cached ad to show; showBottomAd increments it and the ad callbacks reset
     * it to 0.
     */
    int shownAdCount;
    /**
     * Inflated once in showBottomAd and reused as the list header, so later ads redraw the same
     * views.
     */
    View adView;
    /**
     * Set only in lazyLoad, so setUserVisibleHint loads nothing until lazyLoad has run with
     * network available.
     */
    private boolean useUrlList = false; //是否使用列表数据（默认不使用）
    /**
     * Same instance passed to the adapter in initView, so changes appear after a msgRefreshList
     * refresh; it is also read by the worker task in reportUrlList.
     */
    public volatile List<CleanNewMineUrlListInfo.ApkListBean> apkList = new Vector<CleanNewMineUrlListInfo.ApkListBean>();
    /**
     * Message codes handled by dispatchMessage.
     */
    private final int msgDismissDialog = 1;
    private final int msgRefreshList = 2;
    private ImageView loginGiftIcon;
    private ImageView topInIcon;
    private RelativeLayout loginGiftLayout;
    private ImageView accountIcon;
    private TextView accountName;
    private TextView loginGiftText;
    private IWXAPI wxApi;
    private WxUserInfo wxUserInfo;
    private CleanSelfUserInfo selfUserInfo;
    private ProgressDialog progressDialog;
    /**
     * Set by getContentViewId; lazyLoad does nothing until it is true.
     */
    private boolean contentReady;
    /**
     * Makes the body of lazyLoad run only once, even when the first attempt had no network.
     */
    private boolean dataLoaded;

    /**
     * Returning the layout id also marks the content as ready, which lazyLoad requires before it
     * loads anything.
     */
    @Override
    public int getContentViewId() {
        contentReady = true;
        return R.layout.fragment_clean_mine_new;
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages such as the 5000 ms delayed
     * dialog dismiss do not keep a destroyed fragment alive. Messages that arrive after it is
     * collected are dropped. The no-argument Handler constructor binds it to the looper of the
     * thread that runs initView.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanMineFragmentNew> fragmentRef;

        private FragmentHandler(CleanMineFragmentNew fragment) {
            fragmentRef = new WeakReference<CleanMineFragmentNew>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dispatchMessage(msg);
            }
        }
    }

    /**
     * msgDismissDialog closes the login progress dialog if one was shown. msgRefreshList stops any
     * running scroll before the full adapter refresh, so rows are rebound while the list is at
     * rest.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case msgDismissDialog:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case msgRefreshList:
                if (adapter != null && recyclerView != null) {
                    recyclerView.stopScroll();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; it delivers the "updateData" string to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        handler = new FragmentHandler(this);
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(getActivity(), obtainView(R.id.v_tong_zhi_lan));
        recyclerView = (RecyclerView) obtainView(R.id.rv_mine);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new CleanNewMineUrlListAdapter(apkList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        // Inflated with a null parent and attached as the adapter footer; it holds the about,
        // collect and settings rows wired below.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_mine_setting_about_item, null);
        adapter.addFooterView(footerView);
        // This extra header exists only on the main flavor. loadBottomAd works only on other
        // flavors, so there the header count checked in showBottomAd is still zero when the ad
        // arrives.
        if (FlavorUtil.isMainCleanMaster()) {
            View headLlayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_clean_mine_new_cut, null);
            adapter.addHeaderView(headLlayout);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        footerView.findViewById(R.id.setting_about_layout).setOnClickListener(this);
        //头像相关
        accountIcon = (ImageView) obtainView(R.id.account_icon_iv);
        accountName = (TextView) obtainView(R.id.account_name_tv);
        accountName.setOnClickListener(this);
        accountIcon.setOnClickListener(this);
        loginGiftIcon = (ImageView) obtainView(R.id.login_gift_iv);
        loginGiftText = (TextView) obtainView(R.id.login_gift_tv);
        loginGiftLayout = (RelativeLayout) obtainView(R.id.login_gift_rlyt);
        loginGiftLayout.setOnClickListener(this);
        topInIcon = (ImageView) obtainView(R.id.iv_top_in);
        topInIcon.setOnClickListener(this);
        RelativeLayout rlCollect = (RelativeLayout) footerView.findViewById(R.id.rl_collect);
        rlCollect.setOnClickListener(this);

        // The collect row is shown only when this directory exists and lists at least one entry.
        // File.list returns null when the path is not a readable directory, and that case also
        // hides the row.
        String pathVideo = Environment.getExternalStorageDirectory() + "/angogo/com.eldatix.toutiao/video";
        File videoSys = new File(pathVideo);
        if (videoSys.exists()) {
            String[] videos = videoSys.list();
            if (videos != null && videos.length > 0) {
                rlCollect.setVisibility(View.VISIBLE);
            } else {
                rlCollect.setVisibility(View.GONE);
            }
        } else {
            rlCollect.setVisibility(View.GONE);
        }
        footerView.findViewById(R.id.rl_setting).setOnClickListener(this);
        // The click position indexes apkList directly; any exception from the lookup or from
        // handleItemClick is logged and swallowed, so a bad position does not crash the page.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    handleItemClick(CleanMineFragmentNew.this.apkList.get(position), position);
                } catch (Exception e) {
                    Logger.iCatch(Logger.TAG, Logger.ZYTAG, "--CleanMineFragment--onItemClick --194--", e);
                }
            }
        });
        // The main flavor uses the login header and message icon; other flavors show the plain
        // title bar and never assign messageLayout or messageBadge.
        if (FlavorUtil.isMainCleanMaster()) {
            obtainView(R.id.rl_mine_page_title).setVisibility(View.GONE);
            obtainView(R.id.rl_top_login).setVisibility(View.VISIBLE);
            obtainView(R.id.ll_mine_fragment_bg).setBackgroundColor(solid.ren.skinlibrary.b.c.getInstance().getColor(R.color.clean_mine_statusbar_color_skin));
            messageLayout = (FrameLayout) obtainView(R.id.fl_icon_message);
            messageLayout.setOnClickListener(this);
            messageBadge = (ImageView) obtainView(R.id.iv_icon_message_badge);
        } else {
            obtainView(R.id.rl_mine_page_title).setVisibility(View.VISIBLE);
            obtainView(R.id.rl_top_login).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Runs its body once, after the layout exists and the page is visible. Without network it
     * skips WX registration and the list load but still fills the header from stored user data; a
     * later call does not retry, because dataLoaded is already true.
     */
    @Override
    protected void lazyLoad() {
        if (contentReady && isVisible && !dataLoaded) {
            dataLoaded = true;
            if (NetworkUtil.hasNetWork()) {
                registerToWx();
                // The stored flag defaults to false; while it is false neither the link list nor
                // the ad is loaded.
                useUrlList = PrefsCleanUtil.getInstance().getBoolean("clean_mine_fragment_url_key", false);
                if (useUrlList) {
                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragment-lazyLoad-233--");
                    loadUrlList();
                    loadBottomAd();
                }
            }
            refreshUserInfo();
        }
    }

    /**
     * Picks one action per entry, in this order: the app store marker in siteUrl, the game
     * siteCode, a mini program when the applet has an app id, an iconType 4 deep link, the in-app
     * browser for linkType 1, or an external view intent. A click statistic is sent for each
     * branch except the store. Afterwards the red dot is cleared and the cached list in prefs is
     * updated.
     */
    private void handleItemClick(CleanNewMineUrlListInfo.ApkListBean clickAPK, int position) {
        if (clickAPK != null && getActivity() != null) {
            // The literal is on the left, so a null siteUrl falls through instead of throwing.
            if (("openMarketAvtivity").equals(clickAPK.getSiteUrl())) {
                EventAgent.onEvent(getActivity(), "clean_my_game_click");
                Intent intent = new Intent(getActivity(), CleanAppStoreActivity.class);
                getActivity().startActivity(intent);
            } else if ("CleanTTGameActivity".equals(clickAPK.getSiteCode())) {
                EventAgent.onEvent(getActivity(), "clean_game_me_click");
                Intent intent = new Intent(getActivity(), TTGameActivity.class);
                getActivity().startActivity(intent);
                HttpClientController.sendStatistics("location_" + position, clickAPK.getSiteName(), clickAPK.getSiteUrl(),
                        clickAPK.getClassCode(), 5, clickAPK.getLinkType() + "", 0);
            } else if (clickAPK.getWeChatApplet() != null && !TextUtils.isEmpty(clickAPK.getWeChatApplet().getAppID())) {
                // Launches the released mini program named by its raw id; the deeplink becomes the
                // start path only when it is not empty.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constants.wxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = clickAPK.getWeChatApplet().getRawID(); // 填小程序原始id
                // Clears the applet's own dot flag as well; the entry-level flag is cleared after
                // the branches.
                clickAPK.getWeChatApplet().setIsRedDot(0);
                if (!TextUtil.isEmpty(clickAPK.getWeChatApplet().getDeeplink())) {
                    req.path = clickAPK.getWeChatApplet().getDeeplink();
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);

                HttpClientController.sendStatistics("location_" + position, clickAPK.getSiteName(), clickAPK.getSiteUrl(),
                        clickAPK.getClassCode(), 5, clickAPK.getLinkType() + "", 0, clickAPK.getWeChatApplet().getCallbackExtra());
            } else {
                // Entries with iconType 4 stay in the list only when their wake package is
                // installed (see loadUrlList). Their URL is opened as a browsable VIEW intent in a
                // new task, and any failure is ignored without logging.
                if (clickAPK.getIconType() == 4) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(clickAPK.getSiteUrl()));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                    }

                } else {
                    // linkType 1 opens the in-app browser with the entry's share settings; any
                    // other value hands the URL to the system, and a parse or launch failure is
                    // logged.
                    if (clickAPK.getLinkType() == 1) {
                        //内联
                        CleanBrowserActivity.BrowserDataInfo mBroewserDataInfo = new CleanBrowserActivity.BrowserDataInfo();
                        mBroewserDataInfo.setShowShareIcon(clickAPK.getIsShare());
                        mBroewserDataInfo.setShareTitle(clickAPK.getShareTitle());
                        mBroewserDataInfo.setShareImageUrl(clickAPK.getShareImage());
                        mBroewserDataInfo.setShareDesc(clickAPK.getShareDesc());
                        mBroewserDataInfo.setShareTip(clickAPK.getShareTip());
                        mBroewserDataInfo.setClassCode(clickAPK.getClassCode());
                        mBroewserDataInfo.setInfoId(clickAPK.getLinkId());
                        Intent intent = new Intent(getActivity(), CleanBrowserActivity.class);
                        intent.putExtra("webView", clickAPK.getSiteUrl());
                        intent.putExtra("clean_browser_title", clickAPK.getSiteName());
                        intent.putExtra("clean_data", mBroewserDataInfo);
                        getActivity().startActivity(intent);
                    } else {
                        //外联
                        try {
                            Uri myUri = Uri.parse(clickAPK.getSiteUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanMineFragment-dealListClick-286-", e);
                        }
                    }

                }

                // Covers the deep link, in-app and external cases of this branch, with the same
                // arguments as the game branch.
                HttpClientController.sendStatistics("location_" + position, clickAPK.getSiteName(), clickAPK.getSiteUrl(),
                        clickAPK.getClassCode(), 5, clickAPK.getLinkType() + "", 0);
            }
            // Runs for every handled click, the store entry included, and the refresh message
            // redraws the row without its dot.
            clickAPK.setIsRedDot(0);
            if (handler != null) {
                handler.sendEmptyMessage(msgRefreshList);
            }
            // Copies click state into the cached list in prefs by matching imgUrl. tips is always
            // copied; the red-dot flags are copied only when isHoldRedDot is not 1. For example,
            // clicking the entry with imgUrl X sets its isRedDot to 0, and the cached entry with
            // imgUrl X then stores 0, so the dot stays gone when the cached list is loaded next
            // time.
            CleanNewMineUrlListInfo lastUrlListInfo = PrefsCleanUtil.getInstance().getObject("clean_account_weburl_new_26900", CleanNewMineUrlListInfo.class);
            if (apkList != null && apkList.size() > 0 && lastUrlListInfo != null && lastUrlListInfo.getApkList() != null && lastUrlListInfo.getApkList().size() > 0) {
                for (CleanNewMineUrlListInfo.ApkListBean item : lastUrlListInfo.getApkList()) {
                    for (CleanNewMineUrlListInfo.ApkListBean clickItem : apkList) {
                        if (item.getImgUrl() != null && item.getImgUrl().equals(clickItem.getImgUrl())) {
                            item.setTips(clickItem.getTips());
                            if (clickItem.getIsHoldRedDot() != 1) {
                                item.setIsRedDot(clickItem.getIsRedDot());
                                if (item.getWeChatApplet() != null && clickItem.getWeChatApplet() != null) {
                                    item.getWeChatApplet().setIsRedDot(clickItem.getWeChatApplet().getIsRedDot());
                                }
                            }
                        }
                    }
                }
                PrefsCleanUtil.getInstance().putObject("clean_account_weburl_new_26900", lastUrlListInfo);
            }
        }
    }

    /**
     * The three account views share one handler: they open the profile when logged in, otherwise
     * they start WX login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_icon_iv:
            case R.id.account_name_tv:
            case R.id.iv_top_in:
                // isFastClick filters rapid repeated taps so only one login or profile launch
                // starts.
                if (!AppUtil.isFastClick()) {
                    // Counts as logged in only when both the WX unionid and the server soleID are
                    // stored. refreshUserInfo shows the logged-in header from the server record
                    // alone.
                    if (wxUserInfo != null && wxUserInfo.getUnionid() != null && selfUserInfo != null && selfUserInfo.getDetail() != null && selfUserInfo.getDetail().getSoleID() != null) {
                        EventAgent.onEvent(getActivity(), "clean_my_login_click");
                        startActivity(new Intent(getActivity(), PersonalMessageActivity.class));
                    } else {
                        AppUtil.send2wx(getActivity());
                        if (AppUtil.hasInstalled(getActivity(), "com.tencent.mm")) {
                            // The dialog closes on whichever comes first: the 5000 ms timeout, the
                            // "updateData" event after login, or onStop.
                            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.clean_getwx_login), true);
                            //超时自动关闭加载框
                            handler.sendEmptyMessageDelayed(msgDismissDialog, 5000);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.clean_getwx_login_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // Disables the message icon for 1000 ms after launching the message screen to block a
            // double launch. The re-enable runs only while the host is
            // FragmentViewPagerMainActivity.
            case R.id.fl_icon_message:
                EventAgent.onEvent(getActivity(), "click_myself_notice_click");
                PrefsCleanUtil.getInstance().putBoolean("clean_message_red_button_gone", false);
                Intent intent = new Intent(getActivity(), CleanMessageActivity.class);
                startActivity(intent);
                messageLayout.setClickable(false);
                messageLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            if (getContext() instanceof FragmentViewPagerMainActivity) {
                                ((FragmentViewPagerMainActivity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (messageLayout != null) {
                                            messageLayout.setClickable(true);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, 1000);
                break;
            // Opens the sign-in page in the in-app browser, with extras marking it as the gift
            // page and turning off ads.
            case R.id.login_gift_rlyt:
                if (!AppUtil.isFastClick()) {
                    Intent giftIntent = new Intent(getActivity(), CleanBrowserActivity.class);
                    giftIntent.putExtra("do_not_show_ad", true);
                    giftIntent.putExtra("clean_is_get_gift", true);
                    giftIntent.putExtra("webView", "http://cleanvendor.example//sign/index.html");
                    getActivity().startActivity(giftIntent);
                }
                break;
            case R.id.rl_collect:
                startActivity(new Intent(getActivity(), CleanVideoCollectActivity.class));
                break;
            case R.id.rl_setting:
                // Stores false under the first-time settings key before opening settings.
                PrefsCleanUtil.getInstance().putBoolean("clean_first_time_setting", false);
                startActivity(new Intent(getActivity(), CleanSettingsActivity.class));
                break;
            case R.id.setting_about_layout:
                startActivity(new Intent(getActivity(), CleanAboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Loads from two sources at once. A worker task reads the cached list from prefs, drops
     * uninstalled deep-link entries and replaces apkList on the handler thread. The server request
     * fills apkList only if it is still empty when the response arrives. Server data is not
     * written back to prefs here.
     */
    private void loadUrlList() {
        ThreadTaskUtil.executeNormalTask("", new Runnable() {
            @Override
            public void run() {
                final CleanNewMineUrlListInfo lastUrlListInfo = PrefsCleanUtil.getInstance().getObject("clean_account_weburl_new_26900", CleanNewMineUrlListInfo.class);
                if (lastUrlListInfo != null && lastUrlListInfo.getApkList() != null && lastUrlListInfo.getApkList().size() > 0) {
                    // After a removal, i1 steps back so the element that moved into the same slot
                    // is still checked. For example, with [A(type 4, not installed), B], A is
                    // removed, i1 goes to -1 and then 0, and B is examined.
                    for (int i1 = 0; i1 < lastUrlListInfo.getApkList().size(); i1++) {
                        if (lastUrlListInfo.getApkList().get(i1).getIconType() == 4) {
                            if (!AppUtil.hasInstalled(lastUrlListInfo.getApkList().get(i1).getWakePackname())) {
                                lastUrlListInfo.getApkList().remove(i1);
                                i1--;
                            }
                        }
                    }
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clear and refill replace the contents of the same list instance,
                                // so the adapter keeps its data reference.
                                apkList.clear();
                                apkList.addAll(lastUrlListInfo.getApkList());
                                dealApkLists(1);
                            }
                        });
                    }
                }
            }
        });

        HttpClientController.loadCleanAccountWebUrlNew(new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(final T mBaseResponseData) {
                Logger.i(Logger.TAG, "devlog", "CleanMineFragmentNew---onSuccess --327-- " + Thread.currentThread().getName());
                final CleanNewMineUrlListInfo mineItemListInfo = (CleanNewMineUrlListInfo) mBaseResponseData;
                if (mineItemListInfo != null) {
                    if (mineItemListInfo.getStatus() == 200) {
                        // A non-empty apkList means the cached copy was already shown, so this
                        // response is ignored for this load.
                        if (apkList.size() == 0) {
                            if (mineItemListInfo.getApkList() != null && mineItemListInfo.getApkList().size() > 0) {
                                for (int i1 = 0; i1 < mineItemListInfo.getApkList().size(); i1++) {
                                    if (mineItemListInfo.getApkList().get(i1).getIconType() == 4) {
                                        if (!AppUtil.hasInstalled(mineItemListInfo.getApkList().get(i1).getWakePackname())) {
                                            mineItemListInfo.getApkList().remove(i1);
                                            i1--;
                                        }
                                    }
                                }
                                apkList.addAll(mineItemListInfo.getApkList());
                                if (handler != null) {
                                    // Posted to the handler so dealApkLists runs on the thread the
                                    // handler was created on in initView, as on the cached path.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dealApkLists(2);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isNetWorkError) {

            }
        });
    }

    /**
     * enter only tags the log: 1 for the cached path, 2 for the server path. Applet entries lose
     * their applet when WX is not installed; otherwise the applet's title, images, dot and tips
     * overwrite the entry. Separator beans (itemType 1) are then inserted, the adapter is
     * refreshed and the list is reported.
     */
    private void dealApkLists(int enter) {
        Logger.i(Logger.TAG, "devlog", "CleanMineFragmentNew---dealLists --368-- enter = " + enter);
        if (apkList != null) {
            for (int i = 0; i < apkList.size(); i++) {
                CleanNewMineUrlListInfo.ApkListBean apkDetailBean = apkList.get(i);
                if (apkDetailBean.getWeChatApplet() != null) {
                    if (!AppUtil.isAppInstalled(CleanAppApplication.getInstance(), "com.tencent.mm")) {
                        apkDetailBean.setWeChatApplet(null);
                    } else {
                        try {
                            if (apkDetailBean.getWeChatApplet() != null) {
                                CleanNewMineUrlListInfo.WeChatAppletBean commonWeChatAppletBean = apkDetailBean.getWeChatApplet();
                                apkDetailBean.setSiteName(commonWeChatAppletBean.getTitle());
                                apkDetailBean.setImgUrl(commonWeChatAppletBean.getImages());
                                apkDetailBean.setBigImgUrl(commonWeChatAppletBean.getBigImages());
                                apkDetailBean.setIsRedDot(commonWeChatAppletBean.getIsRedDot());
                                apkDetailBean.setTips(commonWeChatAppletBean.getTips());
                                apkDetailBean.setDesc(commonWeChatAppletBean.getDesc());
                                apkDetailBean.setIsTips(commonWeChatAppletBean.getIsTips());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Before the first entry with itemDataType 1, if it is not first, the previous row
            // loses its bottom line and a separator is inserted; a trailing separator is always
            // appended. Example: [a0, b0, c1, d1] becomes [a0, b0, S, c1, d1, S], with b and d
            // showing no bottom line.
            if (apkList.size() > 0) {
                for (int i = 0; i < apkList.size(); i++) {
                    if (apkList.get(i).getItemDataType() != 1) {
                        continue;
                    } else {
                        if (i != 0) {
                            apkList.get(i - 1).setShowBottomLine(false);
                            CleanNewMineUrlListInfo.ApkListBean topLineBean = new CleanNewMineUrlListInfo.ApkListBean();
                            topLineBean.setItemType(1);
                            apkList.add(i, topLineBean);
                        }
                        break;
                    }
                }
                // Safe because the list was checked to be non-empty above, and inserting only
                // makes it longer.
                apkList.get(apkList.size() - 1).setShowBottomLine(false);
                if (apkList.size() > 0) {
                    CleanNewMineUrlListInfo.ApkListBean apkDetailBean = new CleanNewMineUrlListInfo.ApkListBean();
                    apkDetailBean.setItemType(1);
                    apkList.add(apkDetailBean);
                }
            }

            if (handler != null) {
                handler.sendEmptyMessage(msgRefreshList);
            }
            reportUrlList();
        }
    }

    /**
     * Because of its name, the EventBus library calls this method on the main thread; "updateData"
     * closes the login dialog and reloads the header from prefs.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("updateData")) {
            handler.sendEmptyMessage(msgDismissDialog);
            refreshUserInfo();
        }
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Pairs with the register call in initView; an unregister failure is only printed.
     */
    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Reports the list at most once per visible span; reportUrlList sends nothing while apkList
     * and reportInfos are empty.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (!statisticsReported) {
            statisticsReported = true;
            reportUrlList();
        }
    }

    /**
     * Closes the login dialog so it is not left over the page while the fragment is stopped.
     */
    @Override
    public void onStop() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragment-onStop-551-- ");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Each time the page becomes visible with the flag set, the list and ad load again. This can
     * run alongside lazyLoad's own load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && useUrlList) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragment-setUserVisibleHint-528--");
            loadUrlList();
            loadBottomAd();
        }
    }

    boolean paused = false;

    /**
     * Clearing the flag lets onResume report again when the page returns.
     */
    @Override
    public void onPause() {
        statisticsReported = false;
        paused = true;
        super.onPause();
    }

    /**
     * Resends the list report and refreshes the ad when the page resumes while added and visible,
     * unless onVisible already reported during this span.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && !statisticsReported && getUserVisibleHint()) {
            statisticsReported = true;
            reportUrlList();
            loadBottomAd();
        }
    }

    /**
     * Clearing the flag lets onVisible report again next time.
     */
    @Override
    protected void onInvisible() {
        statisticsReported = false;
        super.onInvisible();
    }

    /**
     * Creates the WX API for this activity and registers the app id; a failure is logged and wxApi
     * stays unset.
     */
    private void registerToWx() {
        try {
            if (getActivity() != null) {
                wxApi = WXAPIFactory.createWXAPI(getActivity(), Constants.wxAppId, true);
                wxApi.registerApp(Constants.wxAppId);
            }
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "--CleanMineFragment--regToWx --397--", e);
        }
    }

    /**
     * Runs on a worker thread. If reportInfos already holds entries, it resends them unchanged;
     * otherwise it builds one type "7" entry per non-separator row of apkList. A blank class code
     * falls back to "WapFaster". With both lists empty nothing is sent.
     */
    private void reportUrlList() {
        ThreadTaskUtil.executeNormalTask("-CleanMineFragment-reportUrlList-628--", new Runnable() {
            @Override
            public void run() {
                if (reportInfos != null && reportInfos.size() > 0) {
                    statisticsReported = true;
                    HttpClientController.sendStatisticsList(reportInfos);
                } else {
                    if (apkList != null && apkList.size() > 0) {
                        if (reportInfos == null) {
                            reportInfos = new ArrayList<ShowOrClickReportInfo>();
                        }
                        for (int i = 0; i < apkList.size(); i++) {
                            CleanNewMineUrlListInfo.ApkListBean apkDetailBean = apkList.get(i);
                            if (apkDetailBean != null) {
                                if (apkDetailBean.getItemType() != 1) {
                                    ShowOrClickReportInfo reportInfo = new ShowOrClickReportInfo();
                                    // The name uses the row's index in apkList, separators
                                    // included; in the example above, c is reported as location_3.
                                    reportInfo.setReportName("location_" + i);
                                    reportInfo.setType("7");
                                    reportInfo.setApkName(apkDetailBean.getSiteName());
                                    reportInfo.setPackName(apkDetailBean.getSiteUrl());
                                    if (TextUtils.isEmpty(apkDetailBean.getClassCode())) {
                                        reportInfo.setClassCode("WapFaster");
                                    } else {
                                        reportInfo.setClassCode(apkDetailBean.getClassCode());
                                    }
                                    reportInfo.setPackType(apkDetailBean.getLinkType() + "");
                                    if (apkDetailBean.getWeChatApplet() != null) {
                                        reportInfo.setCallbackExtra(apkDetailBean.getWeChatApplet().getCallbackExtra());
                                    }
                                    reportInfos.add(reportInfo);
                                }
                            }
                        }
                        statisticsReported = true;
                        HttpClientController.sendStatisticsList(reportInfos);
                    }
                }
            }
        });
    }

    /**
     * Works only on flavors other than the main one. While cached ads remain it shows the next
     * one; otherwise it asks for a fresh ad decision. Example with adCount 3: the fill shows index
     * 0, the next two calls show 1 and 2, and the call after that finds 3 < 3 false and requests
     * again.
     */
    private void loadBottomAd() {
        if (!(FlavorUtil.isMainCleanMaster())) {
            if (adCount != 0 && shownAdCount < adCount) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragmentNew-initBottomAd-538-- 刷新广告" + adCount + "   " + shownAdCount);
                showBottomAd(toutiaoAds, baiduAds, gdtAds, adControllerInfo, shownAdCount);
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragmentNew-initBottomAd-535-- 重新请求" + adCount + "   " + shownAdCount);
                // The answer comes back through IsADShow on this fragment.
                AdController.getInstance().isShowAd("clean_mine_page_top_ad", null, this);
            }
        }
    }


    @Override
    public void ADonSuccessShowView(int requestCode) {

    }

    @Override
    public void ADonFailedHideView(int requestCode) {

    }

    @Override
    public void ADonDismissHideView(int requestCode) {

    }

    /**
     * A positive decision first clears all three cached ad lists and adCount, so the next filled
     * callback starts fresh. Only the resource values 2, 4 and 10 then lead to a showAd request;
     * other values load nothing.
     */
    @Override
    public void IsADShow(boolean topADSwitch, AdControllerInfo controllerInfo) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragmentNew-IsADShow-714-- " + topADSwitch);
        if (topADSwitch && controllerInfo != null && controllerInfo.getDetail() != null) {
            baiduAds = null;
            gdtAds = null;
            toutiaoAds = null;
            adCount = 0;
            switch (controllerInfo.getDetail().getResource()) {
                case 2:
                case 4:
                case 10:
                    AdController.getInstance().showAd(controllerInfo, getActivity(), null, this);
                    break;
            }
        }
    }

    /**
     * Caches the Baidu list only when the switch is on, the resource is not 1, the common switch
     * exists, the list is non-empty and the ad code matches this page. It then resets the index
     * and shows the first ad.
     */
    @Override
    public void BaiduAdRequest(boolean baiduADSwitch, List<NativeResponse> responses, AdControllerInfo controllerInfo) {
        if (baiduADSwitch) {
            if (controllerInfo.getDetail().getResource() != 1) {
                if (controllerInfo.getDetail().getCommonSwitch() != null) {
                    if (responses != null && responses.size() > 0) {
                        if ("clean_mine_page_top_ad".equals(controllerInfo.getDetail().getAdsCode())) {
                            this.baiduAds = responses;
                            adCount = responses.size();
                            this.adControllerInfo = controllerInfo;
                            shownAdCount = 0;
                            showBottomAd(toutiaoAds, baiduAds, gdtAds, controllerInfo, shownAdCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void BaiduMediaAdRequest(boolean baiduADSwitch, List<NativeResponse> responses, AdControllerInfo controllerInfo) {

    }


    /**
     * Same filters and caching as BaiduAdRequest, applied to the GDT list.
     */
    @Override
    public void GDTAdRequest(boolean gdtADSwitch, List<NativeUnifiedADData> listViews, AdControllerInfo controllerInfo) {
        if (gdtADSwitch) {
            if (controllerInfo.getDetail().getResource() != 1) {
                if (controllerInfo.getDetail().getCommonSwitch() != null) {
                    if (listViews != null && listViews.size() > 0) {
                        if ("clean_mine_page_top_ad".equals(controllerInfo.getDetail().getAdsCode())) {
                            this.gdtAds = listViews;
                            adCount = listViews.size();
                            this.adControllerInfo = controllerInfo;
                            shownAdCount = 0;
                            showBottomAd(toutiaoAds, baiduAds, gdtAds, controllerInfo, shownAdCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void GDTMediaAdRequest(boolean gdtADSwitch, List<NativeExpressADView> listViews, AdControllerInfo controllerInfo) {

    }

    @Override
    public void GDTContentAdRequest(boolean gdtADSwitch, List<ContentAdData> contentADDatas, ContentAdData contentAdDetail, AdControllerInfo controllerInfo) {

    }

    /**
     * Same filters and caching as BaiduAdRequest, applied to the Toutiao list.
     */
    @Override
    public void ToutiaoAdRequest(boolean toutiaoADSwitch, List<TTNativeAd> listViews, AdControllerInfo controllerInfo) {
        if (toutiaoADSwitch) {
            if (controllerInfo.getDetail().getResource() != 1) {
                if (controllerInfo.getDetail().getCommonSwitch() != null) {
                    if (listViews != null && listViews.size() > 0) {
                        if ("clean_mine_page_top_ad".equals(controllerInfo.getDetail().getAdsCode())) {
                            this.toutiaoAds = listViews;
                            adCount = listViews.size();
                            this.adControllerInfo = controllerInfo;
                            shownAdCount = 0;
                            showBottomAd(toutiaoAds, baiduAds, gdtAds, controllerInfo, shownAdCount);
                        }
                    }
                }
            }
        }
    }

    /**
     * position indexes the first non-null list in the order Baidu, GDT, Toutiao. shownAdCount is
     * incremented before drawing, so the next loadBottomAd shows the following ad. If the activity
     * is gone or finishing, it returns without counting.
     */
    private void showBottomAd(List<TTNativeAd> listTT, List<NativeResponse> baiduAdsT, List<NativeUnifiedADData> gdtAdsT, final AdControllerInfo info, int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanMineFragmentNew-showBottomAd-660-- " + position);
        shownAdCount++;
        if (adView == null) {
            adView = LayoutInflater.from(getActivity()).inflate(R.layout.view_mine_ad_item, null);
        }
        // The stub is inflated only while it can still be found in adView, so repeat calls reuse
        // the views inflated the first time.
        ViewStub viewStub = (ViewStub) adView.findViewById(R.id.rl_top_ad);
        if (viewStub != null) {
            viewStub.inflate();
        }

        final TextView tvAdBtn = (TextView) adView.findViewById(R.id.tv_ad_btn);
        ImageView ivAdPic = (ImageView) adView.findViewById(R.id.iv_ad_pic);
        ImageView ivAdLogo = (ImageView) adView.findViewById(R.id.iv_ad_logo);
        TextView tvAdTitle = (TextView) adView.findViewById(R.id.tv_ad_title);
        RelativeLayout rlAdAll = (RelativeLayout) adView.findViewById(R.id.rl_ad_all);
        NativeAdContainer nativeAdContainer = (NativeAdContainer) adView.findViewById(R.id.native_ad_container);

        // Adds the ad view as a header only when there is no header yet and scrolls up so the ad
        // is visible.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(adView);
            recyclerView.scrollToPosition(0);
        }

        // The description is preferred over the title and the image over the icon; the download
        // label depends on whether the ad installs an app.
        if (baiduAdsT != null) {
            final NativeResponse nativeResponse = baiduAdsT.get(position);
            if (!TextUtils.isEmpty(nativeResponse.getDesc())) {
                tvAdTitle.setText(nativeResponse.getDesc());
            } else if (!TextUtils.isEmpty(nativeResponse.getTitle())) {
                tvAdTitle.setText(nativeResponse.getTitle());
            }
            if (nativeResponse.isDownloadApp()) {
                tvAdBtn.setText("点击下载");
            } else {
                tvAdBtn.setText("点击查看");
            }
            if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                ImageHelper.displayImage(ivAdPic, nativeResponse.getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            } else if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
                ImageHelper.displayImage(ivAdPic, nativeResponse.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            }
            ivAdLogo.setImageResource(R.drawable.clean_baidu_logo);

            // The impression is recorded and the show report sent as soon as the ad is drawn;
            // clicks go to the SDK first and are then reported.
            nativeResponse.recordImpression(rlAdAll);

            if (rlAdAll != null) {
                rlAdAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeResponse.handleClick(v);
                        HttpClientController.adClickReport(nativeResponse.getAppPackage(), nativeResponse.getTitle(), nativeResponse.getDesc(), info.getDetail());
                    }
                });
            }
            HttpClientController.adShowReport(nativeResponse.getAppPackage(), nativeResponse.getTitle(), nativeResponse.getDesc(), info.getDetail());
        } else if (gdtAdsT != null) {
            final NativeUnifiedADData gdtAd = gdtAdsT.get(position);
            if (!TextUtils.isEmpty(gdtAd.getDesc())) {
                tvAdTitle.setText(gdtAd.getDesc());
            } else if (!TextUtils.isEmpty(gdtAd.getTitle())) {
                tvAdTitle.setText(gdtAd.getTitle());
            }
            if (gdtAd.isAppAd()) {
                tvAdBtn.setText("点击下载");
            } else {
                tvAdBtn.setText("点击查看");
            }
            ivAdLogo.setImageResource(R.drawable.clean_gdt_logo);
            if (!TextUtils.isEmpty(gdtAd.getImgUrl())) {
                ImageHelper.displayImage(ivAdPic, gdtAd.getImgUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            } else if (!TextUtils.isEmpty(gdtAd.getIconUrl())) {
                ImageHelper.displayImage(ivAdPic, gdtAd.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            }
            // The SDK binds the ad into the container with its own view placed at the bottom right
            // using zero-size params. Show and click reports come from its exposure and click
            // events, not from drawing.
            if (rlAdAll != null && nativeAdContainer != null && gdtAd != null) {
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(rlAdAll);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                gdtAd.bindAdToView(getActivity(), nativeAdContainer, params, clickableViews);
                gdtAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        HttpClientController.adShowReport(null, gdtAd.getTitle(), gdtAd.getDesc(), info.getDetail());
                    }

                    @Override
                    public void onADClicked() {
                        HttpClientController.adClickReport(null, gdtAd.getTitle(), gdtAd.getDesc(), info.getDetail());
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });

            }
        } else if (listTT != null) {
            final TTNativeAd ttAd = listTT.get(position);
            if (!TextUtils.isEmpty(ttAd.getDescription())) {
                tvAdTitle.setText(ttAd.getDescription());
            } else if (!TextUtils.isEmpty(ttAd.getTitle())) {
                tvAdTitle.setText(ttAd.getTitle());
            }

            // Interaction type 4 gets the download label; any other type gets the view label.
            if (ttAd.getInteractionType() == 4) {
                tvAdBtn.setText("点击下载");
            } else {
                tvAdBtn.setText("点击查看");
            }
            if (ttAd.getImageList() != null && !ttAd.getImageList().isEmpty() && !TextUtils.isEmpty(ttAd.getImageList().get(0).getImageUrl())) {
                ImageHelper.displayImage(ivAdPic, ttAd.getImageList().get(0).getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            } else if (ttAd.getIcon() != null && !TextUtils.isEmpty(ttAd.getIcon().getImageUrl())) {
                ImageHelper.displayImage(ivAdPic, ttAd.getIcon().getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getActivity());
            }
            ivAdLogo.setImageResource(R.drawable.clean_toutiao_logo);

            // The whole ad row is registered as both the click and creative view; only creative
            // clicks are reported, and the show report is sent right after registration.
            ttAd.registerViewForInteraction(rlAdAll, rlAdAll, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickReport(null, ad.getTitle(), ad.getDescription(), info.getDetail());
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
            HttpClientController.adShowReport(null, ttAd.getTitle(), ttAd.getDescription(), info.getDetail());
        }
    }

    /**
     * Reloads both stored user records, then sets the header. A server record with detail shows
     * the avatar (or the default icon), nickname (or a hint), the entry arrow and the gift icon.
     * Without it, the default icon, the logged-out name and the login prompt are shown.
     */
    private void refreshUserInfo() {
        wxUserInfo = PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class);
        selfUserInfo = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
        if (selfUserInfo != null && selfUserInfo.getDetail() != null) {
            if (!TextUtils.isEmpty(selfUserInfo.getDetail().getHeadImg())) {
                ImageHelper.displayImageCircle(accountIcon, selfUserInfo.getDetail().getHeadImg(), R.drawable.clean_personnal_default_icon_skin, getActivity());
            } else {
                accountIcon.setImageDrawable(solid.ren.skinlibrary.b.c.getInstance().getDrawable(R.drawable.clean_personnal_default_icon_skin));
            }
            topInIcon.setVisibility(View.VISIBLE);
            loginGiftIcon.setVisibility(View.VISIBLE);
            loginGiftText.setText("领积分");
            if (!TextUtils.isEmpty(selfUserInfo.getDetail().getNickName())) {
                accountName.setText(selfUserInfo.getDetail().getNickName());
            } else {
                accountName.setText(getString(R.string.modify_nick_name_hint));
            }
        } else {
            accountIcon.setImageDrawable(solid.ren.skinlibrary.b.c.getInstance().getDrawable(R.drawable.clean_personnal_default_icon_skin));
            accountName.setText(getString(R.string.clean_unlogin_name));
            topInIcon.setVisibility(View.GONE);
            loginGiftIcon.setVisibility(View.GONE);
            loginGiftText.setText(CleanAppApplication.getInstance().getString(R.string.clean_login_content));
        }
    }
}

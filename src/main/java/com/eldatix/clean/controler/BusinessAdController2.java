/*
 * Fetches a list of icon ads for a request code, drops entries that should not be shown, and lets
 * the screen cycle through the rest one at a time. requesBusinessAd fills iconList and the two
 * refresh flags from the server response, and filterIconList prunes that list first.
 * currentBusinessIndex picks the entry that every getter, statistics call and click handler reads.
 * ClickAdDealData sends a click report and then opens a mini program, a browser page, a game
 * screen or an APK download, depending on the entry's iconType. When the click-refresh flag is
 * set, dealBusinessAdShowStatus runs afterwards to drop installed apps, move to the next entry and
 * push it to parentFragment.
 */
package com.eldatix.clean.controler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.fragment.CleanMainFragmentScrollView;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.ttgame.TTGameActivity;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.SelfPushView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdController2
{
    /**
     * Request code whose parsed response is also persisted in prefs under "clean_self_ad_"
     * followed by this value.
     */
    public static String GAME_CENTER_KEY = "cleangamecenter";

    private List<ADFloatInfo.IconListBean> iconList;
    private TextView tipsView;
    private ImageView imageView;
    /**
     * Created on the first non-Wi-Fi download click and reused for later clicks, so its listener
     * stays bound to this controller.
     */
    private DialogWithTitle dialog;

    private String cachedKey;
    private CleanMainFragmentScrollView parentFragment;
    /**
     * Can point past the end after entries are removed or after the index is advanced; every read
     * goes through getCurrentBusinessNum, which wraps it back to 0.
     */
    private int currentBusinessIndex;

    /**
     * True when the last response had clickReload == 1; the click paths then re-run
     * dealBusinessAdShowStatus so the shown entry rotates.
     */
    private boolean clickFresh;
    /**
     * True when the last response had initReload == 1; it lets a non-click call to
     * dealBusinessAdShowStatus prune and rotate the list.
     */
    private boolean showFresh;
    public BusinessAdController2(){
        iconList = new ArrayList<>();
        currentBusinessIndex = 0;

        clickFresh = false;

        showFresh = false;
    }
    /**
     * Wraps and stores the index when it is out of range: with 3 entries and index 3 it returns 0.
     * With an empty list it also returns 0, so callers must check the size before calling get.
     */
    public int getCurrentBusinessNum()
    {

        if(currentBusinessIndex >= iconList.size()){

            currentBusinessIndex = 0;
        }
        return  currentBusinessIndex ;
    }
    public void setCurrentBusinessNum(int currentBusiness)
    {
        currentBusinessIndex = currentBusiness;
    }

    public boolean isClickFresh() {
        return clickFresh;
    }

    public void setClickFresh(boolean clickFresh) {
        this.clickFresh = clickFresh;
    }
    public boolean isShowFresh() {
        return showFresh;
    }

    public void setShowFresh(boolean showFresh) {
        this.showFresh = showFresh;
    }

    /**
     * Asynchronous: the listener below replaces the controller state and then reports to
     * requestCallback, which may be null.
     */
    public void requesBusinessAd(final String requestCode, final BusinessAdController.RequestCallback requestCallback){

        HttpClientController.requesIdentifytAd(requestCode, new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T info) {

                ADFloatInfo ADFloatInfo = (ADFloatInfo)info;
                if(ADFloatInfo != null){

                    // Both flags are overwritten on every non-null response, so a later response
                    // can turn off refreshing that an earlier one enabled.
                    setClickFresh(ADFloatInfo.getClickReload() == 1);

                    setShowFresh(ADFloatInfo.getInitReload() == 1);

                    // The old list is emptied and the index is reset before the filtered list
                    // replaces it, so index 0 always refers to the first entry of the new list.
                    iconList.clear();
                    setCurrentBusinessNum(0);
                    iconList = filterIconList(ADFloatInfo);

                    // The success callback, exposure report and persisting only happen when at
                    // least one entry survives filtering.
                    if(iconList != null && iconList.size() > 0){

                        Logger.i(Logger.TAG, "adctl", "----requesBusinessAd--have data----requestCode--" + requestCode + " mBusinessIconList " + iconList.size());

                        if(requestCallback != null){

                            // Passes only the first comma-separated URL of the entry's icon.
                            requestCallback.showRequestSuccess(requestCode, getCurrentIconUrl());
                        }

                        //曝光统计
                        sendExposureStatistics(iconList.get(getCurrentBusinessNum()).getPageKey());

                        if(GAME_CENTER_KEY.equals(requestCode)){

                            // The stored object is the whole parsed response, keyed by
                            // "clean_self_ad_" plus GAME_CENTER_KEY.
                            PrefsCleanUtil.getInstance().putObject("clean_self_ad_" + GAME_CENTER_KEY, ADFloatInfo);
                        }
                    }
                }else{

                    Logger.i(Logger.TAG, "adctl", "--CleanBusinessAdControler--requesBusinessAd--have no data----requestCode--" + requestCode);

                    if(requestCallback != null){

                        requestCallback.showRequestEmpty(requestCode);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Logger.i(Logger.TAG, "adctl", "--CleanBusinessAdControler--requesBusinessAd--onError----requestCode--" + requestCode);

                if(requestCallback != null){

                    requestCallback.showRequestFail(requestCode);
                }
            }
        });
    }

    /**
     * Expects a non-null response. Entries are removed from the response's own list, and that list
     * is returned; when the response has no list, a new empty list is returned instead.
     */
    private List<ADFloatInfo.IconListBean> filterIconList(ADFloatInfo ADFloatInfo2){

        List<ADFloatInfo.IconListBean> list;

        if(ADFloatInfo2.getIconList() == null || ADFloatInfo2.getIconList().size() == 0){

            list = new ArrayList<ADFloatInfo.IconListBean>();
        }else{

            List<ADFloatInfo.IconListBean> tempList = new ArrayList<ADFloatInfo.IconListBean>();

            for(ADFloatInfo.IconListBean temp : ADFloatInfo2.getIconList()){

               // An entry whose target package is already installed is removed, and the branches
               // below are not checked for it.
               if(!TextUtil.isEmpty(temp.getPackName()) && AppUtil.hasInstalled(temp.getPackName())){

                   tempList.add(temp);
               }else if(temp.getWeChatApplet() != null && !AppUtil.hasInstalled(CleanAppApplication.getInstance(),"com.tencent.mm")){

                    // Without the app with package com.tencent.mm, the entry is kept but its
                    // applet is cleared, so the click handlers fall back to the non-applet path.
                    temp.setWeChatApplet(null);
               }else if(temp.getWeChatApplet() != null && AppUtil.hasInstalled(CleanAppApplication.getInstance(),"com.tencent.mm")){

                   // Both icon rules need a non-null applet icon. A single image with no comma
                   // becomes the icon, an empty image field makes the applet icon the icon, and a
                   // comma-separated image list leaves the entry's own icon unchanged.
                   if(temp.getWeChatApplet().getIcon() != null && !TextUtil.isEmpty(temp.getWeChatApplet().getImages()) && !temp.getWeChatApplet().getImages().contains(",")){

                       temp.setIcon(temp.getWeChatApplet().getImages());
                   }else if(temp.getWeChatApplet().getIcon() != null && TextUtil.isEmpty(temp.getWeChatApplet().getImages())){

                       temp.setIcon(temp.getWeChatApplet().getIcon());
                   }

                   // Both tip rules need a non-null applet name: a non-empty title becomes the
                   // tips, otherwise the name does.
                   if(temp.getWeChatApplet().getName() != null && !TextUtil.isEmpty(temp.getWeChatApplet().getTitle())){

                       temp.setTips(temp.getWeChatApplet().getTitle());

                   }else if(temp.getWeChatApplet().getName() != null && TextUtil.isEmpty(temp.getWeChatApplet().getTitle())){

                       temp.setTips(temp.getWeChatApplet().getName());
                   }
               }
               else if(temp.getIconType() == 4 && !AppUtil.hasInstalled(temp.getWakePackname())){

                    // Reached only for entries without an applet: an iconType 4 entry is removed
                    // when its wake package is not installed.
                    tempList.add(temp);
                }
            }

            if(tempList.size() > 0){

                // Removal is done after the loop, because removing from the list being iterated
                // would throw a concurrent modification error.
                ADFloatInfo2.getIconList().removeAll(tempList);
            }

            list = ADFloatInfo2.getIconList();
        }

        return list;
    }

    /**
     * Returns "" when the index is out of range. Example: an icon value of "a.png,b.png" yields
     * "a.png".
     */
    private String getCurrentIconUrl(){

        String iconUrl;

        if(iconList.size() > getCurrentBusinessNum()){

            iconUrl = iconList.get(getCurrentBusinessNum()).getIcon();
        }else{

            iconUrl = "";
        }

        if(!TextUtil.isEmpty(iconUrl) && iconUrl.contains(",")){

            iconUrl = iconUrl.substring(0,iconUrl.indexOf(","));
        }
        return iconUrl;
    }

    /**
     * A null layout is ignored. Hiding uses GONE, so the hidden view takes no layout space.
     */
    public void setViewStatues(boolean show, RelativeLayout layout){

        Logger.i(Logger.TAG, "adctl", "--CleanBusinessAdControler--setViewStatues--" + show);

        if(show){

            if(layout != null){

                layout.setVisibility(View.VISIBLE);
            }
        }else{

            if(layout != null){

                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing on an empty list. The requestCode argument is not read. Exposure is reported
     * against the current entry's pageKey after any rotation.
     */
    public void dealBusinessAdShowStatus(boolean isClick, String requestCode){
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHomeGameCenterControler-dealBusinessAdShowStatus-209-- ");

        if(iconList != null && iconList.size() > 0){

            Logger.i(Logger.TAG, Logger.ZYTAG, "dealBusinessAdShowStatus  isClick : " + isClick + " isClickFresh : " + isClickFresh() + " isShowFresh : "  + isShowFresh());


            // Prune and rotate only for a display call when showFresh is set, or for a click call
            // when clickFresh is set; in every other case the current entry is shown again
            // unchanged.
            if((!isClick && isShowFresh()) || (isClick && isClickFresh())){

                List<ADFloatInfo.IconListBean> tempList = new ArrayList<ADFloatInfo.IconListBean>();
                for(ADFloatInfo.IconListBean temp : iconList){

                    // Rechecks installs, because an entry's app may have been installed since the
                    // list was fetched, for example by the download started from a click.
                    if(!TextUtil.isEmpty(temp.getPackName()) && AppUtil.hasInstalled(temp.getPackName())){

                        tempList.add(temp);
                    }
                }
                if(tempList.size() > 0){

                    iconList.removeAll(tempList);
                }

                if(parentFragment != null){

                    if(iconList.size() == 0){

                        parentFragment.setGameCenterAppearance(null);

                    }else{

                        //轮换到下一条
                        setCurrentBusinessNum(getCurrentBusinessNum() + 1);

                        // The index advanced just above is wrapped on read: with 3 entries left
                        // and index 2, it becomes 3 and reads back as 0. Nothing rotates when
                        // parentFragment is null.
                        parentFragment.setGameCenterAppearance(getCurrentBuinessInfo());
                    }
                }
            }else{

                // parentFragment must be set through setParentFragment before this branch runs.
                parentFragment.setGameCenterAppearance(getCurrentBuinessInfo());
            }

            // Checked again because the pruning above can leave the list empty.
            if(iconList.size() > 0){

                sendExposureStatistics(iconList.get(getCurrentBusinessNum()).getPageKey());
            }
        }
    }

    /**
     * With no network, it only shows a toast. Otherwise every field is read from the entry at the
     * current index at the moment of the click.
     */
    public void ClickAdDealData(final Context context, final String requestCode){

        if(!NetworkUtil.isNetworkerConnect()){

            Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getResources().getString(R.string.fresh_no_net),Toast.LENGTH_SHORT).show();
        }else{

            Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler ClickAdDealData mBusinessIconList " + iconList);

            if(context != null && iconList.size() > 0){

                final int iconType = iconList.get(getCurrentBusinessNum()).getIconType();
                final int showH5Type = iconList.get(getCurrentBusinessNum()).getLinkType();//1.外部浏览器打开  非1 内部浏览器打开

                int IsNeedLogin = iconList.get(getCurrentBusinessNum()).getIsNeedLogin();

                final ADFloatInfo.IconListBean mWeChatBean = iconList.get(getCurrentBusinessNum());

                // Sent before dispatch, so it is reported even for iconType values that the switch
                // does not handle.
                sendClickStatistics(requestCode);

                // Type 1 goes to handleClickH5, type 3 to a mini program or APK download, and type
                // 4 to an external browser; any other type does nothing further.
                switch (iconType){

                    case 1:
                        Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler ClickAdDealData IsNeedLogin "+ IsNeedLogin);
                        handleClickH5(showH5Type,context, requestCode, mWeChatBean,IsNeedLogin);

                        break;

                    case 3:
                        //小程序
                        if(mWeChatBean != null && mWeChatBean.getWeChatApplet() != null){

                            // Launches the applet through the WeChat SDK; the path is set only
                            // when a deeplink is present, so an empty deeplink opens the applet's
                            // default page.
                            IWXAPI api = WXAPIFactory.createWXAPI(context,Constants.wxAppId);

                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = mWeChatBean.getWeChatApplet().getRawID(); // 小程序原始id
                            if(!TextUtil.isEmpty(mWeChatBean.getWeChatApplet().getDeeplink())){

                                req.path = mWeChatBean.getWeChatApplet().getDeeplink();
                            }
                            Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler ClickAdDealData req.path "+ req.path);
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }else{

                            // On Wi-Fi the download starts right away; on other networks it waits
                            // for the user to confirm in the dialog.
                            if (NetworkUtil.isWifi()) {
                                startSelfDownload(iconList.get(getCurrentBusinessNum()));

                            } else {
                                if(dialog == null){

                                    dialog = new DialogWithTitle(context, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {

                                            // Reads the current entry when the user confirms, not
                                            // when the dialog was opened, so a rotation in between
                                            // changes which APK is downloaded.
                                            startSelfDownload(iconList.get(getCurrentBusinessNum()));
                                        }

                                        @Override
                                        public void cancel() {

                                            dialog.dismiss();
                                        }
                                    });
                                }
                                dialog.setDialogTitle(context.getString(R.string.clean_download_prompt));
                                // The dialog text is filled with the current entry's APK name on
                                // every show, even when the dialog is reused.
                                dialog.setDialogContent(String.format(context.getString(R.string.clean_download_content), iconList.get(getCurrentBusinessNum()).getApkName()));
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }

                        break;
                    case 4:
                        try {

                            // NEW_TASK lets the browser start even when the context is not an
                            // Activity.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri content_url = Uri.parse(iconList.get(getCurrentBusinessNum()).getWebUrl());
                            intent.setData(content_url);

                            // Any failure to open the URL, such as no app handling it, is dropped
                            // so that the refresh below still runs.
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }

                        if(isClickFresh()){

                            //post一个runnable，在800毫秒后执行
                            try {

                                // A Handler made with no arguments posts to the calling thread's
                                // Looper and throws if that thread has none, which the catch
                                // absorbs.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        dealBusinessAdShowStatus(true, requestCode);
                                    }
                                }, 800);
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Applet entries open the mini program. Other entries open the game screen, the external
     * browser (linkType 1) or the in-app browser. The delayed refresh at the end runs even when
     * the bean is null.
     */
    private void handleClickH5(int showH5Type,final Context context, final String requestCode, final ADFloatInfo.IconListBean mWeChatBean,int IsNeedLogin){

        Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler getClickH5Data mWeChatBean " + mWeChatBean);
        Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler getClickH5Data showH5Type " + showH5Type);
        Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler getClickH5Data requestCode " + requestCode);
        if(mWeChatBean != null) {

            if (mWeChatBean.getWeChatApplet() != null) {
                //小程序
                IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.wxAppId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = mWeChatBean.getWeChatApplet().getRawID(); // 小程序原始id
                if (!TextUtil.isEmpty(mWeChatBean.getWeChatApplet().getDeeplink())) {

                    req.path = mWeChatBean.getWeChatApplet().getDeeplink();
                }
                Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler getClickH5Data   req.path  " + req.path);
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);

            } else {

                // A web URL containing "CleanTTGameActivity" takes priority over linkType and
                // opens TTGameActivity directly.
                if(!TextUtil.isEmpty(iconList.get(getCurrentBusinessNum()).getWebUrl()) &&
                        iconList.get(getCurrentBusinessNum()).getWebUrl().contains("CleanTTGameActivity")) {
                    UmengAgent.onEvent(context, "clean_game_smallad_click");
                    Intent inet2 = new Intent(context, TTGameActivity.class);
                    context.startActivity(inet2);
                }else if(showH5Type == 1 ){

                    // Unlike the type 4 path, this start is not wrapped in a try, so a URL that no
                    // app can open throws to the caller.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(iconList.get(getCurrentBusinessNum()).getWebUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                }else{

                    // Share settings, class code and id are passed to the in-app browser through
                    // the "clean_data" extra, and the page URL through "webView".
                    CleanBrowserActivity.BrowserDataInfo dataInfo = new CleanBrowserActivity.BrowserDataInfo();
                    dataInfo.setShowShareIcon(mWeChatBean.getIsShare());  //是否分享
                    dataInfo.setShareTitle(mWeChatBean.getShareTitle());  //分享的标题
                    dataInfo.setShareImageUrl(mWeChatBean.getShareImage());  //分享的图片
                    dataInfo.setShareDesc(mWeChatBean.getShareDesc());   //分享描述
                    dataInfo.setShareTip(mWeChatBean.getShareTip());   //分享描述2

                    dataInfo.setClassCode(mWeChatBean.getClassCode());   //新闻分类

                    dataInfo.setInfoId(mWeChatBean.getId());

                    Intent intent = new Intent(context, CleanBrowserActivity.class);
                    intent.putExtra("webView", iconList.get(getCurrentBusinessNum()).getWebUrl());
                    intent.putExtra("clean_data", dataInfo);
                    intent.putExtra("clean_browser_title", iconList.get(getCurrentBusinessNum()).getIconName());
                    // The login extra is added only when IsNeedLogin is exactly 1.
                    if((IsNeedLogin) == 1) {
                        intent.putExtra("clean_browser_need_wx_login", true);//需要微信登录
                    }
                    context.startActivity(intent);
                }
            }
        }

        Logger.i(Logger.TAG, "adctl", "CleanBusinessAdControler getClickH5Data isClickFresh " + isClickFresh());
        // The refresh is delayed by 800 milliseconds, so the target screen is started before the
        // list is pruned and rotated.
        if(isClickFresh()){

            //post一个runnable，在800毫秒后执行
            try {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        dealBusinessAdShowStatus(true, requestCode);
                    }
                }, 800);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * When clickFresh is set, this runs dealBusinessAdShowStatus at once rather than after a
     * delay; the pageKey passed in is not read there.
     */
    private void startSelfDownload(ADFloatInfo.IconListBean iconListBean){

        SelfPushView pushView = new SelfPushView();
        pushView.startDownload(iconListBean.getDownUrl(), iconListBean.getApkName(), iconListBean.getPackName(), iconListBean.getIcon(), iconListBean.getVerName(), iconListBean.getVerCode(), iconListBean.getClassCode(), iconListBean.getPageKey());

        String requestCode = iconListBean.getPageKey();
        if(isClickFresh()){

            dealBusinessAdShowStatus(true, requestCode);
        }
    }

    public String getCurrentTips() {

        // Returns "" when there are no entries.
        return iconList != null  && iconList.size() > 0 ? iconList.get(getCurrentBusinessNum()).getTips() : "";
    }

    public ADFloatInfo.IconListBean getCurrentBuinessInfo(){

        // Returns null when there are no entries; parentFragment receives this null when the list
        // has been emptied.
        return iconList.size()> 0 ? iconList.get(getCurrentBusinessNum()) : null;
    }

    public int getCurrentBuinessInfoDownType() {

        // Returns linkType, or 0 when the list is empty.
        return iconList.size()> 0 && getCurrentBusinessNum() < iconList.size() ? iconList.get(getCurrentBusinessNum()).getLinkType() : 0;
    }

    /**
     * Reports the current entry with code 7 and its id as a string, and does nothing when the list
     * is empty.
     */
    private void sendExposureStatistics(String requestCode){

        if(iconList.size() > 0 && getCurrentBusinessNum() < iconList.size()){

            HttpClientController.sendStatistics(requestCode, iconList.get(getCurrentBusinessNum()).getIconName(), iconList.get(getCurrentBusinessNum()).getPageKey(),iconList.get(getCurrentBusinessNum()).getClassCode(),7,iconList.get(getCurrentBusinessNum()).getId()+"",0);
        }
    }

    /**
     * The same report as the exposure one but with code 5; called once per handled click, before
     * the click is dispatched.
     */
    private void sendClickStatistics(String requestCode){

        if(iconList.size() > 0 && getCurrentBusinessNum() < iconList.size()){

            HttpClientController.sendStatistics(requestCode, iconList.get(getCurrentBusinessNum()).getIconName(), iconList.get(getCurrentBusinessNum()).getPageKey(),iconList.get(getCurrentBusinessNum()).getClassCode(),5,iconList.get(getCurrentBusinessNum()).getId()+"",0);
        }
    }

    public void setParentFragment(CleanMainFragmentScrollView parentFragment)
    {
        // Needed before dealBusinessAdShowStatus can update the screen.
        this.parentFragment = parentFragment;
    }
}

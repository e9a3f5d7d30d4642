/*
 * Fetches the ad icons for one slot from the server, drops entries whose app is already installed,
 * and rotates through the rest in a shared ImageView and TextView. requesBusinessAd fills
 * businessIconList and resets the index. dealBusinessAdShowStatus later redraws the current item
 * or, when the server's reload flags allow, advances to the next one. ClickAdDealData records a
 * click and acts on the current item by its icon type: it opens a link, launches a WeChat mini
 * program or downloads an app. After some click paths the views are kept in fields so
 * RefreshHandler can rotate the slot 800 ms later.
 */
package com.eldatix.clean.controler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.ttgame.TTGameActivity;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.SelfPushView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdController {

    /**
     * Public static slot codes; nothing in this class reads them.
     */
    public static String mainPageActive = "cleanmainpageactive";
    public static String mainPage = "cleanmainpage";
    public static String videoMain = "cleanvideomain";
    public static String appMain = "cleanappmain";
    public static String speedFinish = "cleanspeedfinish";
    public static String noticeFinish = "cleannoticefinish";
    public static String wechatFinish = "cleanwechatfinish";
    public static String picCacheFinish = "cleanpiccachefinish";
    public static String qqFinish = "cleanqqfinish";
    public static String cleanFinish = "cleancleanfinish";
    public static String my = "cleanmy";
    public static String videoClips = "cleanvideoclips";
    public static String onlineVideo = "cleanonlinevideo";

    /**
     * Ad items for the current slot. Each successful request replaces the whole list, and items
     * are pruned in place when their app turns out to be installed.
     */
    List<ADFloatInfo.IconListBean> businessIconList = new ArrayList<>();
    /**
     * Position of the current item. It may run past the end after an advance;
     * getCurrentBusinessNum wraps it to 0 when it is read.
     */
    private int currentBusinessNum = 0;

    /**
     * Set from the response's clickReload == 1; allows a rotation after a click is handled.
     */
    private boolean clickFresh = false;
    /**
     * Set from the response's initReload == 1; allows a rotation when the slot is redisplayed
     * without a click.
     */
    private boolean showFresh = false;

    /**
     * Last views, request code and listener passed to a click path, read by RefreshHandler when it
     * rotates the slot.
     */
    private ImageView adImageView;
    private TextView tipsView;
    private String requestCode;
    ImageHelper.onResLoadListner resLoadListener;
    private DialogWithTitle dialog;
    /**
     * Created with the controller, so the no-argument Handler constructor binds it to the looper
     * of the thread that builds this object, and the deferred redraw runs on that thread.
     */
    RefreshHandler refreshHandler = new RefreshHandler();

    /**
     * Wraps lazily: with 3 items and the field at 3, this resets it to 0 and returns 0. On an
     * empty list it returns 0, so callers check the size before calling get.
     */
    public int getCurrentBusinessNum() {
        if (currentBusinessNum >= businessIconList.size())
            currentBusinessNum = 0;
        return currentBusinessNum;
    }

    public void setCurrentBusinessNum(int currentBusinessNum) {
        this.currentBusinessNum = currentBusinessNum;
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
     * Requests the slot's ads and replaces the list. On a non-null response the flags and list are
     * reset; a non-empty filtered list reports its first item's icon URL and logs a show. A
     * filtered list that comes back empty triggers no callback at all. Only a null response calls
     * showRequestEmpty, and an error calls showRequestFail.
     */
    public void requesBusinessAd(String requestCode, final RequestCallback requestCallback, final ImageHelper.onResLoadListner imageLoadListener) {
        HttpClientController.requesIdentifytAd(requestCode, new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T t) {
                ADFloatInfo aDFloatInfo = (ADFloatInfo) t;
                if (aDFloatInfo != null) {
                    setClickFresh(aDFloatInfo.getClickReload() == 1);
                    setShowFresh(aDFloatInfo.getInitReload() == 1);
                    // The old list is cleared before the filtered response list replaces it, so
                    // anything still holding the previous list sees it empty.
                    businessIconList.clear();
                    setCurrentBusinessNum(0);
                    businessIconList = filterIconList(aDFloatInfo);
                    if (businessIconList != null && businessIconList.size() > 0) {
                        Logger.i(Logger.TAG, "acan", "----requesBusinessAd--have data----requestCode--" + requestCode + " mBusinessIconList " + businessIconList.size());
                        if (requestCallback != null) {
                            // The index was just reset, so this is the first surviving item's URL,
                            // cut at any comma.
                            requestCallback.showRequestSuccess(requestCode, getCurrentIconUrl());
                        }
                        ShowAdEvent(businessIconList.get(getCurrentBusinessNum()).getPageKey());
                    }
                } else {
                    Logger.i(Logger.TAG, "acan", "--CleanBusinessAdControler--requesBusinessAd--have no data----requestCode--" + requestCode);
                    if (requestCallback != null)
                        requestCallback.showRequestEmpty(requestCode);
                }
            }

            @Override
            public void onError(Throwable error, boolean isNetWorkError) {
                Logger.i(Logger.TAG, "acan", "--CleanBusinessAdControler--requesBusinessAd--onError----requestCode--" + requestCode);
                if (requestCallback != null)
                    requestCallback.showRequestFail(requestCode);
            }
        });
    }

    /**
     * Walks the response's own list and returns it mutated in place, or a new empty list when the
     * response has none. Each item takes only the first branch that matches, so an item with an
     * installed pack name is removed before its mini-program data is examined.
     */
    private List<ADFloatInfo.IconListBean> filterIconList(ADFloatInfo aDFloatInfo) {
        List<ADFloatInfo.IconListBean> returnList;
        if (aDFloatInfo.getIconList() == null || aDFloatInfo.getIconList().size() == 0) {
            returnList = new ArrayList<>();
        } else {
            List<ADFloatInfo.IconListBean> deleteList = new ArrayList<>();
            for (ADFloatInfo.IconListBean iconBean : aDFloatInfo.getIconList()) {
                if (!TextUtil.isEmpty(iconBean.getPackName()) && AppUtil.hasInstalled(iconBean.getPackName())) {
                    deleteList.add(iconBean);
                } else if (iconBean.getWeChatApplet() != null && !AppUtil.hasInstalled(CleanAppApplication.getInstance(), "com.tencent.mm")) {
                    iconBean.setWeChatApplet(null);
                } else if (iconBean.getWeChatApplet() != null && AppUtil.hasInstalled(CleanAppApplication.getInstance(), "com.tencent.mm")) {
                    // Uses the applet image only when it is a single URL: "a.png" replaces the
                    // icon, while "a.png,b.png" leaves it unchanged. With no images, the applet
                    // icon is used.
                    if (iconBean.getWeChatApplet().getIcon() != null && !TextUtil.isEmpty(iconBean.getWeChatApplet().getImages()) && !iconBean.getWeChatApplet().getImages().contains(","))
                        iconBean.setIcon(iconBean.getWeChatApplet().getImages());
                    else if (iconBean.getWeChatApplet().getIcon() != null && TextUtil.isEmpty(iconBean.getWeChatApplet().getImages()))
                        iconBean.setIcon(iconBean.getWeChatApplet().getIcon());

                    // Tips come from the applet title, or from its name when the title is empty;
                    // both branches need a non-null name.
                    if (iconBean.getWeChatApplet().getName() != null && !TextUtil.isEmpty(iconBean.getWeChatApplet().getTitle()))
                        iconBean.setTips(iconBean.getWeChatApplet().getTitle());
                    else if (iconBean.getWeChatApplet().getName() != null && TextUtil.isEmpty(iconBean.getWeChatApplet().getTitle()))
                        iconBean.setTips(iconBean.getWeChatApplet().getName());

                } else if (iconBean.getIconType() == 4 && !AppUtil.hasInstalled(iconBean.getWakePackname())) {
                    // Type 4 items are kept only when their wake package is installed.
                    deleteList.add(iconBean);
                }
            }
            // Removal happens after the loop, because removing during the for-each loop could
            // throw ConcurrentModificationException.
            if (deleteList.size() > 0)
                aDFloatInfo.getIconList().removeAll(deleteList);
            returnList = aDFloatInfo.getIconList();
        }
        return returnList;
    }

    /**
     * Returns the current icon's text before the first comma, so "x.png,y.png" gives "x.png".
     * Gives an empty string when the list is empty or the icon has no text.
     */
    private String getCurrentIconUrl() {
        String url = "";
        if (businessIconList.size() > getCurrentBusinessNum()) {
            url = businessIconList.get(getCurrentBusinessNum()).getIcon();
        }
        if (!TextUtil.isEmpty(url) && url.contains(","))
            url = url.substring(0, url.indexOf(","));
        return url;
    }

    /**
     * Does nothing unless both views are non-null. When showing, the tips view is hidden if the
     * current item has no tips.
     */
    public void setViewStatues(boolean show, ImageView iconIv, TextView tipstv) {
        Logger.i(Logger.TAG, "acan", "--CleanBusinessAdControler--setViewStatues--" + show);
        if (show) {
            if (tipstv != null && iconIv != null) {
                iconIv.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(getCurrentTips())) {
                    tipstv.setVisibility(View.VISIBLE);
                    tipstv.setText(getCurrentTips());
                } else {
                    tipstv.setVisibility(View.GONE);
                }
            }
        } else {
            if (tipstv != null && iconIv != null) {
                iconIv.setVisibility(View.GONE);
                tipstv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the slot with the current item, or rotates it first. A redisplay rotates when
     * showFresh is set, and a click rotates when clickFresh is set. Rotation prunes items whose
     * app is now installed, then advances one place. Example: for list [A,B,C] at index 1 with B
     * now installed, the list becomes [A,C], the field is set to 2 and the next read wraps it to
     * 0, showing A. Nothing happens on an empty list.
     */
    public void dealBusinessAdShowStatus(boolean isClick, String requestCode, ImageView imageView, TextView tipstv, ImageHelper.onResLoadListner imageLoadListener) {
        if (businessIconList != null && businessIconList.size() > 0) {
            Logger.i(Logger.TAG, "acan", "dealBusinessAdShowStatus  isClick : " + isClick + " isClickFresh : " + isClickFresh() + " isShowFresh : " + isShowFresh());
            if ((!isClick && isShowFresh()) || (isClick && isClickFresh())) {
                List<ADFloatInfo.IconListBean> deleteList = new ArrayList<>();
                for (ADFloatInfo.IconListBean iconListBean : businessIconList) {
                    if (!TextUtil.isEmpty(iconListBean.getPackName()) && AppUtil.hasInstalled(iconListBean.getPackName())) {
                        deleteList.add(iconListBean);
                    }
                }
                if (deleteList.size() > 0)
                    businessIconList.removeAll(deleteList);
                // imageView must be non-null here; only the tips view is null-checked.
                if (businessIconList.size() == 0) {
                    imageView.setVisibility(View.GONE);
                    if (tipstv != null)
                        tipstv.setVisibility(View.GONE);
                }
                // Incremented even when the list has just emptied; the wrap on read resets it.
                setCurrentBusinessNum(getCurrentBusinessNum() + 1);
                if (businessIconList.size() > 0) {
                    Logger.i(Logger.TAG, "acan", "----dealBusinessAdShowStatus--currentBusinessNum------" + getCurrentBusinessNum());
                    ImageHelper.displayImageWithNoCacheNoPlaceHolder(imageView, getCurrentIconUrl(),
                            CleanAppApplication.getInstance(), imageLoadListener, requestCode);
                }

            } else {
                // No rotation is allowed, so the same item is reloaded into the view.
                ImageHelper.displayImageWithNoCacheNoPlaceHolder(imageView, getCurrentIconUrl(),
                        CleanAppApplication.getInstance(), imageLoadListener, requestCode);
            }
            // Logs a show for whichever item is current after the redraw.
            if (businessIconList.size() > 0)
                ShowAdEvent(businessIconList.get(getCurrentBusinessNum()).getPageKey());
        }
    }


    /**
     * Acts on a click on the slot. Without a network only a toast appears. Otherwise, given a
     * context and a non-empty list, it logs a click for the current item and branches on its icon
     * type. Types other than 1, 3 and 4 log the click and do nothing else.
     */
    public void ClickAdDealData(Context context, String requestCode, ImageView imageView, TextView tipstv, ImageHelper.onResLoadListner imageLoadListener) {
        if (!NetworkUtil.isNetworkerConnect()) {
            Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getResources().getString(R.string.fresh_no_net), Toast.LENGTH_SHORT).show();
        } else {
            Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler ClickAdDealData mBusinessIconList " + businessIconList);
            if (context != null && businessIconList.size() > 0) {
                // All three values and the bean come from the same current index, read before any
                // action can change it.
                int downType = businessIconList.get(getCurrentBusinessNum()).getIconType();
                int showH5Type = businessIconList.get(getCurrentBusinessNum()).getLinkType();
                int WxLogin = businessIconList.get(getCurrentBusinessNum()).getIsNeedLogin();
                ADFloatInfo.IconListBean mWeChatBean = businessIconList.get(getCurrentBusinessNum());
                ClickAdEvent(requestCode);
                switch (downType) {
                    // Type 1: openAdTarget chooses among the mini program, the game screen, the
                    // external browser and the in-app browser.
                    case 1:
                        Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler ClickAdDealData IsNeedLogin " + WxLogin);
                        openAdTarget(showH5Type, context, requestCode, imageView, tipstv, mWeChatBean, WxLogin, imageLoadListener);
                        break;
                    case 3:
                        // Type 3: an item with mini-program data launches the mini program instead
                        // of downloading.
                        if (mWeChatBean != null && mWeChatBean.getWeChatApplet() != null) {
                            // The mini program's raw ID is the target; the deeplink is sent as the
                            // path only when it is non-empty.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.wxAppId);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = mWeChatBean.getWeChatApplet().getRawID();
                            if (!TextUtil.isEmpty(mWeChatBean.getWeChatApplet().getDeeplink())) {
                                req.path = mWeChatBean.getWeChatApplet().getDeeplink();
                            }
                            Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler ClickAdDealData req.path " + req.path);
                            req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        } else if (NetworkUtil.isWifi()) {
                            sureToDownLoad(businessIconList.get(getCurrentBusinessNum()), imageView, requestCode, tipstv, imageLoadListener);
                        } else {
                            // The dialog is built once and reused; its title and content are
                            // refreshed each time it is shown.
                            if (dialog == null)
                                dialog = new DialogWithTitle(context, new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        sureToDownLoad(businessIconList.get(getCurrentBusinessNum()), imageView, requestCode, tipstv, imageLoadListener);
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.dismiss();//取消
                                    }
                                });
                            dialog.setDialogTitle(context.getString(R.string.clean_download_prompt));
                            dialog.setDialogContent(String.format(context.getString(R.string.clean_download_content), businessIconList.get(getCurrentBusinessNum()).getApkName()));
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                    // Type 4: opens the item's web URL in an external app. A failure to start it,
                    // such as no activity handling the URL, is swallowed, and the refresh below
                    // still runs.
                    case 4:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(businessIconList.get(getCurrentBusinessNum()).getWebUrl()));
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                        // RefreshHandler redraws with the views saved here.
                        adImageView = imageView;
                        tipsView = tipstv;
                        resLoadListener = imageLoadListener;
                        this.requestCode = requestCode;
                        // Rotation waits 800 ms after the target has been launched, through
                        // RefreshHandler message 1.
                        if (isClickFresh()) {
                            try {
                                refreshHandler.sendEmptyMessageDelayed(1, 800);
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
     * Launches the target of a type 1 item. An item with mini-program data opens the mini program.
     * Otherwise a web URL containing "CleanTTGameActivity" opens TTGameActivity, link type 1 opens
     * an external browser, and any other link type opens CleanBrowserActivity with the item's
     * share data. A null bean launches nothing, but a refresh is still scheduled when clickFresh
     * is set.
     */
    private void openAdTarget(int showH5Type, Context context, String requestCode, ImageView imageView, TextView tipstv, ADFloatInfo.IconListBean mWeChatBean, int WxLogin, ImageHelper.onResLoadListner imageLoadListener) {
        Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler getClickH5Data mWeChatBean " + mWeChatBean);
        Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler getClickH5Data showH5Type " + showH5Type);
        Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler getClickH5Data requestCode " + requestCode);
        if (mWeChatBean != null) {
            if (mWeChatBean.getWeChatApplet() != null) {
                IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.wxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = mWeChatBean.getWeChatApplet().getRawID();
                if (!TextUtil.isEmpty(mWeChatBean.getWeChatApplet().getDeeplink())) {
                    req.path = mWeChatBean.getWeChatApplet().getDeeplink();
                }
                Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler getClickH5Data   req.path  " + req.path);
                req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                adImageView = imageView;
                tipsView = tipstv;
                resLoadListener = imageLoadListener;
                this.requestCode = requestCode;
            } else {
                if (!TextUtil.isEmpty(businessIconList.get(getCurrentBusinessNum()).getWebUrl()) && businessIconList.get(getCurrentBusinessNum()).getWebUrl().contains("CleanTTGameActivity")) {
                    UmengAgent.onEvent(context, "clean_game_smallad_click");
                    Intent intent = new Intent(context, TTGameActivity.class);
                    context.startActivity(intent);
                } else {
                    if (showH5Type == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(businessIconList.get(getCurrentBusinessNum()).getWebUrl()));
                        context.startActivity(intent);
                    } else {
                        // Share fields and IDs travel to the in-app browser as the "clean_data"
                        // extra; the URL and title go as separate extras.
                        CleanBrowserActivity.BrowserDataInfo browserData = new CleanBrowserActivity.BrowserDataInfo();
                        browserData.setShowShareIcon(mWeChatBean.getIsShare());
                        browserData.setShareTitle(mWeChatBean.getShareTitle());
                        browserData.setShareImageUrl(mWeChatBean.getShareImage());
                        browserData.setShareDesc(mWeChatBean.getShareDesc());
                        browserData.setShareTip(mWeChatBean.getShareTip());
                        browserData.setClassCode(mWeChatBean.getClassCode());
                        browserData.setInfoId(mWeChatBean.getId());

                        Intent intent = new Intent(context, CleanBrowserActivity.class);
                        intent.putExtra("webView", businessIconList.get(getCurrentBusinessNum()).getWebUrl());
                        intent.putExtra("clean_data", browserData);
                        intent.putExtra("clean_browser_title", businessIconList.get(getCurrentBusinessNum()).getIconName());
                        // The login flag extra is added only when isNeedLogin is 1; otherwise it
                        // is absent.
                        if (WxLogin == 1)
                            intent.putExtra("clean_browser_need_wx_login", true);

                        context.startActivity(intent);
                    }
                }
                // Saved so RefreshHandler can redraw this slot 800 ms later. They are also saved on
                // the mini-program path.
                adImageView = imageView;
                tipsView = tipstv;
                resLoadListener = imageLoadListener;
                this.requestCode = requestCode;
            }
        }
        Logger.i(Logger.TAG, "acan", "CleanBusinessAdControler getClickH5Data isClickFresh " + isClickFresh());
        // Same 800 ms deferred rotation as on the type 4 path in ClickAdDealData.
        if (isClickFresh()) {
            try {
                refreshHandler.sendEmptyMessageDelayed(1, 800);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }



    /**
     * Starts the app download for the item, then rotates at once, with no delay, when clickFresh
     * is set. The item's page key is passed on as the request code for the image load, not the
     * code the click arrived with.
     */
    public void sureToDownLoad(ADFloatInfo.IconListBean iconBean, ImageView imageView, String requestCode, TextView tipstv, ImageHelper.onResLoadListner imageLoadListener) {
        SelfPushView selfPushView = new SelfPushView();
        selfPushView.startDownload(iconBean.getDownUrl(), iconBean.getApkName(), iconBean.getPackName(),
                iconBean.getIcon(), iconBean.getVerName(), iconBean.getVerCode(), iconBean.getClassCode(), iconBean.getPageKey());
        String pageKey = iconBean.getPageKey();
        if (isClickFresh()) {
            dealBusinessAdShowStatus(true, pageKey, imageView, tipstv, imageLoadListener);
        }
    }

    /**
     * Returns an empty string when there are no items; otherwise the current item's tips as
     * stored.
     */
    public String getCurrentTips() {
        String tips = "";
        if (businessIconList != null && businessIconList.size() > 0)
            tips = businessIconList.get(getCurrentBusinessNum()).getTips();
        return tips;
    }

    /**
     * Returns null when there are no items.
     */
    public ADFloatInfo.IconListBean getCurrentBuinessInfo() {
        ADFloatInfo.IconListBean iconListBean = null;
        if (businessIconList.size() > 0) {
            iconListBean = businessIconList.get(getCurrentBusinessNum());
        }
        return iconListBean;
    }

    /**
     * Returns the current item's link type, the value openAdTarget uses to choose the external
     * browser (1) over the in-app one. Returns 0 when there are no items.
     */
    public int getCurrentBuinessInfoDownType() {
        int type = 0;
        if (businessIconList.size() > 0 && getCurrentBusinessNum() < businessIconList.size())
            type = businessIconList.get(getCurrentBusinessNum()).getLinkType();
        return type;
    }

    /**
     * Reports a show of the current item under the given action code; callers in this class pass
     * the item's page key. It differs from ClickAdEvent only in sending 7 instead of 5.
     */
    public void ShowAdEvent(String actionCode) {
        if (businessIconList.size() > 0 && getCurrentBusinessNum() < businessIconList.size()) {
            HttpClientController.sendStatistics(actionCode,
                    businessIconList.get(getCurrentBusinessNum()).getIconName(),
                    businessIconList.get(getCurrentBusinessNum()).getPageKey(),
                    businessIconList.get(getCurrentBusinessNum()).getClassCode(), 7,
                    businessIconList.get(getCurrentBusinessNum()).getId() + "", 0);
        }
    }

    /**
     * Reports a click of the current item under the slot's request code; does nothing on an empty
     * list.
     */
    public void ClickAdEvent(String actionCode) {
        if (businessIconList.size() > 0 && getCurrentBusinessNum() < businessIconList.size())
            HttpClientController.sendStatistics(actionCode,
                    businessIconList.get(getCurrentBusinessNum()).getIconName(),
                    businessIconList.get(getCurrentBusinessNum()).getPageKey(),
                    businessIconList.get(getCurrentBusinessNum()).getClassCode(), 5,
                    businessIconList.get(getCurrentBusinessNum()).getId() + "", 0);
    }


    /**
     * Results of requesBusinessAd. Success receives the first item's icon URL; a response that
     * filters down to no items calls none of these.
     */
    public interface RequestCallback {
        void showRequestEmpty(String requestCode);

        void showRequestFail(String requestCode);

        void showRequestSuccess(String requestCode, String url);
    }

    /**
     * An inner class, so it can read the saved fields. Message 1 runs dealBusinessAdShowStatus as
     * a click, using the views, request code and listener saved by the last click path.
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dealBusinessAdShowStatus(true, requestCode, adImageView, tipsView, resLoadListener);
                    break;
            }
        }
    }

}

/*
 * Serves as the app's single static gateway to its servers. Lazily cached device and app
 * parameters feed request builders, which then drive fire-and-forget reports, list loaders, remote
 * switch fetches, file downloads and a WeChat login chain. Identifier getters fill static fields
 * on first use, and most also persist to PrefsCleanUtil so later processes reuse the stored value.
 * Requests are sent in one of three ways: Retrofit calls from ApiClient, xUtils RequestParams
 * posts, or gzipped JSON through sendPost, usually inside a ThreadTaskUtil task. Results reach
 * callers only through the listener interfaces, or land in preferences and files that other code
 * reads later.
 */
package com.eldatix.clean.http;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldeno.next.config.UmengRequestFlags;
import com.seldeno.next.bean.FirstLinkTimeBean;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.MD5Util;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.util.BaseHttpParamUtils;
import com.seldeno.next.util.IPhoneSubInfoUtil;
import com.seldeno.next.util.TimeUtil2;
import com.seldeno.next.util.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mc.clean.R;
import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.network.OkHttpHelper;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.AdShowPlaceInfo;
import com.eldatix.clean.entity.AppUpdateData;
import com.eldatix.clean.entity.BackFileScanInfo;
import com.eldatix.clean.entity.BanerInfo;
import com.eldatix.clean.entity.BoutiqueCommandData;
import com.eldatix.clean.entity.CleanAdInfo;
import com.eldatix.clean.entity.CleanDetailInfo;
import com.eldatix.clean.entity.CleanDownLoadHotAppInfo;
import com.eldatix.clean.entity.CleanFilePathDbInfo;
import com.eldatix.clean.entity.CleanGdtGameInfo;
import com.eldatix.clean.entity.CleanGetUserId;
import com.eldatix.clean.entity.CleanMainBottomInfo;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.entity.CleanNewMineUrlListInfo;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.CleanSkinInfo;
import com.eldatix.clean.entity.CleanSplashAdInfo;
import com.eldatix.clean.entity.CommonSwitchInfo;
import com.eldatix.clean.entity.HotKeyDatas;
import com.eldatix.clean.entity.NotifyPushMsgData;
import com.eldatix.clean.entity.RecommondInfo;
import com.eldatix.clean.entity.ReportInfo;
import com.eldatix.clean.entity.SelfUrlReportInfo;
import com.eldatix.clean.entity.ShowOrClickReportInfo;
import com.eldatix.clean.entity.UmengNewsInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.entity.WifiFirstUrlInfo;
import com.eldatix.clean.entity.WxTokenInfo;
import com.eldatix.clean.entity.WxUserInfo;
import com.eldatix.clean.model.ApkListData;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanEncodeUtils;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.GjsonUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PreferentConstants;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SimpleCryp;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.silence.queen.encode.EncodeUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

import solid.ren.skinlibrary.b.c;

/**
 * 网络请求帮助类
 *
 */
public class HttpClientController {
    /**
     * Process-wide cache of request parameters shared by every builder below. Each field is filled
     * by its getter on first use and is never cleared in this class, so a non-empty value is
     * reused for the rest of the process. Many getters also persist their value under a
     * clean_http_common_param_ preference key. A fresh process then reads that value back instead
     * of querying the device again, which means a stored value outlives changes in the device
     * state it came from.
     */
    private static String coid;
    private static String ncoid;
    private static String channel_id;
    private static String version_release;
    private static String model;
    private static String androidId;
    private static String macAddress;
    private static String androidDeviceProduct;
    /**
     * Holds only "1" or "0", chosen by getInstallpath from AppUtil.isSystemAppliation, and
     * persisted after the first decision.
     */
    private static String installpath;
    /**
     * Screen width and height are kept as decimal text built with string concatenation, so
     * builders join them as text rather than numbers.
     */
    private static String ScreenW;
    private static String ScreenH;
    private static String density;
    private static String versionRelease;
    private static String imei;
    private static String imsi;
    private static String iccid;
    private static String ua;
    /**
     * Either "1" or "0". Unlike the other cached fields, getWifi refreshes it once it is older
     * than six seconds.
     */
    private static String wifi;
    private static String gsmCellid;
    private static String lac;
    private static String clientIp;
    /**
     * Epoch milliseconds of the last wifi refresh. It starts at 0 and is set only in getWifi's
     * refresh branch, never by its very first read.
     */
    private static long lastGetWifiTime;
    private static String FirstLinkTime;

    /**
     * Resolves coid in three tiers: the static field, then the stored preference, then
     * AppUtil.getSettingId("APP_COID"), whose result is written back to preferences. While all
     * three tiers yield nothing, every call repeats the full lookup, because the emptiness test
     * runs again each time. The static field matters beyond this getter: reportCPMAdData and
     * reportFinishPageData read it directly when signing.
     */
    public static String getCoid() {
        if (TextUtils.isEmpty(coid)) {
            // The preference is read before AppUtil is asked, so a value stored by an earlier
            // process wins over whatever the settings lookup would return now.
            coid = PrefsCleanUtil.getInstance().getString("clean_http_common_param_coid");
            if (TextUtils.isEmpty(coid)){
                coid = AppUtil.getSettingId("APP_COID");
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_coid", coid);
            }
        }
        return coid;
    }

    /**
     * Same three-tier lookup as getCoid, using the APP_NCOID setting and its own preference key.
     * The static field it fills is also read directly by the signing code.
     */
    public static String getNcoid() {
        if (TextUtils.isEmpty(ncoid)) {
            ncoid = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ncoid");
            if (TextUtils.isEmpty(ncoid)) {
                ncoid = AppUtil.getSettingId("APP_NCOID");
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_ncoid", ncoid);
            }
        }
        return ncoid;
    }

    /**
     * The channel comes from AppUtil settings and is not persisted, so each new process asks
     * AppUtil again. Within one process, the first non-empty result is kept.
     */
    public static String getChannelId() {
        if (TextUtils.isEmpty(channel_id)){
            channel_id = AppUtil.getSettingId("APP_CHANNEL");
        }
        return channel_id;
    }

    /**
     * OS version text from AppUtil, cached in memory only. The builders send it as sdk_ver, and
     * the ad builders also send it as osversion.
     */
    public static String getVersion_Release() {
        if (TextUtils.isEmpty(version_release)){
            version_release = AppUtil.getAndroidOSVersion();
        }
        return version_release;
    }


    /**
     * One cached model string feeds the model, deviceModel and mode fields, so those three always
     * carry the same value in every request.
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = AppUtil.getPhoneModel();
        }
        return model;
    }

    /**
     * Persisted after the first successful AppUtil lookup, so later processes send the stored id
     * without asking the system again.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = PrefsCleanUtil.getInstance().getString("clean_http_common_param_androidId");
            if (TextUtils.isEmpty(androidId)) {
                androidId = AppUtil.getAndroidId();
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_androidId", androidId);
            }
        }
        return androidId;
    }

    /**
     * Persisted like the Android id. Once a MAC address is stored it is sent unchanged, even if
     * AppUtil would now report a different one.
     */
    public static String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = PrefsCleanUtil.getInstance().getString("clean_http_common_param_macAddress");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = AppUtil.getMacAddress();
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_macAddress", macAddress);
            }
        }
        return macAddress;
    }

    public static String getAndroidDeviceProduct() {
        if (TextUtils.isEmpty(androidDeviceProduct)) {
            androidDeviceProduct = AppUtil.getAndroidDeviceProduct();
        }
        return androidDeviceProduct;
    }

    /**
     * Encodes whether the app is a system application as "1", otherwise "0". The result is
     * persisted, so as long as the preference holds a value, a later change of install location is
     * not reflected.
     */
    public static String getInstallpath() {
        if (TextUtils.isEmpty(installpath)) {
            installpath = PrefsCleanUtil.getInstance().getString("clean_http_common_param_installpath");
            if (TextUtils.isEmpty(installpath)) {
                if (AppUtil.isSystemAppliation()) {
                    installpath = "1";
                } else {
                    installpath = "0";
                }
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_installpath", installpath);
            }
        }
        return installpath;
    }

    /**
     * Screen width from DisplayUtil, converted to text and persisted. A display change after the
     * first store does not update the value.
     */
    public static String getScreenW() {
        if (TextUtils.isEmpty(ScreenW)) {
            ScreenW = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ScreenW");
            if (TextUtils.isEmpty(ScreenW)) {
                ScreenW = DisplayUtil.getScreenWidth(CleanAppApplication.getInstance()) + "";
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_ScreenW", ScreenW);
            }
        }
        return ScreenW;
    }

    /**
     * Height counterpart of getScreenW, stored under its own preference key with the same
     * persist-once behaviour.
     */
    public static String getScreenH() {
        if (TextUtils.isEmpty(ScreenH)) {
            ScreenH = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ScreenH");
            if (TextUtils.isEmpty(ScreenH)) {
                ScreenH = DisplayUtil.getScreenHeight(CleanAppApplication.getInstance()) + "";
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_ScreenH", ScreenH);
            }
        }
        return ScreenH;
    }

    /**
     * The display density float is converted to text, e.g. 2.75 becomes "2.75", and persisted like
     * the screen size.
     */
    public static String getDensity() {
        if (TextUtils.isEmpty(density)) {
            density = PrefsCleanUtil.getInstance().getString("clean_http_common_param_density");
            if (TextUtils.isEmpty(density)) {
                density = CleanAppApplication.getInstance().getResources().getDisplayMetrics().density + "";
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_density", density);
            }
        }
        return density;
    }
    /**
     * Reads Build.VERSION.RELEASE directly, while getVersion_Release asks AppUtil. Both values are
     * sent in the base parameters, as versionRelease and sdk_ver respectively.
     */
    public static String getVersionRelease(){
        if (TextUtils.isEmpty(versionRelease)){
            versionRelease = Build.VERSION.RELEASE;
        }
        return versionRelease;
    }

    /**
     * The cell id is converted to text on the first call and kept for the whole process. A move to
     * another cell is not picked up until the process restarts. getLac below behaves the same way.
     */
    public static String getGsmCellid(){
        if (TextUtils.isEmpty(gsmCellid)){
            gsmCellid = BaseHttpParamUtils.getGSMCellid()+"";
        }
        return gsmCellid;
    }

    public static String getLac(){
        if (TextUtils.isEmpty(lac)){
            lac = BaseHttpParamUtils.getGSMLac()+"";
        }
        return lac;
    }
    /**
     * Queries again whenever the cached value is empty or is the literal text "null", which covers
     * a previous lookup that turned a missing IMEI into text. The helper also saves the value to a
     * shared file. Every call logs the current value, including calls that only hit the cache.
     */
    public static String getImei() {
        if (TextUtils.isEmpty(imei)||"null".equals(imei)) {
            imei = IPhoneSubInfoUtil.getImeiAndSaveSharedFile(CleanAppApplication.getInstance());
        }
        Logger.i(Logger.TAG,"imei","HttpClientController getImei imei "+imei);
        return imei;
    }

    /**
     * Uses the IPhoneSubInfoUtil in com.eldatix.clean.util rather than the imported one from
     * com.seldeno.next.util, which is why the name is fully qualified here.
     */
    public static String getImsi() {
        if (TextUtils.isEmpty(imsi)){
            imsi = com.eldatix.clean.util.IPhoneSubInfoUtil.getAllImsi(CleanAppApplication.getInstance());
        }
        return imsi;
    }
    /**
     * Falls back to the JVM's http.agent system property and persists it. If that property is
     * unset, the field stays null and every later call repeats the lookup.
     */
    public static String getUa() {
        if (TextUtils.isEmpty(ua)){
            ua = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ua");
            if (TextUtils.isEmpty(ua)) {
                ua = System.getProperty("http.agent");
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_ua", ua);
            }
        }
        return ua;
    }

    /**
     * ICCID from AppUtil, persisted once and then reused by the ad parameter builders and
     * getAdInfoNetForCarousel.
     */
    public static String getIccid(){
        if (TextUtils.isEmpty(iccid)) {
            iccid = PrefsCleanUtil.getInstance().getString("clean_http_common_param_iccid");
            if (TextUtils.isEmpty(iccid)) {
                iccid =AppUtil.getIccid();
                PrefsCleanUtil.getInstance().putString("clean_http_common_param_iccid", iccid);
            }
        }
        return iccid;
    }

    /**
     * Returns "1" when AppUtil.getNetworkType reports 1, otherwise "0". The first branch fills the
     * field but leaves lastGetWifiTime at 0, so the next call always refreshes. After that, a
     * refresh happens only once more than 6000 ms have passed. Example: calls at 0 s, 1 s, 4 s and
     * 8 s query the network at 0 s and 1 s, reuse the cached value at 4 s, and query again at 8 s.
     */
    public static String getWifi(){
        if (TextUtils.isEmpty(wifi)){
            wifi = AppUtil.getNetworkType(CleanAppApplication.getInstance())==1?"1":"0";
        }else{
            if ((System.currentTimeMillis() - lastGetWifiTime) > 6000) {
                wifi = AppUtil.getNetworkType(CleanAppApplication.getInstance())==1?"1":"0";
                lastGetWifiTime = System.currentTimeMillis();
            }
        }
        return wifi;
    }

    /**
     * Cached on the first non-empty result and never refreshed, so a network change later in the
     * process keeps the first address.
     */
    public static String getClientIp(){
        if (TextUtils.isEmpty(clientIp)) {
            clientIp =AppUtil.getIPAddress(CleanAppApplication.getInstance());
        }
        return clientIp;
    }

    /**
     * Appends the shared device and app fields to the caller's RequestParams and returns that same
     * object, so the caller's instance is changed in place. On first use, several getters here
     * reach into telephony, display and preference code, which is why most callers run this inside
     * a ThreadTaskUtil task. For signed requests, this call must come before the signature is
     * taken from params.toString().
     */
    public static RequestParams getRequestBaseParams(RequestParams params) {
        // This FirstLinkTime value comes from ApiClient, not from this class's getFirstLinkTime
        // method.
        params.addBodyParameter("FirstLinkTime",ApiClient.getFirstLinkTime());
        params.addBodyParameter("wifi", getWifi());
        params.addBodyParameter("coid", getCoid());
        params.addBodyParameter("ncoid", getNcoid());
        params.addBodyParameter("sdk_ver", getVersion_Release());
        params.addBodyParameter("Channel", getChannelId());
        params.addBodyParameter("model", getModel());
        // deviceModel repeats the model value. Further down, mode does the same, and verName and
        // SystemVer both carry the app version name.
        params.addBodyParameter("deviceModel", getModel());
        params.addBodyParameter("androidId", getAndroidId());
        params.addBodyParameter("macAddress", getMacAddress());
        params.addBodyParameter("verCode", CleanAppApplication.appVersionCode + "");
        params.addBodyParameter("verName", CleanAppApplication.appVersionName + "");
        params.addBodyParameter("SystemVer", CleanAppApplication.appVersionName + "");
        params.addBodyParameter("versionRelease", getVersionRelease());
        // Joined as text, e.g. width "1080" and height "2340" give "1080*2340". This overload
        // names the field resolution in lower case, while the two-argument overload uses
        // Resolution.
        params.addBodyParameter("resolution", getScreenW() + "*" + getScreenH());
        params.addBodyParameter("density", getDensity()+"");
        params.addBodyParameter("loc", getInstallpath());
        params.addBodyParameter("mode", getModel());
        params.addBodyParameter("manufacture", getAndroidDeviceProduct());
        params.addBodyParameter("imei", getImei());
        params.addBodyParameter("imsi", getImsi());
        // Constant token text, sent unchanged by both base builders and by reportGarbage and
        // reportMemoryState.
        params.addBodyParameter("token", "API_TOKEN_PLACEHOLDER");
        // selfPackage is this app's own package name from the application context, not a package
        // supplied by the caller.
        params.addBodyParameter("selfPackage", CleanAppApplication.getInstance().getPackageName());
        params.addBodyParameter("lac", getLac());
        params.addBodyParameter("cellid", getGsmCellid()+"");
        return params;
    }
    /**
     *
     * 广告请求需要追加的公共参数
     */

    public static RequestParams getAdNeedRequestBaseParams(RequestParams params) {
        // Adds ad-specific fields on top of whatever the caller already appended; it does not call
        // getRequestBaseParams itself. Both ac and network receive the same getWifi value. The
        // screen size appears twice: screenheight/screenwidth, and imgHeight/imgWidth with the
        // same values.
        String operator = AppUtil.getNetOperator(CleanAppApplication.getInstance());
        params.addBodyParameter("ac",getWifi());
        params.addBodyParameter("version", CleanAppApplication.appVersionName+"");//大版本号
        params.addBodyParameter("ua", getUa());
        params.addBodyParameter("network", getWifi());
        params.addBodyParameter("operator", operator);
        params.addBodyParameter("screenheight", getScreenH());
        params.addBodyParameter("screenwidth", getScreenW());
        params.addBodyParameter("imgWidth", getScreenW());
        params.addBodyParameter("imgHeight", getScreenH());
        params.addBodyParameter("brand", AppUtil.getPhoneBrand());//手机品牌
        params.addBodyParameter("osversion", getVersion_Release());//手机系统版本号
        params.addBodyParameter("iccid", getIccid());
        return params;
    }

    /**
     * Same field set as the one-argument overload, added in a different order and with the
     * resolution field spelled Resolution. Callers that sign their parameters get a different
     * string from each overload because of that order.
     */
    public static RequestParams getRequestBaseParams(RequestParams params, boolean withWifiParam) {
        Logger.d(Logger.TAG, "http1", "###getServerTime  getRequestBaseParams###" + FirstLinkTime);
        params.addBodyParameter("versionRelease", getVersionRelease());
        params.addBodyParameter("Resolution", getScreenW() + "*" + getScreenH());
        params.addBodyParameter("density", getDensity());
        params.addBodyParameter("loc", getInstallpath());
        params.addBodyParameter("androidId", getAndroidId());
        params.addBodyParameter("macAddress", getMacAddress());
        params.addBodyParameter("mode", getModel());
        params.addBodyParameter("manufacture", getAndroidDeviceProduct());
        params.addBodyParameter("ncoid", getNcoid());
        params.addBodyParameter("verCode", "" + CleanAppApplication.appVersionCode);
        params.addBodyParameter("verName", "" + CleanAppApplication.appVersionName);
        params.addBodyParameter("SystemVer", "" + CleanAppApplication.appVersionName);
        params.addBodyParameter("model", getModel());
        params.addBodyParameter("deviceModel", getModel());
        params.addBodyParameter("sdk_ver", getVersion_Release());
        params.addBodyParameter("imei", getImei());
        params.addBodyParameter("imsi", getImsi());
        params.addBodyParameter("token", "API_TOKEN_PLACEHOLDER");
        params.addBodyParameter("wifi", getWifi());
        params.addBodyParameter("Channel", getChannelId());
        params.addBodyParameter("selfPackage", CleanAppApplication.getInstance().getPackageName());
        params.addBodyParameter("lac", getLac());
        params.addBodyParameter("cellid", getGsmCellid());
        params.addBodyParameter("FirstLinkTime",ApiClient.getFirstLinkTime());

        return params;
    }



    /**
     * 上报CPM广告数据
     */
    public static void reportCPMAdData(final String callbackExtra, final String reportType) {
        // Builds and posts the report inside a ThreadTaskUtil task named after this method, so the
        // caller returns at once. The outcome is only logged.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-reportCPMAdData-519--", new Runnable() {
            @Override
            public void run() {
                // The same timestamp and nonce go both into the body and into getSignature.
                // Generating either value a second time would make the body and the signature
                // disagree.
                String timstamp = CleanEncodeUtils.getTime();
                String nonce = CleanEncodeUtils.getNonce();
                // The client IP is read from the cached getter, so every CPM report in a process
                // carries the first address found.
                String clientIp = getClientIp();
                RequestParams params = new RequestParams("http://api.example/adapi/report");
                params.addBodyParameter("timestamp", timstamp);
                params.addBodyParameter("nonce", nonce);
                params.addBodyParameter("coid", getCoid());
                params.addBodyParameter("ncoid", getNcoid());
                params.addBodyParameter("imei", getImei());
                // inner is always "gj" for these reports, and channel uses the same value as the
                // Channel field of the base builders.
                params.addBodyParameter("inner", "gj");
                params.addBodyParameter("ac", getWifi());//网络类型

                params.addBodyParameter("ua", getUa());//手机设备表示
                params.addBodyParameter("version", CleanAppApplication.appVersionName + "");//大版本号
                params.addBodyParameter("channel", getChannelId());//渠道号
                params.addBodyParameter("clientIp", clientIp);
                params.addBodyParameter("callbackExtra", callbackExtra);
                params.addBodyParameter("reportType", reportType);
                // getSignature reads the static coid, ncoid and imei fields directly, not through
                // their getters. The getCoid(), getNcoid() and getImei() calls above fill those
                // fields first, so moving this line above them could sign with empty or outdated
                // values.
                String signature = CleanEncodeUtils.getSignature(coid, ncoid, imei, nonce, timstamp);
                params.addBodyParameter("signature", signature);

                Logger.d(Logger.TAG, "newsreport", "###reportCPMAdData  params###" + params);
                // Posted without waiting for a result. Success and error are only logged, and
                // cancel and finish are ignored, so no caller ever learns the outcome.
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        Logger.d(Logger.TAG, "http", "reportCPMAdData  onSuccess:");
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.d(Logger.TAG, "http", "reportCPMAdData  onError:" + throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });

    }

    /**
     * 上报信息流数据
     */
    public static void reportFinishPageData(final String callbackExtra, final String reportType) {
        // Same signed report as reportCPMAdData, sent to the info-flow report endpoint and without
        // the clientIp field. The log tags reuse reportCPMAdData's wording.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-reportFinishPageData-570--", new Runnable() {
            @Override
            public void run() {
                String timstamp = CleanEncodeUtils.getTime();
                String nonce = CleanEncodeUtils.getNonce();
                getClientIp();
                RequestParams params = new RequestParams("http://infoflow.stat.example/InfoFlow/Report");
                params.addBodyParameter("timestamp", timstamp);
                params.addBodyParameter("nonce", nonce);
                params.addBodyParameter("coid", getCoid());
                params.addBodyParameter("ncoid", getNcoid());
                params.addBodyParameter("imei", getImei());
                params.addBodyParameter("inner", "gj");
                params.addBodyParameter("ac", getWifi());//网络类型

                params.addBodyParameter("ua", getUa());//手机设备表示
                params.addBodyParameter("version", CleanAppApplication.appVersionName + "");//大版本号
                params.addBodyParameter("channel", getChannelId());//渠道号

                params.addBodyParameter("callbackExtra", callbackExtra);
                params.addBodyParameter("reportType", reportType);
                // As in reportCPMAdData, the getter calls above must run before this line, because
                // the signature reads the static coid, ncoid and imei fields.
                String signature = CleanEncodeUtils.getSignature(coid, ncoid, imei, nonce, timstamp);
                params.addBodyParameter("signature", signature);

                Logger.d(Logger.TAG, "newsreport", "###reportCPMAdData  params###" + params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        Logger.d(Logger.TAG, "http", "reportCPMAdData  onSuccess:");
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.d(Logger.TAG, "http", "reportCPMAdData  onError:" + throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });

    }


    /**
     * Convenience overload that forwards everything and fills classcodeShowType with an empty
     * value.
     */
    public static void sendStatistics(String sourceId, String title, String cn, String sourcefrom, int atp, String classcode, int jumptype) {
        sendStatistics(sourceId, title, cn, sourcefrom, atp, classcode, jumptype, "");
    }

    /**
     * Runs entirely on a ThreadTaskUtil task and enqueues a Retrofit station report. Both its
     * response and its failure are ignored.
     */
    public static void sendStatistics(final String sourceId, final String title, final String cn, final String sourcefrom, final int atp, final String classcode, final int jumptype, final String classcodeShowType) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-sendStatistics-633--", new Runnable() {
            @Override
            public void run() {
                // from is chosen in priority order. One of the two recognised sourcefrom codes
                // wins; otherwise a non-empty classcode is used; otherwise it stays local.
                // Example: sourcefrom empty and classcode "A1" gives from = "A1", and both empty
                // gives "local".
                String from = "local";
                if (!TextUtils.isEmpty(sourcefrom) && "360Code".equals(sourcefrom)) {
                    from = "360Code";
                } else if (!TextUtils.isEmpty(sourcefrom) && sourcefrom.equals("9youCode")) {
                    from = "9youCode";
                } else if (!TextUtils.isEmpty(classcode)) { //统计时如果classcode为空，设置成local
                    from = classcode;
                }

                // When jumptype is 4 or sourcefrom is empty, cnt is the preference stored under
                // key cn; otherwise cnt is sourcefrom itself. Example: jumptype 4 and cn "k", with
                // "abc" stored under "k", gives cnt = "abc".
                String cnt = cn;
                if (jumptype == 4){
                    cnt = PrefsCleanUtil.getInstance().getString(cn);
                } else if(TextUtils.isEmpty(sourcefrom)) {
                    cnt = PrefsCleanUtil.getInstance().getString(cn);
                } else {
                    cnt = sourcefrom;
                }
                // For jumptype 0, the current sourcefrom is stored under key cn after cnt has been
                // read. A report with an empty sourcefrom therefore still sends the previously
                // stored value, and a later jumptype 4 call for the same cn picks up what is
                // stored here.
                if (jumptype == 0){
                    PrefsCleanUtil.getInstance().putString(cn, sourcefrom);
                }
                // Arguments are positional and must follow stationReport's declared order. atp is
                // sent as text, and cn is sent as well as the derived cnt.
                Call<String> statisticsReport = ApiClient.getDefault(3).stationReport(ApiClient.getCacheControl(), sourceId, cnt, "" + atp, title, from, cn, classcode,classcodeShowType);
                statisticsReport.enqueue(new retrofit2.Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }

        });
    }

    /**
     * 数据批量上报
     */
    public static void sendStatisticsList(final List<ShowOrClickReportInfo> apklist) {
        // Builds the batch body on the calling thread: common identifiers plus the caller's list
        // under apklist. The body is serialised with GjsonUtil and handed to sendPost, which
        // compresses, encodes and enqueues it. Any exception during this is swallowed, so a failed
        // batch is dropped without notice.
        HashMap hashMap = new HashMap();
        hashMap.put("wifiMac", getMacAddress());
        hashMap.put("imei", getImei());
        hashMap.put("imsi", getImsi());
        hashMap.put("coid", getCoid());
        hashMap.put("ncoid", getNcoid());
        hashMap.put("channel", getChannelId());
        hashMap.put("verName", CleanAppApplication.appVersionName + "");
        hashMap.put("brand",AppUtil.getPhoneBrand());
        hashMap.put("model", getModel());
        hashMap.put("DeviceModel", getModel());
        hashMap.put("ip", getClientIp());
        hashMap.put("selfPackage", CleanAppApplication.getInstance().getPackageName());

        // The list is placed in the map as-is and serialised together with it, so its elements
        // must be convertible by GjsonUtil.
        hashMap.put("apklist", apklist);
        try {
            sendPost("http://stat.example/Stat/WapStatisticsBatch", GjsonUtil.Object2Json(hashMap));
        } catch (Exception e) {
        }
    }
    /**
     * Enqueues a download report built from a DownloadTaskInfo. The response and any failure are
     * both ignored.
     */
    public static void statisticsRequest(DownloadTaskInfo info, String atp) {
        long fileLength = info.getFileLength();
        // Lengths under 500 are treated as megabytes and shifted left by 20 into bytes. Example:
        // 12 becomes 12 << 20 = 12,582,912, while 800 is sent unchanged. A missing class code is
        // sent as local, and a missing file name falls back to the APK name.
        if (fileLength<500){
            fileLength = fileLength<<20;
        }
        Call<String> request = ApiClient.getDefault(3).downloadReport(ApiClient.getCacheControl(),
                info.getSource(), TextUtils.isEmpty(info.getClassCode()) ? "local" : info.getClassCode(), "" + atp, TextUtils.isEmpty(info.getFileName()) ? info.getApkName() : info.getFileName(), info.getSource()
                        + "", info.getPackageName(), info.getMd5(), info.getId() + "",fileLength+""
        );
        request.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Reports a show or click on a self-hosted link, with type sent as text. An empty source
     * becomes local, and an empty package name becomes the literal text "null".
     */
    public static void reportUrlNameAndUrl(SelfUrlReportInfo info,int type) {
        Call<JsonObject> jsonObjectCall = ApiClient.getDefault(3).clickOrShowReport(ApiClient.getCacheControl(),
                info.getClasscode(), type + "", info.getDownurl(), info.getApkname(), (TextUtils.isEmpty(info.getSource()) ? "local" : (info.getSource())),
                TextUtils.isEmpty(info.getPackname()) ? "null" : info.getPackname());
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Encodes the title as UTF-8 URL text before the call. Any exception, including one thrown by
     * the encoder, is caught and the report is skipped. msgPosition and closed are sent as text.
     */
    public static void pushReportMsg(final String msgId, final int msgPosition, final String title, final int closed, final String openId) {

        ThreadTaskUtil.executeNormalTask("-HttpClientController-pushReportMsg-748--", new Runnable() {
            @Override
            public void run() {
                try {
                    String newTitle = URLEncoder.encode(title, "UTF-8");
                    Call<String> newsPositionId = ApiClient.getDefault(1).reportNewsListClickPosition(ApiClient.getCacheControl(), msgId, msgPosition + "", newTitle, closed + "", openId);
                    newsPositionId.enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 加载详情页数据
     */
    public static void loadDetailData(final String url, final RequestResultListener listener) {
        // Issues a GET to the caller's URL with the base parameters attached. The xUtils converter
        // produces a CleanDetailInfo, and the listener receives that object or the error as
        // delivered. A cancellation reaches the listener through neither method.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-loadDetailData-774--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(url);
                HttpClientController.getRequestBaseParams(params, true);
                Logger.i(Logger.TAG, "http", "###HttpClientController  loadDetailData params###" + params);
                x.http().get(params, new Callback.CommonCallback<CleanDetailInfo>() {

                    @Override
                    public void onSuccess(CleanDetailInfo result) {
                        Logger.i(Logger.TAG, "http", "###-HttpClientController loadDetailData  onSuccess###");
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Logger.i(Logger.TAG, "http", "###-HttpClientController loadDetailData  onError###" + ex.getMessage());
                        listener.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }


    /**
     * 加载推荐数据
     */
    public static void getRecommondApkList(String moudleName, int page, int pageNum, final RequestResultListener listener) {

        // This is the shared Retrofit-to-listener pattern that most loaders below reuse. A
        // non-null body goes to onSuccess. A null body, as Retrofit gives for non-2xx responses,
        // produces onError with a message-less Throwable and isOnCallback false. Transport
        // failures pass their own Throwable through.
        Call<RecommondInfo> call = ApiClient.getDefault(1).getRecommendAppList(ApiClient.getCacheControl(), pageNum + "", page + "", moudleName);
        call.enqueue(new retrofit2.Callback<RecommondInfo>() {
            @Override
            public void onResponse(Call<RecommondInfo> call, Response<RecommondInfo> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<RecommondInfo> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 下载更新版本数据库
     */
    public static void downLoadCleanFileDb(final String downloadUrl, final int dbversion) {
        // Downloads the compressed cleaning database with resume enabled into
        // AppConfig.cleanMasterFilePathGz. In onSuccess it decompresses the file into the app's
        // databases folder and records the new version. The base parameters are attached to the
        // GET.
        RequestParams params = new RequestParams(downloadUrl);
        HttpClientController.getRequestBaseParams(params);
        // Auto-resume lets a repeated call continue a partial file at the same save path instead
        // of starting over.
        params.setAutoResume(true);//断点下载
        // Asks the server for gzip or deflate transfer encoding. This is separate from the .gz
        // file itself, which is decompressed later by AppUtil.decodeGzip.
        params.addHeader("accept-encoding", "gzip, deflate");
        params.setSaveFilePath(AppConfig.cleanMasterFilePathGz);

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {

                Logger.e(Logger.TAG, "http", "-HttpClientController downLoadCleanFileDb onSuccess" + result);

                // Reads the archive from the configured path rather than from the callback's File
                // argument; both refer to the save path set before the request.
                File file = new File(AppConfig.cleanMasterFilePathGz);
                File db = new File(CleanAppApplication.getInstance().getFilesDir().getParent() + "/databases");

                // mkdir creates only the last folder. That is enough because the parent of
                // getFilesDir() is the app's data directory, which already exists.
                if (!db.exists()) {
                    db.mkdir();
                }

                // The database file name carries the server version, e.g. version 7 gives
                // clean_db_7.db. Old and new databases therefore coexist until the old one is
                // deleted below.
                File dbFile = new File(db + "/clean_db_" + dbversion + ".db");

                // If decompression throws an IOException, the method returns before the
                // isdbversion preference is touched. The previous database stays the recorded one,
                // and a later call can try again.
                try {
                    Logger.e(Logger.TAG, "http", "GZ unzip db:");
                    AppUtil.decodeGzip(file, dbFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // Old files are removed only when a version other than the default 1 is recorded
                // and it differs from the new one. Example: stored 3 and new 4 deletes
                // clean_db_3.db with its -shm and -wal companions. Stored 1 deletes nothing, and
                // stored 4 with new 4 keeps the file just written.
                if (PrefsCleanUtil.getInstance().getInt("isdbversion", 1) != 1 && PrefsCleanUtil.getInstance().getInt("isdbversion", 1) != dbversion) { // 非第一次更新数据库
                    //需要先删除之前的数据库以及缓存
                    File oldDb = new File(db + "/clean_db_" + PrefsCleanUtil.getInstance().getInt("isdbversion", 1) + ".db");
                    File oldDbShm = new File(db + "/clean_db_" + PrefsCleanUtil.getInstance().getInt("isdbversion", 1) + ".db-shm");
                    File oldDbWal = new File(db + "/clean_db_" + PrefsCleanUtil.getInstance().getInt("isdbversion", 1) + ".db-wal");
                    // The SQLite shared-memory and write-ahead-log side files are deleted together
                    // with the main file, so none of them is left behind for the retired version.
                    if (oldDbShm.exists()) {
                        oldDbShm.delete();
                    }
                    if (oldDbWal.exists()) {
                        oldDbWal.delete();
                    }

                    Logger.e(Logger.TAG, "http", "downLoadCleanFileDb  update new db");
                    if (oldDb.exists()) {
                        Logger.e(Logger.TAG, "http", "downLoadCleanFileDb delete old db");
                        oldDb.delete();
                    }
                }

                // Written last, after the new file exists, so a failure at any earlier step leaves
                // the old version recorded.
                PrefsCleanUtil.getInstance().putInt("isdbversion", dbversion);
            }

            // A failed download is only logged, and the recorded database version stays as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(Logger.TAG, "http", "HttpClientController downLoadCleanFileDb onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }


    /**
     * 获取通知推送广告
     */
    public static void getPushMessageInfo(final RequestResultListener listener) {
        // Requests the notification push ad with a fixed "1" argument and forwards the result
        // under the shared null-body rule.
        Call<NotifyPushMsgData> call = ApiClient.getDefault(5).getNotifyPustAd(ApiClient.getCacheControl(),"1");
        call.enqueue(new retrofit2.Callback<NotifyPushMsgData>() {
            @Override
            public void onResponse(Call<NotifyPushMsgData> call, Response<NotifyPushMsgData> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }

            }

            @Override
            public void onFailure(Call<NotifyPushMsgData> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 提交反馈
     */
    public static void submitFeedBack(final String content, final String contact, final RequestResultListener listener) {
        // Runs on a ThreadTaskUtil task because it encodes the text and reads the push
        // registration id before enqueueing.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-submitFeedBack-934--", new Runnable() {
            @Override
            public void run() {
                // If UTF-8 encoding throws, decodeContent stays null and the feedback is still
                // sent, with a null content argument.
                String decodeContent = null;
                try {
                    decodeContent = URLEncoder.encode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The push registration id from PushAgent is sent as the third argument, next to
                // the encoded content and the raw contact text.
                String registrationId = PushAgent.getInstance(CleanAppApplication.getInstance()).getRegistrationId();
                Call<BaseResponseData> call = ApiClient.getDefault(1).requestAdvise(ApiClient.getCacheControl(), decodeContent, contact,registrationId);
                call.enqueue(new retrofit2.Callback<BaseResponseData>() {

                    @Override
                    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                        if (response.body() != null) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onError(new Throwable(), false);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponseData> call, Throwable t) {
                        listener.onError(t, false);
                    }
                });
            }
        });
    }

    /**
     * 加载精品应用
     */
    public static void getBoutiqueApkList(String strJson, int page, int pageNum, final RequestResultListener listener) {

        // pageNum is passed before page, the same order as in getRecommondApkList.
        Call<BoutiqueCommandData> call = ApiClient.getDefault(1).getBoutiqueData(ApiClient.getCacheControl(), pageNum + "", page + "", strJson);
        call.enqueue(new retrofit2.Callback<BoutiqueCommandData>() {
            @Override
            public void onResponse(Call<BoutiqueCommandData> call, Response<BoutiqueCommandData> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<BoutiqueCommandData> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 搜索 装热门词
     */
    public static void sendSearch(String strJson, int page, int pageNum, final RequestResultListener listener) {
        // Fetches one page of hot keywords. Null-body and failure handling follow the shared
        // listener rule.
        Call<HotKeyDatas> call = ApiClient.getDefault(1).getHotKeyWords(ApiClient.getCacheControl(), pageNum + "", page + "");
        call.enqueue(new retrofit2.Callback<HotKeyDatas>() {
            @Override
            public void onResponse(Call<HotKeyDatas> call, Response<HotKeyDatas> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<HotKeyDatas> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 搜索 获取找到的数据
     *
     */
    public static void loadAppsByKeys(String strJson, int page, int pageNum, final RequestResultListener listener) {
        
        // strJson carries the search request to resarchKeyWords, after pageNum and page.
        Call<ApkListData> call = ApiClient.getDefault(1).resarchKeyWords(ApiClient.getCacheControl(), pageNum + "", page + "", strJson);
        call.enqueue(new retrofit2.Callback<ApkListData>() {
            @Override
            public void onResponse(Call<ApkListData> call, Response<ApkListData> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<ApkListData> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 最新搜索页热搜接口
     */
    public static void loadNewHotData(int page, int pageNum, String strJson, final RequestResultListener listener) {
        
        // Unlike the other list loaders, page is passed before pageNum here, so the argument order
        // must follow getHotKeyWordsNew exactly.
        Call<ApkListData> call = ApiClient.getDefault(1).getHotKeyWordsNew(ApiClient.getCacheControl(), page + "", pageNum + "", strJson);
        call.enqueue(new retrofit2.Callback<ApkListData>() {
            @Override
            public void onResponse(Call<ApkListData> call, Response<ApkListData> response) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---onResponse ---- " + Thread.currentThread().getName());
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<ApkListData> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * The first parameter, content, is the target URL. The JSON text is gzipped and encoded with
     * EncodeUtil.Encoder under the given alphabet string, then sent as an octet body on a new
     * OkHttpClient. The call is asynchronous and both outcomes are only logged. The method always
     * returns null.
     */
    public static String sendPost(String content, String data) {
        try {
            // Empty or null data skips the request entirely, so a caller that produced no JSON
            // causes no network traffic.
            if (!TextUtils.isEmpty(data)) {
                // data.getBytes() uses the platform default charset, which on Android is UTF-8, so
                // that is the encoding the gzip step receives.
                String postdata = EncodeUtil.Encoder(EncodeUtil.gzip(data.getBytes()), "ENCODE_ALPHABET_PLACEHOLDER");
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/oct-stream"), postdata.getBytes());
                Request request = new Request.Builder().url(content).post(requestBody).build();
                okhttp3.Call call = okHttpClient.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---onFailure  " + call.request().toString());

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {

                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---onResponse  " + response.message());

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 下载文件到指定路径，失败时删除文件
     */
    public static void xDownload(String url, final String savefilePath) {

        // Resumable download to savefilePath. Success needs no action, because the file is already
        // in place. On error, the file at that path is deleted, so callers such as getAdData find
        // it missing and download it again next time.
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);//断点下载
        params.setSaveFilePath(savefilePath);
        x.http().get(params, new Callback.CommonCallback<File>() {


            @Override
            public void onSuccess(File result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                File file = new File(savefilePath);
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void getNormalMarketSwitchByOnce() {
        // Fetches many remote on/off switches in one request and maps each one to a boolean
        // preference. The whole job runs on ThreadTaskUtil tasks, and failures leave every stored
        // switch unchanged.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getNormalMarketSwitchByOnce-1087--", new Runnable() {
            @Override
            public void run() {
                // The names are pipe-separated and URL-encoded as UTF-8. If encoding throws,
                // multiNames stays null and the request is still sent.
                String multiNames = null;
                try {
                    multiNames = URLEncoder.encode(
                            "clean_net_switch_push_message|clean_net_switch_splash|clean_net_switch_float_manager|clean_net_switch_main_uninstall|clean_net_switch_main_fun|clean_net_switch_clean_finish_list|CLEAN_MARKET_CODE|clean_net_switch_hotnews|clean_net_scan_in_secend_page|CLEAN_JRRD_CODE|clean_account_game_code|clean_wifi_url|CLEAN_MAIN_MARKET_ICON|CLEAN_MAIN_AD_ICON|clean_mine_weburl_switch|clean_default_float_show_switch|clean_finish_top_ad_cleanmain_switch|clean_finish_top_ad_speed_switch|clean_finish_top_ad_wx_switch|clean_finish_top_ad_notify_switch|clean_open_ad_time_switch|clean_wxfinish_function_isitclosed|clean_hotnews_down_beforehandrequest|clean_hotnews_init_adconfig|clean_setting_download_manager|clean_hotnews_quit_pop_shortcut|clean_wxclean_quit_pop_shortcut|clean_wxclean_default_installation_shortcut|clean_jsfinish_float_point|clean_8below_wxclean_quit_pop_shortcut|clean_8below_hotnews_quit_pop_shortcut|clean_jsfinish_stronger|clean_setup_close_bubble|clean_ljfinish_autoscan|clean_float_desktop|clean_shortvideo_fullscreen|clean_video_tab_hsvideo|clean_home_topright_market|clean_game_open|clean_shortviedo_hotshanviedo_icon"
                            , "UTF-8");
                }catch (Exception e){
                    
                }
                ApiClient.getDefault(1).getCommonSiwtchList(ApiClient.getCacheControl(), multiNames).enqueue(new retrofit2.Callback<CommonSwitchInfo>() {
                    @Override
                    public void onResponse(Call<CommonSwitchInfo> call, Response<CommonSwitchInfo> response) {
                        // The response is handed to another ThreadTaskUtil task, so the long run
                        // of preference writes happens there rather than on the callback's thread.
                        ThreadTaskUtil.executeNormalTask("-HttpClientController-onResponse-1137--", new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is written unless the body is present, its status is 200
                                // and the list is non-empty. A failed or partial response leaves
                                // every previously stored switch as it was.
                                if (response.body() != null ) {
                                    if (response.body().getStatus() == 200){
                                        if (response.body().getApkList() != null && response.body().getApkList().size() > 0) {
                                            for (CommonSwitchInfo.ApkListBean bean : response.body().getApkList()) {
                                                // Entries with no name are skipped. For each matched
                                                // name, status 1 stores true and any other status,
                                                // e.g. 0 or 2, stores false. Returned names without
                                                // a branch are ignored, and so are requested names
                                                // that have no branch.
                                                if (bean == null || bean.getName() == null)continue;
                                                //气泡关闭
                                                 if ("clean_setup_close_bubble".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_setup_close_bubble", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_setup_close_bubble", false);
                                                    }
                                                }else if ("clean_wxclean_default_installation_shortcut".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        // clean_wxclean_default_installation_shortcut is
                                                        // stored under clean_send_wx_shortcust_switch. In
                                                        // several branches here the preference key differs
                                                        // from the switch name, so readers must use the key
                                                        // written here, not the name in the request.
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_send_wx_shortcust_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_send_wx_shortcust_switch", false);
                                                    }

                                                }else if ("clean_wxclean_quit_pop_shortcut".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_exit_wxclean_send_shortcust_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_exit_wxclean_send_shortcust_switch", false);
                                                    }

                                                }else if ("clean_hotnews_quit_pop_shortcut".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_exit_hotnews_send_shortcust_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_exit_hotnews_send_shortcust_switch", false);
                                                    }

                                                }else if ("clean_net_switch_push_message".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("get_push_data_switch",true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("get_push_data_switch",false);
                                                    }

                                                }else if ("clean_net_switch_splash".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        // Switches that use Constants or PreferentConstants
                                                        // keys are written through those constants, so
                                                        // readers elsewhere share exactly the same key text.
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_SPLASH_AD_SWITCH, true);
                                                    } else {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_SPLASH_AD_SWITCH, false);
                                                    }

                                                }else if ("clean_net_switch_float_manager".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_XFK_SWITCH, true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_XFK_SWITCH, false);
                                                    }

                                                }else if ("clean_net_switch_main_uninstall".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_app_uninstall", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_app_uninstall", false);
                                                    }

                                                } else if ("clean_net_switch_main_fun".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_fun", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_fun", false);
                                                    }

                                                } else if ("clean_net_scan_in_secend_page".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_scan_in_secend_page", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_scan_in_secend_page", false);
                                                    }
                                                }else if ("CLEAN_JRRD_CODE".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_HOT_NEWS_DESKTOP_ICON_SWITCH, true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_HOT_NEWS_DESKTOP_ICON_SWITCH, false);
                                                    }

                                                }else if ("clean_net_switch_clean_finish_list".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false);
                                                    }

                                                }else if ("clean_net_switch_hotnews".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_WEBVIEW_NEWS_SWITCH, true);
                                                    } else {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_WEBVIEW_NEWS_SWITCH, false);
                                                    }

                                                }else if ("clean_account_game_code".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_MY_ACCOUNT_GAMEKEY, true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_MY_ACCOUNT_GAMEKEY, false);
                                                    }

                                                } else if ("clean_home_topright_market".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_home_topright_market", true);
                                                    } else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_home_topright_market", false);
                                                    }

                                                }else if ("CLEAN_MARKET_CODE".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_marketactivity_switch", true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_marketactivity_switch", false);
                                                    }

                                                }else if ("CLEAN_MAIN_MARKET_ICON".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_marketicon_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_marketicon_switch", false);
                                                    }

                                                }else if ("CLEAN_MAIN_AD_ICON".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_ad_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_main_ad_switch", false);
                                                    }

                                                }else if ("clean_wifi_url".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_wifi_url_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_wifi_url_switch", false);
                                                    }

                                                } else if ("CLEAN_SEND_DESK2DESK_SWITCH".equals(bean.getName())) {
                                                    // CLEAN_SEND_DESK2DESK_SWITCH is handled here but is
                                                    // not in the requested name list, so this key is
                                                    // written only if the server returns that name
                                                    // anyway.
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_send_desk2desk_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_send_desk2desk_switch", false);
                                                    }

                                                }
                                                else if ("clean_setting_download_manager".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_switch_setting_download_manager", true);
                                                    } else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_switch_setting_download_manager", false);
                                                    }

                                                }
                                                else if ("clean_mine_weburl_switch".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_mine_fragment_url_key", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_mine_fragment_url_key", false);
                                                    }

                                                }
                                                else if ("clean_default_float_show_switch".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_float_show_default_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_float_show_default_switch", false);
                                                    }

                                                } else if ("clean_finish_top_ad_cleanmain_switch".equals(bean.getName())) {
                                                    // The clean_finish_top_ad_* switches are also
                                                    // written by getCleanFinishMsgSwitchByOnce under the
                                                    // same keys. When both fetches run, whichever
                                                    // response is processed last decides the stored
                                                    // value.
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_cleanmain_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_cleanmain_switch", false);
                                                    }

                                                } else if ("clean_finish_top_ad_speed_switch".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_speed_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_speed_switch", false);
                                                    }

                                                } else if ("clean_finish_top_ad_wx_switch".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_wx_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_wx_switch", false);
                                                    }
                                                } else if ("clean_finish_top_ad_notify_switch".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_notify_switch", true);
                                                    } else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_notify_switch", false);
                                                    }
                                                } else if ("clean_open_ad_time_switch".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_open_screen_ad_switch", true);
                                                    }else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_open_screen_ad_switch", false);
                                                    }

                                                }
                                                else if ("clean_wxfinish_function_isitclosed".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_wx_finish_func_key", true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_wx_finish_func_key", false);
                                                    }

                                                }else if ("clean_jsfinish_float_point".equals(bean.getName())) {
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_jsfinish_float_point", true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_jsfinish_float_point", false);
                                                    }

                                                }else if ("clean_8below_wxclean_quit_pop_shortcut".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_8below_wxclean_quit_pop_shortcut", true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_8below_wxclean_quit_pop_shortcut", false);
                                                    }
                                                }else if ("clean_jsfinish_stronger".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_jsfinish_stronger", true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_jsfinish_stronger", false);
                                                    }
                                                }else if ("clean_8below_hotnews_quit_pop_shortcut".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_8below_hotnews_quit_pop_shortcut", true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_8below_hotnews_quit_pop_shortcut", false);
                                                    }
                                                }else if ("clean_ljfinish_autoscan".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_auto_scan_switch",true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_auto_scan_switch",false);
                                                    }
                                                }else if ("clean_float_desktop".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_float_desktop",true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_float_desktop",false);
                                                    }
                                                }else if ("clean_shortvideo_fullscreen".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_shortvideo_fullscreen",true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_shortvideo_fullscreen",false);
                                                    }
                                                }else if ("clean_video_tab_hsvideo".equals(bean.getName())){
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_video_tab_hsvideo",true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_video_tab_hsvideo",false);
                                                    }
                                                }else if ("clean_game_open".equals(bean.getName())){
                                                    // clean_game_open is stored under clean_tt_game_key,
                                                    // not under its own name.
                                                    if (bean.getStatus() == 1) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_tt_game_key",true);
                                                    }else{
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_tt_game_key",false);
                                                    }
                                                } else if ("clean_shortviedo_hotshanviedo_icon".equals(bean.getName())) {
                                                    if (1 == bean.getStatus()) {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_shortviedo_hotshanviedo_icon", true);
                                                    } else {
                                                        PrefsCleanUtil.getInstance().putBoolean("clean_shortviedo_hotshanviedo_icon", false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // Failures are ignored, and the stored switches keep their last values.
                    @Override
                    public void onFailure(Call<CommonSwitchInfo> call, Throwable t) {
                    }
                });
            }
        });

    }

    /**
     * 新请求开关接口
     */
    public static void getCleanFinishMsgSwitchByOnce() {
        // Second switch batch. It is handled directly in the Retrofit callback, not in a further
        // task, with the same gating on body, status 200 and a non-empty list, and the same rule
        // that status 1 means on.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getCleanFinishMsgSwitchByOnce-1397--", new Runnable() {
            @Override
            public void run() {
                // Encoding failure leaves multiNames null, as in the first batch, and the request
                // is still sent.
                String multiNames = null;
                try {
                    multiNames = URLEncoder.encode(
                            "clean_net_switch_clean_finish_list|clean_net_switch_download_page_app|clean_finish_speed_app_switch|clean_finish_scan_app_switch|clean_finish_top_ad_cleanmain_switch|clean_finish_top_ad_speed_switch|clean_finish_top_ad_wx_switch|clean_unloadresidue_window|clean_hotnews_umeng_request|clean_mainpage_active|clean_adrecommend_oldstyle|clean_finish_top_ad_notify_switch|clean_softwaread_hot|clean_lafinish_new_ad|clean_jsfinish_new_ad|clean_wxfinish_new_ad|clean_tpfinish_new_ad|clean_QQfinish_new_ad|clean_tzfinish_new_ad"
                            , "UTF-8");
                }catch (Exception e){
                }
                ApiClient.getDefault(1).getCommonSiwtchList(ApiClient.getCacheControl(), multiNames).enqueue(new retrofit2.Callback<CommonSwitchInfo>() {
                    @Override
                    public void onResponse(Call<CommonSwitchInfo> call, Response<CommonSwitchInfo> response) {
                        if (response.body() != null && response.body().getStatus() == 200 && response.body().getApkList() != null && response.body().getApkList().size() > 0) {
                            for (CommonSwitchInfo.ApkListBean bean : response.body().getApkList()) {
                                if (bean == null || bean.getName() == null)continue;
                                // This switch also appears in the first batch and writes the same
                                // Constants key, so the later of the two responses determines the
                                // value.
                                if ("clean_net_switch_clean_finish_list".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        Logger.i(Logger.TAG,"bob","----mainpage----clean_net_switch_clean_finish_list--open-");
                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, true);
                                    } else {
                                        Logger.i(Logger.TAG,"bob","----mainpage----clean_net_switch_clean_finish_list--close-");
                                        PrefsCleanUtil.getInstance().putBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false);
                                    }
                                }else if ("clean_net_switch_download_page_app".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_download_page_show_appmarket", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_download_page_show_appmarket", false);
                                    }
                                }else if ("clean_finish_speed_app_switch".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_speed_app_switch", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_speed_app_switch", false);
                                    }
                                }else if ("clean_finish_scan_app_switch".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_scan_app_switch", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_scan_app_switch", false);
                                    }
                                }else if ("clean_finish_top_ad_cleanmain_switch".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_cleanmain_switch", true);
                                    }else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_cleanmain_switch", false);
                                    }
                                }else if ("clean_finish_top_ad_speed_switch".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_speed_switch", true);
                                    }else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_speed_switch", false);
                                    }
                                }else if ("clean_finish_top_ad_wx_switch".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_wx_switch", true);
                                    }else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_wx_switch", false);
                                    }
                                }else if ("clean_unloadresidue_window".equals(bean.getName())) {
                                    // clean_unloadresidue_window is stored under
                                    // clean_uninstall_garbage_key.
                                    if (bean.getStatus() == 1) {
                                        Logger.i(Logger.TAG,"rootpath","clientController---CLEAN_FINISH_TOPBAR_AD_CLEANMAIN_SWITCH  true:  ");
                                        PrefsCleanUtil.getInstance().putBoolean("clean_uninstall_garbage_key", true);
                                    }else{
                                        Logger.i(Logger.TAG,"rootpath","clientController---CLEAN_FINISH_TOPBAR_AD_CLEANMAIN_SWITCH  false:  ");
                                        PrefsCleanUtil.getInstance().putBoolean("clean_uninstall_garbage_key", false);
                                    }
                                }else if ("clean_finish_top_ad_notify_switch".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_notify_switch", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_finish_topbar_ad_notify_switch", false);
                                    }
                                } else if ("clean_mainpage_active".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_mainpage_active_switch", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_mainpage_active_switch", false);
                                    }
                                } else if ("clean_hotnews_umeng_request".equals(bean.getName())) {
                                    // This switch is inverted and kept only in memory. Status 1
                                    // clears UmengRequestFlags.skipUmengRequest and any other
                                    // status sets it, with no preference write, so the setting
                                    // holds only for the current process.
                                    if (bean.getStatus() == 1) {
                                        UmengRequestFlags.skipUmengRequest = false;
                                    }else {
                                        UmengRequestFlags.skipUmengRequest = true;
                                    }
                                }
                                else if ("clean_softwaread_hot".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_softwaread_hot", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_softwaread_hot", false);
                                    }
                                } else if ("clean_adrecommend_oldstyle".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_adrecommend_oldstyle_switch", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_adrecommend_oldstyle_switch", false);
                                    }
                                } else if ("clean_lafinish_new_ad".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_lafinish_new_ad", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_lafinish_new_ad", false);
                                    }
                                } else if ("clean_jsfinish_new_ad".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_jsfinish_new_ad", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_jsfinish_new_ad", false);
                                    }
                                } else if ("clean_wxfinish_new_ad".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_wxfinish_new_ad", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_wxfinish_new_ad", false);
                                    }
                                } else if ("clean_tpfinish_new_ad".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_tpfinish_new_ad", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_tpfinish_new_ad", false);
                                    }
                                } else if ("clean_QQfinish_new_ad".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_QQfinish_new_ad", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_QQfinish_new_ad", false);
                                    }
                                } else if ("clean_tzfinish_new_ad".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_tzfinish_new_ad", true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean("clean_tzfinish_new_ad", false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonSwitchInfo> call, Throwable t) {
                    }
                });
            }
        });

    }

    /**
     * 行为日志静态开关
     */
    public static void getCleanStaticSwitchByOnce() {
        // Fetches the logging switches that gate reportGarbage, reportMemoryState,
        // statisticsBackHomeAd, reportUserOperate, reportUserTimeOperate and reportAllPath. Those
        // readers default to true, so reporting stays on until this response stores false.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getCleanStaticSwitchByOnce-1499--", new Runnable() {
            @Override
            public void run() {
                String multiNames = null;
                try {
                    multiNames = URLEncoder.encode(
                            "clean_putcleanlog|clean_putcleanpath|clean_putcleanmemorylog|clean_adchangetimespanlog|clean_operatelog|clean_operatetimelog"
                            , "UTF-8");
                }catch (Exception e){
                }
                // Uses getReportSwitchList and reads the entries from getList(), not from
                // getApkList() as the other switch fetches do.
                ApiClient.getDefault(1).getReportSwitchList(ApiClient.getCacheControl(), multiNames).enqueue(new retrofit2.Callback<CommonSwitchInfo>() {
                    @Override
                    public void onResponse(Call<CommonSwitchInfo> call, Response<CommonSwitchInfo> response) {
                        // Same gating as the other batches: a missing body, a non-200 status or an
                        // empty list writes nothing.
                        if (response.body() != null && response.body().getStatus() == 200 && response.body().getList() != null && response.body().getList().size() > 0) {
                            for (CommonSwitchInfo.ApkListBean bean : response.body().getList()) {
                                if (bean == null || bean.getName() == null)continue;
                                if ("clean_putcleanlog".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_PUTCLEANLOG_KEY, true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_PUTCLEANLOG_KEY, false);
                                    }
                                } else if ("clean_putcleanpath".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_PUTCLEANPATH_KEY, true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_PUTCLEANPATH_KEY, false);
                                    }
                                } else if ("clean_putcleanmemorylog".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_PUTCLEANMEMORYLOG_KEY, true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_PUTCLEANMEMORYLOG_KEY, false);
                                    }
                                } else if ("clean_adchangetimespanlog".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_ADCHANGETIMESPANLOG_KEY, true);
                                    }else {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_ADCHANGETIMESPANLOG_KEY, false);
                                    }
                                }else if ("clean_operatelog".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_OPERATELOG_KEY, true);
                                    }else {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_OPERATELOG_KEY, false);
                                    }
                                }else if ("clean_operatetimelog".equals(bean.getName())) {
                                    if (bean.getStatus() == 1) {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_OPERATETIMELOG_KEY, true);
                                    } else {
                                        PrefsCleanUtil.getInstance().putBoolean(PreferentConstants.CLEAN_OPERATETIMELOG_KEY, false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonSwitchInfo> call, Throwable t) {
                    }
                });
            }
        });
    }


    /**
     * 获取自有广告链接配置
     */
    public static void getUrlFromNet() {
        // Stores the whole UrlAdInfo body under url_from_network, but only when its status is 200,
        // so an error response keeps the earlier cached copy.
        Call<UrlAdInfo> selfAdList = ApiClient.getDefault(1).getSelfAdList(ApiClient.getCacheControl());
        selfAdList.enqueue(new retrofit2.Callback<UrlAdInfo>() {
            @Override
            public void onResponse(Call<UrlAdInfo> call, Response<UrlAdInfo> response) {
                if (response.body() != null && response.body().getStatus()==200){
                    PrefsCleanUtil.getInstance().putObject("url_from_network", response.body());
                }
            }

            @Override
            public void onFailure(Call<UrlAdInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 上报垃圾清理日志
     */
    public static void reportGarbage(List<ReportInfo> gargageList) {
        // Runs on the caller's thread: it queries ActivityManager and the storage sizes and builds
        // the JSON synchronously, and only the send inside sendPost is asynchronous. The whole
        // report is skipped when the putcleanlog switch is stored as false.
        if (PrefsCleanUtil.getInstance().getBoolean(PreferentConstants.CLEAN_PUTCLEANLOG_KEY, true)){
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // The literal "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager am = (ActivityManager) CleanAppApplication.getInstance().getSystemService("activity");
            am.getMemoryInfo(memoryInfo);
            int totalMemory;
            int usedMemory;
            // From KITKAT on, the total comes from MemoryInfo.totalMem; below it, from
            // FileUtils.getTotalMemory(). Both branches subtract availMem to get the used figure.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Shifting right by 20 divides by 1,048,576, giving megabytes. Example:
                // 3,221,225,472 bytes total and 1,073,741,824 available give totalMemory 3072 and
                // usedMemory 2048.
                totalMemory = (int) (memoryInfo.totalMem >> 20);
                usedMemory = (int) ((memoryInfo.totalMem - memoryInfo.availMem) >> 20);
            } else {
                totalMemory = (int) (FileUtils.getTotalMemory()>>20);
                usedMemory = (int) ((FileUtils.getTotalMemory() - memoryInfo.availMem) >> 20);
            }
            int totalDisk;
            int usedDisk;
            // Disk figures come from external storage when AppUtil reports it available, otherwise
            // from internal storage. Both are converted to megabytes with the same shift.
            if (AppUtil.externalMemoryAvailable()) {
                long totalMemorySize =
                        AppUtil.getTotalExternalMemorySize();
                long availableMemorySize = AppUtil.getAvailableExternalMemorySize();
                totalDisk = (int) (totalMemorySize >> 20);
                usedDisk = (int) ((totalMemorySize - availableMemorySize) >> 20);
            } else {
                long totalMemorySize = AppUtil.getTotalInternalMemorySize();
                long availableMemorySize = AppUtil.getAvailableInternalMemorySize();
                totalDisk = (int) (totalMemorySize >> 20);
                usedDisk = (int) ((totalMemorySize - availableMemorySize) >> 20);
            }
            HashMap hashMap = new HashMap();
            hashMap.put("androidId", getAndroidId());
            hashMap.put("macADress", getMacAddress());
            hashMap.put("mode", getModel());
            hashMap.put("manufacture", getAndroidDeviceProduct());
            hashMap.put("coid", getCoid());
            hashMap.put("ncoid", getNcoid());
            hashMap.put("verCode", CleanAppApplication.appVersionCode + "");
            hashMap.put("verName", CleanAppApplication.appVersionName + "");
            hashMap.put("SystemVer", CleanAppApplication.appVersionName + "");
            hashMap.put("model", getModel());
            hashMap.put("deviceModel", getModel());
            hashMap.put("sdk_ver", getVersion_Release());
            hashMap.put("imei", getImei());
            hashMap.put("imsi", getImsi());
            hashMap.put("token", "API_TOKEN_PLACEHOLDER");
            hashMap.put("wifi", getWifi());
            hashMap.put("Channel", getChannelId());
            hashMap.put("selfPackage", CleanAppApplication.getInstance().getPackageName());
            // Memory and disk are stored as Integer values, so the JSON carries them as numbers
            // while the identifiers are text.
            hashMap.put("totalMemory", totalMemory);
            hashMap.put("usedMemory", usedMemory);
            hashMap.put("totalDisk", totalDisk);
            hashMap.put("usedDisk", usedDisk);
            hashMap.put("apklist", gargageList);
            sendPost("http://stat.example/Collect/putCleanLog", GjsonUtil.Object2Json(hashMap));
        }
    }

    /**
     * 上报内存的变化
     */
    public static void reportMemoryState(String operateSource, long beforeMemory, long afterMemory, long totalMemory) {
        // Gated by the putcleanmemorylog switch. Unlike reportGarbage, it takes the memory figures
        // from the caller and measures only the disk itself. logType is fixed at 1, and the three
        // memory values are sent exactly as passed, with no unit conversion.
        if (PrefsCleanUtil.getInstance().getBoolean(PreferentConstants.CLEAN_PUTCLEANMEMORYLOG_KEY, true)){
            int totalDisk;
            int usedDisk;
            if (AppUtil.externalMemoryAvailable()) {
                long totalMemorySize =
                        AppUtil.getTotalExternalMemorySize();
                long availableMemorySize = AppUtil.getAvailableExternalMemorySize();
                totalDisk = (int) (totalMemorySize >> 20);
                usedDisk = (int) ((totalMemorySize - availableMemorySize) >> 20);
            } else {
                long totalMemorySize = AppUtil.getTotalInternalMemorySize();
                long availableMemorySize = AppUtil.getAvailableInternalMemorySize();
                totalDisk = (int) (totalMemorySize >> 20);
                usedDisk = (int) ((totalMemorySize - availableMemorySize) >> 20);
            }
            HashMap hashMap = new HashMap();
            hashMap.put("androidId", getAndroidId());
            hashMap.put("wifiMac", getMacAddress());
            hashMap.put("brand", getModel());
            hashMap.put("coid", getCoid());
            hashMap.put("ncoid", getNcoid());
            hashMap.put("verCode", CleanAppApplication.appVersionCode + "");
            hashMap.put("verName", CleanAppApplication.appVersionName + "");
            hashMap.put("SystemVer", CleanAppApplication.appVersionName + "");
            hashMap.put("model", getModel());
            hashMap.put("deviceModel", getModel());
            hashMap.put("sdk_ver", getVersion_Release());
            hashMap.put("imei", getImei());
            hashMap.put("imsi", getImsi());
            hashMap.put("token", "API_TOKEN_PLACEHOLDER");
            hashMap.put("wifi", getWifi());
            hashMap.put("channel", getChannelId());
            hashMap.put("selfPackage", CleanAppApplication.getInstance().getPackageName());
            hashMap.put("logType", 1);
            hashMap.put("beforeMemory", beforeMemory);
            hashMap.put("afterMemory", afterMemory);
            hashMap.put("totalMemory", totalMemory);
            hashMap.put("operateSource", operateSource);
            hashMap.put("totalDisk", totalDisk);
            hashMap.put("usedDisk", usedDisk);
            sendPost("http://stat.example/Collect/putCleanMemoryLog", GjsonUtil.Object2Json(hashMap));
        }
    }

    /**
     * 获取广告插入位置配置
     */
    public static void getBaiDuShowPlace() {
        // Reads the aggAdsPosition config list on a ThreadTaskUtil task and stores the
        // cleanUp_apps and cleanUp_information insert positions as integers.
        ApiClient.getDefault(1).getAdInsertPosition(ApiClient.getCacheControl(), "aggAdsPosition").enqueue(new retrofit2.Callback<AdShowPlaceInfo>() {
            @Override
            public void onResponse(Call<AdShowPlaceInfo> call, final Response<AdShowPlaceInfo> response) {
                ThreadTaskUtil.executeNormalTask("-HttpClientController-onResponse-1734--", new Runnable() {
                    @Override
                    public void run() {
                        if (response.body() != null && response.body().getStatus()==200) {
                            if (response.body().getApkList() != null){
                                // Every entry is checked, so if a name appears more than once, the
                                // last matching entry decides the stored value.
                                for (int i = 0; i < response.body().getApkList().size(); i++) {
                                    if (response.body().getApkList().get(i).getConfigName() != null && response.body().getApkList().get(i).getConfigName().equals("cleanUp_apps")) {
                                        int value;
                                        // An empty value falls back to 5; a non-empty one is
                                        // parsed with Integer.valueOf.
                                        if (!TextUtil.isEmpty(response.body().getApkList().get(i).getConfigValue())){
                                            value = Integer.valueOf(response.body().getApkList().get(i).getConfigValue());
                                        }else{
                                            value = 5;
                                        }
                                        PrefsCleanUtil.getInstance().putInt("cleanUp_apps",value);
                                    } else if (response.body().getApkList().get(i).getConfigName() != null && response.body().getApkList().get(i).getConfigName().equals("cleanUp_information")) {
                                        // Starts at 5 and keeps it when the value is empty or
                                        // fails to parse. Example: "abc" stores 5, and "8" stores
                                        // 8.
                                        int value = 5;
                                        if (!TextUtil.isEmpty(response.body().getApkList().get(i).getConfigValue())){
                                            try {
                                                value = Integer.valueOf(response.body().getApkList().get(i).getConfigValue());
                                            }catch (Exception e){
                                                value = 5;
                                            }
                                        }
                                        PrefsCleanUtil.getInstance().putInt("cleanUp_information",value);
                                    }
                                }

                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<AdShowPlaceInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 获取默认热搜词
     * */
    public static void loadHotKey(){
        // Requests page 1 with a single item and makes that first keyword the default hot key in
        // AppConfig. An empty list throws on get(0), which the catch absorbs, so the previous
        // default stays.
        Call<HotKeyDatas> hotKeyWords = ApiClient.getDefault(1).getHotKeyWords(ApiClient.getCacheControl(), "1", "1");
        hotKeyWords.enqueue(new retrofit2.Callback<HotKeyDatas>() {
            @Override
            public void onResponse(Call<HotKeyDatas> call, Response<HotKeyDatas> response) {
                if (response.body() != null && response.body().getStatus()==200){
                    if (response.body().getApkList() != null){
                        try {
                            AppConfig.getInstance().setDefaultHotkey(response.body().getApkList().get(0).getKw());
                        }catch (Exception e){

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HotKeyDatas> call, Throwable t) {

            }
        });
    }

    /**
     * 日活上报
     */

    public static void dayReport() {
        // Daily-active report built on a ThreadTaskUtil task, because it reads SIM state, app
        // traffic and SIM time from AppUtil before enqueueing. SIM presence is sent as "1" or "0",
        // together with the app name string resource. The response is ignored.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-dayReport-1795--", new Runnable() {
            @Override
            public void run() {
                ApiClient.getDefault(4).dailyReportActive(ApiClient.getCacheControl()
                        , "" + CleanAppApplication.appVersionName, Build.VERSION.SDK
                        , ""
                        , AppUtil.getSimStata(CleanAppApplication.getInstance()) ? "1" : "0"
                        , "" + AppUtil.getAppFlow(CleanAppApplication.getInstance().getPackageName(), CleanAppApplication.getInstance())
                        , Build.VERSION.RELEASE, getInstallpath(), getMacAddress(), CleanAppApplication.getInstance().getPackageName(),
                        AppUtil.getSimTime(CleanAppApplication.getInstance()), CleanAppApplication.getInstance().getResources().getString(R.string.agg_app_name)
                ).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        });

    }

    /**
     * Reuses the click/show report endpoint with the fixed class code InBaiduClick, type "5" and
     * source local, plus this app's package name. Only a non-null body is logged.
     */
    public static void baiDuReport(String url, String apkname){
        ApiClient.getDefault(3).clickOrShowReport(ApiClient.getCacheControl(), "InBaiduClick", "5", url, apkname, "local", CleanAppApplication.getInstance().getPackageName()).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit always passes a response here, so the null test on it only guards the
                // body.
                if (response != null && response.body() != null) {

                    Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---onResponse ---- " + response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "baiDuReport--1628--", t);
            }
        });
    }
    //app市场列表
    public static void loadCleanStoreApp(String channel, int page, final RequestResultListener listener) {

        // Same getFinishMsgList request as loadCleanNewsListRetrofit, but through
        // ApiClient.getDefault(1) instead of getDefault(2). The page is sent together with fixed
        // "1" values for the other two numeric arguments.
        Call<CleanMsgNewsInfo> call = ApiClient.getDefault(1).getFinishMsgList(ApiClient.getCacheControl(),
                page + "" ,1+"", channel,""+1
        );
        call.enqueue(new retrofit2.Callback<CleanMsgNewsInfo>() {
            @Override
            public void onResponse(Call<CleanMsgNewsInfo> call, Response<CleanMsgNewsInfo> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    // The debug toast appears only when Constants.PRIVATE_LOG_CONTROLER is on. The
                    // listener gets onError either way.
                    if(Constants.PRIVATE_LOG_CONTROLER){
                        ToastUitl.show("信息流网络异常信息："+"response.body()==null ",500);
                    }
                    listener.onError(new Throwable(), false);
                }
            }
            @Override
            public void onFailure(Call<CleanMsgNewsInfo> call, Throwable t) {
                listener.onError(t, false);
            }
        });


    }

    /**
     * 加载信息流列表
     */
    public static void loadCleanNewsListRetrofit(String channel , int page, final RequestResultListener listener) {

        // Identical to loadCleanStoreApp apart from the ApiClient index, including the debug toast
        // on a null body.
        Call<CleanMsgNewsInfo> call = ApiClient.getDefault(2).getFinishMsgList(ApiClient.getCacheControl(),
                page + "" ,1+"", channel,""+1
        );
        call.enqueue(new retrofit2.Callback<CleanMsgNewsInfo>() {
            @Override
            public void onResponse(Call<CleanMsgNewsInfo> call, Response<CleanMsgNewsInfo> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    if(Constants.PRIVATE_LOG_CONTROLER){
                        ToastUitl.show("信息流网络异常信息："+"response.body()==null ",500);
                    }
                    listener.onError(new Throwable(), false);
                }
            }
            @Override
            public void onFailure(Call<CleanMsgNewsInfo> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 加载二级详情信息
     */
    public static void loadCleanSpecialSubNewsListRetrofit(String keyword, String infokey, int page, final RequestResultListener listener) {
        // keyword, infokey, page and listener are captured by the Runnable. Java requires them to
        // be effectively final, which holds because they are never reassigned.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-loadCleanSpecialSubNewsListRetrofit-1858--", new Runnable() {
            @Override
            public void run() {
                Call<CleanMsgNewsInfo> call = ApiClient.getDefault(1).getSpecialMsgList(ApiClient.getCacheControl(), keyword, page  + "", 1 + "",infokey );
                call.enqueue(new retrofit2.Callback<CleanMsgNewsInfo>() {
                    @Override
                    public void onResponse(Call<CleanMsgNewsInfo> call, Response<CleanMsgNewsInfo> response) {
                        if (response.body() != null) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onError(new Throwable(), false);
                        }
                    }
                    @Override
                    public void onFailure(Call<CleanMsgNewsInfo> call, Throwable t) {
                        listener.onError(t, false);
                    }
                });
            }
        });
    }


    /**
     * 加载二级详情信息
     */
    public static void loadCleanSpecialSubNewsList(String keyword, String infokey, int page, final RequestResultListener listener) {
        // xUtils variant of the topic list. It POSTs the base parameters plus paging, keyword,
        // infokey, a network label and the client IP, and the converter builds a CleanMsgNewsInfo
        // for the listener.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-loadCleanSpecialSubNewsList-1884--", new Runnable() {
            @Override
            public void run() {
                String url = "http://api.example/CleanMaster/GetTopicInfoFlowData";
                RequestParams params = new RequestParams(url);
                HttpClientController.getRequestBaseParams(params);
                int networkType = AppUtil.getNetworkType(CleanAppApplication.getInstance());
                // Maps AppUtil.getNetworkType to a label: 2 gives 2G, 3 gives 3G, 4 gives 4G, and
                // every other value, including 1 and 0, gives wifi.
                String ac = (networkType == 2 ? "2G" : (networkType == 3 ? "3G" : (networkType == 4 ? "4G" : "wifi")));
                String ip = getClientIp();
                params.addBodyParameter("currPage", page + "");
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("isCandownload", "1");
                params.addBodyParameter("infokey", infokey);
                params.addBodyParameter("ac", ac);
                // The IP comes from the process-wide cache, so it is the first address seen, not
                // necessarily the current one.
                params.addBodyParameter("clientIp", ip);
                Logger.d(Logger.TAG, "http1", "### loadCleanSpecialSubNewsList-params###" + params);
                x.http().post(params, new Callback.CommonCallback<CleanMsgNewsInfo>() {
                    @Override
                    public void onSuccess(CleanMsgNewsInfo cleanMsgNewsInfo) {
                        Logger.d(Logger.TAG, "http1", "### loadCleanSpecialSubNewsList-onSuccess##CleanMsgNewsInfo#");
                        listener.onSuccess(cleanMsgNewsInfo);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.d(Logger.TAG, "http1", "### loadCleanSpecialSubNewsList-onError###" + throwable.getMessage());
                        listener.onError(throwable, b);
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * 加载我的显示游戏开关网址
     */
    public static void loadCleanAccountWebUrlNew(final RequestResultListener listener) {
        // Loads up to 50 entries of page 1 for the account page. On a ThreadTaskUtil task it
        // merges in the self-owned entries and the local badge state, caches the result and hands
        // the same, now merged, body to the listener.
        Call<CleanNewMineUrlListInfo> call = ApiClient.getDefault(1).getMineHtmlListNew(ApiClient.getCacheControl(),"1","50");
        call.enqueue(new retrofit2.Callback<CleanNewMineUrlListInfo>() {
            @Override
            public void onResponse(Call<CleanNewMineUrlListInfo> call, final Response<CleanNewMineUrlListInfo> response) {
                ThreadTaskUtil.executeNormalTask("-HttpClientController-onResponse-1950-- ", new Runnable() {
                    @Override
                    public void run() {
                        // A non-null body always reaches onSuccess, even when its status is not
                        // 200. In that case nothing is merged or cached.
                        if (response.body() != null) {
                            CleanNewMineUrlListInfo bean = response.body();
                            if (bean != null && bean.getStatus() == 200) {
                                if (bean.getApkList() != null) {
                                    // Self entries are tagged with item data type 1 and appended
                                    // after the main list. Nothing is appended when getApkList()
                                    // is null, even if self entries exist.
                                    if (null != bean.getSelfApkList() && bean.getSelfApkList().size() > 0) {
                                        for (CleanNewMineUrlListInfo.ApkListBean selfApk : bean.getSelfApkList()) {
                                            selfApk.setItemDataType(1);
                                        }
                                        // When the account game switch is on, a synthetic entry of
                                        // item type 2 with site URL openMarketAvtivity is appended
                                        // ahead of the self entries.
                                        if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_MY_ACCOUNT_GAMEKEY, false)) {
                                            Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-run-1964-- " );
                                            CleanNewMineUrlListInfo.ApkListBean apkListBean = new CleanNewMineUrlListInfo.ApkListBean();
                                            apkListBean.setItemType(2);
                                            apkListBean.setSiteUrl("openMarketAvtivity");
                                            apkListBean.setSiteName("应用市场");
                                            apkListBean.setItemDataType(1);
                                            bean.getApkList().add(apkListBean);
                                        }
                                        bean.getApkList().addAll(bean.getSelfApkList());
                                    }
                                    // The previous cache is read before the new bean overwrites
                                    // it, so per-link tips and red-dot flags carry over into the
                                    // refreshed list.
                                    CleanNewMineUrlListInfo cleanNewMineUrlListInfo = PrefsCleanUtil.getInstance().getObject("clean_account_weburl_new_26900", CleanNewMineUrlListInfo.class);
                                    //和本地的数据进行比较
                                    if (bean.getApkList() != null && bean.getApkList().size() > 0 && cleanNewMineUrlListInfo!= null && cleanNewMineUrlListInfo.getApkList()!= null && cleanNewMineUrlListInfo.getApkList().size() >0) {
                                        for (CleanNewMineUrlListInfo.ApkListBean newApklist : bean.getApkList()) {
                                            for (CleanNewMineUrlListInfo.ApkListBean localApkList : cleanNewMineUrlListInfo.getApkList()) {
                                                // Entries are matched by link id in a nested loop. A
                                                // new entry takes the tips and red-dot state of each
                                                // local entry with the same id, so with duplicate
                                                // ids the last local match wins.
                                                if(newApklist.getLinkId() == localApkList.getLinkId()){
                                                    newApklist.setTips(localApkList.getTips());
                                                    newApklist.setIsRedDot(localApkList.getIsRedDot());
                                                }
                                            }
                                        }
                                    }
                                }
                                // The bean is cached whenever its status is 200, replacing the
                                // earlier cache even if getApkList() was null.
                                PrefsCleanUtil.getInstance().putObject("clean_account_weburl_new_26900", bean);
                            }
                            // The bean was changed in place, so the listener receives the merged
                            // list rather than the raw server list.
                            listener.onSuccess(response.body());
                        } else {
                            listener.onError(new Throwable(), false);
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<CleanNewMineUrlListInfo> call, Throwable t) {
                listener.onError(t, false);

            }
        });
    }
    /**
     * 微信登陆 获取微信的token
     */
    public static void getWxToken(final String code, final RequestResultListener listener) {
        // Exchanges a WeChat authorization code for an access token through the public OAuth
        // endpoint, on a ThreadTaskUtil task. The resulting WxTokenInfo or the error is passed to
        // the listener.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getWxToken-1978--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token?");
                params.addBodyParameter("appid", Constants.wxAppId);
                try {
                    // The app secret is built from three string resources, each upper-cased and
                    // joined in the order key9, key12, key11, then passed through
                    // SimpleCryp.base64Decrypt. If any step throws, the secret parameter is left
                    // out of the request.
                    String key = CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key9).toUpperCase();
                    String key1 = CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key12).toUpperCase();
                    String key2 = CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key11).toUpperCase();
                    String secret = key + key1 + key2;
                    String decryptKey = SimpleCryp.base64Decrypt(secret, "");
                    params.addBodyParameter("secret", decryptKey);
                } catch (Exception e) {
                }
                params.addBodyParameter("code", code);
                params.addBodyParameter("grant_type", "authorization_code");
                // 参数中含有secret，不写入日志
                Logger.d(Logger.TAG, "http", "###-微信获取token--getWxToken-###");
                x.http().post(params, new Callback.CommonCallback<WxTokenInfo>() {
                    @Override
                    public void onSuccess(WxTokenInfo bean) {
                        listener.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        listener.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    public static void getWxUserInfo(String token, String openId, final RequestResultListener listener) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getWxUserInfo-2022--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo?");
                // Sends the token and open id from the token response, with lang fixed to zh_CN.
                // The converter yields a WxUserInfo for the listener.
                params.addBodyParameter("access_token", token);
                params.addBodyParameter("openid", openId);
                params.addBodyParameter("lang", "zh_CN");
                x.http().post(params, new Callback.CommonCallback<WxUserInfo>() {
                    @Override
                    public void onSuccess(WxUserInfo bean) {
                        listener.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        listener.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * 根据微信的id到自己的服务器请求属于自己的userid
     */
    public static void getSelfUserId(final WxUserInfo wxUserInfo) {
        // Maps the WeChat profile to this app's own account. The profile is posted to the account
        // login endpoint using the signed-parameter scheme shared by the stat reports below.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getSelfUserId-2059--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://api.example/useraccount/GetWXLogin");
                params.addBodyParameter("openid", wxUserInfo.getOpenid());
                params.addBodyParameter("unionid", wxUserInfo.getUnionid());
                params.addBodyParameter("nickname", wxUserInfo.getNickname());
                params.addBodyParameter("sex", wxUserInfo.getSex() + "");
                params.addBodyParameter("province", wxUserInfo.getProvince());
                params.addBodyParameter("city", wxUserInfo.getCity());
                params.addBodyParameter("country", wxUserInfo.getCountry());
                params.addBodyParameter("headimg", wxUserInfo.getHeadimgurl());
                // _tid is the current time from TimeUtil2, joined by a comma to a random UUID and
                // lower-cased. Each request gets a distinct id that is also part of the signed
                // text.
                UUID uuid = UUID.randomUUID();
                String token = TimeUtil2.getTime() + "," + uuid;
                params.addBodyParameter("_tid", token.toLowerCase());
                // The base parameters must be added before signing, because the signature covers
                // every parameter present when params.toString() is taken.
                getRequestBaseParams(params);
                // The salt is hashed once here and appended to the parameter text before the final
                // MD5 is taken.
                String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");
                // The signed text is params.toString() with the URL removed, its first remaining
                // character dropped and the rest lower-cased. Its MD5 together with the hashed
                // salt becomes _sign. Example shape: text t and salt hash h give _sign = MD5(t +
                // h).
                String httpPostParameter = params.toString().replace("http://api.example/useraccount/GetWXLogin", "");
                String ma5 = httpPostParameter.substring(1).toLowerCase();
                // 签名密钥不写入日志
                Logger.i(Logger.TAG, Logger.ZYTAG, "--HttpClientController--getSelfUserId-----------" + ma5);
                String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                // _sign is added last, so it is not part of the text it signs. Any parameter added
                // after this line would fall outside the signed text.
                params.addBodyParameter("_sign", md5Key);
                Logger.i(Logger.TAG, Logger.ZYTAG, "--HttpClientController--getSelfUserId--  " + params.toString());
                x.http().post(params, new Callback.CommonCallback<CleanGetUserId>() {
                    @Override
                    public void onSuccess(CleanGetUserId cleanGetUserId) {
                        // Only status 200 stores the response under wx_2_self. When a soleID is
                        // present, it chains into getSelfUserInfo. Other statuses end here with no
                        // broadcast.
                        if (cleanGetUserId != null && cleanGetUserId.getStatus() == 200) {
                            PrefsCleanUtil.getInstance().putObject("wx_2_self", cleanGetUserId);
                            if (cleanGetUserId.getDetail() != null && cleanGetUserId.getDetail().getSoleID() != null) {
                                String soleID = cleanGetUserId.getDetail().getSoleID();
                                HttpClientController.getSelfUserInfo(soleID);
                            }
                        }
                    }

                    // Errors send the SHYZ_WX_LOGIN action with WX_EVENT set to wx_login_error,
                    // for receivers of that action.
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onError-2097-- " + throwable.toString());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SHYZ_WX_LOGIN");
                        intent.putExtra("WX_EVENT", "wx_login_error");
                        CleanAppApplication.getInstance().sendBroadcast(intent);
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Fetches the full account record for soleId with the same signing scheme. The record is then
     * cached, and listeners are notified through EventBus and a broadcast.
     */
    public static void getSelfUserInfo(String soleId) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getSelfUserInfo-2114--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://api.example/useraccount/getuserdetails?");
                UUID uuid = UUID.randomUUID();
                String token = TimeUtil2.getTime() + "," + uuid;
                params.addBodyParameter("_tid", token.toLowerCase());
                params.addBodyParameter("soleid", soleId);
                getRequestBaseParams(params);
                String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");
                // The URL removed here ends with a question mark, which goes with it; substring(1)
                // then drops one more leading character before lower-casing.
                String httpPostParameter = params.toString().replace("http://api.example/useraccount/getuserdetails?", "");
                String ma5 = httpPostParameter.substring(1).toLowerCase();
                String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                params.addBodyParameter("_sign", md5Key);
                Logger.i(Logger.TAG, "http", "###HttpClientController--getSelfUserInfo-####" + params.toString());
                x.http().post(params, new Callback.CommonCallback<CleanSelfUserInfo>() {

                    @Override
                    public void onSuccess(CleanSelfUserInfo cleanSelfUserInfo) {
                        // The stored record is read before being overwritten. The login-success
                        // toast appears only when no earlier record with a soleID exists, that is,
                        // on a first login.
                        CleanSelfUserInfo userInfo = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
                        if (null != userInfo && null != userInfo.getDetail() && userInfo.getDetail().getSoleID() != null) {

                        } else {
                            Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getString(R.string.clean_login_success), Toast.LENGTH_SHORT).show();
                        }
                        PrefsCleanUtil.getInstance().putObject("self_userinfo_bean", cleanSelfUserInfo);
                        // Both an EventBus "updateData" post and an updateData broadcast carrying
                        // the CleanSelfUserInfo are sent, so in-process subscribers and broadcast
                        // receivers are both notified.
                        EventBus.getDefault().post("updateData");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SHYZ_WX_LOGIN");
                        intent.putExtra("WX_EVENT", "updateData");
                        intent.putExtra("wx_userdata", cleanSelfUserInfo);
                        CleanAppApplication.getInstance().sendBroadcast(intent);

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onError-2157-- " + throwable.toString());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SHYZ_WX_LOGIN");
                        intent.putExtra("WX_EVENT", "wx_login_error");
                        CleanAppApplication.getInstance().sendBroadcast(intent);
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Signed ad event report sent as a GET. NetType is "1" when the network type is 1 and "0"
     * otherwise, and _sign is derived as in getSelfUserId.
     */
    public static void adStatisticsReport(final int placeId, final String location, final String adverId,
                                          final int sourceId, final int type) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-adStatisticsReport-2178--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://ad.stat.example/Stat/AdverLog");
                UUID uuid = UUID.randomUUID();
                String token = TimeUtil2.getTime() + "," + uuid;
                String ac = (AppUtil.getNetworkType(CleanAppApplication.getInstance()) == 1) ? "1" : "0";

                params.addBodyParameter("PlaceID", placeId + "");
                params.addBodyParameter("PositionID", location);
                params.addBodyParameter("SourceID", sourceId + "");
                params.addBodyParameter("AdverID", adverId);
                params.addBodyParameter("Type", type + "");
                params.addBodyParameter("NetType", ac);
                params.addBodyParameter("InsertCardSpan", "0");
                params.addBodyParameter("_tid", token.toLowerCase());

                // The base parameters are appended after the ad fields and before signing, and
                // that order fixes the text the signature covers.
                HttpClientController.getRequestBaseParams(params);
                String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");

                String httpPostParameter = params.toString().replace("http://ad.stat.example/Stat/AdverLog", "");
                String ma5 = httpPostParameter.substring(1).toLowerCase();

                Logger.i(Logger.TAG,"http","###HttpClientController adStatisticsReport toGetMd5###" + ma5);

                String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                params.addBodyParameter("_sign", md5Key);
                Logger.d(Logger.TAG, "http", "####HttpClientController adStatisticsReport广告点击上报 adStatisticsReport:### " + params);
                // Unlike adStatisticsNewReport, which posts, this report uses GET to the same
                // endpoint.
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(Logger.TAG, "http", "###HttpClientController adStatisticsReport广告点击上报 onSuccess:### " + s);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.d(Logger.TAG, "http", "###HttpClientController adStatisticsReport广告点击上报 onError:### " + throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * 批量管理广告显示上报数据
     */
    public static void adShowReport(String adverId, String adversource, String flow, AdControllerInfo.DetailBean location) {
        // Forwards a show event (type 0) to adStatisticsNewReport only when the placement has at
        // least one common switch entry. The first entry's adsId becomes AdverID, and the
        // placement id is sent both as PlaceID and as position.
        if (null != location && null != location.getCommonSwitch() && location.getCommonSwitch().size() > 0 ) {
            adStatisticsNewReport(adverId, adversource, flow,location.getId(), location.getAdsCode(),
                    location.getCommonSwitch().get(0).getAdsId(), location.getResource(), 0,location.getId());
        }
    }

    /**
     * Same as adShowReport, but with type 1 for a click. A null location or an empty switch list
     * drops the report.
     */
    public static void adClickReport(String adverId, String adversource, String flow, AdControllerInfo.DetailBean location) {
        if (null != location && null != location.getCommonSwitch() && location.getCommonSwitch().size() > 0)
            adStatisticsNewReport(adverId, adversource, flow, location.getId(), location.getAdsCode(),
                    location.getCommonSwitch().get(0).getAdsId(), location.getResource(), 1,location.getId());
    }

    /**
     * List-placement counterpart of adShowReport for AdControllerInfoList.DetailBean, sending the
     * same fields with type 0.
     */
    public static void adShowListReport(String adverId, String adversource, String flow, AdControllerInfoList.DetailBean location) {
        if (null != location && null != location.getCommonSwitch() && location.getCommonSwitch().size() > 0 ) {
            adStatisticsNewReport(adverId, adversource, flow,location.getId(), location.getAdsCode(),
                    location.getCommonSwitch().get(0).getAdsId(), location.getResource(), 0,location.getId());
        }
    }

    /**
     * List-placement counterpart of adClickReport, sending type 1 under the same null and
     * empty-list guard.
     */
    public static void adClickListReport(String adverId, String adversource, String flow, AdControllerInfoList.DetailBean location) {
        if (null != location && null != location.getCommonSwitch() && location.getCommonSwitch().size() > 0)
            adStatisticsNewReport(adverId, adversource, flow, location.getId(), location.getAdsCode(),
                    location.getCommonSwitch().get(0).getAdsId(), location.getResource(), 1,location.getId());
    }

    /**
     * 广告点击、 广告显示上报（新）
     */
    public static void adStatisticsNewReport(final String adverId, final String adversource, final String flow, final int placeId, final String location,
                                             final String positionId, final int sourceId, final int type, final int position) {
        // POST variant of the signed ad report that also carries the app package, title,
        // description and position. It is built on a ThreadTaskUtil task, and its outcome is only
        // logged.
        ThreadTaskUtil.executeNormalTask("-HttpClientController-adStatisticsNewReport-2246--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://ad.stat.example/Stat/AdverLog");
                UUID uuid = UUID.randomUUID();
                String token = TimeUtil2.getTime() + "," + uuid;
                String ac = (AppUtil.getNetworkType(CleanAppApplication.getInstance()) == 1) ? "1" : "0";
                params.addBodyParameter("AppPackage", "" + adverId);
                params.addBodyParameter("Title", "" + adversource);
                // Descriptions longer than 50 characters are cut to their first 49, e.g. 60
                // characters become 49; one of exactly 50 is sent whole. Concatenation turns a
                // null flow, adverId or adversource into the text "null".
                if(!TextUtil.isEmpty(flow) && flow.length()>50 ){
                    params.addBodyParameter("Desc", "" + flow.substring(0,49));
                }else {
                    params.addBodyParameter("Desc", "" + flow);
                }
                params.addBodyParameter("PlaceID", placeId + "");
                params.addBodyParameter("PositionID", location);
                params.addBodyParameter("SourceID", sourceId + "");
                params.addBodyParameter("AdverID", positionId);
                params.addBodyParameter("Type", type + "");
                params.addBodyParameter("NetType", ac);
                params.addBodyParameter("position", position + "");
                params.addBodyParameter("InsertCardSpan", "0");
                params.addBodyParameter("_tid", token.toLowerCase());

                // As in every signed report, the base parameters go in after the specific fields
                // and before the signature is computed.
                HttpClientController.getRequestBaseParams(params);
                String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");

                String httpPostParameter = params.toString().replace("http://ad.stat.example/Stat/AdverLog", "");
                String ma5 = httpPostParameter.substring(1).toLowerCase();

                Logger.i(Logger.TAG,"http","###HttpClientController adStatisticsReport toGetMd5###" + ma5);

                String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                params.addBodyParameter("_sign", md5Key);
                Logger.i(Logger.TAG, "http", "####HttpClientController adStatisticsReport广告点击上报 adStatisticsReport:### " + params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.i(Logger.TAG, "http", "###HttpClientController adStatisticsReport广告点击上报 onSuccess:### " + s);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.i(Logger.TAG, "http", "###HttpClientController adStatisticsReport广告点击上报 onError:### " + throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Asks for the clean_wifi_url entry. When a back URL is returned, it opens that URL in
     * CleanBrowserActivity, then records statistics and an analytics event.
     */
    public static void getWifiFirstUrl() {
        Call<WifiFirstUrlInfo> wifiDailyFirstUrl = ApiClient.getDefault(1).getWifiDailyFirstUrl(ApiClient.getCacheControl(), "clean_wifi_url");
        wifiDailyFirstUrl.enqueue(new retrofit2.Callback<WifiFirstUrlInfo>() {
            @Override
            public void onResponse(Call<WifiFirstUrlInfo> call, Response<WifiFirstUrlInfo> response) {
                // All four checks must pass: body present, status 200, detail present and a
                // non-empty back URL. Otherwise nothing is opened or counted.
                if (null != response.body() && response.body().getStatus() == 200 && null != response.body().getDetail() && !TextUtils.isEmpty(response.body().getDetail().getBackUrl())) {
                    Intent intent = new Intent(CleanAppApplication.getInstance(), CleanBrowserActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("webView", response.body().getDetail().getBackUrl());
                    intent.putExtra("clean_browser_title", response.body().getDetail().getBackTitle());
                    // After the page starts, sendStatistics runs with jumptype 0, which also
                    // stores the class code in preferences, keyed by the back title.
                    CleanAppApplication.getInstance().startActivity(intent);
                    //统计一下
                    sendStatistics(response.body().getDetail().getBackTitle(), response.body().getDetail().getBackTitle(), response.body().getDetail().getBackTitle(), response.body().getDetail().getClassCode(), 5, "", 0);
                    //wifi页面广告展示统计
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wifi_ads_show");
                }
            }

            @Override
            public void onFailure(Call<WifiFirstUrlInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Signed report of launching another app, with Type fixed to "1". The six-argument overload
     * lets the caller choose Type.
     */
    public static void reportThirdAppToSelfBack(String selfPackage, String thirdPackName, String thirdApkName, String thirdVerName, String thirdVerCode) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-reportThirdAppToSelfBack-2334--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://stat.example/Stat/StartOtherAppLog");
                UUID uuid = UUID.randomUUID();
                String token = TimeUtil2.getTime() + "," + uuid.toString();

                params.addBodyParameter("SelfPackName", selfPackage);
                params.addBodyParameter("ThirdPackName", thirdPackName);
                params.addBodyParameter("ThirdApkName", thirdApkName);
                params.addBodyParameter("ThirdVerName", thirdVerName);
                params.addBodyParameter("ThirdVerCode", thirdVerCode);
                params.addBodyParameter("Type", "1");
                params.addBodyParameter("NetType", getWifi());
                params.addBodyParameter("InsertCardSpan", "0");
                params.addBodyParameter("_tid", token.toLowerCase());

                // The base parameters are added before the signature is taken, as in the other
                // signed reports.
                HttpClientController.getRequestBaseParams(params);
                String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");

                String httpPostParameter = params.toString().replace("http://stat.example/Stat/StartOtherAppLog", "");
                String ma5 = httpPostParameter.substring(1).toLowerCase();

                Logger.i(Logger.TAG,"http","HttpClientController reportThirdAppToSelfBack toGetMd5###" + ma5);

                String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                params.addBodyParameter("_sign", md5Key);
                Logger.d(Logger.TAG, "http", "###HttpClientController reportThirdAppToSelfBack ### " + params);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(Logger.TAG, "http", "###HttpClientController reportThirdAppToSelfBack onSuccess:### " + s);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.d(Logger.TAG, "http", "###HttpClientController reportThirdAppToSelfBack onError:### " + throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Identical to the five-argument overload, except that Type comes from reportType.
     */
    public static void reportThirdAppToSelfBack(String selfPackage, String thirdPackName, String thirdApkName, String thirdVerName, String thirdVerCode, final String reportType) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-reportThirdAppToSelfBack-2388--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://stat.example/Stat/StartOtherAppLog");
                UUID uuid = UUID.randomUUID();
                String token = TimeUtil2.getTime() + "," + uuid.toString();

                params.addBodyParameter("SelfPackName", selfPackage);
                params.addBodyParameter("ThirdPackName", thirdPackName);
                params.addBodyParameter("ThirdApkName", thirdApkName);
                params.addBodyParameter("ThirdVerName", thirdVerName);
                params.addBodyParameter("ThirdVerCode", thirdVerCode);
                params.addBodyParameter("Type", reportType);
                params.addBodyParameter("NetType", getWifi());
                params.addBodyParameter("InsertCardSpan", "0");
                params.addBodyParameter("_tid", token.toLowerCase());

                HttpClientController.getRequestBaseParams(params);
                String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");

                String httpPostParameter = params.toString().replace("http://stat.example/Stat/StartOtherAppLog", "");
                String ma5 = httpPostParameter.substring(1).toLowerCase();

                Logger.i(Logger.TAG,"http","HttpClientController reportThirdAppToSelfBack toGetMd5####" + ma5);

                String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                params.addBodyParameter("_sign", md5Key);
                Logger.d(Logger.TAG, "http", "###HttpClientController reportThirdAppToSelfBack : ###" + params);
                x.http().get(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        Logger.d(Logger.TAG, "http", "HttpClientController reportThirdAppToSelfBack onSuccess: " + s);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.d(Logger.TAG, "http", "HttpClientController reportThirdAppToSelfBack onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * pageCount is passed before page, followed by the channel. The result reaches the listener
     * under the shared null-body rule.
     */
    public static void getDownloadHotapp(String channel, int page, int pageCount, final RequestResultListener listener) {
        Call<CleanDownLoadHotAppInfo> call = ApiClient.getDefault(1).getDownloadListHotApp(ApiClient.getCacheControl(), pageCount + "", page + "", channel);
        call.enqueue(new retrofit2.Callback<CleanDownLoadHotAppInfo>() {
            @Override
            public void onResponse(Call<CleanDownLoadHotAppInfo> call, Response<CleanDownLoadHotAppInfo> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<CleanDownLoadHotAppInfo> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * Each call gets a thread name built from its keyword. Every body is cached under the single
     * key apklist_by_rank, so when calls for different keywords overlap, the last response to
     * arrive replaces the others.
     */
    public static void requestApkListByRank(final String keyword, final int rank, final int num, final int type) {
        ThreadTaskUtil.executeNormalTask(keyword + "_thread", new Runnable() {  //多个线程请求，各自用关键字区分线程名
            @Override
            public void run() {
                Call<CleanDownLoadHotAppInfo> getFinishRecommnedApp = ApiClient.getDefault(1).getCleanFinishRecommendApp(ApiClient.getCacheControl(), num + "", rank + "", keyword,type + "");
                getFinishRecommnedApp.enqueue(new retrofit2.Callback<CleanDownLoadHotAppInfo>() {
                    @Override
                    public void onResponse(Call<CleanDownLoadHotAppInfo> call, Response<CleanDownLoadHotAppInfo> response) {
                        if (response.body() != null) {
                            PrefsCleanUtil.getInstance().putObject("apklist_by_rank", response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<CleanDownLoadHotAppInfo> call, Throwable t) {

                    }
                });
            }
        });
    }

    /**
     * Reports the home-key ad event on the caller's thread through Retrofit's enqueue, only while
     * the ad time-span log switch is on, which is the default. Both outcomes are only logged.
     */
    public static void statisticsBackHomeAd(String id, String audversource) {
        if (PrefsCleanUtil.getInstance().getBoolean(PreferentConstants.CLEAN_ADCHANGETIMESPANLOG_KEY, true)) {
            ApiClient.getDefault(3).reportHomekeyDownShowAd(ApiClient.getCacheControl(), id, audversource).enqueue(new retrofit2.Callback<BaseResponseData>() {
                @Override
                public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                    Logger.d(Logger.TAG, "http", "HttpClientController statisticsBackHomeAd  onSuccess");
                }
                @Override
                public void onFailure(Call<BaseResponseData> call, Throwable t) {
                    Logger.d(Logger.TAG, "http", "###HttpClientController statisticsBackHomeAd  onError: ###" + t.toString());
                }
            });
        }
    }

    /**
     * Caches any non-null body under clean_finish_rank_cache, whatever its status.
     */
    public static void getCleanFinishRankBanner() {
        Call<CleanAdInfo> call = ApiClient.getDefault(1).getAdByCode(ApiClient.getCacheControl(), "clean_finish_rank", "1");
        call.enqueue(new retrofit2.Callback<CleanAdInfo>() {
            @Override
            public void onResponse(Call<CleanAdInfo> call, Response<CleanAdInfo> response) {
                if (response.body() != null) {
                    PrefsCleanUtil.getInstance().putObject("clean_finish_rank_cache", response.body());
                }
            }

            @Override
            public void onFailure(Call<CleanAdInfo> call, Throwable t) {

            }
        });
    }

    /**
     *  开屏广告配置
     */
    public static void getAdData(){
        // Keeps the cached splash ad banner and its image file in step with the server. Failures
        // change nothing.
        Call<CleanSplashAdInfo> call = ApiClient.getDefault(1).getSplashSelfAd(ApiClient.getCacheControl());
        call.enqueue(new retrofit2.Callback<CleanSplashAdInfo>() {
            @Override
            public void onResponse(Call<CleanSplashAdInfo> call, Response<CleanSplashAdInfo> response) {
                if (response.body() != null ) {
                    // A status-200 response without detail clears the cached banner. A missing
                    // detail with any other status leaves the cache alone.
                    if (response.body().getDetail() == null) {
                        if (response.body().getStatus()== 200) {
                            PrefsCleanUtil.getInstance().putObject(Constants.AD_CACHE, null);
                        }
                    }else {
                        BanerInfo cache = PrefsCleanUtil.getInstance().getObject(Constants.AD_CACHE, BanerInfo.class);
                        File file = new File(AppConfig.adimgFullfilepath);
                        // The image is downloaded again when there is no cache, when the image URL
                        // or link URL changed, or when the file is missing or empty. The cache is
                        // written before the download finishes. If the download fails, xDownload
                        // deletes the file, and the missing-file test here starts a new download
                        // on the next call.
                        if (response.body().getDetail() != null && (cache==null || !cache.getImgUrl().equals(response.body().getDetail().getImgUrl()) ||
                                !cache.getUrl().equals(response.body().getDetail().getUrl()) || !file.exists() || file.length() <= 0)) {
                            PrefsCleanUtil.getInstance().putObject(Constants.AD_CACHE, response.body().getDetail());
                            xDownload(response.body().getDetail().getImgUrl(), AppConfig.adimgFullfilepath);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<CleanSplashAdInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the local file-path database version and MD5. When the server returns an encrypted
     * download URL, it decrypts the URL and hands it, with the new version number, to
     * downLoadCleanFileDb.
     */
    public static void getCleanFilePathDb(){
        ThreadTaskUtil.executeNormalTask("-HttpClientController-getCleanFilePathDb-2551--", new Runnable() {
            @Override
            public void run() {
                String md5Value = AppUtil.getCurrentMd5();
                String cleanFilePathVersion = AppUtil.getCleanFilePathVersion();
                Logger.e(Logger.TAG, "alice", "---current---verCode--->"+cleanFilePathVersion);

                Call<CleanFilePathDbInfo> call = ApiClient.getDefault(1).getNewGarbageDb(ApiClient.getCacheControl(),cleanFilePathVersion, md5Value);
                call.enqueue(new retrofit2.Callback<CleanFilePathDbInfo>() {
                    @Override
                    public void onResponse(Call<CleanFilePathDbInfo> call, Response<CleanFilePathDbInfo> response) {
                        // The chain continues only with a body, status 200 and a detail object.
                        // Anything else leaves the current database untouched.
                        if (response.body()!= null && response.body().getStatus()==200 && response.body().getDetail()!=null){

                            String downUrl = response.body().getDetail().getDownUrl();

                            try{

                                int db_ver = response.body().getDetail().getDb_verCode();
                                Logger.e(Logger.TAG, "alice", "---client update vercode-->"+db_ver);
                                String key = CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key9).toUpperCase();
                                String key1 = CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key12).toUpperCase();
                                String key2 = CleanAppApplication.getInstance().getString(R.string.clean_db_encrypt_key11).toUpperCase();
                                String secret = key + key1 + key2;
                                // Decryption uses the same three-resource key as getWxToken. If
                                // any step throws, downUrl keeps the value from the response and
                                // is still used when non-empty.
                                downUrl = SimpleCryp.base64Decrypt(secret, downUrl);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Logger.e(Logger.TAG, "carol", "---getCleanFilePathDb--decrypt---downUrl--->"+downUrl);

                            if (!TextUtils.isEmpty(downUrl)){ // 有下载地址
                                downLoadCleanFileDb(downUrl, response.body().getDetail().getDb_verCode());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CleanFilePathDbInfo> call, Throwable t) {

                    }
                });
            }
        });
    }

    public static void getMainBottomTab() {
        Call<CleanMainBottomInfo> call = ApiClient.getDefault(1).getTabTextColorIcon(ApiClient.getCacheControl());
        call.enqueue(new retrofit2.Callback<CleanMainBottomInfo>() {
            @Override
            public void onResponse(Call<CleanMainBottomInfo> call, final Response<CleanMainBottomInfo> response) {
                ThreadTaskUtil.executeNormalTask("-HttpClientController-onResponse-2593--", new Runnable() {
                    @Override
                    public void run() {
                        // With status 200, the bottom-tab style is cached only if at least three
                        // tabs are returned; fewer clears the cache. A non-200 response leaves the
                        // cache unchanged.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            if (response.body().getApkList() != null && response.body().getApkList().size() >= 3) {
                                PrefsCleanUtil.getInstance().putObject("clean_main_tab_cache", response.body());
                            } else {
                                PrefsCleanUtil.getInstance().putObject("clean_main_tab_cache", null);
                            }
                        }
                    }
                });


            }

            @Override
            public void onFailure(Call<CleanMainBottomInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 用户行为日志
     *
     */
    public static void reportUserOperate(String type, String activityId, String positionId) {
        // Signed operation log, gated by the operatelog switch. InsertCardSpan is "1" when a SIM
        // is present and "-1" when it is not.
        if (PrefsCleanUtil.getInstance().getBoolean(PreferentConstants.CLEAN_OPERATELOG_KEY, true)) {
            ThreadTaskUtil.executeNormalTask("-HttpClientController-reportUserOperate-2622--", new Runnable() {
                @Override
                public void run() {
                    RequestParams params = new RequestParams("http://stat.example/Stat/OperateLog");
                    UUID uuid = UUID.randomUUID();
                    String token = TimeUtil2.getTime() + "," + uuid.toString();
                    params.addBodyParameter("brand", AppUtil.getPhoneBrand());
                    params.addBodyParameter("ActivityID", activityId);
                    params.addBodyParameter("PositionID", positionId);
                    params.addBodyParameter("Type", type);
                    params.addBodyParameter("NetType", getWifi());
                    params.addBodyParameter("InsertCardSpan", AppUtil.getSimStata(CleanAppApplication.getInstance()) ? "1" : "-1");
                    params.addBodyParameter("_tid", token.toLowerCase());

                    // The base parameters are added after the operation fields and before signing.
                    HttpClientController.getRequestBaseParams(params);
                    String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");

                    String httpPostParameter = params.toString().replace("http://stat.example/Stat/OperateLog", "");
                    String ma5 = httpPostParameter.substring(1).toLowerCase();

                    Logger.i(Logger.TAG,"http4","HttpClientController reportUserOperate toGetMd5###" + ma5);

                    String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                    params.addBodyParameter("_sign", md5Key);
                    Logger.i(Logger.TAG,"http4","HttpClientController reportUserOperate md5Key###" + md5Key);
                    Logger.d(Logger.TAG, "http4", "###HttpClientController reportUserOperate ### " + params);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.d(Logger.TAG, "http4", "###HttpClientController reportUserOperate onSuccess:### " + s);
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            Logger.d(Logger.TAG, "http4", "###HttpClientController reportUserOperate onError:### " + throwable.getMessage());
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });
        }
    }

    /**
     * 用户页面停留时长统计
     *
     */
    public static void reportUserTimeOperate(long startTime, String activityId, String positionId) {
        // Same signed scheme, used for page dwell time and gated by the operatetimelog switch.
        // startTime is sent as TimeSpan, unchanged.
        if (PrefsCleanUtil.getInstance().getBoolean(PreferentConstants.CLEAN_OPERATETIMELOG_KEY, true)) {
            ThreadTaskUtil.executeNormalTask("-HttpClientController-reportUserTimeOperate-2678--", new Runnable() {
                @Override
                public void run() {
                    RequestParams params = new RequestParams("http://stat.example/Stat/OperateTimeLog");
                    UUID uuid = UUID.randomUUID();
                    String token = TimeUtil2.getTime() + "," + uuid.toString();
                    params.addBodyParameter("brand", AppUtil.getPhoneBrand());
                    params.addBodyParameter("ActivityID", activityId);
                    params.addBodyParameter("PositionID", positionId);
                    params.addBodyParameter("TimeSpan", startTime + "");
                    params.addBodyParameter("NetType", getWifi());
                    params.addBodyParameter("InsertCardSpan", AppUtil.getSimStata(CleanAppApplication.getInstance()) ? "1" : "-1");
                    params.addBodyParameter("_tid", token.toLowerCase());

                    HttpClientController.getRequestBaseParams(params);
                    String toMD5String = MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER");

                    String httpPostParameter = params.toString().replace("http://stat.example/Stat/OperateTimeLog", "");
                    String ma5 = httpPostParameter.substring(1).toLowerCase();

                    Logger.i(Logger.TAG,"http3","HttpClientController reportUserTimeOperate toGetMd5###" + ma5);

                    String md5Key = MD5Util.getMD5String(ma5 + toMD5String);
                    params.addBodyParameter("_sign", md5Key);
                    Logger.d(Logger.TAG, "http3", "###HttpClientController reportUserTimeOperate ### " + params);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.d(Logger.TAG, "http3", "###HttpClientController reportUserTimeOperate onSuccess:### " + s);
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            Logger.d(Logger.TAG, "http3", "###HttpClientController reportUserTimeOperate onError:### " + throwable.getMessage());
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });

        }
    }

    /**
     *  上报扫描路径
     */
    public static void reportAllPath(List<BackFileScanInfo> gargageList, String batch, String umengId) {
        // When the putcleanpath switch is on, sends the scan paths with batch and umengID as
        // gzipped JSON through sendPost. The identifier getters run on the caller's thread.
        if (PrefsCleanUtil.getInstance().getBoolean(PreferentConstants.CLEAN_PUTCLEANPATH_KEY, true)) {
            HashMap hashMap = new HashMap();
            hashMap.put("wifiMac", getMacAddress());
            hashMap.put("imei", getImei());
            hashMap.put("imsi", getImsi());
            hashMap.put("coid", getCoid());
            hashMap.put("ncoid", getNcoid());
            hashMap.put("channel", getChannelId());
            hashMap.put("verName", CleanAppApplication.appVersionName + "");
            hashMap.put("brand", AppUtil.getPhoneBrand());
            hashMap.put("model", getModel());
            hashMap.put("batch", batch);
            hashMap.put("umengID", umengId);
            hashMap.put("selfPackage", CleanAppApplication.getInstance().getPackageName());
            hashMap.put("apklist", gargageList);
            sendPost("http://collect.example/Collect/putCleanPath?", GjsonUtil.Object2Json(hashMap));
        }
    }

    /**
     * 上报图片信息
     */
    public static void reportPic(String code, String number, String size) {
        // Not gated by any switch. Builds the picture-info JSON on the caller's thread and hands
        // it to sendPost.
        HashMap hashMap = new HashMap();
        hashMap.put("wifiMac", getMacAddress());
        hashMap.put("imei", getImei());
        hashMap.put("imsi", getImsi());
        hashMap.put("coid", getCoid());
        hashMap.put("ncoid", getNcoid());
        hashMap.put("channel", getChannelId());
        hashMap.put("verName", CleanAppApplication.appVersionName + "");
        hashMap.put("brand", AppUtil.getPhoneBrand());
        hashMap.put("model", getModel());
        hashMap.put("code", code );
        hashMap.put("number", number );
        hashMap.put("size", size );
        hashMap.put("selfPackage", CleanAppApplication.getInstance().getPackageName());
        sendPost("http://statqa.example/Collect/PutPictureInfo?", GjsonUtil.Object2Json(hashMap));
    }

    /**
     * 根据数据计费代码获取广告信息
     */
    public static void requesIdentifytAd(String identifyCode, final RequestResultListener listener) {
        // Requests the ad for a billing identify code and forwards it under the shared null-body
        // rule.
        Call<ADFloatInfo> call = ApiClient.getDefault(1).getIdentifytAd(ApiClient.getCacheControl(), identifyCode);
        call.enqueue(new retrofit2.Callback<ADFloatInfo>() {
            @Override
            public void onResponse(Call<ADFloatInfo> call, Response<ADFloatInfo> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<ADFloatInfo> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * Resumable download of the update APK to AppConfig.toutiaoUpdateDownPath, with the base
     * parameters attached. All callbacks are empty, so checkUpDate learns of the file only from
     * its presence on a later run.
     */
    public static void downloadUpdateApk(final String url) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---downloadUpdateApk ---- 下载更新apk");
        ThreadTaskUtil.executeNormalTask("-HttpClientController-downloadUpdateApk-2798--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(url);
                getRequestBaseParams(params);
                params.setAutoResume(true);//断点下载
                params.setSaveFilePath(AppConfig.toutiaoUpdateDownPath);
                x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long l, long l1, boolean b) {

                    }
                });
            }
        });

    }

    /**
     * Returns the stored first_link_time, or "0" if none is stored. With nothing stored, each call
     * spends one of at most three attempts (clean_first_link_time_total_net_count, default 3) on
     * an asynchronous server-time request. Once the attempts are used up, it stores the local
     * epoch seconds instead. A value fetched or stored during a call is returned only by later
     * calls.
     */
    public static String getFirstLinkTime()
    {
        String time = PrefsUtil.getInstance().getString("first_link_time", "0");
        int count = PrefsUtil.getInstance().getInt("clean_first_link_time_total_net_count", 3);//联网次数

        if (TextUtils.isEmpty(time) || "0".equals(time)) {
            // Example: with nothing stored and a failing network, calls 1 to 3 lower the count to
            // 2, 1 and 0, and each returns "0". Call 4 stores the current epoch seconds but still
            // returns "0". Call 5 returns the stored text.
            if (count > 0) {
                count --;
                PrefsUtil.getInstance().putInt("clean_first_link_time_total_net_count", count);
                // Only the read timeout is shortened, to 3 seconds. The other timeouts keep the
                // OkHttp defaults.
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(3, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder().url("http://api.example/Time/GetServerTime").build();
                okhttp3.Call call = client.newCall(request);

                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        // A response whose detail is missing throws inside the try and is only
                        // printed. first_link_time then stays unset, so a later call can retry
                        // while attempts remain.
                        String string = response.body().string();
                        // gson方式解析
                        try{
                            if (!TextUtils.isEmpty(string)) {
                                FirstLinkTimeBean bean = new Gson().fromJson(string, FirstLinkTimeBean.class);
                                if (bean != null) {
                                    PrefsUtil.getInstance().putString("first_link_time", bean.getDetail().getDt());
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                PrefsUtil.getInstance().putString("first_link_time", System.currentTimeMillis()/1000 + "");
            }
        }

       // time was read before any request was made, so this never reflects the request just
       // started.
       return TextUtils.isEmpty(time)?"0":time;
    }


    /**
     *  上报crash信息
     */
    public static void reportUserCrash() {
        // Zips the crash folder under external storage into crash.zip and uploads it as a
        // multipart part, on a ThreadTaskUtil task.
        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---reportUserCrash --2985-- ");
        ThreadTaskUtil.executeNormalTask("-HttpClientController-reportUserCrash-2890--", new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AppVendor/" + CleanAppApplication.getInstance().getPackageName() + "/crash/" ;
                String zipPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AppVendor/" + CleanAppApplication.getInstance().getPackageName()+"/"+"crash.zip";
                File crash = new File(path);
                File target = new File(zipPath);
                // The previous archive is deleted first, so zipFile always writes a fresh one
                // containing only the crash files present now.
                if (target.exists()){//每次清理之前的数据
                    target.delete();
                }
                if(crash.exists() ){
                    File[] files = crash.listFiles();
                    // Nothing is uploaded when the folder is missing, when listFiles returns null,
                    // or when the folder is empty.
                    if (files != null && files.length > 0) {
                        try{
                            //可以先打包
                            ZipUtil.zipFile(crash,target);
                            //压缩包 target 已经生成了, 上传服务器
                            if (target.exists()){
                                // The archive is sent as the form field crashFile under its own
                                // file name, together with the constant token and the push
                                // registration id. Any exception is logged and the upload is
                                // abandoned.
                                RequestBody temp = RequestBody.create(MediaType.parse("application/otcet-stream"), target);
                                MultipartBody.Part part = MultipartBody.Part.createFormData("crashFile", target.getName(), temp);
                                Call<JsonObject> jsonObjectCall = ApiClient.getDefault(6).reportUserErrorLog(ApiClient.getCacheControl(),
                                        "API_TOKEN_PLACEHOLDER", PushAgent.getInstance(CleanAppApplication.getInstance()).getRegistrationId(), part);
                                jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        if (response != null && response.body() != null) {
                                            Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---onResponse --2705-- " + response.body().toString());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController---onFailure --2709-- " + t.toString());

                                    }
                                });
                            }
                        }catch (Exception e){
                            //上传失败了
                            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "--HttpClientController--run --3014--", e);

                        }
                    }
                }
            }
        });

    }

    /**
     * 获取网络数据的广告
     */
    public static void getAdInfoNetForCarousel(String adverId, final RequestResultListener listener) {
        // Sends the same ad fields as getAdNeedRequestBaseParams, but as Retrofit arguments: the
        // network flag twice, the version, the UA, the operator, height and width twice each, the
        // brand, the OS version, the ICCID and a fixed "2". The arguments are positional, so their
        // order must match getAdInfoNet's parameter list exactly.
        String operator = AppUtil.getNetOperator(CleanAppApplication.getInstance());
        Call<AdControllerInfoList> call = ApiClient.getDefault(1).getAdInfoNet(ApiClient.getCacheControl(), adverId,
                getWifi(),
                CleanAppApplication.appVersionName,
                getUa(),
                getWifi(),
                operator,
                getScreenH(),
                getScreenW(),
                getScreenH(),
                getScreenW(),
                AppUtil.getPhoneBrand(),//手机品牌
                getVersion_Release(),//手机系统版本号
                getIccid(),
                "2");
        call.enqueue(new retrofit2.Callback<AdControllerInfoList>() {
            @Override
            public void onResponse(Call<AdControllerInfoList> call, Response<AdControllerInfoList> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<AdControllerInfoList> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * Requests the CleanUmengPushNews list and forwards it under the shared null-body rule.
     */
    public static void getUmengNews(final RequestResultListener listener) {
        Call<UmengNewsInfo> infoCall = ApiClient.getDefault(1).getUmengNews(ApiClient.getCacheControl(),"CleanUmengPushNews");
        infoCall.enqueue(new retrofit2.Callback<UmengNewsInfo>() {
            @Override
            public void onResponse(Call<UmengNewsInfo> call, Response<UmengNewsInfo> response) {
                if (null != response.body() ){
                    listener.onSuccess(response.body());
                }else {
                    listener.onError(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Call<UmengNewsInfo> call, Throwable t) {
                listener.onError(t, false);
            }
        });
    }

    /**
     * 获取皮肤的信息数据
     */
    public static void getSkinInfoNet() {
        // Decides whether to reset, keep or fetch the skin file by comparing the returned download
        // URL with the last URL that downloaded successfully.
        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-getSkinInfoNet-2989-- ");
        Call<CleanSkinInfo> skinInfo = ApiClient.getDefault(8).getSkinInfo(ApiClient.getCacheControl());
        skinInfo.enqueue(new retrofit2.Callback<CleanSkinInfo>() {
            @Override
            public void onResponse(Call<CleanSkinInfo> call, Response<CleanSkinInfo> response) {
                if (null != response && null != response.body() && response.body().getStatus() == 200) {
                    File file = new File(AppConfig.cleanSkinPath);
                    // An empty URL deletes the local skin file and then calls restoreDefaultTheme.
                    if (TextUtils.isEmpty(response.body().getDownUrl())){
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onResponse-2993-- 删除已有皮肤");
                        Logger.i(Logger.TAG, "carolskin", "HttpClientController-onResponse-2993-- 删除已有皮肤");
                        file.delete();
                        c.getInstance().restoreDefaultTheme();
                    }else if (response.body().getDownUrl().equals(PrefsCleanUtil.getInstance().getString("clean_last_skin_url"))){
                        if (file.exists()){
                            Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onResponse-2996-- 与上次下载的地址一致,并且皮肤存在,不下载");
                            Logger.i(Logger.TAG, "carolskin", "HttpClientController-onResponse-2996-- 与上次下载的地址一致,并且皮肤存在,不下载");
                        }else{
                            Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onResponse-2996-- 与上次下载的地址一致,但是文件不存在,下载");
                            Logger.i(Logger.TAG, "carolskin", "HttpClientController-onResponse-2996-- 与上次下载的地址一致,但是文件不存在,下载");
                            downloadSkin(response.body().getDownUrl());
                        }
                    }else{
                        file.delete();
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onResponse-2998-- 开始下载"+response.body().getDownUrl());
                        Logger.i(Logger.TAG, "carolskin", "HttpClientController-onResponse-2998-- 开始下载"+response.body().getDownUrl());
                        downloadSkin(response.body().getDownUrl());
                    }

                }
            }

            @Override
            public void onFailure(Call<CleanSkinInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Resumable download to AppConfig.cleanSkinPath. clean_last_skin_url is stored only on
     * success, so after a failed download the URL still differs and the next getSkinInfoNet
     * deletes the file and tries again.
     */
    public static void downloadSkin(final String url) {
        ThreadTaskUtil.executeNormalTask("-HttpClientController-downloadUpdateApk-2798--", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(url);
                params.setAutoResume(true);//断点下载
                params.setSaveFilePath(AppConfig.cleanSkinPath);
                Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-params-"+params.toString());
                x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onSuccess-3034-- 皮肤下载成功");
                        PrefsCleanUtil.getInstance().putString("clean_last_skin_url",url);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onError-3040-- 皮肤下载失败"+throwable.getMessage());

                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onCancelled-3045-- 皮肤下载取消");

                    }

                    @Override
                    public void onFinished() {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onFinished-3050-- 皮肤下载结束");

                    }

                    @Override
                    public void onWaiting() {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onWaiting-3055-- 皮肤下载等待");

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long l, long l1, boolean b) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-onLoading-3064-- 皮肤下载进度: "+l+"   "+l1);


                    }
                });
            }
        });
    }

    /**
     *
     * 获取浮窗隐藏时长
     */
    public static void getFloatHideTime() {
        // Reads the first config entry for the key held in the clean_float_hide_time string
        // resource and stores it as an int. An empty or unparsable value stores 0.
        Call<AdShowPlaceInfo> call = ApiClient.getDefault(1).getAdInsertPosition(ApiClient.getCacheControl(),
                CleanAppApplication.getInstance().getString(R.string.clean_float_hide_time));
        call.enqueue(new retrofit2.Callback<AdShowPlaceInfo>() {
            @Override
            public void onResponse(Call<AdShowPlaceInfo> call, final Response<AdShowPlaceInfo> response) {
                ThreadTaskUtil.executeNormalTask("-HttpClientController-onResponse-1734--", new Runnable() {
                    @Override
                    public void run() {
                        if (response.body() != null && response.body().getStatus() == 200) {
                            if (response.body().getApkList() != null && response.body().getApkList().size()>0 && response.body().getApkList().get(0) != null){
                                int value = 0;
                                if (!TextUtil.isEmpty(response.body().getApkList().get(0).getConfigValue())){
                                    try {
                                        value = Integer.valueOf(response.body().getApkList().get(0).getConfigValue());
                                    }catch (Exception e){
                                    }
                                }
                                PrefsCleanUtil.getInstance().putInt("clean_float_hide_time_after_click",value);
                            }
                        }
                    }
                });


            }

            @Override
            public void onFailure(Call<AdShowPlaceInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Callback used by most loaders. onSuccess is generic with a BaseResponseData bound, so
     * implementations receive the concrete body type and cast it, as getWxUserInfo(SendAuth.Resp)
     * does. onError receives a message-less Throwable when a response had no body.
     */
    public interface RequestResultListener {
        <T extends BaseResponseData> void onSuccess(T o);

        void onError(Throwable ex, boolean isOnCallback);
    }

    /**
     * Unbounded variant whose onSuccess accepts any type; gdtGameCenterAdRequest reports through
     * it.
     */
    public interface ReqResultListener {
        <T> void onSuccess(T data);

        void onError(Throwable ex, boolean isOnCallback);
    }



    /**
     * Posts the package name and version to the update endpoint and records the newest version's
     * flags in preferences. On Wi-Fi, it also downloads the APK when the server version is newer.
     */
    public static void checkUpDate() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanSplashActivity---downloadUpdateApk  检查更新");
        ThreadTaskUtil.executeNormalTask("-CleanSplashActivity-checkUpDate-672--", new Runnable() {
            @Override
            public void run() {
                String url = "http://update.example/Report/GetVerUp";
                RequestParams params = new RequestParams(url);
                getRequestBaseParams(params);
                params.addBodyParameter("packName", CleanAppApplication.appPackageName);
                params.addBodyParameter("verName", CleanAppApplication.appVersionName + "");

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanSplashActivity---onSuccess  " + s);
                        File updateFile = new File(AppConfig.toutiaoUpdateDownPath);
                        int verCode = AppUtil.getAppVersionCode(CleanAppApplication.getInstance());
                        AppUpdateData updateData = GjsonUtil.json2Object(s, AppUpdateData.class);
                        if (updateData != null && updateData.getStatus() == 200 && updateData.getApkList() != null) {
                            int netVerCode = updateData.getApkList().get(0).getVerCode();
                            int forceUpdarte = updateData.getApkList().get(0).getIsForce();
                            int isRepeat = updateData.getApkList().get(0).getIsRepeat();
                            // The force and repeat flags are keyed by the server version code as a
                            // prefix. For example, version 120 writes 120isForce and 120isRepeat,
                            // and has_big_version records 120 so that readers can build the same
                            // keys.
                            PrefsCleanUtil.getInstance().putInt(netVerCode + "isForce", forceUpdarte);
                            PrefsCleanUtil.getInstance().putInt(netVerCode + "isRepeat", isRepeat);
                            PrefsCleanUtil.getInstance().putInt("has_big_version", netVerCode);
                            PrefsCleanUtil.getInstance().putString("updateDownloadUrl", updateData.getApkList().get(0).getUrl());
                            PrefsCleanUtil.getInstance().putString("updateDesc", updateData.getApkList().get(0).getContent());
                            // The download starts only when the server version is higher than the
                            // installed one, the URL is non-empty and NetworkUtil reports Wi-Fi.
                            // An existing file is replaced only when its APK version is lower than
                            // the server's; an equal or newer file is kept.
                            if (netVerCode > verCode && !updateData.getApkList().get(0).getUrl().isEmpty()) {
                                if (NetworkUtil.isWifi()) {
                                    if (!updateFile.exists()) { // 安装包不存在的情况
                                        downloadUpdateApk(updateData.getApkList().get(0).getUrl());
                                    } else {
                                        if (netVerCode > FileUtils.getApkVersionFromPath(CleanAppApplication.getInstance(), AppConfig.toutiaoUpdateDownPath)) { // 安装包版本大于已存在的
                                            updateFile.delete();
                                            downloadUpdateApk(updateData.getApkList().get(0).getUrl());
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any other response resets the stored state to version 0: keys
                            // 0isForce and 0isRepeat, an empty download URL and the up-to-date
                            // text.
                            PrefsCleanUtil.getInstance().putInt("has_big_version", 0);
                            PrefsCleanUtil.getInstance().putInt(0 + "isForce", 0);
                            PrefsCleanUtil.getInstance().putInt(0 + "isRepeat", 0);
                            PrefsCleanUtil.getInstance().putString("updateDownloadUrl", "");
                            PrefsCleanUtil.getInstance().putString("updateDesc", "版本已是最新");
                        }

                    }

                    // Errors leave every stored update value as it was.
                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Unlike most loaders, it accepts a null listener and checks the response for null before
     * reading the body.
     */
    public static void getVideoList(final String key, final RequestResultListener listener){
        ThreadTaskUtil.executeNormalTask(" getVideoList ", new Runnable() {
            @Override
            public void run() {
                Call<VideoListInfo> videoListCall = ApiClient.getDefault(1).getOnlineVideoList(ApiClient.getCacheControl(), key);
                videoListCall.enqueue(new retrofit2.Callback<VideoListInfo>() {
                    @Override
                    public void onResponse(Call<VideoListInfo> call, Response<VideoListInfo> response) {
                        if (null != response && null != response.body() && null != listener) {
                            listener.onSuccess(response.body());
                        } else {
                            if (null != listener) {
                                listener.onError(new Throwable("请求成功但是代码告诉我要回调失败"), false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoListInfo> call, Throwable t) {
                        if (null != listener) {
                            listener.onError(t, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 视频上报
     */
    public static void reportVideoAction(String eventType, String success, String adType, String videoKey, String fromPosition, String title, String description, String diggCount, String shareCount, String videoDuration ) {
        // Sends the video event with NetworkUtil's network status converted to text. Every
        // argument is logged first, and the response is ignored.
        String netType = NetworkUtil.getNetworkerStatus() + "";
        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-reportVideoAction-3250--" +
                "   eventType " + eventType + "  adType " + adType + "  videokey " + videoKey + "  fromPosition " + fromPosition +
                "  title " + title + "  description " + description + "  diggCount " + diggCount + "  shareCount " + shareCount + "  videoDuration " + videoDuration + "  netType " + netType);
        Call<JsonObject> jsonObjectCall = ApiClient.getDefault(3).reportVideoAction(ApiClient.getCacheControl(),
                eventType, success, adType, videoKey, fromPosition,title,description,diggCount,shareCount,videoDuration,netType);
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * 广点通游戏中心广告获取广告
     */
    public static void gdtGameCenterAdRequest(final String posId,final ReqResultListener listener){
        // Performs a synchronous GET through OkHttpHelper, so it has to stay inside the
        // ThreadTaskUtil task. Success requires msg "success", a data object, and non-empty click
        // and impression URLs. The early return stops onError from also firing. Every other path,
        // including a parse exception or a null response, ends in onError.
        ThreadTaskUtil.executeNormalTask("gdtGameCenterAdRequest", new Runnable() {
            @Override
            public void run() {
                Map<String,String> params = new HashMap<>();
                params.put("pos_id",posId);
                params.put("imei",getImei());
                okhttp3.Response response = OkHttpHelper.getInstance().synchronizedGet("http://infotrack.gdt.qq.com/game_center", params);
                if(response != null && response.body() != null){
                    Gson gson = new Gson();
                    try {
                        String str = response.body().string();
                        Logger.i(Logger.TAG, Logger.ZYTAG, "HttpClientController-run-3457-- "+str);
                        // The body is read as text once and parsed with a fresh Gson. A malformed
                        // body throws, is printed, and falls through to onError.
                        CleanGdtGameInfo info = gson.fromJson(str,CleanGdtGameInfo.class);
                        if(info != null && "success".equals(info.getMsg()) && info.getData() != null
                                && !TextUtils.isEmpty(info.getData().getClick_url())
                                    && !TextUtils.isEmpty(info.getData().getImpression_url())
                        ){
                            if(listener!=null){
                                listener.onSuccess(info);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(listener!=null){
                    listener.onError(new Throwable("gdt_gameCenter_Request_fail"),false);
                }

            }
        });
    }


    /**
     * Drives the WeChat login chain: code to token, token to profile, then getSelfUserId, which
     * leads to getSelfUserInfo. Each stage stores its bean in preferences, and stage failures
     * broadcast wx_login_error.
     */
    public static void getWxUserInfo(SendAuth.Resp resp) {
        getWxToken(resp.code, new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T info) {
                WxTokenInfo bean = (WxTokenInfo) info;
                // The token bean is stored before it is checked, even if the token or open id is
                // null. In that case the chain stops without any error broadcast.
                PrefsCleanUtil.getInstance().putObject("wx_token_bean", bean);
                if (null != bean && bean.getAccess_token() != null && bean.getOpenid() != null) {
                    getWxUserInfo(bean.getAccess_token(), bean.getOpenid(), new HttpClientController.RequestResultListener() {
                        @Override
                        public <T extends BaseResponseData> void onSuccess(T info) {
                            // The profile is stored under wx_userinfo_bean before the request to
                            // this app's own server begins, so it is kept even if that later step
                            // fails.
                            WxUserInfo bean1 = (WxUserInfo) info;
                            PrefsCleanUtil.getInstance().putObject("wx_userinfo_bean", bean1);
                            //获取微信信息成功-开始向自己的服务器请求
                            HttpClientController.getSelfUserId(bean1);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "WXEntryActivity-onError-164-- " + ex.toString());
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.SHYZ_WX_LOGIN");
                            intent.putExtra("WX_EVENT", "wx_login_error");
                            CleanAppApplication.getInstance().sendBroadcast(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "WXEntryActivity-onError-176-- " + ex.toString());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SHYZ_WX_LOGIN");
                intent.putExtra("WX_EVENT", "wx_login_error");
                CleanAppApplication.getInstance().sendBroadcast(intent);
            }
        });
    }
}

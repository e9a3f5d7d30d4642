/*
 * Loads a single news item for the floating window in the background and leaves the results in
 * shared prefs for other code to read. On success or failure it records when the request ended. It
 * caches the raw body and, unless the item points to an app that is already installed with a
 * matching APK MD5, sends a statistics report and stores the item's small and big picture URLs.
 * The cache is cleared when the body has no detail, when it fails to parse, or when the linked app
 * is already installed with that MD5.
 */
package com.eldatix.clean.controler;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.FloatNewsInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.util.GjsonUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.MD5Util;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FloatNewsController {

    public static void loadFloatNewsData(final String mNewsUrl) {
        // The request is built and sent on a worker task, so calling this from the UI thread does
        // not block it.
        ThreadTaskUtil.executeNormalTask("-FloatNewsController-loadFloatNewsData-35--", new Runnable() {
            @Override
            public void run() {

                RequestParams params = new RequestParams(mNewsUrl);
                // Paging fields are sent empty; only isNew and the app's own package name carry
                // values, followed by the shared base parameters.
                params.addBodyParameter("currPage", "");
                params.addBodyParameter("pageSize", "");
                params.addBodyParameter("isNew", "1");
                params.addBodyParameter("selfPackage",CleanAppApplication.getInstance().getPackageName());
                HttpClientController.getRequestBaseParams(params);
                Logger.d(Logger.TAG,"http", "FloatNewsController loadFloatNewsData: "+params);
                x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // The same timestamp key is written on error and on success, so it records
                        // the last attempt rather than the last good response.
                        PrefsCleanUtil.getInstance().putLong("float_news_http_time",System.currentTimeMillis());

                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        PrefsCleanUtil.getInstance().putLong("float_news_http_time",System.currentTimeMillis());
                        // The raw body is cached before parsing. If parsing throws, the cache
                        // is cleared.
                        PrefsCleanUtil.getInstance().putString("float_news_cache",arg0);
                        boolean showdata=true;
                        StringBuffer stringBuffer=new StringBuffer();
                        try {
                            FloatNewsInfo notifInfo = GjsonUtil.json2Object(arg0, FloatNewsInfo.class);
                            if (notifInfo!=null&&notifInfo.getDetail()!=null){
                                // Only items with linkType "2" and a package name are checked
                                // against installed apps; other items are always shown.
                                if (notifInfo.getDetail().getLinkType() != null && notifInfo.getDetail().getLinkType().equals("2")) {
                                    if (notifInfo.getDetail().getPackName() != null) {
                                        // If the package is not installed, the ad is shown as
                                        // usual.
                                        ApplicationInfo applicationInfo = null;
                                        try {
                                            applicationInfo = CleanAppApplication.getPm().getApplicationInfo(notifInfo.getDetail().getPackName(), 0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                        }
                                        // The installed app is matched by its APK's MD5, compared
                                        // without regard to case, so a different build of the same
                                        // package still shows the ad.
                                        if (applicationInfo != null && applicationInfo.sourceDir != null && MD5Util.getFileMD5String(new File(applicationInfo.sourceDir)).equalsIgnoreCase(notifInfo.getDetail().getMd5())) {
                                            showdata=false;
                                            stringBuffer.append(notifInfo.getDetail().getPackName());
                                            PrefsCleanUtil.getInstance().putString("float_news_cache",null);
                                        }
                                    }
                                }
                                // Set for every parsed response that has a detail, whether it is
                                // shown or not.
                                FloatService.currentMode=99;
                                // The small and big picture URLs are stored only for items that
                                // are shown; values from an earlier response stay when an item is
                                // hidden.
                                if (showdata){
                                    HttpClientController.sendStatistics(null, notifInfo.getDetail().getInformationName(), notifInfo.getDetail().getInformationName(), notifInfo.getDetail().getClassCode(), 7, notifInfo.getDetail().getSource(), 0);
                                    PrefsCleanUtil.getInstance().putString("clean_float_small_pic",notifInfo.getDetail().getIconUrl());
                                    PrefsCleanUtil.getInstance().putString("clean_float_big_pic",notifInfo.getDetail().getClearImg());}
                                }else{
                                // No detail in the response means there is nothing to show, so the
                                // cached body is dropped.
                                PrefsCleanUtil.getInstance().putString("float_news_cache",null);
                                }
                        } catch (Exception e) {
                            // A parse failure or any other exception in this block also clears the
                            // cache, so no body that failed to parse is left behind.
                            PrefsCleanUtil.getInstance().putString("float_news_cache",null);
                        }

                    }
                });
            }
        });
    }
}

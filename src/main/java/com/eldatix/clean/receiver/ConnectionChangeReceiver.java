/*
 * Runs on each connectivity broadcast. With a network, it triggers app recommendations at most
 * hourly, starts or stops FloatService according to its settings, and on WiFi resumes downloads
 * and requests the WiFi first URL at most once a day. With or without a network, it restarts
 * CleanAliveService when AppUtil reports it is not running, using startForegroundService when
 * AppUtil says that is required.
 */
package com.eldatix.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mc.clean.CleanAliveService;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.controler.FloatNewsController;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TimeUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.hasNetWork()) {



            // 60 * 60 * 1000 = 3600000 ms. The default of 0 lets the first check pass, and the
            // time is saved before the request, so a failed request still waits an hour.
            long lastPushTime = PrefsCleanUtil.getInstance().getLong("clean_pushdata_time_long", 0);
            if (System.currentTimeMillis() - lastPushTime > 60 * 60 * 1000) {
                PrefsCleanUtil.getInstance().putLong("clean_pushdata_time_long", System.currentTimeMillis());

                NotifyPushDataUtil.doRecommentApp();
            }


            manageFloatService();

            // Downloads resume, and the daily URL check runs, only on WiFi.
            if (NetworkUtil.hasNetWork() && NetworkUtil.isWifi()) {
                DownloadManager.getInstance().resumeAllDownload();

                refreshWifiFirstUrl(context);
            }

        }

        // 常驻服务未运行时重新启动
        if (!AppUtil.isRunning(CleanAppApplication.getInstance(), context.getPackageName() + ".CleanAliveService")) {

            // Start failures, such as a background start being refused, are printed rather than
            // rethrown, so the receiver still returns normally.
            try {

                if (AppUtil.isStartForegroundService(context)) {
                    context.startForegroundService(new Intent(context, CleanAliveService.class));
                } else {
                    context.startService(new Intent(context, CleanAliveService.class));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 每天最多请求一次 WiFi 首页地址
     * @param context
     */
    private void refreshWifiFirstUrl(Context context) {

        // TimeUtil's day value is compared with the stored one, and the day is saved even when
        // clean_wifi_url_switch is off. Turning the switch on later the same day therefore fetches
        // nothing until the next day.
        if (TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_wifi_first", 0)) {
            PrefsCleanUtil.getInstance().putInt("clean_wifi_first", TimeUtil.getTimeByDay());
            if (PrefsCleanUtil.getInstance().getBoolean("clean_wifi_url_switch", false)) {
                HttpClientController.getWifiFirstUrl();
            }
        }
    }

    private void manageFloatService() {
        // Either setting keeps FloatService running and refreshes the float news; only when both
        // are false is the service stopped.
        if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false) || PrefsCleanUtil.getInstance().getBoolean("float_setting")) {

            if (!AppUtil.isRunning(CleanAppApplication.getInstance(), "com.eldatix.clean.service.FloatService")) {
                try {

                    if (AppUtil.isStartForegroundService(CleanAppApplication.getInstance())) {
                        CleanAppApplication.getInstance().startForegroundService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                    } else {
                        CleanAppApplication.getInstance().startService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                    }
                } catch (Exception e) {
                }
            }

            // A stored time of 0 loads the float news immediately, and after that it loads at most
            // once an hour. The time is written before the request, as in the push check above.
            if (PrefsCleanUtil.getInstance().getLong("float_news_http_time", 0) == 0) {
                PrefsCleanUtil.getInstance().putLong("float_news_http_time", System.currentTimeMillis());
                FloatNewsController.loadFloatNewsData("http://api.vendor.example/FloatingInformation/GetFloatingInformation?");
            } else if (System.currentTimeMillis() - PrefsCleanUtil.getInstance().getLong("float_news_http_time", 0) > 60 * 60 * 1000) {
                PrefsCleanUtil.getInstance().putLong("float_news_http_time", System.currentTimeMillis());
                FloatNewsController.loadFloatNewsData("http://api.vendor.example/FloatingInformation/GetFloatingInformation?");
            }



        } else {


            // stopService on a service that is not running just returns false, so this branch can
            // run on every broadcast.
            CleanAppApplication.getInstance().stopService(new Intent(CleanAppApplication.getInstance(), FloatService.class));

        }
    }

}

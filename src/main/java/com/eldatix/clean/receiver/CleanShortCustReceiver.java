/*
 * Records that a desktop shortcut was created and reports which prompt led to it. The int
 * preference clean_8_send_shortcust_who picks the shortcut: 1 means hotnews and 2 means wxclean,
 * and any other value does nothing.
 */
package com.eldatix.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

/**
 * 桌面快捷方式成功创建的广播接收者
 */
public class CleanShortCustReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
		Logger.i(Logger.TAG, Logger.ZYTAG, "CleanShortCustReceiver---onReceive ---- 1" );
		// The success flag is set first, then the stored send time picks the event. A positive
		// time reports the first-popwindow event, exactly -2 reports the second-popwindow event,
		// and 0 or any other value reports nothing.
		if(PrefsCleanUtil.getInstance().getInt("clean_8_send_shortcust_who")==1){
			PrefsCleanUtil.getInstance().putBoolean("clean_8_send_hotnews_shortcust_success", true);
			Logger.i(Logger.TAG, Logger.ZYTAG, "CleanShortCustReceiver---onReceive ---- 热点发送成功" );
			long hotnewsTime = PrefsCleanUtil.getInstance().getLong("clean_8_send_hotnews_shortcust_time", 0);
			if(hotnewsTime>0){
				UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_hotnews_8shortcut_firstpopwindow_add");
			}else if(hotnewsTime==-2){
				UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_hotnews_8shortcut_secondpopwindow_add");
			}
			
		}else if(PrefsCleanUtil.getInstance().getInt("clean_8_send_shortcust_who")==2){
			PrefsCleanUtil.getInstance().putBoolean("clean_8_send_wxclean_shortcust_success", true);
			Logger.i(Logger.TAG, Logger.ZYTAG, "CleanShortCustReceiver---onReceive ---- 微信发送成功" );
			
			long wxcleanshorttime = PrefsCleanUtil.getInstance().getLong("clean_8_send_wxclean_shortcust_time", 0);
			if(wxcleanshorttime>0){
				UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wx_8shortcut_firstpopwindow_add");
			}else if(wxcleanshorttime==-2){
				UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wx_8shortcut_secondpopwindow_add");
			}
		}
		
		
    }
}

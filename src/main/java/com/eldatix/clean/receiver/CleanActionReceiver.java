/*
 * Handles this app's own SHYZ_TOUTIAO broadcast by switching on its "key" extra. The activityShow
 * and activityHide keys set CleanAppApplication.isAppForeground, and wx_login calls
 * AppUtil.send2wx. The remaining listed keys are accepted but do nothing.
 */
package com.eldatix.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.AppUtil;

/**
 * 接收应用内动作广播：记录界面前后台状态、发起微信登录
 */
public class CleanActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts with any other action are ignored.
		if (intent != null && intent.getAction().equals("android.intent.action.SHYZ_TOUTIAO")) {

			String extra = intent.getStringExtra("key");

			// A missing or unknown key falls through every branch with no effect.
			if("activityShow".equals(extra)){
				//当activity可见的时候
				CleanAppApplication.isAppForeground = true;
			}else if ("activityHide".equals(extra)){
				//当activity从可见转为不可见的时候
				CleanAppApplication.isAppForeground = false;
			}else if("wx_login".equals(extra)){
				AppUtil.send2wx(CleanAppApplication.getInstance());
			}else if("stop_floatservice".equals(extra)){

			}else if("net_static_change".equals(extra)){

			}else if ("Float_push".equals(extra)){
			
			}else if ("ggtoutiao_laucher".equals(extra)){
				
			}else if("to_toutiao_main_activity".equals(extra)){

			}
		}

	}

}

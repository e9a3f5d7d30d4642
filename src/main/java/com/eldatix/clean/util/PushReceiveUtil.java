/*
 * Handles a push message carried as JSON in the intent's "body" extra: it parses the message with
 * Gson and opens a page based on its after_open field. "go_url" opens the URL in
 * CleanBrowserActivity or in the default browser, chosen by the link type. "go_activity" opens
 * CleanOnlineSingleVideoActivity with the video fields copied into extras. Any exception along the
 * way is logged and swallowed.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.PhoneSystemUtils;
import com.google.gson.Gson;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.entity.MakerUmengPushInfo;
import com.eldatix.clean.onlinevideo.CleanOnlineSingleVideoActivity;

public class PushReceiveUtil {

	
	public void doUmengPushReceive(Context context,Intent intent){
		Logger.i(Logger.TAG, Logger.ZYTAG, "PushReceiveActivity-onMessage-33-- "+System.currentTimeMillis()+"   "+Thread.currentThread().getName());

		try {
			
			String body = intent.getStringExtra("body");
			// The toast echoing the raw body appears only when the Constants.PRIVATE_LOG_CONTROLER
			// switch is on.
			if (Constants.PRIVATE_LOG_CONTROLER) {
				Toast.makeText(CleanAppApplication.getInstance(), "系统通道收到推送--: "+body, Toast.LENGTH_SHORT).show();
			}
			Logger.i(Logger.TAG, Logger.ZYTAG, "PushReceiveActivity-onMessage-24-- "+body);
			
			Gson gson=new Gson();
			// A parse failure throws into the catch below, while a null parse result is handled by
			// the check that follows.
			MakerUmengPushInfo makerPushInfo = gson.fromJson(body, MakerUmengPushInfo.class);
			
			//自定义参数 extra 必须要有
			if (makerPushInfo == null
					|| makerPushInfo.getExtra() == null 
					|| makerPushInfo.getBody() == null) {
				Logger.i(Logger.TAG, Logger.ZYTAG , "PushReceiveUtil-doUmengPushReceive-93-- "+"自定义参数必须要有");
				return;
			}
			Logger.i(Logger.TAG, Logger.ZYTAG , "PushReceiveUtil-doUmengPushReceive-41-- ");

			//后续动作 目前有2种
			if ("go_url".equals(makerPushInfo.getBody().getAfter_open())) {
				Logger.i(Logger.TAG, Logger.ZYTAG , "PushReceiveUtil-doUmengPushReceive-45-- "+makerPushInfo.getExtra().getLinkType());
				//0 或 OPPO 在应用内浏览器打开
				//1 跳 默认浏览器
				if (makerPushInfo.getExtra().getLinkType() == 0||PhoneSystemUtils.getInstance().IsOPPO()) {
					// An empty URL on this path silently opens nothing.
					if (!TextUtils.isEmpty(makerPushInfo.getBody().getUrl())) {
						Logger.i(Logger.TAG, Logger.ZYTAG , "PushReceiveUtil-doUmengPushReceive-48-- "+makerPushInfo.getBody().getUrl());

						Intent intent_goUrl=new Intent(context, CleanBrowserActivity.class);
						intent_goUrl.putExtra("clean_comefrom", "PushReceiveActivity");
						intent_goUrl.putExtra("webView", makerPushInfo.getBody().getUrl());
						intent_goUrl.putExtra("mBackUrl", makerPushInfo.getExtra().getBackUrl());
						context.startActivity(intent_goUrl);
					}
					
				}else if(makerPushInfo.getExtra().getLinkType() == 1){
					//跳 默认浏览器
					Intent intent_goUrl=new Intent("android.intent.action.VIEW");
					intent_goUrl.addCategory("android.intent.category.BROWSABLE");
					intent_goUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// This path does not check the URL for emptiness, so a bad value fails in
					// parse or startActivity and ends in the catch.
					intent_goUrl.setData(Uri.parse(makerPushInfo.getBody().getUrl()));
					context.startActivity(intent_goUrl);
					return;
				}
				
			}else if ("go_activity".equals(makerPushInfo.getBody().getAfter_open())) {
				
				// The activity name only needs to contain "CleanOnlineSingleVideoActivity" as a
				// substring; other names open nothing.
				if(!TextUtils.isEmpty(makerPushInfo.getBody().getActivity())&&makerPushInfo.getBody().getActivity().contains("CleanOnlineSingleVideoActivity")){
					Intent intent_CleanOnlineSingleVideoActivity=new Intent(context, CleanOnlineSingleVideoActivity.class);
					intent_CleanOnlineSingleVideoActivity.putExtra("clean_comefrom", "PushReceiveActivity");
					// These bundle keys are what the video screen receives, so renaming one here
					// requires the same change where those extras are read.
					Bundle mBundle=new Bundle();
					mBundle.putString("cover", makerPushInfo.getExtra().getCover());
					mBundle.putString("title", makerPushInfo.getExtra().getTitle());
					mBundle.putInt("diggCount",makerPushInfo.getExtra().getDiggCount());
					mBundle.putInt("commentCount",makerPushInfo.getExtra().getCommentCount());
					mBundle.putInt("shareCount",makerPushInfo.getExtra().getShareCount());
					mBundle.putString("shareUrl", makerPushInfo.getExtra().getShareUrl());
					mBundle.putString("username", makerPushInfo.getExtra().getUsername());
					mBundle.putString("userAvatar", makerPushInfo.getExtra().getUserAvatar());
					
					mBundle.putString("videoApiUrl",makerPushInfo.getExtra().getVideoApiUrl());
					mBundle.putString("videoShowUrl", makerPushInfo.getExtra().getVideoShowUrl());
					mBundle.putString("videoDuration",makerPushInfo.getExtra().getVideoDuration());
					mBundle.putInt("type", makerPushInfo.getExtra().getType());
					mBundle.putString("clickUrl",makerPushInfo.getExtra().getClickUrl());
					mBundle.putInt("width",makerPushInfo.getExtra().getWidth());
					mBundle.putInt("height", makerPushInfo.getExtra().getHeight());
					mBundle.putString("videoid", makerPushInfo.getExtra().getVideoid());
					
					mBundle.putInt("videoWatchCount", makerPushInfo.getExtra().getVideoWatchCount());
					intent_CleanOnlineSingleVideoActivity.putExtras(mBundle);
					context.startActivity(intent_CleanOnlineSingleVideoActivity);
				}
			}
			
			
		} catch (Exception e) {
			// Catches every failure from parsing, null fields and activity launch, so a bad push
			// never propagates to the caller.
			Logger.iCatch(Logger.TAG, Logger.ZYTAG, "PushReceiveActivity-onMessage-32- ", e);
		}
        
		
		
	}
	
}

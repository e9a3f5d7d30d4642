/*
 * Inflates the video feed layout for one NativeResponse, fills in its title, description and video
 * view, and reports the impression to the SDK before returning the view.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.mc.clean.R;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.util.Constants;

public class BaiduVideoViewBuilder {

	public BaiduVideoViewBuilder() {

	}

	public View getBaiduVideoView(Context activity, NativeResponse data) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.baidu_feed_native_video, null);
		TextView titleView = (TextView) view.findViewById(R.id.native_title);
		TextView desView = (TextView) view.findViewById(R.id.native_text);
		TextView adView = (TextView) view.findViewById(R.id.news_summary_ad);

		XNativeView xNativeView = (XNativeView) view.findViewById(R.id.videoview);
		// Hands the video view to the hosting CleanFinishDoneNewsListActivity and asks it to try
		// autoplay. Other contexts get no autoplay.
		if(activity instanceof CleanFinishDoneNewsListActivity ){
		        ((CleanFinishDoneNewsListActivity) activity).setXNativeView(xNativeView);
				((CleanFinishDoneNewsListActivity) activity).tryAutoPlay();
		}
		// The ad label is visible unless the preference is set to false.
		if (PrefsUtil.getInstance().getBoolean("clean_finish_list_ad_icon_show", true)) {
			adView.setVisibility(View.VISIBLE);
		}else {
			adView.setVisibility(View.GONE);
		}
		// When Constants.PRIVATE_LOG_CONTROLER is on, "_baidu" is appended to the title to show
		// the ad source.
		if (Constants.PRIVATE_LOG_CONTROLER) {
			titleView.setText(data.getTitle()+"_baidu");
		}else {
			titleView.setText(data.getTitle());
		}
		desView.setText(data.getDesc());
		xNativeView.setNativeItem(data); // 必须设置
		data.recordImpression(view); // 调用该函数上报相关数据
		return view;
	}

}

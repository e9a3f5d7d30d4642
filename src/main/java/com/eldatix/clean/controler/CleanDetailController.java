/*
 * Loads an app's detail data and reports the outcome to CleanDetailActivity as handler messages: 0
 * with the detail, 2 for an unusable response and 1 for a request error.
 */
package com.eldatix.clean.controler;

import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.entity.AppDetailInfo;
import com.eldatix.clean.entity.CleanDetailInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;

import java.lang.ref.WeakReference;

public class CleanDetailController {

	protected CleanDetailActivity activity;
	public CleanDetailController(CleanDetailActivity activity) {
		WeakReference<CleanDetailActivity> weakReference = new WeakReference<CleanDetailActivity>(activity);
		this.activity = weakReference.get();
	}
	/**
	 * Message 0 needs both a non-null detail and status 200; any other successful response sends 2
	 * with no payload.
	 */
	public void loadDetailData(String url) {
		HttpClientController.loadDetailData(url,new HttpClientController.RequestResultListener() {
			@Override
			public <T extends BaseResponseData> void onSuccess(T t) {
				CleanDetailInfo result = (CleanDetailInfo)t;
				AppDetailInfo appDetailInfo = result.getDetail();
				if(appDetailInfo!=null &&result.getStatus() == 200){
					activity.sengHandlerMsg(0, 0, appDetailInfo);
				}else{
					activity.sengHandlerMsg(2, 0, null);
				}
			}

			@Override
			public void onError(Throwable error, boolean isNetWorkError) {
				activity.sengHandlerMsg(1, 0, null);
			}
		});
	}

}

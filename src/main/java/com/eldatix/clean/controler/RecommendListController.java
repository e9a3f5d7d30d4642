/*
 * Loads the recommended-app list page by page, 20 apps per page, and removes apps that are already
 * installed. Each page goes to a NewsListView, which replaces its list for page 1 and appends
 * later pages.
 */
package com.eldatix.clean.controler;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.RecommondInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.NetworkUtil;

import java.util.ArrayList;

public class RecommendListController {

	private int pageSize = 20;
	/**
	 * Next page to request. It advances after every non-null response, even one without an app
	 * list.
	 */
	private int pageIndex =1;
	NewsListView view;
	/**
	 * Set once the page just loaded is at or past the server's page count.
	 */
	public boolean hasReachedEnd;
	
	public RecommendListController(NewsListView view){
		this.view = view;
	}
	
	public void loadData(String typeId) {
		if (NetworkUtil.hasNetWork()) {
			HttpClientController.getRecommondApkList(typeId,  pageSize, pageIndex, new HttpClientController.RequestResultListener() {
				@Override
				public <T extends BaseResponseData> void onSuccess(T t) {
					if(t == null){
						if(view!=null)
							view.showLoadFailure();
					}else{
						RecommondInfo result = (RecommondInfo) t;
						if (result != null&&result.getApkList()!=null) {
							if (pageIndex >= result.getCountPage())
								hasReachedEnd = true;

							// drop apps that are already installed
							ArrayList<DownloadTaskInfo> arrayList = result.getApkList();
							for (int index = 0; index < arrayList.size(); index++) {
								DownloadTaskInfo downloadTaskInfo = arrayList.get(index);
								if (AppUtil.hasInstalled(CleanAppApplication.getInstance(), downloadTaskInfo.getPackName())) {
									// Stepping the index back keeps the next item from being
									// skipped. With [A,B] and A installed, A is removed, the index
									// goes to -1 and then 0, and B is checked.
									arrayList.remove(index);
									index--;
								}
							}

							if (view != null) {
								if (pageIndex == 1)
									view.showNewsList(arrayList);
								else
									view.showMoreNewsList(arrayList);
							}
						}
						pageIndex++;
					}
				}
				@Override
				public void onError(Throwable error, boolean isNetWorkError) {
					if(view!=null)
						view.showLoadFailure();
				}
			});
		} else {
			// Without a network the request is not sent and the page does not advance.
			if(view!=null){
				view.showNetErrorView();
			}
		}
	}

}

/*
 * Lists the user-installed apps with their APK sizes, lets the user tick apps and uninstall them
 * one after another through the system uninstall screen, and shows an ad or an app-recommendation
 * banner above the list. Background tasks scan installed apps, per-app cache sizes and running
 * processes, and post integer messages to WeakUiHandler, which hands them to dispatchMessage on
 * the main thread, where the results are merged into the shared apkList. The flags userAppsLoaded,
 * runningLoaded and cacheLoaded must all be set before the sort popup opens. EventBus install and
 * remove events keep the list current, and onResume prunes apps removed while the page was hidden.
 * The header follows loadHeaderAd, then IsADShow, then a vendor request callback, then
 * showHeaderAd and addRecommendFragment, and any failed step falls back to loadBoutiqueAd.
 */
package com.eldatix.clean.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanUninstallAdapter;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.apprecommend.AppBoutiqueData;
import com.eldatix.clean.apprecommend.AppRecommendBannerFragment;
import com.eldatix.clean.apprecommend.AppRecommendBannerInfo;
import com.eldatix.clean.apprecommend.AppRecommendInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.entity.AppInfoEvent;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.DialogFastUninstall;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ListPopwindow;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener, as the adapter's row callback through unInstall and
 * changeHeadSelect, and as the AdRequestCallback that receives ad configuration and ad lists.
 */
public class CleanUninstallFragment extends BaseFragment implements View.OnClickListener, CleanUninstallAdapter.UninstallClickCallBack
		,AdRequestCallback{


	/**
	 * Built over apkList itself, so changes made to apkList show in the list once
	 * notifyDataSetChanged is called.
	 */
	CleanUninstallAdapter listAdapter;

	/**
	 * Starts the uninstall loop. refreshBottomButton sets its enabled state from the number of
	 * checked rows.
	 */
	Button fastCleanButton;

	private ListView listView;
	private RelativeLayout bottomButtonLayout;
	private TextView bottomButtonText;
	/**
	 * A list header that starts with zero height and GONE. addRecommendFragment later fills it
	 * with either adView or, through the id it is given, the recommendation banner fragment.
	 */
	private FrameLayout headerContainer;

	/**
	 * Set only by the progress dialog's cancel button. After that, uninstallNext only dismisses
	 * the dialog.
	 */
	private boolean cancelled = false;
	private DialogWithTitle confirmDialog;
	/**
	 * The rows being shown. Entries are added on the main thread through message 10, and some
	 * loops lock on this list while they remove entries.
	 */
	private List<ApkInfo> apkList = new ArrayList<>();
	private DialogFastUninstall uninstallDialog;
	/**
	 * True from initData until onDestroy. The uninstall worker loop ends as soon as this is false.
	 */
	private boolean alive = false;
	/**
	 * Cleared by onPause, by onStop and by the uninstall loop right after it opens an uninstall
	 * screen, and set again in onResume. The loop launches nothing while it is false.
	 */
	private boolean visible = true;
	private RelativeLayout noMessageLayout;
	/**
	 * Recomputed only by refreshBottomButton. A value of zero blocks startFastUninstall and ends
	 * the uninstall loop.
	 */
	private int checkedCount=0;

	private TextView stickyConditionText;
	private TextView stickyUninstallText;
	private ImageView stickyUninstallImage;
	/**
	 * A copy of the filter header placed over the list and shown once the list scrolls past its
	 * first row, so the controls stay reachable.
	 */
	private View stickyHeadView;
	/**
	 * Receives every result posted by the worker threads. It must exist before loadData submits
	 * any task.
	 */
	WeakUiHandler uiHandler ;
	/**
	 * Written on worker threads and read only after messages 6 and 5 reach dispatchMessage.
	 */
	private List<OnelevelGarbageInfo> runningGarbageList;
	private List<SecondlevelGarbageInfo> cacheGarbageList;
	private QueryFileUtil queryFileUtil;
	private View filterHeaderView;
	private TextView filterConditionText;
	private TextView filterUninstallText;
	private ImageView filterUninstallImage;
	private ImageView filterImage;
	private ImageView stickyFilterImage;
	private boolean contentReady;//fragment初始化完成标识
	private boolean pendingLoad;
	/**
	 * Holds the first visible adapter position, not pixels. A value of 1 or more means the sticky
	 * header is showing, which decides which anchor is used by the sort popup and by
	 * getAskIconCoordinate.
	 */
	private int scrollY;
	private TextView storageText;//底部手机存储空间信息
	private View storageBarUsed,storageBarFree; //底部手机存储进度条
	/**
	 * Both are created on first use in refreshBottomButton and reused afterwards, so their
	 * listeners are attached only once.
	 */
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * A 60dp spacer that keeps the last row from sitting under the bottom button. It is added and
	 * removed together with the button.
	 */
	View footerView;


	@Override
	public int getContentViewId() {
		// Set as a side effect of asking for the layout id, which marks the content as ready.
		contentReady = true;
		return R.layout.fragment_clean_uninstall_main;
	}

	@Override
	public void initView() {
		// Created before loadData, because every background task posts to this handler. initView
		// must therefore run before initData.
		uiHandler = new WeakUiHandler(this);
		listView = (ListView) obtainView(R.id.list);

		// Inflated without a parent, so the explicit AbsListView params give it the 40dp height a
		// ListView header needs.
		filterHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.center_filter_clean_uninstall_main,null,false);
		filterHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dimens_dp40)));
		stickyHeadView = obtainView(R.id.layout_sticky_head);
		bottomButtonLayout = (RelativeLayout) obtainView(R.id.rl_buttom_button);
		fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
		fastCleanButton.setOnClickListener(this);
		bottomButtonText = (TextView) obtainView(R.id.tv_btn_text);
		filterConditionText = (TextView) filterHeaderView.findViewById(R.id.select_condition_tv);
		filterConditionText.setOnClickListener(this);
		filterImage = (ImageView) filterHeaderView.findViewById(R.id.select_img);
		filterImage.setOnClickListener(this);
		filterUninstallText= (TextView) filterHeaderView.findViewById(R.id.tv_uninstall);
		filterHeaderView.findViewById(R.id.tv_app_uninstall_clean).setOnClickListener(this);
		filterUninstallImage = (ImageView) filterHeaderView.findViewById(R.id.iv_app_uninstall_clean);
		filterUninstallImage.setOnClickListener(this);

		stickyFilterImage = (ImageView) stickyHeadView.findViewById(R.id.select_img);
		stickyFilterImage.setOnClickListener(this);
		stickyConditionText = (TextView) stickyHeadView.findViewById(R.id.select_condition_tv);
		stickyConditionText.setOnClickListener(this);
		stickyUninstallText= (TextView) stickyHeadView.findViewById(R.id.tv_uninstall);
		stickyHeadView.findViewById(R.id.tv_app_uninstall_clean).setOnClickListener(this);
		stickyHeadView.setOnClickListener(this);
		stickyUninstallImage = (ImageView) stickyHeadView.findViewById(R.id.iv_app_uninstall_clean);
		stickyUninstallImage.setOnClickListener(this);

		headerContainer = new FrameLayout(getContext());
		headerContainer.setId(R.id.clean_fragment_content_frame);
		// Zero height and GONE, so the slot takes no space until an ad or a banner is placed in
		// it.
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
		headerContainer.setVisibility(View.GONE);

		// headerContainer is header position 0 and the filter header is position 1.
		// firstVisibleItem reaches 1 once the ad or banner slot has scrolled off the top.
		listView.addHeaderView(headerContainer);
		listView.addHeaderView(filterHeaderView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with a banner showing, scrolling until the banner leaves the top
				// makes firstVisibleItem 1, and the sticky copy appears in place of the in-list
				// filter header.
				scrollY = firstVisibleItem;
				if(firstVisibleItem >= 1){
					stickyHeadView.setVisibility(View.VISIBLE);
				}else{
					stickyHeadView.setVisibility(View.GONE);
				}
			}
		});
		bottomButtonText.setText(getString(R.string.clean_onekey_uninstall_none));
		noMessageLayout = (RelativeLayout) obtainView(R.id.clean_uninstall_nomessage);
		// Cleared first so that running initView again does not add the labels twice. The list
		// order 0, 1, 2 matches SORT_BY_SIZE, SORT_BY_RUNNING and SORT_BY_STORAGE, which
		// ensureSortPopup relies on.
		sortLabels.clear();
		sortLabels.add("应用大小");
		sortLabels.add("运行状态");
		sortLabels.add("存储占用");
		filterConditionText.setText(sortLabels.get(0));
		stickyConditionText.setText(sortLabels.get(0));
		// The first label, sort by size, is the starting choice and matches the size order that
		// message 10 keeps while the scan runs.
		selectedSortItem = sortLabels.get(0);

		footerView = new View(getActivity());
		int bottomHeight = DisplayUtil.dip2px(getActivity(), 60);
		// The -1 width is MATCH_PARENT.
		footerView.setLayoutParams(new AbsListView.LayoutParams(-1, bottomHeight));
		// On API 26 and later the sort controls are hidden and the uninstall-data link is shown,
		// and the bottom button stays hidden until something is checked. On older versions the
		// sort controls show, and the button is always visible but disabled, with the footer added
		// for good.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			filterUninstallText.setVisibility(View.VISIBLE);
			stickyUninstallText.setVisibility(View.VISIBLE);
			filterImage.setVisibility(View.GONE);
			stickyFilterImage.setVisibility(View.GONE);
			filterConditionText.setVisibility(View.GONE);
			stickyConditionText.setVisibility(View.GONE);
			// Enabled but hidden: on these versions refreshBottomButton makes it reachable by
			// animating the layout in.
			fastCleanButton.setEnabled(true);
			bottomButtonLayout.setVisibility(View.GONE);
		} else {
			filterUninstallText.setVisibility(View.GONE);
			stickyUninstallText.setVisibility(View.GONE);
			filterImage.setVisibility(View.VISIBLE);
			stickyFilterImage.setVisibility(View.VISIBLE);
			filterConditionText.setVisibility(View.VISIBLE);
			stickyConditionText.setVisibility(View.VISIBLE);
			fastCleanButton.setEnabled(false);
			bottomButtonLayout.setVisibility(View.VISIBLE);
			listView.addFooterView(footerView);
		}
		// Paired with the unregister in onDestroy. AppInfoEvent posts arrive in onEventMainThread.
		EventBus.getDefault().register(this);

		//底部存储信息
		storageText = (TextView) obtainView(R.id.tv_storage);
		// The two halves of the storage bar, whose layout weights onResume sets.
		storageBarUsed = obtainView(R.id.v_storage_per1);
		storageBarFree = obtainView(R.id.v_storage_per2);
	}

	@Override
	public void initData() {

		// Cleared so that app-removal events do not drive uninstallNext unless silent mode is
		// turned on.
		silentMode = false;
		alive = true;
		visible = true;

		// Passing this as the callback lets checkbox taps on rows reach unInstall.
		listAdapter = new CleanUninstallAdapter(getActivity(), apkList,this);

		listView.setAdapter(listAdapter);

		loadData();
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Starts the header ad request and three worker tasks: the installed-app scan (message 10 per
	 * app, then 11), the cache scan (message 5) and the running-process scan (message 6). They can
	 * finish in any order, so each handler case merges whatever data is already there, and message
	 * 11 applies both scans again in case they finished before the apps were added.
	 */
	private void loadData() {
		loadHeaderAd();
        ThreadTaskUtil.executeNormalTask("-CleanUninstallFragment-loadData-280--", new Runnable() {
                @Override
                public void run() {
                        getUserApp(getActivity());
                }
        });

        // Created before the two tasks that use it are submitted, since they read this field when
        // they run.
        queryFileUtil = new QueryFileUtil(getActivity());

		ThreadTaskUtil.executeNormalTask("-CleanUninstallFragment-loadData-287--", new Runnable() {
                @Override
                public void run() {
                        // Posted before the scan starts, so after 15 seconds message 7 marks the
                        // cache data as loaded even if the scan is still running. It is not
                        // removed when the scan ends, so after a normal finish it also runs and
                        // only turns remaining sizes of zero or less into -1.
                        uiHandler.sendEmptyMessageDelayed(7,15 * 1000);
                        cacheGarbageList = queryFileUtil.getAppCache(-1);
                        uiHandler.sendEmptyMessage(5);
                }
        });

		ThreadTaskUtil.executeNormalTask("-CleanUninstallFragment-loadData-295--", new Runnable() {
                @Override
                public void run() {
                        runningGarbageList = queryFileUtil.getRunningGarbage(-1, false);
                        uiHandler.sendEmptyMessage(6);
                }
        });
	}

	/**
	 * Does nothing unless the clean_softwaread_hot preference is true (default false). Otherwise
	 * it fetches recommendation data, keeps it in recommendBoutique and asks addRecommendFragment
	 * to build the banner. The banner appears only once the installed-app list is also ready.
	 */
	private void loadBoutiqueAd() {
		if(!PrefsCleanUtil.getInstance().getBoolean("clean_softwaread_hot",false)){
			return;
		}
		Call<AppBoutiqueData>call2 = ApiClient.getDefault(1).getBoutiqueData2(ApiClient.getCacheControl(),"1",null,"cleanapphot","1");
		call2.enqueue(new Callback<AppBoutiqueData>() {
			@Override
			public void onResponse(Call<AppBoutiqueData> call, Response<AppBoutiqueData> response) {
				// A missing body is ignored and a network failure is only logged, so the header
				// slot simply stays empty.
				if( response.body() != null ){
					recommendBoutique = response.body();
					// The status field inside the body is checked separately from the HTTP
					// response. Only 200 leads to a banner.
					if (recommendBoutique.getStatus() == 200) {
						addRecommendFragment(2);
					}
				}
			}

			@Override
			public void onFailure(Call<AppBoutiqueData> call, Throwable throwable) {
				Logger.i(Logger.TAG, "devuser", "CleanAppManagerActivity---onFailure --131-- " + throwable.getMessage());
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_fastclean:
				// Takes a snapshot of every listed app. The uninstall loop later skips entries
				// whose checked flag is false, so only ticked apps are uninstalled, in list order.
				if (apkList != null && uninstallQueue != null) {
					uninstallQueue.clear();
					uninstallQueue.addAll(apkList);
				}
				startFastUninstall();
				break;
			// Both the text and the icon forward to the host's guide listener. If none is set,
			// only the analytics event is recorded.
			case R.id.tv_app_uninstall_clean:
			case R.id.iv_app_uninstall_clean:
				UmengAgent.onEvent(getContext(),"clean_softwaremanagement_cleandata_click");
				if(guideClickListener != null)
					guideClickListener.onClick();
				break;
			case R.id.select_condition_tv:
			case R.id.select_img:
				// Sorting by running state or storage needs the merged scan results, so the popup
				// stays closed until all three loads have finished, and a notice is shown for 1000
				// ms.
				if (!userAppsLoaded || !runningLoaded || !cacheLoaded) {
					ToastUitl.show(
							CleanAppApplication.getInstance().getString(R.string.clean_getting_data_please_wait), 1000);
					return;
				}
				// The popup is created on the first click after loading, with the anchor that is
				// current at that moment.
				ensureSortPopup();
				if (!sortPopup.isShowing()) {
					backgroundAlpha(getActivity(), 1f);
					filterImage.setImageDrawable(this.getResources().getDrawable(R.drawable.clean_wxclean_up));
					stickyFilterImage.setImageDrawable(this.getResources().getDrawable(R.drawable.clean_wxclean_up));
					// Drops below the sticky copy when the list is scrolled and below the in-list
					// header otherwise, matching whichever header is on screen.
					if(scrollY >= 1){
						sortPopup.showAsDropDown(stickyConditionText);
					}else {
						sortPopup.showAsDropDown(filterConditionText);
					}

				} else {
					// Closing by a second tap resets both arrows here. A dismiss from outside the
					// popup resets them through the popup's dismiss listener.
					filterImage.setImageDrawable(this.getResources().getDrawable(R.drawable.clean_wxclean_down));
					stickyFilterImage.setImageDrawable(this.getResources().getDrawable(R.drawable.clean_wxclean_down));
					sortPopup.dismiss();
				}
				break;
		}

	}

	/**
	 * Returns the screen x in [0] and y in [1] of whichever uninstall-data icon is currently on
	 * screen, taken from the sticky header when scrollY is 1 or more.
	 */
	public int[] getAskIconCoordinate(){
		int [] askIconCoordinate = new int[2];
		if(scrollY >= 1){
			stickyUninstallImage.getLocationOnScreen(askIconCoordinate);
		}else{
			filterUninstallImage.getLocationOnScreen(askIconCoordinate);
		}
		return askIconCoordinate;
	}

	/**
	 * Handles a newly installed package. It returns at once for an empty name or a package that is
	 * not installed. It builds the row on a worker thread and posts message 10, so apkList is
	 * changed only on the main thread.
	 */
	private void addPackage(final String packageName) {
		if (TextUtils.isEmpty(packageName))
			return;

		if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(), packageName)) {
			ThreadTaskUtil.executeNormalTask("-CleanUninstallFragment-addPackage-362--", new Runnable() {
				@Override
				public void run() {
					try {
						ApplicationInfo appInfo = CleanAppApplication.getPm()
								.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

						ApkInfo desc = new ApkInfo();
						CharSequence name = appInfo.loadLabel(CleanAppApplication.getPm());

						// Falls back to the package name when there is no label.
						desc.setAppName(String.valueOf(null == name ? packageName : name));
						desc.setPackName(packageName);
						// The size is the length of the APK file at publicSourceDir. File.length
						// returns 0 for a missing file.
						desc.setSize(new File(appInfo.publicSourceDir).length());

						Message message = uiHandler.obtainMessage();
						message.what = 10;
						message.obj = desc;
						uiHandler.sendMessage(message);
					} catch (Exception e) {
						Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment-367-", e);
					}
				}
			});
		}
	}

	/**
	 * EventBus calls methods with this name on the main thread, so the list can be changed here
	 * directly.
	 */
	public void onEventMainThread(AppInfoEvent event) {
		switch (event.cmd) {
		case installed:
			addPackage(event.getPackageName());
			break;
		case removed:
			Logger.d(Logger.TAG, Logger.ZYTAG, "CleanUninstallActivity onEventMainThread: 卸载广播------" + event.getPackageName());
			// Adjusts the counters that uninstallNext and its progress dialog read in silent mode.
			uninstallIndex -= 2;
			currentProgress++;
			if (listAdapter != null) {
				// refresh数据
				if (apkList != null && apkList.size() > 0) {
					// Removes only the first row with the removed package name and stops scanning,
					// under the same lock that removeUninstalledApps uses.
					synchronized (apkList) {
						for (int i = 0; i < apkList.size(); i++) {
							if (apkList.get(i).getPackName().equals(event.getPackageName())) {
								apkList.remove(i);
								// When the adapter's list becomes empty after the removal, message
								// 2 switches the page to the empty layout.
								if (listAdapter.getList() != null && listAdapter.getList().size() == 0) {
									Message message = Message.obtain();
									message.what = 2;
									uiHandler.sendMessage(message);
								}
								break;
							}
						}
					}
				}
				listAdapter.notifyDataSetChanged();
			}
			// Recounts the checked rows, so that removing the last checked app hides or disables
			// the button and lets the uninstall loop stop.
			refreshBottomButton();
			// In silent mode each removal event moves on to the next silent uninstall, which
			// chains the uninstalls one at a time.
			if (silentMode) {
				Logger.i(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment---onEventMainThread --404-- ");

				uninstallNext();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// Set before the rest of the method so the uninstall loop can open its next screen as soon
		// as the system uninstall screen closes.
		visible = true;
		super.onResume();
		// Drops apps that were uninstalled while this page was hidden, for example through the
		// system screen the loop opened.
		removeUninstalledApps();
		if(listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		long totalMemory;
		long availMemory;
		// Uses external storage when it is available and internal storage otherwise.
		if (AppUtil.externalMemoryAvailable()) {
			totalMemory = AppUtil.getTotalExternalMemorySize();
			availMemory = AppUtil.getAvailableExternalMemorySize();
		} else {
			totalMemory = AppUtil.getTotalInternalMemorySize();
			availMemory = AppUtil.getAvailableInternalMemorySize();
		}
		String usedSpace = AppUtil.formetFileSize(totalMemory - availMemory, false);
		String freeSpace = AppUtil.formetFileSize(availMemory, false);
		String text = getString(R.string.app_uninstall_bottom_storage, usedSpace, freeSpace);
		SpannableString spanText = new SpannableString(text);
		int color = getResources().getColor(R.color.clean_theme_color);
		// Each span covers the first place its value appears in the text. If used and free space
		// format to the same string, both spans cover the same range.
		int usedIndex = text.indexOf(usedSpace);
		int freeIndex = text.indexOf(freeSpace);
		spanText.setSpan(new ForegroundColorSpan(color),usedIndex, usedIndex + usedSpace.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(color),freeIndex, freeIndex + freeSpace.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		storageText.setText(spanText);

		LinearLayout.LayoutParams paramUsed = (LinearLayout.LayoutParams) storageBarUsed.getLayoutParams();
		// percent is the free fraction. For example, a 64 GB total with 16 GB free gives 0.25, so
		// the used weight is 75 and the free weight 25. Both weights are truncated to whole
		// numbers.
		float percent = availMemory / (float)totalMemory;
		paramUsed.weight = (int) (100 - percent * 100);
		LinearLayout.LayoutParams paramFree = (LinearLayout.LayoutParams) storageBarFree.getLayoutParams();
		paramFree.weight = (int) (100 * percent);
	}

	@Override
	public void onPause() {
		// Stops the uninstall loop from opening screens while the page is not in the foreground.
		visible = false;
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Ending alive lets the uninstall worker loop leave on its next check.
		alive = false;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStop() {
		visible = false;
		super.onStop();
	}

	/**
	 * 卸载
	 */

	@Override
	public void unInstall(String packName,boolean isCheck) {
		if(apkList != null){
			for (int i = 0; i < apkList.size(); i++) {
				if(apkList.get(i) != null && !TextUtils.isEmpty(apkList.get(i).getPackName())){
					if (apkList.get(i).getPackName().equals(packName)) {
						apkList.get(i).setChecked(isCheck);
					}
				}
			}
		}
		listAdapter.notifyDataSetChanged();
		refreshBottomButton();
	}

	@Override
	public void changeHeadSelect(boolean isCheck) {

	}

	/**
	 * The snapshot the uninstall loop works through. It holds the same ApkInfo objects as apkList,
	 * so unticking a row before the loop reaches it makes the loop skip it.
	 */
	private List<ApkInfo> uninstallQueue = new ArrayList<>();
	/**
	 * Resets the silent-mode counters, then refuses with a notice when the last recount found no
	 * checked rows. Otherwise it clears silentMode, so removal events do not call uninstallNext,
	 * and hands the work to the worker loop.
	 */
	private void startFastUninstall() {
		uninstallIndex = 0;
		totalProgress = 0;
		currentProgress = 1;

		if (this.apkList == null || checkedCount <= 0) {
			Toast.makeText(getActivity(), getString(R.string.choose_needs_uninstall), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		silentMode = false;
		Logger.d(Logger.TAG, Logger.ZYTAG, "CleanUninstallActivity-----没权限------");
		startUninstallLoop();
	}

	/**
	 * Counts checked rows and adds up each one's APK size plus its cache size. For example, a 10
	 * MB app with 2 MB of cache and a 5 MB app with none give 17 MB in the button text.
	 */
	private void refreshBottomButton() {
		long allSize = 0;
		checkedCount = 0;
		if (apkList != null) {
			for (int i = 0; i < apkList.size(); i++) {
				if (apkList.get(i) != null && apkList.get(i).isChecked()) {
					checkedCount += 1;
					allSize += apkList.get(i).getSize() + apkList.get(i).getDownCount();
				}
			}
		}
		// On API 26 and later the button slides in and out. The tag marks an animation in progress
		// ("showing" or "hiding") and is null at rest.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (checkedCount == 0) {
				bottomButtonText.setText(getString(R.string.clean_onekey_uninstall_none));
				//取消显示动画并隐藏按钮
				if(showAnimation != null){
					showAnimation.reset();
				}
				// Returns when the layout is already gone and not being shown, or while any
				// animation is running. A visible, idle button goes on to be hidden.
				if((bottomButtonLayout.getVisibility() == View.GONE && !"showing".equals(bottomButtonLayout.getTag())) || bottomButtonLayout.getTag() != null){
					return;
				}
				// The end callback clears the tag and sets GONE, which the guard above uses to
				// tell that hiding has finished.
				if(hideAnimation == null){
					hideAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
					hideAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							Logger.i(Logger.TAG, "devuser", "CleanPhotoContentFragment---onAnimationStart --609-- out start");
							bottomButtonLayout.setTag("hiding");
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							bottomButtonLayout.setTag(null);
							bottomButtonLayout.setVisibility(View.GONE);
							Logger.i(Logger.TAG, "devuser", "CleanPhotoContentFragment---onAnimationStart --609-- out end");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
				// The footer goes with the button, so the list no longer keeps space at the
				// bottom.
				listView.removeFooterView(footerView);
				Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---changeBtnText --778-- start");
				bottomButtonLayout.startAnimation(hideAnimation);
			} else {
				fastCleanButton.setEnabled(true);
				bottomButtonText
						.setText(getString(R.string.clean_onekey_uninstall_none) + AppUtil.formetFileSize(allSize, false));
				//取消隐藏动画并显示按钮
				if(hideAnimation != null){
					hideAnimation.reset();
				}
				// Shows the button when it is not visible, or when a hide animation is still
				// running and must be replaced.
				if((bottomButtonLayout.getVisibility() != View.VISIBLE) || "hiding".equals(bottomButtonLayout.getTag())){
					if(showAnimation == null){
						showAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
						showAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								bottomButtonLayout.setTag("showing");
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								bottomButtonLayout.setTag(null);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
					bottomButtonLayout.setVisibility(View.VISIBLE);
					bottomButtonLayout.startAnimation(showAnimation);
					// Added each time the button is shown and removed each time it is hidden, so
					// the footer is present at most once.
					listView.addFooterView(footerView);
				}
			}
		}else{
			// Before API 26 the button stays visible and only its enabled state and label change.
			if (checkedCount == 0) {
				fastCleanButton.setEnabled(false);
				bottomButtonText.setText(getString(R.string.clean_onekey_uninstall_none));
			} else {
				fastCleanButton.setEnabled(true);
				bottomButtonText
						.setText(getString(R.string.clean_onekey_uninstall_none) + AppUtil.formetFileSize(allSize, false));
			}

		}
	}

	/**
	 * Values for the silent-mode progress dialog. startFastUninstall sets them back to 0 and 1.
	 */
	private int totalProgress = 0;

	int currentProgress = 1;

	/**
	 * Runs on a worker thread. Each pass ends the loop if the page is destroyed or nothing is
	 * checked, waits while the page is not visible, then finds the first checked queue entry. If
	 * that app is still installed, it opens the system uninstall screen, marks the page as not
	 * visible and drops the entry. The next screen opens only after onResume shows that the
	 * previous one has closed.
	 */
	private void startUninstallLoop() {
        ThreadTaskUtil.executeNormalTask("-CleanUninstallFragment-startScreenListener-551--", new Runnable() {
                @Override
                public void run() {
                        while (true) {
                                try {
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment---run --546-- " + alive + "   " + uninstallQueue.size() + "   " + checkedCount);
                                        // checkedCount is changed on the main thread by
                                        // refreshBottomButton as removal events arrive, which is
                                        // how the loop learns that every checked app is gone.
                                        if (!alive || uninstallQueue == null || checkedCount == 0) {
                                                break;
                                        }
                                        // 不可见时继续等待，直到页面重新可见
                                        if (!visible) {
                                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment---run --582-- ");
                                                continue;
                                        }

                                        // Picks the earliest checked entry. For example, a queue
                                        // of [A unchecked, B checked, C checked] gives index 1,
                                        // which is B.
                                        int nextIndex = -1;
                                        for (int i = 0; i < uninstallQueue.size(); i++) {
                                                if (uninstallQueue.get(i).isChecked()) {
                                                        nextIndex = i;
                                                        break;
                                                }
                                        }

                                        if (nextIndex == -1) {
                                                break;
                                        } else {
                                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment---run --560-- " + nextIndex);
                                                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment---run --560-- " + uninstallQueue.get(nextIndex).isChecked());

                                        }
                                        if (uninstallQueue.get(nextIndex).isChecked()
                                                && AppUtil.hasInstalled(getActivity(), uninstallQueue.get(nextIndex).getPackName())) {

                                                // 5 * 60 * 1000 is 300000 ms. If more than five
                                                // minutes have passed since the last uninstall
                                                // screen, any stored package_uninstalled marker for
                                                // this app is cleared first.
                                                if (System.currentTimeMillis() > (PrefsCleanUtil.getInstance()
                                                        .getLong("clean_uninstall_dialog_time", 0) + 5 * 60 * 1000)) {

                                                        if (!TextUtils.isEmpty(PrefsCleanUtil.getInstance()
                                                                .getString(uninstallQueue.get(nextIndex).getPackName() + "_uninstalled", null))) {
                                                                PrefsCleanUtil.getInstance().putString(
                                                                        uninstallQueue.get(nextIndex).getPackName() + "_uninstalled", null);
                                                        }
                                                }
                                                // Records the package name under its own
                                                // package_uninstalled key when that key is empty,
                                                // then stamps the time the next check compares
                                                // against.
                                                if (TextUtils.isEmpty(PrefsCleanUtil.getInstance()
                                                        .getString(uninstallQueue.get(nextIndex).getPackName() + "_uninstalled", null))) {
                                                        PrefsCleanUtil.getInstance().putString(
                                                                uninstallQueue.get(nextIndex).getPackName() + "_uninstalled",
                                                                uninstallQueue.get(nextIndex).getPackName());
                                                }
                                                PrefsCleanUtil.getInstance().putLong("clean_uninstall_dialog_time", System.currentTimeMillis());
                                                // ACTION_DELETE with a package: URI opens the system
                                                // screen that asks the user to confirm the
                                                // uninstall.
                                                Uri packageURI = Uri.parse("package:" + uninstallQueue.get(nextIndex).getPackName());
                                                Intent uninstallIntent = new Intent();
                                                uninstallIntent.setAction(Intent.ACTION_DELETE);
                                                uninstallIntent.setData(packageURI);
                                                // FLAG_ACTIVITY_NEW_TASK lets the system screen open
                                                // in its own task.
                                                uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                startActivity(uninstallIntent);
                                                // Waits until onResume marks the page visible again
                                                // before the next uninstall screen is launched.
                                                visible = false;
                                                // Removing the launched entry makes the next pass
                                                // move on to the following checked app.
                                                uninstallQueue.remove(nextIndex);
                                        }
                                } catch (Exception e) {
                                        // Errors are logged and the loop continues, so a single
                                        // failing entry does not end the batch.
                                        Logger.iCatch(Logger.TAG, Logger.ZYTAG, "--CleanUninstallFragment--run --589--", e);
                                }

                        }

                }
        });
	}

	/**
	 * Position in apkList of the next silent uninstall. uninstallNext moves it forward.
	 */
	private int uninstallIndex = 0;

	/**
	 * The silent-mode path, driven by removal events. It dismisses the dialog on cancel or once
	 * the index passes the end. Otherwise it shows the progress dialog, creating it only once, and
	 * either silently uninstalls the checked row at the index or moves past an unchecked one by
	 * calling itself. For example, with [A unchecked, B checked] and index 0 it skips to 1,
	 * uninstalls B and leaves the index at 2.
	 */
	private void uninstallNext() {
		if (cancelled) {
			if (uninstallDialog != null)
				uninstallDialog.dismiss();

		} else if (uninstallIndex >= apkList.size()) {
			if (uninstallDialog != null)
				uninstallDialog.dismiss();
		} else {

			if (uninstallDialog == null) {
				uninstallDialog = new DialogFastUninstall(getActivity(), new DialogFastUninstall.DialogListener() {
					@Override
					public void cancel() {
						// Only sets the flag and closes the dialog. The next removal event then
						// finds cancelled set and stops.
						cancelled = true;
						uninstallDialog.dismiss();
					}

				});
				uninstallDialog.setDialogTitle(getString(R.string.clean_uninstalling));
				uninstallDialog.setDialogContent(getString(R.string.clean_uninstalling));
				uninstallDialog.setDialogTotalPb(totalProgress);
				uninstallDialog.setDialogCurrentPb(currentProgress);
				uninstallDialog.setCanceledOnTouchOutside(false);
			}

			if (uninstallDialog != null) {
				// Progress values are pushed on every call, so a dialog created earlier shows the
				// current counts.
				uninstallDialog.setDialogTotalPb(totalProgress);
				uninstallDialog.setDialogCurrentPb(currentProgress);
				uninstallDialog.show();
			}

			if (apkList != null && apkList.size() > uninstallIndex && apkList.get(uninstallIndex).isChecked()) {
				if (uninstallDialog != null) {
					uninstallDialog.setDialogContent(
							getString(R.string.clean_uninstalling) + "  " + apkList.get(uninstallIndex).getAppName());
				}
				AppUtil.unInstallSilent(apkList.get(uninstallIndex).getPackName());
				uninstallIndex++;
			} else {
				uninstallIndex++;
				uninstallNext();
			}

		}
	}

	/**
	 * When true, each app-removal event calls uninstallNext. initData and startFastUninstall both
	 * clear it.
	 */
	private boolean silentMode = false;

	// 判断手机是否Root
	public static boolean appRoot() {
		boolean bool = false;
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("ls /data/data/\n");
			os.writeBytes("exit\n");
			os.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line).append(System.getProperty("line.separator"));
			}
			if (builder.toString().contains("com.android.phone")) {
				bool = true;
			}
		} catch (IOException e) {

		}
		return bool;
	}

	/**
	 * Removes every row whose package is no longer installed, stepping the index back after each
	 * removal so the row that moved into that slot is not skipped. For example, in [A, B, C] with
	 * A gone, B moves to 0 and is checked next. An empty result switches to the empty layout.
	 * Nothing runs when the list was already empty.
	 */
	private void removeUninstalledApps() {
		if (listAdapter != null) {
			if (apkList != null && apkList.size() > 0) {
				synchronized (apkList) {
					for (int i = 0; i < apkList.size(); i++) {
						if (!AppUtil.isAppInstalled(getActivity(), apkList.get(i).getPackName())) {
							apkList.remove(i);
							i--;
						}
					}
				}
				if (null != apkList && apkList.size() == 0) {
					Message message = Message.obtain();
					message.what = 2;
					uiHandler.sendMessage(message);
				}
				refreshBottomButton();
			}
		}
	}

	/**
	 * Static and holding the fragment only weakly, so queued messages, including the 15-second
	 * delayed one, do not keep a destroyed fragment alive. Messages that arrive after the fragment
	 * is collected are dropped.
	 */
	static class WeakUiHandler extends Handler {

		WeakReference<CleanUninstallFragment> fragmentWeakReference;

		private WeakUiHandler(CleanUninstallFragment fragment ) {
			fragmentWeakReference = new WeakReference<CleanUninstallFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if( fragmentWeakReference != null&& fragmentWeakReference.get()!=null){
				// Calls the fragment's own private dispatchMessage, not the Handler method of the
				// same name.
				fragmentWeakReference.get().dispatchMessage(msg);
			}
		}
	}


	ListPopwindow sortPopup ;
	/**
	 * Does nothing until all three loads are done. It creates the popup once, anchored to
	 * whichever header was showing at that moment, and maps the chosen label to a sort type by
	 * matching its text against the labels set in initView.
	 */
	private void ensureSortPopup() {
		if (!userAppsLoaded || !runningLoaded || !cacheLoaded ) {
			return;
		}
		if (sortPopup == null) {
			if(scrollY >= 1){
				sortPopup = new ListPopwindow(getActivity(), sortLabels, selectedSortItem, stickyConditionText);
			}else {
				sortPopup = new ListPopwindow(getActivity(), sortLabels, selectedSortItem, filterConditionText);
			}

			sortPopup.setOnPopupWindowClickListener(new ListPopwindow.onPopListener() {

				@Override
				public void onPopupWindowDismissListener() {
					filterImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
					stickyFilterImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
					backgroundAlpha(getActivity(), 1f);
				}

				@Override
				public void onItemClickListener(int position) {
					Toast.makeText(getActivity(), sortLabels.get(position), Toast.LENGTH_SHORT).show();
					filterImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
					stickyFilterImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
					// Keeps the choice in selectedSortItem and shows it on both headers, so the
					// sticky copy and the in-list header always agree.
					selectedSortItem = sortLabels.get(position);
					filterConditionText.setText(selectedSortItem);
					stickyConditionText.setText(selectedSortItem);
					sortPopup.changeSeleteItem(selectedSortItem);
					if (selectedSortItem.equals("应用大小")) {
						changeSortList(SORT_BY_SIZE);
					} else if (selectedSortItem.equals("运行状态")) {
						changeSortList(SORT_BY_RUNNING);
					}else if (selectedSortItem.equals("存储占用")) {
						changeSortList(SORT_BY_STORAGE);
					}
				}
			});
		}
	}

	/**
	 * 设置popwindow背景透明度
	 *
	 * @param bgAlpha 背景透明度
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {

		WindowManager.LayoutParams lp = context.getWindow().getAttributes();

		lp.alpha = bgAlpha; //0.0-1.0

		context.getWindow().setAttributes(lp);
	}

	private ArrayList<String> sortLabels = new ArrayList<>();
	private String selectedSortItem;
	/**
	 * Set by messages 11, 6 and 5 (or 7) in dispatchMessage. The sort popup requires all three.
	 */
	boolean userAppsLoaded=false,runningLoaded=false,cacheLoaded=false;
	/**
	 * The message values match the numbers the worker tasks post: 10 per found app, 11 when the
	 * app scan ends, 5 and 6 for the cache and running scans, and 7 for the delayed one. The
	 * empty-state message 2 has no constant.
	 */
	private final int SORT_BY_SIZE = 0,
			SORT_BY_RUNNING = 1,
	SORT_BY_STORAGE = 2,
	MSG_ADD_PACKAGE  = 10,
			MSG_APPS_LOADED = 11,
			MSG_CACHE_LOADED  = 5,
			MSG_RUNNING_LOADED = 6,
	MSG_UNUSED = 7;

	/**
	 * Re-orders apkList in place and refreshes. A type outside the three constants only refreshes
	 * the list.
	 */
	public void changeSortList(int type) {
		switch (type) {
			case SORT_BY_SIZE:
				sortBySize(apkList);
				break;
			case SORT_BY_RUNNING:
				sortSystemAppsFirst(apkList);
				break;
			case SORT_BY_STORAGE:
				sortByCacheSize(apkList);
				break;
		}
		if(listAdapter != null){
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean onBackPressed() {
		return false;
	}

	// 按应用大小降序排列
	private void sortBySize(List<ApkInfo> list) {
		try {
			Collections.sort(list, new Comparator<ApkInfo>() {
				@Override
				public int compare(ApkInfo lhs, ApkInfo rhs) {
					float lhsSize = lhs.getSize();
					float rhsSize = rhs.getSize();
					// For example, lhs 5 and rhs 9 return 1, so the 9-byte entry comes first.
					return lhsSize < rhsSize ? 1 : (lhsSize == rhsSize ? 0 : -1);
				}
			});
		} catch (Exception e) {
			Logger.i(Logger.TAG, Logger.ZYTAG, "sortWithAppSize---sort  " + e.toString());
		}
	}

	// 先按大小排序，再把标记为systemApp的应用移到最前面
	private void sortSystemAppsFirst(List<ApkInfo> list) {
		sortBySize(list);
		List<ApkInfo> systemApps = new ArrayList<>();
		if (apkList != null) {
			synchronized (apkList) {
				for (int i = 0; i < apkList.size(); i++) {
					if (apkList.get(i) != null && apkList.get(i).isSystemApp()) {
						systemApps.add(apkList.get(i));
						apkList.remove(i);
						i--;
					}
				}
			}
			if (systemApps.size() > 0) {
				for (int i = systemApps.size() - 1; i >= 0; i--) {
					apkList.add(0, systemApps.get(i));
				}
				systemApps.clear();
			}
		}
	}

	// 按缓存数据大小降序排列
	private void sortByCacheSize(List<ApkInfo> list) {
		try {
			Collections.sort(list, new Comparator<ApkInfo>() {
				@Override
				public int compare(ApkInfo lhs, ApkInfo rhs) {
					float lhsCount = lhs.getDownCount();
					float rhsCount = rhs.getDownCount();
					return lhsCount < rhsCount ? 1 : (lhsCount == rhsCount ? 0 : -1);
				}
			});
		} catch (Exception e) {
			Logger.i(Logger.TAG, Logger.ZYTAG, "sortWithAppCacheData---sort  " + e.toString());
		}
	}

	/**
	 * Runs on the main thread. It returns at once when the fragment has no activity, so late
	 * results after detaching change nothing.
	 */
	private void dispatchMessage(Message msg) {
		if (getActivity() == null) {
			return;
		}

		switch (msg.what) {
			// Empty state: the list and the button give way to the no-message layout.
			case 2:
				bottomButtonLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				noMessageLayout.setVisibility(View.VISIBLE);
				break;
			// Matches cache entries to rows by exact package name and stores only positive sizes.
			// If the app rows are not there yet, message 11 applies the stored cache list again
			// later.
			case MSG_CACHE_LOADED:
				cacheLoaded = true;
				if (apkList != null && apkList.size() > 0) {
					if (cacheGarbageList != null && cacheGarbageList.size() > 0) {
						for (int i = 0; i < apkList.size(); i++) {
							for (int j = 0; j < cacheGarbageList.size(); j++) {
								if (apkList.get(i).getPackName().equals(cacheGarbageList.get(j).getPackageName())) {
									if(cacheGarbageList.get(j).getGarbageSize() > 0) {
										apkList.get(i).setDownCount(cacheGarbageList.get(j).getGarbageSize());
									}
								}
							}
						}
					} else {
						for (int i = 0; i < apkList.size(); i++) {
							apkList.get(i).setContent("false");
						}
					}
				}

				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_RUNNING_LOADED:

				runningLoaded = true;
				if (apkList != null && apkList.size() > 0) {
					if (runningGarbageList != null && runningGarbageList.size() > 0) {
						for (int i = 0; i < apkList.size(); i++) {
							for (int j = 0; j < runningGarbageList.size(); j++) {
								// A row is flagged when a running entry's package name contains
								// the row's package name. For example, a running entry
								// com.example.app:push flags com.example.app.
								if (runningGarbageList.get(j).getAppPackageName().contains(apkList.get(i).getPackName())) {
									apkList.get(i).setSystemApp(true);

								}
							}
						}
					}
				}

				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				break;

				case MSG_UNUSED:
					// The timeout path: it marks the cache data as loaded so the sort popup is not
					// blocked forever, and sets -1 on rows that still have no positive cache size.
					cacheLoaded = true;
					if (apkList != null && apkList.size() > 0) {
						for (int i = 0; i < apkList.size(); i++) {
							if(null != apkList.get(i) && apkList.get(i).getDownCount() <=0){
								apkList.get(i).setDownCount(-1);
							}
						}
					}
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
					break;
			case MSG_ADD_PACKAGE:
				// Adds one scanned or newly installed app and sorts again, so the list stays
				// largest first while the scan is still running.
				ApkInfo desc = (ApkInfo) msg.obj;
				apkList.add(desc);
				sortBySize(apkList);
				listAdapter.notifyDataSetChanged();

				break;

			// Posted after all message 10 posts from the same worker, so the handler's first-in,
			// first-out queue delivers it after every row has been added. It applies both scan
			// results again, this time copying cache sizes even when they are zero.
			case MSG_APPS_LOADED:
				if(apkList != null && apkList.size() > 0 ){

					if (cacheGarbageList != null && cacheGarbageList.size() > 0) {
						for (int i = 0; i < apkList.size(); i++) {
							for (int j = 0; j < cacheGarbageList.size(); j++) {
								if (apkList.get(i).getPackName().equals(cacheGarbageList.get(j).getPackageName())) {
										apkList.get(i).setDownCount(cacheGarbageList.get(j).getGarbageSize());
								}
							}
						}
					}

					if (runningGarbageList != null && runningGarbageList.size() > 0) {
						for (int i = 0; i < apkList.size(); i++) {
							for (int j = 0; j < runningGarbageList.size(); j++) {
								if (runningGarbageList.get(j).getAppPackageName().contains(apkList.get(i).getPackName())) {
									apkList.get(i).setSystemApp(true);
								}
							}
						}
					}

					if (loadDataListener != null) {
						loadDataListener.onLoadDataComplete(apkList);
					}
					listAdapter.notifyDataSetChanged();
					userAppsLoaded = true;
					// Collects the names of every listed app, not only checked ones, so
					// addRecommendFragment can leave out apps already installed.
					checkedPackageNames = new ArrayList<>();
					synchronized (checkedPackageNames) {
						for (ApkInfo apkInfo : apkList) {
							checkedPackageNames.add(apkInfo.getPackName());
						}
						packageListReady = true;
						// One of the two calls that may build the banner. Whichever of this and
						// the recommendation response comes second finds both data sets ready.
						addRecommendFragment(1);
					}
				}else {
					// No user apps were found, so the empty layout is queued.
					uiHandler.sendEmptyMessage(2);
				}


		}
	}

	/**
	 * Runs on a worker thread. It skips apps with the system flag, this app and a fixed set of
	 * package names, and posts message 10 for every other app that has an APK path, then message
	 * 11. A failure on a single app is ignored. If the listing itself throws, message 11 is never
	 * sent, userAppsLoaded stays false and the sort popup stays blocked.
	 */
	public void getUserApp(Context context) {
		try {
			List<ApplicationInfo> installedApps = CleanAppApplication.getPm()
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (int i = 0; i < installedApps.size(); i++) {
				ApplicationInfo appInfo = installedApps.get(i);
				// 跳过系统应用、本应用及以下指定的应用
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
						&& !appInfo.packageName.equals(context.getPackageName())
						&& !appInfo.packageName.equals("com.zxly.market")
						&& !appInfo.packageName.equals("com.zxly.ZAgent.Ass")
						&& !appInfo.packageName.equals("com.seldeno.next")
						&& !appInfo.packageName.equals("com.yunhai.jingxuan")
						&& !appInfo.packageName.equals("com.zxly.jingxuan")
						&& !appInfo.packageName.equals("com.zxly.appstore18")
						&& !appInfo.packageName.equals("com.eldatix.desktop")
						&& !appInfo.packageName.equals("com.zxly.assist")) {
					try {
						ApkInfo desc = new ApkInfo();
						CharSequence name = appInfo.loadLabel(CleanAppApplication.getPm());
						if (name == null) {
							name = appInfo.packageName;
						}
						desc.setAppName(String.valueOf(name));
						desc.setPackName(appInfo.packageName);
						if (appInfo.publicSourceDir != null) {
							desc.setSize(new File(appInfo.publicSourceDir).length());
							Message message = uiHandler.obtainMessage();
							message.what = 10;
							message.obj = desc;
							uiHandler.sendMessage(message);
						}
					} catch (Exception e) {
					}
				}
			}
			uiHandler.sendEmptyMessage(11);
		} catch (Exception e) {
			Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanUninstallFragment-getUserApp-894- ", e);
		}
	}

	/**
	 * recommendBoutique holds the latest server response and is filtered in place. boutiqueData is
	 * the reduced copy handed to the banner fragment.
	 */
	private AppBoutiqueData recommendBoutique;
	private AppBoutiqueData boutiqueData = new AppBoutiqueData();

	/**
	 * Lets the host react to taps on the uninstall-data link or icon.
	 */
	public static interface OnGuideClickListener {
		void onClick();
	}

	private OnGuideClickListener guideClickListener;

	public void setShowGuideClickListener( OnGuideClickListener listener) {
		guideClickListener = listener;
	}

	/**
	 * Called once, when the installed-app scan ends with a non-empty list, and given the live
	 * apkList.
	 */
	public static interface OnLoadDataListener {
		void onLoadDataComplete(List<ApkInfo> list);
	}

	private OnLoadDataListener loadDataListener;

	public void setOnLoadDataListener(OnLoadDataListener listener){
		loadDataListener = listener;
	}

	private ArrayList<String> checkedPackageNames;
	/**
	 * Set together with checkedPackageNames inside the synchronized block of message 11.
	 * addRecommendFragment builds nothing until it is true.
	 */
	private boolean packageListReady;

	/**
	 * Called after the app scan (1), after the recommendation response (2) and after an ad is
	 * bound (3). The tag is only logged. An ad takes priority: if one was bound, it goes into the
	 * header slot once. Otherwise, when both the recommendation data and the package names are
	 * ready, apps already on the device are removed from the recommendations and the non-empty
	 * groups go into a banner fragment placed in the slot.
	 */
	private void addRecommendFragment(int tag) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---initAppRecommendFragment --1176-- "
				+ tag + "   thread name = " +Thread.currentThread().getName());
		if(adView != null && headerAdShown){
			// A view with a parent is already attached, so the ad is added only once. It is not
			// added after detaching or without a context.
			if(adView.getParent() == null && !isDetached() && getContext() != null){
				headerContainer.addView(adView);
				headerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// addView gave the ad view FrameLayout params, which are margin params, so this
				// cast holds.
				ViewGroup.MarginLayoutParams params  = (ViewGroup.MarginLayoutParams)adView.getLayoutParams();
				//设置边距
				params.topMargin = DisplayUtil.dip2px(getContext(),10);
				params.bottomMargin = DisplayUtil.dip2px(getContext(),10);
				headerContainer.getLayoutParams();
				headerContainer.setPadding(DisplayUtil.dip2px(getContext(),10),headerContainer.getPaddingTop() ,DisplayUtil.dip2px(getContext(),10),headerContainer.getPaddingBottom());
				headerContainer.setVisibility(View.VISIBLE);
			}
			return;
		}else if (recommendBoutique != null && checkedPackageNames != null) {
			if (!packageListReady) {
				return;
			}
			boutiqueData.description = recommendBoutique.description;
			List<AppRecommendBannerInfo> bannerInfos = new ArrayList<>();
			// Stepping j back after each removal keeps the next recommendation from being skipped.
			// The removal changes recommendBoutique itself, so a later call works on lists that
			// are already filtered.
			for (int i = 0; i < recommendBoutique.apkList.size(); i++) {
				if (recommendBoutique.apkList.get(i).apkList != null) {
					for (int j = 0; j < recommendBoutique.apkList.get(i).apkList.size(); j++) {
						if (checkedPackageNames.contains(recommendBoutique.apkList.get(i).apkList.get(j).packName)) {
							recommendBoutique.apkList.get(i).apkList.remove(j);
							j--;
						}
					}
				}
			}
			for (AppRecommendBannerInfo info : recommendBoutique.apkList) {
				// A local list that hides the apkList field. Each group is copied so the banner
				// gets its own lists.
				ArrayList<AppRecommendInfo>apkList = new ArrayList<>();
				if (info.apkList != null) {
					for (AppRecommendInfo i : info.apkList) {
						apkList.add(i);
					}
					if (apkList.size()>0) {
						AppRecommendBannerInfo bannerInfo = new AppRecommendBannerInfo();
						bannerInfo.apkList = apkList;
						bannerInfo.description = info.description;
						bannerInfo.icon = info.icon;
						bannerInfos.add(bannerInfo );
					}
				}
			}
			if (bannerInfos.size()>0) {
				boutiqueData.apkList = bannerInfos;
				Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---initAppRecommendFragment --1215-- "
						 + System.currentTimeMillis());
				AppRecommendBannerFragment recommendBannerFragment = AppRecommendBannerFragment.newInstance(boutiqueData, checkedPackageNames);
				//如果Activity还在运行，则更新加载
				if (getContext() != null) {
					// commitAllowingStateLoss lets the banner be added even when the response
					// arrives after the fragment's state was saved. The slot then gets a fixed
					// 215.5dp height.
					getChildFragmentManager().beginTransaction().add(R.id.clean_fragment_content_frame, recommendBannerFragment).commitAllowingStateLoss();
					headerContainer.setVisibility(View.VISIBLE);
					headerContainer.getLayoutParams().height = DisplayUtil.dip2px(getContext(),215.5f);
				}
			}
		}
	}

	@Override
	public void ADonSuccessShowView(int startPosition) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---ADonSuccessShowView --1275-- ");
	}

	@Override
	public void ADonFailedHideView(int startPosition) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---ADonFailedHideView --1280-- ");
	}

	@Override
	public void ADonDismissHideView(int startPosition) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---ADonDismissHideView --1285-- ");
	}

	@Override
	public void IsADShow(boolean b, AdControllerInfo arg1) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---IsADShow --1290-- success = " + b + "  info " + arg1);
		if (b && arg1 != null && arg1.getDetail() != null) {
			baiduAds = null;
			gdtAds = null;
			toutiaoAds = null;
			adCount = 0;
			switch (arg1.getDetail().getResource()) {
				case 2:
					AdController.getInstance().showAd(arg1,  getActivity(),null, this);
					break;
				case 4:
					AdController.getInstance().showAd(arg1,  getActivity(),null, this);
					break;
				case 10:
					AdController.getInstance().showAd(arg1,  getActivity(),null, this);
					break;
				default:
					loadBoutiqueAd();
					break;
			}
		} else {
			loadBoutiqueAd();
		}
	}

	@Override
	public void BaiduAdRequest(boolean success, List<NativeResponse> arg1, AdControllerInfo arg2) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---BaiduAdRequest --1295-- success = " + success + "  arg0 " + arg1);
		// Accepts the ads only on success, with a resource other than 1, a non-null common switch
		// and at least one ad. It then stores them and starts showing from index 0. The checks
		// stop at the first one that fails, so the info object is read only after a success.
		if (success && arg2.getDetail().getResource() != 1
				&& arg2.getDetail().getCommonSwitch() != null
				&& arg1 != null && arg1.size() > 0 ) {
			baiduAds = arg1;
			adCount = arg1.size();
			adControllerInfo = arg2;
			adLoadIndex = 0;
			showHeaderAd(toutiaoAds, baiduAds, gdtAds,arg2, adLoadIndex);
			// The per-ad log runs only when the log switch in Constants is on.
			if (Constants.IS_LOG_CONTROLER) {
				for (NativeResponse response : arg1 ) {
					Logger.i(Logger.TAG, "devuser", "CleanAppStoreActivity---BaiduAdRequest --677-- 百度返回广告 response.isDownloadApp() = "
							+ response.isDownloadApp() + " response.getTitle() = " + response.getTitle() + " response.getDesc() = " + response.getDesc());
				}
			}
		} else {
			loadBoutiqueAd();
		}
	}

	@Override
	public void BaiduMediaAdRequest(boolean b, List<NativeResponse> arg1, AdControllerInfo arg2) {
		// This variant does not show anything. It only falls back to the recommendation data.
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---BaiduMediaAdRequest --1300-- success = " + b + "  arg0 " + arg1);
		loadBoutiqueAd();
	}

	@Override
	public void GDTAdRequest(boolean success, List<NativeUnifiedADData> arg1, AdControllerInfo arg2) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---GDTAdRequest --1305-- success = " + success + "  arg0 " + arg1);
		if (success && arg2.getDetail().getResource() != 1
				&& arg2.getDetail().getCommonSwitch() != null
				&& arg1 != null && arg1.size() > 0 ) {
			gdtAds = arg1;
			adCount = arg1.size();
			adControllerInfo = arg2;
			adLoadIndex = 0;
			showHeaderAd(toutiaoAds, baiduAds, gdtAds,arg2, adLoadIndex);
			if (Constants.IS_LOG_CONTROLER) {
				for (NativeUnifiedADData response : arg1 ) {
					Logger.i(Logger.TAG, "devuser", "CleanAppStoreActivity---GDTAdRequest --677-- 广点通返回广告 response.isAppAd() = "
							+ response.isAppAd() + " response.getTitle() = " + response.getTitle() + " response.getDesc() = " + response.getDesc());
				}
			}
		} else {
			loadBoutiqueAd();
		}
	}

	@Override
	public void GDTMediaAdRequest(boolean b, List<NativeExpressADView> arg1, AdControllerInfo arg2) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---GDTMediaAdRequest --1310-- success = " + b + "  arg0 " + arg1);
		loadBoutiqueAd();
	}

	@Override
	public void GDTContentAdRequest(boolean b, List<ContentAdData> arg1, ContentAdData arg2,
									AdControllerInfo arg3) {

	}

	@Override
	public void ToutiaoAdRequest(boolean success, List<TTNativeAd> arg1, AdControllerInfo arg2) {
		Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---ToutiaoAdRequest --1315-- success = " + success + "  arg0 " + arg1);
		if (success && arg2.getDetail().getResource() != 1
				&& arg2.getDetail().getCommonSwitch() != null && arg1 != null && arg1.size() > 0 ) {
			toutiaoAds = arg1;
			adCount = arg1.size();
			adControllerInfo = arg2;
			adLoadIndex = 0;
			showHeaderAd(toutiaoAds, baiduAds, gdtAds,arg2, adLoadIndex);
			if (Constants.IS_LOG_CONTROLER) {
				for (TTNativeAd response : arg1 ) {
					Logger.i(Logger.TAG, "devuser", "CleanAppStoreActivity---BaiduAdRequest --677-- 头条返回广告 response.getInteractionType() = "
							+ response.getInteractionType() + " response.getTitle() = " + response.getTitle() + " response.getDescription() = " + response.getDescription());
				}
			}
		} else {
			loadBoutiqueAd();
		}
	}

	/**
	 * One list per ad source. IsADShow sets all three to null before a new request, so after a
	 * request at most one is set.
	 */
	List<TTNativeAd> toutiaoAds;
	List<NativeResponse> baiduAds;
	List<NativeUnifiedADData> gdtAds;
	private View adView;
	AdControllerInfo adControllerInfo;
	int adCount;
	/**
	 * Starts at -1, so the first loadHeaderAd, with adCount still 0, sends a request. showHeaderAd
	 * then leaves it one past the ad it showed.
	 */
	int adLoadIndex = -1;
	boolean headerAdShown = false;
	/**
	 * With no stored ads, or with every stored ad used, it requests new ones. Otherwise it shows
	 * from the saved index. For example, with adCount 3 and index 1 it shows from position 1, and
	 * with index 3 it requests again.
	 */
	private void loadHeaderAd() {
		if (adCount == 0 || adLoadIndex >= adCount) {
			//否则重新请求广告
			Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHotSearchActivity-initHeaderAd-863-- 重新请求" + adCount + "   " + adLoadIndex);
			AdController.getInstance().isShowAd("clean_software_today", null, this);
		} else {
			//切换广告
			Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHotSearchActivity-initHeaderAd-867-- 刷新广告" + adCount + "   " + adLoadIndex);
			showHeaderAd(toutiaoAds, baiduAds, gdtAds,adControllerInfo, adLoadIndex);
		}
	}

	/**
	 * ADAPTER添加头部
	 * @param toutiaoAds
	 * @param baiduAds
	 */
	private void showHeaderAd(List<TTNativeAd> toutiaoAds, List<NativeResponse> baiduAds, List<NativeUnifiedADData> adDatas, final AdControllerInfo adControllerInfo, int startPosition) {
		if (adView == null) {
			adView = LayoutInflater.from(CleanAppApplication.getInstance()).inflate(R.layout.item_app_ad, null, false);
		}
		ViewStub viewStub = (ViewStub) adView.findViewById(R.id.vs_ad_view);
		if (viewStub != null) {
			viewStub.inflate();
		}
		TextView ad_btn = (TextView) adView.findViewById(R.id.tv_ad_btn);
		ImageView iv_ad_pic = (ImageView) adView.findViewById(R.id.iv_ad_pic);
		ImageView iv_ad_icon = (ImageView) adView.findViewById(R.id.iv_ad_icon);
		TextView tv_ad_title = (TextView) adView.findViewById(R.id.tv_ad_title);
		TextView tv_ad_desc = (TextView) adView.findViewById(R.id.tv_ad_desc);
		RelativeLayout rl_ad_all = (RelativeLayout) adView.findViewById(R.id.rl_ad_all);
		//广点通标签
		LinearLayout ad_banner_llyt = (LinearLayout) adView.findViewById(R.id.ad_banner_llyt);
		ImageView iv_ad_vendor_icon = (ImageView) adView.findViewById(R.id.iv_ad_vendor_icon);
		adView.findViewById(R.id.ll_today).setVisibility(View.VISIBLE);

		NativeAdContainer mNativeAdContainer = (NativeAdContainer) adView.findViewById(R.id.native_ad_container);

		//百度
		if (baiduAds != null) {
			int i;
			// The bound is size inclusive, so i can reach size to mean that nothing was found. For
			// example, with two non-download ads, i goes 0, 1, 2 and adLoadIndex rises by 3.
			for (i = startPosition; i <= baiduAds.size(); i++) {
				adLoadIndex++;
				if (i == baiduAds.size()) {
					break;
				}
				if (baiduAds.get(i).isDownloadApp()) {
					break;
				}
			}
			if (i < baiduAds.size()) {
				final NativeResponse response = baiduAds.get(i);
				String desc = response.getDesc();
				if (TextUtils.isEmpty(desc)) {
					desc = AppUtil.stringFilter(desc);
				}

				// With a title, the description shows under it or is hidden when empty. With no
				// title, the description fills both fields.
				if (!TextUtils.isEmpty(response.getTitle())) {
					tv_ad_title.setText(response.getTitle());
					if (!TextUtils.isEmpty(desc)) {
						tv_ad_desc.setText(desc);
					} else {
						tv_ad_desc.setVisibility(View.GONE);
					}
				} else if (!TextUtils.isEmpty(desc)) {
					tv_ad_title.setText(desc);
					tv_ad_desc.setText(desc);
				}
				// Set before the views are filled, so the final addRecommendFragment call places
				// this ad rather than the banner.
				headerAdShown = true;
				ad_btn.setText("点击下载");
				iv_ad_vendor_icon.setImageResource(R.drawable.clean_baidu_logo);

				// Uses the large image when there is one and the icon for the small view.
				// Otherwise the icon fills both views. With neither, the placeholders stay.
				if(!TextUtils.isEmpty(response.getImageUrl()))  {
					ImageHelper.displayImage(iv_ad_pic, response.getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
					ImageHelper.displayImage(iv_ad_icon, response.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
				}else if(!TextUtils.isEmpty(response.getIconUrl())){
					ImageHelper.displayImage(iv_ad_pic, response.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
					ImageHelper.displayImage(iv_ad_icon, response.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
				}
				// The impression is recorded on the whole ad container as soon as it is bound.
				response.recordImpression(rl_ad_all);

				if (rl_ad_all != null) {
					rl_ad_all.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The SDK handles the click first, then the click is reported along
							// with the placement details from the configuration.
							response.handleClick(arg0);
							HttpClientController.adClickReport(response.getAppPackage(), response.getTitle(), response.getDesc(), adControllerInfo.getDetail());
						}
					});
				}

				HttpClientController.adShowReport(response.getAppPackage(), response.getTitle(), response.getDesc(), adControllerInfo.getDetail());
			} else {
				Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---showHeaderAd --1446-- 没有app类型的广告");
				loadBoutiqueAd();
				return;
			}

		} else if (adDatas != null) {
				int i;
				for (i = startPosition; i <= adDatas.size(); i++) {
					adLoadIndex++;
					if (i == adDatas.size()) {
						break;
					}
					if (adDatas.get(i).isAppAd()) {
						break;
					}
				}

				if (i < adDatas.size()) {
					final NativeUnifiedADData nativeUnifiedADData = adDatas.get(i);
					String desc = nativeUnifiedADData.getDesc();
					if (TextUtils.isEmpty(desc)) {
						desc = AppUtil.stringFilter(desc);
					}

					if (!TextUtils.isEmpty(nativeUnifiedADData.getTitle())) {
						tv_ad_title.setText(nativeUnifiedADData.getTitle());
						if (!TextUtils.isEmpty(desc)) {
							tv_ad_desc.setText(desc);
						} else {
							tv_ad_desc.setVisibility(View.GONE);
						}
					} else if (!TextUtils.isEmpty(desc)) {
						tv_ad_title.setText(desc);
						tv_ad_desc.setText(desc);
					}

					headerAdShown = true;
					ad_btn.setText("点击下载");
					iv_ad_vendor_icon.setImageResource(R.drawable.clean_gdt_logo);

					if(!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl()))  {
						ImageHelper.displayImage(iv_ad_pic, nativeUnifiedADData.getImgUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
						ImageHelper.displayImage(iv_ad_icon, nativeUnifiedADData.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
					}else if(!TextUtils.isEmpty(nativeUnifiedADData.getIconUrl())){
						ImageHelper.displayImage(iv_ad_pic, nativeUnifiedADData.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
						ImageHelper.displayImage(iv_ad_icon, nativeUnifiedADData.getIconUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
					}

					// Only the banner strip is registered as clickable. The layout params given to
					// the SDK are zero by zero, anchored at the bottom right.
					if (ad_banner_llyt != null && mNativeAdContainer != null && nativeUnifiedADData!=null) {
						final List<View> clickableViews = new ArrayList<>();
						clickableViews.add(ad_banner_llyt);

						//绑定事件
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								0,0);
						lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
						nativeUnifiedADData.bindAdToView(getContext(), mNativeAdContainer, lp, clickableViews);
						nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
							@Override
							public void onADExposed() {
								Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---onADExposed --1584-- 广点通广告展示上报");
								// For this source the show report is sent from the SDK's exposure
								// callback instead of at bind time.
								HttpClientController.adShowReport(null, nativeUnifiedADData.getTitle(), nativeUnifiedADData.getDesc(), adControllerInfo.getDetail());
							}

							@Override
							public void onADClicked() {
								HttpClientController.adClickReport(null, nativeUnifiedADData.getTitle(), nativeUnifiedADData.getDesc(), adControllerInfo.getDetail());
							}

							@Override
							public void onADError(AdError adError) {

							}

							@Override
							public void onADStatusChanged() {

							}
						});
					}
				} else {
					Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---showHeaderAd --1496-- 没有app类型的广告");
					loadBoutiqueAd();
					return;
				}

		} else {
			//头条
			if (toutiaoAds != null) {
				int i;
				for (i = startPosition; i <= toutiaoAds.size(); i++) {
					adLoadIndex++;
					if (i == toutiaoAds.size()) {
						break;
					}
					// Only ads whose interaction type is download are accepted.
					if (toutiaoAds.get(i).getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
						break;
					}
				}
				if (i < toutiaoAds.size()) {
					headerAdShown = true;
					final TTNativeAd ttNativeAd = toutiaoAds.get(i);
					String desc = ttNativeAd.getDescription();
					if (TextUtils.isEmpty(desc)) {
						desc = AppUtil.stringFilter(desc);
					}

					if (!TextUtils.isEmpty(ttNativeAd.getTitle())) {
						tv_ad_title.setText(ttNativeAd.getTitle());
						if (!TextUtils.isEmpty(desc)) {
							tv_ad_desc.setText(desc);
						} else {
							tv_ad_desc.setVisibility(View.GONE);
						}
					} else if (!TextUtils.isEmpty(desc)) {
						tv_ad_title.setText(desc);
						tv_ad_desc.setText(desc);
					}

					ad_btn.setText("点击下载");
					iv_ad_vendor_icon.setImageResource(R.drawable.clean_toutiao_logo);


					// When the image list is empty or the first image has no URL, the icon is used
					// for both views.
					if(ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty() && !TextUtils.isEmpty(ttNativeAd.getImageList().get(0).getImageUrl()))  {
						ImageHelper.displayImage(iv_ad_pic, ttNativeAd.getImageList().get(0).getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
						ImageHelper.displayImage(iv_ad_icon, ttNativeAd.getIcon() != null ? ttNativeAd.getIcon().getImageUrl() : null, R.drawable.clean_ad_bg_eeeeee, getContext());
					}else if(ttNativeAd.getIcon() != null && !TextUtils.isEmpty(ttNativeAd.getIcon().getImageUrl())){
						ImageHelper.displayImage(iv_ad_pic, ttNativeAd.getIcon().getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
						ImageHelper.displayImage(iv_ad_icon, ttNativeAd.getIcon().getImageUrl(), R.drawable.clean_ad_bg_eeeeee, getContext());
					}
					// The container serves as both the registered view and the clickable view.
					// Clicks are reported from onAdCreativeClick only.
					ttNativeAd.registerViewForInteraction(rl_ad_all, rl_ad_all, new TTNativeAd.AdInteractionListener() {
						@Override
						public void onAdClicked(View arg0, TTNativeAd arg1) {

						}

						@Override
						public void onAdCreativeClick(View arg0, TTNativeAd arg1) {
							HttpClientController.adClickReport(null, arg1.getTitle(), arg1.getDescription(), adControllerInfo.getDetail());
						}

						@Override
						public void onAdShow(TTNativeAd arg1) {
						}
					});
					HttpClientController.adShowReport(null, ttNativeAd.getTitle(), ttNativeAd.getDescription(),adControllerInfo.getDetail());
				} else {
					Logger.i(Logger.TAG, "devuser", "CleanUninstallFragment---showHeaderAd --1560-- 没有app类型的广告");
					loadBoutiqueAd();
					return;
				}
			}
		}
		// Reached after an ad is bound, and also when all three lists are null. In that case
		// nothing is bound, and addRecommendFragment acts on whatever headerAdShown and the
		// recommendation data already hold.
		addRecommendFragment(3);
	}

}

/*
 * Shows the details of one app, loaded from the detailUrl extra, and drives a single bottom button
 * through download, pause, resume, install and open. initViewAndData reads the launch extras and,
 * for notification launches, sends a statistic and cancels the notification. It then builds the
 * views and starts CleanDetailController's load. Messages posted through sengHandlerMsg reach
 * DetailHandler; what 0 carries the AppDetailInfo that bindDetail spreads over header, screenshot
 * grid and button. downloadState holds the last computed button state and is recomputed by
 * refreshDownloadButton on EventBus DownloadTaskInfo events for the shown package and on resume.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.adapter.DetailAdapter;
import com.eldatix.clean.controler.CleanDetailController;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AppDetailInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class CleanDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private String detailUrl = null;

	public DownloadTaskInfo downloadTask;

	private AppDetailInfo appDetail;

	private DetailAdapter detailAdapter;

	private GridView galleryGrid;

	private TextView descriptView;

	private CleanDetailController detailController;

	private ImageView iconView;

	private CleanCommenLoadingView loadingView;

	private DownloadManager downloadManager;

	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a closed
	 * activity alive; once it has been collected, messages are dropped.
	 */
	static class DetailHandler extends Handler {

		WeakReference<CleanDetailActivity> activityRef;

		private DetailHandler(CleanDetailActivity activity) {
			activityRef = new WeakReference<CleanDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef != null) {
				if (activityRef.get() != null) {
					activityRef.get().handleDetailMessage(msg);
				}
			}
		}
	}

	/**
	 * Created in initViewAndData; sengHandlerMsg called before that would fail on a null handler.
	 */
	DetailHandler uiHandler;

	@Override
	public int getContentViewId() {
		return R.layout.clean_detail_activity;
	}

	@Override
	public void initViewAndData() {
		EventBus.getDefault().register(this);
		detailController = new CleanDetailController(this);
		uiHandler = new DetailHandler(this);
		detailUrl = getIntent().getStringExtra("detailUrl");
		String from = getIntent().getStringExtra("source");
		String classCode = getIntent().getStringExtra("classCode");
		String title = getIntent().getStringExtra("title");
		String pkgName = getIntent().getStringExtra("pkgName");
		String noticeId = getIntent().getStringExtra("notifyid");

		// Only notification launches are counted; when pkgName is empty, the title is sent in both
		// the name and package positions.
		boolean isNoticication = getIntent().getBooleanExtra("notification_flag", false);
		if(isNoticication){
			if(TextUtils.isEmpty(pkgName))
				HttpClientController.sendStatistics(null, title, title, classCode, 3, from, 0);
			else
				HttpClientController.sendStatistics(null, title, pkgName, classCode, 3, from, 0);
			// The notification id arrives as a string, so a non-numeric value throws
			// NumberFormatException here.
			if(!TextUtils.isEmpty(noticeId)) NotifyPushDataUtil.cancelNotify(this, Integer.valueOf(noticeId));
		}

		initViews();
		initGallery();
		loadData();
	}

	private void initViews() {
		setBackTitle(getString(R.string.app_detil));
		descriptView = (TextView) findViewById(R.id.entry_detail_descript);
		bottomButton = (Button) findViewById(R.id.clean_finish_bottom_btn);
		bottomButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Acts on the state last set by refreshDownloadButton. It starts as NOEXIST, so a
				// tap before data arrives reaches the NOEXIST branch, where a null appDetail adds
				// nothing.
				switch (downloadState) {
				case FAILURE:
				case CANCEL:
					try {
						if (downloadTask != null) {
							// Refreshing right after resuming shows the new state without waiting
							// for a download event.
							downloadManager.resumeDownload(downloadTask);
							refreshDownloadButton(downloadTask.getPackageName());
						}

					} catch (Exception e) {
						LogUtil.e(e.getMessage(), e);
					}
					break;
				case WAITING:
				case LOADING:
					if (downloadTask != null) {
						// The button is not refreshed here; its label changes on the next
						// refreshDownloadButton call, from an event or from onResume.
						downloadManager.stopDownload(downloadTask);

					}
					break;
				case SUCCESS:
					AppUtil.installApk(CleanDetailActivity.this, downloadTask);
					break;
				case NOEXIST:
				case NEEDUPDATE:
					try {
						if (appDetail != null) {
							// If addDownloadTask throws DbException, downloadTask keeps its
							// previous value, possibly null, and the refresh below is skipped.
							downloadTask = downloadManager
									.addDownloadTask(appDetail
											);
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					if (downloadTask != null) {
						refreshDownloadButton(downloadTask.getPackageName());
					}
					break;

				case INSTALLED:
					AppUtil.startApk(appDetail);
					break;
				default:
					break;
				}

			
			}});
		loadingView = (CleanCommenLoadingView) findViewById(R.id.clean_loading_view);
		loadingView.setRefreshListener(new CleanCommenLoadingView.RefreshListener() {
			@Override
			public void onLoadingRefresh() {
				// Without network the loading view stays as it is and only a toast is shown.
				if (NetworkUtil.hasNetWork()) {
					loadData();
				} else {
					Toast.makeText(CleanDetailActivity.this,
							getResources().getString(R.string.fresh_no_net),
							Toast.LENGTH_SHORT).show();
				}

			}


		});

	}

	private void initGallery() {
		galleryGrid = (GridView) findViewById(R.id.entry_detail_gallery);
		detailAdapter = new DetailAdapter(this, null);
		galleryGrid.setOnItemClickListener(this);
		galleryGrid.setAdapter(detailAdapter);
	}

	private void loadData() {
		loadingView.showLoadingView();
		// Passes this activity as the listener; its onClick handles the bt_connect_error_refresh
		// id.
		loadingView.reloading(this);
		// Fetched before the load starts so that applyDetail can look up an existing task when the
		// data is bound.
		downloadManager=DownloadManager.getInstance();


		detailController.loadDetailData(detailUrl);
	}


	private void handleDetailMessage(Message msg) {

		// Messages arriving while the activity is finishing are ignored, so views of a closing
		// screen are not touched.
		if (!isFinishing()) {
			switch (msg.what) {
			// 0 means success with an AppDetailInfo in obj; 1 and 2 both show the no-network view
			// with its retry hook.
			case 0:
				loadingView.hide();
				findViewById(R.id.entry_detail_scrollview).setVisibility(
						View.VISIBLE);
				bindDetail((AppDetailInfo) msg.obj);
				break;
			case 1:
				loadingView.showNoNetView();
				loadingView.reloading(this);
				break;
			case 2:
				loadingView.showNoNetView();
				loadingView.reloading(this);
				break;
			default:
				break;
			}
		}
	}

	private void bindDetail(AppDetailInfo detail) {
		bindHeader(detail);
		bindGallery(detail);
		applyDetail(detail);
	}

	private void bindHeader(AppDetailInfo detail) {
		ImageHelper.displayImage((ImageView) findViewById(R.id.entry_detail_icon), detail.getIcon(), R.drawable.default_icon, this);
		((TextView) findViewById(R.id.entry_detail_name)).setText(detail.getAppName());
		Logger.d(Logger.TAG,"rocket","应用评分：" + detail.getGrade());
		// A grade of 0 hides the score. "#.#" keeps at most one decimal, so 4.36 shows as "4.4"
		// and 4.0 as "4".
		if (detail.getGrade() != 0) {
			findViewById(R.id.entry_detail_score).setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("#.#");
			String score = df.format(detail.getGrade());
			((TextView) findViewById(R.id.entry_detail_score))
					.setText(score
							+ getString(R.string.clean_entry_detail_score));
		} else {
			// INVISIBLE rather than GONE keeps the score's space in the layout.
			findViewById(R.id.entry_detail_score).setVisibility(View.INVISIBLE);
		}
		((TextView) findViewById(R.id.entry_detail_version))
				.setText(detail.getSize() + "MB    V" + detail.getVerName());
		if (TextUtils.isEmpty(detail.getContent())) {
			descriptView.setVisibility(View.GONE);
		} else {
			// Html.fromHtml strips the markup to plain text, which is indented with two tabs.
			descriptView.setText("\t\t"
					+ Html.fromHtml(detail.getContent()).toString());
		}
	}

	/**
	 * Kept for ShowPicsActivity; stays null when the detail has no screenshot URLs.
	 */
	private String[] detailUrls;

	private void bindGallery(AppDetailInfo detail) {

		String urls = detail.getDetailUrls();
		if (TextUtils.isEmpty(urls)) {
			findViewById(R.id.entry_detail_gallery_layout).setVisibility(
					View.GONE);
		} else {
			detailUrls = detail.getDetailUrls().split(",");
			List<String> detailUrlList = Arrays.asList(urls
					.split(","));
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float x = dm.density;
			LinearLayout.LayoutParams linearParams;
			// Widths 540, 720 and 1080 get 120dp columns, others 100dp. The grid is one column
			// wide plus one column and 7px spacing for each extra URL. At density 2.0 with 3 URLs:
			// 240 + 247 * 2 = 734 px.
			if (dm.widthPixels == 540 || dm.widthPixels == 720 || dm.widthPixels == 1080) {
				galleryGrid.setColumnWidth((int) (120 * x));
				linearParams = new LinearLayout.LayoutParams((int) (120*x)+(int)(120*x+7)*(detailUrlList.size()-1), LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				galleryGrid.setColumnWidth((int) (100 * x));
				linearParams = new LinearLayout.LayoutParams((int) (100*x)+(int)(100*x+7)*(detailUrlList.size()-1), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			galleryGrid.setLayoutParams(linearParams);
			galleryGrid.setHorizontalSpacing(7);
			// One column per URL keeps all screenshots in a single row.
			galleryGrid.setNumColumns(detailUrlList.size());
			detailAdapter.addAll(Arrays.asList(urls.split(
					",")));
		}

	}
	private Button bottomButton;
	/**
	 * Starts as NOEXIST until refreshDownloadButton computes the real state.
	 */
	DownloadState downloadState = DownloadState.NOEXIST;
	private void applyDetail(AppDetailInfo detail) {
		appDetail = detail;
		// Null when this package has no task yet; getSate then gets a null task.
		downloadTask = downloadManager.getDownloadTask(appDetail
				.getPackName());
		refreshDownloadButton(appDetail.getPackName());
	}

	public void refreshDownloadButton(String packageName) {
		// Requires appDetail to be bound. onResume runs before data arrives and relies on its
		// catch for the resulting exception.
		if (TextUtils.isEmpty(appDetail.getPackName()))
			return;
		// Events for other packages leave the button unchanged.
		if (appDetail.getPackName()
				.equals(packageName)) {

			downloadState = AppUtil.getSate(this, downloadTask, appDetail.getPackName(), appDetail.getVerCode());
			switch (downloadState) {
			case WAITING:
				bottomButton.setText(R.string.clean_waiting);
				bottomButton.setBackgroundResource(R.drawable.bottom_btn_blue_bg);

				break;
			case LOADING:
				// Multiplying before dividing keeps the integer percentage accurate, e.g. 3000 of
				// 12000 bytes gives 25%. A zero length shows 0% instead of dividing by zero.
				if (downloadTask.getFileLength() > 0) {
					bottomButton.setText((downloadTask.getProgress()*100/downloadTask.getFileLength())+"%");
				} else {
					bottomButton.setText("0%");
				}
				bottomButton.setBackgroundResource(R.drawable.gray_rounded_rectangle_bg);

				break;
			case FAILURE:
				bottomButton.setText(R.string.clean_retry);
				bottomButton.setBackgroundResource(R.drawable.bottom_btn_blue_bg);

				break;
			case CANCEL:
				bottomButton.setText(R.string.clean_resume);
				bottomButton.setBackgroundResource(R.drawable.btn_yellow_bg);

				break;
			case SUCCESS:
				bottomButton.setText(R.string.clean_finish_install);
				bottomButton.setBackgroundResource(R.drawable.btn_yellow_bg);

				break;
			case NOEXIST:
				bottomButton.setText(R.string.clean_finish_download);
				bottomButton.setBackgroundResource(R.drawable.bottom_btn_blue_bg);

				break;
			case NEEDUPDATE:
				bottomButton.setText(R.string.clean_update);
				bottomButton.setBackgroundResource(R.drawable.bottom_btn_blue_bg);

				break;
			// Falls through to the empty default, which has no effect.
			case INSTALLED:
				bottomButton.setText(R.string.clean_finish_open);
				bottomButton.setBackgroundResource(R.drawable.bottom_btn_blue_bg);

			default:
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The viewer gets the full URL array and the tapped position as its starting index.
		Intent intent = new Intent(
				this,
				ShowPicsActivity.class);
		intent.putExtra("urls", detailUrls);
		intent.putExtra("index", position);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rebuilds the views and the adapter before reloading, so the earlier listeners and
		// screenshots are replaced.
		case R.id.bt_connect_error_refresh:
			initViews();
			initGallery();
			loadData();
			break;
		default:
			break;
		}
	}

	@Override

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Back is consumed here and finishes the activity, the same as onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onPressBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from delivering DownloadTaskInfo events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onPressBack() {
		finish();
	}

	// 用来监听后台当前下载的包detail界面下
	public void onEventMainThread(
			DownloadTaskInfo taskInfo) {
		// EventBus delivers every posted DownloadTaskInfo here on the main thread. Matching uses
		// getPackName, the refresh uses getPackageName, and any exception from the refresh is
		// swallowed.
		if (TextUtils.isEmpty(taskInfo.getPackName())) {
			return;
		}
		if (appDetail != null && appDetail.getPackName()
				.equals(taskInfo.getPackName())) {
			downloadTask = taskInfo;
			try {
				refreshDownloadButton(taskInfo.getPackageName());
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		try {
			// Before the first task exists, downloadTask is null; the exception is caught and the
			// button keeps its label.
			refreshDownloadButton(downloadTask.getPackageName());
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		onPressBack();
	}

	public void sengHandlerMsg(int what, int arg1, Object obj) {
		// obtainMessage reuses a pooled Message bound to uiHandler; obj stays null when none is
		// given.
		Message m = uiHandler.obtainMessage();
		m.what = what;
		m.arg1 = arg1;
		if (obj != null)
			m.obj = obj;
		uiHandler.sendMessage(m);
	}
}

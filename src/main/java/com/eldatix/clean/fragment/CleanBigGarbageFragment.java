/*
 * Shows a four-column grid of file categories (photo, video, music, document, wx, qq, an optional
 * app cell and pkg), with a footer holding a storage gauge and shortcut rows, and opens the
 * matching screen when a cell or row is tapped. A refresh is requested by sending refreshMsg from
 * lazyLoad or onResume while the fragment is visible. It clears each item's finished flag, redraws
 * the gauge and starts one scan per category. Each scan fills its own size fields and item, keeps
 * the item's stored baseline, then posts its category message. Once every listed item reports
 * finished, finishMsg re-enables refreshing and marks the largest item with notice 1 and the
 * fastest-growing one with notice 2.
 */
package com.eldatix.clean.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanApkManagerActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.activity.CleanBigFilesManagerActivity;
import com.eldatix.clean.activity.CleanMusicActivity;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.activity.CleanRecentFileActivity;
import com.eldatix.clean.activity.CleanUninstallRootPathListActivity;
import com.eldatix.clean.activity.CleanVideoActivity;
import com.eldatix.clean.activity.DocumentActivity;
import com.eldatix.clean.adapter.CleanBigGarbageAdapter;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.entity.CleanBigGarbageItemInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.entity.WxAndQqScanPathInfo;
import com.eldatix.clean.filemanager.CleanFileManagerActivity;
import com.eldatix.clean.filesearcher.CleanFileSearcherActivity;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.qqclean.CleanQqClearActivity;
import com.eldatix.clean.qqclean.QqCleanScanner;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FlavorUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.RoundProgress;
import com.eldatix.clean.wxclean.CleanWxDeepActivity;
import com.eldatix.clean.wxclean.WxFileLists;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Description: 常用文件分类页，扫描各类文件的占用大小并提醒占用多、增长快的分类
 *
 */
public class CleanBigGarbageFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout searchLayout;
	private RelativeLayout allFileLayout;
	private RelativeLayout recentFilesLayout;
	private RelativeLayout uninstallRemainLayout;
	private RelativeLayout bigFilesManagerLayout;
	CleanBigGarbageAdapter adapter;
	private TextView memoryUsedText;
	private RoundProgress memoryProgress;
	private TextView progressText;
	/**
	 * Category cells in grid order; the same objects are also held in the per-category fields
	 * below, so scan tasks update what the adapter renders without touching the list.
	 */
	ArrayList<CleanBigGarbageItemInfo> garbageItems;
    /**
     * Created in initView; lazyLoad, onResume and every scan task send messages through it, so it
     * must exist before any refresh is requested.
     */
    FragmentHandler handler;
	/**
	 * Shared by all instances and rewritten on each refresh; totalMemorySize is the divisor for
	 * the usage percentage in refreshData and for the 1/20 and 1/3 thresholds in markBiggestUsage.
	 */
	public static long totalMemorySize = 1;
	public static long availableMemorySize = 0;

	/**
	 * Direct handles to the cells in garbageItems; appItem stays null when the app cell is turned
	 * off in prefs, and code that touches it checks for null.
	 */
	private CleanBigGarbageItemInfo photoItem;
	private CleanBigGarbageItemInfo videoItem;
	private CleanBigGarbageItemInfo musicItem;
	private CleanBigGarbageItemInfo pkgItem;
	private CleanBigGarbageItemInfo appItem;
	private CleanBigGarbageItemInfo documentItem;
	private CleanBigGarbageItemInfo wxItem;
	private CleanBigGarbageItemInfo qqItem;

	/**
	 * Each scan posts its own code when done; dispatchMessage treats all eight the same, so the
	 * values only need to differ from each other and from finishMsg and refreshMsg.
	 */
	private final int pkgMsg = 5;//安装包
	private final int appMsg = 4;//应用
	private final int musicMsg = 3;//音乐
	private final int photoMsg = 2;//照片
	private final int videoMsg = 1;//视频
	private final int documentMsg = 6;//文档
	private final int wxMsg = 7;//微信深度清理
	private final int qqMsg = 8;//qq深度清理
	private final int finishMsg = 99;//完成

	/**
	 * Running totals that the scan tasks reset to zero and then add to; each task writes only its
	 * own fields.
	 */
	private long apkSize = 0;//安装包
	private long userAppSize = 0;//用户APP
	private long musicSize = 0;//音乐
	private long videoSize = 0;//视频

	private long photoSize = 0;//照片
	private long documentSize = 0;//文档
	/**
	 * Per-bucket wx totals filled by sumScanFileSizes with clearType 7; the click handler reads
	 * them to pick the tab to open.
	 */
	private long wxVideoSize = 0;//微信视频
	private long wxPicChatSize = 0;//微信聊天图片
	private long wxPicCameraSize = 0;//微信照相图片

	private long wxTalkSize = 0;//微信语音聊天

	private long wxFaceSize = 0;//微信表情

	private long wxFileSize = 0;//微信文件

	/**
	 * Per-bucket qq totals filled by sumScanFileSizes with clearType 8; the click handler uses
	 * them to pick the page and to build sizeString.
	 */
	private long qqVideoSize = 0;//qq视频
	private long qqPicChatSize = 0;//qq聊天图片
	private long qqPicSaveSize = 0;//qq保存图片
	private long qqFaceSelfSize = 0;//qq自定义表情
	private long qqFaceDownloadSize = 0;//qq下载表情
	private long qqTalkSize = 0;//qq语音聊天
	private long qqFileSize = 0;//qq文件

	private boolean scanPending = false;

	private boolean contentViewReady;

	@Override
	public int getContentViewId() {
		contentViewReady = true;
		return R.layout.fragment_file_big_garbage;
	}

	@Override
	protected void lazyLoad() {
		//加载当前fragment数据
		if (isVisible) {
			handler.sendEmptyMessage(refreshMsg);
		}
	}

	@Override
	public void initView() {
		// The handler holds the fragment only weakly, so messages posted by scans that finish
		// after the fragment is gone are dropped.
		handler = new FragmentHandler(this);
		ImmersionBar.with(this);
		ImmersionBar.setStatusBarView(getActivity(), obtainView(R.id.v_tong_zhi_lan));
		searchLayout = (LinearLayout) obtainView(R.id.ll_search);
		RecyclerView mainRecycleView = (RecyclerView) obtainView(R.id.rv_biggarbage);
		// With no item animator, the frequent notifyDataSetChanged calls made as each scan
		// finishes redraw the cells without change animations.
		mainRecycleView.setItemAnimator(null);
		searchLayout.setOnClickListener(this);
		// The footer holds the storage gauge and the shortcut rows; its clickable rows share this
		// fragment's onClick.
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_clean_biggarbage_bottom,null);
		(allFileLayout = (RelativeLayout) footView.findViewById(R.id.rl_all_file)).setOnClickListener(this);
		memoryUsedText = (TextView) footView.findViewById(R.id.tv_use_memrsize);
		(recentFilesLayout = (RelativeLayout) footView.findViewById(R.id.rl_recent_files)).setOnClickListener(this);
		memoryProgress = (RoundProgress) footView.findViewById(R.id.rp_biggarbage_pb);
		progressText =(TextView) footView.findViewById(R.id.tv_biggarbage_pb);
		(uninstallRemainLayout = (RelativeLayout) footView.findViewById(R.id.rl_big_uninstall_remain)).setOnClickListener(this);
		(bigFilesManagerLayout =  (RelativeLayout) footView.findViewById(R.id.rl_big_files_manager)).setOnClickListener(this);
		// An existing list is kept and the cells below are appended to it.
		if (garbageItems == null){
			garbageItems = new ArrayList<>();
		}
		//拍照
		photoItem = new CleanBigGarbageItemInfo("photo","相册",0, false,0,R.drawable.clean_photo,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_photo_last_shot_size",-1));
		// The photo cell shows a red point until the pref holds "gone", which the photo click
		// writes.
		String s = PrefsCleanUtil.getInstance().getString("hoticon","");
		if(s.equals("gone")){
			photoItem.setRed_point(false);
		}else{
			photoItem.setRed_point(true);
		}
		garbageItems.add(photoItem);

		//视频
		videoItem = new CleanBigGarbageItemInfo("video","视频",0, false,0,R.drawable.clean_filemanager_video,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_video_last_shot_size",-1));
		garbageItems.add(videoItem);

		//音乐
		musicItem = new CleanBigGarbageItemInfo("music","音乐",0, false,0,R.drawable.clean_music_clean,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_music_last_shot_size",-1));
		garbageItems.add(musicItem);

		//文档
		documentItem = new CleanBigGarbageItemInfo("file", "文档",0, false, 0, R.drawable.clean_cleanfile,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_file_last_shot_size",-1));
		garbageItems.add(documentItem);

		//微信
		wxItem = new CleanBigGarbageItemInfo("wx","微信",0, false,0,R.drawable.clean_big_garbage_wx,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_wx_last_shot_size",-1));
		garbageItems.add(wxItem);

		//qq
		qqItem = new CleanBigGarbageItemInfo("qq","QQ",0, false,0,R.drawable.clean_big_garbage_qq,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_qq_last_shot_size",-1));
		garbageItems.add(qqItem);

		//应用
		if (PrefsCleanUtil.getInstance().getBoolean("clean_main_app_uninstall",true)) {
			appItem = new CleanBigGarbageItemInfo("app","应用",0, false,0,R.drawable.clean_new_main_page_app_uninstall,
					PrefsCleanUtil.getInstance().getLong("clean_biggarbage_app_last_shot_size",-1));
			garbageItems.add(appItem);
		}

		//安装包
		pkgItem = new CleanBigGarbageItemInfo("pkg", "安装包",0, false, 0, R.drawable.clean_file_app_manager,
				PrefsCleanUtil.getInstance().getLong("clean_biggarbage_pkg_last_shot_size",-1));
		garbageItems.add(pkgItem);

		adapter = new CleanBigGarbageAdapter(getActivity(), garbageItems);
		// Four columns; the span lookup below decides which positions take the whole row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
		mainRecycleView.setAdapter(adapter);
		adapter.addFooterView(footView);
		mainRecycleView.setLayoutManager(gridLayoutManager);

		// The leftover-files row is forced visible only when this pref is true; otherwise it keeps
		// the visibility from the layout.
		if (PrefsCleanUtil.getInstance().getBoolean("clean_uninstall_garbage_key", false)) {
			uninstallRemainLayout.setVisibility(View.VISIBLE);
		}

		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				// Positions whose view type is 819 take all four columns; every other position
				// takes one column.
				if(adapter.getItemViewType(i) == 819) {
					return 4;
				} else {
					return 1;
				}
			}
		});

		adapter.notifyDataSetChanged();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes garbageItems directly, and each branch below dispatches on
				// the item's tag rather than its position, because the app cell may be missing.
				if(garbageItems != null && garbageItems.get(position) != null){
					switch (garbageItems.get(position).getTag())
					{
						case "photo":
							// Persisting "gone" keeps the red point hidden on later launches,
							// since initView reads this key.
							PrefsCleanUtil.getInstance().putString("hoticon","gone");
							UmengAgent.onEvent(getActivity(), "usuall_dicm");
							startActivity(new Intent(getActivity(), CleanPhotoActivityNew.class));
							PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
							PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
							garbageItems.get(position).setRed_point(false);
							// Resetting the baseline to the current total and saving it means
							// growth is measured from this visit on, so a growth notice for this
							// category clears until it grows again.
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_photo_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "video":
							UmengAgent.onEvent(getActivity(), "c_video");
							startActivity(new Intent(getActivity(), CleanVideoActivity.class));
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
							PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_video_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "music":
							UmengAgent.onEvent(getActivity(), "clean_usual_music_click");
							startActivity(new Intent(getActivity(), CleanMusicActivity.class));
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_music_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "file":
							UmengAgent.onEvent(getActivity(), "clean_v253_file_click");
							Intent documentIntent = new Intent(getActivity(), DocumentActivity.class);
							startActivity(documentIntent);
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_file_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "wx":
							// Picks the first wx bucket that has data, in the order chat pictures,
							// video, voice, then camera pictures plus files; for example, with no
							// chat pictures but 30 MB of video the action is 1, and when every
							// bucket is zero it stays 0.
							int action  = 0;
							if (wxPicChatSize > 0){
								action = 0;
							}else if (wxVideoSize > 0){
								action = 1;
							}else if (wxTalkSize > 0){
								action = 2;
							}else if (wxPicCameraSize+wxFileSize > 0){
								action = 3;
							}
							startActivity(new Intent(getActivity(), CleanWxDeepActivity.class).putExtra("clean_action", action).putExtra("clean_comefrom","bigGarbageFragment"));
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							UmengAgent.onEvent(getActivity(), "clean_wechatfile_click");
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_wx_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "qq":
							Intent intent = new Intent(getActivity(), CleanQqClearActivity.class);
							// 打开第一个有数据的分类
							int setPage = 0;
							int setSmallPage = 0;
							if (qqVideoSize > 0) {
								setPage = 0;
								setSmallPage = 0;
							} else if (qqPicChatSize > 0) {
								setPage = 1;
								setSmallPage = 0;
							} else if (qqPicSaveSize > 0) {
								setPage = 1;
								setSmallPage = 1;
							} else if (qqFaceSelfSize > 0) {
								setPage = 2;
								setSmallPage = 0;
							} else if (qqFaceDownloadSize > 0) {
								setPage = 2;
								setSmallPage = 1;
							} else if (qqTalkSize > 0){
								setPage = 3;
								setSmallPage = 0;
							} else if (qqFileSize > 0){
								setPage = 4;
								setSmallPage = 0;
							}
							intent.putExtra("setPage",setPage);
							intent.putExtra("setSmallPage",setSmallPage);
							// Five comma-separated totals in page order: video, chat plus saved
							// pictures, custom plus downloaded faces, voice, files; for example,
							// with 100 video bytes, 20 and 5 picture bytes, no faces, 7 voice and
							// 0 file bytes the string is "100,25,0,7,0".
							String strings = qqVideoSize + "," + (qqPicChatSize + qqPicSaveSize) + "," + (qqFaceSelfSize + qqFaceDownloadSize) + "," + qqTalkSize + "," +qqFileSize;
							intent.putExtra("sizeString",strings);
							intent.putExtra("deepTitle","QQ文件");
							intent.putExtra("clean_comefrom","bigGarbageFragment");
							startActivity(intent);
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							UmengAgent.onEvent(getActivity(), "clean_qqfile_click");
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_qq_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "app":
							UmengAgent.onEvent(getActivity(), "clean_usual_appsuninstall_click");
							Intent appIntent = new Intent(getActivity(), CleanAppManagerActivity.class);
							appIntent.putExtra("clean_action",0);
							startActivity(appIntent);
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
							PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_app_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
						case "pkg":
							UmengAgent.onEvent(getActivity(), "clean_usual_app_click");
							Intent apkList = new Intent(getActivity(), CleanApkManagerActivity.class);
							apkList.putExtra("KEY_PARAM1", 1);
							startActivity(apkList);
							garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
							PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
							PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_pkg_last_shot_size",garbageItems.get(position).getTotalSize());
							break;
					}
					// Any notice shown on the tapped cell is cleared at once; the next finishMsg
					// recomputes notices for all cells.
					garbageItems.get(position).setNotice(0);
					CleanBigGarbageFragment.this.adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void initData()
	{
	}

	@Override
	protected boolean onBackPressed() {
		return false;
	}

    /**
     * Forwards messages to the fragment while holding it through a WeakReference, so queued
     * messages do not keep it reachable; once it has been collected, messages are dropped.
     */
    static class FragmentHandler extends Handler
    {
        WeakReference<CleanBigGarbageFragment> fragmentRef;
        private FragmentHandler(CleanBigGarbageFragment activity)
        {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if(fragmentRef == null || fragmentRef.get() == null)
            {
                return;
            }

            fragmentRef.get().dispatchMessage(msg);
        }
    }

	/**
	 * Drives one refresh round: refreshMsg starts the scans, each category message checks whether
	 * all cells are done, and finishMsg computes the notices. Every message ends with a redraw so
	 * sizes appear as each scan lands.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what){
			case refreshMsg:
				// canRefresh is false from the start of a round until finishMsg, so refresh
				// requests from onResume or lazyLoad during a round are logged and skipped.
				if (getActivity() != null && canRefresh){
					canRefresh =false;
					Logger.i(Logger.TAG,"common","CleanBigGarbageFragment---doHandlerMsg --169-- 刷新数据");
					refreshData();
				}else {
					Logger.i(Logger.TAG,"common","CleanBigGarbageFragment---doHandlerMsg --167-- 正在刷新数据,本次跳过");
				}
				break;
			case musicMsg:
			case wxMsg:
			case qqMsg:
			case photoMsg:
			case videoMsg:
			case documentMsg:
			case pkgMsg:
			case appMsg:
				boolean isAllFinish = true;
				// Only items in garbageItems are checked, so a missing app cell never blocks
				// completion; the first unfinished cell stops the loop.
				for (CleanBigGarbageItemInfo info : garbageItems){
					if (!info.isScanFinish()){
						isAllFinish = false;
						break;
					}
				}
				if(isAllFinish){
					// Posting finishMsg instead of handling it here lets the current message
					// finish first; two category messages that both see every cell finished would
					// each post finishMsg, and finishMsg can run twice without harm.
					handler.sendEmptyMessage(finishMsg);
				}
				break;
			case finishMsg:
				// Re-enabling here, after the last scan reports, is what lets the next refreshMsg
				// through.
				canRefresh = true;
				markBiggestUsage();
				markFastestGrowth();
				adapter.notifyDataSetChanged();
				break;
		}
		// Runs for every message, including refreshMsg, so each scan result is redrawn as it
		// arrives.
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		// The refresh request is queued before super.onResume, and the handler runs it later, not
		// inline.
		if (isVisible){
			handler.sendEmptyMessage(refreshMsg);
		}
		super.onResume();
		if (memoryProgress != null){
			// Re-measures the gauge when the screen comes back, separate from the redraw done by
			// refreshData.
			memoryProgress.requestLayout();
		}
	}

	/**
	 * Gate for refresh rounds: cleared when refreshMsg starts a round and set again on finishMsg.
	 */
	boolean canRefresh = true;
	/**
	 * Starts one refresh round. The finished flags are reset before any scan starts. The storage
	 * gauge is updated right away on this thread, and the category scans then run and report back
	 * through the handler.
	 */
	private void refreshData(){
		refreshInProgress = false;
		if(garbageItems != null){
			// Without this reset, flags left true by the previous round would let the first
			// category message trigger finishMsg before the other scans had finished.
			for (CleanBigGarbageItemInfo item : garbageItems){
				item.setScanFinish(false);
				item.setNotice(0);
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
		// Uses external storage when AppUtil reports it available, otherwise internal storage; the
		// choice sets the gauge and the thresholds used later in markBiggestUsage.
		if (AppUtil.externalMemoryAvailable()) {
			CleanBigGarbageFragment.totalMemorySize = AppUtil.getTotalExternalMemorySize();
			CleanBigGarbageFragment.availableMemorySize = AppUtil.getAvailableExternalMemorySize();
		} else {
			CleanBigGarbageFragment.totalMemorySize = AppUtil.getTotalInternalMemorySize();
			CleanBigGarbageFragment.availableMemorySize = AppUtil.getAvailableInternalMemorySize();
		}
		long usedSize = CleanBigGarbageFragment.totalMemorySize - CleanBigGarbageFragment.availableMemorySize;
		memoryUsedText.setText("已用"+AppUtil.formetFileSize(usedSize,false)+", 剩余"+AppUtil.formetFileSize(CleanBigGarbageFragment.availableMemorySize,false));
		// Integer percentage of used space: with 64 GB total and 24 GB free, used is 40 GB and
		// 4000/64 gives 62, which is above 60 and picks the orange colours; 38 GB used gives 59
		// and keeps the theme colours.
		int usdePer = (int)((usedSize * 100)/CleanBigGarbageFragment.totalMemorySize);
		if(usdePer <= 60){
			progressText.setTextColor(getActivity().getResources().getColor(R.color.clean_theme_color));
			memoryProgress.setBgColor(getActivity().getResources().getColor(R.color.clean_big_file_cirle_little));
			memoryProgress.setPerColor(getActivity().getResources().getColor(R.color.clean_theme_color));
		}else{
			progressText.setTextColor(0xFFFF9900);
			// For the orange state, the background ring keeps the light theme colour in one flavor
			// and uses a light orange in the others.
			memoryProgress.setBgColor(FlavorUtil.isJunkCleanMaster() ? getActivity().getResources().getColor(R.color.clean_big_file_cirle_little) : 0xFFFFE0B2);
			memoryProgress.setPerColor(0xFFFF9900);
		}
		progressText.setText(usdePer+"%");
		memoryProgress.setProgerss(usdePer);
		memoryProgress.requestLayout();

		// Each category scan sets its own cell's flag and posts its own message, so they may
		// complete in any order; none depends on another's result.
		scanPhotoSize();
		scanVideoSize();
		scanMusicSize();
		scanDocumentSize();

		scanWxSize();//扫描微信
		getQqDeepSize(); //扫描qq
		scanUninstallAppSize();
		scanUnusedPkgSize();
	}

	@Override
	public void onClick(View view) {
		// 忽略过快的重复点击
		if(getActivity() == null || AppUtil.isFastClick()){
			return;
		}

		switch (view.getId()){
			case R.id.ll_search:
				UmengAgent.onEvent(getActivity(), "clean_v253_usual_searchbox_click");
				startActivity(new Intent(getActivity(),CleanFileSearcherActivity.class));
				break;

			case R.id.rl_all_file:
				UmengAgent.onEvent(getActivity(), "clean_v253_usual_allfile_click");
				startActivity(new Intent(getActivity(), CleanFileManagerActivity.class));
				break;

			case R.id.rl_recent_files:
				startActivity(new Intent(getActivity(), CleanRecentFileActivity.class));
				UmengAgent.onEvent(getActivity(), "clean_usual_recentlyfile_click");
				break;

			case R.id.rl_big_files_manager:
				UmengAgent.onEvent(getActivity(), "clean_usual_bigfile_click");
				startActivity(new Intent(getActivity(), CleanBigFilesManagerActivity.class));
				break;

			//卸载残留
			case R.id.rl_big_uninstall_remain:
				UmengAgent.onEvent(getActivity(), "clean_usual_uninstall_click");
				Intent uninstallIntent = new Intent(getActivity(), CleanUninstallRootPathListActivity.class);
				uninstallIntent.putExtra("clean_comefrom","CleanBigGarbageFragment");
				startActivity(uninstallIntent);
				break;

		}
	}

	private boolean refreshInProgress = false;
	private final int refreshMsg = 100;

	/*
	 *扫描微信占用
	 */
	private void scanWxSize() {
		// Resets the six wx buckets, and when the data directory exists builds the list of paths
		// to measure, expands per-account paths, and sums each path into its bucket. If the
		// directory is missing the totals stay 0, but the cell is still marked finished and wxMsg
		// is posted.
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getWxDeepSize-517--", new Runnable() {
			@Override
			public void run() {
				wxVideoSize = 0;
				wxPicChatSize = 0;
				wxPicCameraSize= 0;
				wxTalkSize= 0;
				wxFaceSize= 0;
				wxFileSize= 0;
				File dataFile = new File(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg");
				if(dataFile.exists()){
					List<WxAndQqScanPathInfo> wxScanFilePathList = new ArrayList<>();
					// The tag selects the bucket in sumScanFileSizes: faces, chat pictures, video,
					// voice, camera pictures, files.
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_CHAT_VIDEO, "/Android/data/com.tencent.mm/files/VideoCache"));//微信视频缓存
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_CHAT_VIDEO, "/Tencent/MicroMsg/ssssss/video"));
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_CHAT_PIC, "/Tencent/MicroMsg/ssssss/image2"));
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_CAMERA_PIC, "/Tencent/MicroMsg/WeiXin"));
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_VOICE, "/Tencent/MicroMsg/ssssss/voice2"));
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_FACE, "/Tencent/MicroMsg/ssssss/emoji"));
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_RECEIVED_FILE, "/Tencent/MicroMsg/Download"));
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_RECEIVED_FILE, "/Tencent/MicroMsg/game"));//其他文件
					wxScanFilePathList.add(new WxAndQqScanPathInfo(WxFileLists.TAG_RECEIVED_FILE, "/Tencent/MicroMsg/music"));//其他文件
					// 获取微信登录的帐号列表。
					//帐号文件夹名字为32位
					if (wxAccountDirs == null){
						wxAccountDirs = new ArrayList<>();
					}else {
						wxAccountDirs.clear();
					}
					File[] fs = dataFile.listFiles();
					if (fs != null){
						for (File f : fs) {
							// Only entries whose names are exactly 32 characters long are taken as
							// account directories.
							if (f.getName().length() == 32) {
								wxAccountDirs.add(f.getName());
							}
						}
					}
					// Each path with the "ssssss" placeholder is replaced by one copy per account,
					// appended to the end, and the template is removed; i-- makes the loop
					// re-check the entry that shifted into slot i. With two accounts,
					// ".../ssssss/video" becomes two paths; with none, the template is just
					// dropped.
					for (int i = 0; i < wxScanFilePathList.size(); i++) {
						if (wxScanFilePathList.get(i).getFilePath().contains("ssssss")) {
							String tempFilePath;
							// 把每个含"ssssss"的路径 替换为具体帐号来拼接出具体路径。
							if (wxAccountDirs != null && wxAccountDirs.size() > 0) {
								for (String accountName : wxAccountDirs) {
									tempFilePath = wxScanFilePathList.get(i).getFilePath().replace("ssssss", accountName);
									wxScanFilePathList.add(new WxAndQqScanPathInfo(wxScanFilePathList.get(i).getType(), tempFilePath));
								}
							}
							wxScanFilePathList.remove(i);
							i--;
						}
					}
					for (int i = 0; i < wxScanFilePathList.size(); i++) {
						// clearType 7 sends each file into a wx bucket chosen by the path entry's
						// tag.
						sumScanFileSizes(new File(Environment.getExternalStorageDirectory() + wxScanFilePathList.get(i).getFilePath()), 7, wxScanFilePathList.get(i));
					}
				}
				wxItem.setScanFinish(true);
				// The cell total is the sum of all six buckets, so a bucket can only be counted
				// once here even if its paths overlap.
				wxItem.setTotalSize(wxVideoSize + wxPicChatSize + wxPicCameraSize + wxTalkSize + wxFaceSize + wxFileSize);
				Logger.i(Logger.TAG,"common","扫描微信 --561-wxVideoSize- " + (wxVideoSize>>20));
				Logger.i(Logger.TAG,"common","扫描微信 --561-wxPicChatSize- "+ (wxPicChatSize>>20));
				Logger.i(Logger.TAG,"common","扫描微信---run --561-wxPicCameraOrSaveSize- "+ (wxPicCameraSize>>20));
				Logger.i(Logger.TAG,"common","扫描微信---run --561-wxTalkSize- "+ (wxTalkSize>>20));
				Logger.i(Logger.TAG,"common","扫描微信---run --561-wxFaceSize- "+ (wxFaceSize>>20));
				Logger.i(Logger.TAG,"common","扫描微信---run --561-wxFileSize- "+ (wxFileSize>>20));
				// The baseline follows the lowest size seen: it is set on first scan (-1) and
				// lowered whenever the total shrinks, but never raised here. For example, with a
				// baseline of 500 MB, a scan of 450 MB lowers it to 450 MB, while a scan of 600 MB
				// leaves it and shows 100 MB of growth.
				if(wxItem.getLastSize() == -1 || wxItem.getTotalSize() < wxItem.getLastSize()){
					wxItem.setLastSize(wxItem.getTotalSize());
					PrefsCleanUtil.getInstance().putLong("clean_biggarbage_wx_last_shot_size",wxItem.getTotalSize());
				}
				handler.sendEmptyMessage(wxMsg);
			}
		});
	}

	/**
	 * Account directory names found by the last wx scan; only scanWxSize reads or writes it.
	 */
	List<String> wxAccountDirs;
	/*
	 *扫描文档
	 */
	private void scanDocumentSize() {
		// A TimerTask is a Runnable, so it is passed and run like the other scan tasks; it is
		// never scheduled on a Timer here.
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getDocumentListSize-593--", new TimerTask() {
			@Override
			public void run() {
				try {
					documentSize = 0;
					// Without an attached activity the document total is not updated this round,
					// but the item is still marked finished and documentMsg posted.
					if (getActivity() != null && getActivity().getContentResolver() != null) {
						ContentResolver documentResolver = getActivity().getContentResolver();
						// Each extension is mapped to a MIME type by the platform's table, and the
						// seven results become the query arguments in the same order as the seven
						// placeholders below.
						String pdfMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf".toLowerCase());
						String textMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("text".toLowerCase());
						String txtMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt".toLowerCase());
						String docMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc".toLowerCase());
						String docxMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx".toLowerCase());
						String xlsMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls".toLowerCase());
						String xlsxMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx".toLowerCase());
						String[] documentMineTypes = new String[]{pdfMineType, textMineType, txtMineType, docMineType, docxMineType, xlsMineType, xlsxMineType};
						String[] projection = new String[]{
								MediaStore.Files.FileColumns._ID,
								MediaStore.Files.FileColumns.DATA,
								MediaStore.Files.FileColumns.MIME_TYPE,
								MediaStore.Files.FileColumns.TITLE,
								MediaStore.Files.FileColumns.SIZE,
								MediaStore.Files.FileColumns.DATE_MODIFIED
						};
						Uri uri = MediaStore.Files.getContentUri("external");
						try {
							// Each "?" is bound to one entry of documentMineTypes; the query
							// exception is logged here, so the ppt scan below still runs.
							Cursor cursor = documentResolver.query(uri, projection,
									"mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ?",
									documentMineTypes, null);
							sumDocumentSizes(cursor);
						} catch (Exception e) {
							Logger.iCatch(Logger.TAG, Logger.ZYTAG, "--CleanBigGarbageFragment--run --633--", e);
						}

						//微信、QQ下载目录中的ppt文件大小也计入文档
						String wechat = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg/Download";
						String qq = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/QQfile_recv";
						// ppt and pptx files in these two download folders are added to the same
						// running total after the media query, so the total covers both sources.
						getSomePathPPT(wechat);
						getSomePathPPT(qq);
						documentItem.setTotalSize(documentSize);
						// Same baseline rule as the other scans: set on first scan and lowered
						// when the total shrinks.
						if(documentItem.getLastSize() == -1 || documentItem.getTotalSize() < documentItem.getLastSize()){
							documentItem.setLastSize(documentItem.getTotalSize());
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_file_last_shot_size",documentItem.getTotalSize());
						}
					}
				} catch (Exception e) {
					Logger.iCatch(Logger.TAG, Logger.ZYTAG, "getDocumentListSize-476-", e);
				}
				// Runs even after an exception, so the completion check is never left waiting on
				// the document cell.
				documentItem.setScanFinish(true);
				handler.sendEmptyMessage(documentMsg);
			}
		});
	}

	/**
	 * 扫描照片
	 */
	private void scanPhotoSize() {
		// Sums image sizes from the media store, then updates the cell total and baseline and
		// posts photoMsg.
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getPhotoListSize-664--", new Runnable() {
			@Override
			public void run() {
				photoSize = 0;
				sumImageFileSizes();
				photoItem.setScanFinish(true);
				photoItem.setTotalSize(photoSize);
				if(photoItem.getLastSize() == -1 || photoItem.getTotalSize() < photoItem.getLastSize()){
					photoItem.setLastSize(photoItem.getTotalSize());
					PrefsCleanUtil.getInstance().putLong("clean_biggarbage_photo_last_shot_size",photoItem.getTotalSize());
				}
				handler.sendEmptyMessage(photoMsg);
			}
		});
	}

	/*
	 *扫描视频
	 */
	private void scanVideoSize() {
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getVideoListSize-686--", new Runnable() {
			@Override
			public void run() {
				// An exception, including one caused by having no activity, is caught and printed;
				// the total gathered up to that point is still published.
				videoSize = 0;
				try {
					ContentResolver resolver = getActivity().getContentResolver();
					MusicLoader loader = new MusicLoader();
					List<MusicLoader.MusicInfo> videos = loader.getMusicOrVideoList(true, false, 0, resolver);
					for (int i = 0; i < videos.size(); i++) {
						// Only entries whose file still exists are counted, so rows for deleted
						// videos add nothing.
						if (videos.get(i) != null && new File(videos.get(i).getUrl()).exists()) {
							videoSize += videos.get(i).getSize();
						}
					}
					videos.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				videoItem.setScanFinish(true);
				videoItem.setTotalSize(videoSize);
				if(videoItem.getLastSize() == -1 || videoItem.getTotalSize() < videoItem.getLastSize()){
					videoItem.setLastSize(videoItem.getTotalSize());
					PrefsCleanUtil.getInstance().putLong("clean_biggarbage_video_last_shot_size",videoItem.getTotalSize());
				}
				handler.sendEmptyMessage(videoMsg);
			}
		});
	}

	/*
	 *扫描音乐
	 */
	private void scanMusicSize() {
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getMusicListSize-722--", new Runnable() {
			@Override
			public void run() {
				// Unlike the video scan, music entries are counted without checking that the file
				// exists.
				musicSize = 0;
				try {
					ContentResolver resolver = getActivity().getContentResolver();
					MusicLoader loader = new MusicLoader();
					List<MusicLoader.MusicInfo> videos = loader.getMusicOrVideoList(true, true, 0, resolver);
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i) != null) {
							musicSize += videos.get(i).getSize();
						}
					}
					videos.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				musicItem.setScanFinish(true);
				musicItem.setTotalSize(musicSize);
				if(musicItem.getLastSize() == -1 || musicItem.getTotalSize() < musicItem.getLastSize()){
					musicItem.setLastSize(musicItem.getTotalSize());
					PrefsCleanUtil.getInstance().putLong("clean_biggarbage_music_last_shot_size",musicItem.getTotalSize());
				}
				handler.sendEmptyMessage(musicMsg);
			}
		});
	}

	/*
	 * 扫描安装包
	 */
	private void scanUnusedPkgSize() {
		// Walks all of external storage for .apk files; an exception ends the walk, and the size
		// counted up to that point is still published.
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getUnusedPkgListSize-758--", new Runnable() {
			@Override
			public void run() {
				try {
					apkSize = 0;
					String path = Environment.getExternalStorageDirectory().getAbsolutePath();
					File f = new File(path);
					scanApkFiles(f, "");
				} catch (Exception e) {
					Logger.iCatch(Logger.TAG, Logger.ZYTAG, "getUnusedPkgListSize-565-", e);
				}
				pkgItem.setScanFinish(true);
				pkgItem.setTotalSize(apkSize);
				if(pkgItem.getLastSize() == -1 || pkgItem.getTotalSize() < pkgItem.getLastSize()){
					pkgItem.setLastSize(pkgItem.getTotalSize());
					PrefsCleanUtil.getInstance().putLong("clean_biggarbage_pkg_last_shot_size",pkgItem.getTotalSize());
				}
				handler.sendEmptyMessage(pkgMsg);
			}
		});
	}

	/**
	 * 扫描apk文件,当是一个文件夹的时候就递归
	 */
	private void scanApkFiles(File file, String currentPath) {
		// Depth-first walk that skips null or missing entries and directories that cannot be
		// listed. currentPath is passed down unchanged at every level.
		if (file == null) {
			return;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File fileIndex : files) {
			if (fileIndex == null || !fileIndex.exists()) {
				continue;
			}
			if (fileIndex.isDirectory()) {
				scanApkFiles(fileIndex, currentPath);
			} else {
				addApkSize(currentPath, fileIndex);
			}
		}

	}

	/**
	 * The match is case-sensitive, so a name ending in ".APK" is not counted.
	 */
	private void addApkSize(String currentPath, File fileIndex) {
		if (fileIndex != null && fileIndex.getAbsolutePath().endsWith(".apk")) {
			apkSize += fileIndex.length();
		}
	}

	/*
	 *扫描卸载应用
	 */
	private void scanUninstallAppSize() {
		// Follows the same pref as initView: when it is off no task runs, but appMsg is still
		// posted so the round can complete.
		if (PrefsCleanUtil.getInstance().getBoolean("clean_main_app_uninstall",true)) {
			ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getUninstallAppListSize-794--", new Runnable() {
				@Override
				public void run() {
					// With the pref on but no app cell created, nothing is measured, yet appMsg is
					// still sent.
					if (appItem != null) {
						userAppSize = getUserApp();
						appItem.setScanFinish(true);
						appItem.setTotalSize(userAppSize);
						Logger.i(Logger.TAG,"common","应用卸载 --804-qqFileSize- "+(userAppSize>>20));
						if(appItem.getLastSize() == -1 || appItem.getTotalSize() < appItem.getLastSize()){
							appItem.setLastSize(appItem.getTotalSize());
							PrefsCleanUtil.getInstance().putLong("clean_biggarbage_app_last_shot_size",appItem.getTotalSize());
						}
					}
					handler.sendEmptyMessage(appMsg);
				}
			});
		}else {
			if(appItem != null){
				appItem.setScanFinish(true);
			}
			handler.sendEmptyMessage(appMsg);
		}
	}

	/**
	 * 累加查询结果中的文档大小
	 */
	private void sumDocumentSizes(Cursor cursor) {
		if (cursor == null) {
			return;
		}

		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			do {
				// A null size is read as "0". The value is parsed from its string form, so a
				// non-numeric value would throw and be caught by the query's try block.
				String filesize = cursor.isNull(columnIndex) ? "0" : cursor.getString(columnIndex);
				long longfileSize = Long.parseLong(filesize);
				documentSize = documentSize + longfileSize;
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * 累加媒体库中存在的图片大小
	 */
	private void sumImageFileSizes() {
		try{
			String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
			ContentResolver cr = getActivity().getContentResolver();
			// Rows are requested newest first; the order does not change the sum.
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
					do {
						try {
							String imagePath = cursor.getString(dataIndex);
							// In a do-while loop, continue jumps to the moveToNext condition, so
							// skipped rows still advance the cursor.
							if (imagePath == null){
								continue;
							}
							File imageFile = new File(imagePath);
							if (!imageFile.exists()){
								continue;
							}
							photoSize = photoSize + cursor.getLong(sizeIndex);
						}catch (Exception e){
							Logger.iCatch(Logger.TAG,Logger.ZYTAG, "getImagesBucketList-685-", e);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}catch (Exception e){
			Logger.iCatch(Logger.TAG,Logger.ZYTAG, "getImagesBucketList-691-", e);
		}
	}

	/**
	 * 获取用户应用的大小
	 */
	public long getUserApp() {
		long userAppSize = 0;
		try {
			new AppUtil();
			List<ApkInfo> userApp = AppUtil.getUserApp(getActivity());
			QueryFileUtil queryFileUtil = new QueryFileUtil(CleanAppApplication.getInstance());
			List<SecondlevelGarbageInfo> appCache = queryFileUtil.getAppCache(-1);
			// 查找是否有当前用户程序的缓存文件
			if (userApp != null) {
				if (appCache != null && appCache.size() > 0) {
					// Only the first cache entry with a matching package name is copied into the
					// app's download count; apps with no match keep whatever count they had.
					for (int i = 0; i < userApp.size(); i++) {
						for (int j = 0; j < appCache.size(); j++) {
							if (userApp.get(i).getPackName().equals(appCache.get(j).getPackageName())) {
								userApp.get(i).setDownCount(appCache.get(j).getGarbageSize());
								break;
							}
						}
					}
				}
				// For example, an app of 80 MB with 20 MB of matched cache adds 100 MB to the
				// total.
				for (int i = 0; i < userApp.size(); i++) {
					long AppSize = userApp.get(i).getSize();
					Logger.i(Logger.TAG,"common","应用卸载 --898-- 应用名:"+userApp.get(i).getAppName()+"  应用大小:"+(AppSize>>20)+"  缓存大小:"+(userApp.get(i).getDownCount()>>20));
					userAppSize += AppSize;
					userAppSize += userApp.get(i).getDownCount();
				}
			}
			userApp.clear();

		} catch (Exception e) {
			Logger.iCatch(Logger.TAG,Logger.ZYTAG, "getUserApp-744-", e);
		}
		return userAppSize;
	}

	/**
	 * 获取某个路径下PPT文件大小
	 * @param filePath
	 */
	public void getSomePathPPT(String filePath){
		File[] files;
		File fileTemp = new File(filePath);
		if (fileTemp.exists())
		{
			files = fileTemp.listFiles();
		}else{
			files = null;
		}
		if(files!=null&&files.length>0){
			for(int i =0;i<files.length;i++){
				if(files[i]==null)
				{
					continue;
				}
				if(files[i].isDirectory()){
					getSomePathPPT(files[i].getAbsolutePath());
				}else{
					// The path is lowercased first, so ".PPTX" and ".pptx" both match.
					if (files[i].getAbsolutePath().toLowerCase().endsWith(".ppt") || files[i].getAbsolutePath().toLowerCase().endsWith(".pptx")) {
						documentSize += files[i].length();
					}
				}
			}
		}
	}

	/*
	 * 获取QQ深度清理文件大小
	 * */
	public void getQqDeepSize() {
		// Same flow as scanWxSize over the qq directories: reset the seven buckets, expand
		// per-account paths, sum each path with clearType 8, then publish the total and baseline
		// and post qqMsg.
		ThreadTaskUtil.executeNormalTask("-CleanBigGarbageFragment-getQqDeepSize-935--", new Runnable() {
			@Override
			public void run() {
				qqVideoSize = 0;
				qqPicChatSize = 0;
				qqPicSaveSize = 0;
				qqFaceSelfSize = 0;
				qqFaceDownloadSize = 0;
				qqTalkSize = 0;
				qqFileSize = 0;
				File dataFile = new File(Environment.getExternalStorageDirectory() + "/Tencent/MobileQQ");
				if (dataFile.exists()) {
					List<WxAndQqScanPathInfo> qqScanFilePathList = new ArrayList<>();
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_SHORT_VIDEO, "/Tencent/MobileQQ/shortvideo"));//qq视频
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_CHAT_PIC, "/Tencent/MobileQQ/diskcache"));//qq聊天图片
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_SAVED_PIC, "/Tencent/QQ_Images"));//qq保存图片
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_CUSTOM_EMOJI, "/Tencent/QQ_Favorite"));//qq自定义表情
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_DOWNLOADED_EMOJI, "/Tencent/MobileQQ/.emotionsm"));//qq下载表情
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_VOICE, "/Tencent/MobileQQ/ssssss/ptt"));//qq语音聊天
					qqScanFilePathList.add(new WxAndQqScanPathInfo(QqCleanScanner.TAG_RECEIVED_FILE, "/Tencent/QQfile_recv"));//qq 文件
					List<String> qqAccountDirs = new ArrayList<>();
					// The pattern matches the whole name, so only names made up entirely of digits
					// pass; the empty check and length bounds come first.
					Pattern pattern = Pattern.compile("[0-9]*");
					File[] fs = dataFile.listFiles();
					if(fs != null){
						for(int i=0;i<fs.length;i++){
							// For example, "12345" and "1234567890" are accepted as accounts,
							// while "1234", "12345678901234567" and "qq12345" are rejected.
							if(!TextUtils.isEmpty(fs[i].getName()) && fs[i].getName().length() >=5 && fs[i].getName().length() <= 16 && pattern.matcher(fs[i].getName()).matches()){ //QQ账号纯数字，由5-16字符组成
								qqAccountDirs.add(fs[i].getName());
							}
						}
					}
					// Only the voice path carries the placeholder; it is replaced by one path per
					// account, and when no account directory matched it is dropped and voice stays
					// 0.
					for (int i = 0; i < qqScanFilePathList.size(); i++) {
						if (qqScanFilePathList.get(i).getFilePath().contains("ssssss")) {
							String tempFilePath;
							// 把每个含"ssssss"的路径 替换为具体帐号来拼接出具体路径。
							if (qqAccountDirs != null && qqAccountDirs.size() > 0) {
								for (String accountName : qqAccountDirs) {
									tempFilePath = qqScanFilePathList.get(i).getFilePath().replace("ssssss", accountName);
									qqScanFilePathList.add(new WxAndQqScanPathInfo(qqScanFilePathList.get(i).getType(), tempFilePath));
								}
							}
							qqScanFilePathList.remove(i);
							i--;
						}
					}
					for (int i = 0; i < qqScanFilePathList.size(); i++) {
						// clearType 8 routes each file into a qq bucket chosen by the path entry's
						// tag.
						sumScanFileSizes(new File(Environment.getExternalStorageDirectory() + qqScanFilePathList.get(i).getFilePath()), 8, qqScanFilePathList.get(i));
					}
				}
				qqItem.setScanFinish(true);
				qqItem.setTotalSize(qqVideoSize + qqPicChatSize + qqPicSaveSize + qqFaceSelfSize + qqFaceDownloadSize + qqTalkSize + qqFileSize);
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqVideoSize- "+(qqVideoSize>>20));
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqPicChatSize- "+(qqPicChatSize>>20));
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqPicSaveSize- "+(qqPicSaveSize>>20));
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqFaceSelfSize- "+(qqFaceSelfSize>>20));
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqFaceDownloadSize- "+(qqFaceDownloadSize>>20));
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqTalkSize- "+(qqTalkSize>>20));
				Logger.i(Logger.TAG,"common","扫描QQ --995-qqFileSize- "+(qqFileSize>>20));
				// Same baseline rule as the other scans: set on first scan and lowered when the
				// total shrinks.
				if(qqItem.getLastSize() == -1 || qqItem.getTotalSize() < qqItem.getLastSize()){
					qqItem.setLastSize(qqItem.getTotalSize());
					PrefsCleanUtil.getInstance().putLong("clean_biggarbage_qq_last_shot_size",qqItem.getTotalSize());
				}
				handler.sendEmptyMessage(qqMsg);
			}
		});
	}

	/*
	 *按路径类型累计微信(7)或QQ(8)各目录下的文件大小
	 */
	private void sumScanFileSizes(File rootFile, int clearType, WxAndQqScanPathInfo info) {
		// Returns at once when the fragment is detached, and skips the video thumbnail folder, so
		// thumbnails are not counted as qq video.
		if (getActivity() == null || rootFile == null || rootFile.getAbsolutePath().contains("/MobileQQ/shortvideo/thumbs")) {
			return;
		}
		File[] files = rootFile.listFiles();
		if (files != null) {
			for (File f : files) {
				// Ends the walk partway through if the fragment detaches while scanning; sizes
				// counted so far are kept.
				if (getActivity() == null) {
					break;
				}
				if (f == null) {
					continue;
				}
				if (f.isDirectory()) {
					sumScanFileSizes(f, clearType, info);
				} else {
					// .nomedia marker files and files shorter than 5 bytes are never counted, in
					// any bucket.
					if (".nomedia".equals(f.getName())) {
						continue;
					}
					if (f.length() < 5) {
						continue;
					}
					if (clearType == 7) {
						switch (info.getType()) {
							case WxFileLists.TAG_FACE:
								// A face file counts if its own path ends in "_cover" or a sibling
								// with "_cover" appended exists; for example, "abc" counts only
								// when "abc_cover" is present, and that "abc_cover" file counts on
								// its own visit as well.
								if (f.getAbsolutePath().endsWith("_cover")) {
									wxFaceSize += f.length();
								} else {
									File emotionThumb = new File(f.getAbsolutePath() + "_cover");
									if (emotionThumb.exists()) {
										wxFaceSize += f.length();
									}
								}
								break;
							case WxFileLists.TAG_CHAT_PIC:
								wxPicChatSize += f.length();
								break;
							case WxFileLists.TAG_CHAT_VIDEO:
								// Any name containing ".jpg" is left out of the video total; it is
								// not added to another bucket.
								if (!f.getName().contains(".jpg")) {
									wxVideoSize += f.length();
								}
								break;
							case WxFileLists.TAG_VOICE:
								wxTalkSize += f.length();
								break;
							case WxFileLists.TAG_CAMERA_PIC:
								wxPicCameraSize += f.length();
								break;
							case WxFileLists.TAG_RECEIVED_FILE:
								wxFileSize += f.length();
								break;
							default:
								break;
						}
					} else {
						switch (info.getType()) {
							case QqCleanScanner.TAG_CHAT_PIC:
								qqPicChatSize += f.length();
								break;
							case QqCleanScanner.TAG_SAVED_PIC:
								qqPicSaveSize += f.length();
								break;
							case QqCleanScanner.TAG_SHORT_VIDEO:
								if (!f.getName().contains(".jpg")) {
									qqVideoSize += f.length();
								}
								break;
							case QqCleanScanner.TAG_RECEIVED_FILE:
								qqFileSize += f.length();
								break;
							case QqCleanScanner.TAG_CUSTOM_EMOJI:
								qqFaceSelfSize += f.length();
								break;
							case QqCleanScanner.TAG_DOWNLOADED_EMOJI:
								qqFaceDownloadSize += f.length();
								break;
							case QqCleanScanner.TAG_VOICE:
								qqTalkSize += f.length();
								break;
							default:
								break;
						}
					}
				}
			}
		}
	}

	/*
	占用多：取除应用之外文件大小最大的一项来提醒清理。
	若这一项不超过总容量的1/20，则改为判断应用：应用大小不小于总容量1/3时提醒应用，否则不提醒。
	增长快文件大小大于50M才有提醒。
	 */
	private void markBiggestUsage(){
		// Starts with the largest cell other than app, comparing strictly so the first of equal
		// sizes wins. For example, with 64 GB total, the largest such cell at 2 GB is under the
		// 1/20 limit of 3.2 GB, so the app cell is tested: 25 GB is at least 64/3, about 21.3 GB,
		// so app gets notice 1, while 10 GB would give no notice.
		long maxSize = 0;
		//默认要先比较出除应用之外，最大的
		String markString = "";
		if (garbageItems != null){
			for (CleanBigGarbageItemInfo itemInfo: garbageItems){
				Logger.i(Logger.TAG,"common","占用多 --1107-- 名称:"+itemInfo.getTag()+" 大小: "+(itemInfo.getTotalSize()>>20)+" 总大小1/20: "+((totalMemorySize/20)>>20));
				// Only notice 1 is cleared here; notice 2 is handled by markFastestGrowth, which
				// runs after this.
				if (itemInfo.getNotice() == 1){
					itemInfo.setNotice(0);
				}
				// If every such cell is 0 bytes, maxSize stays 0 and no tag is chosen.
				if(!"app".equals(itemInfo.getTag()) && itemInfo.getTotalSize() > maxSize){
					maxSize = itemInfo.getTotalSize();
					markString = itemInfo.getTag();

				}
			}

			// When appItem is null this fallback is skipped, so the largest non-app cell keeps the
			// mark even below 1/20 of capacity.
			if (maxSize <= totalMemorySize/20 && appItem != null){ //最大项不超过总容量1/20时，改为判断应用
				Logger.i(Logger.TAG,"common","占用多 --1107-- 名称:app"+" 大小: "+(appItem.getTotalSize()>>20)+" 总大小1/3: "+((totalMemorySize/3)>>20));
				if (appItem.getTotalSize() >= totalMemorySize/3){
					markString = "app";
				}else {
					markString = "";
				}
			}

			//如果最大的有文件，则提醒
			if(!TextUtils.isEmpty(markString)){
				// Marks every cell with the chosen tag and logs one analytics event per marked
				// cell.
				for (CleanBigGarbageItemInfo itemInfo: garbageItems){
					if(markString.equals(itemInfo.getTag())){
						itemInfo.setNotice(1);
						UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_usual_takeupmore_show");
					}
				}
			}
		}
	}

	/**
	 * Growth is total minus baseline, and the cell with the largest positive growth wins if it
	 * reaches 50 MB. It runs after markBiggestUsage, so a cell chosen by both ends with notice 2.
	 * For example, photo grew by 60 MB and video by 20 MB, so photo gets notice 2.
	 */
	private void markFastestGrowth(){
		long maxSize = 0;
		//默认
		String markString = "";
		if (garbageItems != null){
			for (CleanBigGarbageItemInfo itemInfo: garbageItems){
				Logger.i(Logger.TAG,"common","增长快 --1132-- 名称:"+itemInfo.getTag()+"  上次:"+(itemInfo.getLastSize()>>20)+" 增长了:"+((itemInfo.getTotalSize()-itemInfo.getLastSize())>>20));
				// Only notice 2 is cleared, so a notice 1 just set by markBiggestUsage survives
				// unless this pass picks the same cell.
				if (itemInfo.getNotice() == 2){
					itemInfo.setNotice(0);
				}
				// After each scan the baseline never exceeds the total, so growth is zero or more;
				// a cell whose baseline equals its total cannot win.
				if(itemInfo.getTotalSize()-itemInfo.getLastSize() > maxSize){
					maxSize = itemInfo.getTotalSize()-itemInfo.getLastSize();
					markString = itemInfo.getTag();
				}
			}
			//增长快文件大小大于50M才有提醒
			if(maxSize>>20 >= 50 && !TextUtils.isEmpty(markString)){
				for (CleanBigGarbageItemInfo itemInfo: garbageItems){
					if(markString.equals(itemInfo.getTag())){
						itemInfo.setNotice(2);
						UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_usual_fastgrowth_show");
					}
				}
			}
		}
	}
}

/*
 * Shows a one-column list of six garbage groups under a header, runs five background scans, merges
 * their results on the main thread, and then deletes whatever the user left selected.
 * initViewAndData asks GarbageScanController to copy a database file; the copyDbFileComplete
 * callback then calls startScan. Each scan task stores its list in a field, sets its done flag and
 * posts a message to UiHandler. handleUiMessage merges all lists into the groups once every flag
 * is set, then shows the selected total. A button press starts a background deletion and a report,
 * saves totals in prefs and opens CleaningGarbageActivity; the static counters are shared and are
 * reset in finish.
 */
package com.eldatix.clean.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanScangarbageNewAdapter;
import com.eldatix.clean.controler.GarbageScanController;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.AdRequestCallback;
import com.eldatix.clean.entity.CleanScanGarbageNewInfo;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.ReportInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CacheClearHelper;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**垃圾扫描对应的Activity
 */
public class CleanScanGarbageNewActivity extends BaseActivity implements View.OnClickListener, ClickCallback, AdRequestCallback, QueryFileUtil.ScanFileListener {

	private RecyclerView recyclerView;
	private TextView btnTextView;
	private Button btnClean;
	
	private Button fastCleanButton;
	
	private TextView numberText;
	private TextView sizeText;
	private TextView contentText;
	private TextView descText;
	private TextView scanningTitleText;
	
	private TextView selectSizeText;
	private TextView bottomBtnText;

	/**
	 * Posts every view update to the main thread, because the scan tasks and the QueryFileUtil
	 * callbacks run off it.
	 */
	UiHandler uiHandler;
	/**
	 * Message codes. scanFile posts the literal 0, which equals scanFileMsg. The five scan-done
	 * codes all lead to the same merge check.
	 */
	private final int scanFileMsg = 0;
	private final int sizeMsg = 1;
	private final int appCacheMsg = 2;
	private final int apkMsg = 3;
	private final int runningMsg = 4;
	private final int systemMsg = 5;
	private final int appCacheDoneMsg = 8;
	
	/**
	 * finishMsg switches the header from scanning to the result view; enableMsg only unlocks the
	 * button.
	 */
	private final int finishMsg = 6;
	private final int enableMsg = 7;
	
	/**
	 * Static, so the values outlive this instance; both initViewAndData and finish zero them.
	 * selectedSize grows during the merge and is what the button label, prefs and the next screen
	 * use.
	 */
	public static long selectedSize = 0;
	public static long scannedSize = 0;
	public static boolean isScanning = false;
	DecimalFormat oneDecimalFormat;
	DecimalFormat twoDecimalFormat;
	
	CleanScangarbageNewAdapter adapter;
	ArrayList<MultiItemEntity> garbageItems = new ArrayList<>();
	
	/**
	 * Group headers in display order: cache, ad, remain data, apk, running, other. Each one shows
	 * as loading until the merge fills it.
	 */
	private CleanScanGarbageNewInfo cacheGroup;
	private CleanScanGarbageNewInfo adGroup;
	private CleanScanGarbageNewInfo remainDataGroup;
	private CleanScanGarbageNewInfo apkGroup;
	private CleanScanGarbageNewInfo runningGroup;
	private CleanScanGarbageNewInfo otherGroup;

	/**
	 * Each scan thread sets its own flag, and handleUiMessage reads the flags on the main thread.
	 * mergeDone keeps later scan messages from merging a second time.
	 */
	private boolean runningScanDone;
	private boolean systemScanDone;
	private boolean appCacheAdScanDone;
	private boolean appCacheScanDone;
	private boolean apkScanDone;
	private boolean mergeDone;
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_scangarbage_new;
	}

	@Override
	public void initViewAndData() {
		// The handler has to exist before copyDatabase, whose callback starts the scans that post
		// to it.
		uiHandler = new UiHandler(this);
		
		 ((RelativeLayout) obtainView(R.id.rl_back)).setOnClickListener(this);
	        
	        recyclerView = (RecyclerView) obtainView(R.id.rv_wx);
	        
	        btnTextView =(TextView)  obtainView(R.id.tv_btn_text);
	        btnTextView.setText(getString(R.string.clean_btn_clean_name));
	        
	        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
	        fastCleanButton.setOnClickListener(this);
	        
	        View header = View.inflate(this, R.layout.view_scangarbage_top, null);
	        
	        numberText = (TextView) header.findViewById(R.id.tv_scangarbage_number);
	        sizeText = (TextView)  header.findViewById(R.id.tv_scangarbage_size);
			contentText = (TextView)  header.findViewById(R.id.tv_scangarbage_content);
			descText = (TextView)  header.findViewById(R.id.tv_scangarbage_desc);
			scanningTitleText = (TextView)  header.findViewById(R.id.tv_scangarbage_scaning_title);
			selectSizeText = (TextView)  header.findViewById(R.id.tv_scangarbage_selectsize);
			
			// These use the same ids as btnTextView and fastCleanButton, so they are the same
			// views: the label set earlier is replaced and the same listener is set again.
			bottomBtnText  = (TextView) obtainView(R.id.tv_btn_text);
			btnClean = (Button) obtainView(R.id.btn_fastclean);
			btnClean.setOnClickListener(this);
	        
			bottomBtnText.setText(getString(R.string.clean_stop_clean));
			// The button stays disabled until enableMsg arrives 5 seconds later or finishMsg
			// decides its state.
			btnClean.setEnabled(false);
			
	        cacheGroup = new CleanScanGarbageNewInfo(getString(R.string.clean_garbage_cache));
	        cacheGroup.setLoading(true);
	        adGroup = new CleanScanGarbageNewInfo(getString(R.string.clean_garbage_ad));
	        adGroup.setLoading(true);
	        remainDataGroup = new CleanScanGarbageNewInfo(getString(R.string.clean_remain_data));
	        remainDataGroup.setLoading(true);
	        apkGroup = new CleanScanGarbageNewInfo(getString(R.string.clean_garbage_apk));
	        apkGroup.setLoading(true);
	        runningGroup = new CleanScanGarbageNewInfo(getString(R.string.clean_garbage_memory));
	        runningGroup.setLoading(true);
	        otherGroup = new CleanScanGarbageNewInfo(getString(R.string.clean_garbage_other));
	        otherGroup.setLoading(true);
	        
	        garbageItems.add(cacheGroup);
	        garbageItems.add(adGroup);
	        garbageItems.add(remainDataGroup);
	        garbageItems.add(apkGroup);
	        garbageItems.add(runningGroup);
	        garbageItems.add(otherGroup);

			adapter = new CleanScangarbageNewAdapter(this,garbageItems);
			
	        adapter.setClickListener(this);

			// With a span count of 1 and every span size 1, the grid lays out as a plain
			// single-column list.
			GridLayoutManager layoutManager = new GridLayoutManager(this,1);
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(final int position) {
					return 1;
				}
			});
			// The header takes adapter position 0, above the six groups.
			adapter.addHeaderView(header);

			recyclerView.setAdapter(adapter);

			recyclerView.setLayoutManager(layoutManager);

			//TODO 开始初始化扫描
	        scannedSize = 0;
	        selectedSize = 0;
	        
			// Scanning does not start here; it starts when GarbageScanController reports the copy
			// through copyDbFileComplete.
			copyDatabase();
			
			// Lets the user press the button as a stop control after 5 seconds, even if the scans
			// have not all finished.
			uiHandler.sendEmptyMessageDelayed(enableMsg, 5000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fastclean:
			// During a scan the press only stops it: finishMsg shows whatever has been merged so
			// far, and nothing is deleted.
			if(isScanning){
				isScanning = false;
				FragmentViewPagerMainActivity.isShowing = true;
				uiHandler.sendEmptyMessage(finishMsg);
				return;
			}

			// Deletion runs on a worker thread. selectedSize must go into prefs and the intent
			// before finish, which zeros it. Example: a stored daily total of 10 MB plus 5 MB
			// selected stores 15 MB.
			onkeyCleanALl();
			PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage", PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage", 0)+ selectedSize);
			//TODO 垃圾清理统计
			PrefsCleanUtil.getInstance().putInt("clean_last_click_clean_garbage", TimeUtil.getTimeByDay());
			PrefsCleanUtil.getInstance().putLong("clean_last_cleaning_garbage", System.currentTimeMillis());
			Intent intent = new Intent(this,CleaningGarbageActivity.class);
			intent.putExtra("clean_comefrom", "clean_comefrom_main");
			intent.putExtra("clean_content", "clean_content_garbageClean");
			intent.putExtra("garbageSize", selectedSize);
			startActivity(intent);
			CleanScanGarbageNewActivity.this.finish();
			break;

		case R.id.rl_back:
			this.finish();
			break;
		default:
            break;
		}
	}

	@Override
	public void scanFile(String currentFile) {
		// Called from a scanning thread, so the path is parked in a field and the main thread
		// copies it into descText.
		this.currentScanPath = currentFile;
		uiHandler.sendEmptyMessage(0);
	}

	private String currentScanPath = "";
	@Override
	public void currentNumber() {
	}

	@Override
	public void totalSize(int number) {
	}

	@Override
	public void increaseSize(long size) {
		// Adds to the static total and redraws it. Example: calls with 1,000 and then 2,000 bytes
		// give 3,000, shown as "2.9" KB.
		this.scannedSize += size;
		this.uiHandler.sendEmptyMessage(sizeMsg);
		
	}

	@Override
	public void reduceSize(long size) {
		
	}

	@Override
	public void scanOver() {
		// 扫描完成

	}

	@Override
	public void cleanOver() {

	}

	@Override
	public void interuptClean(Long cleanSize) {

	}

	@Override
	public void showTotalMemory(long totalMemory) {

	}

	@Override
	public void showTotalStorage(long totalSize) {

	}

	@Override
	public void countRunningMemory(long runningMemory) {
		 
	}
	
	@Override
	public void countUseStorage(long size) {
        
	}

	@Override
	public void copyDbFileComplete() {
		// The scans start only after the database copy reports completion.
		startScan();
	}


	/**
	 * Values of 1000 to 1023 bytes already use the KB branch. Example with size =
	 * 1,572,864: (1572864 >> 10) = 1536, 1536 / 1024 = "1.5" MB. Zero or negative shows "0 MB".
	 */
	public void changeSize2String(TextView number,TextView des, long size) {
		if(oneDecimalFormat ==null){
			oneDecimalFormat = new DecimalFormat("0.0");
		}
		if(size <= 0) {
			des.setText("MB");
			number.setText(String.valueOf(0));
		}else if(size < 1000) {
			des.setText("B");
			number.setText(String.valueOf(size));
        } else if (size < 1024000) {
        	des.setText("KB");
			number.setText(oneDecimalFormat.format((size / 1024.0f)));
        } else if (size < 1024000000) {
        	des.setText("MB");
        	number.setText(oneDecimalFormat.format(((size >> 10) / 1024.0f)));
        } else {
			// Example: 2,147,483,648 bytes >> 20 = 2048, and 2048 / 1024 shows "2.00" GB.
			if(twoDecimalFormat == null){
				twoDecimalFormat = new DecimalFormat("0.00");
			}
			des.setText("GB");
			number.setText(twoDecimalFormat.format(((size >> 20) / 1024.0f)));
        }
	}
	
	/**
	 * Runs on the main thread through UiHandler, so it is the only place that touches views and
	 * group objects.
	 */
	private void handleUiMessage(Message msg) {
		switch (msg.what) {
		case sizeMsg:
			changeSize2String(numberText,sizeText,scannedSize);
			break;
		case scanFileMsg:
			descText.setText(currentScanPath);
			break;
		case appCacheDoneMsg:
		case apkMsg:
		case runningMsg:
		case systemMsg:
		case appCacheMsg:
			//TODO 多个线程执行完毕
			if(!mergeDone && appCacheScanDone && appCacheAdScanDone && apkScanDone && runningScanDone && systemScanDone){
				mergeDone = true;
				//TODO 合计所有组的数据
				long cacheSize = 0;
				long adSize = 0;
				long apkSize = 0;
				long remainSize = 0;
				long runningSize = 0;
				long systemSize = 0;

				long cacheSelectSize = 0;
				long adSelectSize = 0;
				long apkSelectSize = 0;
				long remainSelectSize = 0;
				long runningSelectSize = 0;
				long systemSelectSize = 0;

				// Routes entries by type into the ad, remain-data and cache groups; other types
				// are dropped. A fully checked entry adds its total to its group's selected size
				// and to selectedSize. Example: a checked 3 MB ad entry and an unchecked 2 MB
				// cache entry give ad 3 MB / 3 MB selected and cache 2 MB / 0 selected.
				if(cacheGarbages != null && cacheGarbages.size() > 0){
					for (OnelevelGarbageInfo garbageInfo : cacheGarbages) {
						if (garbageInfo != null) {
							if (garbageInfo.getSubGarbages() != null && garbageInfo.getSubGarbages().size() > 0) {
								// Copies each second-level item into the entry's expandable
								// children so the adapter can show them.
								for(SecondlevelGarbageInfo secondlevelGarbageInfo : garbageInfo.getSubGarbages()){
									garbageInfo.addSubItem(secondlevelGarbageInfo);
								}
							}
							if(garbageInfo.getGarbagetype() == GarbageType.TYPE_AD){
								adGroup.addSubItem(garbageInfo);
								adSize = adSize+garbageInfo.getTotalSize();
								if(garbageInfo.isAllchecked()){
									garbageInfo.setSelectSize(garbageInfo.getTotalSize());
									selectedSize = selectedSize + garbageInfo.getTotalSize();
									adSelectSize += garbageInfo.getTotalSize();
								}
							}else if(garbageInfo.getGarbagetype() == GarbageType.TYPE_REMAIN_DATA){
								remainDataGroup.addSubItem(garbageInfo);
								remainSize = remainSize+garbageInfo.getTotalSize();
								if(garbageInfo.isAllchecked()){
									garbageInfo.setSelectSize(garbageInfo.getTotalSize());
									selectedSize = selectedSize + garbageInfo.getTotalSize();
									remainSelectSize += garbageInfo.getTotalSize();
								}
							}else if(garbageInfo.getGarbagetype() == GarbageType.TYPE_CACHE){
								cacheGroup.addSubItem(garbageInfo);
								cacheSize = cacheSize+garbageInfo.getTotalSize();
								if(garbageInfo.isAllchecked()){
									garbageInfo.setSelectSize(garbageInfo.getTotalSize());
									selectedSize = selectedSize + garbageInfo.getTotalSize();
									cacheSelectSize  += garbageInfo.getTotalSize();
								}
							}
						}
					}
					// Emptied after use, so these entries are added to the groups only once.
					cacheGarbages.clear();
				}

				if(appCacheGarbages != null && appCacheGarbages.size() > 0){
					// Wraps every app-cache item in one made-up first-level entry of type
					// TYPE_CACHE, inserted at index 0 so it heads the cache group.
					OnelevelGarbageInfo systemGarbage = new OnelevelGarbageInfo();
					systemGarbage.setSubGarbages(appCacheGarbages);

					long freshCacheSize = 0;
					long freshCacheSelectSize = 0;
					for(SecondlevelGarbageInfo garbageInfo:appCacheGarbages){
						if(garbageInfo != null){
							freshCacheSize += garbageInfo.getGarbageSize();
							if(garbageInfo.isChecked()){
								freshCacheSelectSize+= garbageInfo.getGarbageSize();
							}
							systemGarbage.addSubItem(garbageInfo);
						}
					}
					systemGarbage.setTotalSize(freshCacheSize);
					selectedSize = selectedSize + systemGarbage.getTotalSize();
					systemGarbage.setSelectSize(freshCacheSelectSize);
					systemGarbage.setAppGarbageName("系统缓存");
					systemGarbage.setGarbagetype(GarbageType.TYPE_CACHE);
					systemGarbage.setAllchecked(true);
					// Folds the app-cache totals into the cache sums that are written to
					// cacheGroup below.
					cacheSize += freshCacheSize;
					cacheSelectSize += freshCacheSelectSize;

					cacheGroup.setSelectSize(cacheGroup.getSelectSize()+freshCacheSelectSize);
					cacheGroup.setSize(cacheGroup.getSize()+freshCacheSize);
					cacheGroup.addSubItem(0,systemGarbage);
				}

				adGroup.setSize(adSize);
				remainDataGroup.setSize(remainSize);
				remainDataGroup.setSelectSize(remainSelectSize);
				adGroup.setSelectSize(adSelectSize);
				cacheGroup.setSize(cacheSize);
				cacheGroup.setSelectSize(cacheSelectSize);

				// The ad, remain-data and cache groups are always marked checked. The apk, running
				// and other groups are checked only if no non-null entry is partly checked.
				adGroup.setChecked(true);
				remainDataGroup.setChecked(true);
				cacheGroup.setChecked(true);
				adGroup.setLoading(false);
				remainDataGroup.setLoading(false);
				cacheGroup.setLoading(false);

				// Starts as true, so an empty or null list leaves its group checked with size 0.
				boolean isAllChecked = true;
				if(apkGarbages != null && apkGarbages.size() > 0){
					isAllChecked = true;
					for(OnelevelGarbageInfo garbageInfo:apkGarbages){
						if(garbageInfo != null){
							apkGroup.addSubItem(garbageInfo);
							apkSize = apkSize + garbageInfo.getTotalSize();
							if(garbageInfo.isAllchecked()){
								garbageInfo.setSelectSize(garbageInfo.getTotalSize());
								selectedSize = selectedSize + garbageInfo.getTotalSize();
								apkSelectSize += garbageInfo.getTotalSize();
							}else {
								isAllChecked = false;
							}
						}
					}
					apkGarbages.clear();
				}
				apkGroup.setLoading(false);
				apkGroup.setSize(apkSize);
				apkGroup.setSelectSize(apkSelectSize);
				apkGroup.setChecked(isAllChecked);

				isAllChecked = true;
				if(runningGarbages != null && runningGarbages.size() > 0){
					isAllChecked = true;
					for(OnelevelGarbageInfo garbageInfo:runningGarbages){
						if(garbageInfo != null){
							runningGroup.addSubItem(garbageInfo);
							runningSize = runningSize + garbageInfo.getTotalSize();
							if(garbageInfo.isAllchecked()){
								garbageInfo.setSelectSize(garbageInfo.getTotalSize());
								selectedSize = selectedSize + garbageInfo.getTotalSize();
								runningSelectSize += garbageInfo.getTotalSize();
							}else {
								isAllChecked = false;
							}
						}
					}
					runningGarbages.clear();
				}
				runningGroup.setLoading(false);
				runningGroup.setSize(runningSize);
				runningGroup.setSelectSize(runningSelectSize);
				runningGroup.setChecked(isAllChecked);

				isAllChecked = true;
				if(systemGarbages != null && systemGarbages.size() > 0){
					isAllChecked = true;
					for(OnelevelGarbageInfo garbageInfo:systemGarbages){
						if(garbageInfo != null){
							otherGroup.addSubItem(garbageInfo);
							systemSize = systemSize + garbageInfo.getTotalSize();
							if(garbageInfo.isAllchecked()){
								garbageInfo.setSelectSize(garbageInfo.getTotalSize());
								selectedSize = selectedSize + garbageInfo.getTotalSize();
								systemSelectSize += garbageInfo.getTotalSize();
							}else {
								isAllChecked = false;
							}
						}
					}
					systemGarbages.clear();
				}
				otherGroup.setLoading(false);
				otherGroup.setSize(systemSize);
				otherGroup.setSelectSize(systemSelectSize);
				otherGroup.setChecked(isAllChecked);

				// The merge always ends in the same finish handling as a manual stop.
				uiHandler.sendEmptyMessage(finishMsg);
			}
			break;
		case finishMsg:
			// Also reached from a manual stop and from list clicks, so the labels and button are
			// rebuilt from the current selectedSize. With nothing selected the button is disabled.
			isScanning = false;
			scanningTitleText.setVisibility(View.GONE);
			descText.setVisibility(View.GONE);
			
			selectSizeText.setVisibility(View.VISIBLE);
			selectSizeText.setText("已选择: "+AppUtil.formetFileSize(selectedSize, false));

			btnClean.setEnabled(true);

			if(selectedSize <=0){
				bottomBtnText.setText(getString(R.string.clean_music_video));
				btnClean.setEnabled(false);
			}else{
				bottomBtnText.setText(getString(R.string.clean_music_video)+AppUtil.formetFileSize(selectedSize, false));
				btnClean.setEnabled(true);
			}
			adapter.notifyDataSetChanged();
			
			// When TimeUtil says the update key is due, it asks HttpClientController to fetch the
			// path database.
			if(TimeUtil.getShowTimeLimitDay(Constants.CLEAN_UPDATE_DB_TIME, 3)){
				HttpClientController.getCleanFilePathDb();
			}
			break;

			case enableMsg:
				btnClean.setEnabled(true);
				break;
		}

	}
	 
	/**
	 * Static and holding the activity weakly, so queued messages do not keep a closed activity
	 * alive; messages that arrive after it is collected are dropped.
	 */
	static class UiHandler extends Handler {
		WeakReference<CleanScanGarbageNewActivity> activityRef;

		private UiHandler(CleanScanGarbageNewActivity activity) {
			this.activityRef = new WeakReference<CleanScanGarbageNewActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			if (null != activityRef && null != activityRef.get()) {
				activityRef.get().handleUiMessage(msg);
			}
		}

	}
	
	
	@Override
	public void finish() {
		// Zeros the static state so the next instance starts clean, whether it closes by back, by
		// the clean button or by the system.
		scannedSize = 0;
		selectedSize = 0;
		isScanning = false;
		super.finish();
	}

	@Override
	public void click(int pos) {
		// A click in the adapter re-posts finishMsg, which redraws the selected-size text, button
		// and list.
		uiHandler.sendEmptyMessage(finishMsg);
	}

	//TODO 一键清理
	public void onkeyCleanALl() {
		// Walks each group's first-level entries and removes or kills what they point at, by type.
		// garbageItems still holds the groups here; reportResults clears it afterwards.
		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-onkeyCleanALl-603--", new Runnable() {
			@Override
			public void run() {
				if(garbageItems != null && garbageItems.size() > 0){
					for (MultiItemEntity item : garbageItems) {
						if (item instanceof CleanScanGarbageNewInfo) {
							CleanScanGarbageNewInfo garbageInfo = (CleanScanGarbageNewInfo) item;
							if(garbageInfo.getSubItems() != null && garbageInfo.getSubItems().size() > 0){
								for(OnelevelGarbageInfo info:garbageInfo.getSubItems()){
									switch (info.getGarbagetype()) {
										case TYPE_REMAIN_DATA:
										case TYPE_CACHE:
										case TYPE_AD:
											// Reset for each first-level entry, so
											// CacheClearHelper.clearCache runs at most once per
											// entry, however many checked system-cache children it
											// has.
											int isNeedClearCache = 0;
											for (int j = 0; j < info.getSubGarbages().size(); j++) {
												SecondlevelGarbageInfo secondlevelGarbageInfo = info.getSubGarbages().get(j);
												if (secondlevelGarbageInfo.isChecked()) {
													if ("TYPE_APP_CACHE_IN_SYSTEM".equals(secondlevelGarbageInfo.getGarbagetype())) {
														if (isNeedClearCache == 0) {
															CacheClearHelper.clearCache();
															isNeedClearCache = 1;
														}
													} else {
														// A failed delete is ignored, so the remaining items
														// are still processed.
														try {
															FileUtils.deleteFileAndFolder(new File(secondlevelGarbageInfo.getFilecatalog()));

														} catch (Exception e) {

														}
													}
												}
											}
											break;
										case TYPE_APK:
											if (info.isAllchecked()) {
												// If File.delete leaves the file in place and the
												// path contains "sdcard1", it tries again through
												// SdUtils with the URI saved under "clean_sd_uri".
												// It is skipped when that URI is empty.
												File file = new File(info.getGarbageCatalog());
												file.delete();
												if (file.exists() && file.getPath().contains("sdcard1")) {
													String sdUri = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
													if (!TextUtils.isEmpty(sdUri)) {
														SdUtils.deleteFiles(file, Uri.parse(sdUri), CleanAppApplication.getInstance());
													}
												}
											}
											break;
										case TYPE_MEMORY:
											if (info.isAllchecked()) {
												// Only fully checked entries are killed, using their
												// package name and pid.
												AppUtil.killProcess(info.getAppPackageName(), info.getPid()); // 在第一层条的时候就杀，无法准确的知道杀了内存量
											}
											break;
										case TYPE_OTHER:
											if (info.isAllchecked()) {
												// Queries the MediaStore files table for the
												// matching rows. Each row is deleted from MediaStore
												// and then from disk; directories are removed
												// recursively.
												Uri uri = MediaStore.Files.getContentUri("external");
												ContentResolver resolver = CleanAppApplication.getInstance().getContentResolver();
												/**
												 * 就查这三类文件
												 */
												Cursor cursor = resolver.query(uri, new String[]{"_data", "_size"}, "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ", null, null);
												if (cursor != null) {
													if (cursor.moveToFirst()) {
														do {
															String absolutePath = cursor.getString(0);
															File file = new File(absolutePath);
															resolver.delete(uri, "_data=?", new String[]{absolutePath});
															if (file.isDirectory()) {
																try {
																	FileUtils.deleteFileAndFolder(file);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															} else {
																file.delete();
																if (file.exists() && file.getPath().contains("sdcard1")) {
																	String sdUri = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
																	if (!TextUtils.isEmpty(sdUri)) {
																		SdUtils.deleteFiles(file, Uri.parse(sdUri), CleanAppApplication.getInstance());
																	}
																}
															}
														} while (cursor.moveToNext());
													}
													// Closed only when the query returned a cursor; a
													// null result skips the whole branch.
													cursor.close();
												}
											}
											break;
									}
								}
							}
							
							
						}
					}
				}
				// Called after the deletion loop on the same worker, so the report lists the
				// groups that were processed; it starts its own task.
				reportResults();
			}
		});
	}

	private void reportResults(){
		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-report-709--", new Runnable() {
			@Override
			public void run() {
				// Sends only with a network and when TimeUtil allows the
				// "report_garbage_scan_result" key with limit 24.
				if (NetworkUtil.hasNetWork() && TimeUtil.getShowTimeLimitHour("report_garbage_scan_result", 24)) {
					List<ReportInfo> litterInfoList = new ArrayList<>();
					if(garbageItems != null && garbageItems.size() > 0){
						for (MultiItemEntity item : garbageItems) {
							if (item instanceof CleanScanGarbageNewInfo) {
								CleanScanGarbageNewInfo garbageInfo = (CleanScanGarbageNewInfo) item;
								if(garbageInfo.getSubItems() != null && garbageInfo.getSubItems().size() > 0){
									for(OnelevelGarbageInfo info:garbageInfo.getSubItems()){

										ReportInfo reportInfo;
										// Memory entries are never reported. Codes: cache 1, ad 2,
										// apk 3, other 4, remain data 5. APK entries with no
										// package name are skipped.
										if (info.getGarbagetype() != null && !info.getGarbagetype().equals(GarbageType.TYPE_MEMORY)) {
											reportInfo = new ReportInfo();
											if (info.getGarbagetype().equals(GarbageType.TYPE_CACHE)) {
												reportInfo.setLitterType(1);
											} else if (info.getGarbagetype().equals(GarbageType.TYPE_AD)) {
												reportInfo.setLitterType(2);
											} else if (info.getGarbagetype().equals(GarbageType.TYPE_APK)) {
												if (TextUtils.isEmpty(info.getAppPackageName())) {
													continue;
												}
												reportInfo.setLitterType(3);
											} else if (info.getGarbagetype().equals(GarbageType.TYPE_OTHER)) {
												reportInfo.setLitterType(4);
											} else if (info.getGarbagetype().equals(GarbageType.TYPE_REMAIN_DATA)) {
												reportInfo.setLitterType(5);
											}
											reportInfo.setVerCode("" + CleanAppApplication.appVersionCode);
											reportInfo.setVerName("" + CleanAppApplication.appVersionName);
											reportInfo.setLitterName(info.getGarbagetype().toString());
											reportInfo.setType(1);
											// Sent in KB by integer division, e.g. 5,242,880 bytes
											// gives 5120.
											reportInfo.setLitterSize(info.getTotalSize() / 1024);
											if (info.getAppGarbageName() != null) {
												reportInfo.setApkName(info.getAppGarbageName());
											} else {
												reportInfo.setApkName("");
											}
											if (info.getAppPackageName() != null) {
												reportInfo.setPackName(info.getAppPackageName());
											} else {
												reportInfo.setPackName("");
											}
											litterInfoList.add(reportInfo);
										}
									}
								}
							}
						}
					}


					HttpClientController.reportGarbage(litterInfoList);
				}
				// Cleared whether or not a report was sent, and only after both deletion and
				// reporting have read it.
				garbageItems.clear();
			}
		});
	}


	/**
	 * Written by the scan threads and read by the merge. Every list but appCacheGarbages is
	 * cleared there; appCacheGarbages stays because it becomes the made-up entry's sub list.
	 */
	List<OnelevelGarbageInfo> cacheGarbages; // 装三个广告缓存的对象
	List<OnelevelGarbageInfo> apkGarbages;
	List<OnelevelGarbageInfo> runningGarbages;
	List<OnelevelGarbageInfo> systemGarbages;
	List<SecondlevelGarbageInfo> appCacheGarbages;

	QueryFileUtil queryFileUtil;
	private void startScan() {
		// While this is true a button press acts as stop. FragmentViewPagerMainActivity.isShowing
		// is set false here and true on a manual stop.
		isScanning = true;
		FragmentViewPagerMainActivity.isShowing = false;

		// The flags are reset before any task is queued, so a fast task cannot set its flag and
		// then lose it.
		appCacheAdScanDone = false;
		apkScanDone = false;
		runningScanDone = false;
		systemScanDone = false;
		appCacheScanDone = false;
		mergeDone = false;

		queryFileUtil = new QueryFileUtil(this);
		// The static listener routes scanFile and increaseSize callbacks to this instance.
		QueryFileUtil.scanFileListener = this;

		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-startScan-420--", new Runnable() {
			@Override
			public void run() {
				// Each task fills its field before setting its flag, so the merge reads the list
				// only after it is assigned.
				cacheGarbages = queryFileUtil.getAppCacheAndAdGarbage(0);
				appCacheAdScanDone = true ;
				uiHandler.sendEmptyMessage(appCacheMsg);
			}
		});

		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-startScan-428--", new Runnable() {
			@Override
			public void run() {
				apkGarbages = queryFileUtil.QueryAPkFile(5);
				apkScanDone = true;
				uiHandler.sendEmptyMessage(apkMsg);
			}
		});

		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-startScan-436--", new Runnable() {
			@Override
			public void run() {
				runningGarbages = queryFileUtil.getRunningGarbage(5,true);
				runningScanDone = true ;
				uiHandler.sendEmptyMessage(runningMsg);
			}
		});

		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-startScan-444--", new Runnable() {
			@Override
			public void run() {
				systemGarbages = queryFileUtil.getSystemGarbage(0);
				systemScanDone = true;
				uiHandler.sendEmptyMessage(systemMsg);
			}
		});

		ThreadTaskUtil.executeNormalTask("-CleanScanGarbageNewActivity-startScan-452--", new Runnable() {
			@Override
			public void run() {
				appCacheGarbages = queryFileUtil.getAppCache(0);
				appCacheScanDone = true;
				uiHandler.sendEmptyMessage(appCacheDoneMsg);
			}
		});
	}


	private void copyDatabase() {
		// This activity is passed in twice; its copyDbFileComplete starts the scan once the copy
		// is done.
		GarbageScanController controller = new GarbageScanController(this,this);
		controller.copyDbFile();
	}
}

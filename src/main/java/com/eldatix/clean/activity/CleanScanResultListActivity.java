/*
 * Shows scanned garbage as an expandable list with three levels: a header per GarbageType, the
 * entries of that type, and each entry's second-level items. The user checks items, and the
 * checked total is shown on the clean button, which hands off to CleaningGarbageActivity.
 * displayItems is the flat list the adapter renders, and headerList holds the same header objects
 * for lookup and total keeping. The click handlers, the sticky header and clean() all change check
 * state or remove rows, then call changeNeedCleanGarbageSize to recount. isHandlingDatas briefly
 * blocks list clicks after each clean().
 */
package com.eldatix.clean.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanScanResultListAdapter;
import com.eldatix.clean.controler.AdRequestCallback;
import com.eldatix.clean.controler.GarbageScanController;
import com.eldatix.clean.entity.CleanGarbageSizeInfo;
import com.eldatix.clean.entity.GarbageHeaderInfo;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ClearUtils;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.PromptDialog;
import com.eldatix.clean.view.stickyitemdecoration.OnStickyChangeListener;
import com.eldatix.clean.view.stickyitemdecoration.StickyHeadContainer;
import com.eldatix.clean.view.stickyitemdecoration.StickyItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CleanScanResultListActivity extends BaseActivity implements View.OnClickListener, AdRequestCallback, PromptDialog.ClickCallbacklistener {

	/**
	 * Message codes sent through ActivityHandler and handled in dispatchMessage.
	 */
	private final int MSG_SHOW_COMPLETE = 22;
	private final int MSG_EXIT = 23;
	private RecyclerView recyclerView;
	private CleanScanResultListAdapter adapter;
	public GarbageScanController garbageCleaner;
	private StickyHeadContainer stickyHeader;
	/**
	 * Index in displayItems of the header currently bound into the sticky container; onDataChange
	 * sets it, and the container click only acts when it is not -1.
	 */
	private int stickyPosition;
	View footerView;
	private Button cleanButton;
	private View emptyView;
	private View bottomBar;
	private TextView cleanButtonText;
	/**
	 * Starts as the intent's garbageSize extra, then is replaced by the sum that
	 * changeNeedCleanGarbageSize recomputes; zero disables the clean button.
	 */
	private long selectedSize;
	ActivityHandler handler;
	private PromptDialog promptDialog;
	/**
	 * Filled from the intent's garbageList extra; the same object is handed to garbageCleaner in
	 * setupAdapter and is refilled in place before a full clean.
	 */
	private List<OnelevelGarbageInfo> garbageList = new ArrayList<>();
	/**
	 * Holds each header followed by its entries in sorted order; second-level items only enter it
	 * when an entry is expanded. Adapter positions are used directly as indexes into this list.
	 */
	private List<MultiItemEntity> displayItems = new ArrayList<>();
	/**
	 * Holds one header per GarbageType, in the order types first appear in garbageList.
	 */
	private List<GarbageHeaderInfo> headerList = new ArrayList<>();
	String cleanFrom = "";
	/**
	 * Set true by clean() and reset about 400 ms later on a background task; the item click
	 * handlers do nothing while it is true.
	 */
	private boolean isHandlingDatas = false;
	@Override
	public int getContentViewId() {
		if(getIntent()!=null){
			cleanFrom = getIntent().getStringExtra("clean_comefrom");
			if("clean_comefrom_notify".equals(cleanFrom)||"clean_comefrom_float".equals(cleanFrom)){
				garbageList = (List<OnelevelGarbageInfo>) getIntent().getSerializableExtra("garbageList");
				selectedSize = getIntent().getLongExtra("garbageSize", 0);
				garbageCleaner = new GarbageScanController(this,this);
				garbageCleaner.setAllGarbageList(garbageList);
				garbageCleaner.onkeyCleanALl();
				Intent intentClean = new Intent(this,CleaningGarbageActivity.class);
				intentClean.putExtra("clean_comefrom", cleanFrom);
				intentClean.putExtra("clean_content", "clean_content_garbageClean");
				intentClean.putExtra("garbageSize",selectedSize);
				CleanScanResultListActivity.this.startActivity(intentClean);
				finish();
			}
		}
		return R.layout.activity_clean_garbage_detail_list;
	}

	/**
	 * Scans every header and keeps the last match, so with one header per type it returns that
	 * header, or null before a header for the type exists.
	 */
	private GarbageHeaderInfo findHeaderInfo(GarbageType type) {
		GarbageHeaderInfo searchHeaderInfo = null;
		for (GarbageHeaderInfo headerInfo : headerList) {
			if (headerInfo.getGarbagetype() == type) {
				searchHeaderInfo = headerInfo;
			}
		}
		return searchHeaderInfo;
	}

	@Override

	public void initViewAndData() {
		setBackTitle(R.string.had_seleceted_garbage);
		recyclerView = obtainView(R.id.lv_scan_result);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		cleanButtonText = (TextView) findViewById(R.id.tv_btn_text);
		cleanButtonText.setText(getString(R.string.clean_btn_clean_name));
		bottomBar = obtainView(R.id.rl_btn);
		cleanButton = obtainView(R.id.btn_fastclean);
		cleanButton.setEnabled(false);
		cleanButton.setOnClickListener(this);
		handler = new ActivityHandler(this);
		
		// A blank 60 dp row added as the adapter footer, giving extra space after the last row.
		footerView = new View(this);
		int footheight = DisplayUtil.dip2px(this, 60);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footheight));

		emptyView = LayoutInflater.from(this).inflate(R.layout.clean_view_empty, null);
		TextView emptyTextView = emptyView.findViewById(R.id.tv_empty_text);
		emptyTextView.setText(R.string.clean_garbage_phone_clean3);
		// Grouping pass. Each entry finds or creates the header for its type. A new header is
		// appended to the end of displayItems, so the header blocks follow the order in which
		// types first appear.
		if (getIntent() != null) {
			garbageList = (List<OnelevelGarbageInfo>) getIntent().getSerializableExtra("garbageList");
			selectedSize = getIntent().getLongExtra("garbageSize", 0);

			for (final OnelevelGarbageInfo info : garbageList) {
				GarbageType ttype = info.getGarbagetype();
				GarbageHeaderInfo header = findHeaderInfo(ttype);
				if(header==null){
					header = new GarbageHeaderInfo();
					header.setGarbagetype(ttype);
					header.setExpanded(true);
					header.setSubItems(new ArrayList<OnelevelGarbageInfo>());
					headerList.add(header);
					displayItems.add(header);
				}

				// The entry is added, the header's entries are re-sorted, and the entry is
				// inserted at its sorted slot. For example, with header H at 0 and A (50) at 1,
				// adding B (80) sorts to [B, A], so B goes to 0+0+1 and the list becomes [H, B,
				// A].
				header.getSubItems().add(info);
				Collections.sort(header.getSubItems(), new Comparator<OnelevelGarbageInfo>() {
					@Override
					public int compare(OnelevelGarbageInfo o1, OnelevelGarbageInfo o2) {
						// Larger total size sorts first, and an entry named 系统缓存 sorts before
						// all other entries.
						boolean s1 = "系统缓存".equals(o1.getAppGarbageName());
						boolean s2 = "系统缓存".equals(o2.getAppGarbageName());
						if(s1 != s2){
							return s1 ? -1 : 1;
						}else{
							return Long.compare(o2.getTotalSize(), o1.getTotalSize());
						}
					}
				});

				// The header total accumulates every entry's total, before any checks are taken
				// into account.
				header.setTotalSize(header.getTotalSize() + info.getTotalSize());

				// The insert index assumes that only this header's entries lie between it and the
				// next header, which holds because no second-level items are in displayItems yet.
				int headerIndex = displayItems.indexOf(header);
				int subItemIndex = header.getSubItems().indexOf(info);
				displayItems.add(headerIndex+subItemIndex + 1, (info));

				// Second-level items are ordered largest first and then set as the entry's
				// sub-items, which the adapter's expand inserts below the entry.
				Collections.sort(info.getSubGarbages(), new Comparator<SecondlevelGarbageInfo>() {
					@Override
					public int compare(SecondlevelGarbageInfo o1, SecondlevelGarbageInfo o2) {
						return Long.compare(o2.getGarbageSize(), o1.getGarbageSize());
					}
				});
				info.setSubItems(info.getSubGarbages());
			}

			// A header starts checked only if every one of its entries is all-checked; a single
			// unchecked entry leaves it unchecked.
			for (GarbageHeaderInfo headerInfo : headerList) {
				boolean checkAll = true;
				for (OnelevelGarbageInfo oneReal : headerInfo.getSubItems()) {
					if (!oneReal.isAllchecked()) {
						checkAll = false;
						break;
					}
				}
				headerInfo.setAllchecked(checkAll);
			}
		}
		stickyHeader = findViewById(R.id.shc);
		// Tapping the sticky container toggles the header it currently shows, using the same
		// expand and collapse calls as the list row.
		stickyHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stickyPosition != -1) {
					MultiItemEntity entity = displayItems.get(stickyPosition);
					if (entity instanceof GarbageHeaderInfo) {
						GarbageHeaderInfo headerInfo = (GarbageHeaderInfo) entity;
						if(headerInfo.isExpanded()){
							adapter.collapse(stickyPosition,false);
						}else{
							adapter.expand(stickyPosition,false);
						}
					}
				}
			}
		});
		stickyHeader.setDataCallback(new StickyHeadContainer.DataCallback() {
			@Override
			public void onDataChange(final int position) {
				Logger.i(Logger.TAG, "devlog", "CleanScanResultListActivity---onDataChange --377-- ");
				stickyPosition = position;
				// A position equal to the list size has no item, so binding is skipped to avoid
				// reading past the end.
				if(displayItems.size()!=position){
					MultiItemEntity entity = displayItems.get(position);
					if(entity instanceof GarbageHeaderInfo){
						final  GarbageHeaderInfo header =(GarbageHeaderInfo)entity;
						((TextView) stickyHeader.findViewById(R.id.tv_header_name)).setText(header.getGarbagetype().toString());
						((TextView) stickyHeader.findViewById(R.id.tv_trash_header_size)).setText(AppUtil.formetFileSize(header.getTotalSize(),false));
						CheckBox checkBox  = stickyHeader.findViewById(R.id.cb_app_header_check);
						checkBox.setChecked(header.isAllchecked());
						// Toggles the header and copies its new state to every entry and every
						// second-level item. Each entry is posted on EventBus, and the list and
						// the button total are then refreshed.
						stickyHeader.findViewById(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								header.setAllchecked(!header.isAllchecked());
								for (OnelevelGarbageInfo oneInfo : header.getSubItems()) {
									oneInfo.setAllchecked(header.isAllchecked());
									for (SecondlevelGarbageInfo twoinfo : oneInfo.getSubItems()) {
										twoinfo.setChecked(header.isAllchecked());
									}
									EventBus.getDefault().post(oneInfo);
								}
								adapter.notifyDataSetChanged();
								changeNeedCleanGarbageSize();
							}
						});
						final View downView = stickyHeader.findViewById(R.id.iv_wx_pic_expand);
						// anim status: 0 = idle, 1 = play up animation, 2 = play down animation
						if(header.getAnimStatus() == 0){
							if(header.isExpanded()){
								if (downView.getRotation() != 0)
									downView.setRotation(0);
							}else{
								if (downView.getRotation() != -180)
									downView.setRotation(-180);
							}

						}else if(header.getAnimStatus() == 1){
							// The opposite animator is cancelled first so that two rotations never
							// drive the arrow at once. Status goes back to 0 after starting, so
							// the next rebind only snaps the arrow.
							if(header.getDownAnimator() != null && header.getDownAnimator().isRunning()){
								header.getDownAnimator().cancel();
							}

							ValueAnimator aup = header.getUpAnimator();
							aup.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
									float currentValue = (float) animation.getAnimatedValue();
									downView.setRotation(currentValue);

								}
							});
							aup.start();
							header.setAnimStatus(0);
						}else if(header.getAnimStatus() == 2){
							if(header.getUpAnimator() != null && header.getUpAnimator().isRunning()){
								header.getUpAnimator().cancel();
							}

							ValueAnimator adown = header.getDownAnimator();
							adown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
									float currentValue = (float) animation.getAnimatedValue();
									downView.setRotation(currentValue);
								}
							});

							adown.start();
							header.setAnimStatus(0);
						}
						// The captured position is that of this bind, so the tap toggles the
						// header that was bound here.
						stickyHeader.findViewById(R.id.rlt_item).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (position != -1) {
									MultiItemEntity entity = displayItems.get(position);
									if (entity instanceof GarbageHeaderInfo) {
										GarbageHeaderInfo headerInfo = (GarbageHeaderInfo) entity;
										if(headerInfo.isExpanded()){
											adapter.collapse(position,false);
										}else{
											adapter.expand(position,false);
										}
									}
								}
							}
						});
					}
				}
			}
		});
		// The decoration drives the sticky container: onScrollable moves it and shows it unless
		// the list is empty, and onInVisible resets and hides it.
		StickyItemDecoration decoration = new StickyItemDecoration(stickyHeader,0);
		decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
			@Override
			public void onScrollable(int position) {
				Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---onInVisible --530-- ");
				Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---onScrollable --519-- "+position);
				stickyHeader.scrollChild(position);
				if(displayItems.size() == 0){
					stickyHeader.setVisibility(View.GONE);
				}else{
					stickyHeader.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onInVisible() {
				Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---onInVisible --530-- ");
				stickyHeader.reset();
				stickyHeader.setVisibility(View.INVISIBLE);
			}
		});
		recyclerView.addItemDecoration(decoration);
		setupAdapter();
		promptDialog = new PromptDialog(this);
		promptDialog.setCallbacklistener(this);
		adapter.addFooterView(footerView);
		adapter.setEmptyView(emptyView);
	}

	/**
	 * Creates the scan controller over garbageList and the adapter over displayItems, installs the
	 * child click handler, sets the button from the size passed in the intent, then attaches the
	 * adapter.
	 */
	private void setupAdapter() {
		garbageCleaner = new GarbageScanController(this, this);
		garbageCleaner.setAllGarbageList(garbageList);
		adapter = new CleanScanResultListAdapter(displayItems);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					// Tapping a second-level row opens the prompt dialog for that item.
					case R.id.item_child:
						if(isHandlingDatas){
							break;
						}
						MultiItemEntity entity = displayItems.get(position);
						if(entity instanceof SecondlevelGarbageInfo){
							SecondlevelGarbageInfo sInfo = (SecondlevelGarbageInfo)entity;
							promptDialog.show(sInfo);
						}
						break;
					// An entry with no second-level items opens the dialog. Any other entry
					// expands or collapses to show or hide its items.
					case R.id.rippview:
						Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---onItemChildClick --562-- isHandlingDatas = " +isHandlingDatas);
						if(isHandlingDatas){
							break;
						}
						if (position != -1) {
							MultiItemEntity oneEntity = displayItems.get(position);
							if (oneEntity instanceof OnelevelGarbageInfo) {
								OnelevelGarbageInfo info = (OnelevelGarbageInfo) oneEntity;
								if(TextUtil.isEmpty(info.getSubGarbages())){
									promptDialog.show(info);
								}else{
									if (info.isExpanded()) {
										adapter.collapse(position,false);
									} else {
										adapter.expand(position,false);
									}
								}
							}
						}
						break;
					// A header toggle cascades to all of its entries and their items. An entry
					// toggle cascades to its items and then re-derives its header's state. Both
					// paths end with a recount of the selected size.
					case R.id.rlt_checkbxoarea:
						if(isHandlingDatas){
							break;
						}
						MultiItemEntity checkEntity = displayItems.get(position);
						if(checkEntity instanceof GarbageHeaderInfo){
							GarbageHeaderInfo headInfo =(GarbageHeaderInfo)checkEntity;
							headInfo.setAllchecked(!headInfo.isAllchecked());
							for(OnelevelGarbageInfo oneInfo: headInfo.getSubItems()){
								// The loop sets every entry regardless of this comparison.
								if(oneInfo.isAllchecked()!=headInfo.isAllchecked()){
								}
								oneInfo.setAllchecked(headInfo.isAllchecked());
								for(SecondlevelGarbageInfo twoinfo: oneInfo.getSubItems()){
									twoinfo.setChecked(headInfo.isAllchecked());
								}

								EventBus.getDefault().post(oneInfo);
							}
							adapter.notifyDataSetChanged();
						}else if(checkEntity instanceof OnelevelGarbageInfo){
							OnelevelGarbageInfo oneInfo = (OnelevelGarbageInfo)checkEntity;
							oneInfo.setAllchecked(!oneInfo.isAllchecked());
							for(SecondlevelGarbageInfo twoinfo: oneInfo.getSubItems()){
								twoinfo.setChecked(oneInfo.isAllchecked());
							}
							EventBus.getDefault().post(oneInfo);

							// The header's index is looked up from the entry, then the header is
							// marked checked only if all of its entries are now all-checked.
							int oneLevelPosition = adapter.getParentPosition(oneInfo);
							MultiItemEntity headEntity = displayItems.get(oneLevelPosition);
							if(headEntity instanceof GarbageHeaderInfo){
								boolean checkAll = true;
								for (OnelevelGarbageInfo oneReal : ((GarbageHeaderInfo) headEntity).getSubItems()) {
									if (!oneReal.isAllchecked()) {
										checkAll = false;
										break;
									}
								}
								((GarbageHeaderInfo) headEntity).setAllchecked(checkAll);
							}


							adapter.notifyDataSetChanged();
						}
						changeNeedCleanGarbageSize();
						break;
					// Tapping the header row toggles its expansion; this matches what the sticky
					// container does.
					case R.id.rlt_item:
						Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---onItemChildClick --543-- isHandlingDatas = " +isHandlingDatas);
						if(isHandlingDatas){
							break;
						}
						if (position != -1) {
							MultiItemEntity entityHeader = displayItems.get(position);
							if (entityHeader instanceof GarbageHeaderInfo) {
								GarbageHeaderInfo headerInfo = (GarbageHeaderInfo) entityHeader;
								if(headerInfo.isExpanded()){
									adapter.collapse(position,false);
								}else{
									adapter.expand(position,false);
								}
								
							}
						}

						break;
				}

			}

		});
		// The button first reflects the size passed in the intent, before any recount.
		if (selectedSize != 0) {
			cleanButtonText.setText(
					getResources().getString(R.string.clean_dialog_clean) + " " + (AppUtil.formetFileSize(selectedSize, false)));
			cleanButton.setEnabled(true);
		} else {
			cleanButtonText.setText(getResources().getString(R.string.clean_dialog_clean));
			cleanButton.setEnabled(false);
		}
		attachAdapter();
	}

	private void attachAdapter() {
		recyclerView.setAdapter(adapter);
		
		// After 700 ms, MSG_SHOW_COMPLETE sets the adapter's isShowcomplete flag.
		handler.sendEmptyMessageDelayed(MSG_SHOW_COMPLETE,700);
	}

	// 改变选中垃圾的大小
	public void changeNeedCleanGarbageSize(Long f) {
		selectedSize = f;

		if (selectedSize == 0) {
			cleanButtonText.setText(getResources().getString(R.string.clean_dialog_clean));
			cleanButton.setEnabled(false);
		} else {
			cleanButtonText
					.setText(getResources().getString(R.string.clean_dialog_clean) + " " + (AppUtil.formetFileSize(selectedSize, false)));
			cleanButton.setEnabled(true);
		}
	}
	/**
	 * Recounts from headerList. An entry without second-level items counts its whole total when
	 * all-checked; otherwise only its checked items count. For example, items of 30 (checked) and
	 * 20 (unchecked) plus a checked 100 with no items gives 130.
	 */
	public void changeNeedCleanGarbageSize() {
		selectedSize = 0;
		for (GarbageHeaderInfo headerinfo : headerList) {
			for (OnelevelGarbageInfo oneInfo : headerinfo.getSubItems()) {
				if(oneInfo.getSubGarbages() == null || oneInfo.getSubGarbages().size()<=0)  {
					if(oneInfo.isAllchecked()){
						selectedSize += oneInfo.getTotalSize();
					}
				}else{
					for(SecondlevelGarbageInfo second:oneInfo.getSubGarbages()){
						if(second.isChecked()){
							selectedSize+= second.getGarbageSize();
						}
					}
				}
			}
		}
		// Using <= rather than == also disables the button if the sum is ever negative.
		if (selectedSize <= 0) {
			cleanButtonText.setText(getResources().getString(R.string.clean_dialog_clean));
			cleanButton.setEnabled(false);
		} else {
			cleanButtonText
					.setText(getResources().getString(R.string.clean_dialog_clean) + " " + (AppUtil.formetFileSize(selectedSize, false)));
			cleanButton.setEnabled(true);
		}
	}

	/**
	 * Adds the selection to the stored daily total, opens the cleaning screen with the size,
	 * stores the size as the last clean, then exits through MSG_EXIT, which records the exit time
	 * before finishing.
	 */
	public void noItemCleanAndJump(){
		PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage",
				PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage", 0) + selectedSize);
		Intent intentClean = new Intent(this,CleaningGarbageActivity.class);
		intentClean.putExtra("clean_comefrom", cleanFrom);
		intentClean.putExtra("garbageSize",selectedSize);
		intentClean.putExtra("clean_content", "clean_content_garbageClean");
		CleanScanResultListActivity.this.startActivity(intentClean);
		PrefsCleanUtil.getInstance().putString(Constants.LAST_CLEAN, selectedSize + "");
		handler.sendEmptyMessage(MSG_EXIT);
	}


	/**
	 * Holds the activity weakly so that pending messages do not keep it alive; messages that
	 * arrive after it is collected are dropped.
	 */
	static class ActivityHandler extends Handler {

		WeakReference<CleanScanResultListActivity> activityRef;

		private ActivityHandler(CleanScanResultListActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef != null && activityRef.get() != null) {
				activityRef.get().dispatchMessage(msg);

			}
		}
	}

	/**
	 * MSG_EXIT has no break and falls into default, which only breaks.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
		case MSG_SHOW_COMPLETE: {
			adapter.isShowcomplete = true;
			break;
		}
		case MSG_EXIT: {
			PrefsCleanUtil.getInstance().putLong(Constants.EXIT_TIME, System.currentTimeMillis());
			finish();
		}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
			CleanGarbageSizeInfo garbageSize = new CleanGarbageSizeInfo();
			garbageSize.setGarbageSize(selectedSize);
			EventBus.getDefault().post(garbageSize);
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fastclean:
			// A zero total only shows a toast. Otherwise garbageList is refilled from the entries
			// still under the headers, so rows removed by clean() are left out before
			// onkeyCleanALl runs.
			if (selectedSize == 0) {
				Toast.makeText(this, R.string.clean_empty, Toast.LENGTH_SHORT).show();
			} else {
				garbageList.clear();
				for(GarbageHeaderInfo headerInfo:headerList){
					for (OnelevelGarbageInfo oneObj : headerInfo.getSubItems()) {
						garbageList.add(oneObj);
					}
				}

				garbageCleaner.onkeyCleanALl();
				// The cleaned size is added to the stored daily total before the cleaning screen
				// starts and this one finishes.
				PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage",
						PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage", 0) + selectedSize);
				Intent intentClean = new Intent(this, CleaningGarbageActivity.class);
				intentClean.putExtra("clean_content", "clean_content_garbageClean");
				intentClean.putExtra("clean_comefrom", "clean_comefrom_main");
				UmengAgent.onEvent(this, "clean_garbage_clearmaster_click");	
				intentClean.putExtra("garbageSize",selectedSize);
				CleanScanResultListActivity.this.startActivity(intentClean);
				finish();
			}
			break;
		}
	}

	/**
	 * These callbacks need no handling on this screen.
	 */
	@Override
	public void showTotalMemory(long totalmemory) {
	}

	@Override
	public void countRunningMemory(long memory) {
	}

	@Override
	public void showTotalStorage(long memory) {
	}

	@Override
	public void countUseStorage(long memory) {
	}

	@Override
	public void scanOver() {
	}

	@Override
	public void cleanOver() {
	}
	@Override
	public void interuptClean(final Long size) {
	}

	@Override
	public void copyDbFileComplete() {
	}

	
	
	
	//--------------------------------------------删除文件-----------------------------------//
	

	@Override
	public void skimFolder(SecondlevelGarbageInfo secondObj) {
		// Opens the item's folder using its file catalog and its name.
		ClearUtils.openFolder(this,secondObj.getFilecatalog(),secondObj.getGarbageName());
	}
	
	@Override
	public void clean(Object obj) {
		// Click handling is blocked for 400 ms on a background task, so rapid taps do not reach
		// rows whose positions are shifting.
		isHandlingDatas = true;
		ThreadTaskUtil.executeNormalTask("isHandlingStatusResetThread", new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(400L);
				isHandlingDatas = false;
			}
		});
		if (obj instanceof OnelevelGarbageInfo) {

			OnelevelGarbageInfo objInfo = (OnelevelGarbageInfo) obj;
			// The header total is reduced by the removed entry's total before the row goes away.
			GarbageHeaderInfo headerInfo = findHeaderInfo(objInfo.getGarbagetype());
			if (headerInfo != null) {
				headerInfo.setTotalSize(headerInfo.getTotalSize() - objInfo.getTotalSize());
			}

			// 垃圾清理 (build type check: files are only touched outside debug builds)
			if (!"release".equals("debug")) {
				if (objInfo.getGarbagetype() == GarbageType.TYPE_MEMORY) {
					AppUtil.killProcess(objInfo.getAppPackageName(), objInfo.getPid());
					PrefsCleanUtil.getInstance().putLong("clean_memory_clean_last", System.currentTimeMillis());
				} else if (objInfo.getGarbagetype() == GarbageType.TYPE_APK) {
					Logger.d(Logger.TAG, "rocket", "清理apk的路径：" + objInfo.getGarbageCatalog());
					new File(objInfo.getGarbageCatalog()).delete();
				} else {
					QueryFileUtil queryFileUtil = new QueryFileUtil(this);
					queryFileUtil.cleanSystemOtherGarbage();
				}
			}

			// The entry row is removed only if it is still in the list; it is then marked removed
			// and posted so subscribers can drop it.
			int removePosition = displayItems.indexOf(obj);
			Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---clean --125-- remove position = "+removePosition);
			if(removePosition!=-1){
				adapter.remove(removePosition);
				objInfo.setRemoved(true);
				EventBus.getDefault().post(objInfo);
			}

			// The header's entry list is read after the removal, so an empty list means the last
			// entry of this type is gone and the header row is removed too. Otherwise the header's
			// check state is re-derived and its row is redrawn.
			if(headerInfo.getSubItems().size()>0){
				boolean checkAll = true;
				for(OnelevelGarbageInfo oneReal: headerInfo.getSubItems()){
					if(!oneReal.isAllchecked()){
						checkAll = false;
						break;
					}
				}
				headerInfo.setAllchecked(checkAll);
				int index = displayItems.indexOf(headerInfo);
				adapter.notifyItemChanged(index);
			}else{
				int position=displayItems.indexOf(headerInfo);
				if(position!=-1){
					adapter.remove(position);
				}
			}
		} else {
			// Any object that is not an entry is treated as a second-level item; deletion errors
			// are only printed, and the list is still updated.
			SecondlevelGarbageInfo secondObj = (SecondlevelGarbageInfo) obj;
			if (!"release".equals("debug")) {
				File deleteFile = new File(secondObj.getFilecatalog());
				try {
					FileUtils.deleteFileAndFolder(deleteFile);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The parent index is taken before the child is removed; since the child sits below
			// its parent, the index stays valid after the removal.
			int oneLevelPosition = adapter.getParentPosition(secondObj);
			MultiItemEntity oneinfo = displayItems.get(oneLevelPosition);
			Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---clean --157-- oneLevelPosition = "+oneLevelPosition);

			int removePosition = displayItems.indexOf(obj);
			Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---clean --158-- remove position = "+removePosition);
			adapter.remove(removePosition);
			if(oneinfo instanceof OnelevelGarbageInfo){
				OnelevelGarbageInfo tmepinfo = (OnelevelGarbageInfo)oneinfo;
				// When the item was the entry's last one, the entry row is also removed and marked
				// removed; otherwise the entry total drops by the item's size.
				if(tmepinfo.getSubItems().size()==0){
					adapter.remove(oneLevelPosition);
					tmepinfo.setRemoved(true);
				}else{
					tmepinfo.setTotalSize(tmepinfo.getTotalSize() - secondObj.getGarbageSize());

					int index = displayItems.indexOf(tmepinfo);
					adapter.notifyItemChanged(index);
				}
				EventBus.getDefault().post(tmepinfo);
				// The header total also drops by the item's size; the header row is removed when
				// no entries remain, and otherwise its check state is re-derived.
				GarbageHeaderInfo headerInfo=findHeaderInfo(tmepinfo.getGarbagetype());
				if (headerInfo != null) {
					headerInfo.setTotalSize(headerInfo.getTotalSize() - secondObj.getGarbageSize());
				}

				if(headerInfo.getSubItems().size()>0){
					boolean checkAll = true;
					for(OnelevelGarbageInfo oneReal: headerInfo.getSubItems()){
						if(!oneReal.isAllchecked()){
							checkAll = false;
							break;
						}
					}
					headerInfo.setAllchecked(checkAll);
					int index = displayItems.indexOf(headerInfo);
					adapter.notifyItemChanged(index);
				}else{
					int position=displayItems.indexOf(headerInfo);
					if(position!=-1){
						adapter.remove(position);
					}
				}
			}
		}
		// Every clean ends with a full redraw and a recount of the selection. The bottom bar is
		// hidden once nothing is left to show.
		adapter.notifyDataSetChanged();
		changeNeedCleanGarbageSize();
		if (displayItems.size() == 0) {
			Logger.i(Logger.TAG,"devlog","CleanScanResultListActivity---clean --213-- ");
			bottomBar.setVisibility(View.GONE);
		}

	}
	
	
}

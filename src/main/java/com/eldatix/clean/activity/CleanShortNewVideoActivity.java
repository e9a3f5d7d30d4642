/*
 * Lists the short videos held in the shared static list CleanShortVideoFragment.videoEntities as a
 * four-column grid under full-width headers, and lets the user delete the checked videos or export
 * them to a collection. initView creates the weak handler and binds the views. initData shows the
 * loading view and starts a background media-scan broadcast, which posts message 100 back to the
 * main thread; showScanResult then builds the adapter and draws the first state. Each change to
 * the checks goes through updateSelectionState, which rebuilds selectedVideos and the total size
 * and drives the bottom panel, its label and the select-all box. Deletion and export both end in
 * refreshAfterDelete, which edits videoEntities and the adapter data directly.
 */
package com.eldatix.clean.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanGridViewExpandableItemAdapter;
import com.eldatix.clean.entity.CleanShortVideoInfo;
import com.eldatix.clean.entity.CleanVideoHeadInfo;
import com.eldatix.clean.fragment.CleanShortVideoFragment;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.DialogShortVideoSend2Collection;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ToastSdMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports check changes through checkNotify. Collection mode is not held in a flag: it
 * is read back from the text of collectTextView and btnTextView.
 */
public class CleanShortNewVideoActivity extends BaseFragmentActivity implements View.OnClickListener
        , CleanGridViewExpandableItemAdapter.VideoListEventListener {

    private RelativeLayout backLayout;
    private Button fastCleanButton;
    private RecyclerView videoRecyclerView;
    private CleanGridViewExpandableItemAdapter adapter;

    private RelativeLayout emptyLayout;
    private TextView emptyTextView;
    private RelativeLayout bottomButtonLayout;

    private TextView collectTextView;

    private TextView numTextView;
    private TextView btnTextView;
    private CheckBox selectAllCheckBox;


    private DialogShortVideoSend2Collection sendToCollectionDialog;

    private DialogWithTitle sdCardDialog;
    /**
     * Reused between deletions; removeCheckedItems clears it and fills it with every checked
     * video, including SD-card files that stay listed.
     */
    private List<CleanShortVideoInfo> pendingDeleteList = new ArrayList<>();
    private ToastSdMessage sdMessageToast;

    Animation showAnimation, hideAnimation;
    private CleanCommenLoadingView loadingView;
    private RelativeLayout allVideoBackLayout;
    private ImageView clearBackIcon;
    /**
     * Set by updateSelectionState to whether the checked videos add up to a nonzero size; the
     * collect toggle reads it to refuse entering collection mode with nothing ticked.
     */
    boolean hasSelection = false;
    /**
     * Rebuilt on every updateSelectionState call and handed to the export dialog when the bottom
     * button is in collection mode.
     */
    List<CleanShortVideoInfo> selectedVideos = new ArrayList<>();
    WeakActivityHandler messageHandler;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * once the activity is collected, messages are dropped.
     */
    static class WeakActivityHandler extends Handler {
        WeakReference<CleanShortNewVideoActivity> activityRef;

        private WeakActivityHandler(CleanShortNewVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().dispatchMessage(msg);
        }
    }

    /**
     * Only message 100 is handled. It arrives after the background scan broadcast and swaps the
     * loading view for the result.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 100:
                loadingView.hide();
                showScanResult();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The given outState is not passed on; super writes into a fresh Bundle instead, so
        // nothing is stored for recreation.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_new_short_video;
    }

    @Override
    public void initView() {
        // Must run before bindViews and initData, because refreshVideoData and updateEmptyView
        // post through this handler.
        messageHandler = new WeakActivityHandler(this);
        bindViews();
    }

    @Override
    public void initData() {
        loadingView.showLoadingView();
        refreshVideoData();
    }

    private void bindViews() {
        allVideoBackLayout = (RelativeLayout) findViewById(R.id.rl_clean_allvideo_back);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        clearBackIcon = (ImageView) findViewById(R.id.iv_allvideo_clear_back);
        numTextView = (TextView) findViewById(R.id.tv_allvideo_num);

        collectTextView = (TextView) findViewById(R.id.tv_allvideo_collect);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_short_video_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_empty_text);
        fastCleanButton = (Button) findViewById(R.id.btn_fastclean);
        btnTextView = (TextView) findViewById(R.id.tv_btn_text);
        bottomButtonLayout = (RelativeLayout) findViewById(R.id.rl_buttom_button);

        loadingView = (CleanCommenLoadingView) findViewById(R.id.short_video_loading);
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_chekbox);
        videoRecyclerView = (RecyclerView) findViewById(R.id.video_recylcerview);

        // A blank 60dp spacer. showBtnAnimation adds it as the adapter footer only while the
        // bottom panel is shown, giving scroll room below the last row.
        footerView = new View(this);

        int height = DisplayUtil.dip2px(this, 60.0F);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(layoutParams);

        collectTextView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        fastCleanButton.setOnClickListener(this);
    }

    /**
     * Zero or a negative count clears the label rather than showing "0".
     */
    private void updateVideoCount(int count) {
        if (count > 0) {
            numTextView.setText(count + "");
        }else {
            numTextView.setText("");
        }
    }

    /**
     * The list mixes header rows (type 1) and video rows, so headers are subtracted from the size.
     * Example: 2 headers and 5 videos make 7 items, so the label shows 7 - 2 = 5.
     */
    private void updateCountFromItems(List<MultiItemEntity> items) {
        if (items.size() > 0) {
            int headCount = 0;
            for (MultiItemEntity tmpInfo:items) {
                if (tmpInfo.getItemType() == 1) {
                    headCount++;
                }
            }
            updateVideoCount(items.size() - headCount);
        }else {
            updateVideoCount(0);
        }
    }

    private void refreshVideoData() {
        // Runs off the main thread. sendBroadcast returns without waiting for the scan, so message
        // 100 is posted right away, and the grid shows whatever videoEntities already holds.
        ThreadTaskUtil.executeNormalTask("-CleanShortNewVideoActivity-getVideoData-182--",new Runnable() {
            @Override
            public void run() {
                sendSdcardScanFileBroadcast(CleanShortNewVideoActivity.this);
                Message msg = Message.obtain();
                msg.what = 100;
                CleanShortNewVideoActivity.this.messageHandler.sendMessage(msg);
            }
        });
    }

    private void showScanResult() {
        // Both branches call updateEmptyView with noData true, so an empty result shows the "no
        // data" text rather than the "cleaned" text.
        if (CleanShortVideoFragment.videoEntities.size() > 0) {
            setupAdapter();
            Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity isScanOver have :showCleanBtnData! showEmptyView! ");
            // Must follow setupAdapter, because showBtnAnimation dereferences adapter. Passing
            // true lets the select-all box follow the items' current checks.
            updateSelectionState(true);
            updateEmptyView(CleanShortVideoFragment.videoEntities,true);
            updateCountFromItems(CleanShortVideoFragment.videoEntities);
        } else {
            updateEmptyView(CleanShortVideoFragment.videoEntities,true);
        }
    }

    private void setupAdapter() {
        adapter = new CleanGridViewExpandableItemAdapter(this, CleanShortVideoFragment.videoEntities);
        adapter.setChildListEventListener(this);
        // Four columns. The span lookup in the anonymous class gives header and footer rows all
        // four spans and each video one cell.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header (1) and footer (819) rows span the full width
                return (adapter.getItemViewType(position) == 1
                        || adapter.getItemViewType(position) == 819) ? layoutManager.getSpanCount() : 1;
            }
        });
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.setLayoutManager(layoutManager);
        // Expands every header so its videos appear as cells under it; removeCheckedItems later
        // relies on children sitting right after their header.
        adapter.expandAll();
    }

    /**
     * Walks each header's sub-items and collects the checked ones into selectedVideos while
     * summing their sizes. That total, not the count, decides the panel state, so a selection made
     * only of zero-byte files is treated as no selection. checkSelectAll false leaves the
     * select-all box as the user just set it.
     */
    private void updateSelectionState(boolean checkSelectAll) {
        selectedVideos.clear();
        long totalSeleteSize = 0;
        // Any unchecked video clears this flag, so the select-all box is ticked only when every
        // video under every header is checked.
        boolean isAllSelect = true;
        int seleteCount= 0 ;
        CleanVideoHeadInfo parentInfo;
        for (MultiItemEntity itemInfo:CleanShortVideoFragment.videoEntities) {
            if (itemInfo.getItemType() == 1) {
                parentInfo = (CleanVideoHeadInfo)itemInfo;
                if (parentInfo.getSubItems() != null ) {
                    for (int j = 0; j < parentInfo.getSubItems().size(); j++) {
                        if (parentInfo.getSubItems().get(j).isChecked()) {
                            selectedVideos.add(parentInfo.getSubItem(j));
                            seleteCount++;
                            totalSeleteSize = totalSeleteSize +
                                    parentInfo.getSubItems().get(j).getSize();
                        }else {
                            isAllSelect = false;
                        }
                    }

                }
            }
        }
        Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity showCleanBtnData totalSeleteSize "+totalSeleteSize);
        // Clamping before the cast keeps large totals positive. Example: 3 GB is 3221225472 bytes,
        // which would wrap to -1073741824 as an int, but it is clamped to 2147483647 and still
        // counts as greater than zero.
        showBtnAnimation((int) Math.min(totalSeleteSize, Integer.MAX_VALUE));
        if (totalSeleteSize == 0) {
            hasSelection = false;
            selectAllCheckBox.setChecked(false);
            fastCleanButton.setEnabled(false);
            // When the collect label shows "cancel collect", the panel is in collection mode and
            // the button reads "move to collect". onClick checks for that wording to choose export
            // over delete.
            if (!TextUtil.isEmpty(collectTextView.getText())&&collectTextView.getText().equals(getResources().getString(R.string.clean_short_video_cancel_collect))) {
                btnTextView.setText(getResources().getString(R.string.clean_short_video_move_to_collect));
            } else {
                btnTextView.setText(getResources().getString(R.string.clean_music_video));
            }
            // Only after a delete or export has emptied the selection does collection mode end and
            // the toggle return to "collect"; a manual uncheck keeps the mode.
            if (fastCleanClicked) {
                fastCleanClicked = false;
                collectTextView.setText(getResources().getString(R.string.clean_short_video_collect));
            }
        } else {
            hasSelection = true;
            if (checkSelectAll) {
                if (isAllSelect) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            }
            fastCleanButton.setEnabled(true);
            if (!TextUtil.isEmpty(collectTextView.getText())&&collectTextView.getText().equals(getResources().getString(R.string.clean_short_video_cancel_collect))) {
                // In collection mode the label adds the number of checked videos; otherwise it
                // shows the formatted total size to be freed.
                btnTextView.setText(getResources().getString(R.string.clean_short_video_move_to_collect) + seleteCount + "个");
            } else {
                btnTextView.setText(getResources().getString(R.string.clean_dialog_clean) + " " + AppUtil.formetFileSize(totalSeleteSize, false));
            }
        }
    }

    /**
     * Hides the bottom panel when the size is 0 and shows it when positive. Each branch runs only
     * on a change of state, judged by the panel's current visibility.
     */
    private void showBtnAnimation(int currentSize) {
        Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity showBtnAnimation currentSize 111 " + currentSize+" mBottomCleanRlyt.getVisibility() "+bottomButtonLayout.getVisibility());
        // Removing the spacer footer before hiding keeps no blank space under the last row once
        // the panel is gone.
        if ((currentSize == 0) && bottomButtonLayout.getVisibility() != View.GONE) {
            adapter.removeFooterView(footerView);
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
            }
            Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity showBtnAnimation 隐藏");
            bottomButtonLayout.startAnimation(hideAnimation);
            bottomButtonLayout.setVisibility(View.GONE);
        } else if (currentSize > 0 && bottomButtonLayout.getVisibility() != View.VISIBLE) {
            // A View can have only one parent, so any parent still holding the spacer is emptied
            // before the spacer is added as the footer.
            ViewGroup parentViewGroup = null;
            if (footerView != null) {
                parentViewGroup = (ViewGroup) footerView.getParent();
            }
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
                adapter.addFooterView(footerView);
            }else {
                adapter.addFooterView(footerView);
            }
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
            }
            Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity showBtnAnimation 显示");
            bottomButtonLayout.startAnimation(showAnimation);
            // The panel is set VISIBLE only when the slide-in ends; until then it keeps its
            // earlier visibility.
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Refreshes the grid on every call, including when neither branch ran, so new checks and
        // footer changes are drawn.
        adapter.notifyDataSetChanged();
        Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity showBtnAnimation currentSize 2222 " + currentSize+" mBottomCleanRlyt.getVisibility() "+bottomButtonLayout.getVisibility());
    }


    /**
     * noData picks the empty message: true after a scan finds nothing, false after a delete or
     * export has emptied the list. The non-empty branch does not restore the bottom panel or the
     * collect toggle.
     */
    private void updateEmptyView(List<MultiItemEntity> data, boolean noData) {
        if (data.size() == 0) {
            bottomButtonLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            videoRecyclerView.setVisibility(View.GONE);
            if (noData) {
                emptyTextView.setText(getResources().getString(R.string.clean_short_video_no_data));
            } else {
                emptyTextView.setText(getResources().getString(R.string.clean_short_video_clean_empty));
            }
            collectTextView.setVisibility(View.GONE);
            // The follow-up screen is scheduled only when a network is available.
            if (NetworkUtil.hasNetWork()) postFinishDoneCheck();
        }else {
            videoRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void postFinishDoneCheck() {
        // Uses the same handler as the scan message; the runnable runs 500 ms later on the main
        // thread.
        messageHandler.postDelayed(finishDoneRunnable, 500L);
    }

    /**
     * Does nothing unless the stored finish-done switch is on, which defaults to false. It then
     * opens CleanOnlineVideoActivity when the fullscreen preference is set, otherwise
     * CleanVideoHotNewsActivity, with a slide-up transition.
     */
    Runnable finishDoneRunnable = new Runnable() {
        @Override
        public void run() {
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                Intent intent = new Intent();
                if (PrefsCleanUtil.getInstance().getBoolean("clean_shortvideo_fullscreen")) {
                    intent.putExtra("clean_comefrom", "dspzqspl");
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_vssvideo_open_show");
                    intent.setClass(CleanShortNewVideoActivity.this, CleanOnlineVideoActivity.class);
                } else {
                    intent.setClass(CleanShortNewVideoActivity.this, CleanVideoHotNewsActivity.class);
                }
                intent.putExtra("clean_show_video_msg_backto_main", true);
                intent.putExtra("clean_open_show_video_msg_back_anim", false);
                UmengAgent.onEvent(CleanShortNewVideoActivity.this, "clean_svclean_details_videostreaming");
                CleanShortNewVideoActivity.this.startActivity(intent);
                CleanShortNewVideoActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.animation_stay);
            }
        }
    };



    /**
     * 全局广播 扫描本地视频文件
     */
    public void sendSdcardScanFileBroadcast(Context context) {
        final Intent intent;
        // Before KitKat the media-mounted action is sent; from KitKat on, a single scan-file
        // request is sent. Both carry a file URI for the root of external storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        try {
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Set by a bottom-button press and cleared by updateSelectionState once the selection is
     * empty; it triggers the return of the collect toggle to its normal label.
     */
    boolean fastCleanClicked = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fastclean:
                fastCleanClicked = true;
                // The button's wording decides the action: "move to collect" opens the export
                // dialog, and any other wording deletes the checked videos.
                if (!TextUtil.isEmpty(btnTextView.getText()) && btnTextView.getText().toString().contains(getResources().getString(R.string.clean_short_video_move_to_collect))) {
                    showSendToCollectionDialog(selectedVideos,true);
                    UmengAgent.onEvent(this, "clean_svclean_details_favorites");
                } else {
                    refreshAfterDelete();
                    UmengAgent.onEvent(this, "clean_videoclean_shortvideo_list_delete");
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.select_all_chekbox:
                // The adapter applies the new checkbox state to every item. updateSelectionState
                // then runs with false so the box is not reset from the items.
                adapter.checkALl(selectAllCheckBox.isChecked());
                Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity select_all_chekbox have :showCleanBtnData! showEmptyView! ");
                updateSelectionState(false);
                // Tells other subscribers on the default EventBus that video checks have changed.
                EventBus.getDefault().post("notify_video");
                break;

            case R.id.tv_allvideo_collect:
                // Entering collection mode with nothing ticked only shows a toast. Leaving it is
                // allowed even with no selection, because the label then shows "cancel collect".
                if (!hasSelection && !TextUtil.isEmpty(collectTextView.getText()) &&
                        collectTextView.getText().equals(getResources().getString(R.string.clean_short_video_collect))) {
                    ToastUitl.show("请勾选需要收藏的文件", 500);
                } else {
                    // Swaps the toggle between "collect" and "cancel collect". The recount that
                    // follows rewrites the bottom button text to match the new mode.
                    if (!TextUtil.isEmpty(collectTextView.getText())&&collectTextView.getText().equals(getResources().getString(R.string.clean_short_video_collect))) {
                        collectTextView.setText(getResources().getString(R.string.clean_short_video_cancel_collect));
                    } else if (!TextUtil.isEmpty(collectTextView.getText())&&collectTextView.getText().equals(getResources().getString(R.string.clean_short_video_cancel_collect))) {
                        collectTextView.setText(getResources().getString(R.string.clean_short_video_collect));
                    }
                    Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity tv_allvideo_collect have :showCleanBtnData! showEmptyView! ");
                    updateSelectionState(false);
                }
                break;
        }
    }

    /**
     * Builds the dialog once and reuses it; later calls only reset the progress text before show.
     */
    private void showSendToCollectionDialog(List<CleanShortVideoInfo> selectedVideos,boolean toAdd) {
        if (sendToCollectionDialog == null){
            sendToCollectionDialog = new DialogShortVideoSend2Collection(this, new DialogShortVideoSend2Collection.DialogListener() {
                @Override
                public void cancel() {
                    sendToCollectionDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean isAdd) {
                    // A finished export runs the same path as deletion: refreshAfterDelete removes
                    // the checked videos from the list and deletes their files. isAdd is not read.
                    refreshAfterDelete();
                }
            });
            sendToCollectionDialog.setDialogTitle(getString(R.string.clean_short_video_txt));
            sendToCollectionDialog.setSavePath("/angogo/com.eldatix.toutiao/video");
            sendToCollectionDialog.setDialogContent("正在导出短视频,请稍等...");
            sendToCollectionDialog.setBtnShow(false);
            sendToCollectionDialog.setCanceledOnTouchOutside(false);
        } else {
            sendToCollectionDialog.setDialogContent("正在导出短视频,请稍等...");
        }
        sendToCollectionDialog.show(selectedVideos,toAdd);
    }

    /**
     * Runs in two passes. First it takes checked videos out of their headers and out of the
     * adapter data, fixing header sizes. Then it updates the stored total size and deletes each
     * file.
     */
    private void removeCheckedItems() {
        pendingDeleteList.clear();
        // A card file without a stored tree URI is not deleted yet, so it stays listed.
        boolean waitsForSdUri = Build.VERSION.SDK_INT >= 21 && TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_sd_uri"));
        CleanVideoHeadInfo headInfo;
        for (int i = 0; i < CleanShortVideoFragment.videoEntities.size(); i++) {
            if (CleanShortVideoFragment.videoEntities.get(i) instanceof CleanVideoHeadInfo) {

                headInfo = (CleanVideoHeadInfo) CleanShortVideoFragment.videoEntities.get(i);
                if (headInfo.getSubItems() != null) {
                    // j walks the live sub-item list, so removing an item shifts the next one into
                    // slot j.
                    for (int j = 0; j < headInfo.getSubItems().size(); j++) {
                        if (headInfo.getSubItems().get(j).isChecked()) {
                            pendingDeleteList.add(headInfo.getSubItems().get(j));
                            // Such a file is still added to pendingDeleteList, so the second pass
                            // reaches deleteOnSdCardOrOnPhone for it, which asks for card access.
                            if (waitsForSdUri && headInfo.getSubItems().get(j).getUrl().contains("sdcard1")) {
                                continue;
                            }
                            headInfo.setSize(headInfo.getSize()-headInfo.getSubItems().get(j).getSize());
                            headInfo.setSelectSize(headInfo.getSelectSize()-headInfo.getSubItems().get(j).getSize());
                            // Header size and select size drop by the video's size first. Example:
                            // a 50 MB header with a checked 20 MB video falls to 30 MB.
                            headInfo.removeSubItem(j);
                            if (headInfo.isExpanded()) {
                                try {
                                    // An expanded header's children sit right after it, so child j
                                    // is at i + 1 + j. Example: a header at 3 whose child j = 1 is
                                    // removed deletes index 5. A failed removal is only logged.
                                    adapter.getData().remove(i+1+j);
                                } catch (Exception e) {
                                    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxListPublicFragment---onClick -error-- "+e.getMessage());
                                }
                            }
                            // Stepping back revisits slot j, which now holds the item that
                            // followed the removed one.
                            j--;
                        }
                    }
                }

                // A checked header is dropped only after its checked children are gone, and kept
                // while a card file waits for the tree URI. Stepping i back keeps the next entry
                // from being skipped after the list shifts.
                if (headInfo.isChecked() && (headInfo.getSubItems() == null || headInfo.getSubItems().isEmpty())) {
                    CleanShortVideoFragment.videoEntities.remove(i);
                    i--;
                }
            }
        }
        if (pendingDeleteList != null && pendingDeleteList.size() > 0) {
            for (int i = 0; i < pendingDeleteList.size(); i++) {
                try {
                    // Card files waiting for a tree URI stay listed, so their size stays in the
                    // stored total.
                    if (!waitsForSdUri || !pendingDeleteList.get(i).getUrl().contains("sdcard1")) {
                        PrefsCleanUtil.getInstance().putLong("clean_video_total_size", PrefsCleanUtil.getInstance().getLong("clean_video_total_size") -
                                pendingDeleteList.get(i).getSize());
                    }
                    File file = new File(pendingDeleteList.get(i).getUrl());
                    if (file.exists()) {
                        // Files already gone from disk are skipped, but their size was still
                        // subtracted above.
                        deleteOnSdCardOrOnPhone(pendingDeleteList.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result toast appears only when a tree URI is stored. It reports
                // CleanVideoActivity.releasedSize and the number of pending items.
                if (!TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_sd_uri"))) {
                    Toast.makeText(this, "释放内存" + AppUtil.formetFileSize(CleanVideoActivity.releasedSize, false)
                            + "，成功清理" + (pendingDeleteList.size()) + "个文件", Toast.LENGTH_SHORT).show();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Null input is ignored. A path with "sdcard1" on API 21+ is deleted through the stored
     * document-tree URI; any other path is deleted as a plain File.
     */
    public void deleteOnSdCardOrOnPhone(CleanShortVideoInfo info) {
        if (info != null) {
            // Without a stored tree URI, nothing is deleted. Instead a dialog offers to open the
            // system folder picker.
            if (Build.VERSION.SDK_INT >= 21 && info.getUrl().contains("sdcard1")) {
                String SDUri = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(SDUri)) {
                    Uri uri = Uri.parse(SDUri);
                    File file = new File(info.getUrl());
                    // A false result from SdUtils.deleteFiles only shows a failure toast; the item
                    // has already left the list.
                    if (!SdUtils.deleteFiles(file, uri, this)) {
                        Toast.makeText(this, getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sdCardDialog == null) {
                        sdCardDialog = new DialogWithTitle(this, new DialogWithTitle.DialogListener() {
                            @Override
                            public void sure() {
                                sdMessageToast = new ToastSdMessage();
                                sdMessageToast.show();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                    // Asks for a document tree with request code 1. The extra asks
                                    // the picker to show advanced storage, and any failure to
                                    // start it is ignored.
                                    startActivityForResult(intent, 1);
                                } catch (Exception e) {
                                }

                                sdCardDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                            }

                        });
                        sdCardDialog.setDialogTitle(getString(R.string.delete_false));
                        sdCardDialog.setDialogContent(getString(R.string.clean_sd_delete_content));
                        sdCardDialog.setBtnSureText(getString(R.string.goto_open));
                        sdCardDialog.setCanceledOnTouchOutside(true);
                    }
                    if (sdCardDialog != null && !sdCardDialog.isShowing()) {
                        sdCardDialog.show();
                    }
                }
            } else {
                // The result of delete is not checked. The scan request for the same path follows
                // either way.
                final File file = new File(info.getUrl());
                file.delete();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + info.getUrl())));
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The panel's running animation is cleared before the activity is torn down, and the
        // adapter's animators are released after super.
        if (bottomButtonLayout != null) {
            bottomButtonLayout.clearAnimation();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.destroyAnimator();
        }
    }

    /**
     * Created in bindViews and shared with showBtnAnimation, which adds and removes it as the
     * adapter footer.
     */
    View footerView;

    @Override
    public void checkNotify() {
        Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity checkNotify have :showCleanBtnData! showEmptyView! ");
        // Called by the adapter after an item's check changes. Passing true lets the select-all
        // box follow the items, and the EventBus post tells other subscribers.
        updateSelectionState(true);
        EventBus.getDefault().post("notify_video");
    }

    /**
     * When the list is already empty, the button is only disabled. Otherwise the order matters:
     * removal first, then the recount, which sees only what is left and so hides the panel and
     * ends collection mode once nothing checked remains.
     */
    private void refreshAfterDelete() {
        if (CleanShortVideoFragment.videoEntities.size() == 0) {
            fastCleanButton.setEnabled(false);
        } else {
            fastCleanButton.setEnabled(true);
            removeCheckedItems();
            EventBus.getDefault().post("notify_video");
            Logger.i(Logger.TAG, "acanv", "CleanShortNewVideoActivity dealDeleteData have :showCleanBtnData! showEmptyView! ");
            updateSelectionState(false);
            // noData false selects the "cleaned" message if the deletion emptied the list.
            updateEmptyView(CleanShortVideoFragment.videoEntities,false);
            updateCountFromItems(CleanShortVideoFragment.videoEntities);
        }
    }

}

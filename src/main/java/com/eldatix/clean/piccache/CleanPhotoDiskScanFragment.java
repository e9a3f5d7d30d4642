/*
 * Shows one category of scanned picture files in a four-column grid and lets the user tick them,
 * filter them by age, export them to the gallery and delete them from disk. loadPhotos copies the
 * category's list from CleanPicCacheActivity. It also rebinds hiddenPhotos and the checked and
 * total counters to that activity's static atomics, so counter changes made here are shared with
 * the activity. The age filter moves items between currentPhotos and hiddenPhotos. A delete
 * removes ticked items from both the local copy and the activity's list, asks the parent to
 * refresh its size, stores totals in preferences and removes the files on a worker thread. Filters
 * over very large lists also run on a worker and hand their result back to the main thread through
 * FragmentHandler.
 */
package com.eldatix.clean.piccache;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanAllDiskPhotoListAdapterNew;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanPhotoBigPhotoDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.CleanWxSend2PhotoDialog;
import com.eldatix.clean.view.DialogWxSend2Photo;
import com.eldatix.clean.view.ListPopwindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class CleanPhotoDiskScanFragment extends BaseFragment implements View.OnClickListener, ClickCallback, DeleteCallback, DismissCallback {


    /**
     * Blank 60dp footer that is attached to the adapter while the bottom bar is shown. It and
     * photoAdapter are created in loadPhotos, so updateBottomButton must not run before loadPhotos
     * has run.
     */
    private View footerView;

    /**
     * The mode chosen in getInstance decides which CleanPicCacheActivity list and which counters
     * loadPhotos binds this fragment to, and which analytics events and delete flow are used.
     */
    public static final int MODE_NO_EXTENSION_PIC = 1;
    public static final int MODE_CACHE_PIC = 2;
    public static final int MODE_BIG_PIC = 3;

    private TextView allCheckedText;
    private RelativeLayout headTitleLayout;
    private Button btnFastClean;
    private RecyclerView recyclerView;
    private LinearLayout selectAllLayout;
    private TextView bottomButtonText;
    private RelativeLayout bottomButtonLayout;
    private CheckBox selectAllCheck;
    private TextView conditionText;
    private ImageView arrowImage;
    /**
     * Passed to the adapter and used to pick the export dialog title. Values 4, 10 and 11 have
     * their own titles; any other value, including the initial -1, uses unitLabel.
     */
    private int photoType = -1;
    private Button btnSendToPhoto;
    private CleanWxSend2PhotoDialog send2PhotoDialog; //转移到相册弹出框
    /**
     * Holds the label text exactly as it appears in conditionNames. The popup listener maps it
     * back to a filter code by equals, so the four labels must stay distinct.
     */
    private String selectedCondition;//当前选择的
    private boolean dataLoaded = false;
    private Animation bottomInAnimation;
    private Animation bottomOutAnimation;
    private DialogWxSend2Photo exportDialog;
    private CleanPhotoBigPhotoDialog bigPhotoDialog;
    private CleanAllDiskPhotoListAdapterNew photoAdapter;//自定义的适配器
    private ArrayList<String> conditionNames = new ArrayList<>();//条件名称
    /**
     * Visible items. The adapter keeps the list object that was inside this reference when
     * loadPhotos ran, so the code edits that list in place. filterList briefly swaps in a copy,
     * and message 2 puts the original object back.
     */
    public AtomicReference<List<CleanPicCacheInfo>> currentPhotos = new AtomicReference<>();
    /**
     * Items the age filter has moved out of view. After loadPhotos this field points at the
     * activity's backup reference for the mode, so the hidden list is shared with the activity.
     */
    public AtomicReference<List<CleanPicCacheInfo>> hiddenPhotos = new AtomicReference<>();
    /**
     * Ticked count and bytes among visible items, plus the category's total bytes. loadPhotos
     * replaces these atomics with the activity's static ones, so they are shared rather than
     * owned, and the initial instances here are discarded.
     */
    public AtomicLong checkedSize = new AtomicLong();
    public AtomicInteger checkedCount = new AtomicInteger();
    public AtomicLong totalSize = new AtomicLong();
    ListPopwindow popupWindow;
    private int mode;
    private boolean contentReady;
    private View emptyView;
    private CleanWxDeleteDialog deleteDialog;
    /**
     * Filled by deleteCheckedPhotos or delete with the items just removed from the lists. It is
     * copied and cleared before the files are deleted, so it is empty again once a delete has been
     * started.
     */
    private List<CleanPicCacheInfo> pendingDeletes = new ArrayList<>();
    private CleanPhotoDiskScanFragment.FragmentHandler handler;
    private ProgressDialog progressDialog;

    /**
     * Filter labels shown in the popup. The padding spaces are part of the text that
     * selectedCondition is compared with.
     */
    private String filterLabel1 = "   全部   ";
    private String filterLabel2 = "  一周内  ";
    private String filterLabel3 = " 一个月内 ";
    private String filterLabel4 = "一个月以上";
    private String unitLabel = "图片";

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * alive. A message that arrives after the fragment is collected is dropped.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanPhotoDiskScanFragment> fragmentRef;

        private FragmentHandler(CleanPhotoDiskScanFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both checks are needed because the referent can be cleared by garbage collection at
            // any time.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleUiMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread. The only message handled is what == 2, sent by filterList's worker
     * with obj set to the list that is bound to the adapter.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {

            case 2:
                // Copy the filtered result back into the list bound to the adapter.
                List<CleanPicCacheInfo> shownPhotos = (List<CleanPicCacheInfo>) msg.obj;
                // The worker filtered a copy held in currentPhotos. Its contents are moved into
                // the adapter's own list, and that list is made current again, so the adapter and
                // the fragment point at the same object.
                shownPhotos.clear();
                shownPhotos.addAll(currentPhotos.get());
                currentPhotos.set(shownPhotos);
                // Zeroed because applyFilter untickes every item, both visible and hidden.
                checkedCount.set(0);
                checkedSize.set(0);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                selectAllCheck.setChecked(false);
                updateViewVisibility(false);


                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (bigPhotoDialog != null) {
                    bigPhotoDialog.refreshAdapter();
                }

                break;

            default:
                break;
        }
    }



    /**
     * mode is stored in the arguments so it survives the fragment being recreated. It is expected
     * to be MODE_NO_EXTENSION_PIC, MODE_CACHE_PIC or MODE_BIG_PIC. Any other value loads no list.
     */
    public static CleanPhotoDiskScanFragment getInstance(int mode) {
        CleanPhotoDiskScanFragment sf = new CleanPhotoDiskScanFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreateView reads.
        bundle.putInt("KEY_PARAM1", mode);
        sf.setArguments(bundle);
        return sf;
    }


    @Override
    public int getContentViewId() {
        // Set when the base class asks for the layout. lazyLoad requires this flag to be true.
        contentReady = true;
        return R.layout.fragment_clean_disk_photo_list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless arguments were set, so the fragment must be built through
        // getInstance. The mode is read here, before the view is built, so later setup that
        // branches on mode sees the stored value.
        mode = getArguments().getInt("KEY_PARAM1");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        // Created before any filter can run, because filterList's worker posts its result to this
        // handler.
        handler = new CleanPhotoDiskScanFragment.FragmentHandler(this);
        allCheckedText = obtainView(R.id.tv_all_checked);
        btnFastClean = obtainView(R.id.btn_fastclean);
        headTitleLayout = obtainView(R.id.head_title_rlyt);

        btnFastClean.setOnClickListener(this);
        btnFastClean.setEnabled(false);
        recyclerView = obtainView(R.id.rv_wx);
        selectAllLayout = obtainView(R.id.uninstall_select_all_llyt);
        selectAllLayout.setOnClickListener(this);
        bottomButtonText = obtainView(R.id.tv_btn_text);
        bottomButtonLayout = obtainView(R.id.rl_buttom_button);
        selectAllCheck = obtainView(R.id.uninstall_select_all_check);
        conditionText = obtainView(R.id.select_condition_tv);
        btnSendToPhoto = obtainView(R.id.btn_send2photo);
        btnSendToPhoto.setOnClickListener(this);
        arrowImage = obtainView(R.id.select_img);
        arrowImage.setOnClickListener(this);
        conditionText.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);
        // Cleared first so that running initView again does not add the labels twice. The filter
        // starts on the first label, which shows everything.
        conditionNames.clear();
        conditionNames.add(filterLabel1);
        conditionNames.add(filterLabel2);
        conditionNames.add(filterLabel3);
        conditionNames.add(filterLabel4);
        conditionText.setText(conditionNames.get(0));
        selectedCondition = conditionNames.get(0);

    }

    @Override
    public void initData() {

        // The list, adapter and counters are all set up here. lazyLoad does no loading.
        loadPhotos();


    }

    @Override
    protected void lazyLoad() {
        // Only records that the fragment was visible with its content ready. No data is fetched
        // here.
        if (contentReady && isVisible && !dataLoaded) {
            dataLoaded = true;
        }
    }


    private void loadPhotos() {
        if (getActivity() == null) return;
        // A fresh list that is filled with a copy of the activity's items. Removing from it does
        // not change the activity's list, which is why each delete path removes from both lists.
        currentPhotos.set(new ArrayList<>());

        if (mode == CleanPhotoDiskScanFragment.MODE_NO_EXTENSION_PIC) {
            // A null source list leaves the grid empty, and the adapter then shows emptyView.
            if (CleanPicCacheActivity.noExtensionPicList.get() != null) {
                currentPhotos.get().addAll(CleanPicCacheActivity.noExtensionPicList.get());
            }
            hiddenPhotos = CleanPicCacheActivity.noExtensionPicBackup;
            checkedCount = CleanPicCacheActivity.noExtensionPicCount;
            checkedSize = CleanPicCacheActivity.noExtensionPicSize;
            totalSize = CleanPicCacheActivity.headerPicSize;
        } else if (mode == CleanPhotoDiskScanFragment.MODE_CACHE_PIC) {
            if (CleanPicCacheActivity.cachePicList.get() != null) {
                currentPhotos.get().addAll(CleanPicCacheActivity.cachePicList.get());
            }
            hiddenPhotos = CleanPicCacheActivity.cachePicBackup;
            checkedCount = CleanPicCacheActivity.selectedCachePicCount;
            checkedSize = CleanPicCacheActivity.selectedCachePicSize;
            totalSize = CleanPicCacheActivity.cachePicSize;
        } else if (mode == CleanPhotoDiskScanFragment.MODE_BIG_PIC) {
            if (CleanPicCacheActivity.bigPicList.get() != null) {
                currentPhotos.get().addAll(CleanPicCacheActivity.bigPicList.get());
            }
            hiddenPhotos = CleanPicCacheActivity.bigPicBackup;
            checkedCount = CleanPicCacheActivity.selectedBigPicCount;
            checkedSize = CleanPicCacheActivity.selectedBigPicSize;
            totalSize = CleanPicCacheActivity.bigPicSize;
        }

        // Inflated against the RecyclerView's parent for its layout params but not attached
        // (false). The adapter attaches it when the list is empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty,
               (ViewGroup)recyclerView.getParent(), false);
        // The adapter receives the list object currently in currentPhotos and this fragment twice
        // as a callback. From then on this list must be changed in place rather than replaced.
        photoAdapter = new CleanAllDiskPhotoListAdapterNew(getActivity(),
                currentPhotos.get(), photoType, this, this);

        // Four spans per row. Ordinary picture cells take one span, so four pictures fit in a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 头部与日期头部占满一行
                if (photoAdapter.getItemViewType(position) != 1365&&photoAdapter.getItemViewType(position) != 819) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });

        recyclerView.setAdapter(photoAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        footerView = new View(getActivity());
        // 60dp is converted to pixels for the current screen density.
        int footerViewHeight = DisplayUtil.dip2px(CleanAppApplication.getInstance(), 60);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerViewHeight));
        photoAdapter.setEmptyView(emptyView);
        // Syncs the select-all box with items that were already ticked in the shared list.
        isAllChecked();
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A new viewer is built on every tap. The previous one is only dropped, not
                // dismissed.
                if (bigPhotoDialog != null) {
                    bigPhotoDialog = null;
                }
                bigPhotoDialog = new CleanPhotoBigPhotoDialog(getContext(), CleanPhotoDiskScanFragment.this,CleanPhotoDiskScanFragment.this);
                // In MODE_NO_EXTENSION_PIC the viewer opens without a delete confirmation. The other
                // modes ask first.
                if (mode == CleanPhotoDiskScanFragment.MODE_NO_EXTENSION_PIC) {
                    bigPhotoDialog.setComeFrom(1);
                    bigPhotoDialog.setShowDeleteDialog(false);
                } else {
                    bigPhotoDialog.setComeFrom(2);
                    bigPhotoDialog.setShowDeleteDialog(true);
                }
                // The viewer receives the same list object the grid uses, so a delete made in the
                // viewer is seen by the grid.
                bigPhotoDialog.show(currentPhotos.get(), position);
            }
        });
        // Sets the initial header and bottom bar state from the loaded counts.
        updateViewVisibility(false);

    }

    /**
     * 检测界面显示状态
     */
    private void updateViewVisibility(boolean isFromBottimCallBack) {
        // Three states: visible items show every header control. No visible items but some hidden
        // ones keep only the header row. Both lists empty hide all three views. In each case the
        // bottom bar is refreshed afterwards.
        if (getActivity() == null) return;

        if (currentPhotos != null &&  currentPhotos.get()!= null&& currentPhotos.get().size() > 0) {
            allCheckedText.setVisibility(View.VISIBLE);
            selectAllLayout.setVisibility(View.VISIBLE);
            headTitleLayout.setVisibility(View.VISIBLE);

        } else {
            if (hiddenPhotos != null && hiddenPhotos.get() != null && hiddenPhotos.get().size() > 0) {
                headTitleLayout.setVisibility(View.VISIBLE);
                if (allCheckedText != null) {
                    allCheckedText.setVisibility(View.GONE);
                    selectAllLayout.setVisibility(View.GONE);
                }
            } else {

                allCheckedText.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                headTitleLayout.setVisibility(View.GONE);
            }
        }
        updateBottomButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_condition_tv:
            case R.id.select_img:
                // Builds the popup on the first use, then toggles it. The arrow icon points up
                // while the popup is open.
                initConditionPopup();
                if (!popupWindow.isShowing()) {
                    // Window alpha is set to 1, which is fully opaque.
                    backgroundAlpha(getActivity(), 1f);
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_up));
                    popupWindow.showAsDropDown(conditionText);
                } else {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                    popupWindow.dismiss();
                }

                break;
            case R.id.btn_send2photo:
                if(mode== CleanPhotoDiskScanFragment.MODE_NO_EXTENSION_PIC){
                    UmengAgent.onEvent(getActivity(),"clean_pictureclean_pictureexport_click");
                }else if(mode== CleanPhotoDiskScanFragment.MODE_CACHE_PIC){
                    UmengAgent.onEvent(getActivity(),"clean_pictureclean_cachepicture_export_click");
                }else if(mode== CleanPhotoDiskScanFragment.MODE_BIG_PIC){
                    UmengAgent.onEvent(getActivity(),"clean_pictureclean_cache500picture_export_click");
                }

                // Export starts only with at least one ticked item. true is passed as locationKey,
                // and the dialog later hands a flag back to dialogDoFinish.
                if (checkedCount.get() > 0) {
                    showExportDialog(getCheckedPhotos(), true);
                } else {
                    Toast.makeText(CleanAppApplication.getInstance(), getActivity().getString(R.string.choose_needs_send_to_photo)  + unitLabel, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_fastclean:
                if (checkedCount.get() > 0) {
                    // MODE_CACHE_PIC and MODE_BIG_PIC ask for confirmation first.
                    // MODE_NO_EXTENSION_PIC deletes at once.
                    if(mode== CleanPhotoDiskScanFragment.MODE_CACHE_PIC||mode== CleanPhotoDiskScanFragment.MODE_BIG_PIC) {

                        UmengAgent.onEvent(getActivity(),"clean_pictureclean_cache_deailpicture_clean_click");

                        // The confirmation dialog is built once and reused. Its listener reads
                        // mode when the button is pressed.
                        if (deleteDialog == null&&getActivity()!=null) {
                            deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener() {
                                @Override
                                public void sure() {
                                    if(mode== CleanPhotoDiskScanFragment.MODE_CACHE_PIC){
                                        UmengAgent.onEvent(getActivity(),"clean_pictureclean_cache_deailpicture_confirmation_click");
                                    }else if(mode== CleanPhotoDiskScanFragment.MODE_BIG_PIC){
                                        UmengAgent.onEvent(getActivity(),"clean_pictureclean_cache500_frameconfirmation_click");
                                    }
                                    // Order matters: deleteCheckedPhotos fills pendingDeletes,
                                    // click(-1) refreshes the select-all box and bars without
                                    // changing counters, and deleteCheckedFiles then hands
                                    // pendingDeletes to a worker. Calling deleteCheckedFiles first
                                    // would delete nothing.
                                    deleteCheckedPhotos();
                                    click(-1);
                                    deleteCheckedFiles();

                                }

                                @Override
                                public void cancel() {
                                    deleteDialog.dismiss();
                                }
                            });
                            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
                            deleteDialog.setBtnSureHighlight(false);
                            deleteDialog.setCanceledOnTouchOutside(false);
                        }
                        // The text is rebuilt on every show so it carries the current ticked
                        // count.
                        deleteDialog.setDialogContent(Html.fromHtml(String.format(getContext().getString(R.string.clean_pic_cache_delete_dialog), checkedCount.get())));
                        deleteDialog.show();
                    }else {
                        UmengAgent.onEvent(getActivity(),"clean_pictureclean_cachinglist_delete");

                        deleteCheckedPhotos();
                        click(-1);
                        deleteCheckedFiles();

                    }
                }
                break;
            case R.id.uninstall_select_all_llyt:
                // performClick toggles the checkbox and then fires onClick with the checkbox id,
                // which applies the new state to every item.
                selectAllCheck.performClick();
                break;
            case R.id.uninstall_select_all_check:
                setAllItemsChecked(selectAllCheck.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Removes every ticked visible item from the local and shared lists, queues it for file
     * deletion, subtracts its size from totalSize, then zeroes the checked counters and refreshes
     * the parent, grid, viewer and stored totals.
     */
    private void deleteCheckedPhotos() {
        CleanPicCacheInfo cleanPicCacheInfo;
        for (int i = 0; i < currentPhotos.get().size(); i++) {
            cleanPicCacheInfo = currentPhotos.get().get(i);
            if (cleanPicCacheInfo.isChecked()) {
                totalSize.set(totalSize.get()-cleanPicCacheInfo.getSize());
                pendingDeletes.add(cleanPicCacheInfo);
                // After a removal the next item shifts down into index i, so i-- makes the loop
                // check that index again. Example: items ticked at 2 and 3; 2 is removed, the old
                // 3 becomes 2 and is checked next.
                currentPhotos.get().remove(i);
                if (mode == CleanPhotoDiskScanFragment.MODE_NO_EXTENSION_PIC) {
                    // currentPhotos is a copy, so the same item is also removed by equality from
                    // the activity's list for this mode.
                    CleanPicCacheActivity.noExtensionPicList.get().remove(cleanPicCacheInfo);
                } else  if (mode == CleanPhotoDiskScanFragment.MODE_CACHE_PIC) {
                    CleanPicCacheActivity.cachePicList.get().remove(cleanPicCacheInfo);
                } else  if (mode == CleanPhotoDiskScanFragment.MODE_BIG_PIC) {
                    CleanPicCacheActivity.bigPicList.get().remove(cleanPicCacheInfo);
                }

                i--;
            }
        }

        // Zero is correct because every ticked visible item was just removed, and hidden items
        // were unticked when they were filtered out.
        checkedCount.set(0);
        checkedSize.set(0);
        updateParentFragment();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        if (bigPhotoDialog != null) {
            bigPhotoDialog.refreshAdapter();
        }
        // The stored size and count are summed over all categories by the activity. Once no
        // pictures remain, the current time is stored as the last clean time.
        PrefsCleanUtil.getInstance().putLong("clean_pic_cache_size", CleanPicCacheActivity.getAllTotalSize());
        PrefsCleanUtil.getInstance().putInt("clean_pic_cache_count", CleanPicCacheActivity.getAllPicNum());
        if(CleanPicCacheActivity.getAllPicNum()==0){
            PrefsCleanUtil.getInstance().putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
    }

    /**
     * The items in pendingDeletes are handed to a worker thread, which deletes them, and
     * pendingDeletes is cleared at once.
     * deleteCheckedPhotos() must therefore have filled the list before this is called.
     */
    private void deleteCheckedFiles() {
        // The task works on a snapshot, so clearing or refilling pendingDeletes does not change
        // the files it deletes.
        final List<CleanPicCacheInfo> toDelete = new ArrayList<>(pendingDeletes);
        pendingDeletes.clear();
        ThreadTaskUtil.executeNormalTask("-CleanPhotoDiskScanFragment-startDelete-355--",new Runnable() {
            @Override
            public void run() {
                if (toDelete.size() > 0) {
                    for (int i = 0; i < toDelete.size(); i++) {
                        // Each file has its own try, so one failure does not stop the remaining
                        // deletions.
                        try {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "恭喜您中毒了!,正在删除您的种子......  " + toDelete.get(i).getFilePath());
                            deleteFile(toDelete.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }


    /**
     * Runs on the worker thread. Only an existing file is touched, and it is removed only while
     * Constants.PRIVATE_LOG_CONTROLER is false. The result of File.delete is not checked.
     */
    public void deleteFile(CleanPicCacheInfo cleanPicCacheInfo) {
        File file = new File(cleanPicCacheInfo.getFilePath());
        if (file.exists()) {
            if (!Constants.PRIVATE_LOG_CONTROLER)
                file.delete();
        }
    }

    /**
     * 设置全选或全不选
     */
    private void setAllItemsChecked(boolean check) {
        // Only items whose state differs are changed, so counters are never adjusted twice.
        // Example: sizes 100 (ticked), 200 and 300; select all adds 2 to the count and 500 to the
        // size.
        CleanPicCacheInfo cleanPicCacheInfo;
        for (int i = 0; i < currentPhotos.get().size(); i++) {
            cleanPicCacheInfo = currentPhotos.get().get(i);
            if (check != cleanPicCacheInfo.isChecked()) {
                if (check) {
                    checkedCount.incrementAndGet();
                    checkedSize.set(checkedSize.get()+cleanPicCacheInfo.getSize());
                } else {
                    checkedCount.decrementAndGet();
                    checkedSize.set(checkedSize.get()-cleanPicCacheInfo.getSize());

                }
                cleanPicCacheInfo.setChecked(check);
            }
        }
        updateBottomButton();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 根据勾选数量显示或隐藏底部按钮
     */
    private void updateBottomButton() {
        // Shows the bar with the ticked count when at least one item is ticked, otherwise hides
        // it. The "showing" and "hiding" tags mark an animation that is still running, so a
        // reversal mid-animation is caught.
        Logger.i(Logger.TAG, "zhaolei", "CleanPhotoDiskScanFragment---updateBottomButton --427-- ");
        //底部按钮文字
        if (checkedCount.get() > 0) {
            bottomButtonText.setText("清理 " + checkedCount.get() + "张");
            btnFastClean.setEnabled(true);
            // Stops the opposite animation before starting this one.
            if (bottomOutAnimation != null) {
                bottomOutAnimation.reset();
            }
            // Shows the bar if it is not visible or if a hide animation is still running, which
            // the "hiding" tag marks.
            if (bottomButtonLayout.getVisibility() != View.VISIBLE || "hiding".equals(bottomButtonLayout.getTag())) {
                if (bottomInAnimation == null) {
                    bottomInAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
                    bottomInAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                bottomButtonLayout.startAnimation(bottomInAnimation);

                // A View that already has a parent cannot be added again, so it is detached from
                // its old parent first.
                ViewGroup parent = (ViewGroup) footerView.getParent();
                // 已经添加过footerview, 再次添加之前，需要先移除
                if (parent != null) {
                    parent.removeView(footerView);
                }
                photoAdapter.addFooterView(footerView);

            }
        } else {
            bottomButtonText.setText("清理");
            if (bottomInAnimation != null) {
                bottomInAnimation.reset();
            }
            Logger.i(Logger.TAG, "zhaolei", "CleanPhotoDiskScanFragment---updateBottomButton --491-- " + "mRl_buttom_button.getVisibility() = " + bottomButtonLayout.getVisibility());
            // Hides the bar if it is still visible or if a show animation is running.
            if (bottomButtonLayout.getVisibility() != View.GONE || "showing".equals(bottomButtonLayout.getTag())) {
                if (bottomOutAnimation == null) {
                    bottomOutAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                    bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                            bottomButtonLayout.setTag("hiding");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomButtonLayout.setTag(null);
                            // The bar becomes GONE only when the hide animation ends, so the
                            // animation stays visible until then.
                            bottomButtonLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                // Footers are removed as the hide animation starts, not when it finishes.
                photoAdapter.removeAllFooterView();
                bottomButtonLayout.startAnimation(bottomOutAnimation);

            }
        }
    }

    /**
     * Ticks the select-all box only if every visible item is ticked. An empty or missing list
     * leaves it unticked.
     */
    public void isAllChecked() {
        boolean checked = true;
        CleanPicCacheInfo cleanPicCacheInfo;
        if (currentPhotos != null && currentPhotos.get() != null && currentPhotos.get().size() != 0) {
            for (int i = 0; i < currentPhotos.get().size(); i++) {
                cleanPicCacheInfo = currentPhotos.get().get(i);
                if (!cleanPicCacheInfo.isChecked()) {
                    checked = false;
                    break;
                }
            }
        } else {
            checked = false;
        }
        selectAllCheck.setChecked(checked);
    }


    private void initConditionPopup() {
        if (popupWindow == null) {
            // Built once with the label list, the current choice and conditionText. Later clicks
            // reuse the same popup.
            popupWindow = new ListPopwindow(getActivity(), conditionNames, selectedCondition, conditionText);
            popupWindow.setOnPopupWindowClickListener(new ListPopwindow.onPopListener() {

                @Override
                public void onPopupWindowDismissListener() {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                    backgroundAlpha(getActivity(), 1f);
                }

                @Override
                public void onItemClickListener(int position) {


                    // 点击后改相关
                    Toast.makeText(getActivity(), conditionNames.get(position), Toast.LENGTH_SHORT).show();
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                    selectedCondition = conditionNames.get(position);
                    conditionText.setText(selectedCondition);
                    popupWindow.changeSeleteItem(selectedCondition);//改变底色

                    // Maps the chosen label to filter codes 0 to 3, which applyFilter expects.
                    if (selectedCondition.equals(filterLabel1)) {
                        filterList(0);
                    } else if (selectedCondition.equals(filterLabel2)) {
                        filterList(1);
                    } else if (selectedCondition.equals(filterLabel3)) {
                        filterList(2);
                    } else if (selectedCondition.equals(filterLabel4)) {
                        filterList(3);
                    }

                }
            });
        }


    }

    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the whole activity window, not only this fragment's view.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 传入全部图片按筛选条件:0全部：1 一周内 2 一周到一个月内 3 一个月以上进行过滤
     *
     * @param condition 筛选条件
     */
    public void filterList(final int condition) {
        // size is a count of visible plus hidden items, not bytes.
        long size = 0;
        if (currentPhotos != null) {
            size += currentPhotos.get().size();
        }
        if (hiddenPhotos != null) {
            size += hiddenPhotos.get().size();
        }
        // Above 20000 items the filter runs on a worker thread. A modal progress dialog, which
        // cannot be cancelled, blocks input until message 2 dismisses it.
        if (size > 20000) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在处理中...", true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // The worker filters a copy, so the list bound to the adapter only changes on the main
            // thread. Message 2 copies the result back.
            final List<CleanPicCacheInfo> shownPhotos = currentPhotos.get();
            currentPhotos.set(new ArrayList<>(shownPhotos));
            ThreadTaskUtil.executeNormalTask("-CleanPhotoDiskScanFragment-filterList-479--",new Runnable() {
                @Override
                public void run() {

                    applyFilter(condition);
                    if (handler != null) {
                        // Posts the list the adapter is bound to, so the handler can refill it on
                        // the main thread.
                        handler.obtainMessage(2, shownPhotos).sendToTarget();
                    }
                }
            }) ;

        } else {
            // Smaller sets are filtered on the main thread, editing the adapter's list in place,
            // and the grid is refreshed at once.
            applyFilter(condition);
            selectAllCheck.setChecked(false);
            updateViewVisibility(false);

            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // Zeroed after the filter because applyFilter unticks every item.
            checkedCount.set(0);
            checkedSize.set(0);
        }
    }

    /**
     * Each case first merges hidden items back into the visible list, unticks every item while
     * counting the unticked items and their bytes, and then moves items outside the chosen age
     * range into hiddenPhotos. Ages are now minus the item's time, in milliseconds.
     */
    private void applyFilter(int condition) {
        long stopDeleteSize;
        CleanPicCacheInfo cleanPicCacheInfo;
        long currentTime = System.currentTimeMillis();

        int deleteCount = 0;
        long deleteSize = 0;
        switch (condition) {
            case 0:
                // Merging first lets each filter work on the full set, whichever filter ran
                // before.
                currentPhotos.get().addAll(hiddenPhotos.get());
                hiddenPhotos.get().clear();
               for (int j = 0; j < currentPhotos.get().size(); j++) {

                    cleanPicCacheInfo = currentPhotos.get().get(j);
                    // The unticked items are counted here so their total can be subtracted from
                    // the shared counters at the end.
                    if (cleanPicCacheInfo.isChecked()) {
                        cleanPicCacheInfo.setChecked(false);

                        deleteCount++;
                        deleteSize += cleanPicCacheInfo.getSize();
                    }
                }


                break;
            case 1:

                currentPhotos.get().addAll(hiddenPhotos.get());
                hiddenPhotos.get().clear();
                deleteCount = 0;
                deleteSize = 0;
                //判断图片时间
                for (int j = 0; j < currentPhotos.get().size(); j++) {
                    cleanPicCacheInfo = currentPhotos.get().get(j);
                    //取消勾选并统计
                    if (cleanPicCacheInfo.isChecked()) {
                        cleanPicCacheInfo.setChecked(false);
                        deleteCount++;
                        deleteSize += cleanPicCacheInfo.getSize();

                    }
                    long stopDelete = currentTime - cleanPicCacheInfo.getTime();
                    // 超过一周的移入隐藏列表
                    if (stopDelete > 604800000L) {
                        hiddenPhotos.get().add(cleanPicCacheInfo);
                        currentPhotos.get().remove(j);
                        j--;
                    }
                }


                break;
            case 2:

                currentPhotos.get().addAll(hiddenPhotos.get());
                hiddenPhotos.get().clear();
                deleteCount = 0;
                deleteSize = 0;
                //判断图片时间
                for (int j = 0; j < currentPhotos.get().size(); j++) {
                    cleanPicCacheInfo = currentPhotos.get().get(j);
                    //取消勾选并统计
                    if (cleanPicCacheInfo.isChecked()) {
                        cleanPicCacheInfo.setChecked(false);
                        deleteCount++;
                        deleteSize += cleanPicCacheInfo.getSize();
                    }
                    long overStayTime = currentTime - cleanPicCacheInfo.getTime();
                    // 一周内或超过一个月(30天)的移入隐藏列表
                    if (overStayTime <= 604800000L
                            || overStayTime > 2592000000L) {
                        hiddenPhotos.get().add(cleanPicCacheInfo);
                        currentPhotos.get().remove(j);
                        j--;
                    }
                }


                break;
            case 3:

                currentPhotos.get().addAll(hiddenPhotos.get());
                hiddenPhotos.get().clear();
                deleteCount = 0;
                deleteSize = 0;
                //判断图片时间
                for (int j = 0; j < currentPhotos.get().size(); j++) {
                    cleanPicCacheInfo = currentPhotos.get().get(j);
                    //取消勾选并统计
                    if (cleanPicCacheInfo.isChecked()) {
                        cleanPicCacheInfo.setChecked(false);

                        deleteCount++;
                        deleteSize += cleanPicCacheInfo.getSize();
                    }

                    stopDeleteSize = currentTime - cleanPicCacheInfo.getTime();
                    // 一个月(30天)内的移入隐藏列表
                    if (stopDeleteSize <= 2592000000L) {

                        hiddenPhotos.get().add(cleanPicCacheInfo);
                        currentPhotos.get().remove(j);
                        j--;
                    }
                }


                break;
            default:
                // An unknown code moves no items and changes no counters.
                deleteCount = 0;
                deleteSize = 0;
                break;
        }
        // Subtracts exactly what was unticked, so the shared counters match the new tick state.
        checkedCount.set(checkedCount.get()-deleteCount);
        checkedSize.set(checkedSize.get()-deleteSize);

    }

    /**
     * Built once and then reused; on later calls only the text is refreshed with the current
     * count. Confirming starts the export with the user's "clean after export" checkbox value as
     * locationKey.
     */
    private void showSend2PhotoConfirmDialog() {
        if (send2PhotoDialog == null) {
            send2PhotoDialog = new CleanWxSend2PhotoDialog(getActivity(), new CleanWxSend2PhotoDialog.DialogListener() {
                @Override
                public void sure(boolean checkedNextTime) {
                    showExportDialog(getCheckedPhotos(), checkedNextTime);
                }

                @Override
                public void cancel() {

                }
            });
            send2PhotoDialog.setDialogTitle(getString(R.string.clean_sure_to_send));
            send2PhotoDialog.setDialogContent("您勾选了" + checkedCount + "个" + unitLabel + ",导出后将保存至系统相册");
            send2PhotoDialog.setCheckBoxText(getString(R.string.clean_send_finish_clean_self) + unitLabel);
            send2PhotoDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_send_out));
            send2PhotoDialog.setCanceledOnTouchOutside(false);

        } else {
            send2PhotoDialog.setDialogContent("您勾选了" + checkedCount + "个" + unitLabel + ",导出后将保存至系统相册");
        }

        send2PhotoDialog.show();
    }

    /**
     * Collects only visible ticked items. Hidden items are never ticked because the filter unticks
     * them.
     */
    private List<CleanPicCacheInfo> getCheckedPhotos() {
        List<CleanPicCacheInfo> checkedPhotos = new ArrayList<>();
        for (int i = 0; i < currentPhotos.get().size(); i++) {
            if (currentPhotos.get().get(i).isChecked()) {
                checkedPhotos.add(currentPhotos.get().get(i));
            }
        }
        return checkedPhotos;
    }

    /**
     * Built once. The title is chosen from photoType only when the dialog is first created, and
     * later calls update just the content text.
     */
    private void showExportDialog(List<CleanPicCacheInfo> saveList, boolean locationKey) {
        if (exportDialog == null) {
            exportDialog = new DialogWxSend2Photo<CleanPicCacheInfo>(getActivity(), new DialogWxSend2Photo.DialogListener() {
                @Override
                public void cancel() {
                    exportDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean locationKey) {
                    // With "clean after export" ticked and every copy made, the exported items are
                    // removed the same way as after a delete confirmation.
                    if (locationKey) {
                        deleteCheckedPhotos();
                        click(-1);
                        deleteCheckedFiles();
                    }
                }
            });


            switch (photoType) {
                case 4:
                    exportDialog.setDialogTitle(getString(R.string.clean_wx_small_video));
                    break;
                case 10:
                    exportDialog.setDialogTitle(getString(R.string.clean_chat_pic));
                    break;
                case 11:
                    exportDialog.setDialogTitle(getString(R.string.clean_save_pic));
                    break;
                default:
                    exportDialog.setDialogTitle(unitLabel);
                    break;
            }
            exportDialog.setDialogContent("正在导出" + unitLabel + ",请稍等...");

            exportDialog.setBtnShow(false);
            exportDialog.setCanceledOnTouchOutside(false);

        } else {

            exportDialog.setDialogContent("正在导出" + unitLabel + ",请稍等...");
        }


        // Starts the export of saveList. locationKey is passed on, and the listener receives a
        // flag that decides whether the exported items are then deleted.
        exportDialog.show(saveList, locationKey);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void click(int checkedPosition) {
        // -1 leaves the counters unchanged and only refreshes the UI. Otherwise the caller has
        // already flipped the item's tick, and this adds or subtracts according to its new state.
        // Example: a 500-byte item just ticked adds 1 and 500.
        if(checkedPosition!=-1) {
            CleanPicCacheInfo cleanWxFileShowInfo = currentPhotos.get().get(checkedPosition);
            if (cleanWxFileShowInfo.isChecked()) {
                checkedCount.incrementAndGet();
                checkedSize.set(checkedSize.get() + cleanWxFileShowInfo.getSize());
            } else {
                checkedCount.decrementAndGet();
                checkedSize.set(checkedSize.get() - cleanWxFileShowInfo.getSize());
            }
        }
        isAllChecked();
        updateViewVisibility(true);
    }

    @Override
    public void dismiss(int checkedPosition) {
        // Rebuilds the counters from the visible list instead of adjusting them. The locals shadow
        // the fields, which are written through this. totalSize here covers visible items only.
        CleanPicCacheInfo cleanPicCacheInfo;
        int checkedCount = 0;
        long checkedSize = 0;
        long totalSize = 0;
        if (currentPhotos != null) {
            for (int i = 0; i < currentPhotos.get().size(); i++) {
                cleanPicCacheInfo = currentPhotos.get().get(i);
                if (cleanPicCacheInfo.isChecked()) {
                    checkedCount++;
                    checkedSize += cleanPicCacheInfo.getSize();
                }
                totalSize += cleanPicCacheInfo.getSize();
            }
        }
        this.checkedCount.set(checkedCount);
        this.checkedSize.set(checkedSize);
        this.totalSize.set(totalSize);
        PrefsCleanUtil.getInstance().putLong("clean_pic_cache_size", CleanPicCacheActivity.getAllTotalSize());
        PrefsCleanUtil.getInstance().putInt("clean_pic_cache_count", CleanPicCacheActivity.getAllPicNum());
        if(CleanPicCacheActivity.getAllPicNum()==0){
            PrefsCleanUtil.getInstance().putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
        // Refreshes the select-all box and bars from the rebuilt counters.
        click(-1);

        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }


    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the open viewer and notifies the adapter position equal to the list size, but only
     * when the list is not empty. The header and bar visibility are then updated in every case.
     */
    public void refreshAdapter() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null && currentPhotos != null && currentPhotos.get().size() > 0) {
                if (bigPhotoDialog != null) {
                    bigPhotoDialog.refreshAdapter();
                }
                recyclerView.getAdapter().notifyItemChanged(currentPhotos.get().size());
            }
            updateViewVisibility(false);
        }
    }


    @Override
    public void delete(int checkedPosition) {
        // Callback path for deleting the ticked items. Unlike deleteCheckedPhotos, it subtracts
        // the removed count and bytes from the counters instead of zeroing them, and starts the
        // file deletion itself.
        int deleteCheckedCount = 0;
            if (currentPhotos != null) {
                //拉取选中图片个数
                CleanPicCacheInfo cleanPicCacheInfo;
                long deleteCheckedSize = 0;
                for (int i = 0; i < currentPhotos.get().size(); i++) {
                    cleanPicCacheInfo = currentPhotos.get().get(i);
                    if (cleanPicCacheInfo.isChecked()) {
                        pendingDeletes.add(cleanPicCacheInfo);
                        deleteCheckedSize+= cleanPicCacheInfo.getSize();
                        deleteCheckedCount++;
                        currentPhotos.get().remove(i);
                        if (mode == CleanPhotoDiskScanFragment.MODE_NO_EXTENSION_PIC) {
                            CleanPicCacheActivity.noExtensionPicList.get().remove(cleanPicCacheInfo);
                        } else  if (mode == CleanPhotoDiskScanFragment.MODE_CACHE_PIC) {
                            CleanPicCacheActivity.cachePicList.get().remove(cleanPicCacheInfo);
                        } else  if (mode == CleanPhotoDiskScanFragment.MODE_BIG_PIC) {
                            CleanPicCacheActivity.bigPicList.get().remove(cleanPicCacheInfo);
                        }
                        // Steps back so the item that shifted into index i is checked too.
                        i -- ;
                    }
                }

                updateParentFragment();
                recyclerView.getAdapter().notifyDataSetChanged();
                updateViewVisibility(false);
                // Counters are reduced by what was removed, so ticks on items that were not
                // removed still count.
                checkedCount.set(checkedCount.get()-deleteCheckedCount);
                checkedSize.set(checkedSize.get()-deleteCheckedSize);
                totalSize.set(totalSize.get()-deleteCheckedSize);

                PrefsCleanUtil.getInstance().putLong("clean_pic_cache_size", CleanPicCacheActivity.getAllTotalSize());
                PrefsCleanUtil.getInstance().putInt("clean_pic_cache_count", CleanPicCacheActivity.getAllPicNum());
                if(CleanPicCacheActivity.getAllPicNum()==0){
                    PrefsCleanUtil.getInstance().putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
                }

                // A snapshot is deleted on the worker so that pendingDeletes can be cleared at
                // once.
                final List<CleanPicCacheInfo> toDelete = new ArrayList<>(pendingDeletes);
                pendingDeletes.clear();
                ThreadTaskUtil.executeNormalTask("-CleanPhotoDiskScanFragment-delete-753--",new Runnable() {
                    @Override
                    public void run() {
                        if (toDelete.size() > 0) {

                            for (CleanPicCacheInfo cleanPicCacheInfo : toDelete) {
                                deleteFile(cleanPicCacheInfo);
                            }
                        }
                    }
                });
            }

    }

    public void updateParentFragment() {
        if (getActivity() != null) {
            // The host activity must be a CleanPicCacheListDetailActivity; any other host makes
            // this cast throw ClassCastException.
            CleanPicCacheListDetailActivity parent = (CleanPicCacheListDetailActivity) getActivity();
            parent.updateSize();
        }
    }
}

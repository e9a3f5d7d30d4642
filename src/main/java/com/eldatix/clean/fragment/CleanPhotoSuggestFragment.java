/*
 * Lists the photo categories that the hosting activity files under one info tag, lets the user
 * clean the checked pictures, and tracks the selected size on the clean button. setParentActivity
 * must come before initData, because loadData builds the adapter only when the activity is known;
 * setAdapterData then supplies the tagged list. A tap on the clean button, or the confirm dialog,
 * runs removeCheckedItems, which strips checked entries from the in-memory lists into
 * selectedItems; deleteSelectedFiles, which acts on a copy of them in a background task; and
 * changePageShowInfo, which refreshes the button. The worker talks back through FragmentHandler,
 * which turns messages into progress-dialog calls on the handler's thread.
 */
package com.eldatix.clean.fragment;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.adapter.CleanPhotoSuggestAdapter;
import com.eldatix.clean.analytics.EventReporter;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanPhotoMonthHeadInfo;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CleanPhotoSuggestFragment extends BaseFragment implements View.OnClickListener, ClickCallback, DeleteCallback, DismissCallback {
    /**
     * Built in initView, so the background delete task can post progress messages only after that.
     */
    FragmentHandler handler;
    private CleanPhotoSuggestAdapter adapter;
    private ArrayList<CleanPhotoSuggestInfo> dataList;

    private CleanPhotoActivityNew parentActivity;
    private RecyclerView recyclerView;
    private CleanProgressDialog progressDialog;
    private CleanWxDeleteDialog deleteDialog;
    private Button fastCleanButton;
    private TextView btnText;
    private boolean contentViewReady;
    private boolean dataLoaded = false;
    private String infoTag = "";
    /**
     * Refilled by each removeCheckedItems run with the pictures taken out of the lists;
     * deleteSelectedFiles works on a copy.
     */
    private ArrayList<CleanWxClearInfo> selectedItems = new ArrayList<>();
    private ArrayList<CleanWxClearInfo> toDeleteItems = new ArrayList<>();

    /**
     * The three message codes are 1, 2 and 3 and are read only by dispatchMessage.
     */
    private final int MSG_SHOW_PROGRESS = 1;
    private final int MSG_DISMISS_PROGRESS = MSG_SHOW_PROGRESS + 1;
    private final int MSG_UPDATE_PROGRESS = MSG_SHOW_PROGRESS + 2;


    /**
     * Runs on the handler's thread for messages posted by the delete worker.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISMISS_PROGRESS:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case MSG_SHOW_PROGRESS:
                // The dialog is built once, so its total comes from selectedItems at the first
                // show and later shows reuse that total.
                if (progressDialog == null) {
                    progressDialog = new CleanProgressDialog(getContext());
                    progressDialog.setDialogTitle(getString(R.string.big_photo_clean));
                    progressDialog.setDialogContent(getString(R.string.picture_recyclering));
                    progressDialog.setDialogTotalPb(selectedItems.size());
                    progressDialog.setCancelButtonVisible(false);
                }

                progressDialog.show();
                break;
            case MSG_UPDATE_PROGRESS:
                // obj carries the index of the picture just handled, boxed as an Integer by the
                // sender.
                int position = (int) msg.obj;
                // Update messages are sent even when no dialog was shown, and this guard ignores
                // them then.
                if (progressDialog != null)
                    progressDialog.setDialogCurrentPb(position);
                break;
        }
    }

    public void setFragmentTag(String infoTag) {
        this.infoTag = infoTag;
    }

    @Override
    public int getContentViewId() {
        contentViewReady = true;
        return R.layout.fragment_clean_photo_suggest;
    }

    public void setParentActivity(CleanPhotoActivityNew parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    public void initView() {
        handler = new FragmentHandler(this);
        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        fastCleanButton.setOnClickListener(this);
        fastCleanButton.setEnabled(false);
        recyclerView = (RecyclerView) obtainView(R.id.rv_wx);
        recyclerView.setItemAnimator(null);
        btnText = (TextView) obtainView(R.id.tv_btn_text);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    protected void lazyLoad() {
        // Only flips dataLoaded once; the list itself comes from initData and setAdapterData.
        if (contentViewReady && isVisible && dataLoaded == false) {
            dataLoaded = true;
        }
    }

    public void loadData() {
        // Skipped until setParentActivity has been called, so no adapter exists and later
        // setAdapterData only stores the list.
        if (parentActivity != null) {

            adapter = new CleanPhotoSuggestAdapter(getActivity(), dataList, infoTag);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(manager);
            // A blank footer 60dp tall keeps the last row from sitting under the bottom clean
            // button.
            View view = new View(getActivity());
            int width = DisplayUtil.dip2px(CleanAppApplication.getInstance(), 60.0F);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            view.setLayoutParams(params);
            adapter.addFooterView(view);
        }
    }

    public void setAdapterData(CleanPhotoActivityNew parentActivity) {
        if (parentActivity != null) {
            dataList = parentActivity.getListByInfoTag(infoTag);
            if (adapter != null) adapter.setNewData(dataList);
        }

    }

    public void adapterNotifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    public void changePageShowInfo() {
        if (parentActivity == null) {
            return;
        }
        // The sum starts from the activity's startMillis field, which removeCheckedItems resets to
        // 0, and adds each category's selected size.
        long sizeTotal = parentActivity.startMillis;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                sizeTotal += dataList.get(i).getSelectSize();
            }
        }
        // Any positive total enables the button and shows the formatted size; zero or less
        // disables it with the plain label.
        if (sizeTotal > 0) {
            btnText.setText("清理 " + AppUtil.formetFileSizeNotFond(sizeTotal));
            fastCleanButton.setEnabled(true);
        } else {
            btnText.setText("清理");
            fastCleanButton.setEnabled(false);
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (this.getActivity() == null) return;
        switch (v.getId()) {
            case R.id.btn_fastclean:
                EventReporter.onEvent(CleanAppApplication.getInstance(), "clean_picture_clearmaster_click");
                int selectNum = 0;
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // Counts checked pictures across all categories to decide whether to
                        // confirm first.
                        selectNum += dataList.get(i).getSelectNum();
                    }
                }
                if (selectNum > 0) {
                    showDeleteDialog(selectNum);
                } else {
                    // With nothing counted, the same removal, delete and refresh run directly,
                    // with no confirm step.
                    removeCheckedItems();
                    deleteSelectedFiles();
                    changePageShowInfo();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void click(int pos) {

    }

    /**
     * Walks each category, then each entry of its flat list; month headers hold sub-items, and
     * loose CleanWxClearInfo entries can sit in the list directly.
     */
    private void removeCheckedItems() {
        if (parentActivity == null) return;
        selectedItems.clear();
        toDeleteItems.clear();
        // Both activity counters are zeroed before the walk, so changePageShowInfo starts from 0
        // afterwards.
        parentActivity.groupMillis = 0;
        parentActivity.startMillis = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {//各种清理分类
                // Selection totals are cleared for every category, checked or not, since all
                // checked items are about to be removed.
                dataList.get(i).setSelectSize(0);
                dataList.get(i).setSelectNum(0);
                if (dataList.get(i) != null && dataList.get(i).getList() != null) {
                    for (int j = 0; j < dataList.get(i).getList().size(); j++) {//类型分组
                        if (dataList.get(i).getList().get(j) instanceof CleanPhotoMonthHeadInfo) {
                            if (((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems() != null) {
                                for (int k = 0; k < ((CleanPhotoMonthHeadInfo) (dataList.get(i).getList().get(j))).getSubItems().size(); k++) {//在当前分组里删除选中的项
                                    // Each checked sub-item lowers the category's count and size,
                                    // moves into selectedItems, and is removed; k-- revisits the
                                    // slot the next sub-item shifts into.
                                    if (((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems().get(k).isChecked()) {
                                        //刷新文件列表中，数量和大小
                                        dataList.get(i).setTotalNum(dataList.get(i).getTotalNum() - 1);
                                        dataList.get(i).setTotalSize(dataList.get(i).getTotalSize() - ((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems().get(k).getSize());
                                        selectedItems.add(((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems().get(k));
                                        ((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).removeSubItem(k);
                                        k--;
                                    }
                                }
                            }
                        }

                        // In the "相似图片" category a header left with exactly one sub-item is
                        // dropped along with that picture, whose size and count leave the totals;
                        // it is not put into selectedItems, so its file stays on disk.
                        if ("相似图片".equals(dataList.get(i).getTitle())
                                && dataList.get(i).getList().get(j) instanceof CleanPhotoMonthHeadInfo
                                && ((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems()!=null
                                && ((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems().size() == 1) {//相似图片分组只剩1张时，移除该分组及剩下的图片
                            //刷新文件列表中，数量和大小
                            dataList.get(i).setTotalNum(dataList.get(i).getTotalNum() - 1);
                            dataList.get(i).setTotalSize(dataList.get(i).getTotalSize() - ((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems().get(0).getSize());
                            // The header's sub-items are also removed from the flat list before
                            // the header itself, and j-- re-examines the shifted slot.
                            dataList.get(i).getList().removeAll(((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems());
                            dataList.get(i).getList().remove(j);
                            j--;
                        } else if (dataList.get(i).getList().get(j) instanceof CleanPhotoMonthHeadInfo && (((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems() == null || ((CleanPhotoMonthHeadInfo) dataList.get(i).getList().get(j)).getSubItems().size() == 0)) {//分组里的成员都没了，移除该分组
                            dataList.get(i).getList().remove(j);
                            j--;
                        } else if (dataList.get(i).getList().get(j) instanceof CleanWxClearInfo && ((CleanWxClearInfo) (dataList.get(i).getList().get(j))).isChecked()) {//删除列表中直接选中的项
                            dataList.get(i).getList().remove(j);
                            j--;
                        }

                    }
                }

                Logger.i(Logger.TAG, "cleandev", "CleanPhotoSuggestFragment---dealList --349-- mListByInfoTag = " + dataList.size());
            }
        }
    }

    private void deleteSelectedFiles() {
        // Returns at once when the last removal found nothing, so no task is started.
        if (selectedItems.size() > 0 || toDeleteItems.size() > 0) {
            // Copies are taken so the worker is unaffected when the next removeCheckedItems clears
            // the fields.
            final ArrayList<CleanWxClearInfo> selectedItems = new ArrayList<>(this.selectedItems);
            final ArrayList<CleanWxClearInfo> toDeleteItems = new ArrayList<>(this.toDeleteItems);
            ThreadTaskUtil.executeNormalTask("-CleanPhotoSuggestFragment-startDelete-368--", new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < toDeleteItems.size(); i++) {
                        if (toDeleteItems.get(i) != null) {
                            CleanWxClearInfo file = toDeleteItems.get(i);
                            File delFile = new File(file.getFilePath());
                            if (delFile.exists()) {
                                delFile.delete();
                            }
                        }
                    }

                    // The recycler setting decides whether pictures are backed up instead of
                    // deleted.
                    boolean isSaveToRecycler = PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false);
                    // The progress dialog is only worth showing for bulk backups: with recycler
                    // on, 25 pictures show it and 20 do not.
                    boolean isShowProgress = isSaveToRecycler && selectedItems.size() > 20;
                    if (isShowProgress) {
                        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                    }
                    String backupPath = Environment.getExternalStorageDirectory() + Constants.CLEAN_PICTURE_RECYLER_PATH;
                    for (int i = 0; i < selectedItems.size(); i++) {

                        CleanWxClearInfo file = selectedItems.get(i);
                        if (file != null) {
                            File delFile = new File(file.getFilePath());
                            if (delFile.exists()) {
                                // In recycler mode the picture goes through
                                // FileUtils.backupFilesToPath and this code does not call delete
                                // on it; otherwise it is deleted outright.
                                if (isSaveToRecycler) {
                                    FileUtils.backupFilesToPath(backupPath, delFile.getAbsolutePath());
                                    //更新进度条
                                    Message message = handler.obtainMessage();
                                    message.obj = i;
                                    message.what = MSG_UPDATE_PROGRESS;
                                    handler.sendMessage(message);
                                } else {
                                    delFile.delete();
                                }
                            }
                        }
                    }
                    if (isShowProgress) {
                        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                    }
                }
            });

        }
    }

    @Override
    public void delete(int position) {

    }

    @Override
    public void dismiss(int position) {

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * The dialog and its listener are built once and reused; only the message text is refreshed on
     * each call.
     */
    private void showDeleteDialog(final int selectNum) {
        if (deleteDialog == null) {
            CleanWxDeleteDialog.DialogListener mDialogListener = new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    // Confirming runs the same removal, delete and refresh sequence as the
                    // unconfirmed path in onClick.
                    removeCheckedItems();
                    deleteSelectedFiles();
                    changePageShowInfo();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            };
            deleteDialog = new CleanWxDeleteDialog(this.getActivity(), mDialogListener);
            deleteDialog.setDialogTitle(this.getString(R.string.clean_sure_delete));
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(false);
        }
        boolean isSaveToRecycler = PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false);
        // The message follows the recycler setting, naming the count selectNum in either form.
        if (isSaveToRecycler) {
            deleteDialog.setDialogContent(Html.fromHtml(String.format(getContext().getString(R.string.picture_to_recycler_dialog), selectNum)));
        } else {
            deleteDialog.setDialogContent("您勾选了" + selectNum + "张需谨慎清理的图片，删除后将无法找回");
        }

        deleteDialog.show();
    }

    public void checkNoDataList() {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // Categories with zero total size are removed, except the three fixed titles,
                // which stay even when empty; i-- revisits the slot that a removal shifts.
                if (!dataList.get(i).getTitle().equals("旧时光") && !dataList.get(i).getTitle().equals("手机截图") && !dataList.get(i).getTitle().equals("相似图片") &&
                        dataList.get(i).getTotalSize() == 0) {
                    dataList.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    protected void onVisible() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
        super.onVisible();
    }

    /**
     * Static with a weak reference, so queued progress messages do not keep a destroyed fragment
     * alive.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanPhotoSuggestFragment> fragmentRef;

        private FragmentHandler(CleanPhotoSuggestFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, messages are dropped.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().dispatchMessage(msg);
        }
    }
}

/*
 * Lists local videos found by a background media query, lets the user check, sort and delete them,
 * and keeps the counters and clean button in step with the checks. initView creates the Handler
 * and registers for EventBus. initData wires the adapter and starts loadVideoData, whose loader
 * hands each item and a finish marker to onEvent. The Handler appends items to musicInfos on its
 * own thread and, on the finish marker, builds the sort popup and footer. musicInfos is the one
 * list shared by the adapter, the counters, sortList and both delete paths, so each change to it
 * is followed by an adapter notify and a refresh of the select-all box, counter text and clean
 * button. Deletion goes through deleteOnSdCardOrOnPhone, which for sdcard1 paths needs a stored
 * document-tree Uri and, when none is stored, asks for one through the system picker and resumes
 * in onActivityResult.
 */
package com.eldatix.clean.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanDownloadVideoAdapter;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.model.MusicLoader.MusicInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.ViewUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ListPopwindow;
import com.eldatix.clean.view.ToastSdMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also implements DialogWithTitle.DialogListener, whose sure runs the same deleteSelected as the
 * delete confirmation dialog.
 */
public class NativeVideoFragment extends BaseFragment implements View.OnClickListener, DialogWithTitle.DialogListener {

    ListPopwindow popWindow;
    private RecyclerView recyclerView;
    private CleanDownloadVideoAdapter adapter;
    private RelativeLayout selectAllLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout bottomLayout;
    /**
     * Set to true when the base class asks for the layout id; lazyLoad does nothing until then.
     */
    private boolean viewReady;
    private TextView selectCountText;
    private TextView sortConditionText;
    private ImageView sortArrowImage;
    private Button cleanButton;
    private String sortCondition;
    private TextView bottomText;
    private RelativeLayout selectAllRootLayout;
    private CheckBox selectAllCheckBox;
    View footerView;
    FragmentHandler handler;
    private View emptyView;
    /**
     * Set by the first lazyLoad call that passes its checks, so any later call returns at once.
     */
    private boolean loaded = false;
    /**
     * Passed by reference to the adapter in initData, so additions, removals and sorting here show
     * on screen after a notify call.
     */
    private List<MusicInfo> musicInfos = new ArrayList<>();
    /**
     * Three distinct codes that the sort popup stores in sortMode and the comparator in sortList
     * reads; sortMode starts at sortTimeDesc.
     */
    private int sortDurationAsc = 5;
    private int sortDurationDesc = 6;
    private int sortTimeDesc = 7;
    private int sortMode = sortTimeDesc;
    private ArrayList<String> sortOptions = new ArrayList<>();

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment reachable; once the reference is cleared, messages are dropped.
     */
    static class FragmentHandler extends Handler {
        WeakReference<NativeVideoFragment> fragmentRef;

        private FragmentHandler(NativeVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null)
                fragmentRef.get().dispatchMessage(msg);
        }
    }

    /**
     * msgAddItem carries one MusicInfo in obj; msgLoadFinish carries nothing and ends the scan.
     */
    private final int msgAddItem = 10;
    private final int msgLoadFinish = 11;

    /**
     * Runs on the Handler's thread and skips everything once the activity is gone or finishing. An
     * added item is appended, so it is reported at size - 1: with four items already listed, the
     * new one is inserted at position 4.
     */
    private void dispatchMessage(Message msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case msgAddItem:
                musicInfos.add((MusicInfo) msg.obj);
                adapter.notifyItemInserted(musicInfos.size() - 1);
                break;
            case msgLoadFinish:
                onScanFinished();
                break;
            default:
                break;
        }

    }

    @Override
    public int getContentViewId() {
        // Marks the view as ready as a side effect of supplying the layout, which the lazyLoad
        // guard depends on.
        viewReady =true;
        return R.layout.fragment_native_video;
    }

    @Override
    public void initView() {

        // The no-argument Handler binds to the looper of the thread running initView; onEvent
        // posts to it from whatever thread delivers the event.
        handler = new FragmentHandler(this);
        // Registration must happen before loadVideoData starts in initData, or early items would
        // be missed; onDestroy undoes it.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) obtainView(R.id.video_one_rv);
        selectAllLayout = (RelativeLayout) obtainView(R.id.select_all_rylt);
        emptyLayout = (RelativeLayout) obtainView(R.id.rl_big_empty);
        bottomLayout = (RelativeLayout) obtainView(R.id.rl_buttom_button);
        selectCountText = (TextView) obtainView(R.id.select_music_tv);
        sortConditionText = (TextView) obtainView(R.id.select_condition_tv);
        cleanButton = (Button) obtainView(R.id.btn_fastclean);
        cleanButton.setEnabled(false);
        sortArrowImage = (ImageView) obtainView(R.id.select_img);
        bottomText = (TextView) obtainView(R.id.tv_btn_text);
        bottomText.setText(getResources().getString(R.string.clean_music_video));
        selectAllRootLayout = (RelativeLayout) obtainView(R.id.clean_native_select_all_rlyt);
        selectAllCheckBox = (CheckBox) obtainView(R.id.select_all_chekbox);
        footerView = new View(getActivity());
        // A 60dp blank spacer, added later as the list footer by onScanFinished.
        int statusBarHeight = DisplayUtil.dip2px(getActivity(),60f);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        setupClickListeners();
    }

    @Override
    public void initData() {

        // Inflated against the RecyclerView's parent for layout params but not attached (false);
        // the adapter shows it while musicInfos is empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup) recyclerView.getParent(), false);
        adapter = new CleanDownloadVideoAdapter(musicInfos, true);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter.setEmptyView(emptyView);
        // The adapter position passed through here indexes musicInfos directly, since the adapter
        // shows that same list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(adapter,view,position);
            }
        });

        loadVideoData();
    }

    /**
     * Both checkbox views toggle the item and refresh the select-all box and clean button; the
     * icon opens the file in a video viewer.
     */
    private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        boolean isChecked;
        switch (view.getId()) {
            case R.id.cb_app_check:
                musicInfos.get(position).setChecked(!musicInfos.get(position).isChecked());
                this.adapter.notifyItemChanged(position);
                updateCleanButtonState();
                break;
            case R.id.rlt_checkbxoarea:
                isChecked = musicInfos.get(position).isChecked();
                musicInfos.get(position).setChecked(!isChecked);
                this.adapter.notifyItemChanged(position);
                updateCleanButtonState();
                break;
            case R.id.appicon_rlyt:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(musicInfos.get(position).getUrl());
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }
    }

    private void setupClickListeners() {
        // All five views share this fragment's onClick, which switches on the view id.
        ViewUtil.setOnClickListener(NativeVideoFragment.this,cleanButton,sortConditionText,selectAllCheckBox,selectAllRootLayout,sortArrowImage);
    }

    private void loadVideoData() {
        Logger.i(Logger.TAG,Logger.ZYTAG,"NativeVideoFragment---getVideoData ---- ");
        // The scan broadcast and the media query run off the main thread. getActivity is checked
        // after the broadcast because the fragment may have detached in the meantime.
        ThreadTaskUtil.executeNormalTask("-NativeVideoFragment-getVideoData-163--",new Runnable() {
            @Override
            public void run() {
                sendSdcardScanFileBroadcast(getActivity());
                if (getActivity() != null) {
                    ContentResolver contentResolver = getActivity().getContentResolver();
                    // results arrive through onEvent
                    MusicLoader musicLoader = new MusicLoader(1);
                    musicLoader.getMusicOrVideoList(true, false, 1, contentResolver);
                }
            }
        });
    }

    /**
     * EventBus calls this on the posting thread. Items whose album is TYPE_LOCATION go to the
     * Handler as msgAddItem, TYPE_LOCATIONFINISH becomes msgLoadFinish, and null or any other
     * album is ignored.
     */
    public void onEvent(MusicLoader.MusicInfo musicInfo) {
        if (musicInfo != null && MusicInfo.TYPE_LOCATION.equals(musicInfo.getAlbum())) {
            Message msg = handler.obtainMessage();
            msg.obj = musicInfo;
            msg.what = msgAddItem;
            handler.sendMessage(msg);
        }
        if (musicInfo != null && MusicInfo.TYPE_LOCATIONFINISH.equals(musicInfo.getAlbum())) {
            handler.sendEmptyMessage(msgLoadFinish);
        }
    }

    /**
     * The option list and popup are built only while popWindow is null, so a later finish message
     * does not rebuild them.
     */
    private void onScanFinished() {
        if (null == popWindow) {
            sortOptions.clear();
            sortOptions.add(getResources().getString(R.string.clean_duration_long_to_short)); // 时长降序
            sortOptions.add(getResources().getString(R.string.clean_duration_short_to_long)); // 时长升序
            sortOptions.add(getResources().getString(R.string.clean_time_far_to_near));
            // The last option, time far to near, is shown as the default; musicInfos itself is not
            // re-sorted here and stays in delivery order.
            sortConditionText.setText(sortOptions.get(sortOptions.size() - 1));
            sortCondition = sortOptions.get(sortOptions.size() - 1);
            showSortPopup(sortOptions);
        }
        // Passing true also sets the select-all box from the current checks.
        updateSelectionState(true);
        if (musicInfos.size() > 0) {
            // A View can have only one parent, so the footer is detached from any earlier parent
            // before the adapter adds it again.
            ViewGroup vp = (ViewGroup) footerView.getParent();
            if (vp != null) {
                vp.removeView(footerView);
            }
            adapter.addFooterView(footerView);
        }
    }

    @Override
    protected void lazyLoad() {
        // Returns unless the view is ready, visible and not yet loaded; the first call that passes
        // only sets loaded.
        if (!viewReady || !isVisible || loaded) {
            return;
        }
        loaded = true;
    }

    /**
     * Applies bgAlpha to the activity window's attributes; both callers pass 1f, which leaves the
     * window fully opaque.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        float lpi = 148 * density;
        float statusBarHeight = 135 * density;
        float bottomHeight = 0 * density;
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * On dismiss the arrow is reset to point down and the window alpha restored to 1.
     */
    private void showSortPopup(final List<String> sortTypeList) {
        popWindow = new ListPopwindow(getActivity(), sortTypeList, sortCondition, sortConditionText);
        popWindow.setOnPopupWindowClickListener(new ListPopwindow.onPopListener() {

            @Override
            public void onPopupWindowDismissListener() {
                sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                backgroundAlpha(getActivity(), 1f);
            }

            @Override
            public void onItemClickListener(int position) {
                Toast.makeText(getActivity(), sortOptions.get(position), Toast.LENGTH_SHORT).show();
                sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                sortCondition = sortOptions.get(position);
                sortConditionText.setText(sortCondition);
                popWindow.changeSeleteItem(sortCondition);
                if (sortCondition.equals(getResources().getString(R.string.clean_duration_long_to_short))) {
                    sortMode = sortDurationAsc;
                    sortList(sortMode);
                } else if (sortCondition.equals(getResources().getString(R.string.clean_duration_short_to_long))) {
                    sortMode = sortDurationDesc;
                    sortList(sortMode);
                } else if (sortCondition.equals(getResources().getString(R.string.clean_time_far_to_near))) {
                    sortMode = sortTimeDesc;
                    sortList(sortMode);
                }
            }
        });
    }

    /**
     * Sorts musicInfos in place and then refreshes the whole adapter, since any row may have
     * moved. Exceptions are swallowed, which also skips that refresh.
     */
    private void sortList(final int mode) {
        try {
            Collections.sort(musicInfos, new Comparator<MusicInfo>() {
                @Override
                public int compare(MusicInfo o1, MusicInfo o2) {
                    int ret = 1;
                    // With durations 30 and 90, compare(30, 90) returns 1 here, so 90 sorts first:
                    // longest first.
                    if(mode == sortDurationAsc){
                        if (o1.getDuration() < o2.getDuration()) ret = 1;
                        else if (o1.getDuration() == o2.getDuration()) ret = 0;
                        else ret = -1;
                    }else if(mode == sortDurationDesc){
                        if (o1.getDuration() > o2.getDuration()) ret = 1;
                        else if (o1.getDuration() == o2.getDuration()) ret = 0;
                        else ret = -1;
                    }else if(mode == sortTimeDesc){
                        if (o1.getUpdateTime() > o2.getUpdateTime()) ret = 1;
                        else if (o1.getUpdateTime() == o2.getUpdateTime()) ret = 0;
                        else ret = -1;
                    }else {
                        ret = -1;
                    }
                    return ret;
                }
            });
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignore) {
        }
    }

    CleanWxDeleteDialog deleteDialog;

    /**
     * The dialog is built once and reused; later calls only reset its content text. Confirming
     * dismisses it and then runs deleteSelected.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    deleteDialog.dismiss();
                    deleteSelected();

                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
            deleteDialog.setDialogContent(getString(R.string.clean_file_delete_confirm));
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent(getString(R.string.clean_file_delete_confirm));
        }
        deleteDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fastclean:
                // With nothing checked a toast is shown instead of the confirmation dialog.
                if (getCheckedCount() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.choose_needs_clean) + getString(R.string.big_color_text_video), Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.select_condition_tv:
            case R.id.select_img:
                // Toggles the popup and its arrow icon; popWindow exists only after onScanFinished
                // has run.
                if (!popWindow.isShowing()) {
                    backgroundAlpha(getActivity(), 1f);
                    sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_up));
                    popWindow.showAsDropDown(sortConditionText);
                } else {
                    sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                    popWindow.dismiss();
                }
                break;
            case R.id.clean_native_select_all_rlyt:
                // performClick toggles the checkbox and dispatches to this same onClick under
                // select_all_chekbox.
                selectAllCheckBox.performClick();
                break;
            case R.id.select_all_chekbox:
                // The checkbox has already flipped when onClick runs. All items are set to its
                // state, then updateSelectionState(false) sets the button from the checked size
                // without touching the box again.
                if (selectAllCheckBox.isChecked()) {
                    cleanButton.setEnabled(true);
                } else {
                    cleanButton.setEnabled(false);
                }
                checkALl(selectAllCheckBox.isChecked());
                updateSelectionState(false);
                break;
        }
    }

    /**
     * Shows or hides the header and bottom bar, writes "checked/total", and enables the clean
     * button only when the checked items' total size is above zero. For example, 2 of 3 checked
     * with 10 MB selected gives "2/3", a clean label with the formatted size, and an unchecked
     * select-all box when syncSelectAll is true.
     */
    private void updateSelectionState(boolean syncSelectAll) {
        if (adapter != null) {
            if (musicInfos.size() > 0) {
                selectAllLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            int selectedCount = getCheckedCount();
            selectCountText.setText(selectedCount + "/" + musicInfos.size());
            long totalCleanSize = getCurrentTotalCleanSize();
            // Checked items whose sizes are all zero also land here, so the button stays disabled
            // even though getCheckedCount is above zero.
            if (totalCleanSize == 0) {
                if (syncSelectAll) {
                    selectAllCheckBox.setChecked(false);
                }
                cleanButton.setEnabled(false);
                bottomText.setText(getResources().getString(R.string.clean_music_video));
            } else {
                if (syncSelectAll) {
                    // 检测全选状态
                    if (selectedCount == musicInfos.size()) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
                cleanButton.setEnabled(true);
                bottomText.setText(getResources().getString(R.string.clean_dialog_clean) + " " + AppUtil.formetFileSize(totalCleanSize, false));
            }
        }

    }

    /*
         * 扫描SD卡中所有文件
         */
    public void sendSdcardScanFileBroadcast(Context context) {
        Intent intent;
        // Below KitKat the whole external storage root is announced as mounted; from KitKat on, a
        // scan request for that root path is sent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        try {
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
            // context is getActivity() from the background task and can be null once the fragment
            // detaches; the broadcast is then skipped.
            if (context != null) {
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除选中的文件
     */
    private void deleteSelected() {
        // An empty list returns before any adapter notify or UI refresh.
        if (musicInfos == null || musicInfos.size() <= 0) {
            return;
        }
        int c = 0;
        long deleteSize = 0;
        // Removing item i shifts the rest left, so i is stepped back to avoid skipping the next
        // entry. Only checked files that still exist are counted, summed and removed. A missing
        // file stays in the list, as does a file that is still present after the delete attempt.
        for (int i = 0; i < musicInfos.size(); i++) {
            if (musicInfos.get(i).isChecked()) {
                File file;
                try {
                    file = new File(musicInfos.get(i).getUrl());
                    if (file.exists()) {
                        // For sdcard1 paths without a stored Uri this only opens the permission
                        // dialog, so the file still exists and the continue below keeps it in the
                        // list.
                        deleteOnSdCardOrOnPhone(musicInfos.get(i));
                        if (file.exists()) {
                            continue;
                        }
                        c++;
                        deleteSize = deleteSize + musicInfos.get(i).getSize();
                        musicInfos.remove(i);
                        i -= 1;
                    }
                } catch (Exception e) {
                }
            }
        }

        // One full refresh after the loop, since several removals shift positions.
        adapter.notifyDataSetChanged();

        // The summary toast is shown only while an SD-card Uri is stored in preferences.
        if (!TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_sd_uri"))) {
            Toast.makeText(getActivity(), "释放内存" + AppUtil.formetFileSize(deleteSize, false) + "，成功清理" + c + "个文件", Toast.LENGTH_SHORT).show();
        }

        updateSelectionState(false);

    }

    @Override
    public void sure() {
        deleteSelected();
    }

    @Override
    public void cancel() {

    }

    private DialogWithTitle sdDialog;
    private ToastSdMessage sdToast;

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * 删除文件，sdcard1上的文件通过已授权的SD卡Uri删除
     */
    public void deleteOnSdCardOrOnPhone(MusicInfo music) {
        // A null item returns without deleting or refreshing anything.
        if (null == music) {
            return;
        }
        // On API 21 and up, paths containing sdcard1 are deleted through SdUtils with the stored
        // tree Uri; all other files are deleted directly with File.delete.
        if (android.os.Build.VERSION.SDK_INT >= 21 && music.getUrl().contains("sdcard1")) {
            String sdUri = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(sdUri)) {
                Uri uri = Uri.parse(sdUri);
                // On success the selection UI is refreshed; on failure a delete_false toast is
                // shown, and the file still existing makes deleteSelected keep the item.
                if (!SdUtils.deleteFiles(new File(music.getUrl()), uri, NativeVideoFragment.this.getActivity())) {
                    Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                } else {
                    updateSelectionState(false);
                }

            } else {
                // Built once. Its sure action shows a ToastSdMessage and opens the document-tree
                // picker with request code 1, and the picked folder comes back in
                // onActivityResult; cancel only shows the delete_false toast.
                if (sdDialog == null) {
                    sdDialog = new DialogWithTitle(getActivity(), new DialogWithTitle.DialogListener() {
                        @Override
                        public void sure() {
                            sdToast = new ToastSdMessage();
                            sdToast.show();
                            try {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                            }
                            sdDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();

                        }
                    });
                    sdDialog.setDialogTitle(CleanAppApplication.getInstance().getString(R.string.delete_false));
                    sdDialog.setDialogContent(CleanAppApplication.getInstance().getString(R.string.clean_sd_delete_content));
                    sdDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.goto_open));
                    sdDialog.setCanceledOnTouchOutside(true);
                }
                // The isShowing check means that when deleteSelected walks several sdcard1 files,
                // the dialog is opened only once.
                if (sdDialog != null && !sdDialog.isShowing()) {
                    sdDialog.show();
                }
            }
        } else {
            // The delete result is not checked here; deleteSelected checks whether the file still
            // exists. The scan broadcast for the path lets the media index drop the file.
            new File(music.getUrl()).delete();
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .parse("file://" + music.getUrl())));
            updateSelectionState(false);
        }
    }

    /**
     * On RESULT_OK the picked Uri is stored, so later sdcard1 deletes skip the picker, and checked
     * files that still exist are deleted through it. The grant flags from the result are masked to
     * read and write and persisted so the grant outlives the process. Any other result, or any
     * exception (including null data), shows delete_false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        try {
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                if (sdToast != null) sdToast.close();
                PrefsCleanUtil.getInstance().putString("clean_sd_uri", resultData.getData().toString());
                if (getCheckedCount() > 0) {
                    for (int i = 0; i < musicInfos.size(); i++) {
                        File file = new File(musicInfos.get(i).getUrl());
                        if (musicInfos.get(i).isChecked() && file.exists()) {
                            if (!SdUtils.deleteFiles(new File(musicInfos.get(i).getUrl()), resultData.getData(), NativeVideoFragment.this.getActivity())) {
                                Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                            } else {
                                updateSelectionState(false);
                            }
                        }
                    }
                }
                final int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().getContentResolver().takePersistableUriPermission(resultData.getData(), takeFlags);
            } else {
                Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView; EventBus would otherwise keep a reference to
        // this fragment and keep calling onEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Counts checked items in one pass over musicInfos; returns 0 for an empty list.
     */
    public int getCheckedCount() {
        int checkedCount = 0;
        for (MusicLoader.MusicInfo musicInfo : musicInfos) {
            if (musicInfo.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Sums getSize over checked items; updateSelectionState uses a result of zero to disable the
     * clean button.
     */
    public long getCurrentTotalCleanSize() {
        long totalClean = 0;

        for (MusicLoader.MusicInfo musicInfo : musicInfos) {
            if (musicInfo.isChecked()) {
                totalClean += musicInfo.getSize();
            }
        }
        return totalClean;
    }

    /**
     * Sets every item to the given state and always enables the clean button. The onClick caller
     * follows with updateSelectionState, which sets the button again from the total checked size.
     */
    public void checkALl(boolean isAllChecked) {
        for (MusicInfo music: musicInfos) {
            music.setChecked(isAllChecked);
        }
        cleanButton.setEnabled(true);
        selectAllCheckBox.setChecked(isAllChecked);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after single-item toggles. The box is checked when the checked count equals the list
     * size, which also holds for an empty list (0 == 0). The button and its label follow whether
     * anything is checked, with the label showing the formatted total size.
     */
    private void updateCleanButtonState() {
        if (musicInfos.size() == getCheckedCount()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        if (getCheckedCount() > 0) {
            cleanButton.setEnabled(true);
            bottomText.setText(CleanAppApplication.getInstance().getResources().getString(R.string.clean_dialog_clean) + " " + AppUtil.formetFileSize(getCurrentTotalCleanSize(), false));
        } else {
            cleanButton.setEnabled(false);
            bottomText.setText(CleanAppApplication.getInstance().getResources().getString(R.string.clean_music_video));
        }
    }
}

/*
 * Finds presentation files under two download directories on external storage, lists them, and
 * lets the user check and delete them. A background task walks both directory trees. Each match is
 * posted over EventBus, so onEventMainThread adds a row at once. The finished list then goes to
 * FragmentHandler, which fills fileList and the summary text on the main thread. Row and
 * select-all checks set flags on fileList entries, and updateBottomBar recounts them to show or
 * hide the delete bar. Deletion runs on a background task, directly or after a confirm dialog,
 * then MSG_DELETE_DONE rebuilds fileList from the files that still exist.
 */
package com.eldatix.clean.fragment;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanAllPPTAdapter;
import com.eldatix.clean.adhelper.FileInfo2;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanAllFileDeleteDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

/**
 * Implements the adapter's callback, so a row's check change comes back through unInstall and the
 * header checkbox is kept in step through changeHeadSelect.
 */
public class CleanAllPPTFragment extends BaseFragment implements View.OnClickListener,CleanAllPPTAdapter.UninstallClickCallBack {

    private TextView memoryTextView;
    private Button fastCleanButton;
    private RelativeLayout emptyLayout;
    private RelativeLayout bottomLayout;
    private TextView deleteTextView;
    private ListView listView;
    private RelativeLayout headTitleLayout;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private CleanAllFileDeleteDialog deleteDialog;
    private CleanAllPPTAdapter adapter;
    View footerView;
    private static final int MAX_DISPLAY_COUNT = 32;
    /**
     * Message codes handled in handleUiMessage; the codes 0, 2 and 5 are also used there as bare
     * numbers.
     */
    public static final int MSG_DELETE_DONE = 9;
    public static final int MSG_LIST_LOADED = 10;
    private final int pageLimit = 5;
    /**
     * Recomputed from scratch on every updateBottomBar call.
     */
    private int checkedCount = 0;
    FragmentHandler mHandler;
    /**
     * Set only by lazyLoad, once the view exists and the fragment is visible.
     */
    private boolean dataLoaded;
    /**
     * Set as a side effect of getContentViewId, which lets lazyLoad tell that the view has been
     * built.
     */
    private boolean viewCreated;
    /**
     * Snapshot of fileList taken on each delete click; the background delete tasks iterate this
     * list, not fileList.
     */
    private List<FileInfo2> selectedList = new ArrayList<>();
    final String msgDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Tencent/MicroMsg/Download";
    final String qqDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Tencent/QQfile_recv";
    /**
     * Sent from initData to start the scan through the handler.
     */
    private final int LOAD_DATA_MSG = 100;
    /**
     * Sum of file sizes in bytes, shown in the summary text.
     */
    private Long totalSize = 0l;
    private List<FileInfo2> fileList = new ArrayList<>();
    /**
     * Scratch copy used only while MSG_DELETE_DONE filters out deleted files.
     */
    private List<FileInfo2> backupList = new ArrayList<>();
    int tempCount=0;
    /**
     * Loaded on first need in updateBottomBar and reused afterwards, together with their
     * listeners.
     */
    private Animation showAnim, hideAnim;
    /**
     * Number of checked entries, counted on each delete click and written into the dialog text.
     */
    int selectedCount=0;

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Runs on the main thread via FragmentHandler; once getActivity() is null every message is
     * dropped, so views are not touched after detaching.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() != null) {
            switch (msg.what) {
                // Redraws the rows without changing any data.
                case 5:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case LOAD_DATA_MSG:
                    if (getActivity()!=null){
                        loadPptFiles();
                    }
                    break;
                // Adds onto totalSize as it stands. MSG_LIST_LOADED and MSG_DELETE_DONE reset it
                // to zero before summing. The scan's files join fileList here, on the main thread.
                case 0:
                    fileList.addAll((List<FileInfo2>) msg.obj);
                    if (fileList.size() != 0) {
                        for (int i = 0; i < fileList.size(); i++) {
                            totalSize += fileList.get(i).getFileSize();
                        }
                    }
                    memoryTextView.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                    break;
                // Sent by the scan when neither directory held a match.
                case 2:
                    headTitleLayout.setVisibility(View.GONE);

                    bottomLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Rebuilds the adapter from the list in msg.obj, while the total and count come
                // from fileList; an empty msg.obj leaves the adapter cleared and shows the empty
                // layout.
                case MSG_LIST_LOADED:
                    totalSize = 0l;
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.clear();
                    if (fileList.size() != 0) {
                        for (int i = 0; i < fileList.size(); i++) {
                            totalSize += fileList.get(i).getFileSize();
                        }
                    }
                    memoryTextView.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                    if (((List) msg.obj).size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        adapter.addAll((List<FileInfo2>) msg.obj);
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Keeps only entries whose path still exists, so files that failed to delete stay
                // listed. Example: 1 MB, 2 MB and 4 MB files with the 2 MB one removed leave two
                // entries and totalSize of 5 MB.
                case MSG_DELETE_DONE:
                    totalSize = 0l;
                    backupList.clear();
                    backupList.addAll(fileList);
                    fileList.clear();
                    for (int index = 0; index < backupList.size(); index++) {
                        if (fileIsExists(backupList.get(index).getFilePath())) {
                            fileList.add(backupList.get(index));
                            totalSize += backupList.get(index).getFileSize();
                        }
                    }
                    // Surviving entries keep their checked flag, so the bar reflects only files
                    // still checked.
                    updateBottomBar();
                    adapter.clear();
                    adapter.addAll(fileList);
                    if (fileList!=null && fileList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        headTitleLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        memoryTextView.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                    } else {
                        headTitleLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        Log.e("数据","这个位置是点击删除  啥数据都没有了");
                        memoryTextView.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                    }
                    if (deleteDialog!=null) {
                        deleteDialog.dismiss();
                    }
                    UmengAgent.onEvent(getActivity(), "clean_usual_file_paste");
                    // Asks the media scanner to rescan the storage root so its index follows the
                    // deletions.
                    MediaScannerConnection.scanFile(getActivity(),
                            new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() },
                            null,
                            null);
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    selectedCount=0;
                    break;
            }
        }
    }


    /**
     * Scans on a background task; results reach the screen twice, row by row through EventBus
     * events and as a whole through one handler message.
     */
    private void loadPptFiles() {
        ThreadTaskUtil.executeNormalTask("-CleanAllPPTFragment-loadData-193--", new TimerTask() {
            @Override
            public void run() {
                // Both download roots are scanned into one list, so the count and the empty check
                // below cover WeChat and QQ files together. The handler adds it to fileList.
                fileList.clear();
                List<FileInfo2> found = new ArrayList<>();
                // One message is sent only after both directory walks have finished.
                Message msg = mHandler.obtainMessage();
                // The extension is used as a name filter; a name like "a.pptx" also contains
                // ".ppt", so both extensions pass.
                getSomePathPPT(msgDownloadPath, ".ppt", found);
                getSomePathPPT(qqDownloadPath, ".ppt", found);
                // What 2 switches to the empty layout. What 0 only fills fileList and writes the
                // summary text, because rows have already arrived through EventBus.
                if (found.size() == 0) {
                    msg.what = 2;
                } else {
                    msg.what = 0;
                    msg.obj = found;
                }
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Static and holding only a weak reference, so queued messages keep no strong hold on the
     * fragment; once it is collected, messages are ignored.
     */
    static class FragmentHandler extends Handler {

        WeakReference<CleanAllPPTFragment> fragmentRef;

        private FragmentHandler(CleanAllPPTFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleUiMessage(msg);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (!viewCreated || !isVisible || dataLoaded) {
            return;
        }
        dataLoaded = true;

    }


    @Override
    public int getContentViewId() {
        viewCreated = true;
        return R.layout.fragment_clean_alldoc;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        listView = (ListView) obtainView(R.id.list);
        bottomLayout = (RelativeLayout) obtainView(R.id.rl_buttom_button);
        bottomLayout.setVisibility(View.GONE);
        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        fastCleanButton.setEnabled(false);
        fastCleanButton.setOnClickListener(this);
        deleteTextView = (TextView) obtainView(R.id.tv_btn_text);
        memoryTextView = (TextView) obtainView(R.id.uninstall_memory_tv);
        selectAllLayout = (LinearLayout) obtainView(R.id.uninstall_select_all_llyt);
        selectAllCheckBox = (CheckBox) obtainView(R.id.uninstall_select_all_check);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteTextView.setText(com.seldeno.next.R.string.delete);
        emptyLayout = (RelativeLayout) obtainView(R.id.clean_uninstall_nomessage);
        headTitleLayout = (RelativeLayout) obtainView(R.id.head_title_rlyt);
        headTitleLayout.setVisibility(View.GONE);
        mHandler = new FragmentHandler(this);
        // Blank 60dp footer, added to the list only while the bottom bar is shown and removed when
        // it hides (see updateBottomBar).
        footerView = new View(getActivity());
        int Height = DisplayUtil.dip2px(getActivity(), 60);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, Height));
    }

    @Override
    public void initData() {
        setupAdapter();
        mHandler.sendEmptyMessage(LOAD_DATA_MSG);

    }

    private void sortByDate(List<FileInfo2> rubblePathList) {
        try {
            Collections.sort(rubblePathList, new Comparator<FileInfo2>() {
                @Override
                public int compare(FileInfo2 t1, FileInfo2 t2) {
                    Long date1 = t1.getDate();
                    Long date2 = t2.getDate();
                    return date1 < date2 ?  1 : ( date1.equals(date2) ? 0 : -1);
                }

            });
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "sortWithAppSize-284-", e);
        }
    }

    private void setupAdapter() {
        // Starts with no data; passing this as callback routes row check changes to unInstall and
        // changeHeadSelect.
        adapter = new CleanAllPPTAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fastclean:
                // Each delete click snapshots the full fileList, then counts its checked entries
                // into selectedCount for the dialog text.
                selectedCount=0;
                selectedList.clear();
                if (fileList!=null && selectedList!=null) {
                    selectedList.clear();
                    selectedList.addAll(fileList);
                }
                if (selectedList!=null && selectedList.size()==0) {
                    Toast.makeText(getActivity(),"显示一个什么样的弹窗呢，，没有任何数据",Toast.LENGTH_SHORT).show();
                }else {
                    for (int i=0;i<selectedList.size();i++) {
                        if (selectedList.get(i).isChecked()) {
                            selectedCount++;
                        }
                    }
                }
                // With the stored "noremind" preference the dialog is skipped and deletion starts
                // at once on a background task.
                if (PrefsCleanUtil.getInstance().getString("noremind", "").equals("noremind")) {
                    ThreadTaskUtil.executeNormalTask("-CleanAllPPTFragment-onClick-333--", new TimerTask() {
                        @Override
                        public void run() {
                            // Only checked entries whose path is a regular file are passed to
                            // deleteFile.
                            for (int i=0; i<selectedList.size(); i++){
                                if (selectedList.get(i).isChecked()) {
                                    String path = selectedList.get(i).getFilePath();
                                    File deletefile = new File(path);
                                    if (deletefile.isFile()) {
                                        FileOperationUtils.deleteFile(path);
                                        if (deletefile.isDirectory()) {
                                            FileOperationUtils.deleteDir(path);
                                        }
                                    }
                                }
                            }
                            // Posted after the loop however many deletions succeeded;
                            // MSG_DELETE_DONE checks on disk what is left.
                            Message msgsss = mHandler.obtainMessage();
                            msgsss.what = MSG_DELETE_DONE;
                            mHandler.sendMessage(msgsss);
                        }
                    });
                }else {
                    // The dialog is built once and reused; its texts are set again on every click
                    // so the count stays current. Example: three checked files give
                    // "您勾选了3个文档,删除后将无法找回", and zero leaves the count part empty.
                    if (deleteDialog == null) {
                        deleteDialog = new CleanAllFileDeleteDialog(getActivity(), new CleanAllFileDeleteDialog.DialogListener() {
                            @Override
                            public void sure() {
                                ThreadTaskUtil.executeNormalTask("-CleanAllPPTFragment-sure-359--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for (int i=0; i<selectedList.size(); i++){
                                            if (selectedList.get(i).isChecked()) {
                                                String path = selectedList.get(i).getFilePath();
                                                File deletefile = new File(path);
                                                if (deletefile.isFile()) {
                                                    FileOperationUtils.deleteFile(path);
                                                    if (deletefile.isDirectory()) {
                                                        FileOperationUtils.deleteDir(path);
                                                    }
                                                }
                                            }
                                        }
                                        Message msgsss = mHandler.obtainMessage();
                                        msgsss.what = MSG_DELETE_DONE;
                                        mHandler.sendMessage(msgsss);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                                // Cancelling deletes nothing and clears the counters used for the
                                // dialog text.
                                deleteDialog.dismiss();
                                tempCount=0 ;
                                selectedCount=0;
                            }
                        });
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setDialogContent("您勾选了" + (selectedCount==0 ? "" : selectedCount + "个文档") + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    } else {
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setDialogContent("您勾选了" + (selectedCount==0 ? "" : selectedCount + "个文档") + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    deleteDialog.setFrom("noremind");
                    deleteDialog.show();
                }
                break;
            case R.id.uninstall_select_all_llyt:
                // Tapping the select-all row forwards to the checkbox, so both paths run the same
                // case below.
                selectAllCheckBox.performClick();
                break;
            case R.id.uninstall_select_all_check:
                // Applies the checkbox state to the adapter rows and to fileList entries with a
                // non-empty title, then recounts the bar.
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (fileList != null) {
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i) != null && !TextUtils.isEmpty(fileList.get(i).getFileTitle())) {
                            fileList.get(i).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateBottomBar();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the path is missing or when building the File throws, for example on a
     * null path.
     */
    public boolean fileIsExists(String strFile) {

        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {

            return false;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void unInstall(String packageName, boolean s) {
        if (fileList!=null) {
            for (int i = 0; i<fileList.size(); i++) {
                if (fileList.get(i)!=null && !TextUtils.isEmpty(fileList.get(i).getFilePath()) && fileList.get(i).getFilePath().equals(packageName)) {
                    fileList.get(i).setChecked(s);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    @Override
    public void changeHeadSelect(boolean s) {
        selectAllCheckBox.setChecked(s);
    }

    /**
     * Counts checked entries and their total bytes. Example: two checked files of 1.5 MB and 0.5
     * MB give checkedCount 2 and append 2 MB to the delete label, then the bar is shown or hidden
     * to match.
     */
    private void updateBottomBar() {
        long size = 0;
        checkedCount = 0;
        if(fileList!=null){
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i)!=null && fileList.get(i).isChecked()) {
                    checkedCount++;
                    size += fileList.get(i).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            deleteTextView.setText(getString(com.seldeno.next.R.string.delete));
            if (showAnim!=null) {
                showAnim.reset();
            }
            // The "showing" and "hiding" tags mark an animation in flight, so a hide also starts
            // while a show is running even though the bar is already VISIBLE.
            if (bottomLayout.getVisibility() != View.GONE || "showing".equals(bottomLayout.getTag())) {
                if (hideAnim == null) {
                    // GONE is set only when the slide-out ends, so the bar stays drawn while it
                    // animates.
                    hideAnim = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                    hideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Logger.i(Logger.TAG, "uitag", "CleanPhotoContentFragment---onAnimationStart --609-- out start");
                            bottomLayout.setTag("hiding");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomLayout.setTag(null);
                            bottomLayout.setVisibility(View.GONE);
                            Logger.i(Logger.TAG, "uitag", "CleanPhotoContentFragment---onAnimationStart --609-- out end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                listView.removeFooterView(footerView);
                bottomLayout.startAnimation(hideAnim);
            }
        } else {
            fastCleanButton.setEnabled(true);
            deleteTextView.setText(getString(com.seldeno.next.R.string.delete) + AppUtil.formetFileSize(size, false));
            if (hideAnim!=null) {
                hideAnim.reset();
            }
            // Shows the bar when it is not visible or a hide is in progress; VISIBLE is set first
            // so the slide-in is drawn.
            if (bottomLayout.getVisibility() != View.VISIBLE || "hiding".equals(bottomLayout.getTag())) {
                if (showAnim == null) {
                    showAnim = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
                    showAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            bottomLayout.setTag("showing");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomLayout.setTag(null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(showAnim);
                // Paired with removeFooterView in the hide branch, so the footer is present only
                // while the bar is up.
                listView.addFooterView(footerView);
            }

        }
    }


    /**
     * Walks the tree depth first, adding matches to infos (a new list when null) and returning it.
     * A missing or unlistable directory adds nothing. The second argument is matched as a
     * lower-cased substring of the file name, not compared as a size. Each match is also posted on
     * EventBus from the worker thread, so rows appear while the walk goes on.
     */
    public List<FileInfo2> getSomePathPPT(String filePath, String minSize, List<FileInfo2> infos) {
        if(infos == null){
            infos = new ArrayList<>();
        }
        File root = new File(filePath);
        File[] files = null;
        if (root.exists()) {
            files = root.listFiles();
        }
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getSomePathPPT(file.getAbsolutePath(), minSize, infos); // 递归调用
                } else if(file.getAbsolutePath().toLowerCase().endsWith(".ppt")|| file.getAbsolutePath().toLowerCase().endsWith(".pptx")){
                    FileInfo2 fileInfo = new FileInfo2();
                    fileInfo.setFileTitle(file.getName());
                    fileInfo.setFilePath(file.getAbsolutePath());
                    fileInfo.setFileSize(file.length());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Last-modified time is stored as a formatted string for display, such as
                    // "2020-01-31 09:05" for that pattern.
                    fileInfo.setTime(sdf.format(new Date(file.lastModified())));
                    if (file.getName().toLowerCase().contains(minSize.toLowerCase())) {
                        fileInfo.setFileSize(file.length());
                        fileInfo.setFileFlag("ppt");
                        EventBus.getDefault().post(fileInfo);
                        infos.add(fileInfo);
                    }
                }
            }
        }
        return infos;
    }

    /**
     * EventBus delivers to this method on the main thread because of its name. Only "ppt"-flagged
     * events are taken. Rows added here go into the adapter but not into fileList, which is filled
     * later by what 0.
     */
    public void onEventMainThread(FileInfo2 fileInfo) {
        if ("ppt".equals(fileInfo.getFileFlag())) {
            headTitleLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.add(fileInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down, so a scan still running cannot post rows
        // into a dead layout.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

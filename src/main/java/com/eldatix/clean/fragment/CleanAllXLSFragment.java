/*
 * Lists the spreadsheet files (xls and xlsx MIME types) that MediaStore knows about, and lets the
 * user check and delete them. initData starts loading through the handler. loadFiles runs
 * queryFiles on a worker thread, which posts each existing file over EventBus. onEventMainThread
 * then adds it to fileList, the running size total and the adapter on the main thread. Check state
 * lives on the FileInfo2 items in fileList and is changed by the select-all box and the adapter's
 * unInstall callback, each followed by refreshBottomBar. Deletion runs on a worker thread and ends
 * with MSG_DELETE_DONE, which rebuilds fileList from the files still on disk.
 */
package com.eldatix.clean.fragment;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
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
import com.eldatix.clean.adapter.CleanAllXLSAdapter;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

public class CleanAllXLSFragment extends BaseFragment implements View.OnClickListener, CleanAllXLSAdapter.UninstallClickCallBack {
    private ListView listView;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private RelativeLayout noMessageLayout;
    private RelativeLayout headTitleLayout;
    private RelativeLayout bottomButtonLayout;
    private TextView buttonText;
    private TextView memoryText;
    CleanAllXLSAdapter adapter;
    private boolean dataLoaded;
    private int pendingCount;
    View emptyFooterView;

    private Button fastCleanButton;
    private int checkedCount = 0;

    // 已删除的文件
    private List<FileInfo2> deletedFiles = new ArrayList<>();
    /**
     * Snapshot of fileList taken on each delete click; the worker deletion loops read this list,
     * so it holds the items one delete pass checks.
     */
    private List<FileInfo2> selectedFiles = new ArrayList<>();
    private CleanAllFileDeleteDialog dialog;
    private Animation inAnimation, outAnimation;
    /**
     * Becomes true when getContentViewId is first called; lazyLoad requires it.
     */
    private boolean contentViewShown;
    public static final int MSG_DELETE_DONE = 9;
    /**
     * Handler message that starts loadFiles; kept distinct from 0, 2 and MSG_DELETE_DONE.
     */
    private final int loadWhat = 100;
    /**
     * Sum of getFileSize over the files in fileList, shown in memoryText; reset to 0 whenever the
     * list is rebuilt.
     */
    private Long mTotalSize = 0L;
    /**
     * Files currently listed, in arrival order; the checked flags on these items drive
     * refreshBottomBar and the delete click.
     */
    private List<FileInfo2> fileList = new ArrayList();
    /**
     * Scratch copy used by MSG_DELETE_DONE while fileList is refilled.
     */
    private List<FileInfo2> deList = new ArrayList();
    int dialogCancelCount = 0;
    /**
     * Number of checked files counted when the delete button is pressed; only used in the dialog
     * text, and reset after deletion or cancel.
     */
    int checkedFileCount = 0;
    private static final int REQUEST_CODE_FILES = 34;

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        // Only flips dataLoaded the first time the view exists and the page is visible; loading
        // itself starts from initData.
        if (contentViewShown && isVisible && !dataLoaded) {
            dataLoaded = true;
        }
    }

    @Override
    public int getContentViewId() {
        // Side effect: marks the content view as created, which lazyLoad checks.
        contentViewShown = true;
        return R.layout.fragment_clean_alldoc;
    }

    @Override
    public void initView() {
        // Registered before any loading so the FileInfo2 events posted by queryFiles reach
        // onEventMainThread; unregistered in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        listView = obtainView(R.id.list);
        bottomButtonLayout = obtainView(R.id.rl_buttom_button);
        // Hidden at start; refreshBottomBar animates it in once a file is checked.
        bottomButtonLayout.setVisibility(View.GONE);
        fastCleanButton = obtainView(R.id.btn_fastclean);
        // Stays disabled until refreshBottomBar finds a checked file.
        fastCleanButton.setEnabled(false);
        fastCleanButton.setOnClickListener(this);
        buttonText = obtainView(R.id.tv_btn_text);
        memoryText = obtainView(R.id.uninstall_memory_tv);
        selectAllLayout = obtainView(R.id.uninstall_select_all_llyt);
        selectAllCheckBox = obtainView(R.id.uninstall_select_all_check);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        buttonText.setText(com.seldeno.next.R.string.delete);
        noMessageLayout = obtainView(R.id.clean_uninstall_nomessage);
        headTitleLayout = obtainView(R.id.head_title_rlyt);
        headTitleLayout.setVisibility(View.GONE);

        // initData sends loadWhat through this handler, so it must exist before initData runs.
        handler = new MessageHandler(this);
        // Blank 60dp list footer that refreshBottomBar adds while the bottom bar is shown and
        // removes when the bar hides, leaving space at the end of the list.
        emptyFooterView = new View(getActivity());
        int height = DisplayUtil.dip2px(getActivity(), 60);
        emptyFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void initData() {
        // The adapter must exist before loading, since onEventMainThread adds rows to it.
        initAdapter();
        // Loading is started through the handler; handleUiMessage then calls loadFiles only if the
        // fragment still has an activity.
        handler.sendEmptyMessage(loadWhat);
    }


    private void loadFiles() {
        // queryFiles runs off the main thread. Any exception it throws, such as from parsing a
        // size, is swallowed here, leaving whatever rows were already posted.
        ThreadTaskUtil.executeNormalTask("-CleanAllXLSFragment-loadData-175--", new TimerTask() {
            @Override
            public void run() {
                try {
                    queryFiles();
                } catch (Exception e) {
                }
            }
        });
    }

    MessageHandler handler;

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it alive;
     * messages arriving after it is collected are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<CleanAllXLSFragment> ref;

        private MessageHandler(CleanAllXLSFragment fragment) {
            this.ref = new WeakReference<CleanAllXLSFragment>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (ref != null && ref.get() != null) {
                ref.get().handleUiMessage(msg);
            }
        }
    }

    private void handleUiMessage(Message msg) {
        // Messages can arrive after the fragment is detached; with no activity, nothing is
        // touched.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case loadWhat:
                if (getActivity() != null) {
                    loadFiles();
                }
                break;
            // Replaces the adapter content with the List in msg.obj; an empty list shows the
            // no-message layout instead. memoryText is built from fileList and mTotalSize, not
            // from msg.obj.
            case 0:
                headTitleLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
                adapter.clear();
                memoryText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), mTotalSize));
                if (((List) msg.obj).size() == 0) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.addAll((List) msg.obj);
                    noMessageLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }

                break;
            // Empty state, sent by queryFiles when the cursor has no rows or none of its rows is
            // an existing regular file.
            case 2:
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noMessageLayout.setVisibility(View.VISIBLE);
                break;
            // After deletion, keeps only the fileList entries whose path still exists and re-sums
            // their sizes. Example: files of 10, 20 and 30 bytes with the 20-byte one deleted
            // leave two entries and mTotalSize 40. Checked flags of the surviving items are kept.
            case MSG_DELETE_DONE:
                mTotalSize = 0L;
                deList.clear();
                deList.addAll(fileList);
                fileList.clear();
                for (int i = 0; i < deList.size(); i++) {
                    boolean fileIsExists = fileIsExists(deList.get(i).getFilePath());
                    if (fileIsExists) {
                        fileList.add(deList.get(i));
                        mTotalSize += deList.get(i).getFileSize();
                    }
                }

                // Runs after fileList is rebuilt, so the bar reflects only surviving checked
                // files; with none left checked it animates out.
                refreshBottomBar();
                adapter.clear();
                adapter.addAll(fileList);
                // An empty result switches to the no-message layout; otherwise the list, header
                // and bar are shown again.
                if (fileList != null && fileList.size() == 0) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                    memoryText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), mTotalSize));
                } else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                    Log.e("数据", "这个位置是点击删除  啥数据都没有了");
                    memoryText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), mTotalSize));
                }

                // The dialog is only created on the confirm path; on the no-remind path it may
                // still be null.
                if (dialog != null) {
                    dialog.dismiss();

                }
                UmengAgent.onEvent(getActivity(), "clean_usual_file_paste");
                // Asks the media scanner to rescan the external storage root so MediaStore catches
                // up with the deleted files.
                MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                // Reset so the next delete click counts afresh.
                checkedFileCount = 0;
                break;
        }
    }

    /**
     * Runs on the worker thread. It clears fileList and the total first, so every call rebuilds
     * the list from scratch; onEventMainThread refills both on the main thread.
     */
    public List<FileInfo2> queryFiles() {
        fileList.clear();
        mTotalSize = 0L;
        // Only these six columns are read from each row.
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        // 只查询 xls 和 xlsx 文件
        String mimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls".toLowerCase());
        // Both MIME types come from the platform's extension map and are bound to the two ?
        // placeholders of the selection below, so a row matching either type is returned.
        String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx".toLowerCase());
        String[] mimeType = new String[]{mimeType1, mimeType2};
        // Queries the whole external Files collection, not one media type.
        Uri queryUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        // If the query throws, cursor stays null and the method returns without posting rows or
        // message 2.
        try {
            cursor = getActivity().getContentResolver().query(queryUri,
                    projection, MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ?",
                    mimeType, null);
        } catch (Exception e) {
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the row loop.
                final int id = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                final int data = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                final int mimetype = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                final int title = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                final int size = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                final int date_modified = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int listedCount = 0;
                do {
                    FileInfo2 info = new FileInfo2();
                    String filedid = cursor.getString(id);
                    String filepath = cursor.getString(data);
                    // A null SIZE becomes "0"; a non-numeric value makes Long.parseLong throw,
                    // which loadFiles swallows.
                    String filesize = cursor.isNull(size) ? "0" : cursor.getString(size);
                    String filetype = cursor.getString(mimetype);
                    String filetitle = cursor.getString(title);
                    Long filedate = cursor.getLong(date_modified);
                    info.setFileId(filedid);
                    info.setFilePath(filepath);
                    info.setFileSize(Long.parseLong(filesize));
                    info.setFileType(filetype);
                    info.setFileTitle(filetitle);
                    info.setDate(filedate);
                    // onEventMainThread only accepts events carrying this flag.
                    info.setFileFlag("xls");
                    if (filepath != null) {
                        File file = new File(filepath);
                        boolean fileIsExists = fileIsExists(filepath);
                        // Rows whose file is gone or is not a regular file are skipped and not
                        // counted.
                        if (fileIsExists && file.isFile()) {
                            // onEventMainThread adds the row to fileList and shows it on the main
                            // thread, so the list fills while the query is still running.
                            EventBus.getDefault().post(info);
                            listedCount++;
                        }
                    }

                } while (cursor.moveToNext());
                cursor.close();
                // No row passed the checks, so the empty state is shown.
                if (listedCount == 0) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } else {
                // Empty cursor: close it and show the empty state.
                cursor.close();
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);

            }

        }
        return fileList;
    }

    /**
     * EventBus delivers each FileInfo2 posted by queryFiles here on the main thread. The item is
     * appended to fileList and the adapter, its size is added and the summary text updated, so the
     * count and total grow one row at a time.
     */
    public void onEventMainThread(FileInfo2 info) {
        if ("xls".equals(info.getFileFlag())) {
            // fileList and mTotalSize change on the main thread only, and count listed files only.
            fileList.add(info);
            mTotalSize += info.getFileSize();
            noMessageLayout.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // Example: two files of 1000 and 500 bytes give a count of 2 and Formatter's text for
            // 1500 bytes.
            memoryText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), mTotalSize));
            adapter.add(info);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        // Stops receiving FileInfo2 events once the views they update are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Sorts newest first: a larger date compares as smaller, so it moves toward the front. Any
     * exception from sorting is caught and ignored.
     */
    private void sortByDate(List<FileInfo2> lists) {
        try {
            Collections.sort(lists, new Comparator<FileInfo2>() {
                @Override
                public int compare(FileInfo2 b1, FileInfo2 b2) {
                    Long d1 = b1.getDate();
                    Long d2 = b2.getDate();
                    if (d1 < d2) {
                        return 1;
                    } else if (d1 == d2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    private void initAdapter() {
        // Starts with no list; rows arrive through add and addAll. Passing this makes the fragment
        // receive the adapter's unInstall and changeHeadSelect callbacks.
        adapter = new CleanAllXLSAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 删除文件
            case R.id.btn_fastclean:
                // Each click recounts from zero and takes a fresh snapshot of fileList into
                // selectedFiles.
                checkedFileCount = 0;
                deletedFiles.clear();
                selectedFiles.clear();
                if (fileList != null && selectedFiles != null) {
                    selectedFiles.clear();
                    selectedFiles.addAll(fileList);
                }

                // With nothing listed a toast is shown; otherwise the checked items are counted
                // for the dialog text.
                if (selectedFiles != null && selectedFiles.size() == 0) {
                    Toast.makeText(getActivity(), "显示一个什么样的弹窗呢，，没有任何数据", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        if (selectedFiles.get(i).isChecked()) {
                            checkedFileCount++;
                        }

                    }
                }
                // The stored value "noremind" selects direct deletion without the confirmation
                // dialog; a missing value defaults to the empty string.
                String from = PrefsCleanUtil.getInstance().getString("noremind", "");
                Log.e("数据", "在这个位置是需要修改的:" + from);
                if (from.equals("noremind")) {
                    // 不再提醒时直接在非 UI 线程中删除
                    ThreadTaskUtil.executeNormalTask("-CleanAllXLSFragment-onClick-427--", new TimerTask() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                if (selectedFiles.get(i).isChecked()) {
                                    String filepath = selectedFiles.get(i).getFilePath();
                                    File file = new File(filepath);
                                    Log.e("数据", "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath());
                                    if (file.isFile()) {
                                        FileOperationUtils.deleteFile(filepath);
                                        deletedFiles.add(selectedFiles.get(i));
                                        if (file.isDirectory()) {
                                            FileOperationUtils.deleteDir(filepath);
                                        }
                                    }
                                }
                            }

                            // Sent once after the whole loop, so the list refreshes a single time
                            // however many files were removed.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_DELETE_DONE;
                            handler.sendMessage(msg);
                        }
                    });

                } else {
                    Log.e("数据", "怎么老是跑这里来了:" + from);
                    // The dialog is built once and reused; its listener reads the selectedFiles
                    // field, so later clicks act on the latest snapshot.
                    if (dialog == null) {
                        dialog = new CleanAllFileDeleteDialog(getActivity(), new CleanAllFileDeleteDialog.DialogListener() {
                                    @Override
                                    public void sure() {
                                        // Confirm runs the same deletion loop as the no-remind
                                        // path and ends with MSG_DELETE_DONE, which also dismisses
                                        // the dialog.
                                        ThreadTaskUtil.executeNormalTask("-CleanAllXLSFragment-sure-459--", new TimerTask() {
                                            @Override
                                            public void run() {
                                                for (int i = 0; i < selectedFiles.size(); i++) {
                                                    if (selectedFiles.get(i).isChecked()) {
                                                        String filepath = selectedFiles.get(i).getFilePath();
                                                        File file = new File(filepath);
                                                        Log.e("数据", "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath());
                                                        if (file.isFile()) {
                                                            FileOperationUtils.deleteFile(filepath);
                                                            deletedFiles.add(selectedFiles.get(i));
                                                            if (file.isDirectory()) {
                                                                FileOperationUtils.deleteDir(filepath);
                                                            }
                                                        }
                                                    }
                                                }

                                                Message msg = handler.obtainMessage();
                                                msg.what = MSG_DELETE_DONE;
                                                handler.sendMessage(msg);
                                            }
                                        });

                                    }

                                    @Override
                                    public void cancel() {
                                        // Cancel leaves every file and check mark in place and
                                        // only resets the counters.
                                        dialog.dismiss();
                                        dialogCancelCount = 0;
                                        checkedFileCount = 0;
                                    }
                                }

                        );
                        dialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        // Example: three checked files give "您勾选了3个文档,删除后将无法找回"; with none
                        // checked, the count part is left out.
                        dialog.setDialogContent("您勾选了" + (checkedFileCount == 0 ? "" : checkedFileCount + "个文档") + ",删除后将无法找回");
                        dialog.setBtnSureText(getString(R.string.clean_delete));
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        // On reuse, the title, text and button label are set again so the text
                        // shows the new count.
                        dialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        dialog.setDialogContent("您勾选了" + (checkedFileCount == 0 ? "" : checkedFileCount + "个文档") + ",删除后将无法找回");
                        dialog.setBtnSureText(getString(R.string.clean_delete));
                        dialog.setCanceledOnTouchOutside(false);
                    }
                    dialog.setFrom("noremind");
                    dialog.show();
                }
                break;

            // 全选
            case R.id.uninstall_select_all_check:
                // The click has already toggled the box, so isChecked is the new state, applied to
                // the adapter and to fileList.
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---1111---" + selectAllCheckBox.isChecked());
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (fileList != null) {

                    for (int j = 0; j < fileList.size(); j++) {
                        // Entries with a null or empty title keep their checked flag.
                        if (fileList.get(j) != null && !TextUtils.isEmpty(fileList.get(j).getFileTitle())) {

                            fileList.get(j).setChecked(selectAllCheckBox.isChecked());

                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Recomputes the count and size of checked files and shows or hides the bar.
                refreshBottomBar();
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---2222---" + selectAllCheckBox.isChecked());
                break;
            // 全选
            case R.id.uninstall_select_all_llyt:
                // Clicking the row toggles the box and runs its click case above.
                selectAllCheckBox.performClick();
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when File.exists is true; a null path makes the File constructor throw,
     * which is caught and reported as false.
     */
    public boolean fileIsExists(String strFile) {
        boolean isExists = false;
        try {
            File f = new File(strFile);
            if (f.exists()) {
                isExists = true;
            }

        } catch (Exception e) {
        }
        return isExists;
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
    public void unInstall(String path, boolean isSelected) {
        if (fileList != null) {

            for (int j = 0; j < fileList.size(); j++) {
                if (fileList.get(j) != null && !TextUtils.isEmpty(fileList.get(j).getFilePath())) {
                    if (fileList.get(j).getFilePath().equals(path)) {
                        fileList.get(j).setChecked(isSelected);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
        refreshBottomBar();
    }

    @Override
    public void changeHeadSelect(boolean isSelected) {
        selectAllCheckBox.setChecked(isSelected);
    }

    /**
     * Counts the checked entries in fileList, sums their sizes, then animates the bottom bar in or
     * out. The bar's tag is "showing" during the in animation, "hiding" during the out animation
     * and null otherwise, so a change of direction mid-animation is caught.
     */
    private void refreshBottomBar() {
        checkedCount = 0;
        long checkedSize = 0;
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) != null) {
                    if (fileList.get(i).isChecked()) {
                        checkedCount++;
                        checkedSize += fileList.get(i).getFileSize();
                    }
                }
            }
        }
        // Nothing checked: plain delete label, and the bar slides out if it is visible or still
        // sliding in.
        if (checkedCount == 0) {
            buttonText.setText(getString(com.seldeno.next.R.string.delete));
            if (inAnimation != null) {
                inAnimation.reset();
            }
            if (bottomButtonLayout.getVisibility() != View.GONE || "showing".equals(bottomButtonLayout.getTag())) {
                // Loaded once and reused; its listener sets the layout to GONE when the animation
                // ends.
                if (outAnimation == null) {
                    outAnimation = AnimationUtils.loadAnimation(
                            CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation arg0) {
                            Logger.i(Logger.TAG, "devtrace", "CleanPhotoContentFragment---onAnimationStart --609-- out start");
                            bottomButtonLayout.setTag("hiding");
                        }

                        public void onAnimationRepeat(Animation arg0) {

                        }

                        public void onAnimationEnd(Animation arg0) {
                            bottomButtonLayout.setTag(null);
                            bottomButtonLayout.setVisibility(View.GONE);
                            Logger.i(Logger.TAG, "devtrace", "CleanPhotoContentFragment---onAnimationStart --609-- out end");
                        }
                    });
                }

                listView.removeFooterView(emptyFooterView);
                bottomButtonLayout.startAnimation(outAnimation);
            }
        } else {
            // Example: checked sizes of 300 and 700 bytes give the delete label followed by
            // AppUtil's text for 1000 bytes.
            fastCleanButton.setEnabled(true);
            buttonText.setText(getString(com.seldeno.next.R.string.delete)
                    + AppUtil.formetFileSize(checkedSize, false));
            if (outAnimation != null) {
                outAnimation.reset();
            }
            // The in animation runs only when the bar is not visible or is sliding out; when the
            // bar is already shown, only the label changes.
            if (bottomButtonLayout.getVisibility() != View.VISIBLE || "hiding".equals(bottomButtonLayout.getTag())) {
                if (inAnimation == null) {
                    inAnimation = AnimationUtils.loadAnimation(
                            CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
                    inAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation arg0) {
                            bottomButtonLayout.setTag("showing");
                        }

                        public void onAnimationRepeat(Animation arg0) {

                        }

                        public void onAnimationEnd(Animation arg0) {
                            bottomButtonLayout.setTag(null);
                        }
                    });
                }
                // Made visible before the animation starts, since a GONE view does not draw.
                bottomButtonLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.startAnimation(inAnimation);
                listView.addFooterView(emptyFooterView);
            }

        }
    }

}

/*
 * Lists text documents found through the media store and lets the user tick and delete them.
 * initView binds the views and registers with EventBus, then initData builds the adapter and posts
 * MSG_LOAD_DATA to FragmentHandler, whose handleUiMessage starts queryFiles on a worker task.
 * queryFiles posts each existing file through EventBus, and onEventMainThread appends it to
 * fileList, totalSize and the adapter; if none is posted, message 2 shows the empty layout. Row
 * ticks and the select-all box set checked flags in fileList and refresh the bottom bar; the
 * delete button removes checked files on a worker task, with a confirmation dialog unless a
 * preference skips it, then MSG_DELETE_DONE rebuilds the list from files that still exist.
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
import com.eldatix.clean.adapter.CleanAllTXTAdapter;
import com.eldatix.clean.adhelper.FileInfo2;
import com.eldatix.clean.stat.StatAgent;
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

public class CleanAllTXTFragment extends BaseFragment
        implements View.OnClickListener, CleanAllTXTAdapter.UninstallClickCallBack {

    /**
     * Views are bound in initView and touched only from main-thread code: the handler, EventBus
     * main-thread events, click callbacks and adapter callbacks.
     */
    private ListView listView;
    private RelativeLayout emptyLayout, bottomButtonLayout, headTitleLayout;

    private Button fastCleanButton;
    private TextView buttonText, memoryText;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;

    private CleanAllTXTAdapter adapter;
    /**
     * viewReady is set as a side effect of getContentViewId; dataLoaded is set only by lazyLoad
     * and read nowhere else, because loading is started from initData instead.
     */
    private boolean viewReady;
    private boolean dataLoaded;

    /**
     * Both animations are created on first need in updateBottomBar and reused; their listeners
     * write the "showing" or "hiding" tag on bottomButtonLayout, which updateBottomBar reads to
     * detect an animation still in flight.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * checkedCount is recomputed from scratch on each updateBottomBar call; checkedItems is a
     * snapshot of fileList taken when the delete button is clicked and then walked by the worker
     * task that deletes files.
     */
    private int checkedCount = 0;
    private List<FileInfo2> checkedItems = new ArrayList<>();

    private static final int DEFAULT_CODE = 33;
    /**
     * Message codes handled by handleUiMessage: MSG_LOAD_DATA starts the query, 2 means nothing
     * was listed, and MSG_DELETE_DONE refreshes the list after deletion.
     */
    private final int MSG_LOAD_DATA = 100;
    public static final int MSG_DELETE_DONE = 9;


    /**
     * Sum of getFileSize over the entries in fileList; shown in memoryText and rebuilt from
     * scratch after each deletion.
     */
    private Long totalSize = 0L;

    /**
     * Entries shown in the list, in the order EventBus delivered them; the same FileInfo2 objects
     * are passed to the adapter, so checked flags set here and in the adapter refer to the same
     * items.
     */
    private List<FileInfo2> fileList = new ArrayList<>();

    /**
     * Scratch copy used only while MSG_DELETE_DONE filters fileList.
     */
    private List<FileInfo2> tempList = new ArrayList<>();

    /**
     * Created in initView on the main thread, so messages sent from worker tasks are handled on
     * the main thread.
     */
    FragmentHandler handler;

    /**
     * Built once on the first confirmed delete and reused; its listener reads the fragment's
     * fields, so a reused dialog acts on the current checkedItems.
     */
    private CleanAllFileDeleteDialog deleteDialog;

    int dialogCount = 0;
    /**
     * selectedCount is the number of checked items counted on the latest delete click and is used
     * only in the dialog text; deletedFiles collects items the worker tasks removed.
     */
    int selectedCount = 0;
    private List<FileInfo2> deletedFiles = new ArrayList<>();

    /**
     * Blank 60dp row added to the list while the bottom bar is shown and removed when it hides,
     * giving the list extra scroll room below its last row.
     */
    View footerView;

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
     * after the fragment is collected is dropped.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanAllTXTFragment> fragment;

        private FragmentHandler(CleanAllTXTFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment != null && fragment.get() != null) {
                fragment.get().handleUiMessage(msg);
            }
        }
    }

    /**
     * Every branch needs the activity for resources, toasts or formatting, so messages that arrive
     * after the fragment is detached are ignored.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() == null) return;
        switch (msg.what) {

            case MSG_LOAD_DATA:
                if (getActivity() != null) {
                    loadData();
                }
                break;

            // no documents found
            case 2:
                Logger.i(Logger.TAG, "wendang", "-TXT_DATA---MESSAGE_NODATA----");
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;

            // Keeps only entries whose file still exists and resums their sizes; for example with
            // three files of 10, 20 and 30 KB, deleting the 20 KB one leaves two entries and
            // totalSize of 40 KB.
            case MSG_DELETE_DONE:
                totalSize = 0L;
                tempList.clear();
                tempList.addAll(fileList);
                fileList.clear();
                for (int i = 0; i < tempList.size(); i++) {
                    if (fileIsExists(tempList.get(i).getFilePath())) {
                        fileList.add(tempList.get(i));
                        totalSize += tempList.get(i).getFileSize();
                    }
                }
                // Recounts the checked flags among the survivors, so files that failed to delete
                // stay checked and the bottom bar stays visible for them.
                updateBottomBar();

                // The adapter is refilled wholesale from the filtered list rather than having
                // single rows removed.
                adapter.clear();
                adapter.addAll(fileList);
                if (fileList != null && fileList.size() == 0) {

                    emptyLayout.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // In this branch the text always shows zero documents and a zero size.
                    memoryText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                } else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    Log.e("数据", "这个位置是点击删除  啥数据都没有了");
                    memoryText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                }


                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }


                StatAgent.onEvent(getActivity(), "clean_usual_file_paste");


                // Both callback arguments are null, so nothing waits for the scan to finish before
                // the toast is shown.
                MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null,
                        null);

                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                adapter.notifyDataSetChanged();

                // Reset so the next dialog text starts from a fresh count.
                selectedCount = 0;


                break;

            default:

                break;

        }
    }


    /**
     * queryFiles blocks on the content resolver and file checks, so it runs on a worker task; its
     * return value is ignored here and items reach the UI only through EventBus.
     */
    private void loadData() {
        ThreadTaskUtil.executeNormalTask("-CleanAllTXTFragment-loadData-167--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();


            }
        });
    }

    public CleanAllTXTFragment() {


    }

    /**
     * Only marks the data as loaded when the view is ready and visible; no loading is started from
     * here.
     */
    @Override
    protected void lazyLoad() {
        if (viewReady && isVisible && !dataLoaded) {
            dataLoaded = true;
        }
    }

    @Override
    public int getContentViewId() {
        viewReady = true;
        return R.layout.fragment_clean_alldoc;
    }

    /**
     * Registers with EventBus before any query runs so no posted FileInfo2 is missed;
     * unregistration happens in onDestroyView and again in onDestroy.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        listView = obtainView(R.id.list);
        bottomButtonLayout = obtainView(R.id.rl_buttom_button);
        // Bottom bar and header stay hidden until items arrive or a selection is made, and the
        // delete button stays disabled until updateBottomBar finds a checked item.
        bottomButtonLayout.setVisibility(View.GONE);
        fastCleanButton = obtainView(R.id.btn_fastclean);
        fastCleanButton.setEnabled(false);
        fastCleanButton.setOnClickListener(this);
        buttonText = obtainView(R.id.tv_btn_text);
        memoryText = obtainView(R.id.uninstall_memory_tv);
        selectAllLayout = obtainView(R.id.uninstall_select_all_llyt);
        selectAllCheckBox = obtainView(R.id.uninstall_select_all_check);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        buttonText.setText(com.seldeno.next.R.string.delete);
        emptyLayout = obtainView(R.id.clean_uninstall_nomessage);
        headTitleLayout = obtainView(R.id.head_title_rlyt);
        headTitleLayout.setVisibility(View.GONE);
        // The handler must exist before initData sends MSG_LOAD_DATA and before any worker task
        // reports back.
        handler = new FragmentHandler(this);
        footerView = new View(getActivity());
        int height = DisplayUtil.dip2px(getActivity(), 60);
        // AbsListView layout params are needed because the view is added as a list footer; the
        // 60dp height is converted to pixels for the current screen density.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * The adapter is set up before the load message so onEventMainThread always has an adapter to
     * add to.
     */
    @Override
    public void initData() {
        setupAdapter();
        handler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Runs on a background thread. Queries the external files table for rows whose MIME type
     * matches the "txt" extension. Each row whose path is an existing regular file is posted to
     * the main thread, which appends it to fileList and adds its size to totalSize after the
     * reset here.
     */
    public List<FileInfo2> queryFiles() {
        totalSize = 0L;
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED
        };
        // Matches rows whose stored MIME type equals exactly the type MimeTypeMap gives for "txt",
        // normally text/plain, so text files indexed under another type are not listed.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
        String extension = "txt";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        String[] selectionArgs = new String[]{mimeType};
        Uri newFileUri = MediaStore.Files.getContentUri("external");

        Cursor cursor = null;
        // A failed query is swallowed and leaves the cursor null; then nothing is posted and no
        // empty message is sent, so the layouts stay as initView left them.
        try {
            cursor = getActivity().getContentResolver().
                    query(newFileUri, projection, selection, selectionArgs, null);
        } catch (Exception e) {

        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int listedCount = 0;
                do {
                    FileInfo2 fileInfo2 = new FileInfo2();
                    // Column indexes are looked up again for each row from the projection above.
                    int _idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                    int _dataCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    int _mimeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                    int _titleCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                    int _sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    int _dateCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    String _id = cursor.getString(_idCol);
                    String _data = cursor.getString(_dataCol);
                    // A null size becomes "0" so Long.parseLong below gets a number; the size
                    // still passes through a string before parsing.
                    String _size = cursor.isNull(_sizeCol) ? "0" : cursor.getString(_sizeCol);
                    String _mime = cursor.getString(_mimeCol);
                    String _title = cursor.getString(_titleCol);

                    Long _date = cursor.getLong(_dateCol);
                    fileInfo2.setFileId(_id);
                    fileInfo2.setFilePath(_data);
                    fileInfo2.setFileSize(Long.parseLong(_size));
                    fileInfo2.setFileType(_mime);
                    fileInfo2.setFileTitle(_title);
                    fileInfo2.setDate(_date);
                    // onEventMainThread keeps only items carrying this flag.
                    fileInfo2.setFileFlag(extension);
                    if (_data != null) {
                        File file = new File(_data);
                        // Rows whose path is missing, points to a directory or no longer exists on
                        // disk are skipped and not counted.
                        if (fileIsExists(_data) && file.isFile()) {
                            Logger.i(Logger.TAG, "wendang", "-1111---txt--title--" + fileInfo2.getFileTitle());
                            // Delivered to onEventMainThread on the main thread, which adds the
                            // item to fileList and the adapter as soon as it is found.
                            EventBus.getDefault().post(fileInfo2);
                            listedCount++;
                        }
                    }

                }
                while (cursor.moveToNext());

                cursor.close();
                // Sends the empty message when the cursor had rows but none was posted, for
                // example when every listed file has been removed from disk.
                if (listedCount == 0) {
                    Message noDataMsg = Message.obtain();
                    noDataMsg.what = 2;
                    handler.sendMessage(noDataMsg);

                }
            } else {
                Message noDataMsg = Message.obtain();
                noDataMsg.what = 2;
                handler.sendMessage(noDataMsg);
            }
        }
        // Items are added to fileList later on the main thread, so at this point the returned list
        // may not yet hold what this call found.
        return fileList;
    }

    /**
     * Called by EventBus on the main thread for each posted FileInfo2. Items without the "txt"
     * flag are ignored. fileList and totalSize change on the main thread only, so the count shown
     * matches the rows already in the adapter.
     */
    public void onEventMainThread(FileInfo2 item){
    if ("txt".equals(item.getFileFlag())){
        fileList.add(item);
        totalSize += item.getFileSize();
            emptyLayout.setVisibility(View.GONE);
        headTitleLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        memoryText.setText("共计" + (fileList.size()) + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
        // The adapter gets the same object that was added to fileList, so both stay in step row
        // for row.
        adapter.add(item);
        adapter.notifyDataSetChanged();


        }
}

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void sortByDate(List<FileInfo2> list) {
        try {

            Collections.sort(list, new Comparator<FileInfo2>() {
                @Override
                public int compare(FileInfo2 lhs, FileInfo2 rhs) {
                    Long date1 = lhs.getDate();
                    Long date2 = rhs.getDate();
                    return date1 < date2 ? 1 : (date1 == date2 ? 0 : -1);
                    //降序排列
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The adapter starts with no data; rows arrive one by one from onEventMainThread.
     */
    private void setupAdapter() {
        adapter = new CleanAllTXTAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fastclean:
                // Each click rebuilds the snapshot from fileList and recounts the checked entries
                // for the dialog text.
                selectedCount = 0;
                deletedFiles.clear();
                checkedItems.clear();
                if (fileList != null && checkedItems != null) {
                    checkedItems.clear();
                    checkedItems.addAll(fileList);
                }
                if (checkedItems != null && checkedItems.size() == 0) {
                    // Only a toast; execution still continues to the dialog or the direct deletion
                    // below with an empty snapshot.
                    Toast.makeText(getActivity(), "显示一个什么样的弹窗呢，，没有任何数据", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.get(i).isChecked()) {
                            selectedCount++;
                        }
                    }
                }


                // The dialog is skipped only when the preference holds "noremind"; with the
                // default empty string the confirmation dialog is shown.
                String noremind = PrefsCleanUtil.getInstance().getString("noremind", "");
                Log.e("数据", "在这个位置是需要修改的:" + noremind);
                if (noremind.equals("noremind")) {//代表不显示
                    // Deletes each checked entry that is a regular file and still exists, records
                    // it in deletedFiles, then always sends MSG_DELETE_DONE so the list is
                    // refreshed.
                    ThreadTaskUtil.executeNormalTask("-CleanAllTXTFragment-onClick-401--", new TimerTask() {
                        @Override
                        public void run() {
                            for (int i = 0; i < checkedItems.size(); i++) {


                                if (checkedItems.get(i).isChecked()) {//可以删除的
                                    String filePath = checkedItems.get(i).getFilePath();
                                    File file = new File(filePath);
                                    Log.e("数据", "这个地方是点击需要删除的地方" + checkedItems.get(i).getFilePath() + "是否存在:" + FileOperationUtils.fileIsExists(filePath));
                                    if (file.isFile()) {
                                        FileOperationUtils.fileIsExists(filePath);
                                        if (FileOperationUtils.fileIsExists(filePath)) {
                                            FileOperationUtils.deleteFile(filePath);
                                            deletedFiles.add(checkedItems.get(i));
                                        }
                                        if (file.isDirectory()) {
                                            FileOperationUtils.deleteDir(filePath);
                                        }
                                    }

                                }
                            }
                            Message message = handler.obtainMessage();
                            message.what = MSG_DELETE_DONE;
                            handler.sendMessage(message);

                        }
                    });

                } else {
                    Log.e("数据", "怎么老是跑这里来了:" + noremind);
                    // The listener is built once with the dialog; title, text and buttons are
                    // refreshed on each click so the count shown is current.
                    if (deleteDialog == null) {
                        deleteDialog = new CleanAllFileDeleteDialog(getActivity(),
                                new CleanAllFileDeleteDialog.DialogListener() {
                                    @Override
                                    public void sure() {

                                        // Same deletion as the direct path, but any exception ends
                                        // the loop early and MSG_DELETE_DONE is still sent, so the
                                        // dialog is dismissed and the list refreshed.
                                        ThreadTaskUtil.executeNormalTask("-CleanAllTXTFragment-sure-435--", new TimerTask() {
                                            @Override
                                            public void run() {
                                                try {
                                                    for (int i = 0; i < checkedItems.size(); i++) {
                                                        if (checkedItems.get(i).isChecked()) {//可以删除的
                                                            String filePath = checkedItems.get(i).getFilePath();
                                                            File file = new File(filePath);
                                                            Log.e("数据", "这个地方是点击需要删除的地方" + checkedItems.get(i).getFilePath());
                                                            if (file.isFile()) {
                                                                FileOperationUtils.deleteFile(filePath);
                                                                deletedFiles.add(checkedItems.get(i));
                                                                if (file.isDirectory()) {
                                                                    FileOperationUtils.deleteDir(filePath);
                                                                }
                                                            }

                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }
                                                Message message = handler.obtainMessage();
                                                message.what = MSG_DELETE_DONE;
                                                handler.sendMessage(message);

                                            }
                                        });

                                    }

                                    @Override
                                    public void cancel() {
                                        deleteDialog.dismiss();
                                        dialogCount = 0;
                                        selectedCount = 0;
                                    }
                                });
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        // With zero checked items the count phrase is left out; with three it
                        // reads "3个文档".
                        deleteDialog.setDialogContent("您勾选了" + (selectedCount == 0 ? "" : (selectedCount + "个文档")) + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    } else {
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setDialogContent("您勾选了" + (selectedCount == 0 ? "" : (selectedCount + "个文档")) + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    deleteDialog.setFrom("noremind");
                    deleteDialog.show();
                }

                break;

            case R.id.uninstall_select_all_llyt:
                // performClick toggles the box and runs its own click case below, so tapping the
                // row and tapping the box behave alike.
                selectAllCheckBox.performClick();
                break;

            case R.id.uninstall_select_all_check:

                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---1111---" + selectAllCheckBox.isChecked());
                // The adapter applies the state to its rows; fileList entries with an empty title
                // keep their previous flag, so they can differ from what the adapter shows.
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
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---2222---" + selectAllCheckBox.isChecked());
                break;
        }
    }

    /**
     * Returns false when the path does not exist or when building the File throws, for example on
     * a null path, where the constructor throws NullPointerException.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("数据", "这个位置有时候不会显示数据是为什么");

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
    protected boolean onBackPressed() {
        return false;
    }


    /**
     * Adapter callback for one row toggle: every entry with a matching path gets the flag, so
     * duplicate paths change together, then the bottom bar is recounted.
     */
    @Override
    public void unInstall(String path, boolean checked) {
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) != null && !TextUtils.isEmpty(fileList.get(i).getFilePath())) {
                    if (fileList.get(i).getFilePath().equals(path)) {
                        fileList.get(i).setChecked(checked);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * setChecked does not fire the click listener, so this only syncs the header box and does not
     * rerun the select-all loop.
     */
    @Override
    public void changeHeadSelect(boolean checked) {
        selectAllCheckBox.setChecked(checked);
    }

    /**
     * Counts checked entries and sums their sizes; for example two checked files of 1 KB and 3 KB
     * give a count of 2 and a button label of the delete text plus the formatted 4 KB.
     */
    private void updateBottomBar() {
        long _size = 0;

        checkedCount = 0;
        if (fileList != null) {

            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) != null && fileList.get(i).isChecked()) {
                    checkedCount++;
                    _size += fileList.get(i).getFileSize();

                }
            }
        }
        if (checkedCount == 0) {
            buttonText.setText(getString(com.seldeno.next.R.string.delete));
            if (showAnimation != null) {
                showAnimation.reset();
            }

            // Hides when the bar is on screen or still running its show animation, so a show
            // interrupted by a hide is reversed rather than ignored.
            if (bottomButtonLayout.getVisibility() != View.GONE || "showing".equals(bottomButtonLayout.getTag())) {
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Logger.i(Logger.TAG, "wangfei", "CleanPhotoContentFragment---onAnimationStart --609-- out start");
                            bottomButtonLayout.setTag("hiding");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The bar becomes GONE only when the hide animation ends, so it stays
                            // visible while sliding out.
                            bottomButtonLayout.setTag(null);
                            bottomButtonLayout.setVisibility(View.GONE);
                            Logger.i(Logger.TAG, "wangfei", "CleanPhotoContentFragment---onAnimationStart --609-- out end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // The footer spacer goes as soon as the hide starts, not when it ends.
                listView.removeFooterView(footerView);
                bottomButtonLayout.startAnimation(hideAnimation);
            }
        } else {
            fastCleanButton.setEnabled(true);
            buttonText.setText(getString(com.seldeno.next.R.string.delete) + AppUtil.formetFileSize(_size, false));
            if (hideAnimation != null) {
                hideAnimation.reset();
            }
            // Shows when the bar is not yet visible or is still sliding out, so a hide interrupted
            // by a new selection is reversed.
            if (bottomButtonLayout.getVisibility() != View.VISIBLE || "hiding".equals(bottomButtonLayout.getTag())) {
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
                    showAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                // The bar must be VISIBLE before the animation starts or nothing would be drawn;
                // the footer spacer is added at the same time.
                bottomButtonLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.startAnimation(showAnimation);
                listView.addFooterView(footerView);
            }
        }
    }
}

/*
 * Lists .doc documents found in the MediaStore and lets the user delete the checked ones. loadData
 * runs queryFiles on a worker thread, which posts each file that exists over EventBus;
 * onEventMainThread then appends it to docFiles and the adapter. dataLoadRequested lets either
 * lazyLoad or onResume start the load, but only once. The row checkboxes and the select-all box
 * set flags in docFiles, and updateBottomBar animates the delete bar in or out from the checked
 * count. Deletion runs on a worker thread, either at once when the stored preference equals sign
 * or after the confirmation dialog, and then MSG_DELETE_DONE rebuilds the list from the files
 * still on disk.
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
import android.view.ViewGroup;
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
import com.eldatix.clean.adapter.CleanAllDOCAdapter;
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

/**
 * Serves as its own click listener and as the adapter's row callback, so every selection change
 * ends up as a flag on the FileInfo2 entries in docFiles.
 */
public class CleanAllDOCFragment extends BaseFragment implements View.OnClickListener, CleanAllDOCAdapter.UninstallClickCallBack {
    private ListView listView;
    private RelativeLayout bottomButtonLayout;
    private Button fastCleanButton;
    private TextView buttonText;
    private LinearLayout selectAllLayout;
    private TextView memoryText;
    /**
     * Recomputed from scratch by each updateBottomBar call, so it always matches the checked flags
     * in docFiles at that moment.
     */
    private int checkedCount = 0;
    private CheckBox selectAllCheckBox;
    private CleanAllDOCAdapter adapter;
    private RelativeLayout emptyView;
    private RelativeLayout titleLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    View footerView;
    MessageHandler handler;
    /**
     * A snapshot of docFiles taken when the delete button is clicked; the delete worker walks this
     * list, not docFiles.
     */
    private List<FileInfo2> selectedFiles = new ArrayList<>();
    public static final int MSG_DELETE_DONE = 9;
    /**
     * Posted by lazyLoad so the load starts from the handler's thread; message 2 is the separate
     * empty-result signal sent by queryFiles.
     */
    private final int loadDataMessage = 100;
    private CleanAllFileDeleteDialog deleteDialog;
    private int pendingCount;
    private static final int REFRESH_INTERVAL = 30;
    /**
     * Set as a side effect of getContentViewId, which BaseFragment calls just before initView,
     * initData and lazyLoad, so the first lazyLoad already sees true.
     */
    private boolean contentViewReady;
    private boolean dataLoadRequested;
    /**
     * Sum of the sizes of the files currently in docFiles; reset by queryFiles and rebuilt after a
     * delete.
     */
    private Long totalSize = 0L;
    private List<FileInfo2> docFiles = new ArrayList<>();
    /**
     * Scratch copy used only while MSG_DELETE_DONE filters docFiles down to the files that still
     * exist.
     */
    private List<FileInfo2> previousFiles = new ArrayList<>();
    int deletedCount = 0;
    /**
     * Counted on each delete click and shown in the dialog text; cancel and a finished delete
     * reset it to 0.
     */
    int checkedDocCount = 0;
    private final static String sign = "noremind";
    /**
     * Cleared on each delete click and appended by the worker for every file it removes.
     */
    private List<FileInfo2> deletedFiles = new ArrayList<>();

    /**
     * Runs through MessageHandler on the thread that created it. It returns early once detached,
     * because every branch needs the activity as a context or touches its views.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // Keeps only entries whose path still exists, so the checked files that were removed
            // drop out. Example: 3 listed files of 1, 2 and 4 KB with the 1 and 2 KB ones deleted
            // leave one entry and totalSize 4 KB.
            case MSG_DELETE_DONE:
                totalSize = 0l;
                previousFiles.clear();
                previousFiles.addAll(docFiles);
                docFiles.clear();
                for (int i = 0; i < previousFiles.size(); i++) {
                    if (fileIsExists(previousFiles.get(i).getFilePath())) {
                        totalSize += previousFiles.get(i).getFileSize();
                        docFiles.add(previousFiles.get(i));
                    }

                }

                // Runs after docFiles is filtered, so the bar counts only surviving checked files;
                // with none left it hides.
                updateBottomBar();
                adapter.clear();
                adapter.addAll(docFiles);
                if (docFiles != null && docFiles.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    memoryText.setText("共计" + docFiles.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    memoryText.setText("共计" + docFiles.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                }
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                // Asks the media scanner to rescan the external storage root so the MediaStore
                // index catches up with the removed files.
                MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                UmengAgent.onEvent(getActivity(), "clean_usual_file_paste");
                adapter.notifyDataSetChanged();
                checkedDocCount = 0;
                break;
            // Sent by queryFiles when the query returns no rows, or returns rows none of which are
            // existing files.
            case 2:
                titleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case loadDataMessage: {
                if (getActivity() != null) {
                    loadData();
                }
                break;
            }
        }
    }


    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive;
     * messages arriving after it is collected are dropped. The no-argument Handler constructor
     * binds it to the looper of the thread that runs initView.
     */
    static class MessageHandler extends Handler {

        WeakReference<CleanAllDOCFragment> activityRef;

        private MessageHandler(CleanAllDOCFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleUiMessage(msg);
            }
        }
    }


    /**
     * The list returned by queryFiles is ignored here; results reach the UI only through the
     * EventBus posts and handler messages.
     */
    private void loadData() {
        ThreadTaskUtil.executeNormalTask("-CleanAllDOCFragment-loadData-140--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();
            }
        });
    }

    /**
     * BaseFragment calls this on first inflation and on every visible hint. Example: a visible
     * hint before the view exists finds contentViewReady false and does nothing; the call from
     * onCreateView then sees both flags true and loads once.
     */
    @Override
    protected void lazyLoad() {
        if (contentViewReady && isVisible && !dataLoadRequested) {
            dataLoadRequested = true;
            handler.sendEmptyMessage(loadDataMessage);
        }
    }

    @Override
    public int getContentViewId() {
        contentViewReady = true;
        return R.layout.fragment_clean_alldoc;
    }

    @Override
    public void initView() {
        // Registration happens before any query can run, so no posted file is missed;
        // onDestroyView undoes it.
        EventBus.getDefault().register(this);
        listView = obtainView(R.id.list);
        bottomButtonLayout = obtainView(R.id.rl_buttom_button);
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
        emptyView = obtainView(R.id.clean_uninstall_nomessage);
        titleLayout = obtainView(R.id.head_title_rlyt);
        titleLayout.setVisibility(View.GONE);
        // The handler exists only after this point, which is why lazyLoad also requires
        // contentViewReady before sending to it.
        handler = new MessageHandler(this);
        // A blank row 60 dp high, appended to the list while the bottom bar is showing, so the
        // list gets extra scroll room at its end.
        footerView = new View(getActivity());
        int height = DisplayUtil.dip2px(getActivity(), 60.0F);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void initData() {
        initAdapter();
    }

    /**
     * Runs on a worker thread. Clears docFiles and totalSize, which onEventMainThread refills on
     * the main thread, and selects rows whose MIME type equals the one mapped from the "doc"
     * extension.
     */
    public List<FileInfo2> queryFiles() {

        docFiles.clear();
        totalSize = 0l;
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};

        // Matches only rows whose MIME type equals the type MimeTypeMap gives for "doc", not files
        // identified by their extension.
        String[] selectionArgs = new String[]{
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        "doc".toLowerCase())};
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            // If the query throws, cursor stays null, so nothing is posted and no empty-state
            // message is sent.
            cursor = getActivity().getContentResolver().query(uri, projection, MediaStore.Files.FileColumns.MIME_TYPE + " = ? ",
                    selectionArgs, null);
        } catch (Exception e) {

        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int dataCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int typeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                int titleCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                int sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                int dateCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int listedCount = 0;
                do {
                    FileInfo2 f = new FileInfo2();
                    String mId = cursor.getString(idCol);
                    String mFilePath = cursor.getString(dataCol);
                    // A null SIZE column becomes "0" so that Long.parseLong below receives a
                    // number.
                    String mFileSize = cursor.isNull(sizeCol) ? "0" : cursor.getString(sizeCol);
                    String mType = cursor.getString(typeCol);
                    String mTitle = cursor.getString(titleCol);
                    Long mDate = cursor.getLong(dateCol);
                    f.setFileId(mId);
                    f.setFilePath(mFilePath);
                    f.setFileSize(Long.parseLong(mFileSize));
                    f.setFileType(mType);
                    f.setFileTitle(mTitle);
                    f.setDate(mDate);
                    f.setFileFlag("doc");

                    // Rows with a null path, a path that no longer exists or a path that is not a
                    // regular file are skipped and not counted.
                    if (mFilePath != null) {
                        File file = new File(mFilePath);
                        if (fileIsExists(mFilePath) && file.isFile()) {
                            // Each existing file is posted so onEventMainThread can add it to
                            // docFiles and the adapter while the query is still running.
                            EventBus.getDefault().post(f);
                            listedCount++;
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
                // Rows exist but none was listed, so the empty view is shown instead of an empty
                // list.
                if (listedCount == 0) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }

        }
        return docFiles;

    }

    /**
     * greenrobot EventBus delivers this on the main thread, where docFiles and totalSize change,
     * so the count and size shown are those of the rows listed so far.
     */
    public void onEventMainThread(FileInfo2 f) {
        // Only events whose flag is "doc", as set by queryFiles, are taken into the list.
        if ("doc".equals(f.getFileFlag())) {
            docFiles.add(f);
            // totalSize counts only the listed files. Example: a 10 KB existing file plus a 5 KB
            // missing one give 10 KB for one listed file.
            totalSize += f.getFileSize();
            // The bottom bar is left alone here; it appears only once something is checked.
            emptyView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            memoryText.setText("共计" + docFiles.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
            adapter.add(f);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Sorts newest first: a larger date compares as smaller, so it comes earlier. Any exception
     * during the sort is swallowed and leaves the list as it was.
     */
    private void sortByDate(List<FileInfo2> list) {
        try {
            Collections.sort(list, new Comparator<FileInfo2>() {
                public int compare(FileInfo2 o1, FileInfo2 o2) {
                    Long t = o1.getDate();
                    Long t2 = o2.getDate();
                    if (t.longValue() < t2.longValue()) {
                        return 1;
                    } else if (t == t2) {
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
        // Starts with null data and is filled through add and addAll. Passing this as the callback
        // routes row checks to unInstall and changeHeadSelect.
        adapter = new CleanAllDOCAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fastclean:
                // Every listed file is copied into selectedFiles, and only the checked ones are
                // counted. Example: 5 listed with 2 checked gives checkedDocCount 2, and the
                // dialog says 2 documents.
                checkedDocCount = 0;
                deletedFiles.clear();
                selectedFiles.clear();
                if (docFiles != null && selectedFiles != null) {
                    selectedFiles.clear();
                    selectedFiles.addAll(docFiles);
                }
                boolean flag;
                if (selectedFiles != null && selectedFiles.size() != 0) {
                    flag = false;
                } else {
                    flag = true;
                }
                for (int i = 0; i < selectedFiles.size(); i++) {
                    if (flag) {

                    } else {
                        if (selectedFiles.get(i).isChecked()) {
                            checkedDocCount++;

                        }
                    }
                }
                final String tempSign = PrefsCleanUtil.getInstance().getString("noremind", "");
                Log.e("数据", "在这个位置是需要修改的:" + tempSign);
                // When the stored preference equals sign, deletion starts at once with no
                // confirmation dialog.
                if (tempSign.equals(sign)) {
                    ThreadTaskUtil.executeNormalTask("-CleanAllDOCFragment-onClick-375--", new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on a worker thread and deletes only checked entries that are
                            // regular files, recording each one in deletedFiles.
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                if (selectedFiles.get(i).isChecked()) {
                                    String filePath = selectedFiles.get(i).getFilePath();
                                    File file = new File(filePath);
                                    Log.e("数据", "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath());
                                    if (file.isFile()) {
                                        FileOperationUtils.deleteFile(filePath);
                                        deletedFiles.add(selectedFiles.get(i));
                                        if (file.isDirectory()) {
                                            FileOperationUtils.deleteDir(filePath);
                                        }
                                    }

                                }
                            }
                            // MSG_DELETE_DONE is posted after the loop, so the list is rebuilt on
                            // the handler's thread and the dialog dismissed there.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_DELETE_DONE;
                            handler.sendMessage(msg);
                        }
                    });

                } else {
                    Log.e("数据", "怎么老是跑这里来了:" + tempSign);
                    // The dialog is built once and then reused. Its listener reads selectedFiles
                    // when sure is pressed, so it always deletes from the latest snapshot. Both
                    // branches refresh the title and text.
                    if (deleteDialog == null) {
                        deleteDialog = new CleanAllFileDeleteDialog(getActivity(), new CleanAllFileDeleteDialog.DialogListener() {

                            @Override
                            public void sure() {
                                ThreadTaskUtil.executeNormalTask("-CleanAllDOCFragment-sure-406--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < selectedFiles.size(); i++) {
                                            if (selectedFiles.get(i).isChecked()) {
                                                String filePath = selectedFiles.get(i).getFilePath();
                                                File file = new File(filePath);
                                                Log.e("数据", "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath());
                                                if (file.isFile()) {
                                                    FileOperationUtils.deleteFile(filePath);
                                                    deletedFiles.add(selectedFiles.get(i));
                                                    if (file.isDirectory()) {
                                                        FileOperationUtils.deleteDir(filePath);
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
                                deleteDialog.dismiss();
                                deletedCount = 0;
                                checkedDocCount = 0;
                            }
                        });
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setDialogContent("您勾选了" + (checkedDocCount == 0 ? "" : (checkedDocCount + "个文档")) + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    } else {
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setDialogContent("您勾选了" + (checkedDocCount == 0 ? "" : (checkedDocCount + "个文档")) + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }

                    deleteDialog.setFrom(sign);
                    deleteDialog.show();
                }


                break;
            case R.id.uninstall_select_all_llyt:
                // performClick toggles the box and fires its own listener, which reaches the
                // select-all case below.
                selectAllCheckBox.performClick();
                break;
            case R.id.uninstall_select_all_check:
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---1111---" + selectAllCheckBox.isChecked());
                // The adapter and docFiles are updated separately; entries in docFiles with an
                // empty title keep their previous flag.
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (docFiles != null) {
                    for (int i = 0; i < docFiles.size(); i++) {
                        if (docFiles != null && docFiles.get(i) != null && !TextUtils.isEmpty(docFiles.get(i).getFileTitle())) {
                            docFiles.get(i).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateBottomBar();
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---2222---" + selectAllCheckBox.isChecked());
                break;
            default:
                break;
        }

    }

    /**
     * Returns false when the path is missing or anything throws. Example: a null path makes the
     * File constructor throw NullPointerException, which is caught and gives false.
     */
    public boolean fileIsExists(String mFilePath) {
        try {
            File f = new File(mFilePath);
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
        // Loads here when lazyLoad has not, and sets the flag so that neither a later resume nor
        // lazyLoad posts every file to the adapter again.
        if (!dataLoadRequested) {
            dataLoadRequested = true;
            loadData();
        }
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
    public void unInstall(String packageName, boolean checked) {
        if (docFiles != null) {
            for (int i = 0; i < docFiles.size(); i++) {
                if (docFiles != null && docFiles.get(i) != null && !TextUtils.isEmpty(docFiles.get(i).getFilePath())
                        && docFiles.get(i).getFilePath().equals(packageName)) {
                    docFiles.get(i).setChecked(checked);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    @Override
    public void changeHeadSelect(boolean isAll) {
        // setChecked does not fire the OnClickListener, so mirroring the adapter's all-checked
        // state here does not trigger select-all again.
        selectAllCheckBox.setChecked(isAll);
    }

    /**
     * Counts checked entries and adds up their sizes. Example: checked files of 1 MB and 2 MB give
     * checkedCount 2 and a button reading the delete label plus the formatted 3 MB. The "showing"
     * and "hiding" tags mark a running animation so the opposite one can interrupt it.
     */
    private void updateBottomBar() {
        checkedCount = 0;
        long checkedSize = 0;

        if (docFiles != null) {
            for (int i = 0; i < docFiles.size(); i++) {
                if (docFiles != null && docFiles.get(i) != null && (docFiles.get(i).isChecked())) {
                    checkedCount++;
                    checkedSize += docFiles.get(i).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            buttonText.setText(getString(com.seldeno.next.R.string.delete));
            if (showAnimation != null) {
                showAnimation.reset();
            }
            // Hides when the bar is visible or still animating in; a bar that is already gone with
            // no animation running is left alone.
            if (bottomButtonLayout.getVisibility() != View.GONE || "showing".equals(bottomButtonLayout.getTag())) {
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Logger.i(Logger.TAG, "zhaolei", "CleanPhotoContentFragment---onAnimationStart --609-- out start");
                            bottomButtonLayout.setTag("hiding");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomButtonLayout.setTag(null);
                            // The bar becomes GONE only when the hide animation ends, so the bar
                            // stays on screen while it slides out.
                            bottomButtonLayout.setVisibility(View.GONE);
                            Logger.i(Logger.TAG, "zhaolei", "CleanPhotoContentFragment---onAnimationStart --609-- out end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // The spacer footer goes away together with the bar.
                listView.removeFooterView(footerView);

                bottomButtonLayout.startAnimation(hideAnimation);
            }
        } else {
            fastCleanButton.setEnabled(true);
            buttonText.setText(getString(com.seldeno.next.R.string.delete) + AppUtil.formetFileSize(checkedSize, false));
            if (hideAnimation != null) {
                hideAnimation.reset();
            }
            // Shows when the bar is not visible or is in the middle of hiding, so a quick re-check
            // reverses the hide.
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
                // The bar is made visible before the animation starts, since an animation on a
                // GONE view is not drawn.
                bottomButtonLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.startAnimation(showAnimation);
                listView.addFooterView(footerView);
            }

        }
    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }
}

/*
 * Lists the device's PDF files from the MediaStore, lets the user tick rows and deletes the ticked
 * files. initData sends loadDataWhat to FragmentHandler; dispatchMessage calls loadData, which
 * hands queryFiles to ThreadTaskUtil. queryFiles posts each existing PDF over EventBus, and
 * onEventMainThread appends it to fileList and the adapter and updates the totals. Tick state
 * lives in each FileInfo2's checked flag, set through unInstall and select-all, and
 * updateBottomBar recounts it to show or hide the delete bar. The delete button removes the ticked
 * files, directly or after a confirm dialog, then sends deleteDoneWhat so dispatchMessage keeps
 * only files still on disk.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanAllPDFAdapter;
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
 * 全盘扫描  PDF文件
 */
public class CleanAllPDFFragment extends BaseFragment implements View.OnClickListener , CleanAllPDFAdapter.UninstallClickCallBack{

    private static final int mask = 0x01F;
    /**
     * Message codes switched on in dispatchMessage; both delete paths in onClick send
     * deleteDoneWhat when their loop ends.
     */
    public static final int deleteDoneWhat = 9;
    public static final int deleteFailWhat = 8;

    private ListView listView;
    private RelativeLayout emptyView;
    private RelativeLayout bottomButtonLayout;
    private TextView memoryText;
    private TextView actionButtonText;
    private Button fastCleanButton;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheck;
    private RelativeLayout headTitleLayout;
    private CleanAllPDFAdapter adapter;
    private int checkedCount = 0;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Snapshot of fileList taken on each delete-button click; the delete tasks iterate this copy,
     * not fileList itself.
     */
    private List<FileInfo2> selectedFiles = new ArrayList<FileInfo2>();
    View footerView;
    /**
     * Created in initData before the first load, because queryFiles sends its empty-state message
     * through it.
     */
    FragmentHandler handler;
    /**
     * Must differ from 2, 8 and 9, since dispatchMessage switches on one shared what field for all
     * codes.
     */
    private final int loadDataWhat = 100;
    /**
     * Set when getContentViewId runs; lazyLoad needs it and dataLoaded to run its body at most
     * once.
     */
    private boolean viewPrepared;
    private boolean dataLoaded;


    /**
     * Runs for every message FragmentHandler receives and drives all UI changes that follow a load
     * or a delete.
     */
    private void dispatchMessage(Message msg) {
        // Messages can arrive after the fragment is detached; with no activity the views and
        // getActivity-based calls below cannot be used, so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case loadDataWhat:
                if (getActivity() != null) {
                    loadData();
                }
                break;
            // Sent by queryFiles when the cursor is empty or no row pointed to an existing regular
            // file; only the empty view stays visible.
            case 2://无数据
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case deleteFailWhat:
                Toast.makeText(getActivity(),"删除此文件失败",Toast.LENGTH_SHORT).show();
                break;
            case deleteDoneWhat:
                // 删除完成后只保留仍然存在的文件
                totalSize = 0l;
                // Example: fileList holds files of 1 MB, 2 MB and 3 MB and the 2 MB one was
                // deleted; the loop keeps two entries and totalSize ends at 4 MB. Files whose
                // deletion failed still exist and so stay listed.
                previousFileList.clear();
                previousFileList.addAll(fileList);
                fileList.clear();
                for(int i = 0;i<previousFileList.size();i++){
                    String filePath = previousFileList.get(i).getFilePath();
                    if(fileIsExists(filePath)){
                        fileList.add(previousFileList.get(i));
                        totalSize += previousFileList.get(i).getFileSize();
                    }
                }

                // Recounts ticked files over the rebuilt fileList, so the bar hides when every
                // ticked file is gone.
                updateBottomBar();
                adapter.clear();
                adapter.addAll(fileList);
                //TODO 数据完成了 查看所有的数据是不是0
                if(fileList != null && fileList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    memoryText.setText("共计"+(fileList.size())+"个文档,"+"占用"
                            +Formatter.formatFileSize(getActivity(), totalSize));
                }else{
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    Log.e("数据","这个位置是点击删除  啥数据都没有了");
                    memoryText.setText("共计"+(fileList.size())+"个文档,"+"占用"
                            +Formatter.formatFileSize(getActivity(), totalSize));
                }
                // Null when deletion ran without the dialog because the noremind preference was
                // set.
                if(deleteDialog != null){
                    deleteDialog.dismiss();
                }

                //TODO 通知只想整个文件的MediaScanner刷新一遍，局限性
                UmengAgent.onEvent(getActivity(),"clean_usual_file_paste");
                // Requests a scan of the whole external storage root so the MediaStore catches up
                // with the removed files before the next queryFiles.
                MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
                Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                // Cleared so the next dialog text counts only the next selection.
                selectedDocCount = 0;
                break;
        }
    }

    private CleanAllFileDeleteDialog deleteDialog;

    /**
     * Hands queryFiles to ThreadTaskUtil wrapped in a TimerTask; the returned list is not used
     * here, results reach the UI through EventBus posts.
     */
    private void loadData()
    {
        ThreadTaskUtil.executeNormalTask("-CleanAllPDFFragment-loadData-161--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();
            }
        });
    }

    /**
     * Sum of getFileSize over fileList; reset on each query and rebuilt after each delete.
     */
    private Long totalSize = 0l;
    private List<FileInfo2> fileList = new ArrayList<FileInfo2>();
    private  List<FileInfo2> previousFileList = new ArrayList<>();
    int pendingCount = 0;
    /**
     * Number of ticked files counted when the delete button is pressed; used in the dialog text.
     */
    int selectedDocCount = 0;
    /**
     * Collects every FileInfo2 whose file was passed to deleteFile in the current run; cleared on
     * each delete click.
     */
    private List<FileInfo2> deletedFiles = new ArrayList<>();
    @Override
    protected void lazyLoad()
    {
        // Body runs only once the view is prepared, the fragment is visible and nothing was loaded
        // yet; it only marks dataLoaded.
        if (!viewPrepared || !isVisible || dataLoaded)
        {
            return;
        }
        dataLoaded = true;
    }

    @Override
    public int getContentViewId() {
        // getContentViewId is called when the view is built, so this marks the view as ready for
        // lazyLoad.
        viewPrepared = true;
        return R.layout.fragment_clean_alldoc;
    }

    @Override
    public void initView() {
        // Registration must precede loading, or the FileInfo2 posts from queryFiles reach no
        // subscriber and the list stays empty.
        EventBus.getDefault().register(this);
        listView = obtainView(R.id.list);
        bottomButtonLayout = obtainView(R.id.rl_buttom_button);
        bottomButtonLayout.setVisibility(View.GONE);
        fastCleanButton = obtainView(R.id.btn_fastclean);
        fastCleanButton.setEnabled(false);
        fastCleanButton.setOnClickListener(this);
        actionButtonText = obtainView(R.id.tv_btn_text);
        memoryText = obtainView(R.id.uninstall_memory_tv);
        selectAllLayout = obtainView(R.id.uninstall_select_all_llyt);
        selectAllCheck = obtainView(R.id.uninstall_select_all_check);
        selectAllLayout.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);
        actionButtonText.setText(com.seldeno.next.R.string.delete);
        emptyView = obtainView(R.id.clean_uninstall_nomessage);
        headTitleLayout = obtainView(R.id.head_title_rlyt);
        headTitleLayout.setVisibility(View.GONE);
        // Blank 60dp spacer; updateBottomBar adds it to the list while the bottom bar is shown and
        // removes it when the bar hides.
        footerView = new View(getActivity());
        int height = DisplayUtil.dip2px(getActivity(), 60);
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void initData() {
        // Order matters: the handler must exist before queryFiles can send message 2, and
        // setupAdapter needs listView from initView.
        handler = new FragmentHandler(this);
        setupAdapter();
        handler.sendEmptyMessage(loadDataWhat);

    }

    /**
     * This clears fileList on every call, and onEventMainThread refills it on the main thread.
     * The returned list is the same instance as the field.
     */
    public List<FileInfo2> queryFiles() {
        fileList.clear();
        totalSize = 0l;
        final String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE,MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        String mimeType;
        Uri Hm_file_uri ;
        String selection ;
        String[] selectionArgs ;
        // MimeTypeMap maps the extension to its MIME type; only rows whose MIME_TYPE column equals
        // it exactly are selected.
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf".toLowerCase());
        Hm_file_uri = MediaStore.Files.getContentUri("external");
        selection = MediaStore.Files.FileColumns.MIME_TYPE+" = ? ";
        selectionArgs = new String[] {
                mimeType
        };
        Cursor cursor = null;
        try {
            // If the query throws, cursor stays null, so neither rows nor the empty-state message
            // are sent.
            cursor = getActivity().getContentResolver().query(Hm_file_uri, columns, selection, selectionArgs, null);
        } catch (Exception e) {
        }

        if (cursor != null) {
            // An empty cursor goes straight to the else branch and shows the empty view.
            if (cursor.moveToFirst())
            {
                int idcolumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int mimeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                int titleColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                int dateColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int listedCount = 0;
                do {
                    FileInfo2 fileinfo = new FileInfo2();
                    String fileid = cursor.getString(idcolumnIndex);
                    String filepath = cursor.getString(dataIndex);
                    // A null SIZE becomes "0" so Long.parseLong below gets a number.
                    String size = cursor.isNull(sizeColumn) ? "0" : cursor.getString(sizeColumn);
                    String type = cursor.getString(mimeColumn);
                    String title = cursor.getString(titleColumn);
                    Long date = cursor.getLong(dateColumn);
                    fileinfo.setFileId(fileid);
                    fileinfo.setFilePath(filepath);
                    fileinfo.setFileSize(Long.parseLong(size));
                    fileinfo.setFileType(type);
                    fileinfo.setFileTitle(title);
                    fileinfo.setDate(date);
                    // onEventMainThread accepts only posts carrying this "pdf" flag, so other
                    // FileInfo2 events on the bus are ignored here.
                    fileinfo.setFileFlag("pdf");
                    // Rows with no DATA path are skipped and do not count toward listedCount.
                    if (filepath != null) {
                        File mFile = new File(filepath);
                        boolean isExists = fileIsExists(filepath);
                        if (isExists && mFile.isFile())
                        {
                            // onEventMainThread appends it to fileList and the adapter on the main
                            // thread, so rows appear while the scan is still running. Only rows
                            // whose path exists and is a regular file reach the list.
                            EventBus.getDefault().post(fileinfo);
                            listedCount++;
                        }
                    }

                } while (cursor.moveToNext());
                cursor.close();
                // Rows existed but none pointed to an existing regular file, so the empty view is
                // shown as for an empty cursor.
                if (listedCount == 0) {
                    Message emptyMsg = Message.obtain();
                    emptyMsg.what = 2;
                    handler.sendMessage(emptyMsg);
                }
            } else {
                Message emptyMsg = Message.obtain();
                emptyMsg.what = 2;
                handler.sendMessage(emptyMsg);
            }
        }
        return fileList;
    }


    /**
     * EventBus delivers onEventMainThread events on the main thread, so the view updates here run
     * there.
     */
    public void onEventMainThread(FileInfo2 fileInfo2)
    {
        if ("pdf".equals(fileInfo2.getFileFlag()))
        {
            // fileList and totalSize change on the main thread only, and count listed files only.
            fileList.add(fileInfo2);
            totalSize += fileInfo2.getFileSize();
            // The bottom bar is not shown here; it appears only when updateBottomBar finds a
            // ticked file.
            emptyView.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            memoryText.setText("共计" + (fileList.size()) + "个文档," + "占用" + Formatter.formatFileSize(getActivity(), totalSize));
            adapter.add(fileInfo2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Orders newest first: with dates 100 and 200, compare(100, 200) returns 1, so the entry dated
     * 200 sorts ahead. Any exception from the sort is caught and ignored.
     */
    private void sortByDate(List<FileInfo2> fileList) {
        try {
            Collections.sort(fileList, new Comparator<FileInfo2>() {//按日期排序
                public int compare(FileInfo2 object1, FileInfo2 object2) {
                    return (object1.getDate() < object2.getDate()) ? 1
                            : (object1.getDate() == object2.getDate()) ? 0 : -1;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Starts with no list; rows are added one by one in onEventMainThread. Passing this registers
     * the fragment for unInstall and changeHeadSelect callbacks.
     */
    private void setupAdapter() {
        adapter = new CleanAllPDFAdapter(getActivity(),
                null,this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btn_fastclean:
                // Counters and lists are reset so a run sees only this click's selection.
                selectedDocCount = 0;
                deletedFiles.clear();
                selectedFiles.clear();

                // Copies fileList as it is now; rows that arrive later are not part of this delete
                // run.
                if (fileList != null && selectedFiles != null) {
                    selectedFiles.clear();
                    selectedFiles.addAll(fileList);
                }
                if (selectedFiles != null) {
                    if (selectedFiles.size() == 0) {
                        Toast.makeText(getActivity(), "显示一个什么样的弹窗呢，，没有任何数据",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Counts ticked entries for the dialog text; an empty list gives a toast
                        // but still falls through to the deletion branch below.
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            if (selectedFiles.get(i).isChecked()) {
                                selectedDocCount++;
                            }
                        }
                    }
                }

                // When this preference holds "noremind", files are deleted at once without the
                // confirm dialog.
                String noremind = PrefsCleanUtil.getInstance().getString(
                        "noremind", "");
                Log.e("数据","在这个位置是需要修改的:"+noremind);
                if (noremind.equals("noremind"))
                {
                    ThreadTaskUtil.executeNormalTask("-CleanAllPDFFragment-onClick-396--", new TimerTask() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                if (selectedFiles.get(i).isChecked()) {
                                    String path = selectedFiles.get(i).getFilePath();
                                    File mfile = new File(path);
                                    Log.e("数据","这个地方是点击需要删除的地方"+selectedFiles.get(i).getFilePath());
                                    // Only regular files are deleted; a path that no longer exists
                                    // is skipped and not added to deletedFiles.
                                    if (mfile.isFile()) {
                                        FileOperationUtils.deleteFile(path);
                                        deletedFiles.add(selectedFiles.get(i));
                                        if(mfile.isDirectory()){
                                            FileOperationUtils.deleteDir(path);
                                        }
                                    }
                                }
                            }
                            // The result is reported through the handler so the list rebuild in
                            // dispatchMessage runs on the handler's thread, not inside this task.
                            Message message = handler.obtainMessage();
                            message.what = deleteDoneWhat;
                            handler.sendMessage(message);
                        }
                    });
                }else{
                    Log.e("数据","怎么老是跑这里来了:"+noremind);
                    // The dialog is built once and reused; its listener reads selectedFiles when
                    // sure() runs, so it always deletes the latest snapshot.
                    if (deleteDialog == null) {
                        deleteDialog = new CleanAllFileDeleteDialog(getActivity(),new CleanAllFileDeleteDialog.DialogListener() {
                            @Override
                            public void sure() {
                                ThreadTaskUtil.executeNormalTask("-CleanAllPDFFragment-sure-428--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for(int i = 0;i<selectedFiles.size();i++){
                                            if(selectedFiles.get(i).isChecked()){
                                                String path = selectedFiles.get(i).getFilePath();
                                                File file  = new File(path);
                                                Log.e("数据","这个地方是点击需要删除的地方"+selectedFiles.get(i).getFilePath());
                                                if(file.isFile()){
                                                    FileOperationUtils.deleteFile(path);
                                                    deletedFiles.add(selectedFiles.get(i));
                                                    if(file.isDirectory()){
                                                        FileOperationUtils.deleteDir(path);
                                                    }
                                                }
                                            }
                                        }
                                        Message message = handler.obtainMessage();
                                        message.what = deleteDoneWhat;
                                        handler.sendMessage(message);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                                // Cancelling deletes nothing and clears the counters; ticks on the
                                // rows stay as they were.
                                deleteDialog.dismiss();
                                pendingCount = 0;
                                selectedDocCount = 0;
                            }

                        });

                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        // Example: with three ticked files the text reads "您勾选了3个文档,删除后将无法找回";
                        // with none, the count is left out.
                        deleteDialog.setDialogContent("您勾选了"
                                + (selectedDocCount == 0 ? ""
                                : (selectedDocCount + "个文档"))
                                + ",删除后将无法找回");
                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    } else {
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setDialogContent("您勾选了"
                                + (selectedDocCount == 0 ? ""
                                : (selectedDocCount + "个文档"))
                                + ",删除后将无法找回");

                        deleteDialog.setBtnSureText(getString(R.string.clean_delete));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    deleteDialog.setFrom("noremind");
                    deleteDialog.show();

                }

                break;

            case R.id.uninstall_select_all_llyt:
                // Tapping the row forwards to the checkbox, which toggles it and then runs the
                // uninstall_select_all_check case.
                selectAllCheck.performClick();
                break;

            case R.id.uninstall_select_all_check:
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---1111---" + selectAllCheck.isChecked());
                // The adapter is updated first; the loop then mirrors the same state onto
                // fileList, which updateBottomBar reads.
                adapter.selectAll(selectAllCheck.isChecked());
                if(fileList!=null){
                    for (int i = 0; i < fileList.size(); i++) {
                        // Entries with an empty title keep their old checked flag in fileList.
                        if(fileList.get(i) != null && !TextUtils.isEmpty(fileList.get(i).getFileTitle())){
                            fileList.get(i).setChecked(selectAllCheck.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                updateBottomBar();
                Logger.d(Logger.TAG, "uninstall", "---uninstall_select_all_check.isChecked()---2222---" + selectAllCheck.isChecked());
                break;
        }
    }

    /**
     * Returns true when the path exists, whether file or directory. A null path makes new File
     * throw NullPointerException, which is caught and yields false.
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
     * Holds the fragment through a WeakReference; if the fragment has been collected, queued
     * messages are dropped instead of dispatched.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanAllPDFFragment> fragmentRef;

        private FragmentHandler(CleanAllPDFFragment fragment) {
            fragmentRef = new WeakReference<CleanAllPDFFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dispatchMessage(msg);
            }
        }
    }

    @Override
    public void unInstall(String path, boolean check) {
        if(fileList!=null){
            for (int i = 0; i < fileList.size(); i++) {
                if(fileList.get(i) != null && !TextUtils.isEmpty(fileList.get(i).getFilePath())){
                    if(fileList.get(i).getFilePath().equals(path)){
                        fileList.get(i).setChecked(check);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    @Override
    public void changeHeadSelect(boolean isSelectAll) {
        // setChecked does not fire the checkbox's OnClickListener, so syncing the header from the
        // adapter cannot re-run select-all.
        selectAllCheck.setChecked(isSelectAll);
    }

    /**
     * Recounts ticked files and their total size, then animates the bar in or out. Example: ticked
     * files of 1 MB and 512 KB give checkedCount 2 and a button label of the delete text plus the
     * formatted 1.5 MB.
     */
    private void updateBottomBar() {
        //统计勾选的文件数量和大小
        checkedCount = 0;
        long checkedSize = 0;
        if(fileList!=null){
            for (int i = 0; i < fileList.size(); i++) {
                if(fileList.get(i) != null && fileList.get(i).isChecked()){
                    checkedCount++;
                    checkedSize = checkedSize + fileList.get(i).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            actionButtonText.setText(getString(com.seldeno.next.R.string.delete));
            if (showAnimation != null)
            {// 如果上一个动画未播放完,就把她停掉
                showAnimation.reset();
            }
            // The tag holds "showing" or "hiding" while a bar animation runs; a bar that is gone
            // and not mid-show needs no exit animation.
            if (bottomButtonLayout.getVisibility() == View.GONE && !"showing".equals(bottomButtonLayout.getTag()))
            {// 不需要出场动画
                return;
            }
            if (hideAnimation == null)
            {
                hideAnimation = AnimationUtils.loadAnimation(
                        CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Logger.i(Logger.TAG, "devlog", "CleanPhotoContentFragment---onAnimationStart --609-- out start");
                        // Marks the exit in progress so a later tick can see the bar is leaving
                        // and animate it back in.
                        bottomButtonLayout.setTag("hiding");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility switches to GONE only when the exit animation ends, so the
                        // bar stays drawn while it slides out.
                        bottomButtonLayout.setTag(null);
                        bottomButtonLayout.setVisibility(View.GONE);
                        Logger.i(Logger.TAG, "devlog", "CleanPhotoContentFragment---onAnimationStart --609-- out end");
                    }
                });
            }
            // Drops the spacer along with the bar so the list ends at its last row.
            listView.removeFooterView(footerView);
            bottomButtonLayout.startAnimation(hideAnimation);
        } else {
            fastCleanButton.setEnabled(true);
            actionButtonText.setText(getString(com.seldeno.next.R.string.delete) + AppUtil.formetFileSize(
                    checkedSize, false));
            if (hideAnimation != null)
            {// 如果上一个动画未播放完,就把她停掉
                hideAnimation.reset();
            }
            // A visible bar with no exit in progress is already shown; only the label above needed
            // updating.
            if (bottomButtonLayout.getVisibility() == View.VISIBLE && !"hiding".equals(bottomButtonLayout.getTag()))
            {// 已经显示,不需要再出场动画
                return;
            }

            if (showAnimation == null)
            {
                showAnimation = AnimationUtils.loadAnimation(
                        CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        bottomButtonLayout.setTag("showing");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomButtonLayout.setTag(null);
                    }
                });

            }
            // Made visible before the animation starts so the entry animation is drawn.
            bottomButtonLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.startAnimation(showAnimation);

            // Removing any attached spacer first keeps the footer from being added twice when the
            // bar is shown again.
            if ((ViewGroup) footerView.getParent() != null) {
                listView.removeFooterView(footerView);
            }

            listView.addFooterView(footerView);
        }
    }
}

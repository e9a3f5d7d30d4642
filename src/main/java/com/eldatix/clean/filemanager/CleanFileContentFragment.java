/*
 * Lists one directory's children in a RecyclerView and deletes the checked ones. setCurrentPath
 * must be called before initData, which builds the adapter over fileInfos and runs loadData once.
 * loadData and refreshData read the directory on a background task, then merge and sort fileInfos
 * on the main thread and send message 2 so the handler refreshes the adapter. Checkbox changes
 * reach click(-1), which reports the checked count to the activity. Deletion runs
 * showDeleteDialog, dealDeleteList and startDelete in turn; the worker's message 1 drives
 * handleUiMessage until it closes the progress dialog.
 */
package com.eldatix.clean.filemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CleanFileContentFragment extends BaseFragment implements View.OnClickListener,ClickCallback {
    private RecyclerView recyclerView;
    private FragmentHandler handler;
    private CleanFileContentAdapter adapter;//文件管理适配器
    /**
     * Set by loadData so that a later initData, for example after the view is rebuilt, keeps the
     * existing list instead of appending a second copy.
     */
    private boolean dataLoaded = false;
    private String currentPath = "";
    private CleanFileManagerActivity activity;
    /**
     * Shared with the adapter, so each change here must be followed by a notify call before it
     * shows.
     */
    private List<CleanFileManagerInfo> fileInfos = new ArrayList<>();
    /**
     * Checked entries taken out of fileInfos by dealDeleteList; the delete worker walks it and
     * handleUiMessage compares deleteProgress with its size.
     */
    private List<CleanFileManagerInfo> deleteList = new ArrayList<>();
    private CleanWxDeleteDialog deleteDialog;
    private CleanProgressDialog progressDialog;
    private final int modeSingle = 1;
    private final int modeMulti = 2;
    /**
     * Holds one of the four labels matched by the switch in loadData and refreshData; each sort
     * method rewrites it, so the chosen order is reapplied on every reload.
     */
    public  String sortOrder = "按日期顺序"; //默认按日期顺序
    private View emptyView;
    /**
     * Number of entries the worker has deleted so far; it is written on the worker and read by
     * handleUiMessage.
     */
    private int deleteProgress = 0;
    private boolean layoutReady;  //fragment布局加载完毕
    /**
     * Scratch list for moveFilesToEnd, emptied at the end of each call.
     */
    private List<CleanFileManagerInfo> pendingFiles = new ArrayList<>();

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    @Override
    public int getContentViewId() {
        // Records that the base class has asked for the layout.
        layoutReady = true;
        return R.layout.fragment_file_manager_list;
    }

    @Override
    public void initView() {

        handler = new FragmentHandler(this);
        recyclerView = (RecyclerView) obtainView(R.id.rv_wx);
        // With no item animator, the full-list notifications after load, sort and delete redraw
        // without animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void initData() {
        activity = (CleanFileManagerActivity) getActivity();
        activity.setTvAbsolutpath(currentPath);
        // Inflated against the RecyclerView's parent for its layout params but not attached;
        // message 2 hands it to the adapter.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup) recyclerView.getParent(), false);
        adapter = new CleanFileContentAdapter(getActivity(),fileInfos,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        if (!dataLoaded) {
            loadData();
        }

    }
    

    @Override
    protected void lazyLoad() {
        if (layoutReady && isVisible && dataLoaded) {
        }
    }

    public void loadData() {
        // Set before the task starts, so a second initData cannot queue another load.
        dataLoaded = true;

        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFileContentFragment---loadData --135-- ");

        ThreadTaskUtil.executeNormalTask("-CleanFileContentFragment-loadData-156--", new Runnable() {

            @Override
            public void run() {
                // getFileList returns null when the path is empty, missing, a file or cannot be
                // listed; that case still reaches the sort and refresh below.
                final List<CleanFileManagerInfo> fileLists = getFileList();
                // The shown list is changed and sorted on the main thread, where the adapter reads it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(fileInfos==null){
                            fileInfos = new ArrayList<>();
                        }
                        if (fileLists != null && fileLists.size() > 0) {
                            // Entries are appended, not replaced, which is why dataLoaded must
                            // keep this from running twice.
                            fileInfos.addAll(fileLists);
                        }

                        // A label that matches no case leaves fileInfos in directory-listing
                        // order.
                        switch (sortOrder){
                            case "按名称（A-Z）":
                                sortByNameAsc();
                                break;
                            case "按名称（Z-A）":
                                sortByNameDesc();
                                break;
                            case "按日期顺序":
                                sortByDateAsc();
                                break;
                            case "按日期倒序":
                                sortByDateDesc();
                                break;
                        }

                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        });
    }


    /**
     * 重新加载数据
     */
    public void refreshData(){
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanFileContentFragment---refreshData --164-- ");
        ThreadTaskUtil.executeNormalTask("-CleanFileContentFragment-refreshData-189--", new Runnable() {
            @Override
            public void run() {
                final List<CleanFileManagerInfo> newFileInfos = getFileList();
                // A null listing posts nothing, so the shown list stays as it was.
                if (newFileInfos != null) {
                    // The shown list is changed and sorted on the main thread, where the adapter reads it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (fileInfos == null) {
                                fileInfos = new ArrayList<>();
                            }
                            if(fileInfos.size() == 0){ //原列表为空时直接加入全部文件
                                fileInfos.addAll(newFileInfos);
                            }else {
                                //文件夹原有文件 和新加载到的文件 进行比对  去除 fileInfos  中已不存在的文件  新增 newFileInfos 中新出现的文件
                                for (int i = 0; i < fileInfos.size() ; i++) {
                                    // Entries whose file has vanished are dropped; i-- revisits
                                    // the index that the next entry shifted into.
                                    if (!fileInfos.get(i).getFile().exists()) { //排除原来的文件已经被删除的 存于 原fileInfos 中

                                        fileInfos.remove(i);
                                        i--;
                                    }
                                }

                                if (newFileInfos.size() > 0) {
                                    for (int i = 0; i < newFileInfos.size(); i++) {
                                        boolean containFile = false;
                                        for (int j = 0; j < fileInfos.size(); j++) {
                                            // Entries are matched by name only, and every entry
                                            // comes from the same directory. Example: shown [a,
                                            // b], b deleted, disk now [a, c]: b is dropped, a is
                                            // found, and c is appended, giving [a, c] before
                                            // sorting.
                                            if (newFileInfos.get(i).getFile().getName().equals(fileInfos.get(j).getFile().getName())) {
                                                containFile = true;
                                                break;
                                            }
                                        }
                                       if(containFile == false){
                                           Logger.i(Logger.TAG,Logger.ZYTAG,"CleanFileContentFragment---run --207-- "+newFileInfos.get(i).getFile().getName());
                                           fileInfos.add(newFileInfos.get(i));
                                           // The added entry is taken out of newFileInfos, and i--
                                           // keeps the loop on the next unread entry.
                                           newFileInfos.remove(i);
                                           i--;
                                       }
                                    }
                                }
                            }


                            switch (sortOrder){
                                case "按名称（A-Z）":
                                    sortByNameAsc();
                                    break;
                                case "按名称（Z-A）":
                                    sortByNameDesc();
                                    break;
                                case "按日期顺序":
                                    sortByDateAsc();
                                    break;
                                case "按日期倒序":
                                    sortByDateDesc();
                                    break;
                            }


                            if (handler != null) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
                }
            }
        });
    }


    public String getCurrentPath() {
        return currentPath;
    }

    public List<CleanFileManagerInfo> getFileList() {
        List<CleanFileManagerInfo> fileInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(currentPath)) {
            File file = new File(currentPath);
            if (null == file || !file.exists() || file.isFile()) {
                return null;
            }

            // listFiles returns null on an I/O error or missing permission, which is reported as
            // null; an empty directory gives an empty list instead.
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    if(subFile== null|| !subFile.exists()){
                        continue;
                    }
                    // Each child gets a fresh info object with the default check and checkbox
                    // flags.
                    CleanFileManagerInfo fileManagerInfo = new CleanFileManagerInfo();
                    fileManagerInfo.setFile(subFile);
                    fileInfos.add(fileManagerInfo);
                }

            } else {
                return null;
            }

        } else {
            return null;
        }

        return fileInfos;
    }

    //清除选中的条目
    public void clearCheckState(){
        // Leaves checkbox mode: every entry is unchecked and hides its box.
        if(fileInfos!=null) {
            for (int i = 0; i < fileInfos.size(); i++) {
                fileInfos.get(i).setChecked(false);
                fileInfos.get(i).setShowCheckBox(false);
            }
        }
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void click(int position) {
        int checkedNum = 0;
        // Only the -1 callback from the adapter triggers a recount, and the count covers all of
        // fileInfos, not just the visible rows.
        if(position == -1&& fileInfos!=null){
            for (int i = 0; i < fileInfos.size(); i++) {
                if(fileInfos.get(i).isChecked()){
                    checkedNum ++;
                }
            }
            if(activity!=null){
                activity.setCheckedNum(checkedNum);
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    public void showDeleteDialog(){
        int checkedFileCount = 0;
        int checkedFolderCount = 0;
        String desc = "";
        if(fileInfos!=null){
            for (int i = 0; i < fileInfos.size(); i++) {
                if(fileInfos.get(i).isChecked()){
                    // Checked entries that are neither file nor directory, such as ones removed
                    // from disk, count toward neither total.
                    if(fileInfos.get(i).getFile().isFile()){
                        checkedFileCount ++;
                    }else if(fileInfos.get(i).getFile().isDirectory()){
                        checkedFolderCount ++;
                    }
                }
            }
        }

        // With nothing checked, the dialog is neither built nor shown.
        if(checkedFileCount==0&&checkedFolderCount == 0){
            Toast.makeText(getActivity(),"您还没有选中项目！",Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is built once and reused; on later calls only its content text is rebuilt.
        if(deleteDialog== null){
            deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    // Order matters: dealDeleteList fills deleteList, which startDelete then works
                    // through.
                    dealDeleteList();
                    startDelete();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
            String folderStr = "";
            String fileStr = "";

            if(checkedFolderCount > 0){
                folderStr = checkedFolderCount+"个文件夹";
            }

            if(checkedFileCount > 0){
                fileStr = checkedFileCount+"个文件";
            }

            // The folder part comes before the file part, and a part is left empty when its count
            // is zero, so 2 folders and 0 files name only the folders.
            deleteDialog.setDialogContent("您勾选了"+folderStr+fileStr+",删除后将无法找回");
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);

        }else{
            String folderStr = "";
            String fileStr = "";

            if(checkedFolderCount > 0){
                folderStr = checkedFolderCount+"个文件夹";
            }

            if(checkedFileCount > 0){
                fileStr = checkedFileCount+"个文件";
            }
            deleteDialog.setDialogContent("您勾选了"+folderStr+fileStr+",删除后将无法找回");
        }
        deleteDialog.show();
    }

    public void dealDeleteList(){
        deleteList.clear();
        if(fileInfos!=null){
            for (int i = 0; i < fileInfos.size(); i++) {
                if(fileInfos.get(i).isChecked()){
                    deleteList.add(fileInfos.get(i));
                    // Checked entries leave the shown list at once; i = i - 1 keeps the loop from
                    // skipping the entry that moves into this index.
                    fileInfos.remove(i);
                    i = i -1;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void startDelete(){
        deleteProgress = 0;

        // The progress dialog is shown only when there is a host activity and something to delete;
        // its total is the number of entries.
        if(getActivity()!=null&&deleteList!=null&&deleteList.size()>0){
            if(progressDialog==null){
                progressDialog = new CleanProgressDialog(getActivity(), null) {};
            }
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setDialogTitle("文件管理");
            progressDialog.setDialogContent("正在删除中，请稍等...");
            progressDialog.setDialogTotalPb(deleteList.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }

        if (deleteList != null) {
            ThreadTaskUtil.executeNormalTask("-CleanFileContentFragment-startDelete-423--", new Runnable() {
                @Override
                public void run() {
                    // Each deletion bumps deleteProgress and sends message 1, so the dialog
                    // advances one step per entry; the worker sleeps 2 ms between entries.
                    for (int i = 0; i < deleteList.size(); i++) {
                        FileUtils.deleteFileAndFolder(deleteList.get(i).getFile());
                        deleteProgress = deleteProgress +1;
                        handler.sendEmptyMessage(1);
                        SystemClock.sleep(2);
                    }
                }
            });
        }
    }

    /**
     * Returns the checked entries in their shown order, in a new list whose entries are the same
     * objects held in fileInfos.
     */
    public List<CleanFileManagerInfo> getCopyList(){
        List<CleanFileManagerInfo> copyList = new ArrayList<>();
        if(fileInfos!=null){
            for (int i = 0; i < fileInfos.size(); i++) {
                if(fileInfos.get(i).isChecked()){
                    copyList.add(fileInfos.get(i));
                }
            }
        }
        return copyList;
    }

    /**
     * An unknown label sorts nothing, but the adapter is still refreshed.
     */
    public  void sortWithConditon(String sortOrder) {
          if(sortOrder.equals("按名称（A-Z）")){
              sortByNameAsc();
          }else if(sortOrder.equals("按名称（Z-A）")){
              sortByNameDesc();
          }else if(sortOrder.equals("按日期顺序")){
              sortByDateAsc();
          }else if(sortOrder.equals("按日期倒序")){
              sortByDateDesc();
          }
          if (adapter != null) {
              adapter.notifyDataSetChanged();
          }
    }

    private  void sortByNameAsc() {
        sortOrder = "按名称（A-Z）";
        Collections.sort(fileInfos, new Comparator<CleanFileManagerInfo>() {
            @Override
            public int compare(CleanFileManagerInfo fileInfo, CleanFileManagerInfo fileInfo1) {
                // Names are compared with a Chinese-locale Collator rather than by raw char
                // values.
                return Collator.getInstance(Locale.CHINA).compare(fileInfo.getFile().getName(), fileInfo1.getFile().getName());
            }
        });

       moveFilesToEnd();

    }

    private  void sortByNameDesc() {
        sortOrder = "按名称（Z-A）";
        Collections.sort(fileInfos, new Comparator<CleanFileManagerInfo>() {
            @Override
            public int compare(CleanFileManagerInfo fileInfo, CleanFileManagerInfo fileInfo1) {
                return Collator.getInstance(Locale.CHINA).compare(fileInfo1.getFile().getName(), fileInfo.getFile().getName());
            }
        });
        moveFilesToEnd();
    }

    /**
     * 按日期，从近到远
     */
    private  void sortByDateAsc() {
        sortOrder = "按日期顺序";
        Collections.sort(fileInfos, new Comparator<CleanFileManagerInfo>() {
            @Override
            public int compare(CleanFileManagerInfo fileInfo, CleanFileManagerInfo fileInfo1) {
                // The arguments are swapped, so newer times sort first: a file modified at 200
                // comes before one modified at 100.
                return (Long.valueOf(fileInfo1.getFile().lastModified()).compareTo(Long.valueOf(fileInfo.getFile().lastModified())));
            }
        });
        moveFilesToEnd();
    }

    private  void sortByDateDesc() {
        sortOrder = "按日期倒序";
        Collections.sort(fileInfos, new Comparator<CleanFileManagerInfo>() {
            @Override
            public int compare(CleanFileManagerInfo fileInfo, CleanFileManagerInfo fileInfo1) {
                // Natural order, so older files come first.
                return (Long.valueOf(fileInfo.getFile().lastModified()).compareTo(Long.valueOf(fileInfo1.getFile().lastModified())));
            }
        });

        moveFilesToEnd();
    }

    // 文件排在文件夹之后，各自保持排序后的顺序
    private void moveFilesToEnd(){
        if(pendingFiles == null){
            pendingFiles = new ArrayList<>();
        }
        if(fileInfos!=null){
            // A stable partition: file entries are pulled out in order and appended, so [fileA,
            // dir1, fileB, dir2] becomes [dir1, dir2, fileA, fileB]. Directories and entries that
            // are not files stay in front.
            for (int i = 0; i < fileInfos.size(); i++) {
                if(fileInfos.get(i).getFile().isFile()){
                    pendingFiles.add(fileInfos.get(i));
                    fileInfos.remove(i);
                    i--;
                }
            }
            fileInfos.addAll(pendingFiles);
            pendingFiles.clear();
        }
    }
    /**
     * Runs on the handler's looper. Message 1 reports delete progress; message 2 means fileInfos
     * has been rebuilt.
     */
    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1: // 删除进度更新

                if(progressDialog!=null){
                    progressDialog.setDialogCurrentPb(deleteProgress);
                    // Once every entry is counted, the dialog closes after 500 ms and the activity
                    // hides its copy and paste controls.
                    if(deleteProgress>=deleteList.size()){
                        //删除完毕
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                if(activity!=null){
                                    activity.hideBothCopyOrPaste();
                                }
                            }
                        },500);
                    }
                }
                break;
            case 2: // 数据加载完毕，刷新列表
                if (adapter != null) {
                    // The empty view is set only after a load finishes, so it is not shown while
                    // the first load is still running.
                    adapter.setEmptyView(emptyView);
                    // The notify is posted rather than run inline, so it runs in a later pass of
                    // the handler's looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped. It is created in initView with no looper argument, so it
     * uses that thread's looper.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanFileContentFragment> fragmentWeakReference;

        private FragmentHandler(CleanFileContentFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (fragmentWeakReference != null && fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().handleUiMessage(msg);
            }

        }
    }
}

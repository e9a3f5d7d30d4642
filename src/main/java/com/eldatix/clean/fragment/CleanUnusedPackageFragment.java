/*
 * Lists APK files found by a storage-wide scan, grouped by whether their package is installed, and
 * deletes the ones the user ticks. The scanner calls getFileByScan and scanProgress. Each builds
 * an entry or a percentage and posts it to MessageHandler, whose dispatchMessage inserts rows into
 * items (the flat header-and-child list the adapter shows) and switches the loading, empty and
 * progress views. totalCleanSize is a shared running sum of ticked entries: scan results, checkbox
 * clicks, deletions and install broadcasts raise or lower it, and changeNeedCleanGarbageSize turns
 * it into the delete-button state. initView must run before initData, because initData uses the
 * views, footer and handler that initView sets up and then starts the scan.
 */
package com.eldatix.clean.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanUnusedPkg2Adapter;
import com.eldatix.clean.analytics.AnalyticsUtils;
import com.eldatix.clean.entity.GarbageHeaderInfo;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanAllFileScanUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ToastSdMessage;
import com.eldatix.clean.view.stickyitemdecoration.OnStickyChangeListener;
import com.eldatix.clean.view.stickyitemdecoration.StickyHeadContainer;
import com.eldatix.clean.view.stickyitemdecoration.StickyItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scan callback through getFileByScan and scanProgress, and as its own dialog
 * listener through sure and cancel.
 */
public class CleanUnusedPackageFragment extends BaseFragment implements View.OnClickListener, CleanAllFileScanUtil.fileCheckByScan, DialogWithTitle.DialogListener {


    private RecyclerView recyclerView;
    /**
     * sd卡上可以清理的垃圾大小
     */
    private long totalCleanSize;
    private Button fastCleanButton;
    private RelativeLayout emptyLayout;
    private RelativeLayout bottomButtonLayout;
    private TextView deleteButtonText;
    private CleanUnusedPkg2Adapter adapter;

    private String comeFrom;
    private CleanCommenLoadingView loadingView;
    private PackageChangeReceiver packageReceiver;
    private ToastSdMessage sdMessageToast;
    private DialogWithTitle sdPermissionDialog;
    /**
     * Message codes handled in dispatchMessage; the scan-finished branch posts the literal 2,
     * which matches this value.
     */
    private final int msgShowEmpty = 2;
    private ProgressBar progressBar;
    /**
     * Flat row list given to the adapter: each group header followed by its children while the
     * group is expanded. Row positions from the adapter callbacks index straight into it, and
     * every removal here is followed by notifyDataSetChanged.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Groups in display order; a group for installed packages is always inserted at the front, and
     * other groups are appended as their first entry arrives.
     */
    private List<GarbageHeaderInfo> headers = new ArrayList<>();
    MessageHandler handler;
    /**
     * Percent of the scan done, 0 to 100, written by scanProgress and read only when the progress
     * message is handled.
     */
    private int scanProgress = 0;
    /**
     * Set only when the finish message is handled; until then changeNeedCleanGarbageSize never
     * enables the delete button.
     */
    private boolean scanFinished = false;
    private final int msgProgress = 3;
    /**
     * Linear search of headers for the group with the given type; returns null when no entry of
     * that type has arrived yet, which the add-item branch uses to create the group.
     */
    private GarbageHeaderInfo findHeader(final GarbageType type) {
        GarbageHeaderInfo result = null;
        for (GarbageHeaderInfo header : headers) {
            if (type == header.getGarbagetype()) {
                result = header;
                break;
            }
        }
        return result;
    }
    /**
     * Runs each message on the handler's thread and returns early once the fragment is no longer
     * added, so late scan results never touch detached views.
     */
    private void dispatchMessage(Message msg){
        if (!isAdded())
            return;
        switch (msg.what) {
            // Empty state: hides the list and the bottom button bar and shows the empty layout;
            // the sticky header is hidden too when no rows remain.
            case msgShowEmpty:
                loadingView.hide();
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                obtainView(R.id.rl_buttom_button).setVisibility(View.GONE);
                if(items.size() == 0){
                    stickyHeader.setVisibility(View.GONE);
                }
                break;
            case msgAddItem:
                loadingView.hide();
                // msg.obj carries the entry built in getFileByScan.
                OnelevelGarbageInfo fileInfo = (OnelevelGarbageInfo) msg.obj;
                GarbageHeaderInfo header = findHeader(fileInfo.getGarbagetype());
                // The first entry of a type creates its group. Installed-type headers go to row 0
                // and to the front of headers, other types to the end of both, so the two lists
                // keep the same group order. New groups start expanded with an empty child list.
                if (header == null) {
                    header = new GarbageHeaderInfo();
                    header.setGarbagetype(fileInfo.getGarbagetype());
                    if (header.getGarbagetype() == GarbageType.TYPE_APK_INSTALLED) {
                        adapter.addData(0, header);
                    } else {
                        adapter.addData(items.size(), header);
                    }
                    List<OnelevelGarbageInfo> subitems = new ArrayList<>();
                    header.setSubItems(subitems);
                    header.setExpanded(true);
                    if (header.getGarbagetype() == GarbageType.TYPE_APK_INSTALLED) {
                        headers.add(0, header);
                    } else {
                        headers.add(headers.size(), header);
                    }

                }
                // Rows are inserted only for an expanded group; a collapsed group just gains the
                // child in its sub list. The child is added to the sub list after the row insert,
                // so the lookup below finds the previous last child. Example: rows
                // [installedHeader, a, b, otherHeader, c]; a new installed entry d finds b at 2
                // and goes in at 3, ahead of otherHeader.
                if (header.isExpanded()) {
                    if (header.getSubItems().size() > 0) {
                        //已展开的情况下，找到最后一个子元素并加到后面
                        int index = items.indexOf(header.getSubItem(header.getSubItems().size() - 1));
                        adapter.addData(index + 1, fileInfo);
                    } else {
                        //如果没有子元素的话，在header后面加
                        int index = items.indexOf(header);
                        adapter.addData(index + 1, fileInfo);
                    }
                }
                header.getSubItems().add(fileInfo);

                //更新各分组的全选显示
                for (GarbageHeaderInfo group : headers) {
                    // A group counts as all-checked only if every child is ticked; a group with no
                    // children counts as ticked.
                    boolean tmp = true;
                    for (MultiItemEntity item : group.getSubItems()) {
                        if (item instanceof OnelevelGarbageInfo) {
                            if (!((OnelevelGarbageInfo) item).isAllchecked())
                                tmp = false;
                        }
                    }
                    group.setAllchecked(tmp);
                }
                adapter.notifyDataSetChanged();
                // The label shows the size only when the total is positive; getFileByScan has
                // already added checked entries to totalCleanSize before posting them.
                if(totalCleanSize > 0){
                    deleteButtonText.setText(getResources().getString(R.string.clean_delete) + AppUtil.formetFileSize(totalCleanSize, false));
                } else {
                    deleteButtonText.setText(getResources().getString(R.string.clean_delete));
                }
                break;
            case msgProgress:
                // The field is read when the message is handled, so if scanProgress has moved on
                // meanwhile the bar shows the newest value rather than the one current when this
                // message was sent.
                if(progressBar != null){
                    progressBar.setProgress(scanProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case msgScanFinished:
                // Marks the scan done. With no rows it posts the empty-state message (2 is
                // msgShowEmpty); otherwise the button bar appears and the button is enabled only
                // if some checked size exists, such as installed or unreadable APKs, which start
                // checked.
                loadingView.hide();
                scanFinished = true;
                if(items.size() == 0){
                    handler.sendEmptyMessage(2);
                } else {
                    if(totalCleanSize > 0){
                        fastCleanButton.setEnabled(true);
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                    }
                }
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Holds the fragment only weakly so queued messages do not keep it alive; a message that
     * arrives after the fragment has been collected is dropped. The default Handler constructor
     * binds it to the looper of the constructing thread, which is initView's thread.
     */
    static class MessageHandler extends Handler{
        WeakReference<CleanUnusedPackageFragment> fragmentRef;
        private MessageHandler(CleanUnusedPackageFragment cleanUnusedPackageFragment){
            fragmentRef = new WeakReference<>(cleanUnusedPackageFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if(fragmentRef != null && fragmentRef.get() != null){
                fragmentRef.get().dispatchMessage(msg);
            }
        }
    }
    StickyHeadContainer stickyHeader;
    View footerView;
    private final int msgAddItem = 10;
    private final int msgScanFinished = 11;
    @Override
    public int getContentViewId() {
        return R.layout.fragment_clean_unusedpackage;
    }

    /**
     * Looks up the views, wires the sticky group header and the footer, and registers the package
     * receiver. The handler is created first because the scan started in initData posts to it. The
     * delete button starts disabled until the scan finishes with something checked.
     */
    @Override
    public void initView() {
        handler = new MessageHandler(this);
        recyclerView = obtainView(R.id.el_big);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingView = (CleanCommenLoadingView) obtainView(R.id.clean_loading_view);
        loadingView.showLoadingView();
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.rl_buttom_button);
        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        fastCleanButton.setEnabled(false);
        emptyLayout = obtainView(R.id.rl_big_empty);
        progressBar = obtainView(com.seldeno.next.R.id.progressBar);
        RelativeLayout allChkbxRlayout = obtainView(R.id.clean_native_select_all_rlyt);
        deleteButtonText = obtainView(R.id.tv_btn_text);
        deleteButtonText.setText(getString(R.string.clean_delete));

        allChkbxRlayout.setOnClickListener(this);
        fastCleanButton.setOnClickListener(this);
        stickyHeader = obtainView(R.id.shc);
        // The sticky container mirrors whichever group header is at the top: it shows the type
        // with its child count and the group's all-checked state, and rebinds both click listeners
        // for that header each time the position changes.
        stickyHeader.setDataCallback(new StickyHeadContainer.DataCallback() {

            @Override
            public void onDataChange(final int position) {
                // A position equal to items.size() lies past the data rows, on the footer row, and
                // has no header to show.
                if(items.size() != position){
                    MultiItemEntity item = items.get(position);
                    if (item instanceof GarbageHeaderInfo) {
                        final GarbageHeaderInfo header = (GarbageHeaderInfo) item;
                        ((TextView) stickyHeader.findViewById(R.id.tv_big_header_name)).setText(header.getGarbagetype() + "(" + header.getSubItems().size() + ")");
                        ((CheckBox) stickyHeader.findViewById(R.id.cb_big_app_header_check)).setChecked(header.isAllchecked());
                        stickyHeader.findViewById(R.id.rlt_big_header_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Flips the group, then brings each child to the new state,
                                // changing totalCleanSize only for children whose state actually
                                // changes. Example: an unchecked group has children of 10 bytes
                                // (checked) and 5 bytes (unchecked); after the click the group is
                                // checked, the 5-byte child adds 5 and the 10-byte child adds
                                // nothing.
                                header.setAllchecked(!header.isAllchecked());
                                for(OnelevelGarbageInfo info : header.getSubItems()){

                                    if(info.isAllchecked()!=header.isAllchecked()){
                                        if(info.isAllchecked()){
                                            totalCleanSize-=info.getTotalSize();
                                        }
                                        else {
                                            totalCleanSize+=info.getTotalSize();
                                        }
                                    }
                                    info.setAllchecked(header.isAllchecked());
                                }
                                adapter.notifyDataSetChanged();
                                changeNeedCleanGarbageSize();
                            }
                        });
                        stickyHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the group at the captured position, the same as tapping
                                // its header row in the list.
                                if(position != -1){
                                    MultiItemEntity tmp = items.get(position);
                                    if (tmp instanceof GarbageHeaderInfo) {
                                            if (((GarbageHeaderInfo) tmp).isExpanded())
                                                adapter.collapse(position, false);
                                            else
                                                adapter.expand(position, false);

                                    }
                                }
                            }
                        });
                    }
                }

            }
        });
        // onScrollable moves the container as the next header pushes in and hides it when the list
        // is empty; onInVisible resets and hides it when no header should stick.
        StickyItemDecoration decoration = new StickyItemDecoration(stickyHeader, 0);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(int position) {
                stickyHeader.scrollChild(position);
                Logger.i(Logger.TAG, "devuser", "CleanUnusedPackageFragment---onScrollable --303-- ");
                if(items.size() == 0){
                    stickyHeader.setVisibility(View.GONE);
                }else {
                    stickyHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInVisible() {
                stickyHeader.reset();
                stickyHeader.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.addItemDecoration(decoration);

        // Blank 60dp row that initData sets as the adapter's footer, so the list ends with extra
        // empty space; the params carry only width and height.
        footerView = new View(getActivity());
        int height = DisplayUtil.dip2px(getActivity(), 60);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(layoutParams);

        registerPackageReceiver();
    }

    /**
     * 注册应用安装/卸载广播接收器
     */
    private void registerPackageReceiver() {
        // Package broadcasts carry a package: URI, so the filter needs that data scheme to match
        // them. The receiver is unregistered in onDestroy.
        packageReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, filter);
    }

    /**
     * Builds the adapter over items, installs the row and checkbox click handlers, resets the
     * total, and starts the .apk scan with this fragment as the callback. It depends on initView
     * for recyclerView, footerView and the handler.
     */
    @Override
    public void initData() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            comeFrom = getActivity().getIntent().getExtras().getString("clean_comefrom");
        }
        adapter = new CleanUnusedPkg2Adapter(items);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header taps expand or collapse the group. Child taps launch the system installer
                // only for an uninstalled package or when the installed version code is below the
                // archive's. The package and path are recorded in the adapter so that
                // PackageChangeReceiver can find this entry when the install broadcast arrives.
                MultiItemEntity tmp = items.get(position);
                if (tmp instanceof GarbageHeaderInfo) {
                        if (((GarbageHeaderInfo) tmp).isExpanded())
                            CleanUnusedPackageFragment.this.adapter.collapse(position, false);
                        else
                            CleanUnusedPackageFragment.this.adapter.expand(position, false);
                } else if (tmp instanceof OnelevelGarbageInfo) {
                    OnelevelGarbageInfo info = (OnelevelGarbageInfo) tmp;
                    int tmpCode = AppUtil.getInstalledAPkVersion(getContext(), info.getAppPackageName());
                    if (info.getGarbagetype() == GarbageType.TYPE_APK_UNINSTALLED || tmpCode < info.getVerionCode()) {
                        CleanUnusedPackageFragment.this.adapter.setCurrentClickPkg(info.getAppPackageName());
                        CleanUnusedPackageFragment.this.adapter.setCurrentClickPath(info.getGarbageCatalog());
                        File file = new File(info.getGarbageCatalog());
                        // setData clears the type set just before it, so setDataAndType sets both
                        // again; the new-task flag lets the installer start in its own task.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setType("application/vnd.android.package-archive");
                        intent.setData(Uri.fromFile(file));
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.i(Logger.TAG,Logger.ZYTAG,"CleanUnusedPackageFragment-onItemChildClick-353-- ");
                if(view.getId()==R.id.rlt_big_header_checkbxoarea){

                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanUnusedPackageFragment-onItemChildClick-355-- ");

                    // Header checkbox area: same toggle and size adjustment as the sticky header's
                    // checkbox area.
                    MultiItemEntity item = items.get(position);
                    if (item instanceof GarbageHeaderInfo) {
                        GarbageHeaderInfo header = (GarbageHeaderInfo) item;
                        header.setAllchecked(!header.isAllchecked());
                        for(OnelevelGarbageInfo info : header.getSubItems()){
                            if(info.isAllchecked()!=header.isAllchecked()){
                                if(info.isAllchecked()){
                                    totalCleanSize-=info.getTotalSize();
                                }
                                else {
                                    totalCleanSize+=info.getTotalSize();
                                }
                            }
                            info.setAllchecked(header.isAllchecked());
                        }
                        CleanUnusedPackageFragment.this.adapter.notifyDataSetChanged();
                        changeNeedCleanGarbageSize();
                    }
                }
                else if(view.getId() == R.id.rlt_big_child_checkbxoarea){
                    Logger.i(Logger.TAG,Logger.ZYTAG,"CleanUnusedPackageFragment-onItemChildClick-376-- ");
                    // Child checkbox area: flips the entry, moves its size into or out of the
                    // total, then checks whether every sibling is ticked to set the group flag.
                    // The group is looked up by the entry's type, under which the entry was filed
                    // when it arrived.
                    MultiItemEntity multiItemEntity = items.get(position);
                    if(multiItemEntity instanceof OnelevelGarbageInfo){
                        OnelevelGarbageInfo info = (OnelevelGarbageInfo) multiItemEntity;
                        info.setAllchecked(!info.isAllchecked());
                        if(info.isAllchecked()){
                            totalCleanSize+= info.getTotalSize();
                        }
                        else {
                            totalCleanSize-= info.getTotalSize();
                        }
                        GarbageHeaderInfo header = findHeader(info.getGarbagetype());
                        boolean tmp = true;
                        for(OnelevelGarbageInfo tmpInfo : header.getSubItems()){
                            if(tmpInfo.isAllchecked() == false){
                                tmp = false;
                                break;
                            }
                        }
                        header.setAllchecked(tmp);
                        CleanUnusedPackageFragment.this.adapter.notifyDataSetChanged();
                        changeNeedCleanGarbageSize();
                    }
                }
            }
        });
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // Reset before the scan starts, since getFileByScan adds to it for each checked entry.
        totalCleanSize=0;
        new CleanAllFileScanUtil().scanAllFiles(this, ".apk");
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_fastclean:
                AnalyticsUtils.onEvent(getActivity(), "app_clean");
                // Returns at this check when the total is zero; otherwise it also requires at
                // least one checked entry before deleting.
                if(totalCleanSize==0){
                    Toast.makeText(getActivity(), getString(R.string.choose_needs_clean)+getString(R.string.big_color_text_package), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isempty=true;
                for(GarbageHeaderInfo tmp : headers){

                    for(OnelevelGarbageInfo info : tmp.getSubItems()){
                        if(info.isAllchecked()){
                            isempty=false;
                        }
                    }

                }
                if(isempty){
                    Toast.makeText(getActivity(), R.string.plase_choose_somthing, Toast.LENGTH_SHORT).show();
                    return;
                }
                deleteOnSdCardOrOnPhone();

                break;


            default:
                break;
        }
    }

    /**
     * Syncs the delete button with totalCleanSize after any selection change. While the scan runs,
     * a nonzero total only shows a wait toast, and the label is left alone. After the scan, the
     * button is enabled and the label shows the formatted size. A zero total always disables the
     * button and clears the size from the label.
     */
    public void changeNeedCleanGarbageSize(){
        if(totalCleanSize!=0){
            if(scanFinished){
                fastCleanButton.setEnabled(true);
            }
            if(!scanFinished){
                Toast.makeText(getActivity(), "扫描中，请稍等...", Toast.LENGTH_SHORT).show();
            }
            else {
                deleteButtonText.setText(getResources().getString(R.string.clean_delete)+ AppUtil.formetFileSize(totalCleanSize, false)) ;
            }

        }else {
            fastCleanButton.setEnabled(false);
            deleteButtonText.setText(getResources().getString(R.string.clean_delete));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reacts to package installs and removals while registered. An install matters only when its
     * package is the one last tapped in the list and a tapped path is recorded.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 去掉 "package:" 前缀，得到包名
            String pkt = intent.getDataString().substring(8);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (!TextUtil.isEmpty(adapter.getCurrentClickPkg()) && pkt.equals(adapter.getCurrentClickPkg()) && !TextUtil.isEmpty(adapter.getCurrentClickPath())) {
                    // Finds the entry by its file path. The break leaves only the inner loop, so
                    // if two groups held the same path, the later one would be picked.
                    OnelevelGarbageInfo info = null;
                    for (GarbageHeaderInfo xx : headers) {
                        for (OnelevelGarbageInfo jj : xx.getSubItems()) {
                            if (jj.getGarbageCatalog().equals(adapter.getCurrentClickPath())) {
                                info = jj;
                                break;
                            }
                        }
                    }
                    if (info != null) {
                        adapter.cleanHasInstalled(info);
                        // A checked entry leaves the total along with the list.
                        if(info.isAllchecked()){
                            totalCleanSize-=info.getTotalSize();
                        }

                    }

                    // Removes the entry from its group and drops any group left empty from both
                    // headers and items. i is stepped back so that the group shifting into the
                    // freed slot is not skipped. Remaining groups get their all-checked flag
                    // recomputed. When no entry was found, info is null, and only empty groups and
                    // the flags are affected.
                    for(int i = 0; i < headers.size(); i++){
                        GarbageHeaderInfo tmp = headers.get(i);
                        if (tmp.getSubItems().contains(info)) {
                            tmp.getSubItems().remove(info);
                        }
                        if (tmp.getSubItems().size() == 0) {
                            headers.remove(tmp);
                            i--;
                            items.remove(tmp);
                        }
                        else {
                            boolean check=true;
                            for(OnelevelGarbageInfo one : tmp.getSubItems()){
                                if(!one.isAllchecked()){
                                    check=false;
                                    break;
                                }
                            }
                            tmp.setAllchecked(check);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    changeNeedCleanGarbageSize();
                }
                // Shows the empty state once nothing is left, whether or not this install matched.
                if(items.size() == 0){
                    handler.sendEmptyMessage(msgShowEmpty);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // A removal only redraws the rows; no entry or total changes.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void sure() {
        boolean isempty=true;
        for(GarbageHeaderInfo tmp : headers){

            for(OnelevelGarbageInfo info : tmp.getSubItems()){
                if(info.isAllchecked()){
                    isempty=false;
                }
            }

        }
        if(isempty){
            Toast.makeText(getActivity(), R.string.plase_choose_somthing, Toast.LENGTH_SHORT).show();
            return;
        }
        deleteOnSdCardOrOnPhone();
    }

    @Override
    public void cancel() {

    }

    /**
     * Deletes each checked entry whose file still exists and removes it from items, its group and
     * the total. The index loops step j and i back after a removal: with children [a checked, b],
     * removing a at j=0 sets j to -1, and the loop's increment lands on b at 0. Entries whose file
     * is already gone stay in the list.
     */
    public void deleteOnSdCardOrOnPhone() {
        for(int i = 0; i < headers.size(); i++){
            GarbageHeaderInfo onelevelGarbageInfo=headers.get(i);
            for (int j = 0; j < onelevelGarbageInfo.getSubItems().size(); j++) {
                OnelevelGarbageInfo info = onelevelGarbageInfo.getSubItems().get(j);
                if (null != info && info.getGarbageCatalog() != null && info.isAllchecked()) {
                    File tmpFile = new File(info.getGarbageCatalog());
                    if (tmpFile.exists()) {
                        // From API 21 on, a path containing sdcard1 is deleted through the
                        // document-tree URI saved under clean_sd_uri. If deletion fails, the entry
                        // stays and a toast appears; if no URI is stored, a dialog asks the user
                        // to grant one.
                        if (Build.VERSION.SDK_INT >= 21 && info.getGarbageCatalog().contains("sdcard1")) {
                            String documentUri = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
                            if (!TextUtils.isEmpty(documentUri)) {
                                Uri uri = Uri.parse(documentUri);
                                boolean isSuccess = false;
                                if ("release".equals("debug")) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = SdUtils.deleteFiles(new File(info.getGarbageCatalog()), uri, getActivity());
                                }
                                if (!isSuccess) {
                                    Toast.makeText(getActivity(), getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                                } else {
                                    items.remove(info);
                                    totalCleanSize-= info.getTotalSize();
                                    onelevelGarbageInfo.removeSubItem(info);
                                    j--;
                                    if (onelevelGarbageInfo.getSubItems().size() == 0) {
                                        headers.remove(onelevelGarbageInfo);
                                        i--;
                                        items.remove(onelevelGarbageInfo);
                                    }
                                    adapter.notifyDataSetChanged();
                                    changeNeedCleanGarbageSize();
                                    if(items.size() == 0){
                                        handler.sendEmptyMessage(msgShowEmpty);
                                    }
                                }

                            } else {
                                // The dialog is built once and reused. Confirming shows a hint
                                // toast and opens the system folder picker with request code 1;
                                // declining shows the delete-failed message. It is shown only when
                                // not already visible, since this branch runs for every such
                                // checked file.
                                if(null==sdPermissionDialog){
                                    sdPermissionDialog = new DialogWithTitle(getActivity(), new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            sdMessageToast = new ToastSdMessage();
                                            sdMessageToast.show();
                                            Intent intent;
                                            try {
                                                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                                startActivityForResult(intent, 1);
                                            } catch (Exception e) {

                                            }
                                            sdPermissionDialog.dismiss();
                                        }

                                        @Override
                                        public void cancel() {
                                            Toast.makeText(getActivity(), getString(R.string.delete_false), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                    sdPermissionDialog.setDialogTitle(getString(R.string.delete_false));
                                    sdPermissionDialog.setDialogContent(getString(R.string.clean_sd_delete_content));
                                    sdPermissionDialog.setBtnSureText(getString(R.string.goto_open));
                                    sdPermissionDialog.setCanceledOnTouchOutside(true);

                                }
                                if(null!=sdPermissionDialog){
                                    if(!sdPermissionDialog.isShowing()){
                                        sdPermissionDialog.show();
                                    }
                                }

                            }
                        } else {
                            if(!"release".equals("debug")){
                                tmpFile.delete();
                            }

                            // The entry leaves items, its group and the total right after the
                            // delete call, without reading its result; the group goes too once it
                            // is empty.
                            items.remove(info);
                            onelevelGarbageInfo.removeSubItem(info);
                            j--;
                            totalCleanSize-=info.getTotalSize();
                            if (onelevelGarbageInfo.getSubItems().size() == 0) {
                                headers.remove(onelevelGarbageInfo);
                                i--;
                                items.remove(onelevelGarbageInfo);

                            }
                            adapter.notifyDataSetChanged();
                            changeNeedCleanGarbageSize();
                            if(items.size() == 0){
                                handler.sendEmptyMessage(msgShowEmpty);
                            }
                        }

                    }
                }

            }

        }

    }

    @Override
    protected boolean onBackPressed() {
            return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters through the same activity used to register and clears the field, so a
        // repeated call does nothing.
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void getFileByScan(File file) {
        try {
            OnelevelGarbageInfo info  = new OnelevelGarbageInfo();
            info.setTotalSize(file.length());
            info.setGarbageCatalog(file.getAbsolutePath());
            // 得到对应的包信息
            PackageInfo localPackageInfo = CleanAppApplication.getPm().getPackageArchiveInfo(
                    file.getAbsolutePath(), 1);
            if (null != localPackageInfo) {
                final ApplicationInfo appInfo = localPackageInfo.applicationInfo;
                // Points the application info at the archive file so the label lookup below reads
                // the label from the archive.
                appInfo.sourceDir = file.getAbsolutePath();
                appInfo.publicSourceDir = file.getAbsolutePath();

                info.setAppPackageName(localPackageInfo.packageName);
                info.setVerionName(localPackageInfo.versionName);
                info.setVerionCode(localPackageInfo.versionCode);
                info.setAppGarbageName(CleanAppApplication.getPm().getApplicationLabel(localPackageInfo.applicationInfo).toString());

                // Installed package: the entry starts checked, and its size goes into the total
                // now, before the handler adds its row.
                if (AppUtil.isAppInstalled(getActivity(), localPackageInfo.packageName)) {
                    info.setDescp(CleanAppApplication.getInstance().getString(R.string.clean_apk_file_install));
                    info.setGarbagetype(GarbageType.TYPE_APK_INSTALLED);
                    info.setAllchecked(true);
                    totalCleanSize+=info.getTotalSize();

                    Message message = handler.obtainMessage();
                    message.obj = info;
                    message.what = msgAddItem;
                    handler.sendMessage(message);

                } else {
                    // Package not installed: the entry starts unchecked and adds nothing to the
                    // total.
                    info.setDescp(CleanAppApplication.getInstance().getString(R.string.clean_apk_file_uninstall));
                    info.setGarbagetype(GarbageType.TYPE_APK_UNINSTALLED);
                    info.setAllchecked(false);
                    Logger.i(Logger.TAG, "unused", "--CleanUnusedPackageFragment-getFileByScan file Name:" + CleanAppApplication.getPm().getApplicationLabel(localPackageInfo.applicationInfo).toString());
                    Logger.i(Logger.TAG, "unused", "--CleanUnusedPackageFragment-getFileByScan file path:" + file.getAbsolutePath());
                    Logger.i(Logger.TAG, "unused", "--CleanUnusedPackageFragment-getFileByScan file packageName:" + localPackageInfo.packageName);
                    Message message = handler.obtainMessage();
                    message.obj = info;
                    message.what = msgAddItem;
                    handler.sendMessage(message);

                }
            } else {
                // Archive that cannot be parsed: it is named by the part after the last slash
                // (/sdcard/Download/x.apk gives x.apk), checked, counted in the total, and filed
                // in the installed-type group with the damaged description.
                info.setAppGarbageName(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
                info.setAllchecked(true);
                info.setGarbagetype(GarbageType.TYPE_APK_INSTALLED);
                totalCleanSize+=info.getTotalSize();
                info.setDescp(CleanAppApplication.getInstance().getString(R.string.clean_apk_file_damage));
                Message message = handler.obtainMessage();
                message.obj = info;
                message.what = msgAddItem;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG,Logger.ZYTAG,"CleanUnusedPackageFragment-addToFileList-467-",e);
        }

    }

    @Override
    public void scanProgress(int current, int total) {
         // Integer percent of files handled, so 3 of 12 gives 25; total must be above zero.
         // Messages go out only once the handler exists. The call with current equal to total also
         // posts the finished message, after its progress message.
         scanProgress = (current*100)/total;
        if(handler != null){
            handler.sendEmptyMessage(msgProgress);
        if(current == total){

        Logger.i(Logger.TAG,Logger.ZYTAG,"CleanUnusedPackageFragment-scanProgress-822-- 全局扫描结束"+System.currentTimeMillis());
            handler.sendEmptyMessage(msgScanFinished);
        }
        }
    }
}

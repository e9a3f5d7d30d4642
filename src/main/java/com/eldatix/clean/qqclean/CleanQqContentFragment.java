/*
 * Shows one category of scanned chat files, picked by fragmentTag, as a list or a four-column
 * grid, and lets the user check, date-filter, export and delete entries. The shown and
 * filtered-out lists come from the host CleanQqClearActivity. The host also keeps the per-tag
 * selected count, selected size and total size, which the selection, filter and delete paths here
 * adjust. setFragmentTag, setAttentionText, showCopyButton and setAdapterType must be called
 * before initView and initData, which read them once. Deletions and large filters run on
 * ThreadTaskUtil workers and report back through a WeakFragmentHandler on the main thread, while
 * adapters and dialogs call click, delete and dismiss to keep the counters in step.
 */
package com.eldatix.clean.qqclean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanPhotoBigPhotoDialog;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.CleanWxSend2PhotoDialog;
import com.eldatix.clean.view.DialogWxSend2Photo;
import com.eldatix.clean.view.ListPopwindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed as ClickCallback, DeleteCallback and DismissCallback to both adapters and to the
 * big-photo dialog, so their events come back into click, delete and dismiss below.
 */
public class CleanQqContentFragment extends BaseFragment implements View.OnClickListener, ClickCallback, DeleteCallback, DismissCallback{
    /**
     * Created on first use by showDeleteDialog and then reused; only its text is refreshed on
     * later openings.
     */
    private CleanWxDeleteDialog deleteDialog;
    private CleanWxSend2PhotoDialog sendToPhotoDialog;
    /**
     * -1 means no tag has been set; initData then builds no list and only shows a toast when
     * private logging is on.
     */
    private int fragmentTag = -1;
    /**
     * Cast from getActivity in initView; it owns the lists and the per-tag counters read and
     * written throughout.
     */
    private CleanQqClearActivity clearActivity;
    /**
     * Entries currently shown, normally the same list object the adapter was built with; a large
     * filter swaps in a copy while its worker runs.
     */
    private List<CleanWxClearInfo> items;
    private String attentionText;
    /**
     * Export progress dialog, created by the first showSendPhotoDialog call and reused after that.
     */
    private DialogWxSend2Photo sendPhotoDialog;
    private RecyclerView recyclerView;
    private LinearLayout selectAllLayout;
    private TextView allCheckedTv, selectConditionTv, btnText, attentionTv;
    private Button sendToPhotoBtn;
    private Button fastCleanBtn;
    private RelativeLayout sendToAlbumLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout headTitleLayout;
    private CheckBox selectAllCheck;
    private ImageView selectImg;
    private View emptyView;
    ListPopwindow popWindow;
    /**
     * Filter labels, refilled in initView in the order all, one week, one month, over one month;
     * each label's index equals the type that the popup passes to filterList.
     */
    private ArrayList<String> conditionList = new ArrayList<>();
    private String selectedCondition;
    /**
     * hiddenItems holds the entries the current date filter excludes. toDeleteItems is the queue
     * shared by startDeleteTask and delete, which hand a copy to their background tasks and empty it.
     */
    private List<CleanWxClearInfo> hiddenItems,toDeleteItems = new ArrayList<>();
    /**
     * initPopWindow compares the chosen label with these exact padded strings, so the labels here
     * and the entries in conditionList must stay identical.
     */
    private String optionAll = "   全部   ", optionWeek = "  一周内  ", optionMonth = " 一个月内 ", optionOverMonth="一个月以上";
    private String typeString = "图片";
    private CleanProgressDialog progressDialog;
    /**
     * Handler message codes: typeCodeA restores the shown list after a background filter, and
     * typeCodeB reports delete progress.
     */
    private final int typeCodeA = 2;
    private final int typeCodeB = 3;
    private ProgressDialog loadingDialog;
    private boolean showCopyButton = false;
    /**
     * Any value other than 1 gives the four-column grid adapter.
     */
    private int adapterType = 0;//0:图片以图标显示样式,1:图标视频文件样式
    private CleanPhotoBigPhotoDialog bigPhotoDialog;
    /**
     * When true, the delete button opens a confirmation dialog first; the flag is also handed to
     * each big-photo dialog.
     */
    private boolean showDeleteDialog = false;
    private View placeholderView;
    /**
     * Runs on the main thread for messages posted by the filter and delete workers; once the
     * fragment has no activity, the message is dropped.
     */
    private void handleFragmentMessage(Message msg) {
        if (null != getActivity()) {
            switch (msg.what) {
                case typeCodeA://数据过多黄色圈圈处理后，复原数据显示
                    // Copy the filtered result back into the list bound to the adapter.
                    List<CleanWxClearInfo> shownItems = (List<CleanWxClearInfo>) msg.obj;
                    shownItems.clear();
                    shownItems.addAll(items);
                    items = shownItems;
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    // selectedNum and selectedSize were set by applyFilter on the worker and count
                    // the checks it cleared, so the host's counters drop by exactly what was
                    // unchecked.
                    clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag)-selectedNum);
                    clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) - selectedSize);
                    selectAllCheck.setChecked(false);
                    refreshButtonState();
                    if (null != recyclerView && null != recyclerView.getAdapter()) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                case typeCodeB:
                    // msg.obj is the zero-based index of the file just deleted, so i+1 files are
                    // done; with 300 files, index 299 reaches the maximum of 300 and closes the
                    // dialog.
                    int doneNum = (int) msg.obj;
                    if (progressDialog != null) {
                        progressDialog.setDialogCurrentPb(doneNum + 1);
                        if (doneNum + 1 >= progressDialog.getDialogMaxProgress()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    }

    public void setAttentionText(String text){
        attentionText = text;
    }

    public void showCopyButton(boolean isShow){
        showCopyButton = isShow;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
     * after the fragment is collected does nothing.
     */
    static class WeakFragmentHandler extends Handler {
        WeakReference<CleanQqContentFragment> fragmentRef;

        private WeakFragmentHandler(CleanQqContentFragment fragment) {
            this.fragmentRef = new WeakReference<CleanQqContentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleFragmentMessage(msg);
            }
        }
    }

    private WeakFragmentHandler handler;
    public  CleanQqContentFragment(){

    }
    public void setFragmentTag(int tag){
        fragmentTag = tag;
    }

    public void setTypeString(String typeString){
        this.typeString = typeString;
    }

    @Override
    public int getContentViewId() {
        // Marks the view as created, which lazyLoad checks before doing anything.
        viewCreated = true;
        return R.layout.fragment_clean_qq_list_wxpic_list;
    }

    @Override
    public void initView() {
        // The handler has to exist before filterList or a delete worker posts to it.
        handler = new WeakFragmentHandler(this);
        clearActivity = (CleanQqClearActivity) getActivity();
        attentionTv = (TextView) obtainView(R.id.tv_wx_attention);

        fastCleanBtn = (Button)obtainView(R.id.btn_fastclean);
        sendToAlbumLayout = (RelativeLayout)obtainView(R.id.rl_send_to_album);
        headTitleLayout = (RelativeLayout)obtainView(R.id.head_title_rlyt);
        allCheckedTv = (TextView)obtainView(R.id.tv_all_checked);
        fastCleanBtn.setOnClickListener(this);
        fastCleanBtn.setEnabled(false);
        recyclerView = (RecyclerView)obtainView(R.id.rv_wx);
        recyclerView.setItemAnimator(null);
        sendToPhotoBtn = (Button)obtainView(R.id.btn_send2photo);
        selectAllLayout = (LinearLayout)obtainView(R.id.uninstall_select_all_llyt);
        selectAllLayout.setOnClickListener(this);
        sendToPhotoBtn.setOnClickListener(this);
        btnText = (TextView) obtainView(R.id.tv_btn_text);
        // Shows the host's current selected size for this tag on the button, so fragmentTag must
        // already be set.
        btnText.setText(String.format(CleanAppApplication.getInstance().getString(R.string.clean_music_content), AppUtil.formetFileSize(clearActivity.getChirdFragmentSelectSize(fragmentTag), false)));
        bottomLayout = (RelativeLayout)obtainView(R.id.rl_buttom_button);
        selectAllCheck = (CheckBox)obtainView(R.id.uninstall_select_all_check);
        selectConditionTv = (TextView)obtainView(R.id.select_condition_tv);
        selectImg = (ImageView) obtainView(R.id.select_img);
        selectImg.setOnClickListener(this);
        selectConditionTv.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);
        attentionTv.setText(attentionText);
        // Cleared first so that a repeated initView does not add the four options twice.
        conditionList.clear();
        conditionList.add(optionAll);
        conditionList.add(optionWeek);
        conditionList.add(optionMonth);
        conditionList.add(optionOverMonth);
        selectConditionTv.setText(conditionList.get(0));
        selectedCondition = conditionList.get(0);
        // The export row is shown only if showCopyButton(true) was called before initView.
        if(showCopyButton){
            sendToAlbumLayout.setVisibility(View.VISIBLE);
        }
        placeholderView = new View(getActivity());
        placeholderView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(CleanAppApplication.getInstance(), 60.0f)));
    }

    @Override
    public void initData() {
        if(fragmentTag == -1){
            if(getActivity() != null && Constants.PRIVATE_LOG_CONTROLER)
                Toast.makeText(getActivity(),"没有设置数据类型",Toast.LENGTH_SHORT).show();
        }else{
            setupRecyclerView();
        }
    }
    private boolean viewCreated;
    private boolean dataLoaded = false;
    @Override
    protected void lazyLoad() {
        // Sets dataLoaded only the first time the view exists while the fragment is visible; every
        // later call returns at once.
        if(!viewCreated || !isVisible || dataLoaded){
            return;
        }
        dataLoaded = true;
    }

    /**
     * Binds the lists the host returns for this tag to a new adapter. Both adapters get the same
     * items list, so removals and filters must be followed by a notify call to be seen.
     */
    private void setupRecyclerView() {
        if(null != clearActivity && null != getActivity()) {
            items = clearActivity.getChirdFragmentList(fragmentTag);
            hiddenItems = clearActivity.getChirdFragmentListTemp(fragmentTag);
            emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty,(ViewGroup)recyclerView.getParent(),false);
            // adapterType 1 builds a one-column list in which tapping an entry opens the file.
            if(adapterType == 1){//图标列表
                final CleanQqpicListExpandableItemListAdapter adapter1 = new CleanQqpicListExpandableItemListAdapter(getActivity(), items, fragmentTag, this, this);
                final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                recyclerView.setAdapter(adapter1);
                recyclerView.setLayoutManager(manager);
                adapter1.setEmptyView(emptyView);
                adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(null == getActivity()){
                            return;
                        }
                        // Entries under the voice tag are not opened; a toast is shown instead.
                        if (fragmentTag == QqCleanScanner.TAG_VOICE) {//QQ扫描加密文件无法打开
                            Toast.makeText(getContext(), "QQ加密限制，暂不支持播放", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        FileOperationUtils.openFile(getContext(), new File(items.get(position).getFilePath()));
                    }
                });
            }else{//图片列表
                final CleanQqpicListExpandableItemPicAdapter adapter1 = new CleanQqpicListExpandableItemPicAdapter(getActivity(), items, fragmentTag, this, this);
                // Four columns per row; an ordinary cell spans 1 column, so four cells fill a row.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // these two view types take the whole row
                        if (adapter1.getItemViewType(position) == 1365
                                || adapter1.getItemViewType(position) == 819) {
                            return 4;
                        }
                        return 1;

                    }
                });
                recyclerView.setAdapter(adapter1);
                recyclerView.setLayoutManager(manager);
                adapter1.setEmptyView(emptyView);
                adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(null == getActivity()){
                            return;
                        }
                        //播放视频
                        if (fragmentTag == QqCleanScanner.TAG_SHORT_VIDEO || fragmentTag == QqCleanScanner.TAG_SAVED_VIDEO) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                File file = new File(items.get(position).getFilePath());
                                intent.setDataAndType(Uri.fromFile(file), "video/*");
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        // The big-photo preview is offered only after the host reports this tag's
                        // scan as done; the dialog is rebuilt on each tap with the current list
                        // and position.
                        if(clearActivity.getScanState(fragmentTag)){
                            if(bigPhotoDialog!=null){
                                bigPhotoDialog = null;
                            }
                            bigPhotoDialog = new CleanPhotoBigPhotoDialog(getActivity(),CleanQqContentFragment.this,CleanQqContentFragment.this);
                            bigPhotoDialog.setShowDeleteDialog(showDeleteDialog);
                            bigPhotoDialog.show(items, position);
                        }else{
                            Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.clean_getting_data_please_wait),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Syncs the select-all box and the buttons with the host's counters right after
            // binding.
            isAllChecked();
            refreshButtonState();
        }
    }

    /**
     * Picks one of three layouts. With entries shown, the header and bottom bar are visible. With
     * none shown but some filtered out, the header stays so the filter can be changed back, but
     * the bottom bar goes. With nothing at all, everything is hidden. The delete button is then
     * enabled only while the host's selected size for this tag is above zero.
     */
    private void refreshButtonState() {
        if(null == getActivity() || null == clearActivity){
            return;
        }
        if(items != null && items.size() > 0){//设置按钮
            // The select-all controls appear only once scanning for this tag is done.
            if(clearActivity.getScanState(fragmentTag)) {
                if(null != allCheckedTv){
                    allCheckedTv.setVisibility(View.VISIBLE);
                    selectAllLayout.setVisibility(View.VISIBLE);
                }
            }
            bottomLayout.setVisibility(View.VISIBLE);//底部按钮显示
            if(!TextUtils.isEmpty(attentionText)){//设置提示
                attentionTv.setVisibility(View.VISIBLE);
            }
            headTitleLayout.setVisibility(View.VISIBLE);
        }else if(hiddenItems != null && hiddenItems.size() > 0){
            if(!TextUtils.isEmpty(attentionText)){//提示文字
                attentionTv.setVisibility(View.VISIBLE);
            }
            headTitleLayout.setVisibility(View.VISIBLE);
            if(null != allCheckedTv){//去掉底栏目
                allCheckedTv.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if(null != recyclerView.getAdapter()) {
                    ((BaseQuickAdapter) recyclerView.getAdapter()).removeAllFooterView();
                }
            }
        }else{
            allCheckedTv.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if(null != recyclerView.getAdapter()) {
                ((BaseQuickAdapter) recyclerView.getAdapter()).removeAllFooterView();
            }
            attentionTv.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.GONE);
        }
        // The button text shows the selected size, or a default label once nothing is selected.
        if(clearActivity.getChirdFragmentSelectSize(fragmentTag) > 0){//刷新按钮
            fastCleanBtn.setEnabled(true);
            btnText.setText(String.format(CleanAppApplication.getInstance().getString(R.string.clean_music_content),
                    AppUtil.formetFileSize(clearActivity.getChirdFragmentSelectSize(fragmentTag), false)));
        }else{
            fastCleanBtn.setEnabled(false);
            btnText.setText(CleanAppApplication.getInstance().getString(R.string.clean_music_video));
        }
    }


    /**
     * 按钮点击事件
      * @param v
     */
    @Override
    public void onClick(View v) {
        if(null == getActivity()){
            return;
        }
        switch (v.getId()) {
            // A delete needs at least one checked entry. Without the confirmation flag the steps
            // run at once in a fixed order: remove entries from the list, refresh the controls,
            // then start deleting files.
            case R.id.btn_fastclean://删除照片
                if(clearActivity.getChirdFragmentSelectNum(fragmentTag) > 0) {
                    if(showDeleteDialog){
                        showDeleteDialog();
                    }else{
                        removeSelectedItems();
                        // A position of -1 skips the per-item counter change and only refreshes
                        // the select-all box and the buttons.
                        click(-1);
                        startDeleteTask();
                    }
                }else{
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.choose_needs_clean) + typeString, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_send2photo://到相册
                if(clearActivity.getChirdFragmentSelectNum(fragmentTag) > 0) {
                    showSend2PhotoDialog();
                }else{
                    Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.choose_needs_send_to_photo) + typeString, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_condition_tv:
            // Both the label and the arrow open or close the filter popup, but only once the scan
            // for this tag is done; before that a wait toast is shown.
            case R.id.select_img:
                if(clearActivity.getScanState(fragmentTag)) {
                    initPopWindow();
                    if (!popWindow.isShowing()) {
                        backgroundAlpha(getActivity(), 1.0f);
                        selectImg.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_up));
                        popWindow.showAsDropDown(selectConditionTv);
                    } else {
                        selectImg.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                        popWindow.dismiss();
                    }
                }else{
                    Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.clean_getting_data_please_wait),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.uninstall_select_all_check:
                // The box has already toggled itself when this runs, so its new state is applied
                // to every shown entry.
                setAllChecked(selectAllCheck.isChecked());
                break;
            case R.id.uninstall_select_all_llyt:
                // Clicking the row toggles the box and so runs the select-all case above.
                selectAllCheck.performClick();
                break;

        }
    }

    /**
     * Moves every checked shown entry into toDeleteItems. Their count and size are subtracted from
     * the host's selected and total counters and from the stored overall size. Example: two
     * checked files of 100 and 250 bytes lower the selected count by 2 and each of the three sizes
     * by 350. Entries in hiddenItems are not touched.
     */
    private void removeSelectedItems() {
        long selectedSize = 0;
        int selectedNum = 0;
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).isChecked()){
                selectedNum ++;
                selectedSize += items.get(i).getSize();
                toDeleteItems.add(items.get(i));
                // Stepping i back keeps the element that slid into slot i from being skipped.
                items.remove(i);
                i--;
            }
        }
        clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag) - selectedNum);
        clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) - selectedSize);
        clearActivity.setChirdFragmentTotalSize(fragmentTag, clearActivity.getChirdFragmentTotalSize(fragmentTag) - selectedSize);
        PrefsCleanUtil.getInstance().putLong("clean_qq_total_size", PrefsCleanUtil.getInstance().getLong("clean_qq_total_size") - selectedSize);
        if(null != recyclerView && null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * Drains toDeleteItems on a worker thread. With more than 200 queued files, a non-cancelable
     * progress dialog is shown and advanced by typeCodeB messages.
     */
    private void startDeleteTask() {
        if(null != getActivity() && toDeleteItems != null && toDeleteItems.size() > 200){
            progressDialog = new CleanProgressDialog(getActivity(), null) {};
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setDialogTitle("正在删除文件");
            progressDialog.setDialogContent("正在删除,请稍后");
            progressDialog.setDialogTotalPb(toDeleteItems.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }
        if (fragmentTag == QqCleanScanner.TAG_SHORT_VIDEO || fragmentTag == QqCleanScanner.TAG_VOICE || fragmentTag == QqCleanScanner.TAG_RECEIVED_FILE
                || fragmentTag == QqCleanScanner.TAG_CHAT_PIC || fragmentTag == QqCleanScanner.TAG_SAVED_PIC || fragmentTag == QqCleanScanner.TAG_CUSTOM_EMOJI
                || fragmentTag == QqCleanScanner.TAG_DOWNLOADED_EMOJI) {
            // For these tags, an analytics event is recorded when a certain package is not
            // installed on the device.
            if (!AppUtil.isAppInstalled(CleanAppApplication.getInstance(), "com.tencent.mobileqq")) {

                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_notqq_qqclean_deepcleaning_cleanupsuccess");

            }
        }
        // Copy, then clear, so entries queued by a later delete are not seen by this worker and
        // the queue starts empty next time.
        final List<CleanWxClearInfo> deletingItems = new ArrayList<>(toDeleteItems);
        toDeleteItems.clear();
        ThreadTaskUtil.executeNormalTask("-CleanQqContentFragment-startDelete-486--", new Runnable() {
            @Override
            public void run() {
                if(deletingItems.size() > 0){
                    for (int i = 0; i < deletingItems.size(); i++) {
                        if(deletingItems.get(i) != null){
                            Logger.i(Logger.TAG,Logger.ZYTAG,"恭喜您中毒了!,正在删除您的种子......  "+deletingItems.get(i).getFilePath());
                            deleteFile(deletingItems.get(i));
                            // One progress message is posted per file whether or not a dialog was
                            // opened; the handler acts on it only while progressDialog is set.
                            Message msg = handler.obtainMessage();
                            msg.what = typeCodeB;
                            msg.obj = i;
                            handler.sendMessage(msg);
                            SystemClock.sleep(2);
                        }
                    }
                }
            }
        });
    }
    /**
     * Skips paths that no longer exist. The result of delete is not checked, and the entry has
     * already left the list and counters by the time this runs.
     */
    public void deleteFile(CleanWxClearInfo clearInfo){
        File file = new File(clearInfo.getFilePath());
        if(file.exists()){
            file.delete();
        }
    }
    /**
     * Sets every shown entry to status and adds only the change to the host's counters. Example:
     * five entries, two checked at 10 and 20 bytes, the other three 5 bytes each. status true adds
     * 3 and 15; status false subtracts 2 and 30. Entries in hiddenItems keep their state.
     */
    private void setAllChecked(boolean status) {
        long totalNum = 0,totalSize = 0;
        for (int i = 0; i < items.size(); i++) {
            if(!(status == items.get(i).isChecked())){
                if(status){
                    totalNum ++;
                    totalSize += items.get(i).getSize();
                }else{
                    totalNum --;
                    totalSize -= items.get(i).getSize();
                }
                items.get(i).setChecked(status);
            }
        }
        clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag)+ totalNum);
        clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) + totalSize);
        if(null != recyclerView && null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if(clearActivity.getChirdFragmentSelectSize(fragmentTag) > 0){
            fastCleanBtn.setEnabled(true);
            btnText.setText(String.format(CleanAppApplication.getInstance().getString(R.string.clean_music_content),
                    AppUtil.formetFileSize(clearActivity.getChirdFragmentSelectSize(fragmentTag), false)));
        }else{
            fastCleanBtn.setEnabled(false);
            btnText.setText(CleanAppApplication.getInstance().getString(R.string.clean_music_video));
        }
        selectAllCheck.setChecked(status);
    }
    /**
     * Checks the select-all box only when the shown list is non-empty and every entry in it is
     * checked; a null or empty list leaves the box unchecked.
     */
    public void isAllChecked(){
        boolean isAllChecked = true;
        if(items == null || items.size() == 0){
            isAllChecked = false;
        }else{
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).isChecked()) continue;
                isAllChecked = false;
                break;
            }
        }
        selectAllCheck.setChecked(isAllChecked);
    }

    // 创建弹出的ListView
    private void initPopWindow() {
        // Built once and reused; the listener maps the chosen label back to a filter type by exact
        // string match.
        if(null == popWindow){
            popWindow = new ListPopwindow(this.getActivity(), conditionList, selectedCondition, selectConditionTv);
            // 设置选择监听
            popWindow.setOnPopupWindowClickListener(new ListPopwindow.onPopListener() {

                @Override
                public void onPopupWindowDismissListener() {
                    selectImg.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                    backgroundAlpha(getActivity(), 1.0f);
                }

                @Override
                public void onItemClickListener(int position) {
                    Toast.makeText(getActivity(), conditionList.get(position), Toast.LENGTH_SHORT).show();
                    selectImg.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                    selectedCondition = conditionList.get(position);
                    selectConditionTv.setText(selectedCondition);
                    popWindow.changeSeleteItem(selectedCondition);
                    if(selectedCondition.equals(optionAll)){
                        filterList(0);
                    }else if(selectedCondition.equals(optionWeek)){
                        filterList(1);
                    }else if(selectedCondition.equals(optionMonth)){
                        filterList(2);
                    }else if(selectedCondition.equals(optionOverMonth)){
                        filterList(3);
                    }
                }
            });
        }

    }

    /**
     * Sets the activity window's alpha; both callers here pass 1.0, which leaves the window fully
     * opaque.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
    /**
     * 筛选按钮
      * @param type
     */
    public void filterList(final int type){
        int filterSize = 0;
        if(items != null){
            filterSize += items.size();
        }
        if(hiddenItems != null){
            filterSize += hiddenItems.size();
        }
        if(filterSize > 20000) {
            loadingDialog = ProgressDialog.show(getActivity(), null, "正在处理中...", true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            // The worker filters a copy, so the list bound to the adapter only changes on the main
            // thread.
            final List<CleanWxClearInfo> shownItems = items;
            items = new ArrayList<>(shownItems);
            ThreadTaskUtil.executeNormalTask("-CleanQqContentFragment-filterList-621--", new Runnable() {
                @Override
                public void run() {
                    applyFilter(type);
                    if (null != handler) {
                        handler.obtainMessage(typeCodeA, shownItems).sendToTarget();
                    }
                }
            });
        }else{
            applyFilter(type);
            clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag)-selectedNum);
            clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) - selectedSize);
            selectAllCheck.setChecked(false);
            refreshButtonState();
            if (null != recyclerView && null != recyclerView.getAdapter()) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Set by applyFilter to the number and total size of the checks it cleared; read afterwards by
     * filterList or by the typeCodeA handler.
     */
    long selectedNum=0,selectedSize=0;
    /**
     * Each case first returns all hidden entries to items and unchecks everything, then moves
     * entries outside the chosen age range to hiddenItems. Age is now minus getTime in
     * milliseconds: 604800000 is 7 days and 2592000000 is 30 days. Type 1 keeps ages up to 7 days,
     * type 2 keeps over 7 up to 30, type 3 keeps over 30. A 10-day-old file stays only under types
     * 0 and 2. Any other type leaves both lists and counters unchanged.
     */
    private void applyFilter(int type) {
        selectedNum = 0;selectedSize = 0;
        long currentTime = System.currentTimeMillis();
        switch(type){
            case 0:
                items.addAll(hiddenItems);
                hiddenItems.clear();
                // Type 0 hides nothing; it only restores entries and clears the checks.
                for (int i = 0; i < items.size(); i++) {
                    if((items.get(i)).isChecked()){
                        items.get(i).setChecked(false);
                        selectedNum++;
                        selectedSize += (items.get(i)).getSize();
                    }
                }
                break;
            case 1:
                items.addAll(hiddenItems);
                hiddenItems.clear();
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i)).isChecked()) {
                        items.get(i).setChecked(false);
                        selectedNum++;
                        selectedSize += (items.get(i)).getSize();
                    }
                    // The uncheck above runs before the move, so entries sent to hiddenItems leave
                    // unchecked as well.
                    if ((currentTime - (items.get(i)).getTime()) > 604800000L) {
                        hiddenItems.add(items.get(i));
                        items.remove(i);
                        i--;
                    }
                }
                break;
            case 2:
                items.addAll(hiddenItems);
                hiddenItems.clear();
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i)).isChecked()) {
                        items.get(i).setChecked(false);
                        selectedNum++;
                        selectedSize += items.get(i).getSize();
                    }
                    long elapsedTime = currentTime - (items.get(i)).getTime();
                    if (elapsedTime <= 604800000L || elapsedTime > 2592000000L) {
                        hiddenItems.add(items.get(i));
                        items.remove(i);
                        i--;
                    }
                }
                break;
            case 3:
                items.addAll(hiddenItems);
                hiddenItems.clear();
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i)).isChecked()) {
                        items.get(i).setChecked(false);
                        selectedNum++;
                        selectedSize += (items.get(i)).getSize();
                    }
                    if ((currentTime - (items.get(i)).getTime()) <= 2592000000L) {
                        hiddenItems.add(items.get(i));
                        items.remove(i);
                        i--;
                    }
                }
                break;
        }


    }

    /**
     * Confirming runs the same remove, refresh, delete sequence as the delete button without
     * confirmation.
     */
    private CleanWxDeleteDialog.DialogListener dialogListener = new CleanWxDeleteDialog.DialogListener() {
        @Override
        public void sure() {
            removeSelectedItems();
            click(-1);
            startDeleteTask();
            deleteDialog.dismiss();
        }

        @Override
        public void cancel() {
            deleteDialog.dismiss();
        }
    };
    private void showDeleteDialog(){
        if(deleteDialog == null){
            deleteDialog = new CleanWxDeleteDialog(getActivity(),dialogListener);
            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
            // The count is read each time the dialog opens, so the text matches the current
            // selection.
            deleteDialog.setDialogContent("您勾选了"+clearActivity.getChirdFragmentSelectNum(fragmentTag)+"个"+typeString+",删除后将无法找回");
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);
        }else{
            deleteDialog.setDialogContent("您勾选了"+clearActivity.getChirdFragmentSelectNum(fragmentTag)+"个"+typeString+",删除后将无法找回");
        }
        deleteDialog.show();
    }
    private void showSend2PhotoDialog(){
        if(sendToPhotoDialog == null){
            sendToPhotoDialog = new CleanWxSend2PhotoDialog(getActivity(), new CleanWxSend2PhotoDialog.DialogListener() {
                @Override
                public void sure(boolean isFinishClean) {
                    // The checked entries are gathered when the user confirms, not when this
                    // dialog was built.
                    showSendPhotoDialog(getCheckedItems(),isFinishClean);
                }

                @Override
                public void cancel() {

                }
            });
            sendToPhotoDialog.setDialogTitle(getString(R.string.clean_sure_to_send));
            sendToPhotoDialog.setDialogContent("您勾选了"+clearActivity.getChirdFragmentSelectNum(fragmentTag)+"个"+typeString+",导出后将保存至系统相册");
            sendToPhotoDialog.setCheckBoxText(getString(R.string.clean_send_finish_clean_self) + typeString);
            sendToPhotoDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_send_out));
            sendToPhotoDialog.setCanceledOnTouchOutside(false);
        }else{
            sendToPhotoDialog.setDialogContent("您勾选了"+clearActivity.getChirdFragmentSelectNum(fragmentTag)+"个"+typeString+",导出后将保存至系统相册");
        }
        sendToPhotoDialog.show();
    }
    /**
     * Collects the checked shown entries into a new list, in display order; hidden entries are
     * left out.
     */
    private List<CleanWxClearInfo> getCheckedItems(){
        List<CleanWxClearInfo> tempInfos = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).isChecked()){
                tempInfos.add(items.get(i));
            }
        }
        return tempInfos;
    }
    private void showSendPhotoDialog(List<CleanWxClearInfo> infolist, boolean isFinishClean){
        if( sendPhotoDialog == null){
            sendPhotoDialog = new DialogWxSend2Photo<CleanWxClearInfo>(getActivity(), new DialogWxSend2Photo.DialogListener() {
                @Override
                public void cancel() {
                    sendPhotoDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean isDeleteTmp) {
                    // When the export dialog reports isDeleteTmp, the checked entries go through
                    // the normal delete path; otherwise every shown entry is just unchecked.
                    if(isDeleteTmp){
                        removeSelectedItems();
                        click(-1);
                        startDeleteTask();
                    }else{
                        setAllChecked(false);
                        selectAllCheck.setChecked(false);
                    }
                }
            });
            // Tags 4, 10 and 11 get fixed titles; any other tag uses typeString.
            switch (fragmentTag) {
                case 4:
                    sendPhotoDialog.setDialogTitle(getString(R.string.clean_wx_small_video));
                    break;
                case 10:
                    sendPhotoDialog.setDialogTitle(getString(R.string.clean_chat_pic));
                    break;
                case 11:
                    sendPhotoDialog.setDialogTitle(getString(R.string.clean_save_pic));
                    break;
                default:
                    sendPhotoDialog.setDialogTitle(typeString);
                    break;
            }
            sendPhotoDialog.setDialogContent("正在导出"+typeString+",请稍等...");
            sendPhotoDialog.setBtnShow(false);
            sendPhotoDialog.setCanceledOnTouchOutside(false);
        }else{
            sendPhotoDialog.setDialogContent("正在导出"+typeString+",请稍等...");
        }
        sendPhotoDialog.show(infolist,isFinishClean);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the adapters after an entry's check state flips; the entry's new state decides
     * whether its size is added or removed. Example: checking a 300-byte file raises the count by
     * 1 and the size by 300. A negative or out-of-range position skips the counters and only
     * refreshes the select-all box and the buttons.
     */
    @Override
    public void click(int position) {
        if(null == getActivity() || null == clearActivity){
            return;
        }
        if(position>=0&&null!=items && items.size()>position){
            if(items.get(position).isChecked()){
                clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag) + 1);
                clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) + items.get(position).getSize());
            }else{
                clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag) - 1);
                clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) - items.get(position).getSize());
            }
        }
        isAllChecked();
        refreshButtonState();
    }

    /**
     * Sets the host's selected count, selected size and total size as absolute values computed
     * over the shown entries, rather than applying a difference; hidden entries are left out of
     * the total.
     */
    @Override
    public void dismiss(int position) {
        long total = 0,checkedSize= 0,checkedNum = 0;
        if(items != null){
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).isChecked()){
                    checkedNum ++;
                    checkedSize += items.get(i).getSize();
                }
                total += items.get(i).getSize();
            }
        }
        clearActivity.setChirdFragmentSelectNum(fragmentTag, checkedNum);
        clearActivity.setChirdFragmentSelectSize(fragmentTag, checkedSize);
        clearActivity.setChirdFragmentTotalSize(fragmentTag, total);
        if(null != recyclerView && null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        click(-1);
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
     * Ignores calls for another tag or before the view exists. If a big-photo dialog was ever
     * created, it is refreshed first. isDone redraws the whole list; otherwise only the position
     * equal to the current item count is notified.
     */
    public void refreshAdapter(int fragmentTag, boolean isDone){
        if(null == getActivity() || null == clearActivity || fragmentTag != this.fragmentTag || null == recyclerView){
            return;
        }
        if(null != bigPhotoDialog){
            bigPhotoDialog.refreshAdapter();
        }
        if(null != recyclerView.getAdapter() && null != items && items.size() > 0) {
            if(isDone) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }else{
                recyclerView.getAdapter().notifyItemChanged(items.size());
            }
        }
        refreshButtonState();
    }

    @Override
    public void delete(int position) {
        if(items != null){
            int deleteNum = 0;
            long deleteSize = 0;
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).isChecked()){
                    toDeleteItems.add(items.get(i));
                    deleteSize += items.get(i).getSize();
                    deleteNum ++;
                    items.remove(i);
                    i--;
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            clearActivity.setChirdFragmentSelectNum(fragmentTag, clearActivity.getChirdFragmentSelectNum(fragmentTag)-deleteNum);
            clearActivity.setChirdFragmentSelectSize(fragmentTag, clearActivity.getChirdFragmentSelectSize(fragmentTag) - deleteSize);
            clearActivity.setChirdFragmentTotalSize(fragmentTag, clearActivity.getChirdFragmentTotalSize(fragmentTag) - deleteSize);
            PrefsCleanUtil.getInstance().putLong("clean_qq_total_size", PrefsCleanUtil.getInstance().getLong("clean_qq_total_size") - deleteSize);
            // As in startDeleteTask, the queue is copied and emptied before the worker starts.
            final List<CleanWxClearInfo> deletingItems = new ArrayList<>(toDeleteItems);
            toDeleteItems.clear();
            ThreadTaskUtil.executeNormalTask("-CleanQqContentFragment-delete-951--", new Runnable() {
                @Override
                public void run() {
                    if(deletingItems.size() > 0){
                        for (int i = 0; i < deletingItems.size(); i++) {
                            deleteFile(deletingItems.get(i));
                        }
                    }
                }
            });
        }

    }


}

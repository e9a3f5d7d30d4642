package com.eldatix.clean.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanVideoCollectAdapter;
import com.eldatix.clean.entity.CleanVideoCollectHeadInfo;
import com.eldatix.clean.entity.CleanVideoCollectItemInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * -视频收藏清理
 */
public class CleanVideoCollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViewAndData on the main thread, so a Handler built with no looper argument
     * posts back to that thread; background loading and counter changes reach the UI only through
     * this handler.
     */
    MessageHandler handler;
    private RelativeLayout bottomButtonLayout;
    private TextView cancelText;
    private RecyclerView recyclerView;
    View footerView;
    private View emptyView;
    private String comeFrom, action;
    private CleanWxDeleteDialog deleteDialog;
    /**
     * This same list object is handed to the adapter, so adding or clearing here changes what the
     * list shows once notifyDataSetChanged runs; it holds year header entries and rows of up to
     * three videos, in display order.
     */
    List<MultiItemEntity> entities = Collections.synchronizedList(new ArrayList<MultiItemEntity>());
    /**
     * Filled on the main thread by removeCheckedItems and emptied by the background task in
     * deleteFilesInBackground, which deletes each file it holds.
     */
    List<CleanWxItemInfo> pendingDeleteItems = Collections.synchronizedList(new ArrayList<CleanWxItemInfo>());
    /**
     * Day number taken once when the activity is built; addItem compares it with each file's day
     * number to pick the today, yesterday or day-before labels.
     */
    public int today = TimeUtil.getTimeByDay();
    private Button fastCleanButton;
    private CheckBox selectAllCheckBox;
    private TextView buttonText;
    private TextView titleNumText;
    private TextView topYearText;
    /**
     * Counters are kept step by step rather than recounted: every check or uncheck adds or
     * subtracts one item and its file size, so any path that flips isChecked must update them too.
     */
    private int totalCount = 0;
    private int checkedCount = 0;
    private long totalSize = 0;
    private long checkedSize = 0;
    /**
     * Year labels that already have a header in entities; cleared before each full rebuild so
     * addItem adds the headers again.
     */
    private ArrayList<String> years = new ArrayList<>();
    /**
     * Message codes handled by handleMessage2: emptyWhat follows loading, updateWhat refreshes
     * counters, bottom bar and list.
     */
    private final int emptyWhat = 2;
    private final int updateWhat = 3;
    Animation showAnimation;
    Animation hideAnimation;
    private CleanVideoCollectAdapter adapter;
    /**
     * Same "yyyy年" pattern as addItem uses, so the strings compare equal; videos from the current
     * year never get a year header.
     */
    private String currentYear;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_video_collect;
    }

    @Override
    public void initViewAndData() {
        // The handler must exist before the load task starts, because loadVideoFiles ends by
        // posting to it.
        handler = new MessageHandler(this);
        RelativeLayout rl_back = (RelativeLayout) obtainView(R.id.rl_back);
        RelativeLayout cleanNativeSelectAllRlyt = (RelativeLayout) obtainView(R.id.clean_native_select_all_rlyt);
        bottomButtonLayout=(RelativeLayout) obtainView(R.id.rl_buttom_button);
        selectAllCheckBox=(CheckBox) obtainView(R.id.select_all_chekbox);
        cleanNativeSelectAllRlyt.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        titleNumText=(TextView)obtainView(R.id.tv_title_num);
        recyclerView=(RecyclerView) obtainView(R.id.rv_wx);
        fastCleanButton=(Button) obtainView(R.id.btn_fastclean);
        fastCleanButton.setOnClickListener(this);
        buttonText=(TextView) obtainView(R.id.tv_btn_text);
        cancelText=(TextView) obtainView(com.seldeno.next.R.id.tv_cancel);
        topYearText=(TextView) obtainView(R.id.tv_top_year);
        cancelText.setOnClickListener(this);
        footerView = new View(this);
        // A 60dp blank footer; updateBottomBar adds it only while the bottom button bar is shown,
        // so the last row can scroll clear of the bar.
        int dp_60px = DisplayUtil.dip2px(this, 60);
        footerView.setLayoutParams(new AbsListView.LayoutParams(-1, dp_60px));
        // Inflated against the list's parent for layout params but not attached (false); it is set
        // on the adapter only after loading finishes.
        emptyView = getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView tv_add_wx_empty_driver = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        tv_add_wx_empty_driver.setText("1个收藏都没有 ");
        adapter = new CleanVideoCollectAdapter(this, entities);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        currentYear=new SimpleDateFormat("yyyy年").format(System.currentTimeMillis());
        // These extras are read only by goBack, which decides whether to open the main screen
        // before finishing.
        if (getIntent() != null) {
            action = getIntent().getStringExtra("clean_action");
            comeFrom = getIntent().getStringExtra("clean_comefrom");
        }
        // The file scan runs off the main thread and fills entities directly; the adapter is
        // refreshed only when the emptyWhat message arrives.
        ThreadTaskUtil.executeNormalTask("-CleanVideoCollectActivity-initViewAndData-150--", new Runnable() {
            @Override
            public void run() {
                loadVideoFiles();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Year header rows ignore child clicks; only video rows select or open.
                if(CleanVideoCollectActivity.this.adapter.getData().get(i) instanceof CleanVideoCollectItemInfo){
                    if (recyclerView!=null){
                        recyclerView.stopScroll();
                    }
                    onItemChildClick2(view, i);
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int i) {
                // A long press enters selection mode only while the cancel text is hidden, which
                // means selection mode is off; in selection mode long presses do nothing.
                if(cancelText.getVisibility()!=View.VISIBLE&&CleanVideoCollectActivity.this.adapter.getData().get(i) instanceof CleanVideoCollectItemInfo){
                    if (recyclerView!=null){
                        recyclerView.stopScroll();
                    }
                    onItemChildLongPress(view, i);
                    // After checking the pressed cell, checkboxes are shown on every row and
                    // updateWhat redraws the list and brings in the bottom bar.
                    CleanVideoCollectActivity.this.adapter.setShowCheckBox(true);
                    CleanVideoCollectActivity.this.handler.sendEmptyMessage(updateWhat);
                    cancelText.setVisibility(View.VISIBLE);
                }
                // Returning true marks the long press as handled in every case, including header
                // rows.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollDistance sums every dy, so it tracks the offset from the top; for example
                // scrolling down 80 then up 40 leaves 40, which is not over 50, so the year banner
                // hides.
                scrollDistance+=dy;
                if(scrollDistance>50) {
                    updateTopYear();
                }else {
                    topYearText.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Running vertical scroll offset, written by the scroll listener and read by updateTopYear.
     */
    int scrollDistance=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://顶部返回按钮
                goBack();
                break;
            case R.id.btn_fastclean:
                showDeleteDialog();
                break;
            // A CheckBox has already flipped its state when its click listener runs, so the loop
            // makes every video match the box; counters change only for videos that actually flip,
            // e.g. 5 videos with 2 checked and the box now checked flips 3, taking checkedCount
            // from 2 to 5.
            case R.id.select_all_chekbox:
                for (int i = 0; i < entities.size(); i++) {
                    if(entities.get(i) instanceof CleanVideoCollectItemInfo) {
                        for (int i1 = 0; i1 < ((CleanVideoCollectItemInfo)entities.get(i)).getThreeItem().size(); i1++) {
                            CleanWxItemInfo infoPic=((CleanVideoCollectItemInfo)entities.get(i)).getThreeItem().get(i1);
                            if ( infoPic.isChecked() != selectAllCheckBox.isChecked()) {
                                infoPic.setChecked(selectAllCheckBox.isChecked());
                                if (selectAllCheckBox.isChecked()) {
                                    checkedCount++;
                                    checkedSize = checkedSize + infoPic.getFileSize();
                                }else {
                                    checkedCount--;
                                    checkedSize = checkedSize - infoPic.getFileSize();
                                }
                            }
                        }
                    }

                }
                handler.sendEmptyMessage(updateWhat);
                break;
            case R.id.clean_native_select_all_rlyt:
                // Tapping the row around the box is routed through performClick so the box toggles
                // and the branch above runs.
                selectAllCheckBox.performClick();
                break;
            // Unchecking the box first makes the loop below clear every checked video and subtract
            // each one from the counters, leaving checkedCount and checkedSize at zero before
            // selection mode is hidden.
            case com.seldeno.next.R.id.tv_cancel:
                adapter.setShowCheckBox(false);
                selectAllCheckBox.setChecked(false);
                for (int i = 0; i < entities.size(); i++) {
                    if(entities.get(i) instanceof CleanVideoCollectItemInfo) {
                        for (int i1 = 0; i1 < ((CleanVideoCollectItemInfo)entities.get(i)).getThreeItem().size(); i1++) {
                            CleanWxItemInfo infoPic=((CleanVideoCollectItemInfo)entities.get(i)).getThreeItem().get(i1);
                            if ( infoPic.isChecked() != selectAllCheckBox.isChecked()) {
                                infoPic.setChecked(selectAllCheckBox.isChecked());
                                if (selectAllCheckBox.isChecked()) {
                                    checkedCount++;
                                    checkedSize = checkedSize + infoPic.getFileSize();
                                }else {
                                    checkedCount--;
                                    checkedSize=checkedSize-infoPic.getFileSize();
                                }
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(updateWhat);
                cancelText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused; its message is rewritten on every call so it shows the
     * current checkedCount.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CleanWxDeleteDialog(this, new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    //所有删除的文件
                    removeCheckedItems();
                    // removeCheckedItems must run first: it moves checked videos into
                    // pendingDeleteItems, which the background task then reads and empties.
                    deleteFilesInBackground();
                    deleteDialog.dismiss();
                    // Leaves selection mode; by now no remaining video is checked, so the cancel
                    // branch only hides checkboxes and the cancel text.
                    cancelText.performClick();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
            deleteDialog.setDialogContent("您勾选了" + checkedCount + "个收藏的视频,删除后将无法找回");
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent("您勾选了" + checkedCount + "个收藏的视频,删除后将无法找回");
        }
        deleteDialog.show();
    }

    /**
     * Subtracts the checked totals, flattens all rows in display order, clears entities, moves
     * checked videos to pendingDeleteItems and rebuilds headers and rows from the rest; the
     * flattened order is already newest first, which addItem relies on.
     */
    private void removeCheckedItems() {
        totalCount=totalCount-checkedCount;
        totalSize=totalSize-checkedSize;
        checkedSize = 0;
        checkedCount = 0;
        titleNumText.setText(String.valueOf(totalCount));
        updateSelectAllState();
        List<CleanWxItemInfo> list=new ArrayList<>();
        for (MultiItemEntity entitie : entities) {
            if(entitie instanceof CleanVideoCollectItemInfo) {
                list.addAll(((CleanVideoCollectItemInfo) entitie).getThreeItem());
            }
        }
        entities.clear();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isChecked()){
                pendingDeleteItems.add(list.get(i));
                list.remove(i);
                // Stepping back after a removal re-examines the element that shifted into index i;
                // with indices 0 and 1 both checked, removing 0 moves the old index 1 to 0, and i
                // returns to 0 to catch it.
                i--;
            }
        }
        // Clearing years makes addItem create the year headers again for the surviving videos.
        years.clear();
        if(list!=null&&list.size()>0){
            for (CleanWxItemInfo cleanWxItemInfo : list) {
                addItem(cleanWxItemInfo);
            }
        }
        if(list!=null){
            list.clear();
            list=null;
        }
        handler.sendEmptyMessage(updateWhat);
    }
    /**
     * Runs the file deletion on a worker thread; the analytics event is sent only when something
     * is pending, and the list is emptied after the loop.
     */
    private void deleteFilesInBackground() {
        ThreadTaskUtil.executeNormalTask("-CleanVideoCollectActivity-startDelete-314--", new Runnable() {
            @Override
            public void run() {
                if (pendingDeleteItems != null) {
                    int size = pendingDeleteItems.size();
                    if (size > 0) {
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_svclean_favorites_delete");
                        for (CleanWxItemInfo info : pendingDeleteItems ) {
                            // When this flag is true no file is deleted, though the items were
                            // already removed from the list and counters.
                            if (!Constants.PRIVATE_LOG_CONTROLER) {
                                info.getFile().delete();
                            }
                        }
                        pendingDeleteItems.clear();
                    }
                }
            }
        });
    }

    /**
     * 长按 rl 勾选选中删除项目
     */
    private void onItemChildLongPress(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_all_2:
                toggleItemChecked(position, 0);
                break;
            case R.id.rl_all_3:
                toggleItemChecked(position, 1);
                break;
            case R.id.rl_all_4:
                toggleItemChecked(position, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 点击cb rl 选中 打开
     */
    private void onItemChildClick2(View view, final int position) {
        switch (view.getId()) {
            case R.id.cb_item_check_2:
                toggleItemChecked(position, 0);
                break;
            case R.id.cb_item_check_3:
                toggleItemChecked(position, 1);
                break;
            case R.id.cb_item_check_4:
                toggleItemChecked(position, 2);
                break;
            case R.id.rl_all_2:
                openItemVideo(position, 0);
                break;
            case R.id.rl_all_3:
                openItemVideo(position, 1);
                break;
            case R.id.rl_all_4:

                openItemVideo(position, 2);
                break;
            default:
                break;
        }
    }

    private void openItemVideo(int position, int index) {
        try {
            CleanVideoCollectItemInfo item =  (CleanVideoCollectItemInfo)adapter.getItem(position);
            CleanWxItemInfo info=item.getThreeItem().get(index);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(info.getFile()), "video/*");
            startActivity(intent);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanVideoCollectActivity-itemPicChecked-172-", e);
        }
    }

    /**
     * Flips one video and moves its size and count in the matching direction; a cell index past
     * the row's size throws and is logged, leaving the counters unchanged.
     */
    private void toggleItemChecked(int position, int index) {
        try {
            CleanVideoCollectItemInfo item = (CleanVideoCollectItemInfo)adapter.getItem(position);
            CleanWxItemInfo info=item.getThreeItem().get(index);
            if (Constants.PRIVATE_LOG_CONTROLER) {
                Toast.makeText(CleanAppApplication.getInstance(), info.getFile().getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
            info.setChecked(!info.isChecked());
            if (info.isChecked()) {
                checkedSize=checkedSize+info.getFileSize();
                checkedCount++;
            }else {
                checkedSize=checkedSize-info.getFileSize();
                checkedCount--;
            }
            // updateWhat refreshes the bottom bar text and enabled state from the new checkedSize.
            handler.sendEmptyMessage(updateWhat);
            updateSelectAllState();
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanVideoCollectActivity-itemCheckBoxChecked-180-", e);
        }
    }
    /**
     * Stops at the first unchecked video in any row; the box is checked only if no video is
     * unchecked.
     */
    private void updateSelectAllState() {
        boolean isSelectAll = true;
        boolean isBreak = false;
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i) instanceof CleanVideoCollectItemInfo) {
                for (int j = 0; j < ((CleanVideoCollectItemInfo) entities.get(i)).getThreeItem().size(); j++) {
                    if (!((CleanVideoCollectItemInfo) entities.get(i)).getThreeItem().get(j).isChecked()) {
                        isSelectAll = false;
                        isBreak = true;
                        break;
                    }
                }
                if (isBreak) {
                    break;
                }
            }
        }
        selectAllCheckBox.setChecked(isSelectAll);
    }
    /**
     * 加载收藏的视频文件
     */
    private void loadVideoFiles() {
        List<CleanWxItemInfo> list = new ArrayList<>();
        String videoPath = Environment.getExternalStorageDirectory() + "/angogo/com.eldatix.toutiao/video";
        File videoFile = new File(videoPath);
        if (videoFile.exists() || videoFile.isDirectory()) {
            File[] videoFiles = videoFile.listFiles();
            if (videoFiles != null && videoFiles.length > 0) {
                for (File file : videoFiles ) {
                    if (file != null) {
                        // The 10-byte minimum also means every kept file has a nonzero size, so
                        // checkedSize is above zero whenever anything is checked.
                        if (file.exists()&&file.length()>10) {
                            CleanWxItemInfo info = new CleanWxItemInfo();
                            info.setFile(file);
                            info.setFileSize(file.length());
                            info.setDays(TimeUtil.changeTimeToDay(file.lastModified()));
                            list.add(info);
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    // totalCount is set only here and lowered in removeCheckedItems.
                    totalCount=list.size();
                    sortByModifiedTime(list);
                    years.clear();
                    for (CleanWxItemInfo cleanWxItemInfo : list) {
                        addItem(cleanWxItemInfo);
                    }
                    Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoCollectActivity-doInBackGround-132--"+entities);
                    if(list!=null){
                        list.clear();
                        list=null;
                    }
                }
            }
        }
        // Posted on every path, whether or not files were found, so the empty view is attached and
        // the list redrawn after each load.
        handler.sendEmptyMessage(emptyWhat);
    }
    /**
     * Appends one video to the end of entities, so callers must feed videos newest first; a year
     * header is added unless the year is current or already seen, then the video joins a row for
     * the same day with room, or starts a new row.
     */
    private void addItem(CleanWxItemInfo cleanWxItemInfo) {
        if (years == null) {
            years = new ArrayList<>();
        }
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy年");
        String dateString3=dateFormat3.format(new Date(cleanWxItemInfo.getFile().lastModified()));
        boolean canAddItem = false;
        // Current-year videos never produce a header, so years holds only earlier years.
        if(currentYear.equals(dateString3)){
            canAddItem = true;
        }else {
            for (int k = 0; k < years.size(); k++) {
                if (years.get(k).equals(dateString3)) {
                    canAddItem = true;
                }
            }
        }
        if(!canAddItem){
            CleanVideoCollectHeadInfo h = new CleanVideoCollectHeadInfo();
            h.setStringYear(dateString3);
            entities.add(h);
            years.add(dateString3);
        }
        boolean addsuccess = false;
        boolean have_same_day=false;
        // Checks every row with the same day; if all such rows already hold three videos,
        // have_same_day is still set so the new row is a continuation.
        for (int j = 0; j < entities.size(); j++) {
            if (entities.get(j) instanceof CleanVideoCollectItemInfo && ((CleanVideoCollectItemInfo)entities.get(j)).getDays() == cleanWxItemInfo.getDays()) {
                if (((CleanVideoCollectItemInfo)entities.get(j)).getThreeItem().size() < 3) {
                    ((CleanVideoCollectItemInfo)entities.get(j)).getThreeItem().add(cleanWxItemInfo);
                    addsuccess = true;
                    have_same_day=true;
                }else{
                    have_same_day=true;
                }
            }
        }
        if (!addsuccess) {
            CleanVideoCollectItemInfo tableItemInfo = new CleanVideoCollectItemInfo();
            tableItemInfo.setDays(cleanWxItemInfo.getDays());
            tableItemInfo.getThreeItem().add(cleanWxItemInfo);
            tableItemInfo.setStringYear(dateString3);
            // Continuation rows carry no day label, so only the first row of a day shows its date;
            // e.g. five videos on one day give a labeled row of three and an unlabeled row of two.
            if(have_same_day){
                entities.add(tableItemInfo);
            }else{
                // Labels come from the day difference: with today at 100, day 100 gives 今天, 99
                // gives 昨天, 98 gives 前天, and anything older shows its day of month and month.
                if (today == cleanWxItemInfo.getDays()) {
                    tableItemInfo.setStringDay("今天");
                } else if (today - cleanWxItemInfo.getDays() == 1) {
                    tableItemInfo.setStringDay("昨天");
                } else if (today - cleanWxItemInfo.getDays() == 2) {
                    tableItemInfo.setStringDay("前天");
                } else {
                    // Older days show the two-digit day of month and the month from the file's
                    // modification time.
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd");
                    String dateString2=dateFormat2.format(new Date(cleanWxItemInfo.getFile().lastModified()));
                    tableItemInfo.setStringDay(dateString2);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月");
                    String dateString=dateFormat.format(new Date(cleanWxItemInfo.getFile().lastModified()));
                    tableItemInfo.setStringMoth(dateString);
                }
                entities.add(tableItemInfo);
            }
        }
    }

    /**
     * Sorts by modification time, newest first, by comparing rather than subtracting the longs;
     * e.g. times 5 and 9 return 1, so the later file sorts first. Exceptions are logged.
     */
    private void sortByModifiedTime(List<CleanWxItemInfo> wxItems) {
        try {
            Collections.sort(wxItems, new Comparator<CleanWxItemInfo>() {
                @Override
                public int compare(CleanWxItemInfo o1, CleanWxItemInfo o2) {
                    long dataLeft = o1.getFile().lastModified();
                    long dataRight = o2.getFile().lastModified();
                    // 降序
                    if (dataLeft < dataRight) {
                        return 1;
                    } else if (dataLeft == dataRight) {
                        return 0;
                    }
                    return -1;
                }
            });
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "sortList---sort  " + e.toString());
        }
    }
    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    static  class MessageHandler extends Handler {
        WeakReference<CleanVideoCollectActivity> activityRef;
        private MessageHandler(CleanVideoCollectActivity cleanVideoCollectActivity) {
            activityRef= new WeakReference<CleanVideoCollectActivity>(cleanVideoCollectActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage2(msg);
            }
        }
    };
    /**
     * Runs on the main thread; updateWhat shows the count, or when nothing remains hides the count
     * and leaves selection mode, then updates the bottom bar and redraws; emptyWhat attaches the
     * empty view and redraws.
     */
    private void handleMessage2(Message msg) {
        switch (msg.what) {
            case updateWhat:
                if (totalCount>0) {
                    titleNumText.setVisibility(View.VISIBLE);
                    titleNumText.setText(String.valueOf(totalCount));
                }else{
                    titleNumText.setVisibility(View.GONE);
                    adapter.setShowCheckBox(false);
                    cancelText.setVisibility(View.GONE);
                }
                updateBottomBar();
                if ( adapter != null&&recyclerView!=null) {
                    recyclerView.stopScroll();
                    adapter.notifyDataSetChanged();
                }
                break;
            case emptyWhat:
                if (adapter != null&&recyclerView!=null) {
                    adapter.setEmptyView(emptyView);
                    recyclerView.stopScroll();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 回退处理
     */
    public void goBack() {
        // The main screen is opened only when both extras match; finish runs on every path.
        if ("return_to_home".equals(action) && "browser".equals(comeFrom)) {
            Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 更新分享和删除布局
     *
     */
    private void updateBottomBar() {
        if (adapter.getShowCheckBox()) {
            if (checkedSize==0){
                fastCleanButton.setEnabled(false);
                buttonText.setText(CleanAppApplication.getInstance().getString(R.string.clean_music_video));
            }else{
                fastCleanButton.setEnabled(true);
                buttonText.setText(String.format(CleanAppApplication.getInstance().getString(R.string.clean_music_content),AppUtil.formetFileSize(checkedSize,false)));
            }
            if (bottomButtonLayout.getVisibility() != View.VISIBLE) {
                // The footer is added only when the bar was not yet visible, so repeated calls do
                // not stack it.
                adapter.setFooterView(footerView);
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(
                            CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
                }
                // The bar becomes VISIBLE only when the show animation ends, and that callback
                // calls this method again so the button text reflects any change made during the
                // animation.
                bottomButtonLayout.startAnimation(showAnimation);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        updateBottomBar();
                    }
                });
            }
        } else {
            // Stops any running show animation so its end callback cannot make the bar visible
            // again after hiding.
            bottomButtonLayout.clearAnimation();
            if (bottomButtonLayout.getVisibility() != View.GONE) {
                adapter.removeFooterView(footerView);
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(
                            CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
                }
                bottomButtonLayout.startAnimation(hideAnimation);
                // Unlike the show path, visibility is set to GONE at once while the hide animation
                // plays.
                bottomButtonLayout.setVisibility(View.GONE);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
            }
        }
    }
    int firstVisiblePosition;
    /**
     * The year banner is shown only with more than 7 entries and over 50px scrolled; the bounds
     * check skips no position (-1) and the footer, whose adapter position lies past the end of
     * entities.
     */
    private void updateTopYear() {
        if(recyclerView!=null&&scrollDistance>50&&entities.size()>7) {
            firstVisiblePosition=((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisiblePosition >= 0&&firstVisiblePosition< entities.size()){
                if(entities.get(firstVisiblePosition) instanceof CleanVideoCollectItemInfo) {
                    topYearText.setText(((CleanVideoCollectItemInfo) entities.get(firstVisiblePosition)).getStringYear());
                    // The banner shows the year of the first visible header or row and is hidden
                    // when that text is empty.
                    topYearText.setVisibility(TextUtils.isEmpty(topYearText.getText())?View.GONE:View.VISIBLE);
                }else if(entities.get(firstVisiblePosition) instanceof CleanVideoCollectHeadInfo){
                    topYearText.setText(((CleanVideoCollectHeadInfo) entities.get(firstVisiblePosition)).getStringYear());
                    topYearText.setVisibility(TextUtils.isEmpty(topYearText.getText())?View.GONE:View.VISIBLE);
                }
            }
        }else {
            topYearText.setVisibility(View.GONE);
        }
    }
}

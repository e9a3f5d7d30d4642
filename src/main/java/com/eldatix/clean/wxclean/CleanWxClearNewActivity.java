/*
 * Shows the chat-app cleaning screen: background scans fill four shared static category lists in
 * WxFileLists, and this activity shows their total and selected sizes and deletes the checked
 * files. The scan and a cache-size query run on worker threads and report back only through
 * ActivityHandler messages, so all view updates happen on the handler's thread. showItemText is
 * the single place that turns the category totals and selections into text, checkbox and button
 * state, and it does nothing until all four categories are marked finished. Checkbox clicks change
 * the selection flags and counters inside the lists, and the clean button removes checked items
 * from them. The removed items are queued in waitDeleteList, and a worker task deletes them from
 * disk.
 */
package com.eldatix.clean.wxclean;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanNoGarbageAnimActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.entity.CleanWxFourItemInfo;
import com.eldatix.clean.entity.CleanWxHeadInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.entity.GrantedPermissionSDK23Event;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.CurrentToastUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * [微信清理页面] <br/>
 */
public class CleanWxClearNewActivity extends BaseFragmentActivity
        implements View.OnClickListener, BackHandledInterface, WxFileLists.ScanListener
{

    public static final int ACTION_CODE_1 = 1;
    public static final int ACTION_CODE_2 = 2;
    public static final int ACTION_CODE_3 = 3;
    public static final int ACTION_CODE_4 = 4;
    public static final int ACTION_CODE_5 = 5;
    public static final int ACTION_CODE_6 = 6;
    public static final int ACTION_CODE_7 = 7;
    public static final int ACTION_CODE_8 = 8;
    public static final int ACTION_CODE_9 = 9;
    public static final int ACTION_CODE_11 = 11;

    public static final int ACTION_CODE_10 = 10;


    /**
     * Public static day stamp: set once when the class loads and again on every initView, so it
     * reflects the last time this screen began a scan.
     */
    public static int lastScanDay = TimeUtil.getTimeByDay();

    private TextView topBigNumText;
    private TextView topUnitText;

    private TextView btnText;
    Button fastCleanButton;
    private TextView titleTv;

    private RelativeLayout deepTv;
    private TextView topBottomTv;

    private TextView easyCacheSizeText;
    private ImageView easyCacheProgressImage;
    private CheckBox easyCheckBox;
    private TextView garbageFileSizeText;
    private CheckBox garbageFileCheckBox;
    private RelativeLayout garbageFileLayout;
    private TextView friendCacheSizeText;
    private CheckBox friendCacheCheckBox;
    private RelativeLayout friendCacheLayout;
    private TextView faceCacheSizeText;
    private CheckBox faceCacheCheckBox;
    private RelativeLayout faceCacheLayout;
    private TextView othersCacheSizeText;
    private CheckBox othersCacheCheckBox;
    private RelativeLayout othersCacheLayout;

    private AnimationDrawable loadingAnimation;
    private View deepRedPointView;

    /**
     * Created in initView; every delayed message and countdown tick goes through it, so it must
     * exist before initData starts the scan.
     */
    private ActivityHandler handler;

    public String comeFrom;
    /**
     * Assigned on the worker thread that starts the scan, and read by finish() to stop it; it
     * stays null until that task has run.
     */
    WxFileLists wxScanner;

    /**
     * Decimal formats created lazily in setTopNumber: one decimal for KB and MB, two for GB.
     */
    DecimalFormat df;
    DecimalFormat gbdf;
    /**
     * Filled on the UI thread by removeCheckedInHead with every removed checked item, then walked
     * and cleared by the background task started in onekeyCleanDelete.
     */
    List<CleanWxItemInfo> waitDeleteList = new ArrayList<CleanWxItemInfo>();
    /**
     * Message codes handled by dispatchMessage; they are compile-time constants, which is what
     * lets them be used as switch case labels.
     */
    private final int topNumberWhat = 3;
    /**
     * Countdown state: startCountdown sets remainingSize to the size left after cleaning and
     * stepSize to the amount subtracted per tick.
     */
    private long remainingSize;
    private final int finishWhat = 4;
    private long stepSize;
    /**
     * Bytes currently checked across the four categories, and bytes found across them; the top
     * number shows totalSize.
     */
    public long selectedSize = 0;
    public long totalSize = 0;
    /**
     * Starts as a placeholder and is overwritten with the clean-button label whenever something is
     * selected.
     */
    String notFoundText = "未发现";

    private final int cacheSizeWhat = 5;
    private final int scanDoneWhat = 10;


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The superclass writes its state into a throwaway empty Bundle, so nothing reaches
        // outState and no saved view or fragment state comes back on recreation.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment)
    {

    }

    /**
     * Static so it holds no implicit reference to the activity; the WeakReference lets delayed
     * messages such as the 500 ms finish message or countdown ticks outlive a destroyed activity
     * without keeping it in memory.
     */
    static class ActivityHandler extends Handler
    {

        WeakReference<CleanWxClearNewActivity> activityRef;

        private ActivityHandler(CleanWxClearNewActivity act)
        {
            super();
            activityRef = new WeakReference<CleanWxClearNewActivity>(act);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Once the activity has been collected, incoming messages are silently dropped instead
            // of touching dead views.
            if (activityRef != null && activityRef.get() != null)
            {
                activityRef.get().dispatchMessage(msg);
            }
        }

    }

    /**
     * Runs on the handler's thread and is the only route by which scanner and cache-size results
     * reach the views.
     */
    private void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case topNumberWhat:
                setTopNumber();
                break;
            case finishWhat:
                // With no garbage found, if clean permissions are granted and a network is
                // available, the code leaves for the no-garbage animation screen and finishes; the
                // return skips the on-page fallback below.
                if (PermissionChecker.isGrantedCleanNecessaryPermission() && NetworkUtil.hasNetWork())
                {
                    UmengAgent.onEvent(this, "clean_wxclean_zero_show");
                    Intent intent = new Intent(CleanWxClearNewActivity.this, CleanNoGarbageAnimActivity.class);
                    intent.putExtra("clean_content", "clean_content_wxClean");
                    startActivity(intent);
                    finish();
                    return;
                }
                // Fallback: the four categories are forced to finished so that showItemText's
                // guard passes and the empty state is drawn, and the button shows its done text.
                WxFileLists.garbageFiles.setFinished(true);
                WxFileLists.friendCache.setFinished(true);
                WxFileLists.othersCache.setFinished(true);
                WxFileLists.faceCache.setFinished(true);
                btnText.setText("完成");
                if (loadingAnimation != null)
                    loadingAnimation.stop();
                easyCacheProgressImage.setVisibility(View.GONE);
                showItemText();

                break;
            case cacheSizeWhat:
                // loadWxCache may post a null size, and a size of 0 leaves the default text
                // unchanged.
                if (msg.obj != null)
                {
                    Long cacheSize = (Long) msg.obj;
                    if (cacheSize > 0)
                        topBottomTv.setText("微信占用" + AppUtil.formetFileSize(cacheSize, false) + "手机存储");
                }
                break;
            case scanDoneWhat:
                // Recomputes totalSize from the four lists and queues a top-number refresh before
                // the branch below checks the total.
                changeHomeNum();
                if (totalSize <= 0)
                {
                    // Nothing found: wait 500 ms, then run the finishWhat branch, which either
                    // leaves the screen or shows the empty state.
                    handler.sendEmptyMessageDelayed(finishWhat, 500);
                } else
                {
                    if (loadingAnimation != null)
                        loadingAnimation.stop();
                    easyCacheProgressImage.setVisibility(View.GONE);
                    // The garbage-file row is re-enabled here because showItemText disables rows
                    // that have no files and does not turn them back on itself.
                    garbageFileLayout.setEnabled(true);
                    showItemText();
                    setTopNumber();
                }
                break;

        }
    }

    @Override
    public void doSomeThingBeforeSetContentView()
    {

    }

    @Override
    public int getContentViewId()
    {
        // Status bar colour and dark icons are set as a side effect before the layout id is
        // returned, so they take effect before the content view is inflated.
        setStatusBarColor(R.color.transparanet);
        setStatusBarDark(true);
        return R.layout.activity_wxclear_new;
    }

    @Override
    public void initView()
    {

        // The four category objects are static and outlive this activity, so they are
        // reinitialised here before a new scan writes to them.
        lastScanDay = TimeUtil.getTimeByDay();

        WxFileLists.garbageFiles.reDataInfo();
        WxFileLists.friendCache.reDataInfo();
        WxFileLists.othersCache.reDataInfo();
        WxFileLists.faceCache.reDataInfo();

        handler = new ActivityHandler(this);
        ImmersionBar.with(this);

        // Sizes the placeholder view at the top of the layout to the status bar height for the
        // immersive layout.
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));

        handler = new ActivityHandler(this);


        findViewById(R.id.rl_back).setOnClickListener(this);
        titleTv = findViewById(R.id.tv_clean_wx_text);
        topBigNumText = findViewById(R.id.tv_clean_wx_big_num);
        topUnitText = findViewById(R.id.tv_clean_wx_mb);
        deepTv = findViewById(R.id.clean_wx_deep_clean);
        topBottomTv = findViewById(R.id.tv_wx_top_buttom_text);
        deepTv.setOnClickListener(this);

        easyCacheSizeText = findViewById(R.id.tv_clean_wx_easy_cache_size);

        easyCacheProgressImage = findViewById(R.id.pb_clean_wx_easy_cache);
        loadingAnimation = (AnimationDrawable) easyCacheProgressImage.getDrawable();
        // The spinning loader runs until scan-done or finish handling stops it and hides its
        // image.
        loadingAnimation.start();

        easyCheckBox = findViewById(R.id.cb_clean_wx_easy_cb);
        easyCheckBox.setOnClickListener(this);


        garbageFileLayout = findViewById(R.id.rl_clean_wx_garbage_file);
        garbageFileCheckBox = findViewById(R.id.cb_clean_wx_garbage_file_cb);
        garbageFileSizeText = findViewById(R.id.tv_clean_wx_garbage_file_cache_size);

        garbageFileCheckBox.setOnClickListener(this);


        friendCacheLayout = findViewById(R.id.rl_clean_wx_friend_cache);
        friendCacheCheckBox = findViewById(R.id.cb_clean_wx_friend_cache_cb);

        friendCacheSizeText = findViewById(R.id.tv_clean_wx_friend_cache_cache_size);

        // Each category row, its checkbox and its size text all listen; onClick opens a detail
        // screen for the row, toggles selection for the checkbox, and forwards size-text taps to
        // the checkbox.
        friendCacheLayout.setOnClickListener(this);
        friendCacheCheckBox.setOnClickListener(this);
        friendCacheSizeText.setOnClickListener(this);

        faceCacheLayout = findViewById(R.id.rl_clean_wx_face_cache);
        faceCacheCheckBox = findViewById(R.id.cb_clean_wx_face_cache_cb);
        faceCacheSizeText = findViewById(R.id.tv_clean_wx_face_cache_cache_size);

        faceCacheLayout.setOnClickListener(this);
        faceCacheCheckBox.setOnClickListener(this);
        faceCacheSizeText.setOnClickListener(this);

        othersCacheLayout = findViewById(R.id.rl_clean_wx_others_cache);
        othersCacheCheckBox = findViewById(R.id.cb_clean_wx_others_cache_cb);
        othersCacheSizeText = findViewById(R.id.tv_clean_wx_others_cache_cache_size);


        othersCacheLayout.setOnClickListener(this);
        othersCacheCheckBox.setOnClickListener(this);
        othersCacheSizeText.setOnClickListener(this);

        fastCleanButton = findViewById(R.id.btn_fastclean);
        btnText = findViewById(R.id.tv_btn_text);
        btnText.setText("扫描中...");
        // Stays disabled until showItemText finds a non-zero selection.
        fastCleanButton.setEnabled(false);
        fastCleanButton.setOnClickListener(this);
        deepRedPointView = findViewById(R.id.v_deep_red_point);
        // The red dot shows until the deep-clean entry is first tapped (onClick clears the flag);
        // the yellow warning shows only on the first visit, because its flag is cleared right
        // away.
        if (PrefsCleanUtil.getInstance().getBoolean("clean_wx_deep_clean_show_red_point", true))
        {
            deepRedPointView.setVisibility(View.VISIBLE);
        }
        if (PrefsCleanUtil.getInstance().getBoolean("clean_wx_deep_clean_show_yellow_waring", true))
        {
            findViewById(R.id.iv_clean_wx_warning).setVisibility(View.VISIBLE);
            PrefsCleanUtil.getInstance().putBoolean("clean_wx_deep_clean_show_yellow_waring", false);
        }

        // Registered so onEventMainThread can restart the scan when storage permission is granted
        // later; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }


    @Override
    public void initData()
    {

        if (getIntent() != null)
            comeFrom = getIntent().getStringExtra("clean_comefrom");


        // Without storage permission no scan starts, and only the loader is hidden; a later
        // GrantedPermissionSDK23Event calls this method again.
        if (PermissionChecker.isGrantedStoragePermission())
        {
            // Posting to the decor view defers the work to a later pass of the UI message queue,
            // after initView has completed.
            getWindow().getDecorView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    ThreadTaskUtil.executeNormalTask("准备扫描微信", new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //开始扫描
                            wxScanner = new WxFileLists();
                            // The scanner reports progress and completion through changeHomeNum
                            // and wxEasyScanFinish on this activity, which both go through
                            // handler.
                            wxScanner.startScanWxGarbage(comeFrom, CleanWxClearNewActivity.this);

                        }
                    });

                    ThreadTaskUtil.executeNormalTask("-CleanWxClearNewActivity-run-184--", new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The cache-size query starts 200 ms after the scan task is submitted,
                            // on its own worker task.
                            SystemClock.sleep(200);
                            loadWxCache();
                        }
                    });
                }
            });
        } else
        {
            easyCacheProgressImage.setVisibility(View.GONE);
        }

    }


    /**
     * Order matters: the four removeCheckedItems calls update the in-memory lists and fill
     * waitDeleteList on the caller's thread before the background task deletes the files. The task
     * gets the test flag, so in test mode it is told not to really delete.
     */
    public void onekeyCleanDelete()
    {
        if (Constants.PRIVATE_LOG_CONTROLER)
            CurrentToastUtil.show("测试模式假删", Toast.LENGTH_SHORT);
        removeCheckedItems(WxFileLists.garbageFiles);
        removeCheckedItems(WxFileLists.friendCache);
        removeCheckedItems(WxFileLists.faceCache);
        removeCheckedItems(WxFileLists.othersCache);

        ThreadTaskUtil.executeNormalTask("-CleanWxClearNewActivity-onekeyCleanDelete-212--", new Runnable()
        {
            @Override
            public void run()
            {

                if (waitDeleteList.size() > 0)
                {
                    for (int i = 0; i < waitDeleteList.size(); i++)
                    {
                        // Null entries are skipped; after the loop the whole list is cleared,
                        // including entries added while the loop was running.
                        if (waitDeleteList.get(i) != null)
                            WxEasyCleanTask.deleteFileWithTemp(waitDeleteList.get(i), Constants.PRIVATE_LOG_CONTROLER);
                    }
                }
                waitDeleteList.clear();
            }
        });


    }

    /**
     * Walks only head entries. A head with at least one checked child has its checked children
     * removed, and if the head then has no sub items left, the head itself is removed. The index
     * is stepped back so the entry that moved into slot i is not skipped.
     */
    private void removeCheckedItems(CleanWxEasyInfo easyInfo)
    {

        if (easyInfo != null && easyInfo.getList() != null)
        {
            for (int i = 0; i < easyInfo.getList().size(); i++)
            {
                if (easyInfo.getList().get(i) != null && easyInfo.getList().get(i) instanceof CleanWxHeadInfo)
                {

                    CleanWxHeadInfo headItemInfo = (CleanWxHeadInfo) easyInfo.getList().get(i);
                    boolean hasChecked = false;
                    for (CleanWxFourItemInfo subItemInfo : headItemInfo.getSubItems())
                    {
                        for (CleanWxItemInfo child : subItemInfo.getFourItem())
                        {
                            if (child.isChecked())
                            {
                                hasChecked = true;
                                break;
                            }
                        }
                    }
                    if (hasChecked)
                    {

                        removeCheckedInHead(easyInfo, i);
                        if (headItemInfo.getSubItems() == null || headItemInfo.getSubItems().size() == 0)
                        {
                            easyInfo.getList().remove(i);
                            i--;
                        }
                    }
                }

            }
        }

    }

    /**
     * Rebuilds the head at index curr after removing its checked children. The category's
     * selection counters are set to zero, and each checked child's size and count are subtracted
     * from the totals. For example, two checked children of 3 MB and 5 MB lower the total size by
     * 8 MB and the total count by 2. The removed children are queued in waitDeleteList.
     */
    private void removeCheckedInHead(CleanWxEasyInfo easyInfo, int curr)
    {

        easyInfo.setSelectNum(0);
        easyInfo.setSelectSize(0);
        if (easyInfo.getList().get(curr) instanceof CleanWxHeadInfo)
        {
            CleanWxHeadInfo headItemInfo = (CleanWxHeadInfo) easyInfo.getList().get(curr);
            headItemInfo.setTotalNum(0);
            headItemInfo.setChecked(false);
            int j;
            for (j = 0; j < headItemInfo.getSubItems().size(); j++)
            {
                for (int k = 0; k < headItemInfo.getSubItems().get(j).getFourItem().size(); k++)
                {

                    if (headItemInfo.getSubItems().get(j).getFourItem().get(k).isChecked())
                    {
                        easyInfo.setTotalSize(easyInfo.getTotalSize() - headItemInfo.getSubItems().get(j).getFourItem().get(k).getFileSize());
                        easyInfo.setTotalNum(easyInfo.getTotalNum() - 1);
                        waitDeleteList.add(headItemInfo.getSubItems().get(j).getFourItem().get(k));
                        // Removing by index shifts later items left, so k is stepped back to look
                        // at the same slot again; emptied sub groups are dropped the same way with
                        // j.
                        headItemInfo.getSubItems().get(j).getFourItem().remove(k);
                        k--;
                    }
                }
                if (headItemInfo.getSubItems().get(j).getFourItem().size() == 0)
                {
                    headItemInfo.getSubItems().remove(j);
                    j--;
                }
            }
            // Deletes every list entry after the head up to the next head or the end of the list,
            // which are the rows drawn for this head's children.
            for (j = curr + 1; j < easyInfo.getList().size() && !(easyInfo.getList().get(j) instanceof CleanWxHeadInfo); j++)
            {
                easyInfo.getList().remove(j);
                j--;
            }
            if (headItemInfo.getSubItems().size() != 0)
            {
                List<CleanWxItemInfo> allFourItems = new ArrayList<CleanWxItemInfo>();
                // Moves the surviving children into a flat list in their original order, emptying
                // the head's sub items, then reinserts each one into the category list with
                // insertFileToList.
                while (headItemInfo.getSubItems().size() > 0)
                {
                    while (headItemInfo.getSubItems().get(0).getFourItem().size() > 0)
                    {
                        allFourItems.add(headItemInfo.getSubItems().get(0).getFourItem().get(0));
                        headItemInfo.getSubItems().get(0).getFourItem().remove(0);
                    }
                    headItemInfo.getSubItems().remove(0);

                }
                for (CleanWxItemInfo item : allFourItems)
                {
                    // If an insert throws, the exception is swallowed: that item is not put back
                    // and the loop goes on with the rest.
                    try
                    {
                        WxEasyCleanTask.insertFileToList(easyInfo.getList(), item);

                    } catch (Exception e)
                    {

                    }
                }
                allFourItems.clear();
            }
        }


    }

    /**
     * Sets every item in the category to checked and adjusts the selection counters by the change
     * only. A child already in the target state adds nothing, so repeating a click does not count
     * it twice. For example, if a head has children of 10, 20 and 30 bytes and only the 20 is
     * checked, checking all adds 2 to the count and 40 to the size.
     */
    public void clickItemCheckBox(boolean checked, CleanWxEasyInfo easyInfo)
    {
        // Runs before counting so the loop below sees the merged item set.
        WxEasyCleanTask.mergFilter2Main(easyInfo);
        int addSize = 0;
        long selectSize = 0;
        for (int i = 0; i < easyInfo.getList().size(); i++)
        {
            if (easyInfo.getList().get(i) instanceof CleanWxHeadInfo)
            {
                CleanWxHeadInfo headItemInfo = (CleanWxHeadInfo) easyInfo.getList().get(i);
                for (CleanWxFourItemInfo subItemInfo : headItemInfo.getSubItems())
                {
                    for (CleanWxItemInfo child : subItemInfo.getFourItem())
                    {
                        if (child.isChecked() != checked)
                        {
                            if (checked)
                            {
                                addSize++;
                                selectSize += child.getFileSize();
                            } else
                            {
                                addSize--;
                                selectSize -= child.getFileSize();
                            }
                        }
                        child.setChecked(checked);
                    }
                }
                headItemInfo.setChecked(checked);
            } else
            {
                for (CleanWxItemInfo item : ((CleanWxFourItemInfo) easyInfo.getList().get(i)).getFourItem())
                {
                    item.setChecked(checked);
                }
            }
        }

        easyInfo.setSelectSize(easyInfo.getSelectSize() + selectSize);
        easyInfo.setSelectNum(easyInfo.getSelectNum() + addSize);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Analytics only for launches from the desktop shortcut: one event on API 26 and above,
        // otherwise a default-shortcut event plus a second one when the stored shortcut time
        // equals -2.
        if ("clean_comefrom_desk_wxclean_shortcust".equals(comeFrom))
        {
            if (Build.VERSION.SDK_INT >= 26)
            {
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wx_8shortcut_success_clickicon");
            } else
            {
                if (PrefsCleanUtil.getInstance().getLong("clean_8_send_wxclean_shortcust_time") == -2)
                {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wx_fitmodel_success_clickicon");
                }

                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wx_defaultshortcut_success_clickicon");
            }
        }
        // The category lists are shared static state, so refreshing on resume redraws any changes
        // to them made while another screen was in front.
        showItemText();
    }

    /**
     * Returns true when back was handled here: first a popup shown by AppUtil, otherwise, for
     * shortcut launches, opening the main screen with no transition. Neither branch finishes this
     * activity.
     */
    public boolean goBack()
    {
        boolean isIntercept = false;

        if (AppUtil.showPopupWindow(this, 2))
        {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxClearNewActivity-goBack-1059--拦截下来弹窗用了");
            isIntercept = true;
        } else if ("clean_comefrom_desk_wxclean_shortcust".equals(comeFrom))
        {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxClearNewActivity-goBack-1062--桌面进来的,木有主页要调到主页");
            Intent intent = new Intent(CleanWxClearNewActivity.this, FragmentViewPagerMainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            isIntercept = true;
        }
        return isIntercept;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Fast repeated key presses are consumed for every key, not only back.
        boolean isQuick = AppUtil.isFastClick();
        if (isQuick)
        {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (goBack())
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish()
    {
        // Stops a running scan. If the total is zero, the stored chat total is reset so no stale
        // size remains.
        if (wxScanner != null)
            wxScanner.stopScan();
        if (totalSize == 0)
        {
            PrefsCleanUtil.getInstance().putLong("clean_wx_total_size", 0);
        }
        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_back:
                // A fast repeat tap, or a back that goToBack handled, leaves the screen open.
                if (!AppUtil.isFastClick() && !goBack())
                    finish();
                break;
            case R.id.clean_wx_deep_clean:
                if (AppUtil.isFastClick())
                    break;
                deepRedPointView.setVisibility(View.GONE);
                PrefsCleanUtil.getInstance().putBoolean("clean_wx_deep_clean_show_red_point", false);

                // Picks the first deep-clean tab that has items; tab four counts as non-empty when
                // any of its four parts has items. Stays 0 when every tab is empty.
                int action = 0;

                if (WxFileLists.deepTabOne.getTotalNum() > 0)
                {
                    action = 0;
                } else if (WxFileLists.deepTabTwo.getTotalNum() > 0)
                {
                    action = 1;
                } else if (WxFileLists.deepTabThree.getTotalNum() > 0)
                {
                    action = 2;
                } else if (WxFileLists.deepTabFourFirst.getTotalNum() + WxFileLists.deepTabFourSecond.getTotalNum() + WxFileLists.deepTabFourThird.getTotalNum() + WxFileLists.deepTabFourFourth.getTotalNum() > 0)
                {
                    action = 3;
                }

                Intent it = new Intent(CleanWxClearNewActivity.this, CleanWxDeepActivity.class).
                        putExtra("clean_action", action);
                startActivity(it);
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_click");
                break;

            case R.id.rl_clean_wx_face_cache:
                if (AppUtil.isFastClick())
                    break;
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_brow_cache_click");
                Intent intent = new Intent(CleanWxClearNewActivity.this, CleanWxEasyActivity.class).
                        putExtra("clean_action", 0);
                startActivity(intent);
                break;

            case R.id.rl_clean_wx_friend_cache:
                if (AppUtil.isFastClick())
                    break;
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_publicnumber1_cache_click");
                Intent intent1 = new Intent(CleanWxClearNewActivity.this, CleanWxEasyActivity.class).
                        putExtra("clean_action", 2);
                startActivity(intent1);
                break;

            case R.id.rl_clean_wx_others_cache:
                if (AppUtil.isFastClick())
                    break;
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_other_cache_click");
                Intent intent2 = new Intent(CleanWxClearNewActivity.this, CleanWxEasyActivity.class).
                        putExtra("clean_action", 1);
                startActivity(intent2);
                break;

            //列表的click
            case R.id.tv_clean_wx_face_cache_cache_size:
                // Tapping a size text forwards to its checkbox; performClick toggles it and then
                // runs that checkbox's case below.
                faceCacheCheckBox.performClick();
                break;

            case R.id.tv_clean_wx_friend_cache_cache_size:
                friendCacheCheckBox.performClick();
                break;

            case R.id.tv_clean_wx_others_cache_cache_size:
                othersCacheCheckBox.performClick();
                break;

            case R.id.cb_clean_wx_easy_cb://easy的点击
                // The master checkbox applies its new state to all four categories, and
                // showItemText then redraws each row from the counters.
                boolean isChecked = easyCheckBox.isChecked();
                clickItemCheckBox(isChecked, WxFileLists.garbageFiles);
                clickItemCheckBox(isChecked, WxFileLists.friendCache);
                clickItemCheckBox(isChecked, WxFileLists.faceCache);
                clickItemCheckBox(isChecked, WxFileLists.othersCache);
                showItemText();
                break;

            case R.id.cb_clean_wx_others_cache_cb:
                clickItemCheckBox(othersCacheCheckBox.isChecked(), WxFileLists.othersCache);
                // Each category checkbox also stores its state in preferences under its own key.
                PrefsCleanUtil.getInstance().putBoolean("clean_wx_headimage_cache_checked", othersCacheCheckBox.isChecked());
                showItemText();
                break;
            case R.id.cb_clean_wx_face_cache_cb:
                clickItemCheckBox(faceCacheCheckBox.isChecked(), WxFileLists.faceCache);
                PrefsCleanUtil.getInstance().putBoolean("clean_wx_face_cache_checked", faceCacheCheckBox.isChecked());
                showItemText();
                break;
            case R.id.cb_clean_wx_friend_cache_cb:
                clickItemCheckBox(friendCacheCheckBox.isChecked(), WxFileLists.friendCache);
                PrefsCleanUtil.getInstance().putBoolean("clean_wx_friends_cache_checked", friendCacheCheckBox.isChecked());
                showItemText();
                break;
            case R.id.cb_clean_wx_garbage_file_cb:
                clickItemCheckBox(garbageFileCheckBox.isChecked(), WxFileLists.garbageFiles);
                PrefsCleanUtil.getInstance().putBoolean("clean_wx_garbage_files_checked", garbageFileCheckBox.isChecked());
                showItemText();
                break;
            case R.id.btn_fastclean: //开始删除
                if (AppUtil.isFastClick())
                    break;
                if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(), "com.tencent.mm") == false)
                {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_notwx_wxclean_onekeycleaning_click");
                }

                PrefsCleanUtil.getInstance().putLong("clean_last_send_too_much_wx_garbage", System.currentTimeMillis());

                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_clearmaster_click");
                // Recomputed from the lists at click time rather than reusing the field, so it
                // matches the current selection.
                selectedSize = WxFileLists.garbageFiles.getSelectSize()
                        + WxFileLists.friendCache.getSelectSize() + WxFileLists.faceCache.getSelectSize()
                        + WxFileLists.othersCache.getSelectSize();

                if (selectedSize > 0)
                {
                    NotifyPushDataUtil.cancelNotify(CleanAppApplication.getInstance(), 2017105);
                    // Lowers the stored chat total by the cleaned amount.
                    PrefsCleanUtil.getInstance().putLong(
                            "clean_wx_total_size",
                            PrefsCleanUtil.getInstance().getLong("clean_wx_total_size") - selectedSize);

                    // The first-click report is keyed by the app version name, so it is sent once
                    // per version; the general click report is sent every time.
                    if (PrefsCleanUtil.getInstance().getBoolean("wx_page_first_click_clean_btn" + CleanAppApplication.appVersionName, true))
                    {
                        PrefsCleanUtil.getInstance().putBoolean("wx_page_first_click_clean_btn" + CleanAppApplication.appVersionName, false);
                        HttpClientController.reportUserOperate("1", CleanWxClearNewActivity.class.getSimpleName(), "wx_page_first_click_clean_btn");
                    }
                    HttpClientController.reportUserOperate("1", CleanWxClearNewActivity.class.getSimpleName(), "wx_page_click_clean_btn");

                    if (NetworkUtil.hasNetWork())
                    {
                        HttpClientController.reportUserOperate("1", CleanWxClearNewActivity.class.getSimpleName(), "clean_wx_no_net_clean");
                    }

                    // With a network and the news switch on, cleaning hands off to the cleaning
                    // screen and this activity finishes; otherwise the count-down runs on this
                    // page.
                    if (NetworkUtil.hasNetWork() && PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false))
                    {
                        onekeyCleanDelete();
                        // after sums the totals of several deep tabs and the face cache and is
                        // passed to the cleaning screen as a string extra.
                        totalSize -= selectedSize;
                        long after = WxFileLists.deepTabOne.getTotalSize()
                                + WxFileLists.deepTabTwo.getTotalSize() + WxFileLists.deepTabThree.getTotalSize()
                                + WxFileLists.faceCache.getTotalSize() + WxFileLists.deepTabFourSecond.getTotalSize()
                                + WxFileLists.deepTabFourFourth.getTotalSize() + WxFileLists.deepTabFourThird.getTotalSize();

                        Intent cleaningIntent = new Intent(CleanWxClearNewActivity.this, CleaningGarbageActivity.class);

                        cleaningIntent.putExtra("garbageSize", selectedSize);
                        if (TextUtils.isEmpty(comeFrom))
                        {
                            cleaningIntent.putExtra("clean_comefrom", "WxClearActivity");
                        } else
                        {
                            cleaningIntent.putExtra("clean_comefrom", comeFrom);
                        }
                        cleaningIntent.putExtra("clean_content", "clean_content_wxClean");
                        cleaningIntent.putExtra("clean_wx_to_cleandone_data", after + "");
                        startActivity(cleaningIntent);

                        finish();
                    } else
                    {
                        // startCountdown must run before onekeyCleanDelete and resetSelection,
                        // because it reads totalSize and selectedSize before they change them. Its
                        // first tick is posted through handler, so it runs only after this click
                        // handler returns.
                        startCountdown();
                        onekeyCleanDelete();
                        resetSelection();
                    }
                } else
                {
                    Toast.makeText(CleanAppApplication.getInstance(), getString(R.string.choose_needs_clean) + "项目", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Counts the top number down from its current value to remainingSize, one step per tick. When
     * more than 500 MB is selected (selectedSize >> 20 above 500), the step is 1/300 of the
     * selection, otherwise 1/150. For example, total 200 MB and selected 100 MB (104857600 bytes)
     * give remaining 100 MB and a step of 699050 bytes. That is about 150 ticks before the last
     * tick sets the number to remainingSize exactly.
     */
    private void startCountdown()
    {
        stepSize = remainingSize = 0;

        remainingSize = totalSize - selectedSize;

        if ((selectedSize >> 20) > 500)
        {
            stepSize = selectedSize / 300;
        } else
        {
            stepSize = selectedSize / 150;
        }

        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                if (totalSize > (remainingSize + stepSize))
                {
                    totalSize -= stepSize;
                    setTopNumber();
                    // Re-posts itself with a 1 ms delay, so each tick is a separate message on the
                    // handler's queue.
                    handler.postDelayed(this, 1);
                } else
                {
                    totalSize = remainingSize;
                    setTopNumber();
                    // When nothing remains, the value is clamped at zero and the clean button is
                    // disabled.
                    if (totalSize <= 0)
                    {
                        totalSize = 0;
                        titleTv.setText("可清理");
                        fastCleanButton.setEnabled(false);
                    }
                }
            }
        }, 0);
    }

    /**
     * Picks a unit from the byte count. Under 1000 shows plain bytes, under 1 MiB shows KB (1500
     * gives 1.5), under 1 GiB shows MB, and above that GB with two decimals. For example, 5242880
     * gives 5242880 >> 10 = 5120, and 5120 / 1024 = 5.0 MB. Zero or a negative value shows 0 MB.
     */
    public void setTopNumber()
    {
        if (df == null)
            df = new DecimalFormat("0.0");

        if (totalSize <= 0)
        {
            topUnitText.setText("MB");
            topBigNumText.setText(String.valueOf(0));
        } else if (totalSize < 1000)
        {
            topUnitText.setText("B");
            topBigNumText.setText(String.valueOf(totalSize));
        } else if (totalSize < 1048576)
        {
            topUnitText.setText("KB");
            topBigNumText.setText(df.format(totalSize / 1024f));
        } else if (totalSize < 1073741824)
        {
            topUnitText.setText("MB");
            // The shift by 10 divides by 1024 before the float conversion, and the shift by 20
            // does the same for GB, which keeps the value in float range; for 2147483648, the
            // shift by 20 gives 2048, and 2048 / 1024 shows 2.00 GB.
            topBigNumText.setText(df.format(((float) (totalSize >> 10) / 1024f)));
        } else
        {
            if (gbdf == null)
            {
                gbdf = new DecimalFormat("0.00");
            }
            topUnitText.setText("GB");
            topBigNumText.setText(gbdf.format((float) (totalSize >> 20) / 1024f));
        }
    }


    /**
     * Runs on a worker thread and queries the package's cache size; the result, which may be null,
     * is posted to the handler as a Long in msg.obj.
     */
    private void loadWxCache()
    {
        QueryFileUtil fileUtil = new QueryFileUtil(
                CleanAppApplication.getInstance());
        Long size = fileUtil.getOneAppCache("com.tencent.mm", -1);
        Message msg = handler.obtainMessage();
        msg.obj = size;
        msg.what = cacheSizeWhat;
        handler.sendMessage(msg);

    }


    /**
     * Does nothing until all four categories report finished; the scan-done and finish handlers
     * and the clean flow call it once they are. Then it takes the totals and selections from the
     * lists. The clean button is enabled only when some bytes are selected, and its label includes
     * the selected size.
     */
    public void showItemText()
    {
        if (WxFileLists.garbageFiles.isFinished() && WxFileLists.friendCache.isFinished() && WxFileLists.othersCache.isFinished() && WxFileLists.faceCache.isFinished())
        {
            //easy
            totalSize = WxFileLists.garbageFiles.getTotalSize()
                    + WxFileLists.friendCache.getTotalSize()
                    + WxFileLists.othersCache.getTotalSize()
                    + WxFileLists.faceCache.getTotalSize();
            selectedSize = WxFileLists.garbageFiles.getSelectSize()
                    + WxFileLists.friendCache.getSelectSize()
                    + WxFileLists.othersCache.getSelectSize()
                    + WxFileLists.faceCache.getSelectSize();

            //easy start
            if (totalSize > 0)
            {
                easyCheckBox.setVisibility(View.VISIBLE);
                if (selectedSize > 0)
                {
                    easyCacheSizeText.setText("已选" + AppUtil.formetFileSize(selectedSize, false));
                    easyCacheSizeText.setTextColor(0xff666666);
                    notFoundText = getString(R.string.onekeyclear) + " " + AppUtil.formetFileSize(selectedSize, false);
                    fastCleanButton.setEnabled(true);
                    btnText.setText(notFoundText);
                    easyCheckBox.setChecked(true);
                } else
                {
                    easyCacheSizeText.setText(AppUtil.formetFileSize(totalSize, false));
                    easyCacheSizeText.setTextColor(0xffcccccc);
                    fastCleanButton.setEnabled(false);
                    btnText.setText(getString(R.string.clean_music_video));
                    easyCheckBox.setChecked(false);
                }
            } else
            {
                titleTv.setText("可清理");
                fastCleanButton.setEnabled(false);
                btnText.setText(getString(R.string.clean_music_video));
                easyCheckBox.setChecked(false);
                easyCacheSizeText.setText(getString(R.string.clean_notfound));
                easyCacheSizeText.setTextColor(0xffcccccc);
            }
            //easy end

            // garbageFileCheckBox
            if (WxFileLists.garbageFiles.getSelectSize() > 0)
            {
                garbageFileCheckBox.setVisibility(View.VISIBLE);
                garbageFileCheckBox.setChecked(true);
                garbageFileSizeText.setTextColor(0xff666666);
                garbageFileSizeText.setText("已选" + AppUtil.formetFileSize(WxFileLists.garbageFiles.getSelectSize(), false));
            } else
            {
                garbageFileCheckBox.setChecked(false);
                garbageFileSizeText.setTextColor(0xffcccccc);
                if (WxFileLists.garbageFiles.getTotalSize() > 0)
                {
                    garbageFileCheckBox.setVisibility(View.VISIBLE);
                    garbageFileSizeText.setText(AppUtil.formetFileSize(WxFileLists.garbageFiles.getTotalSize(), false));
                } else
                {
                    garbageFileCheckBox.setEnabled(false);
                    garbageFileLayout.setEnabled(false);
                    garbageFileSizeText.setEnabled(false);
                    garbageFileCheckBox.setVisibility(View.INVISIBLE);
                    garbageFileSizeText.setText("未发现");
                }
            }

            //其它缓存
            if (WxFileLists.othersCache.getSelectSize() > 0)
            {

                othersCacheCheckBox.setVisibility(View.VISIBLE);
                othersCacheCheckBox.setChecked(true);
                othersCacheSizeText.setTextColor(0xff666666);
                othersCacheSizeText.setText("已选" + AppUtil.formetFileSize(WxFileLists.othersCache.getSelectSize(), false));
            } else
            {

                othersCacheCheckBox.setChecked(false);

                othersCacheSizeText.setTextColor(0xffcccccc);
                if (WxFileLists.othersCache.getTotalSize() > 0)
                {
                    othersCacheCheckBox.setVisibility(View.VISIBLE);
                    othersCacheSizeText.setText(AppUtil.formetFileSize(WxFileLists.othersCache.getTotalSize(), false));
                } else
                {

                    othersCacheCheckBox.setEnabled(false);
                    othersCacheLayout.setEnabled(false);
                    othersCacheSizeText.setEnabled(false);
                    othersCacheCheckBox.setVisibility(View.INVISIBLE);
                    othersCacheSizeText.setText("未发现");
                }
            }
            //微信公众号缓存
            if (WxFileLists.friendCache.getSelectSize() > 0)
            {
                friendCacheCheckBox.setVisibility(View.VISIBLE);
                friendCacheCheckBox.setChecked(true);

                friendCacheSizeText.setTextColor(0xff666666);

                friendCacheSizeText.setText("已选" +
                        AppUtil.formetFileSize(WxFileLists.friendCache.getSelectSize(), false));
            } else
            {
                friendCacheCheckBox.setChecked(false);

                friendCacheSizeText.setTextColor(0xffcccccc);
                if (WxFileLists.friendCache.getTotalSize() > 0)
                {
                    friendCacheCheckBox.setVisibility(View.VISIBLE);

                    friendCacheSizeText.setText(AppUtil.formetFileSize(WxFileLists.friendCache.getTotalSize(), false));
                } else
                {
                    friendCacheCheckBox.setEnabled(false);
                    friendCacheLayout.setEnabled(false);
                    friendCacheSizeText.setEnabled(false);
                    friendCacheCheckBox.setVisibility(View.INVISIBLE);
                    friendCacheSizeText.setText("未发现");
                }

            }

            //最近表情缓存
            if (WxFileLists.faceCache.getSelectSize() > 0)
            {
                faceCacheCheckBox.setVisibility(View.VISIBLE);
                faceCacheCheckBox.setChecked(true);

                faceCacheSizeText.setTextColor(0xff666666);
                faceCacheSizeText.setText("已选" + AppUtil.formetFileSize(WxFileLists.faceCache.getSelectSize(), false));
            } else
            {
                faceCacheCheckBox.setChecked(false);

                faceCacheSizeText.setTextColor(0xffcccccc);
                if (WxFileLists.faceCache.getTotalSize() > 0)
                {
                    faceCacheCheckBox.setVisibility(View.VISIBLE);
                    faceCacheSizeText.setText(AppUtil.formetFileSize(WxFileLists.faceCache.getTotalSize(), false));
                } else
                {
                    faceCacheCheckBox.setEnabled(false);
                    faceCacheLayout.setEnabled(false);
                    faceCacheSizeText.setEnabled(false);
                    faceCacheCheckBox.setVisibility(View.INVISIBLE);

                    faceCacheSizeText.setText("未发现");
                }
            }

        }

    }

    /**
     * Clears the checkboxes and subtracts the cleaned amount from totalSize, clamped at zero.
     * showItemText then recomputes both sizes from the lists, which onekeyCleanDelete has already
     * reduced.
     */
    private void resetSelection()
    {

        easyCheckBox.setChecked(false);

        // garbageFileCheckBox
        garbageFileCheckBox.setChecked(false);

        friendCacheCheckBox.setChecked(false);

        faceCacheCheckBox.setChecked(false);

        //其它缓存
        othersCacheCheckBox.setChecked(false);

        totalSize -= selectedSize;
        if (totalSize < 0)
            totalSize = 0;
        selectedSize = 0;
        showItemText();
        setTopNumber();

    }


    /**
     * Scanner callback that recomputes the total and asks the handler to redraw it, so the views
     * are not touched from the caller's thread.
     */
    @Override
    public void changeHomeNum()
    {
        totalSize = WxFileLists.garbageFiles.getTotalSize()
                + WxFileLists.friendCache.getTotalSize()
                + WxFileLists.othersCache.getTotalSize()
                + WxFileLists.faceCache.getTotalSize();
        handler.sendEmptyMessage(topNumberWhat);
    }

    @Override
    public void wxEasyScanFinish()
    {
        // Scanner completion callback; the scanDoneWhat handling decides between the empty flow
        // and showing the results.
        handler.sendEmptyMessage(scanDoneWhat);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread by EventBus; it shows the loader again and reruns initData,
     * which now passes the permission check and starts the scan.
     */
    public void onEventMainThread(GrantedPermissionSDK23Event grantedPermissionEvent)
    {
        Logger.i(Logger.TAG, "lihua", "CleanWxClearNewActivity---onEventMainThread --947-- ");
        easyCacheProgressImage.setVisibility(View.VISIBLE);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

}

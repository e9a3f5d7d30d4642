/*
 * Drives a two-tab photo cleanup screen: one page for fixed categories (screenshots, photos older
 * than half a year, similar photos) and one for the remaining source folders. initData builds the
 * pager fragments and starts loadPhotos on a background task. That task reads MediaStore paths,
 * groups files by parent folder into CleanPhotoSuggestInfo categories, and posts codeStart so both
 * fragments bind their lists. It then reads JPEG/PNG photos with an EXIF date, chains those taken
 * within 9 seconds of each other, and splits the chains across up to three worker tasks. The
 * workers compare gray arrays and post each similar group through ActivityHandler; pendingThreads,
 * guarded by the activity's monitor, lets the last worker post the final null-obj codeDone.
 * Category detail pages open and close in a container through addFragment and closeFragment. When
 * dataDirty is set, the back key also prunes entries whose files are gone.
 */
package com.eldatix.clean.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.entity.CleanPhotoMonthHeadInfo;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.entity.SimilarPhoto;
import com.eldatix.clean.entity.SimilarPhotoGroup;
import com.eldatix.clean.fragment.CleanPhotoContentFragment;
import com.eldatix.clean.fragment.CleanPhotoOthersFragment;
import com.eldatix.clean.fragment.CleanPhotoSuggestFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.piccache.CleanPhotoDiskScanFragment;
import com.eldatix.clean.picrecycler.CleanPictureRecyclerActivity;
import com.eldatix.clean.picrecycler.CleanPictureRecyclerSettingActivity;
import com.eldatix.clean.picrecycler.GuideDialog;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SimilarPictureUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.UnderLineView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleanPhotoActivityNew extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {

    /**
     * Static flag read by pruneDeletedFiles: when true, the next back press that closes a content
     * page rescans both caches and resets it to false.
     */
    public static boolean dataDirty = false;
    /**
     * Order matters because queryPhotos reads columns by index: 0 as id, 1 as file path, 2 as
     * size; date_modified at index 3 is not read there.
     */
    private static final String[] PROJECTION_COLUMNS = {"_id", "_data", "_size", "date_modified"};
    /**
     * Filled on the background task by queryImagePaths, newest modification first, and turned into
     * clear items by loadWxClearInfos.
     */
    private ArrayList<String> imagePaths;
    /**
     * Category list built by buildSuggestInfos; its element 0 is always the similar-photo
     * category, which the handler, loadPhotos and the workers all index directly.
     */
    List<CleanPhotoSuggestInfo> suggestInfos;
    /**
     * Reused across loads: loadWxClearInfos clears it in place rather than allocating a new list
     * when it already exists.
     */
    List<CleanWxClearInfo> clearInfos;
    private LinearLayout mainLayout;
    private FrameLayout contentContainer;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView settingText;
    private UnderLineView underLineView;
    /**
     * Initial pager page, read only when initData sets the ViewPager's current item.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private CleanPhotoSuggestFragment suggestFragment;
    private CleanPhotoOthersFragment othersFragment;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Last fragment passed to addFragment; progress and completion messages are forwarded to it,
     * and closeFragment's animation removes it.
     */
    private Fragment currentFragment;
    /**
     * Lower-case folder names mapped to display titles; buildSuggestInfos compares them against
     * each category's lower-cased real name.
     */
    private Map<String, String> titleMap;
    /**
     * Values for Message.what: codeStart binds the fragments, codeRefreshDisk refreshes a
     * disk-scan page, codeDone carries one similar group in obj or null for the end of scanning,
     * and codeProgress advances the progress bar.
     */
    private final int codeStart = 0x00;
    private final int codeRefreshDisk = 0x02;
    private final int codeSpare = 0x03;
    private final int codeDone = 0x04;
    private final int codeProgress = 0x05;
    /**
     * Running byte total over every photo in every similar group appended so far; written into the
     * similar-photo category after each group.
     */
    private long totalBytes;
    /**
     * Snapshot of the stored gray arrays, taken in photoToSimilarGroup just before the preferences
     * file is cleared; computeGrayArray reads from it and writes values back, so only photos
     * examined in this run stay stored.
     */
    private HashMap grayCache;
    public boolean busy = false;
    public long startMillis = 0;
    public long groupMillis = 0;
    public long elapsedMillis = 0;
    /**
     * Created in initView; loadPhotos and the worker tasks post all results through it, so it must
     * exist before initData starts loading.
     */
    ActivityHandler messageHandler;
    SimilarPictureUtil similarUtil = new SimilarPictureUtil();
    /**
     * One head per similar group, appended on the handler's thread and re-sorted each time; the
     * similar-photo category's visible list is rebuilt from this list.
     */
    private volatile ArrayList<CleanPhotoMonthHeadInfo> monthHeads = new ArrayList<>();
    private ArrayList<Runnable> pendingTasks=new ArrayList<>();
    /**
     * Number of worker tasks still comparing photos; raised for every non-empty subset before any
     * task starts and lowered by each worker when it finishes, both under the activity's monitor.
     */
    volatile int pendingThreads = 0;
    /**
     * Filled lazily by getListByInfoTag the first time each tab asks for its data; the same list
     * objects are returned on later calls, so pruneDeletedFiles edits what the fragments show.
     */
    ArrayList<CleanPhotoSuggestInfo> suggestCache = new ArrayList<>();
    ArrayList<CleanPhotoSuggestInfo> othersCache = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Super writes its state into a throwaway Bundle, so outState stays empty and nothing is
        // restored on recreation; initData rebuilds the fragments and data from scratch.
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Left empty; back navigation for content pages is handled in onKeyDown instead.
     */
    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    /**
     * Holds the activity through a weak reference so queued messages don't keep a finished
     * activity alive; messages that arrive after it has been collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CleanPhotoActivityNew> activityRef;

        private ActivityHandler(CleanPhotoActivityNew activity) {
            this.activityRef = new WeakReference<CleanPhotoActivityNew>(activity);
        }

        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // Runs on the looper of the thread that constructed the handler, so dispatchMessage
            // touches views and adapters there rather than on worker threads.
            activityRef.get().dispatchMessage(msg);
        }
    }

    /**
     * Central consumer of everything the background load and the comparison workers post; each
     * case forwards to whichever fragments currently exist.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case codeStart: //开始扫描
                //准备扫描
                if (suggestFragment != null) {
                    // suggestInfos is complete by the time this message is posted, so the
                    // fragments can fetch their lists through getListByInfoTag.
                    suggestFragment.setAdapterData(this);
                }
                if (othersFragment != null) {
                    othersFragment.setAdapterData(this);
                }
                break;
            case codeRefreshDisk:
                if (currentFragment instanceof CleanPhotoDiskScanFragment) {
                    ((CleanPhotoDiskScanFragment) currentFragment).refreshAdapter();
                }
                break;
            case codeDone://结束 //相似图片刷新完毕
                // Same monitor as the pendingThreads updates, so appending a group and counting
                // workers out never interleave.
                synchronized (CleanPhotoActivityNew.this) {//同步锁定
                    // A null obj means scanning ended: posted when fewer than two usable photos
                    // exist, when no time chain formed, or by the last worker to finish.
                    if (msg.obj == null) {
//                扫描结束
                        if (suggestInfos != null && suggestInfos.size() > 0) {
                            suggestInfos.get(0).setLoadComplete(true);
                        }
                        if (currentFragment != null && currentFragment instanceof CleanPhotoContentFragment) {
                            // Only a detail page opened on the similar-photo category is told that
                            // loading finished; other categories are already complete.
                            if ("相似图片".equals(((CleanPhotoContentFragment) currentFragment).getInfoTag())) {
                                ((CleanPhotoContentFragment) currentFragment).loadDataComplete();
                            }
                        }
                    } else if( msg.obj instanceof SimilarPhotoGroup){
//                更新数据 正常状态
                        SimilarPhotoGroup newGroup = (SimilarPhotoGroup) msg.obj;
                        if (suggestInfos != null && suggestInfos.size() > 0) {
                            CleanPhotoSuggestInfo suggestInfo = suggestInfos.get(0);
                            // Groups are only merged into the category whose title is the
                            // similar-photo title, which buildSuggestInfos always places at index
                            // 0.
                            if ("相似图片".equals(suggestInfo.getTitle())) {
                                List<MultiItemEntity> groupPhotos=new ArrayList<>();
                                CleanPhotoMonthHeadInfo m = new CleanPhotoMonthHeadInfo();//月份头图,记录这组图片的时间
                                // Workers post only groups of two or more photos, so element 0
                                // always exists; the group is shown under the month of its first
                                // photo.
                                SimilarPhoto item = newGroup.getPhotos().get(0);//月份头图时间图片组第一张的时间
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date(item.getTime()));
                                m.setMonth(calendar.get(Calendar.MONTH));
                                // Year is stored as years since 1900 and month as Calendar's
                                // 0-based value, matching Date.getYear and Date.getMonth used by
                                // groupByMonth; a photo from March 2021 gives year 121 and month
                                // 2.
                                m.setYear(calendar.get(Calendar.YEAR) - 1900);
                                m.setExpanded(true);//月份头图收起展开
                                monthHeads.add(m);//添加月份头图,加入到总月份头图列表
                                groupPhotos.add(m);//添加月份头图，加入到单个组
                                List<CleanWxClearInfo> wxClearInfos=new ArrayList<>();
                                // Tracks the photo with the highest definition; a later photo
                                // replaces it only when strictly higher, so ties keep the
                                // earliest, e.g. definitions 3.1, 5.0, 5.0 pick the second photo.
                                CleanWxClearInfo optimalImage = null;//最优分辨率的图片
                                double definition_max = 0.0;
                                for (SimilarPhoto photo : newGroup.getPhotos()) {
                                    CleanWxClearInfo wxClearInfo = new CleanWxClearInfo();
                                    wxClearInfo.setFilePath(photo.getPath());
                                    long photoSize = new File(photo.getPath()).length();
                                    totalBytes += photoSize;//记录多有图片的size
                                    wxClearInfo.setSize(photoSize);//图片大小
                                    groupPhotos.add(wxClearInfo);//相似图片，加入这个组
                                    wxClearInfos.add(wxClearInfo);
                                    // 记录最优分辨率的图片
                                    if (optimalImage == null) {
                                        definition_max = photo.getDefinition();
                                        optimalImage = wxClearInfo;
                                    } else {
                                        if (definition_max < photo.getDefinition()) {
                                            definition_max = photo.getDefinition();
                                            optimalImage = wxClearInfo;
                                        }
                                    }
                                    wxClearInfo.setDefinition(photo.getDefinition());
                                    wxClearInfo.setTime(photo.getTime());
                                    //设置智能选中
                                    wxClearInfo.setChecked(suggestInfo.isIntelligentChecked());
                                }
                                //如果最优分辨的图片不为空，那么设置为最优分辨率，去掉选中
                                if (optimalImage != null) {
                                    optimalImage.setOptimal(true);
                                    optimalImage.setChecked(false);
                                }
                                m.setSubItems(wxClearInfos);//月份头图加载图片组
                                Logger.i(Logger.TAG, "lihua", "CleanPhotoActivityNew---doHandlerMsg --171-- photosAppend.size() " + groupPhotos.size());
                                suggestInfo.setTotalSize(totalBytes);//记录多有相似图片的size
                                // 对要显示的list集合进行重新排序
                                suggestInfo.getList().addAll(groupPhotos);//在建议，添加多有相似图片
                                // tempList accumulates every photo from every similar group across
                                // messages.
                                suggestInfo.getTempList().addAll(wxClearInfos);
                                // Sorted by each head's first photo time, ascending, so groups
                                // that arrive out of order from three workers still display
                                // chronologically.
                                sortMonthHeads();//按时间升序排列月份头图
                                suggestInfo.getList().clear();
                                for (CleanPhotoMonthHeadInfo head : monthHeads) {
                                    suggestInfo.getList().add(head);
                                    // A collapsed head contributes only its header row; its photos
                                    // stay in its sub-items.
                                    if (head.isExpanded()) {
                                        for (CleanWxClearInfo item1 : head.getSubItems()) {
                                            suggestInfo.getList().add(item1);
                                        }
                                    }
                                }
                                if (suggestFragment != null) {
                                    // Both the suggest tab and an open similar-photo detail page
                                    // are refreshed after each appended group.
                                    suggestFragment.adapterNotifyDataSetChanged();
                                }
                                if (currentFragment instanceof CleanPhotoContentFragment) {
                                    ((CleanPhotoContentFragment) currentFragment).adapterNotify();
                                }
                            }
                        }

                    }
                }
                break;
            case codeProgress: //设置进度
                // Progress itself lives in the similar-photo category; the detail page only
                // re-reads it here.
                if (currentFragment != null && currentFragment instanceof CleanPhotoContentFragment) {
                    ((CleanPhotoContentFragment) currentFragment).setProgress();
                }
                break;
        }
    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_photo_new;
    }

    @Override
    public void initView() {
        // Reset here, and the handler is created before initData runs loadPhotos.
        busy = false;
        messageHandler = new ActivityHandler(this);
        mainLayout = (LinearLayout) findViewById(R.id.rl_photo_all);
        ((TextView) findViewById(com.seldeno.next.R.id.tv_title)).setText(getString(R.string.big_photo_clean));
        RelativeLayout backRelativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        contentContainer = (FrameLayout) findViewById(com.seldeno.next.R.id.container);
        LinearLayout tabOne = (LinearLayout) findViewById(R.id.tab_1);
        LinearLayout tabTwo = (LinearLayout) findViewById(R.id.tab_2);
        tab1Text = (TextView) findViewById(R.id.tv_tab_1);
        tab2Text = (TextView) findViewById(R.id.tv_tab_2);
        findViewById(R.id.bottom_line_view).setVisibility(View.GONE);
        underLineView = (UnderLineView) findViewById(R.id.underline_view);
        // Two segments, one per tab, so setXY can slide the underline across the page offset.
        underLineView.setCounts(2);
        viewPager = (ViewPager) findViewById(R.id.packpage_vPager);
        backRelativeLayout.setOnClickListener(this);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        settingText = (TextView) findViewById(R.id.tv_business_ap_content);
        settingText.setOnClickListener(this);
        settingText.setVisibility(View.VISIBLE);
        settingText.setTextSize(15);
    }

    @Override
    public void initData() {
        titleMap = new HashMap<>();
        titleMap.put("qqfile_recv", "QQ接收");
        titleMap.put("screenshots", "手机截图");
        titleMap.put("截屏", "手机截图");
        titleMap.put("相机", "相机");
        titleMap.put("camera", "手机相册");
        titleMap.put("qq_images", "QQ保存");
        titleMap.put("weixin", "微信");
        titleMap.put("autohomemain", "汽车之家");
        titleMap.put("news", "资讯");
        titleMap.put("wallpapers", "壁纸");
        titleMap.put("browser", "浏览器");

        // Reused if initData runs again, so the adapter never sees stale fragments.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        suggestFragment = new CleanPhotoSuggestFragment();
        // These tags are the keys getListByInfoTag switches on; changing one without the other
        // leaves that tab with no list.
        suggestFragment.setFragmentTag("suggestManager");
        suggestFragment.setParentActivity(this);
        fragments.add(suggestFragment);
        othersFragment = new CleanPhotoOthersFragment();
        othersFragment.setFragmentTag("othersManager");
        fragments.add(othersFragment);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps both pages instantiated so each fragment can receive setAdapterData when codeStart
        // arrives.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(currentPage, false);
        // Started only after both fragments exist, because the codeStart message calls into them.
        loadPhotos();
        // The guide is shown once; the flag is written right after show, so it won't appear again
        // even if dismissed immediately.
        if (!PrefsCleanUtil.getInstance().getBoolean("clean_photo_recyler_showed_tour", false)) {
            GuideDialog guideDialog = new GuideDialog(this);
            guideDialog.show();
            PrefsCleanUtil.getInstance().putBoolean("clean_photo_recyler_showed_tour", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The top-right label reads as the recycle bin when it is enabled, otherwise as settings;
        // refreshed on every resume because the settings screen can change it.
        if (PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler")) {
            settingText.setText(R.string.clean_recycler);
        } else {
            settingText.setText(R.string.menu_setting);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tab_1:
                // Tab clicks only move the pager; the text colors change through the page
                // listener's call to selectTab.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_2:
                viewPager.setCurrentItem(1, false);
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_picture_photoalbum_click");
                break;
            case R.id.tv_business_ap_content:
                // With the recycle bin enabled the label opens the bin, otherwise the settings
                // screen; the first-setup analytics event fires only the first time.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false)) {
                    UmengAgent.onEvent(this, "clean_picture_recyclebin_click");
                    startActivity(new Intent(this, CleanPictureRecyclerActivity.class));
                } else {
                    if (!PrefsCleanUtil.getInstance().getBoolean("clean_open_first_photo_recycler", false)) {
                        UmengAgent.onEvent(this, "clean_picture_setup_click");
                        PrefsCleanUtil.getInstance().putBoolean("clean_open_first_photo_recycler", true);
                    }
                    startActivity(new Intent(this, CleanPictureRecyclerSettingActivity.class));
                }
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Moves the underline continuously with the swipe offset rather than jumping when a
            // page is selected.
            underLineView.setXY(arg0, arg1);
            viewPager.requestLayout();
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                selectTab(0);
            } else if (position == 1) {
                selectTab(1);
            }
        }
    }

    /**
     * Highlights the selected tab in the theme color and greys the other; positions other than 0
     * and 1 change nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                tab1Text.setTextColor(getResources().getColor(R.color.clean_theme_color));
                tab2Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
                break;
            case 1:
                tab1Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
                tab2Text.setTextColor(getResources().getColor(R.color.clean_theme_color));
                break;
        }
    }

    /**
     * Whole load runs on one background task: paths, then categories, then codeStart, then the
     * similar-photo scan; the categories must exist before the scan because workers index
     * suggestInfos.get(0).
     */
    private void loadPhotos() {
        ThreadTaskUtil.executeNormalTask("-CleanPhotoActivityNew-getPhotoList-413--", new Runnable() {
            @Override
            public void run() {
                if (imagePaths != null) {
                    imagePaths.clear();
                }
                //获取所有图片路径，
                imagePaths = queryImagePaths();
                //根据图片路径生成清理项
                List<CleanWxClearInfo> clearInfos = loadWxClearInfos();
                //创建 suggestInfos
                suggestInfos = buildSuggestInfos(clearInfos);
                // Posted before the slower similarity scan so the category lists appear while
                // comparison is still running.
                messageHandler.sendEmptyMessage(codeStart);

                long start = System.currentTimeMillis();
                List<SimilarPhoto> photos=queryPhotos();
                long end = System.currentTimeMillis();
                Logger.i(Logger.TAG, "lihua", "CleanPhotoActivityNew---run --426-- 获取所有图片所用时间 = " + (end - start) + "ms");
                // At least two photos are needed to form a pair; otherwise the end message is
                // posted at once so the similar category stops loading.
                if (photos.size() > 1) {
                    if ("相似图片".equals(suggestInfos.get(0).getTitle())) {
                        // Maximum equals the photo count, while workers add one step per photo
                        // that landed in a time chain, so the bar can finish below this maximum.
                        suggestInfos.get(0).setMaxProgress(photos.size());
                    }
                    photoToSimilarGroup(photos);
                } else {
                    //结束
                    Message msg = Message.obtain(messageHandler);
                    msg.what = codeDone;
                    messageHandler.sendMessage(msg);
                }

            }
        });
    }




    /**
     * Returns every MediaStore image path, newest modification first; the list is empty without
     * storage permission or if the query throws.
     */
    private ArrayList<String> queryImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<>();
        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA
        };
        if(PermissionChecker.isGrantedStoragePermission()){
            try {
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED +
                                " desc");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int imgData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        do {
                            String path = cursor.getString(imgData);
                            imagePaths.add(path);
                        }
                        while (cursor.moveToNext());
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imagePaths;
    }

    /**
     * Returns existing JPEG and PNG photos that carry a parsable EXIF date, sorted by that date
     * ascending; empty without storage permission or on a query failure.
     */
    private List<SimilarPhoto> queryPhotos(){
        String SORT ="datetaken asc";
        Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        String[] IMAGE_MIME = new String[]{"image/jpeg","image/png",};
        List<SimilarPhoto> photos=new ArrayList<>();
        try {
            if(PermissionChecker.isGrantedStoragePermission()){
                // Two placeholders bound to the two MIME types in IMAGE_MIME.
                String selection = MediaStore.Images.Media.MIME_TYPE +"=?"+" or "+MediaStore.Images.Media.MIME_TYPE +"=?";
                Cursor cursor = resolver.query(CONTENT_URI, PROJECTION_COLUMNS, selection, IMAGE_MIME, SORT);
                while (cursor !=  null && cursor.moveToNext()) {
                    SimilarPhoto photo = new SimilarPhoto();
                    photo.setId(cursor.getLong(0));
                    photo.setPath(cursor.getString(1));
                    photo.setSize(cursor.getLong(2));
                    // Missing files and anything in a screenshot folder are skipped; screenshots
                    // are handled by their own category.
                    if (!new File(photo.getPath()).exists()) {
                        continue;
                    }
                    if (new File(photo.getPath()).getParent().contains("截图") || new File(photo.getPath()).getParent().toLowerCase().contains("screenshots")) {
                        continue;
                    }
                    long time = 0;
                    try {
                        // Parses the EXIF DateTime format in the device's default time zone; a
                        // photo whose tag is absent or unparsable keeps time 0 and is dropped
                        // below.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss"); //24小时要大写"HH"
                        ExifInterface exifInterface = new ExifInterface(photo.getPath());
                        String value = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                        if (value != null) {
                            Date date = formatter.parse(value);
                            time = date.getTime();
                        }
                    } catch (IOException e) {
                        Logger.i(Logger.TAG, "lihua", "CleanPhotoActivityNew---getAllPicture --447-- " + e.getMessage());
                    } catch (ParseException e) {
                        Logger.i(Logger.TAG, "lihua", "CleanPhotoActivityNew---getAllPicture --449-- " + e.getMessage());
                    }
                    if (photo.getPath() == null || time == 0){
                        continue;
                    }
                    photo.setTime(time);
                    photos.add(photo);
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Re-sorted because the query ordered by datetaken while grouping uses the EXIF
                // time; the comparator returns -1, 0 or 1 instead of subtracting longs, so it
                // cannot overflow.
                Collections.sort(photos, new Comparator<SimilarPhoto>() {
                    public int compare(SimilarPhoto arg0, SimilarPhoto arg1) {
                        long i = arg0.getTime() < arg1.getTime() ? -1 : arg0.getTime() > arg1.getTime() ? 1 : 0;
                        return (int) i;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photos;
    }


    //根据时间进行分组
    public void photoToSimilarGroup(List<SimilarPhoto> photos) {
        // Builds time chains: consecutive photos whose gaps to the previous photo are each at most
        // 9000 ms, keyed by the chain's first photo. Times 0 s, 5 s, 12 s and 30 s give one chain
        // of the first three (gaps 5 s and 7 s) and leave the 30 s photo out. Requires at least
        // one photo, which loadPhotos ensures.
        long startTime=System.currentTimeMillis();
        SharedPreferences similarSP = getSharedPreferences("image_grayArray_list", Context.MODE_PRIVATE);
        // Copies the stored arrays before clearing, so computeGrayArray can reuse them while only
        // entries for photos seen in this run get written back.
        grayCache = (HashMap) similarSP.getAll();
        SharedPreferences.Editor gray_editor1 = similarSP.edit();
        gray_editor1.clear();
        gray_editor1.commit();
        SimilarPhoto similarPhoto1 = photos.get(0);
        long time1 = similarPhoto1.getTime();
        LinkedHashMap<SimilarPhoto, List<SimilarPhoto>> timeGroups = new LinkedHashMap<>();
        for (int i1 = 1; i1 < photos.size(); i1++) {
            SimilarPhoto similarPhoto2 = photos.get(i1);
            long time2 = similarPhoto2.getTime();
            if (Math.abs(time1 - time2) <= 9000) {
                if (timeGroups.containsKey(similarPhoto1)) {
                    timeGroups.get(similarPhoto1).add(similarPhoto2);
                    // Keeps the chain's key photo while time1 below still advances to the newest
                    // photo, so the gap is measured between neighbours rather than from the
                    // chain's start.
                    similarPhoto2 = similarPhoto1;
                } else {
                    List<SimilarPhoto> photoList = new ArrayList<>();
                    photoList.add(similarPhoto1);
                    photoList.add(similarPhoto2);
                    timeGroups.put(similarPhoto1, photoList);
                    similarPhoto2 = similarPhoto1;
                }
            }
            similarPhoto1 = similarPhoto2;
            time1 = time2;
        }
        long endTime=System.currentTimeMillis();
        Logger.i(Logger.TAG, "lihua", "CleanPhotoActivityNew---photoToSimilarGroup --549-- 图片分组时间 = " + (endTime - startTime) + "ms，所有组数：" + timeGroups.size());
        // Hands the chains to worker tasks; this method itself returns without waiting.
        startGroupThreads(timeGroups);
    }

    /**
     * Deals the chains round-robin into three subsets (indexes 0, 3, 6 to the first; 1, 4 to the
     * second; 2, 5 to the third) and runs one task per non-empty subset.
     */
    private void startGroupThreads(LinkedHashMap<SimilarPhoto, List<SimilarPhoto>> timeGroups) {
        LinkedHashMap<SimilarPhoto, List<SimilarPhoto>> timeGroups1=new LinkedHashMap<>();
        LinkedHashMap<SimilarPhoto, List<SimilarPhoto>> timeGroups2=new LinkedHashMap<>();
        LinkedHashMap<SimilarPhoto, List<SimilarPhoto>> timeGroups3=new LinkedHashMap<>();
        int i=0;
        for (SimilarPhoto key : timeGroups.keySet()) {
            if (i % 3 == 0) {
                timeGroups1.put(key, timeGroups.get(key));
            } else if (i % 3 == 1) {
                timeGroups2.put(key, timeGroups.get(key));
            } else if (i % 3 == 2) {
                timeGroups3.put(key, timeGroups.get(key));
            }
            i++;
        }
        // Every worker is counted before any is submitted, so a worker that finishes fast cannot
        // see the counter reach zero while others are still pending.
        synchronized (CleanPhotoActivityNew.this) {
            if (timeGroups1.size() != 0) {
                pendingThreads++;
            }
            if (timeGroups2.size() != 0) {
                pendingThreads++;
            }
            if (timeGroups3.size() != 0) {
                pendingThreads++;
            }
        }
        if (timeGroups1.size() != 0) {
            ThreadTaskUtil.executeNormalTask("-CleanPhotoActivityNew-handleSimilarGroupByMutilThread-583--", new Runnable() {
                @Override
                public void run() {
                    groupSimilarPhotos(timeGroups1);
                }
            });
        }
        if (timeGroups2.size() != 0) {
            ThreadTaskUtil.executeNormalTask("-CleanPhotoActivityNew-handleSimilarGroupByMutilThread-594--", new Runnable() {
                @Override
                public void run() {
                    groupSimilarPhotos(timeGroups2);
                }
            });
        }
        if (timeGroups3.size() != 0) {
            ThreadTaskUtil.executeNormalTask("-CleanPhotoActivityNew-handleSimilarGroupByMutilThread-604--", new Runnable() {
                @Override
                public void run() {
                    groupSimilarPhotos(timeGroups3);
                }
            });
        }
        // No chains at all means no worker will ever post the end message, so it is posted here.
        if(timeGroups1.size() == 0 && timeGroups2.size() == 0 && timeGroups3.size() == 0){
            Message msg = Message.obtain(messageHandler);
            msg.what = codeDone;
            messageHandler.sendMessage(msg);
        }
    }



    /**
     * Within each chain, each photo not yet claimed starts a group and is compared with every
     * later unclaimed photo; a match is claimed and becomes the new reference. For chain A, B, C,
     * D with A~B and B~D similar, the posted group is A, B, D, and C alone is not posted.
     */
    private void groupSimilarPhotos(LinkedHashMap<SimilarPhoto, List<SimilarPhoto>> timeGroups1) {
        long start=System.currentTimeMillis();
        int count=0;
        for (Map.Entry<SimilarPhoto, List<SimilarPhoto>> entry : timeGroups1.entrySet()) {
            List<SimilarPhoto> similarPhotos = timeGroups1.get(entry.getKey());
            if (similarPhotos != null) {
                //标记是否已经划入某一组
                boolean[] marks = new boolean[similarPhotos.size()];
                for (int i = 0; i < similarPhotos.size(); i++) {
                    count++;
                    // Stops work once the activity is finishing, before touching shared data or
                    // posting again.
                    if(CleanPhotoActivityNew.this.isFinishing()){
                        return;
                    }
                    // One progress step per photo visited, including photos already claimed by an
                    // earlier group.
                    suggestInfos.get(0).setProgress(suggestInfos.get(0).getProgress() + 1);
                    if(CleanPhotoActivityNew.this.isFinishing()){
                        return;
                    }
                    Message msg = Message.obtain(messageHandler);
                    msg.what = codeProgress;
                    messageHandler.sendMessage(msg);
                    if (marks[i]) {
                        continue;
                    }
                    long groupSize = 0; //图片组大小
                    SimilarPhoto item1 = similarPhotos.get(i);
                    // Arrays are cached on the photo, so each photo is decoded at most once even
                    // though it may be compared many times.
                    int[] grayArray1 = computeGrayArray(item1);
                    SimilarPhotoGroup g = new SimilarPhotoGroup();
                    List<SimilarPhoto> photoList = new ArrayList<>();
                    groupSize += item1.getSize();
                    photoList.add(item1);
                    for (int j = i + 1; j < similarPhotos.size(); j++) {
                        if (marks[j]) {
                            continue;
                        }
                        SimilarPhoto item2 = similarPhotos.get(j);
                        int[] grayArray2 = computeGrayArray(item2);
                        // The time argument is the reference photo's time minus the later photo's;
                        // because chains are in ascending time it is zero or negative.
                        if (similarUtil.isSimilar(grayArray1, grayArray2, item1.getTime() - item2.getTime())) {
                            marks[j] = true;
                            groupSize += item2.getSize();
                            photoList.add(item2);
                            item1 = item2;
                            grayArray1 = grayArray2;
                        }
                    }
                    // Single photos are not groups; only sets of two or more are posted to the
                    // handler.
                    if (photoList.size() >= 2) {
                        if(CleanPhotoActivityNew.this.isFinishing()){
                            return;
                        }
                        g.setPhotos(photoList);
                        Message msg1 = Message.obtain(messageHandler);
                        msg1.what = codeDone;
                        msg1.obj = g;
                        messageHandler.sendMessage(msg1);
                    }
                }
            }
        }
        // Every worker is counted in before any starts, and each counts itself out here. The one
        // that brings the count to 0 posts codeDone with no obj, which ends the similar-photo
        // loading state.
        boolean lastWorker;
        synchronized (CleanPhotoActivityNew.this) {
            pendingThreads--;
            lastWorker = pendingThreads == 0;
        }
        if(lastWorker)
        {
            Message msg = Message.obtain(messageHandler);
            msg.what = codeDone;
            messageHandler.sendMessage(msg);
        }
        long end=System.currentTimeMillis();
        Logger.i(Logger.TAG, "lihua", "CleanPhotoActivityNew---run --580-- 线程"+Thread.currentThread().getName()+" ,所用时间："+(end-start)+"ms,对比张数 = "+count);
    }


    //计算图片ghash
    private int[] computeGrayArray(SimilarPhoto similarPhoto) {
        int[] grayArray = similarPhoto.getGrayArray();
        if (grayArray == null || grayArray.length <= 0) {//计算灰阶
            // Default size is 64; a stored string is read one character per value, so
            // round-tripping holds only while every stored value is a single digit.
            grayArray = new int[64];
            String path = similarPhoto.getPath();
            if (!TextUtils.isEmpty(path) && !path.equals("")) {
                Bitmap thumbBitmap = null;
                double definition = 0;
                SharedPreferences similarSP;
                SharedPreferences.Editor gray_editor;
                if (grayCache != null && grayCache.containsKey(path) && grayCache.containsKey(path + "definition")) {
                    Object caChePath = grayCache.get(path);
                    if (caChePath != null) {
                        char[] charGrays = ((String)caChePath).toCharArray();
                        for (int i = 0; i < charGrays.length; i++) {
                            grayArray[i] = Integer.parseInt("" + charGrays[i]);
                        }
                        try {
                            // A missing or unreadable stored definition leaves definition at 0,
                            // which then loses every optimal-image comparison in the handler.
                            definition = Double.parseDouble((String) grayCache.get(path + "definition"));
                        }catch (Exception e){
                        }
                    } else {
                        // An entry whose stored value is null yields an empty array, which is
                        // still written back as an empty string below.
                        grayArray = new int[0];
                    }
                }else {
                    //解码压缩图片
                    thumbBitmap = similarUtil.decodeThumbBitmapForFile(path);
                    // When the thumbnail cannot be decoded, 64 threes are returned without being
                    // stored or cached on the photo, so the next call tries decoding again.
                    if (thumbBitmap == null) {
                        for (int i = 0; i < 64; i++) {
                            grayArray[i] = 3;
                        }
                        return grayArray;
                    }
                    Bitmap bitmap = similarUtil.compressBitmap(thumbBitmap);
                    if (bitmap.isRecycled()) {
                        for (int i = 0; i < 64; i++) {
                            grayArray[i] = 3;
                        }
                        return grayArray;
                    }
                    grayArray = similarUtil.getGrayArry(bitmap);
                    definition = similarUtil.getDefinition(bitmap);//图片清晰度
                }


                // Reached for both the snapshot and the decode branch, so every entry taken from
                // the snapshot is written back to the preferences file cleared at the start of the
                // run.
                similarSP = getSharedPreferences("image_grayArray_list", Context.MODE_PRIVATE);
                gray_editor = similarSP.edit();
                String arrayString = "";
                for (int i = 0; i < grayArray.length; i++) {
                    arrayString += grayArray[i];
                }
                gray_editor.putString(path, arrayString);
                gray_editor.putString(path + "definition", String.valueOf(definition));
                gray_editor.commit();
                similarPhoto.setGrayArray(grayArray);
                similarPhoto.setDefinition(definition);
            }
        }
        return grayArray;
    }

    /**
     * 构建待清理列表
     *
     * @param clearInfos 清理项
     */
    private List<CleanPhotoSuggestInfo> buildSuggestInfos(List<CleanWxClearInfo> clearInfos) {
        List<CleanPhotoSuggestInfo> suggestInfos1 = new ArrayList<>();
        //初始化suggestInfos
        if (clearInfos != null && clearInfos.size() > 0) {
            for (int j = 0; j < clearInfos.size(); j++) {
                /**
                 * 循环遍历一次list，对相同包名的文件进行分类，比如同QQ，如果不存在则新建CleanPhotoSuggestInfo
                 */
                boolean hasAdd = false;
                if (suggestInfos1.size() > 0) {
                    for (int i = 0; i < suggestInfos1.size(); i++) {
                        // Linear search by real name; the first category with the same folder name
                        // receives the item and updates its size and count.
                        if (!TextUtils.isEmpty(suggestInfos1.get(i).getRealName()) && suggestInfos1.get(i).getRealName().equals(clearInfos.get(j).getAppName())) {
                            //保存到
                            if (suggestInfos1.get(i).getTempList() == null) {
                                suggestInfos1.get(i).setTempList(new ArrayList<CleanWxClearInfo>());
                            }
                            //把问价添加到临时list里面
                            suggestInfos1.get(i).getTempList().add(clearInfos.get(j));
                            //对文件的总量进行记录
                            suggestInfos1.get(i).setTotalSize(suggestInfos1.get(i).getTotalSize() + clearInfos.get(j).getSize());
                            suggestInfos1.get(i).setTotalNum(suggestInfos1.get(i).getTotalNum() + 1);
                            hasAdd = true;
                            break;
                        }
                    }
                }
                //如果数据中没有出现过该APP的相关文件，那么新建CleanPhotoSuggestInfo
                if (!hasAdd) {
                    CleanPhotoSuggestInfo suggestInfo = new CleanPhotoSuggestInfo();
                    suggestInfo.setRealName(clearInfos.get(j).getAppName());
                    suggestInfo.setTitle(clearInfos.get(j).getAppName());
                    suggestInfo.setTotalSize(clearInfos.get(j).getSize());
                    suggestInfo.setTotalNum(1);
                    suggestInfo.setTempList(new ArrayList<CleanWxClearInfo>());
                    suggestInfo.getTempList().add(clearInfos.get(j));
                    suggestInfos1.add(suggestInfo);
                }

            }
        }
        if (suggestInfos1.size() > 0) {
            // Largest categories first; the fixed categories added further down are placed by
            // explicit index instead of by size.
            sortBySize(suggestInfos1);
        }
        boolean hasAddOldPhoto = false;
        //对分类后的文件列表进行重命名，截图，相机等命名
        if (suggestInfos1.size() > 0) {
            for (int i = 0; i < suggestInfos1.size(); i++) {
                //如果传入的名称是已知的，就重命名
                if (titleMap != null) {
                    for (String s : titleMap.keySet()) {
                        // Real names are lower-cased before comparison, so the map keys must be
                        // lower case to ever match.
                        if (!TextUtils.isEmpty(suggestInfos1.get(i).getRealName()) && suggestInfos1.get(i).getRealName().toLowerCase().equals(s)) {
                            suggestInfos1.get(i).setTitle(titleMap.get(s));
                            break;
                        }
                    }
                }


                //增加旧时光分类项
                if (hasAddOldPhoto == false && ((suggestInfos1.get(i).getRealName().toLowerCase().equals("相机") && suggestInfos1.get(i).getTempList() != null && suggestInfos1.get(i).getTempList().size() > 0)
                        || (suggestInfos1.get(i).getRealName().toLowerCase().equals("camera") && suggestInfos1.get(i).getTempList() != null && suggestInfos1.get(i).getTempList().size() > 0))) {
                    CleanPhotoSuggestInfo suggestInfo = new CleanPhotoSuggestInfo();
                    ArrayList<CleanWxClearInfo> temp = new ArrayList<>();
                    suggestInfo.setRealName("旧时光");
                    suggestInfo.setTitle("旧时光");
                    suggestInfo.setDesc("清理半年前被遗忘的照片");
                    long totalSize = 0;
                    int num = 0;
                    //判断数据是否超过半年前，超过的则放入到list中，且对容量和个数进行记录
                    for (int j = suggestInfos1.get(i).getTempList().size() - 1; j >= 0; j--) {
                        // Threshold is 180 days in milliseconds, 180 × 24 × 3,600,000 =
                        // 15,552,000,000; the long suffix keeps the product from overflowing int,
                        // and item times are file modification times.
                        if (System.currentTimeMillis() - suggestInfos1.get(i).getTempList().get(j).getTime() > 180 * 24 * 3600000l) {
                            // Walking backwards lets remove(j) run without shifting items not yet
                            // visited; it also means temp ends up oldest first, since the source
                            // list is newest first.
                            temp.add(suggestInfos1.get(i).getTempList().get(j));
                            totalSize += suggestInfos1.get(i).getTempList().get(j).getSize();
                            suggestInfos1.get(i).getTempList().remove(j);
                            num++;
                        }
                    }
                    // The camera category's totals are reduced by exactly what moved, so the two
                    // categories together keep the original size and count.
                    suggestInfos1.get(i).setTotalNum(suggestInfos1.get(i).getTotalNum() - num);
                    suggestInfos1.get(i).setTotalSize(suggestInfos1.get(i).getTotalSize() - totalSize);
                    suggestInfo.setTempList(temp);
                    suggestInfo.setTotalSize(totalSize);
                    suggestInfo.setTotalNum(num);
                    suggestInfos1.add(suggestInfo);
                    hasAddOldPhoto = true;
                }
            }
        }


        //将tempList按年月分组，没有数据的非固定分类项移除
        if (suggestInfos1 != null && suggestInfos1.size() > 0) {
            for (int j = 0; j < suggestInfos1.size(); j++) {
                if (suggestInfos1.get(j).getTempList() != null && suggestInfos1.get(j).getTempList().size() > 0) {
                    // After conversion the temp list is set to null; the month-grouped list is
                    // what the fragments read.
                    suggestInfos1.get(j).setList(groupByMonth(suggestInfos1.get(j).getTempList()));
                    suggestInfos1.get(j).setTempList(null);
                } else if (!"手机截图".equals(suggestInfos1.get(j).getTitle()) && !"旧时光".equals(suggestInfos1.get(j).getTitle()) && !"相似图片".equals(suggestInfos1.get(j).getTitle())) {
                    // The decrement revisits the index that now holds the next category after
                    // removal.
                    suggestInfos1.remove(j);
                    j--;
                }
            }
        }


        /**
         * 判断list里面是否有手机截图和旧时光数据，如果没有，强制加上，否则无法进行加载截图和旧时光数据；
         */
        boolean hasPhoto = false;
        boolean hasOldPhoto = false;
        for (int j = 0; j < suggestInfos1.size(); j++) {
            if ("手机截图".equals(suggestInfos1.get(j).getTitle())) {
                hasPhoto = true;
            } else if ("旧时光".equals(suggestInfos1.get(j).getTitle())) {
                hasOldPhoto = true;
            }
        }
        if(!hasPhoto){
            CleanPhotoSuggestInfo photoSuggestInfo = new CleanPhotoSuggestInfo();
            photoSuggestInfo.setRealName("手机截图");
            photoSuggestInfo.setTitle("手机截图");
            photoSuggestInfo.setTotalSize(0);
            photoSuggestInfo.setTotalNum(0);
            // A forced screenshot entry goes to the front; a screenshot category that already
            // existed keeps its size-sorted position.
            suggestInfos1.add(0, photoSuggestInfo);
        }
        if(!hasOldPhoto){
            CleanPhotoSuggestInfo suggestInfo = new CleanPhotoSuggestInfo();
            suggestInfo.setRealName("旧时光");
            suggestInfo.setTitle("旧时光");
            suggestInfo.setDesc("清理半年前被遗忘的照片");
            suggestInfo.setTotalSize(0);
            suggestInfo.setTotalNum(0);
            suggestInfos1.add(suggestInfo);
        }
        //初始化一个相似图片Title
        CleanPhotoSuggestInfo info = new CleanPhotoSuggestInfo();
        info.setRealName("相似图片");
        info.setTitle("相似图片");
        info.setDesc("清理多余的相似图片");
        info.setTotalSize(0);
        info.setTotalNum(0);
        // Inserted last at index 0, so the similar-photo category is always element 0, which the
        // rest of this class depends on.
        suggestInfos1.add(0, info);
        return suggestInfos1;
    }

    //按日期，比如同月同年
    private ArrayList<MultiItemEntity> groupByMonth(ArrayList<CleanWxClearInfo> list) {
        ArrayList<MultiItemEntity> arrayList = new ArrayList<>();//月份头图，CleanPhotoMonthHeadInfo和CleanWxClearInfo集合
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                boolean hasAdd = false;//判断是否已添加
                if (arrayList.size() > 0) {//循环遍历 相同的加入
                    for (int j = 0; j < arrayList.size(); j++) {
                        // Linear search through the headers built so far; every element is a
                        // header, so the instanceof test always holds here.
                        if (arrayList.get(j) instanceof CleanPhotoMonthHeadInfo && ((CleanPhotoMonthHeadInfo) arrayList.get(j)).getYear() == list.get(i).getDate().getYear() && ((CleanPhotoMonthHeadInfo) arrayList.get(j)).getMonth() == list.get(i).getDate().getMonth()) {
                            ((CleanPhotoMonthHeadInfo) arrayList.get(j)).addSubItem(list.get(i));
                            hasAdd = true;
                            break;
                        }
                    }
                }
                if (!hasAdd) {//同日期没找到便添加 新的对象
                    CleanPhotoMonthHeadInfo header = new CleanPhotoMonthHeadInfo();
                    header.setYear(list.get(i).getDate().getYear());
                    header.setMonth(list.get(i).getDate().getMonth());
                    header.addSubItem(list.get(i));
                    arrayList.add(header);
                }

            }
        }
        return arrayList;
    }

    //按第一张图片的时间对月份头图升序排序
    private void sortMonthHeads() {
        Collections.sort(monthHeads, new Comparator<CleanPhotoMonthHeadInfo>() {
            @Override
            public int compare(CleanPhotoMonthHeadInfo o1,CleanPhotoMonthHeadInfo o2) {
                if(o1.getSubItems()!=null && o1.getSubItems().size()>0 && o2.getSubItems()!=null && o2.getSubItems().size()>0){
                    long t1=o1.getSubItems().get(0).getTime();
                    long t2=o2.getSubItems().get(0).getTime();
                    return t1>t2?1:t1<t2?-1:0;
                }
                return 0;
            }
        });
    }

    //按照时间进行排序
    private void sortByTime(List<CleanWxClearInfo> arr) {
        try {
            Collections.sort(arr, new Comparator<CleanWxClearInfo>() {
                public int compare(CleanWxClearInfo o1, CleanWxClearInfo o2) {
                    long t1 = o1.getTime();
                    long t2 = o2.getTime();
                    return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
                }
            });
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "sortList---sort  " + e.toString());
        }
    }

    //按照大小进行排序
    private void sortBySize(List<CleanPhotoSuggestInfo> arr) {
        try {
            Collections.sort(arr, new Comparator<CleanPhotoSuggestInfo>() {
                public int compare(CleanPhotoSuggestInfo o1, CleanPhotoSuggestInfo o2) {
                    long t1 = o1.getTotalSize();
                    long t2 = o2.getTotalSize();
                    return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
                }
            });
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "sortList---sort  " + e.toString());
        }
    }

    /**
     * 根据图片路径生成清理项
     */
    private List<CleanWxClearInfo> loadWxClearInfos() {
        if (clearInfos != null) {
            clearInfos.clear();
        } else {
            clearInfos = new ArrayList<>();
        }
        //先添加手机照片数据
        if (imagePaths != null) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePaths.get(i) != null) {
                    File file = new File(imagePaths.get(i));
                    if (file.exists() && file.length() > 10) {
                        CleanWxClearInfo info = new CleanWxClearInfo();
                        info.setAppName(file.getParentFile().getName());
                        info.setSize(file.length());
                        info.setDate(new Date(file.lastModified()));
                        info.setFilePath(imagePaths.get(i));
                        info.setTime(file.lastModified());
                        clearInfos.add(info);
                    }
                }
            }
        }
        sortByTime(clearInfos);
        return clearInfos;
    }

    /**
     * The suggest tab receives the three fixed categories and the others tab everything else; each
     * cache is filled once, and is refilled only while it is still empty, e.g. when asked before
     * suggestInfos exists. Unknown tags return null.
     */
    public ArrayList<CleanPhotoSuggestInfo> getListByInfoTag(String tag) {
        if ("suggestManager".equals(tag)) {
            if (suggestCache.size() == 0) {
                if (suggestInfos != null) {
                    for (CleanPhotoSuggestInfo suggestInfo : suggestInfos) {
                        if ("手机截图".equals(suggestInfo.getTitle()) || "旧时光".equals(suggestInfo.getTitle()) || "相似图片".equals(suggestInfo.getTitle())) {
                            suggestCache.add(suggestInfo);
                        }
                    }
                }
            }
            return suggestCache;
        } else if ("othersManager".equals(tag)) {
            if (othersCache.size() == 0) {
                if (suggestInfos != null) {
                    for (CleanPhotoSuggestInfo suggestInfo : suggestInfos) {
                        if ("手机截图".equals(suggestInfo.getTitle()) || "旧时光".equals(suggestInfo.getTitle()) || "相似图片".equals(suggestInfo.getTitle())) {

                        } else {
                            othersCache.add(suggestInfo);
                        }
                    }
                }
            }
            return othersCache;
        }
        return null;
    }


    //根据自定义标题获取suggestInfo
    public CleanPhotoSuggestInfo getContentListByInfoTag(String tag) {
        if (suggestInfos != null) {
            for (CleanPhotoSuggestInfo suggestInfo : suggestInfos) {
                if (suggestInfo.getRealName().equals(tag)) {
                    return suggestInfo;
                }
            }
        }
        return null;
    }

    /**
     * Shows the main layout at once, slides the content container out, and removes currentFragment
     * (not the argument) when the animation ends; both tabs then refresh so counts reflect changes
     * made on the detail page.
     */
    public void closeFragment(Fragment fragment) {
        if (fragment != null) {
            mainLayout.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
            contentContainer.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (currentFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (suggestFragment != null) {
                suggestFragment.changePageShowInfo();
                suggestFragment.checkNoDataList();
            }
            if (othersFragment != null) {
                othersFragment.reFlashAdapter();
            }
        }
    }

    /**
     * Shows the fragment if already added, otherwise adds it to the container; it becomes
     * currentFragment, and the main layout is hidden only after the slide-in finishes so the
     * transition stays visible.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            if (fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(com.seldeno.next.R.id.container, fragment).commit();
            }
            currentFragment = fragment;
            contentContainer.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
            contentContainer.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mainLayout.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isToHome = false;
        // While a detail page is open, back closes it and prunes deleted files instead of leaving
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentContainer.getVisibility() == View.VISIBLE) {
            closeFragment(currentFragment);
            pruneDeletedFiles();
            isToHome = true;
        } else {
            isToHome = super.onKeyDown(keyCode, event);
        }
        return isToHome;
    }


    //刷新所有已删除的文件
    private void pruneDeletedFiles() {
        if (dataDirty) {
            dataDirty = false;
            if (suggestCache != null && suggestCache.size() > 0) {
                for (int i = 0; i < suggestCache.size(); i++) {
                    if (suggestCache.get(i) != null && suggestCache.get(i).getList() != null && suggestCache.get(i).getList().size() > 0) {
                        for (int j = 0; j < suggestCache.get(i).getList().size(); j++) {
                            if (suggestCache.get(i).getList().get(j) != null) {
                                if (suggestCache.get(i).getList().get(j) instanceof CleanPhotoMonthHeadInfo) {
                                    CleanPhotoMonthHeadInfo info = (CleanPhotoMonthHeadInfo) suggestCache.get(i).getList().get(j);
                                    if (info != null && info.getSubItems() != null) {
                                        for (int z = 0; z < info.getSubItems().size(); z++) {
                                            if (info.getSubItems().get(z) != null && !new File(info.getSubItems().get(z).getFilePath()).exists()) {
                                                suggestCache.get(i).setTotalSize(suggestCache.get(i).getTotalSize() - info.getSubItems().get(z).getSize());
                                                suggestCache.get(i).setTotalNum(suggestCache.get(i).getTotalNum() - 1);
                                                info.getSubItems().remove(z);
                                                // The index steps back after each removal so the
                                                // element shifted into this slot is checked too.
                                                z--;
                                            }
                                        }
                                        if (info.getSubItems().size() == 0) {
                                            suggestCache.get(i).getList().remove(j);
                                            j--;
                                        }

                                    }
                                } else if (suggestCache.get(i).getList().get(j) instanceof CleanWxClearInfo) {
                                    CleanWxClearInfo info1 = (CleanWxClearInfo) suggestCache.get(i).getList().get(j);
                                    if (!new File(info1.getFilePath()).exists()) {
                                        suggestCache.get(i).getList().remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (othersCache != null && othersCache.size() > 0) {
                for (int i = 0; i < othersCache.size(); i++) {
                    if (othersCache.get(i) != null && othersCache.get(i).getList() != null && othersCache.get(i).getList().size() > 0) {
                        for (int j = 0; j < othersCache.get(i).getList().size(); j++) {
                            if (othersCache.get(i).getList().get(j) != null) {
                                if (othersCache.get(i).getList().get(j) instanceof CleanPhotoMonthHeadInfo) {
                                    CleanPhotoMonthHeadInfo info = (CleanPhotoMonthHeadInfo) othersCache.get(i).getList().get(j);
                                    if (info != null && info.getSubItems() != null) {
                                        for (int z = 0; z < info.getSubItems().size(); z++) {
                                            if (info.getSubItems().get(z) != null && !new File(info.getSubItems().get(z).getFilePath()).exists()) {
                                                othersCache.get(i).setTotalSize(othersCache.get(i).getTotalSize() - info.getSubItems().get(z).getSize());
                                                othersCache.get(i).setTotalNum(othersCache.get(i).getTotalNum() - 1);
                                                info.getSubItems().remove(z);
                                                z--;
                                            }
                                        }
                                        if (info.getSubItems().size() == 0) {
                                            othersCache.get(i).getList().remove(j);
                                            j--;
                                        }

                                    }
                                } else if (othersCache.get(i).getList().get(j) instanceof CleanWxClearInfo) {
                                    CleanWxClearInfo info1 = (CleanWxClearInfo) othersCache.get(i).getList().get(j);
                                    if (!new File(info1.getFilePath()).exists()) {
                                        othersCache.get(i).getList().remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                    } else {
                        // Only the others tab drops whole categories whose list is empty; the
                        // fixed suggest categories stay even when empty.
                        othersCache.remove(i);
                        i--;
                    }
                }
            }
            // Both tabs are refreshed after the caches are edited in place, since the fragments
            // hold the same list objects.
            if (suggestFragment != null) {
                suggestFragment.adapterNotifyDataSetChanged();
            }
            if (othersFragment != null) {
                othersFragment.reFlashAdapter();
            }
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanPhotoActivityNew---reFreshAllData --1044-- 刷新完毕");
        }
    }
}

/*
 * Scans external storage for picture files on background threads and sorts them into three groups:
 * files with no extension that pass a file-header check, pictures with an image extension under
 * 500 KB, and larger pictures. Results live in static AtomicReference lists so they outlive the
 * activity. Scan threads append to a buffer per group under that buffer's lock, and the buffers
 * are flushed into the visible lists now and then. initData either reuses results from a scan that
 * finished within ten minutes or resets everything and calls startScan. startScan loads MediaStore
 * paths so that extension files already in the media library are left out, then splits
 * second-level entries of the storage root among four worker threads. The last worker flushes the
 * buffers and posts message 3; handleScanMessage then refreshes the fragment, saves totals and
 * opens the empty-result screen when nothing was found.
 */
package com.eldatix.clean.piccache;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.CleanNoGarbageAnimActivity;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.sdk23permission.Sdk23PermissionUtil;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class CleanPicCacheActivity extends BaseFragmentActivity implements BackHandledInterface {
    /**
     * Set when worker threads start; it records the wall-clock start of the scan.
     */
    long scanStartTime;
    /**
     * Taken from the KEY_PARAM1 intent extra. When true, initData reuses the static results
     * without scanning, and handleScanMessage does not redirect to the empty-result screen.
     */
    boolean skipScan = false;

    private CleanPicCacheMainFragment mainFragment;
    /**
     * Number of worker threads started by startScanThreads, and the value finishedThreadCount must
     * reach before the final buffer flush.
     */
    final int threadCount = 4;

    // 小于500KB为小图，否则为大图
    final private static long PIC_SIZE = 1024 * 500;
    /**
     * Filled on the calling thread by removeCheckedFromLists, then drained and cleared by the
     * background task in deleteCheckedFilesAsync.
     */
    List<CleanPicCacheInfo> pendingDeleteList = new ArrayList<>();

    /**
     * Each group has three lists. The List is what the fragment shows, the Buffer is what scan
     * threads append to under its own monitor, and the Backup is only cleared in this class. They
     * are static, so a later instance can reuse a recent scan.
     */
    public static AtomicReference<List<CleanPicCacheInfo>> noExtensionPicList = new AtomicReference<>();
    public static AtomicReference<List<CleanPicCacheInfo>> noExtensionPicBuffer = new AtomicReference<>();
    public static AtomicReference<List<CleanPicCacheInfo>> noExtensionPicBackup = new AtomicReference<>();
    /**
     * Running size and count of no-extension entries. Those entries start checked, so these also
     * serve as the group's selected totals in getAllPicSelectedNum and getAllPicSelectedSize.
     */
    public static AtomicLong noExtensionPicSize = new AtomicLong();
    public static AtomicInteger noExtensionPicCount = new AtomicInteger();
    /**
     * Total bytes of the no-extension group. It drops only by the sizes of deleted entries, unlike
     * noExtensionPicSize, which removeCheckedFromLists zeroes.
     */
    public static AtomicLong headerPicSize = new AtomicLong();

    public static AtomicReference<List<CleanPicCacheInfo>> cachePicList = new AtomicReference<>();
    public static AtomicReference<List<CleanPicCacheInfo>> cachePicBuffer = new AtomicReference<>();
    public static AtomicReference<List<CleanPicCacheInfo>> cachePicBackup = new AtomicReference<>();

    /**
     * Selected totals for the small group. Here they are only zeroed, after a deletion and in
     * resetStaticElement, and summed by the getAllPicSelected methods.
     */
    public static AtomicLong selectedCachePicSize = new AtomicLong();
    public static AtomicInteger selectedCachePicCount = new AtomicInteger();
    /**
     * Total bytes of all small pictures found, reduced by each deleted entry's size.
     */
    public static AtomicLong cachePicSize = new AtomicLong();

    public static AtomicReference<List<CleanPicCacheInfo>> bigPicList = new AtomicReference<>();
    public static AtomicReference<List<CleanPicCacheInfo>> bigPicBuffer = new AtomicReference<>();
    public static AtomicReference<List<CleanPicCacheInfo>> bigPicBackup = new AtomicReference<>();

    /**
     * Selected totals for the big group, handled the same way as the small group's.
     */
    public static AtomicLong selectedBigPicSize = new AtomicLong();
    public static AtomicInteger selectedBigPicCount = new AtomicInteger();
    public static AtomicLong bigPicSize = new AtomicLong();
    /**
     * Created in doSomeThingBeforeSetContentView; both initData and the worker threads post to it.
     */
    ActivityHandler messageHandler;

    /**
     * Image paths reported by MediaStore. classifyPicFile checks every extension file against it
     * with a linear contains.
     */
    private ArrayList<String> mediaStorePaths;



    /**
     * Work queue of second-level entries under the storage root. Workers take entries from its
     * head through pollPendingFile.
     */
    final List<File> pendingScanFiles = new ArrayList<>();
    /**
     * Size of the queue when workers start.
     */
    int totalScanFileCount;

    /**
     * How many images generateCachePics writes.
     */
    private final int generatedPicCount = 3;
    /**
     * Message code for a progressive refresh of the fragment; code 3 marks the end of a scan.
     */
    private final int notifyAdapterWhat = 5;

    /**
     * Drawable resources that generateCachePics picks from at random to produce its images.
     */
    private int[] placeholderIconIds = {
            R.drawable.clean_float_bg_green,
            R.drawable.clean_float_top_icon,
            R.drawable.clean_file_video_icon,
            R.drawable.clean_baidu_icon,
            R.drawable.clean_qq_game_icon,
            R.drawable.clean_icon_music,
            R.drawable.clean_360video_icon,
            R.drawable.clean_kankan_icon,
            R.drawable.clean_1905_movie_icon,
            R.drawable.clean_bobo_icon,
            R.drawable.clean_bilibili_icon,
            R.drawable.clean_djduo_shortvideo_icon,
            R.drawable.clean_kila_icon,
            R.drawable.clean_douyin_icon};

    /**
     * Builds the handler before the content view is set, so it exists by the time initData may
     * post message 3.
     */
    @Override
    public void doSomeThingBeforeSetContentView() {
        messageHandler = new ActivityHandler(this);

    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a collected
     * activity alive. Messages that arrive after collection are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CleanPicCacheActivity> activityRef;
        private ActivityHandler(CleanPicCacheActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null)
                return;
            activityRef.get().handleScanMessage(msg);
        }
    }



    /**
     * Switches the status-bar style as a side effect, then returns the layout.
     */
    @Override
    public int getContentViewId() {
        setCommonStatueBar(false);
        return R.layout.activity_pic_cache;
    }

    @Override
    public void initView() {
        // The main fragment is kept in a field because scan and delete paths call loadDataComplete
        // and adapterNotify on it.
        mainFragment = new CleanPicCacheMainFragment();
        addFragmentNoAmin(mainFragment);
    }

    /**
     * Puts an empty list in every static reference still holding null, for example on first use in
     * the process, so later code can call get() without null checks.
     */
    @Override
    public void initData() {
        if (noExtensionPicList.get() == null)
            noExtensionPicList.set(new ArrayList<CleanPicCacheInfo>());
        if (noExtensionPicBuffer.get() == null)
            noExtensionPicBuffer.set(new ArrayList<CleanPicCacheInfo>());
        if (noExtensionPicBackup.get() == null)
            noExtensionPicBackup.set(new ArrayList<CleanPicCacheInfo>());

        if (cachePicList.get() == null)
            cachePicList.set(new ArrayList<CleanPicCacheInfo>());
        if (cachePicBuffer.get() == null)
            cachePicBuffer.set(new ArrayList<CleanPicCacheInfo>());
        if (cachePicBackup.get() == null)
            cachePicBackup.set(new ArrayList<CleanPicCacheInfo>());

        if (bigPicList.get() == null)
            bigPicList.set(new ArrayList<CleanPicCacheInfo>());
        if (bigPicBuffer.get() == null)
            bigPicBuffer.set(new ArrayList<CleanPicCacheInfo>());
        if (bigPicBackup.get() == null)
            bigPicBackup.set(new ArrayList<CleanPicCacheInfo>());

        skipScan = getIntent().getBooleanExtra("KEY_PARAM1", false);

        // Time of the last completed scan, saved by handleScanMessage only when message 3 carries
        // false.
        final long lastTime = PrefsCleanUtil.getInstance().getLong("clean_pic_scan_finish_time", 0);
        final int count = getAllPicNum();

        // Reuses the results when skipped, or when the last scan ended at most 600000 ms (10
        // minutes) ago and pictures remain. Example: finished 5 minutes ago with 12 entries left
        // means reuse; with 0 entries left it rescans. The obj value true keeps the saved finish
        // time unchanged.
        if (skipScan ||  (lastTime != 0 && System.currentTimeMillis() - lastTime <= 10 * 60 * 1000 && count != 0)) {
            Message message = messageHandler.obtainMessage();
            message.what = 3;
            message.obj = true;
             messageHandler.sendMessage(message);
        } else {
            // Clears old results first so a new scan does not add to them.
            resetStaticElement();
            startScan();
        }
    }

    /**
     * Starts two independent tasks: a delayed check that may write sample images, and the
     * MediaStore query followed by the scan.
     */
    private void startScan() {
        ThreadTaskUtil.executeNormalTask("out 3s thread", new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(3000);
                // Runs generateCachePics only when, 3 seconds after the scan began, all six lists
                // and buffers are still empty and the activity is alive. The scan keeps running at
                // the same time.
                if ((noExtensionPicList.get().size() + noExtensionPicBuffer.get().size() + cachePicBuffer.get().size() + cachePicList.get().size() + bigPicList.get().size() + bigPicBuffer.get().size()) <= 0 && !destroyed) {
                    generateCachePics();
                }

            }
        });

        ThreadTaskUtil.executeNormalTask("-CleanPhotoActivityNew-getPhotoList-413--", new Runnable() {
            @Override
            public void run() {
                // The path list is loaded before any worker starts, because classifyPicFile reads
                // it for every extension file.
                if (mediaStorePaths != null)
                    mediaStorePaths.clear();
                mediaStorePaths = queryMediaStorePaths();
                startScanThreads();
            }
        });
    }

    /**
     * Returns every image path MediaStore knows, newest first. The list is empty when storage
     * permission is missing or the query throws, and then no file is excluded.
     */
    private ArrayList<String> queryMediaStorePaths() {
        ArrayList<String> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        //需要动态申请存储权限
        if (Sdk23PermissionUtil.isGrantedStoragePermission()) {
            try {
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  //获取照片路径
                        do {
                            String imagePath = cursor.getString(pathColumnIndex);
                            list.add(imagePath);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.i(Logger.TAG,"zhangsan","CleanPicCacheActivity---getPicPathListByCursor --365-- 数据库数据："+list.size());
        return list;
    }

    /**
     * Also used as the monitor that lets one thread at a time flush the buffers.
     */
    AtomicLong lastFlushTime = new AtomicLong();
    /**
     * Starts at 1000 ms and becomes 2000 ms once any visible list holds more than 4 entries.
     */
    int flushIntervalMs = 1000;
    public boolean cancelled = false;
    /**
     * Set true when message 3 is handled.
     */
    public boolean scanFinished = false;
    /**
     * Counts workers that found the queue empty.
     */
    AtomicInteger finishedThreadCount = new AtomicInteger();

    /**
     * Classifies files at the storage root directly on this thread, queues the children of each
     * root directory that is not excluded, and starts threadCount workers. With no root path, or a
     * root that lists nothing, it posts message 3 right away.
     */
    private void startScanThreads() {
        scanFinished = false;
        lastFlushTime.set(System.currentTimeMillis());
        scanStartTime = System.currentTimeMillis();
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = TextUtils.isEmpty(sdcardPath) ? null : new File(sdcardPath);
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    try {
                        File dir = files[i];
                        if (dir.isDirectory()) {
                            // A directory whose lowercase path contains either excluded word, for
                            // example .../DCIM, is never queued; scanDirectory applies the same
                            // test at every depth.
                            if (!dir.getAbsolutePath().toLowerCase().contains("tencent") && !dir.getAbsolutePath().toLowerCase().contains("dcim")) {
                                File[] list = dir.listFiles();
                                if (list != null && list.length > 0) {
                                    if (pendingScanFiles != null)
                                        pendingScanFiles.addAll(Arrays.asList(dir.listFiles()));
                                }
                            }
                        } else {
                            // Root-level files are classified here and are not queued.
                            classifyPicFile(dir);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pendingScanFiles != null)
                    totalScanFileCount = pendingScanFiles.size();

                int tc = threadCount;
                Logger.i(Logger.TAG,"zhangsan","CleanPicCacheActivity---run --353-- 线程个数 ： "+tc);
                // All workers run the same loop over the shared queue.
                for (int i = 0; i < tc; i++) {
                    ThreadTaskUtil.executeNormalTask("-CleanAllFileScanUtil-run-105-- ", new Runnable() {
                        @Override
                        public void run() {
                            // The size check and the poll are separate steps, so another worker
                            // can take the last entry in between. pollPendingFile then returns
                            // null, continue goes back to the check, and the loop ends.
                            while (true) {
                                if (pendingScanFiles == null || pendingScanFiles.size() <= 0)
                                    break;
                                File file = pollPendingFile();
                                if (file == null || !file.exists())
                                    continue;
                                    scanDirectory(file);
                            }
                            // Every worker increments once, after the queue is empty.
                            finishedThreadCount.incrementAndGet();
                            // 最后一个结束的线程合并缓冲区并通知扫描完成
                            if (finishedThreadCount.get() == threadCount) {
                                // The final flush is needed because classifyPicFile flushes only
                                // after flushIntervalMs has passed, so entries found in the last
                                // interval would otherwise stay in the buffers.
                                synchronized (noExtensionPicBuffer) {
                                    if (noExtensionPicBuffer.get().size() > 0) {
                                        noExtensionPicList.get().addAll(noExtensionPicBuffer.get());
                                        noExtensionPicBuffer.get().clear();
                                    }
                                }

                                synchronized (cachePicBuffer) {
                                    if (cachePicBuffer.get().size() > 0) {
                                        cachePicList.get().addAll(cachePicBuffer.get());
                                        cachePicBuffer.get().clear();
                                    }
                                }

                                synchronized (bigPicBuffer) {
                                    if (bigPicBuffer.get().size() > 0) {
                                        bigPicList.get().addAll(bigPicBuffer.get());
                                        bigPicBuffer.get().clear();
                                    }
                                }
                                // The obj value false marks a real scan, so the handler saves the
                                // finish time.
                                Message message = messageHandler.obtainMessage();
                                message.what = 3;
                                message.obj = false;
                                messageHandler.sendMessage(message);
                            }
                        }
                    });


                }
            } else {
                // Root lists nothing: the scan ends with empty results.
                messageHandler.sendMessage(messageHandler.obtainMessage(3, false));
            }
        } else {
            messageHandler.sendMessage(messageHandler.obtainMessage(3, false));
        }
    }

    /**
     * Synchronized on the activity so two workers never take the same entry. It removes from the
     * head, and returns null when the queue is empty.
     */
    private synchronized File pollPendingFile() {
        File file = null;
        if (pendingScanFiles != null && pendingScanFiles.size() > 0) {
            file = pendingScanFiles.get(0);
            pendingScanFiles.remove(0);
        }
        return file;
    }

    /**
     * Walks the tree depth first. It skips excluded directories, classifies each file, and returns
     * as soon as the activity is destroyed. An unreadable directory lists null and adds nothing.
     */
    private void scanDirectory(File file) {
        if (destroyed || file == null)
            return;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File dir : files) {
                if (destroyed)
                    return;
                if (dir == null) {
                    continue;
                }
                if (dir.isDirectory()) {
                    if (dir.getAbsolutePath().toLowerCase().contains("tencent") || dir.getAbsolutePath().toLowerCase().contains("dcim")) {
                        continue;
                    }
                    scanDirectory(dir);
                } else {
                    classifyPicFile(dir);
                }
            }
        }
    }

    /**
     * A file without an image extension is kept only if its name has no dot and its header passes
     * isPicFileByFileHeader. An image-extension file is kept unless MediaStore lists it, and is
     * then sorted by size. Examples: "abc" with a valid header goes to the no-extension group,
     * "a.jpg" of 600000 bytes goes to the big group, and "notes.txt" is ignored.
     */
    private void classifyPicFile(File file) {
        if (!(file.getAbsolutePath().toLowerCase().endsWith(".png")
                || file.getAbsolutePath().toLowerCase().endsWith(".jpg")
                || file.getAbsolutePath().toLowerCase().endsWith(".jpeg")
                || file.getAbsolutePath().toLowerCase().endsWith(".gif")
                || file.getAbsolutePath().toLowerCase().endsWith(".svg")
                || file.getAbsolutePath().toLowerCase().endsWith(".psd")
                || file.getAbsolutePath().toLowerCase().endsWith(".raw")
                || file.getAbsolutePath().toLowerCase().endsWith(".webp")
                || file.getAbsolutePath().toLowerCase().endsWith(".bmp")
                || file.getAbsolutePath().toLowerCase().endsWith(".tiff")
                || file.getAbsolutePath().toLowerCase().endsWith(".tga")
                || file.getAbsolutePath().toLowerCase().endsWith(".wmf")
                )
                ) {
            // A name with any dot but a non-image extension is ignored without reading the file.
            if (file.getName().indexOf(".") == -1) {
                if (destroyed)
                    return;
                if (FileUtils.isPicFileByFileHeader(file.getAbsolutePath())) {
                    CleanPicCacheInfo picCacheInfo = createPicInfo(file);
                    // Entries in this group start checked, so they are selected for deletion by
                    // default.
                    picCacheInfo.setChecked(true);
                    headerPicSize.getAndAdd(picCacheInfo.getSize());
                    noExtensionPicSize.getAndAdd(picCacheInfo.getSize());
                    noExtensionPicCount.incrementAndGet();
                    synchronized (noExtensionPicBuffer) {
                        noExtensionPicBuffer.get().add(picCacheInfo);
                    }
                }
            }

        } else {
            // Skips pictures the media library already lists, and stops work once destroyed.
            if (destroyed || mediaStorePaths.contains(file.getAbsolutePath()))
                return;
            {
                CleanPicCacheInfo picCacheInfo = createPicInfo(file);
                if (file.length() < PIC_SIZE) {
                    cachePicSize.getAndAdd(picCacheInfo.getSize());
                    synchronized (cachePicBuffer) {
                        cachePicBuffer.get().add(picCacheInfo);
                    }
                } else {
                    bigPicSize.getAndAdd(picCacheInfo.getSize());
                    synchronized (bigPicBuffer) {
                        bigPicBuffer.get().add(picCacheInfo);
                    }
                }
            }

        }
        // At most one thread flushes per interval. The buffer locks are nested inside so appends
        // from classifyPicFile wait during the move. The message then refreshes the fragment on
        // the handler's thread.
        synchronized (lastFlushTime) {
            if (System.currentTimeMillis() - lastFlushTime.get() > flushIntervalMs) {
                synchronized (cachePicBuffer) {
                    cachePicList.get().addAll(cachePicBuffer.get());
                    cachePicBuffer.get().clear();
                }

                synchronized (noExtensionPicBuffer) {
                    noExtensionPicList.get().addAll(noExtensionPicBuffer.get());
                    noExtensionPicBuffer.get().clear();
                }

                synchronized (bigPicBuffer) {
                    bigPicList.get().addAll(bigPicBuffer.get());
                    bigPicBuffer.get().clear();
                }
                messageHandler.sendEmptyMessage(notifyAdapterWhat);
                // Once results are visible, refreshes are spaced further apart.
                if (cachePicList.get().size() > 4 || noExtensionPicList.get().size() > 4 || bigPicList.get().size() > 4)
                    flushIntervalMs = 2000;
                lastFlushTime.set(System.currentTimeMillis());
            }
        }
    }

    /**
     * Builds an entry from the file's current state. The date and time both come from
     * lastModified, and the size is File.length(), which is 0 for a missing file.
     */
    private CleanPicCacheInfo createPicInfo(File file) {
        CleanPicCacheInfo picCacheInfo = new CleanPicCacheInfo();
        picCacheInfo.setFilePath(file.getAbsolutePath());
        picCacheInfo.setSize(file.length());
        picCacheInfo.setDate(new Date(file.lastModified()));
        picCacheInfo.setTime(file.lastModified());
        picCacheInfo.setFileName(file.getName());
        return picCacheInfo;
    }

    /**
     * Runs on the handler's looper. Code 3 ends a scan or a reuse, and notifyAdapterWhat only
     * refreshes the list.
     */
    private void handleScanMessage(Message msg) {
        if (destroyed)
            return;
        switch (msg.what) {
            case 3:
                scanFinished = true;
                if (mainFragment != null) {
                    mainFragment.loadDataComplete();
                }

                if (mainFragment != null) {
                    mainFragment.adapterNotify();
                }

                // Checked again before saving state or starting another activity.
                if (destroyed)
                    return;

                // After a real scan with nothing found, opens the empty-result screen and
                // finishes. The totals below are still saved.
                if (!skipScan && noExtensionPicList.get().size() == 0 && cachePicList.get().size() == 0 && bigPicList.get().size() == 0) {
                    Intent intent = new Intent(this, CleanNoGarbageAnimActivity.class);
                    intent.putExtra("clean_content", "clean_content_pic_cache");
                    startActivity(intent);
                    finish();
                }

                // Saves total bytes and entry count. The no-extension group counts through
                // headerPicSize here.
                PrefsCleanUtil.getInstance().putLong("clean_pic_cache_size", headerPicSize.get() + cachePicSize.get() + bigPicSize.get());
                PrefsCleanUtil.getInstance().putInt("clean_pic_cache_count", getAllPicNum());
                Logger.i(Logger.TAG,"zhangsan","CleanPicCacheActivity---doHandlerMsg --223-- getAllPicNum = "+getAllPicNum());
                // Only a real scan (obj false) moves the finish time, so the 10-minute window in
                // initData counts from the last actual scan.
                if (!((Boolean) msg.obj)) {
                    PrefsCleanUtil.getInstance().putLong("clean_pic_scan_finish_time", System.currentTimeMillis());
                }
                Logger.i(Logger.TAG, "zhangsan", "CleanPicCacheActivity---run --338-- noExtensionPicList.get().size() = " + noExtensionPicList.get().size());
                Logger.i(Logger.TAG, "zhangsan", "CleanPicCacheActivity---run --338-- cachePicList.get().size() = " + cachePicList.get().size());
                Logger.i(Logger.TAG, "zhangsan", "CleanPicCacheActivity---run --338-- cachePicBigList.get().size() = " + bigPicList.get().size());
                break;
            case notifyAdapterWhat:
                if (mainFragment != null) {
                    mainFragment.adapterNotify();
                }
                break;
        }
    }

    /**
     * Removes checked entries from the lists synchronously before deleting files in the
     * background, so the refresh and the saved totals already leave out deleted entries.
     */
    public void deleteCheckedFile(boolean needUpdate) {
        removeCheckedFromLists();
        deleteCheckedFilesAsync();
        if (needUpdate) {
            if(mainFragment != null) {
                mainFragment.adapterNotify();
            }
        }
        PrefsCleanUtil.getInstance().putLong("clean_pic_cache_size", getAllTotalSize());
        PrefsCleanUtil.getInstance().putInt("clean_pic_cache_count", getAllPicNum());
    }

    /**
     * Deletes each checked entry collected in pendingDeleteList, then clears it. When all three
     * lists are empty, it also records the time of the clean.
     */
    private void deleteCheckedFilesAsync() {
        ThreadTaskUtil.executeNormalTask("-CleanPhotoDiskScanFragment-startDelete-355--", new Runnable() {
            @Override
            public void run() {
                if (pendingDeleteList.size() > 0) {
                    for (int j = 0; j < pendingDeleteList.size(); j++) {
                        CleanPicCacheInfo cleanPicCacheInfo = pendingDeleteList.get(j);
                        // Only entries still checked at deletion time are removed from disk.
                        if (cleanPicCacheInfo != null && cleanPicCacheInfo.isChecked()) {
                            deleteCacheFile(cleanPicCacheInfo);
                        }
                    }
                }
                pendingDeleteList.clear();
                boolean over = noExtensionPicList.get().size() == 0 && cachePicList.get().size() == 0 && bigPicList.get().size() == 0;
                if(over){
                    PrefsCleanUtil.getInstance().putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Moves every checked entry into pendingDeleteList and subtracts its size from its group
     * total. After each remove, i is decremented because the next element shifts into slot i.
     * Example: with entries 0 and 1 both checked, removing 0 moves the old 1 to slot 0, and i--
     * lets it be checked next.
     */
    private void removeCheckedFromLists() {
        for (int i = 0; i < noExtensionPicList.get().size(); i++) {
            if (noExtensionPicList.get().get(i).isChecked()) {
                headerPicSize.set(headerPicSize.get() - noExtensionPicList.get().get(i).getSize());
                pendingDeleteList.add(noExtensionPicList.get().get(i));
                noExtensionPicList.get().remove(i);
                i--;
            }
        }
        // No checked entries remain, so the group's selected count and size become zero.
        noExtensionPicCount.set(0);
        noExtensionPicSize.set(0);

        for (int i = 0; i < cachePicList.get().size(); i++) {
            if (cachePicList.get().get(i).isChecked()) {
                pendingDeleteList.add(cachePicList.get().get(i));
                cachePicSize.set(cachePicSize.get() - cachePicList.get().get(i).getSize());
                cachePicList.get().remove(i);
                i--;
            }
        }
        selectedCachePicCount.set(0);
        selectedCachePicSize.set(0);


        for (int i = 0; i < bigPicList.get().size(); i++) {
            if (bigPicList.get().get(i).isChecked()) {
                pendingDeleteList.add(bigPicList.get().get(i));
                bigPicSize.set(bigPicSize.get() - bigPicList.get().get(i).getSize());
                bigPicList.get().remove(i);
                i--;
            }
        }
        selectedBigPicCount.set(0);
        selectedBigPicSize.set(0);
    }

    /**
     * Deletes the file only when it exists and Constants.PRIVATE_LOG_CONTROLER is false. The
     * result of delete() is ignored.
     */
    public void deleteCacheFile(CleanPicCacheInfo cleanPicCacheInfo) {
        File filepath = new File(cleanPicCacheInfo.getFilePath());
        if (filepath.exists() && !Constants.PRIVATE_LOG_CONTROLER) {
            filepath.delete();
        }
    }

    /**
     * Fragments in the order they were added; the last one is on top.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();

    /**
     * Shows a fragment that is already added, or adds it to the container and pushes it on the
     * stack. The current top is hidden only when the stack has more than one fragment. The
     * status-bar style depends on whether the main fragment is shown.
     */
    public void addFragmentNoAmin(Fragment fragment) {
        if (fragment == null)
            return;
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            if (fragmentStack.size() > 1)
                getSupportFragmentManager().beginTransaction().hide(fragmentStack.get(fragmentStack.size() - 1)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(com.seldeno.next.R.id.container, fragment).commit();
            if (fragmentStack.size() > 1)
                getSupportFragmentManager().beginTransaction().hide(fragmentStack.get(fragmentStack.size() - 1)).commit();
            fragmentStack.add(fragment);
        }
        if (fragment instanceof CleanPicCacheMainFragment) {
            AppUtil.setStatuBarState(this, false, R.color.transparanet);
        } else {
            AppUtil.setStatuBarState(this, true, R.color.transparanet);
        }
    }

    /**
     * Finishes the activity when no pictures remain or only one fragment is stacked. Otherwise it
     * removes the given fragment, shows the new top and refreshes the main list.
     */
    public void closeFragment(Fragment fragment) {
        if (getAllPicNum() <= 0)
            finish();
        else if (fragment != null)
            if (fragmentStack.size() <= 1)
                finish();
            else {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                fragmentStack.remove(fragment);
                fragment = fragmentStack.get(fragmentStack.size() - 1);
                getSupportFragmentManager().beginTransaction().show(fragment).commit();

                if (fragment instanceof CleanPicCacheMainFragment) {
                    AppUtil.setStatuBarState(this, false, R.color.transparanet);
                }
                if(mainFragment != null){
                    mainFragment.adapterNotify();
                }
            }
    }

    /**
     * Back closes the top fragment while more than one is stacked; otherwise it falls through to
     * the default.
     */
    @Override
    public void onBackPressed() {
        if (fragmentStack != null && fragmentStack.size() > 1) {
            closeFragment(fragmentStack.get(fragmentStack.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set in onDestroy and checked by scan workers, generation and the handler so they stop
     * working for a dead activity.
     */
    private boolean destroyed = false;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    /**
     * Raises the flag before the superclass teardown so background loops see it.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Writes generatedPicCount PNG files, each decoded from a random drawable in
     * placeholderIconIds, into a cacheimage directory under external storage. Each is added as a
     * checked no-extension entry directly to the visible list, and one refresh is posted at the
     * end.
     */
    private void generateCachePics() {
        Random random = new Random();
        String basePathTemp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Examplesoft/" + getPackageName() + "/cacheimage/";
        if (!new File(basePathTemp).exists()) {
            new File(basePathTemp).mkdirs();
        }
        int size = placeholderIconIds.length;
        for (int i = 0; i < generatedPicCount; i++) {
            int index = random.nextInt(size);
            int drawableResId = placeholderIconIds[index];
            if(destroyed)
                return;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
            // The name is a UUID without dashes, 32 hex characters with no dot, the same shape
            // classifyPicFile puts in the no-extension group.
            File file = new File(basePathTemp + UUID.randomUUID().toString().replace("-", ""));
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                CleanPicCacheInfo picCacheInfo = createPicInfo(file);
                picCacheInfo.setChecked(true);
                headerPicSize.getAndAdd(picCacheInfo.getSize());
                noExtensionPicSize.getAndAdd(picCacheInfo.getSize());
                noExtensionPicCount.incrementAndGet();
                // The scan workers move their buffer into this list under the buffer's lock.
                synchronized (noExtensionPicBuffer) {
                    noExtensionPicList.get().add(picCacheInfo);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                if (bos != null){
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        messageHandler.sendEmptyMessage(notifyAdapterWhat);
    }

    /**
     * Static so it works without an instance; it returns 0 before initData has put lists in the
     * references.
     */
    public static int getAllPicNum() {
        if (noExtensionPicList == null || noExtensionPicList.get() == null
                || cachePicList == null || cachePicList.get() == null
                || bigPicList == null || bigPicList.get() == null) {
            return 0;
        }

        return noExtensionPicList.get().size() + cachePicList.get().size() + bigPicList.get().size();
    }

    /**
     * Sums the selected counts of the three groups; the no-extension count serves as that group's
     * selected count.
     */
    public int getAllPicSelectedNum() {
        if (noExtensionPicCount == null
                || selectedCachePicCount == null
                || selectedBigPicCount == null) {
            return 0;
        }
        return noExtensionPicCount.get() + selectedCachePicCount.get() + selectedBigPicCount.get();
    }

    public long getAllPicSelectedSize() {
        if (noExtensionPicSize == null
                || selectedCachePicSize == null
                || selectedBigPicSize == null) {
            return 0;
        }
        return noExtensionPicSize.get() + selectedCachePicSize.get() + selectedBigPicSize.get();
    }

    /**
     * Sums the group totals, using headerPicSize for the no-extension group.
     */
    public static long getAllTotalSize() {
        if (headerPicSize == null || cachePicSize == null || bigPicSize == null)
            return 0;
        return headerPicSize.get() + cachePicSize.get() + bigPicSize.get();
    }

    /**
     * Clears contents in place and zeroes every counter, so the AtomicReferences keep the same
     * list objects.
     */
    public static void resetStaticElement() {

        if (noExtensionPicList.get() != null)
            noExtensionPicList.get().clear();
        if (noExtensionPicBackup.get() != null)
            noExtensionPicBackup.get().clear();
        if (noExtensionPicBuffer.get() != null)
            noExtensionPicBuffer.get().clear();
        noExtensionPicSize.set(0);
        noExtensionPicCount.set(0);
        headerPicSize.set(0);

        if (cachePicList.get() != null)
            cachePicList.get().clear();
        if (cachePicBackup.get() != null)
            cachePicBackup.get().clear();
        if (cachePicBuffer.get() != null)
            cachePicBuffer.get().clear();
        selectedCachePicSize.set(0);
        selectedCachePicCount.set(0);
        cachePicSize.set(0);

        if (bigPicList.get() != null)
            bigPicList.get().clear();
        if (bigPicBackup.get() != null)
            bigPicBackup.get().clear();
        if (bigPicBuffer.get() != null)
            bigPicBuffer.get().clear();
        selectedBigPicSize.set(0);
        selectedBigPicCount.set(0);
        bigPicSize.set(0);
    }
}

/*
 * Scans the device for cleanable data and then cleans what the user left checked. scanGarbage
 * starts five parallel scans (APK files, running processes, system junk, in-system app cache,
 * Android/data) plus a database-driven scan that decodes stored paths and splits them across four
 * workers. Each worker posts a numbered message to one handler thread, which flips completion
 * flags. mergeDbGarbage groups the four database slices per app once all have arrived, and
 * finishScanIfReady builds allGarbageList and calls scanOver only when every flag is set.
 * onkeyCleanALl then deletes, kills or clears each checked group in the background and reports a
 * summary through reportCleanResult.
 */
package com.eldatix.clean.controler;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.entity.AppInfoClean;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.ReportInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CacheClearHelper;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.SimpleCryp;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class GarbageScanController {


    /**
     * Context used to copy the database, check whether packages are installed and read the ad-name
     * string resource.
     */
    public Context context;

    /**
     * Final scan result handed to the UI through callback. finishScanIfReady fills it, and
     * onkeyCleanALl and reportCleanResult walk it afterwards. scanGarbage replaces it with a fresh
     * list at the start of each scan.
     */
    public List<OnelevelGarbageInfo> allGarbageList = new ArrayList<OnelevelGarbageInfo>();

    /**
     * Only the two-argument constructor creates this helper, and every scan and clean path calls
     * it.
     */
    private QueryFileUtil queryUtil;

    /**
     * Results of the parallel scan tasks. Each is assigned on a worker thread just before that
     * task posts its message, and it is read on the handler thread only after all completion flags
     * are set.
     */
    private List<OnelevelGarbageInfo> apkGarbageList;
    private List<OnelevelGarbageInfo> runningGarbageList;
    private List<OnelevelGarbageInfo> systemGarbageList;
    private List<SecondlevelGarbageInfo> appCacheGarbageList;
    private List<OnelevelGarbageInfo> androidDataList;


    /**
     * Decoded path rows loaded from the database. The four database workers each read their own
     * index range of this one list.
     */
    private List<FilePathInfoClean> filePathInfos;
    /**
     * App rows that mergeDbGarbage uses to map package names to app names and to group database
     * hits per app.
     */
    private List<AppInfoClean> appInfos;

    /**
     * These completion flags are static, so every instance of this class shares them. dbScanFailed
     * is set true when the database phase fails or is skipped, and also after a successful merge,
     * so finishScanIfReady treats it as "database phase finished".
     */
    private static boolean dbScanFailed = false;
    private static boolean apkScanDone = false;
    private static boolean runningScanDone = false;
    private static boolean systemScanDone = false;
    private static boolean appCacheScanDone = false;
    private static boolean androidDataScanDone = false;

    /**
     * Receives copyDbFileComplete, scanOver, interuptClean and cleanOver. The one-argument
     * constructor leaves it null.
     */
    private AdRequestCallback callback;

    /**
     * Time of the last clean click. Cleaning pauses between items only during the first 8000 ms
     * after it.
     */
    private long lastCleanClickTime ;

    /**
     * Per-instance flags for the four database slices. mergeDbGarbage merges only once all four
     * are true, and it clears them before merging.
     */
    private boolean dbPart1Done = false;
    private boolean dbPart2Done = false;
    private boolean dbPart3Done = false;
    private boolean dbPart4Done = false;

    /**
     * Working list of per-app groups. mergeDbGarbage builds it, and it is extended with
     * Android/data results and the in-system cache group before it is copied into allGarbageList.
     */
    private List<OnelevelGarbageInfo> mergedGarbageList = new ArrayList<OnelevelGarbageInfo>();

    /**
     * Collects the results of the four database slices on the handler thread, in arrival order.
     */
    private List<SecondlevelGarbageInfo> dbGarbageList = new ArrayList<SecondlevelGarbageInfo>();

    /**
     * Sets only the context. queryUtil and callback stay null, and scanGarbage, onkeyCleanALl and
     * copyDbFile all use them.
     */
    public GarbageScanController(Context context) {
        this.context = context;

    }

    public GarbageScanController(Context context, AdRequestCallback callback) {
        this.callback = callback;
        // Builds the QueryFileUtil from the application instance rather than from the passed
        // context.
        queryUtil = new QueryFileUtil(CleanAppApplication.getInstance());
        this.context = context;
    }

    /**
     * Clears the current list before swapping in the caller's list, so anyone still holding the
     * old list sees it emptied. The new list is kept by reference.
     */
    public void setAllGarbageList(List<OnelevelGarbageInfo> allGarbageList) {
        this.allGarbageList.clear();
        this.allGarbageList = allGarbageList;
    }

    public void doingTask(int type) {
        scanGarbage(type);
    }

    /**
     * Asks FileUtils.copyDatabase to copy the database, passing the current time in milliseconds.
     * It notifies callback only when the copy reports success; a failure is not reported.
     */
    public void copyDbFile() {
        boolean isCopySuccess = FileUtils.copyDatabase(context, System.currentTimeMillis());
        if (isCopySuccess) {
            callback.copyDbFileComplete();
        }
    }

    //垃圾手动扫描
    public void scanGarbage(final int scanType) {
        // Every flag and list is reset before any worker starts, because the handler decides
        // completion purely from these flags. A stale true left from a previous scan would let
        // finishScanIfReady fire early. appCacheGarbageList is nulled because its task may skip
        // the scan and leave it unassigned.
        dbScanFailed = false;
        apkScanDone = false;
        runningScanDone = false;
        systemScanDone = false;
        appCacheScanDone = false;
        dbPart1Done = false;
        dbPart2Done = false;
        dbPart3Done = false;
        dbPart4Done = false;
        androidDataScanDone = false;
        mergedGarbageList = new ArrayList<OnelevelGarbageInfo>();
        allGarbageList = new ArrayList<OnelevelGarbageInfo>();
        dbGarbageList = new ArrayList<SecondlevelGarbageInfo>();
        appCacheGarbageList = null;
        //监听子线程反馈的消息
        HandlerThread handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        // Message codes: 0 APK, 1 processes, 2 system, 3 in-system cache, 9 Android/data, 4 to 7
        // the four database slices, and 8 for a database phase that ended without slices. Codes 4
        // to 7 route to mergeDbGarbage; all other codes go straight to finishScanIfReady.
        scanHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    /**android/data/
                     * */
                    case 9:
                          androidDataScanDone = true ;
                          finishScanIfReady();
                          break;

                    //apk文件垃圾扫描完成
                    case 0:
                        apkScanDone = true;
                        finishScanIfReady();
                        break;
                    //进程内存垃圾
                    case 1:
                        runningScanDone = true;
                        finishScanIfReady();
                        break;
                    //系统垃圾之系统残留、系统缓存
                    case 2:
                        systemScanDone = true;
                        finishScanIfReady();
                        break;
                    //应用缓存
                    case 3:
                        appCacheScanDone = true;
                        finishScanIfReady();
                        break;
                    //数据库垃圾扫描结果
                    case 4:
                        // A slice's results arrive as the message object. A null or empty slice
                        // still marks its part done, so the merge is never held back waiting for
                        // it.
                        final List<SecondlevelGarbageInfo> appDirs1 = (List<SecondlevelGarbageInfo>) msg.obj;
                        if (appDirs1 != null && appDirs1.size() > 0) {
                            dbGarbageList.addAll(appDirs1);
                        }
                        dbPart1Done = true;
                        mergeDbGarbage();
                        break;
                    case 5:
                        final List<SecondlevelGarbageInfo> appDirs2 = (List<SecondlevelGarbageInfo>) msg.obj;
                        if (appDirs2 != null && appDirs2.size() > 0) {
                            dbGarbageList.addAll(appDirs2);
                        }
                        dbPart2Done = true;
                        mergeDbGarbage();
                        break;
                    case 6:
                        final List<SecondlevelGarbageInfo> appDirs3 = (List<SecondlevelGarbageInfo>) msg.obj;
                        if (appDirs3 != null && appDirs3.size() > 0) {
                            dbGarbageList.addAll(appDirs3);
                        }
                        dbPart3Done = true;
                        mergeDbGarbage();
                        break;
                    case 7:
                        final List<SecondlevelGarbageInfo> appDirs4 = (List<SecondlevelGarbageInfo>) msg.obj;
                        if (appDirs4 != null && appDirs4.size() > 0) {
                            dbGarbageList.addAll(appDirs4);
                        }
                        dbPart4Done = true;
                        mergeDbGarbage();
                        break;

                    // Sent when the path table is empty, there are no app rows, no paths survive
                    // decoding, the main activity is showing, or an exception occurs. It ends the
                    // database phase without merging.
                    case 8:
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-handleMessage-226-- 数据库扫描异常或者读取数据库时点击暂停不扫描数据库返回");
                        dbScanFailed = true;
                        finishScanIfReady();
                        break;
                }
            }
        };

        // The outer task starts the five independent scans and then runs the database setup itself
        // on its own thread, so the database work overlaps the other scans.
        ThreadTaskUtil. executeNormalTask("-GarbageScanControler-scanGarbage-191--",  new Runnable() {
            @Override
            public void run() {

                //apk文件垃圾
                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-197--",  new Runnable() {
                    @Override
                    public void run() {
                    	// Each task stores its result before posting its code, so the list is
                    	// already set when the handler counts that task as done.
                    	apkGarbageList = queryUtil.QueryAPkFile(scanType);
                        scanHandler.sendEmptyMessage(0);
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-run-242-- apk扫描完毕");

                    }
                });

                //进程内存垃圾
                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-207--",  new Runnable() {
                    @Override
                    public void run() {
                    	runningGarbageList = queryUtil.getRunningGarbage(0, true);
                        scanHandler.sendEmptyMessage(1);
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-run-251-- 运存扫描完毕");
                    }
                });

                //系统垃圾(系统残留、系统缓存、应用缓存)
                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-217--",  new Runnable() {
                    @Override
                    public void run() {
                    	systemGarbageList = queryUtil.getSystemGarbage(scanType);
                        scanHandler.sendEmptyMessage(2);
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-run-260-- 系统垃圾扫描完毕");
                    }
                });

                //系统缓存
                 ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-227--",  new Runnable() {
                     @Override
                     public void run() {
                         // In-system app cache is scanned only when TimeUtil's current day value
                         // exceeds the day stored under clean_daily_scan_app_cache_in_system
                         // (default 0). Otherwise the list stays null, and code 3 is still posted
                         // so the scan can finish.
                         if (TimeUtil.getTimeByDay() > PrefsCleanUtil.getInstance().getInt("clean_daily_scan_app_cache_in_system", 0))
                         {
                             appCacheGarbageList = queryUtil.getAppCache(scanType);
                         }
                         scanHandler.sendEmptyMessage(3);
                         Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-run-271-- 应用缓存扫描完毕");
                     }
                 });

                //android/data/
                ThreadTaskUtil. executeNormalTask("-GarbageScanNewControler-run-239-- ",  new Runnable() {
                    @Override
                    public void run() {
                    	androidDataList = queryUtil.scanAndroidData();
                        scanHandler.sendEmptyMessage(9);
                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-run-278-- /android/data/扫描完毕");

                    }
                });

                try {
                	DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
                	// The database directory is the parent of the app's files directory plus
                	// /databases.
                	daoConfig.setDbDir(new File(CleanAppApplication.getInstance().getFilesDir().getParent()+"/databases"));
                	// The pref isdbversion (default 1) picks the file. A value of 1 opens
                	// clean_db.db, and any other value n opens clean_db_n.db; for example, 3 gives
                	// clean_db_3.db. Both use schema version 1.
                	DbManager db = x.getDb(PrefsCleanUtil.getInstance().getInt("isdbversion",1)==1?daoConfig.setDbName("clean_db.db").setDbVersion(1):daoConfig.setDbName("clean_db_" + PrefsCleanUtil.getInstance().getInt("isdbversion",1) + ".db").setDbVersion(1));
                	// An empty or missing path table ends the database phase with code 8.
                	filePathInfos = db.selector(FilePathInfoClean.class).findAll();
                    if (filePathInfos != null && filePathInfos.size() > 0)
                    {
                    	// When FragmentViewPagerMainActivity.isShowing is true, the database phase
                    	// is abandoned with code 8. The same check is repeated before each costly
                    	// step.
                    	if(FragmentViewPagerMainActivity.isShowing) {
                    		scanHandler.sendEmptyMessage(8);
                            return;
                    	}
                    	appInfos = db.findAll(AppInfoClean.class);
                        if(appInfos == null || appInfos.size() == 0) {
                    		// If the selected file has no app rows, they are reread from
                    		// clean_db.db using a config that lacks the custom directory set
                    		// above.
                    		db = x.getDb(new DbManager.DaoConfig().setDbName("clean_db.db").setDbVersion(1));
                    		appInfos = db.findAll(AppInfoClean.class);
                    	}
                    	if (appInfos != null && appInfos.size() > 0){
                    		if(FragmentViewPagerMainActivity.isShowing) {
                        		scanHandler.sendEmptyMessage(8);
                                return;
                        	}
                        	
                            String filePath;
                            // Paths are stored encoded and are decoded in place through
                            // SimpleCryp. Entries that decode to empty are removed.
                            for (int j = 0; j < filePathInfos.size(); j++) {
                                //对数据库中的键值进行解密
                                filePath = SimpleCryp.base64Decrypt(filePathInfos.get(j).getFilePath());
                                if (!TextUtils.isEmpty(filePath)) {
                                    filePathInfos.get(j).setFilePath(filePath);
                                } else {
                                	// Removing an entry shifts the next one into index j, so j is
                                	// stepped back to check it. For [a, empty, c], c moves to
                                	// index 1 and is visited on the next pass.
                                	filePathInfos.remove(j);
                                    j--;
                                }
                            }

                            //遍历设备上所有文件目录(每一项是app包名+目录)对比数据库得出结果，出于性能优化考虑将列表分成四部分分别执行遍历对比
                            if (filePathInfos.size() > 0)
                            {
                            	if(FragmentViewPagerMainActivity.isShowing) {
                            		scanHandler.sendEmptyMessage(8);
                                    return;
                            	}
                            	
                                // Splits the paths into four ranges by integer quarter, with the
                                // last range running to the end to absorb the remainder. For
                                // example, 10 paths give i = 2 and ranges 0–2, 2–4, 4–6 and 6–10.
                                // Three paths give i = 0, so the first three ranges are empty and
                                // the last covers all three.
                                final int i = filePathInfos.size() / 4;
                                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-271--",  new Runnable() {
                                    @Override
                                    public void run() {

                                        List<SecondlevelGarbageInfo> d = queryUtil.getListByStartToEnd(filePathInfos, 0, i, scanType);
                                        Message msg = scanHandler.obtainMessage();
                                        msg.obj = d;
                                        msg.what = 4;
                                        scanHandler.sendMessage(msg);
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---run --扫描数据库垃圾线程:1  end-- " + System.currentTimeMillis());
                                    }
                                });

                                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-283--",  new Runnable() {
                                    @Override
                                    public void run() {
                                        List<SecondlevelGarbageInfo> d = queryUtil.getListByStartToEnd(filePathInfos, i, 2 * i, scanType);
                                        Message msg = scanHandler.obtainMessage();
                                        msg.obj = d;
                                        msg.what = 5;
                                        scanHandler.sendMessage(msg);
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---run --扫描数据库垃圾线程:2  end-- " + System.currentTimeMillis());
                                    }
                                });


                                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-295--",  new Runnable() {
                                    @Override
                                    public void run() {
                                        List<SecondlevelGarbageInfo> d = queryUtil.getListByStartToEnd(filePathInfos, 2 * i, 3 * i, scanType);
                                        Message msg = scanHandler.obtainMessage();
                                        msg.obj = d;
                                        msg.what = 6;
                                        scanHandler.sendMessage(msg);
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---run --扫描数据库垃圾线程:3  end-- " + System.currentTimeMillis());
                                    }
                                });

                                ThreadTaskUtil. executeNormalTask("-GarbageScanControler-run-307--",  new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads filePathInfos.size() when the task runs. The list
                                        // is not changed after the workers start.
                                        List<SecondlevelGarbageInfo> d = queryUtil.getListByStartToEnd(filePathInfos, 3 * i, filePathInfos.size(), scanType);
                                        Message msg = scanHandler.obtainMessage();
                                        msg.obj = d;
                                        msg.what = 7;
                                        scanHandler.sendMessage(msg);
                                        Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---run --扫描数据库垃圾线程:4  end-- " + System.currentTimeMillis());
                                    }
                                });

                            } else {
                                scanHandler.sendEmptyMessage(8);
                            }
                        } else {
                            scanHandler.sendEmptyMessage(8);
                        }

                    } else {
                        scanHandler.sendEmptyMessage(8);
                    }

                } catch (Exception e) {
                    // Any exception while opening or reading the database ends the database phase
                    // with code 8. Otherwise dbScanFailed would never be set, and
                    // finishScanIfReady would never report.
                    scanHandler.sendEmptyMessage(8);
                    Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---run  " + e.toString());
                }

            }
        });

    }

    /**
     * Each scanGarbage call creates a new handler, and workers and mergeDbGarbage post to
     * whichever handler is current.
     */
    Handler scanHandler;
    /**
     * Named codes that match the literal what values used in handleMessage and by the workers.
     */
    private final int MSG_APK_DONE = 0;
    private final int MSG_RUNNING_DONE = 1;
    private final int MSG_SYSTEM_DONE = 2;
    private final int MSG_APP_CACHE_DONE = 3;
    private final int MSG_DB_PART1_DONE = 4;
    private final int MSG_DB_PART2_DONE = 5;
    private final int MSG_DB_PART3_DONE = 6;
    private final int MSG_DB_PART4_DONE = 7;
    private final int MSG_DB_SCAN_DONE = 8;
    private final int MSG_ANDROID_DATA_DONE = 9;

    /**
     * Runs on the handler thread after each completion. It acts only when all six flags are true,
     * so only the last completing message produces the result.
     */
    private void finishScanIfReady() {
    	
    	if (androidDataScanDone && dbScanFailed && apkScanDone && runningScanDone && systemScanDone && appCacheScanDone) {
    		
    		//Android/data/扫描结果添加到垃圾列表
            if (androidDataList != null && androidDataList.size() > 0) {
                // Android/data groups are merged into any existing group with the same non-empty
                // package name, adding size and appending sub-items. For example, a 4 MB database
                // group and a 1 MB Android/data group for one package become a single 5 MB group.
                // Groups with no match are appended whole.
                for (OnelevelGarbageInfo appDir : androidDataList) {
                    boolean isInGarbageList = false;
                    for (int x = 0; x < mergedGarbageList.size(); x++) {
                        if (mergedGarbageList.get(x) != null && !TextUtils.isEmpty(mergedGarbageList.get(x).getAppPackageName()) && mergedGarbageList.get(x).getAppPackageName().equals(appDir.getAppPackageName())) {
                            mergedGarbageList.get(x).setTotalSize(mergedGarbageList.get(x).getTotalSize() + appDir.getTotalSize());
                            List<SecondlevelGarbageInfo> garbageInfos = mergedGarbageList.get(x).getSubGarbages();
                            garbageInfos.addAll(appDir.getSubGarbages());
                            isInGarbageList = true;
                            break;
                        }
                    }
                    if (!isInGarbageList) {
                        mergedGarbageList.add(appDir);
                    }
                }
            }

            
          //应用缓存(系统内的)
            if (appCacheGarbageList != null && appCacheGarbageList.size() > 0)
            {
                // The in-system app cache becomes one synthetic group labelled 系统缓存, of type
                // TYPE_CACHE, sized as the sum of its non-null items and marked all checked.
                OnelevelGarbageInfo garbageGroup = new OnelevelGarbageInfo();
                garbageGroup.setSubGarbages(appCacheGarbageList);
                long totalSize = 0l;
                long indeerTotalSize = 0l;
                for (SecondlevelGarbageInfo garbageInfo : appCacheGarbageList) {
                    if (garbageInfo != null)
                    {
                        totalSize += garbageInfo.getGarbageSize();
                        if (garbageInfo.isChecked()) {
                            indeerTotalSize += garbageInfo.getGarbageSize();
                        }
                        garbageGroup.addSubItem(garbageInfo);
                    }
                }
                garbageGroup.setTotalSize(totalSize);
                garbageGroup.setAppGarbageName("系统缓存");
                garbageGroup.setGarbagetype(GarbageType.TYPE_CACHE);
                garbageGroup.setAllchecked(true);
                // Inserted at index 0 so this group comes first in the list shown to the user.
                mergedGarbageList.add(0, garbageGroup);
            }

            // allGarbageList is ordered as merged groups first, then APK files, processes and
            // system junk. Empty or null lists are skipped through TextUtil.isEmpty.
            if (!TextUtil.isEmpty(mergedGarbageList))
            {
                allGarbageList.addAll(mergedGarbageList);
            }
            if (!TextUtil.isEmpty(apkGarbageList))
            {
                allGarbageList.addAll(apkGarbageList);
            }
            if (!TextUtil.isEmpty(runningGarbageList))
            {
                allGarbageList.addAll(runningGarbageList);
            }
            if (!TextUtil.isEmpty(systemGarbageList))
            {
                allGarbageList.addAll(systemGarbageList);
            }
          // scanOver is called on the scan's handler thread, not the main thread.
          callback.scanOver();
        }
    }
    
    /**
     * Cleans allGarbageList on a worker thread and reports the freed size through callback. It
     * first records the click time for pacing and stores the current day under
     * clean_last_click_clean_garbage.
     */
    public void onkeyCleanALl() {

        lastCleanClickTime = System.currentTimeMillis();

        PrefsCleanUtil.getInstance().putInt("clean_last_click_clean_garbage", TimeUtil.getTimeByDay());

        ThreadTaskUtil. executeNormalTask("-GarbageScanControler-onkeyCleanALl-420--",  new Runnable() {
            @Override
            public void run() {
                if (allGarbageList != null)
                {
                	long totalSize = 0l;
                    //遍历一级垃圾列表
                    for (int j = 0; j < allGarbageList.size(); j++)
                    {
                    	// If the main activity is showing, cleaning stops and interuptClean
                    	// receives the size counted so far. cleanOver is then skipped below while
                    	// the flag stays set.
                    	if(FragmentViewPagerMainActivity.isShowing) {
                    		callback.interuptClean(totalSize);
                    		break;
                    	}
                    	
                    	// For the first 8000 ms after the click, each group waits 100 ms and each
                    	// sub-item waits 200 ms. A group of 20 items therefore adds about 4.1 s.
                    	// After that window, items are processed without delay.
                    	if (System.currentTimeMillis() - lastCleanClickTime < 8000)
                        {
                            SystemClock.sleep(100);
                        }
                    	
                        OnelevelGarbageInfo oneLevelInfo = allGarbageList.get(j);
                        // Groups whose type is not listed here are skipped.
                        switch (oneLevelInfo.getGarbagetype()) {
                            //应用缓存、应用广告、残留文件
                            case TYPE_REMAIN_DATA:
                            case TYPE_CACHE:
                            case TYPE_AD:
                                // hasClean is reset for each group, so CacheClearHelper.clearCache
                                // runs at most once per group however many in-system cache items
                                // it holds. Those items do not add to totalSize.
                                boolean hasClean = false;
                                for (int i = 0; i < oneLevelInfo.getSubGarbages().size(); i++) {

                                    if (System.currentTimeMillis() - lastCleanClickTime < 8000)
                                    {
                                        SystemClock.sleep(200);
                                    }

                                    SecondlevelGarbageInfo garbageInfo = oneLevelInfo.getSubGarbages().get(i);
                                    if (garbageInfo.isChecked()) {
                                        if ("TYPE_APP_CACHE_IN_SYSTEM".equals(garbageInfo.getGarbagetype())) {
                                            if (!hasClean) {
                                                CacheClearHelper.clearCache();
                                                hasClean = true;
                                            }
                                            continue;
                                        }
                                        // Size is counted before the delete, and delete failures
                                        // are swallowed, so totalSize reflects what was selected
                                        // rather than what was actually removed.
                                        totalSize += garbageInfo.getGarbageSize();

                                        try {
                                            File filePath = new File(garbageInfo.getFilecatalog());
                                            FileUtils.deleteFileAndFolder(filePath);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                break;

                            case TYPE_APK:
                            	// APK, process and other groups act only when the whole group is
                            	// checked, and they count the group's total size.
                            	if (oneLevelInfo.isAllchecked()) {
                                    totalSize += oneLevelInfo.getTotalSize();

                                    File apkfile = new File(oneLevelInfo.getGarbageCatalog());
                                    apkfile.delete();
                                    
                                    // If the APK still exists after the delete and its path
                                    // contains sdcard1, deletion is retried through SdUtils. This
                                    // uses the SD-card URI stored under clean_sd_uri, when one is
                                    // saved.
                                    if (apkfile != null && apkfile.exists() && apkfile.getPath().contains("sdcard1")) {
                                        String uri_sd = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
                                        if (!TextUtils.isEmpty(uri_sd)) {
                                            SdUtils.deleteFiles(apkfile, Uri.parse(uri_sd), CleanAppApplication.getInstance());
                                        }
                                    }
                                }
                                break;

                            case TYPE_MEMORY:
                            	if (oneLevelInfo.isAllchecked()) {// 删除后台进程
                                    totalSize += oneLevelInfo.getTotalSize();
                                    // Kills the group's process by package name and pid.
                                    AppUtil.killProcess(oneLevelInfo.getAppPackageName(), oneLevelInfo.getPid());
                                }
                            	break;

                            case TYPE_OTHER:
                                if (oneLevelInfo.isAllchecked()) {
                                    totalSize += oneLevelInfo.getTotalSize();
                                    // TYPE_OTHER hands the actual cleaning to
                                    // queryUtil.cleanSystemOtherGarbage.
                                    queryUtil.cleanSystemOtherGarbage();
                                }
                                break;
                        }
                    }
                    
                    // cleanOver is skipped when the activity is showing, which matches the
                    // interuptClean path above.
                    if(!FragmentViewPagerMainActivity.isShowing) {
                    	callback.cleanOver();
                    }

                    try {
                        // Report failures are logged and do not affect the clean that has already
                        // run.
                        reportCleanResult();
                    } catch (Exception e) {
                        Logger.iCatch(Logger.TAG, Logger.ZYTAG, "--GarbageScanControler--run --476--", e);
                    }                }
            }
        });

    }

    /**
     * Builds one ReportInfo for each fully checked group except processes and sends them all in a
     * single HttpClientController.reportGarbage call. Any failure is logged and swallowed.
     */
    private void reportCleanResult() {

        //对垃圾清理结果进行统计上报服务器
        try {
            // Runs only when a network is available and TimeUtil.getShowTimeLimitHour returns true
            // for the key report_garbage_clean_result with 24.
            if (NetworkUtil.hasNetWork() && TimeUtil.getShowTimeLimitHour("report_garbage_clean_result", 24)) {
                List<ReportInfo> reportInfos = new ArrayList<>();
                for (int m = 0; m < allGarbageList.size(); m++) {
                    // Litter codes are cache 1, ad 2, APK 3, other 4 and remaining data 5. APK
                    // groups without a package name are skipped.
                    if (!allGarbageList.get(m).getGarbagetype().equals(GarbageType.TYPE_MEMORY) && allGarbageList.get(m).isAllchecked()) {
                        ReportInfo reportInfo = new ReportInfo();
                        if (allGarbageList.get(m).getGarbagetype().equals(GarbageType.TYPE_CACHE)) {
                            reportInfo.setLitterType(1);
                        } else if (allGarbageList.get(m).getGarbagetype().equals(GarbageType.TYPE_AD)) {
                            reportInfo.setLitterType(2);
                        } else if (allGarbageList.get(m).getGarbagetype().equals(GarbageType.TYPE_APK)) {
                            if (TextUtils.isEmpty(allGarbageList.get(m).getAppPackageName())) {
                                continue;
                            } else {
                                reportInfo.setLitterType(3);
                            }
                        } else if (allGarbageList.get(m).getGarbagetype().equals(GarbageType.TYPE_OTHER)) {
                            reportInfo.setLitterType(4);
                        } else if (allGarbageList.get(m).getGarbagetype().equals(GarbageType.TYPE_REMAIN_DATA)) {
                            reportInfo.setLitterType(5);
                        }

                        reportInfo.setVerCode(CleanAppApplication.appVersionCode + "");
                        reportInfo.setVerName(CleanAppApplication.appVersionName + "");
                        reportInfo.setLitterName(allGarbageList.get(m).getGarbagetype().toString());
                        reportInfo.setType(2);
                        // Size is divided by 1024 with truncation, so 5,242,880 becomes 5120 and
                        // 1023 becomes 0.
                        reportInfo.setLitterSize(allGarbageList.get(m).getTotalSize() / 1024);
                        // Null names are sent as empty strings.
                        if (allGarbageList.get(m).getAppGarbageName() != null) {
                            reportInfo.setApkName(allGarbageList.get(m).getAppGarbageName());
                        } else {
                            reportInfo.setApkName("");
                        }
                        if (allGarbageList.get(m).getAppPackageName() != null) {
                            reportInfo.setPackName(allGarbageList.get(m).getAppPackageName());
                        } else {
                            reportInfo.setPackName("");
                        }

                        reportInfos.add(reportInfo);
                    }
                }
                HttpClientController.reportGarbage(reportInfos);
            }


        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "GarbageScanNewControler-report-576- ", e);
        }
    }

    /**
     * Runs on the handler thread after each database slice, and only the fourth arrival passes the
     * check. It groups the slice results per app, classifies each group, appends the groups to
     * mergedGarbageList and then ends the database phase.
     */
    private void mergeDbGarbage() {
        if (dbPart1Done && dbPart2Done && dbPart3Done && dbPart4Done) {

            Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---合并数据库垃圾 --start-- "+System.currentTimeMillis());
            // The flags are cleared first so that a later call cannot repeat the merge.
            dbPart1Done = false;
            dbPart2Done = false;
            dbPart3Done = false;
            dbPart4Done = false;

            if(mergedGarbageList == null) {
          	  mergedGarbageList = new ArrayList<OnelevelGarbageInfo>();
            }
            
            List<OnelevelGarbageInfo> remainDatas = new ArrayList<OnelevelGarbageInfo>();
            List<OnelevelGarbageInfo> adDatas = new ArrayList<OnelevelGarbageInfo>();
            // Without app rows or slice results there is nothing to group, so the database phase
            // is marked finished with no database groups.
            if(appInfos == null || dbGarbageList == null || dbGarbageList.size()==0 || appInfos.size()==0) {
            	dbScanFailed = true;
            	finishScanIfReady();
            	return;
            }
            // Every app row is compared with every slice entry, so the cost is apps times entries.
            // Entries whose package matches no app row are dropped.
            for (int g = 0; g < appInfos.size(); g++)
            {
                if (appInfos.get(g) == null)
                {
                    continue;
                }

                OnelevelGarbageInfo garbageInfo = new OnelevelGarbageInfo();
                for (int k = 0; k < dbGarbageList.size(); k++) {
                    // Matching entries take the app's name, and the group's size accumulates;
                    // three 2 MB entries give a 6 MB group.
                    if (dbGarbageList.get(k) != null && !TextUtils.isEmpty(appInfos.get(g).getPackageName()) && appInfos.get(g).getPackageName().equals(dbGarbageList.get(k).getPackageName())) {
                        dbGarbageList.get(k).setAppGarbageName(appInfos.get(g).getAppName());
                        garbageInfo.setAllchecked(true);
                        garbageInfo.addSecondGabage(dbGarbageList.get(k));
                        long totalSize = garbageInfo.getTotalSize();
                        totalSize += dbGarbageList.get(k).getGarbageSize();
                        garbageInfo.setTotalSize(totalSize);
                        garbageInfo.setAppPackageName(appInfos.get(g).getPackageName());
                        // The group's subtype comes from the last matching entry, so an app with a
                        // cache entry followed by an ad entry is classified by the ad entry.
                        garbageInfo.setsGarbageType(dbGarbageList.get(k).getGarbagetype());
                    }
                }

                // Groups with no accumulated size are discarded.
                if (garbageInfo.getTotalSize() > 0)
                {
                    // The package name unknow marks a catch-all group shown as 其他广告垃圾, of type
                    // TYPE_AD.
                    if ("unknow".equals(appInfos.get(g).getPackageName()))
                	{
                        garbageInfo.setGarbagetype(GarbageType.TYPE_AD);
                        garbageInfo.setAppGarbageName("其他广告垃圾");
                        adDatas.add(garbageInfo);
                    }
                	else if (!AppUtil.isAppInstalled(context, appInfos.get(g).getPackageName()))
                	{
                        // A package that is not installed yields a TYPE_REMAIN_DATA group under
                        // the stored app name.
                        garbageInfo.setAppGarbageName(appInfos.get(g).getAppName());
                        garbageInfo.setGarbagetype(GarbageType.TYPE_REMAIN_DATA);
                        remainDatas.add(garbageInfo);
                	}
                	else
                	{
                        // An installed app becomes a TYPE_CACHE group when its subtype equals
                        // TYPE_CACHE's string value. Otherwise it becomes an ad group whose name
                        // has the clean_ad_name string appended.
                        if (garbageInfo.getsGarbageType().equals(GarbageType.TYPE_CACHE.getStringValue())) {
                            garbageInfo.setGarbagetype(GarbageType.TYPE_CACHE);
                            garbageInfo.setAppGarbageName(appInfos.get(g).getAppName());
                            mergedGarbageList.add(garbageInfo);
                        } else {
                            garbageInfo.setGarbagetype(GarbageType.TYPE_AD);
                            garbageInfo.setAppGarbageName(appInfos.get(g).getAppName()+ context.getString(R.string.clean_ad_name));
                            adDatas.add(garbageInfo);
                        }
                    }

                }
            }

            // The final order in mergedGarbageList is installed-app cache groups, then ad groups,
            // then leftover-data groups.
            mergedGarbageList.addAll(adDatas);
            mergedGarbageList.addAll(remainDatas);

            // Marks the database phase finished, using the same flag that marks failure.
            dbScanFailed = true;
            
            Logger.i(Logger.TAG, Logger.ZYTAG, "GarbageScanControler---合并数据库垃圾 --end-- "+System.currentTimeMillis());
            
            finishScanIfReady();
            
        }
    }

}

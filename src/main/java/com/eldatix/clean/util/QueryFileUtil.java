/*
 * Each scan step builds OnelevelGarbageInfo groups holding SecondlevelGarbageInfo items with
 * paths, sizes and checked flags; the screens show them and deleteChecked later removes them. File
 * steps share walk, a depth-limited recursion that hands folders to a FileVisitor filter and files
 * to its visit method. Progress goes through reportFile and reportSize. getAllGarbageAndClean
 * chains the steps quietly, deletes what is checked, clears caches through CacheClearHelper and
 * adds the freed bytes to a stored daily total; getMemorySizeAndClean does the same for running
 * apps.
 */
package com.eldatix.clean.util;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.eldatix.clean.entity.AppInfoClean;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.http.HttpClientController;
import com.mc.clean.R;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The garbage scanner: APK files, running apps, system leftovers, app caches, Android/data
 * folders and the folders listed in the garbage-path database clean_db.db. A scanType below 0
 * scans quietly; 0 and above report each visited path and each found size to
 * {@link #scanFileListener}, the screen showing the scan.
 */
public class QueryFileUtil {

    /** Progress of a running scan. */
    public interface ScanFileListener {
        /** Number of database rows a scan step is about to check. */
        void totalSize(int number);

        /** One of those rows is checked. */
        void currentNumber();

        /** The path being looked at. */
        void scanFile(String currentFile);

        /** Garbage of this many bytes was found. */
        void increaseSize(long size);

        /** Garbage of this many bytes was cleaned. */
        void reduceSize(long size);
    }

    /** The screen showing the current scan, or null. */
    public static volatile ScanFileListener scanFileListener;

    /** Folder depth below the storage root that the file walks go down to. */
    private static final int MAX_DEPTH = 8;
    /**
     * Computed once from the enum; it marks cache items that the system counts and clears.
     */
    private static final String TYPE_APP_CACHE_IN_SYSTEM = GarbageType.TYPE_APP_CACHE_IN_SYSTEM.getStringValue();

    private final Context context;
    private final PackageManager pm;

    public QueryFileUtil(Context context) {
        // Keeping the application context means the scanner never holds an activity alive.
        this.context = context.getApplicationContext();
        this.pm = this.context.getPackageManager();
    }

    private static File sdRoot() {
        return Environment.getExternalStorageDirectory();
    }

    private static void reportFile(int scanType, String path) {
        // The volatile field is copied to a local once, so a listener cleared by another thread
        // between the null check and the call cannot cause a NullPointerException.
        ScanFileListener listener = scanFileListener;
        if (scanType >= 0 && listener != null) {
            listener.scanFile(path);
        }
    }

    private static void reportSize(int scanType, long size) {
        ScanFileListener listener = scanFileListener;
        // Sizes of zero are not reported.
        if (scanType >= 0 && listener != null && size > 0) {
            listener.increaseSize(size);
        }
    }

    // ---------------------------------------------------------------- APK files

    /**
     * Every APK file on external storage (folders of Constants.CLEAN_WHITE_LIST excepted). APKs
     * of installed apps and damaged ones come checked, those of apps not installed unchecked.
     */
    public List<OnelevelGarbageInfo> QueryAPkFile(final int scanType) {
        final List<OnelevelGarbageInfo> result = new ArrayList<>();
        // Entries are compared with folder names, not paths, so a listed name is skipped at any
        // depth.
        final List<String> skipped = Arrays.asList(Constants.CLEAN_WHITE_LIST);
        walk(sdRoot(), 0, scanType, new FileVisitor() {
            @Override
            public boolean enterDir(File dir) {
                return !skipped.contains(dir.getName());
            }

            @Override
            public void visitFile(File file) {
                if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                    OnelevelGarbageInfo info = apkGarbage(file);
                    result.add(info);
                    // An APK's size is reported whether its entry comes checked or not.
                    reportSize(scanType, info.getTotalSize());
                }
            }
        });
        return result;
    }

    private OnelevelGarbageInfo apkGarbage(File file) {
        OnelevelGarbageInfo info = new OnelevelGarbageInfo();
        info.setGarbagetype(GarbageType.TYPE_APK);
        info.setGarbageCatalog(file.getAbsolutePath());
        info.setTotalSize(file.length());
        // Parsing the archive tells an intact APK from a damaged one: null package or application
        // info means it cannot be read.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            // A damaged archive: named after the file and checked.
            info.setAppGarbageName(file.getName());
            info.setAllchecked(true);
            return info;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // Archive info has no source paths; setting them lets getApplicationLabel read the label
        // from the file itself.
        appInfo.sourceDir = file.getAbsolutePath();
        appInfo.publicSourceDir = file.getAbsolutePath();
        info.setAppPackageName(packageInfo.packageName);
        info.setVerionName(packageInfo.versionName);
        info.setVerionCode(packageInfo.versionCode);
        CharSequence label = pm.getApplicationLabel(appInfo);
        info.setAppGarbageName(label == null ? file.getName() : label.toString());
        // Example: an APK whose package is installed comes checked, so one-tap clean deletes it;
        // the APK of an app that is not installed stays.
        info.setAllchecked(AppUtil.isAppInstalled(context, packageInfo.packageName));
        return info;
    }

    // ---------------------------------------------------------------- memory

    /**
     * The running apps other than this one and system apps, one entry each with its memory
     * (PSS) in bytes. Apps on the user's memory white list
     * (Constants.CLEAN_USER_UNCHECKED_MEMORY) come unchecked when includeUnchecked is true and
     * are left out otherwise.
     */
    public List<OnelevelGarbageInfo> getRunningGarbage(int scanType, boolean includeUnchecked) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Each package maps to all of its pids, gathered from both the process list and the
        // service list.
        Map<String, List<Integer>> pidsByPackage = runningPackages(am);
        List<String> unchecked = memoryWhiteList();
        List<OnelevelGarbageInfo> result = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : pidsByPackage.entrySet()) {
            String packageName = entry.getKey();
            // This app and system apps are never offered for stopping.
            if (packageName.equals(context.getPackageName()) || AppUtil.isSystemApK(packageName)) {
                continue;
            }
            boolean checked = !unchecked.contains(packageName);
            if (!checked && !includeUnchecked) {
                continue;
            }
            List<Integer> pids = entry.getValue();
            // Memory is measured for every listed entry, unchecked ones included, but only checked
            // sizes go to the listener.
            long size = memoryOf(am, pids);
            OnelevelGarbageInfo info = new OnelevelGarbageInfo();
            info.setGarbagetype(GarbageType.TYPE_MEMORY);
            info.setAppPackageName(packageName);
            info.setAppGarbageName(labelOf(packageName));
            // The first pid is the one stored for stopping the app; a package seen with no
            // positive pid gets 0.
            info.setPid(pids.isEmpty() ? 0 : pids.get(0));
            info.setTotalSize(size);
            info.setAllchecked(checked);
            result.add(info);
            reportFile(scanType, packageName);
            if (checked) {
                reportSize(scanType, size);
            }
        }
        return result;
    }

    private Map<String, List<Integer>> runningPackages(ActivityManager am) {
        Map<String, List<Integer>> result = new LinkedHashMap<>();
        // getRunningAppProcesses may return null; then only the service list fills the map.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process names the packages running in it. When that list is empty, the package
                // is taken from the process name before any ":" suffix: "com.a.b:push" gives
                // com.a.b.
                String[] packages = process.pkgList != null && process.pkgList.length > 0
                        ? process.pkgList : new String[]{process.processName.split(":")[0]};
                for (String packageName : packages) {
                    addPid(result, packageName, process.pid);
                }
            }
        }
        // Integer.MAX_VALUE asks for every running service, with no cap.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service != null) {
                    addPid(result, service.service.getPackageName(), service.pid);
                }
            }
        }
        return result;
    }

    private static void addPid(Map<String, List<Integer>> map, String packageName, int pid) {
        List<Integer> pids = map.get(packageName);
        if (pids == null) {
            pids = new ArrayList<>();
            map.put(packageName, pids);
        }
        // The package gets an entry even for a pid of 0 or less, but only positive pids not
        // already present are stored, so a service sharing its app's process adds nothing new.
        if (pid > 0 && !pids.contains(pid)) {
            pids.add(pid);
        }
    }

    private static long memoryOf(ActivityManager am, List<Integer> pids) {
        if (pids.isEmpty()) {
            return 0;
        }
        int[] ids = new int[pids.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pids.get(i);
        }
        long size = 0;
        // One call measures all of the pids. getTotalPss is in kB, hence the factor 1024L, which
        // also makes the product a long. Example: 20000 kB and 5000 kB give 25600000 bytes.
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(ids);
        if (infos != null) {
            for (Debug.MemoryInfo info : infos) {
                if (info != null) {
                    size += info.getTotalPss() * 1024L;
                }
            }
        }
        return size;
    }

    private static List<String> memoryWhiteList() {
        UserUnCheckedData data = PrefsCleanUtil.getInstance()
                .getObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, UserUnCheckedData.class);
        // A missing preference or a null list gives an empty list, so every running app then
        // counts as checked.
        return data == null || data.getList() == null ? new ArrayList<String>() : data.getList();
    }

    /**
     * A memory clean: stops the checked running apps, keeps the freed size for the next memory
     * clean's display (clean_float_click_memory_size_disk), refreshes the memory record and
     * reports the memory before and after under the given source.
     */
    public long getMemorySizeAndClean(String source) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        // Memory is read before the apps are stopped and again after, for the report below.
        am.getMemoryInfo(before);
        long freed = 0;
        // scanType -1 keeps the scan silent, and includeUnchecked false leaves out the apps on the
        // user's memory white list.
        for (OnelevelGarbageInfo info : getRunningGarbage(-1, false)) {
            if (info.isAllchecked()) {
                AppUtil.killProcess(info.getAppPackageName(), info.getPid());
                // The freed amount is the PSS of the stopped apps as measured before stopping, not
                // a new reading.
                freed += info.getTotalSize();
            }
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(after);
        PrefsCleanUtil.getInstance().putLong(Constants.CLEAN_FLOAT_CLICK_MEMORY_SIZE_DISK, freed);
        AppUtil.getMemoryPer();
        // Used memory is total minus available; the values before and after are sent together with
        // the total.
        HttpClientController.reportMemoryState(source, before.totalMem - before.availMem,
                after.totalMem - after.availMem, after.totalMem);
        return freed;
    }

    // ---------------------------------------------------------------- system garbage

    /**
     * System leftovers, one checked entry per kind that is present: thumbnail caches, log and
     * temporary files, and the LOST.DIR recovery folder.
     */
    public List<OnelevelGarbageInfo> getSystemGarbage(final int scanType) {
        final List<SecondlevelGarbageInfo> thumbnails = new ArrayList<>();
        final List<SecondlevelGarbageInfo> logs = new ArrayList<>();
        final List<SecondlevelGarbageInfo> temps = new ArrayList<>();
        final List<SecondlevelGarbageInfo> lost = new ArrayList<>();
        File root = sdRoot();
        // The known folders are sized whole before the walk, and the walk skips folders with these
        // names, so their files are never counted a second time as logs or temporary files.
        addFolder(thumbnails, new File(root, "DCIM/.thumbnails"), "缩略图缓存");
        addFolder(thumbnails, new File(root, "Pictures/.thumbnails"), "缩略图缓存");
        addFolder(lost, new File(root, "LOST.DIR"), "LOST.DIR");
        walk(root, 0, scanType, new FileVisitor() {
            @Override
            public boolean enterDir(File dir) {
                return !".thumbnails".equals(dir.getName()) && !"LOST.DIR".equals(dir.getName());
            }

            @Override
            public void visitFile(File file) {
                String name = file.getName().toLowerCase(Locale.US);
                if (name.endsWith(".log")) {
                    // Only the lower-cased extension decides: APP.LOG and x.temp qualify,
                    // x.tmp.bak does not.
                    addFile(logs, file, "日志文件");
                } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                    addFile(temps, file, "临时文件");
                }
            }
        });
        List<OnelevelGarbageInfo> result = new ArrayList<>();
        // Groups are added in this fixed order, and empty ones are left out.
        addOtherGroup(result, "缩略图缓存", thumbnails, scanType);
        addOtherGroup(result, "日志文件", logs, scanType);
        addOtherGroup(result, "临时文件", temps, scanType);
        addOtherGroup(result, "LOST.DIR", lost, scanType);
        return result;
    }

    private static void addFolder(List<SecondlevelGarbageInfo> list, File dir, String name) {
        if (dir.isDirectory()) {
            long size = FileUtils.sizeOf(dir);
            // Empty folders are left out, so no zero-byte entries appear.
            if (size > 0) {
                list.add(fileGarbage(dir, size, name, GarbageType.TYPE_OTHER.getStringValue()));
            }
        }
    }

    private static void addFile(List<SecondlevelGarbageInfo> list, File file, String name) {
        // Zero-length files are skipped; a missing file also has length 0.
        if (file.length() > 0) {
            list.add(fileGarbage(file, file.length(), name, GarbageType.TYPE_OTHER.getStringValue()));
        }
    }

    private static void addOtherGroup(List<OnelevelGarbageInfo> result, String name,
                                      List<SecondlevelGarbageInfo> items, int scanType) {
        if (items.isEmpty()) {
            return;
        }
        OnelevelGarbageInfo group = new OnelevelGarbageInfo();
        group.setGarbagetype(GarbageType.TYPE_OTHER);
        group.setAppGarbageName(name);
        // The group's catalog is the path of its first item.
        group.setGarbageCatalog(items.get(0).getFilecatalog());
        long total = 0;
        for (SecondlevelGarbageInfo item : items) {
            group.addSecondGabage(item);
            total += item.getGarbageSize();
        }
        group.setTotalSize(total);
        group.setAllchecked(true);
        result.add(group);
        // One size report is sent per group, after all its items are summed.
        reportSize(scanType, total);
    }

    private static SecondlevelGarbageInfo fileGarbage(File file, long size, String name, String type) {
        SecondlevelGarbageInfo info = new SecondlevelGarbageInfo();
        info.setGarbageName(name);
        info.setAppGarbageName(name);
        info.setGarbagetype(type);
        info.setFilecatalog(file.getAbsolutePath());
        info.setGarbageSize(size);
        // Every item counts as one file, even when it is a whole folder.
        info.setFilesCount(1);
        info.setChecked(true);
        return info;
    }

    /** Deletes what getSystemGarbage finds; returns the bytes freed. */
    public long cleanSystemOtherGarbage() {
        long cleaned = 0;
        // The garbage is scanned again quietly rather than taken from an earlier result, so only
        // what exists now is deleted.
        for (OnelevelGarbageInfo group : getSystemGarbage(-1)) {
            cleaned += deleteChecked(group);
        }
        return cleaned;
    }

    // ---------------------------------------------------------------- app caches

    /**
     * The cache of every installed app as the system counts it, one checked entry of type
     * TYPE_APP_CACHE_IN_SYSTEM per app with a cache. These are cleared through
     * CacheClearHelper, not deleted as files.
     */
    public List<SecondlevelGarbageInfo> getAppCache(int scanType) {
        List<SecondlevelGarbageInfo> result = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // This app's own cache is never listed.
            if (app.packageName.equals(context.getPackageName())) {
                continue;
            }
            long size = systemCacheSize(app.packageName);
            // Apps with no cache, or whose size could not be read and so came back as 0, are left
            // out.
            if (size <= 0) {
                continue;
            }
            String label = labelOf(app.packageName);
            SecondlevelGarbageInfo info = new SecondlevelGarbageInfo();
            info.setPackageName(app.packageName);
            info.setAppGarbageName(label);
            info.setGarbageName(label);
            info.setGarbagetype(TYPE_APP_CACHE_IN_SYSTEM);
            // An empty path means these items are never deleted as files: deleteChecked skips
            // items without a path.
            info.setFilecatalog("");
            info.setGarbageSize(size);
            info.setChecked(true);
            result.add(info);
            reportFile(scanType, app.packageName);
            reportSize(scanType, size);
        }
        return result;
    }

    /** The cache size of one app in bytes. */
    public Long getOneAppCache(String packageName, int scanType) {
        // Unlike getAppCache, this reports the package to the listener but not the size.
        reportFile(scanType, packageName);
        return systemCacheSize(packageName);
    }

    /**
     * From Android 8 the system's count (needs usage access); before, the app's cache folder on
     * external storage.
     */
    private long systemCacheSize(String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Any failure, such as missing usage access (a SecurityException) or an unknown
                // package, counts as no cache.
                StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // UUID_DEFAULT is the internal storage volume, and only the current user's data is
                // counted.
                StorageStats stat = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                return stat.getCacheBytes();
            } catch (Exception e) {
                return 0;
            }
        }
        // Example: package com.a.b is measured at Android/data/com.a.b/cache under the storage
        // root.
        File cache = new File(sdRoot(), "Android/data/" + packageName + "/cache");
        return cache.isDirectory() ? FileUtils.sizeOf(cache) : 0;
    }

    // ---------------------------------------------------------------- Android/data

    /**
     * The app folders in Android/data: the whole folder of an app no longer installed
     * (TYPE_REMAIN_DATA), the cache folder of an installed one (TYPE_CACHE). Found sizes are
     * reported to the scan's listener, as the other scan steps do.
     */
    public List<OnelevelGarbageInfo> scanAndroidData() {
        // scanType 0 turns reporting on.
        return scanAndroidData(0);
    }

    /** As {@link #scanAndroidData()}; a scanType below 0 scans quietly. */
    public List<OnelevelGarbageInfo> scanAndroidData(int scanType) {
        List<OnelevelGarbageInfo> result = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, and the scan then
        // finds nothing.
        File[] dirs = new File(sdRoot(), "Android/data").listFiles();
        if (dirs == null) {
            return result;
        }
        for (File dir : dirs) {
            String packageName = dir.getName();
            if (!dir.isDirectory() || packageName.equals(context.getPackageName())) {
                continue;
            }
            boolean installed = AppUtil.isAppInstalled(context, packageName);
            // An installed app keeps its data, so only its cache subfolder is garbage; an
            // uninstalled app's whole folder is leftover. Example: with com.a.b installed, only
            // Android/data/com.a.b/cache is taken.
            File garbage = installed ? new File(dir, "cache") : dir;
            if (!garbage.isDirectory()) {
                continue;
            }
            long size = FileUtils.sizeOf(garbage);
            if (size <= 0) {
                continue;
            }
            GarbageType type = installed ? GarbageType.TYPE_CACHE : GarbageType.TYPE_REMAIN_DATA;
            // Installed apps are named by their label. Uninstalled ones keep their package name,
            // since no label can be looked up for them.
            String name = installed ? labelOf(packageName) : packageName;
            SecondlevelGarbageInfo item = fileGarbage(garbage, size, name, type.getStringValue());
            item.setPackageName(packageName);
            OnelevelGarbageInfo info = new OnelevelGarbageInfo();
            info.setGarbagetype(type);
            info.setsGarbageType(type.getStringValue());
            info.setAppPackageName(packageName);
            info.setAppGarbageName(name);
            info.setGarbageCatalog(garbage.getAbsolutePath());
            info.addSecondGabage(item);
            info.setTotalSize(size);
            info.setAllchecked(true);
            result.add(info);
            reportSize(scanType, size);
        }
        return result;
    }

    // ---------------------------------------------------------------- path database

    /**
     * Checks the database rows start (inclusive) to end (exclusive), whose filePath is already
     * decoded, and returns a checked item for each folder that exists with content.
     */
    public List<SecondlevelGarbageInfo> getListByStartToEnd(List<FilePathInfoClean> rows, int start, int end, int scanType) {
        List<SecondlevelGarbageInfo> result = new ArrayList<>();
        File root = sdRoot();
        // The bounds are clamped, so an end past the list or a negative start is tolerated, and a
        // start at or past the end checks nothing. Example: with 10 rows, start 8 and end 20 check
        // rows 8 and 9.
        int last = Math.min(end, rows.size());
        for (int i = Math.max(start, 0); i < last; i++) {
            FilePathInfoClean row = rows.get(i);
            ScanFileListener listener = scanFileListener;
            if (scanType >= 0 && listener != null) {
                // currentNumber fires for every row in range, including rows skipped below, so the
                // count matches the totalSize announced before.
                listener.currentNumber();
            }
            if (row == null || TextUtil.isEmpty(row.getFilePath())) {
                continue;
            }
            // Database paths are relative to the external storage root.
            File dir = new File(root, row.getFilePath());
            reportFile(scanType, dir.getAbsolutePath());
            if (!dir.exists()) {
                continue;
            }
            long size = FileUtils.sizeOf(dir);
            if (size <= 0) {
                continue;
            }
            // Rows without a type are treated as cache.
            String type = TextUtil.isEmpty(row.getGarbagetype())
                    ? GarbageType.TYPE_CACHE.getStringValue() : row.getGarbagetype();
            SecondlevelGarbageInfo info = fileGarbage(dir, size, row.getGarbageName(), type);
            info.setPackageName(row.getPackageName());
            info.setAppGarbageName(row.getAppName());
            result.add(info);
            reportSize(scanType, size);
        }
        return result;
    }

    /**
     * The garbage of the path database, one entry per app: ad garbage (package "unknow", or
     * folders of installed apps not typed as cache), leftovers of apps no longer installed,
     * and caches of installed apps.
     */
    public List<OnelevelGarbageInfo> getAppCacheAndAdGarbage(int scanType) {
        List<OnelevelGarbageInfo> result = new ArrayList<>();
        List<FilePathInfoClean> rows;
        List<AppInfoClean> apps;
        try {
            // The stored database version picks the file: version 1 is the bundled clean_db.db,
            // and a later version N reads clean_db_N.db, so version 3 opens clean_db_3.db.
            int version = PrefsCleanUtil.getInstance().getInt(Constants.CLEAN_DB_VERSION, 1);
            DbManager db = x.getDb(new DbManager.DaoConfig()
                    .setDbName(version == 1 ? FileUtils.CLEAN_DB_NAME : "clean_db_" + version + ".db")
                    .setDbVersion(1));
            rows = db.findAll(FilePathInfoClean.class);
            apps = db.findAll(AppInfoClean.class);
            // When the versioned file has no app rows, app names come from the bundled database
            // instead.
            if (apps == null || apps.isEmpty()) {
                apps = x.getDb(new DbManager.DaoConfig().setDbName(FileUtils.CLEAN_DB_NAME).setDbVersion(1))
                        .findAll(AppInfoClean.class);
            }
        } catch (Exception e) {
            // Any database error gives an empty result instead of failing the whole scan.
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "QueryFileUtil getAppCacheAndAdGarbage cannot read the database", e);
            return result;
        }
        if (rows == null || rows.isEmpty()) {
            return result;
        }
        for (FilePathInfoClean row : rows) {
            // Paths are stored encoded and are decoded in place before any lookup. The row objects
            // are freshly loaded, and nothing is saved back.
            row.setFilePath(SimpleCryp.base64Decrypt(row.getFilePath()));
        }
        ScanFileListener listener = scanFileListener;
        if (scanType >= 0 && listener != null) {
            listener.totalSize(rows.size());
        }
        // A later row for the same package overwrites the earlier name.
        Map<String, String> appNames = new HashMap<>();
        if (apps != null) {
            for (AppInfoClean app : apps) {
                if (app != null && app.getPackageName() != null) {
                    appNames.put(app.getPackageName(), app.getAppName());
                }
            }
        }
        // LinkedHashMap keeps the groups in the order in which their first item appeared.
        Map<String, OnelevelGarbageInfo> byPackage = new LinkedHashMap<>();
        for (SecondlevelGarbageInfo item : getListByStartToEnd(rows, 0, rows.size(), scanType)) {
            // Rows without a package are gathered under the key "unknow".
            String packageName = item.getPackageName() == null ? "unknow" : item.getPackageName();
            OnelevelGarbageInfo group = byPackage.get(packageName);
            if (group == null) {
                group = new OnelevelGarbageInfo();
                group.setAppPackageName(packageName);
                group.setAllchecked(true);
                byPackage.put(packageName, group);
            }
            // The app table's name wins over the row's own app name when the package is listed
            // there.
            String appName = appNames.containsKey(packageName) ? appNames.get(packageName) : item.getAppGarbageName();
            item.setAppGarbageName(appName);
            group.addSecondGabage(item);
            group.setTotalSize(group.getTotalSize() + item.getGarbageSize());
            // Type and catalog are overwritten by every item, so a group ends up with those of its
            // last item, and the type test below looks only at that item.
            group.setsGarbageType(item.getGarbagetype());
            group.setGarbageCatalog(item.getFilecatalog());
            group.setAppGarbageName(appName);
        }
        for (OnelevelGarbageInfo group : byPackage.values()) {
            String packageName = group.getAppPackageName();
            // The order matters: "unknow" comes first, then uninstalled apps, then cache judged by
            // the last item's type. Everything else of an installed app is ad garbage, and its
            // name gets the ad suffix.
            if ("unknow".equals(packageName)) {
                group.setGarbagetype(GarbageType.TYPE_AD);
                group.setAppGarbageName("其他广告垃圾");
            } else if (!AppUtil.isAppInstalled(context, packageName)) {
                group.setGarbagetype(GarbageType.TYPE_REMAIN_DATA);
            } else if (GarbageType.TYPE_CACHE.getStringValue().equals(group.getsGarbageType())) {
                group.setGarbagetype(GarbageType.TYPE_CACHE);
            } else {
                group.setGarbagetype(GarbageType.TYPE_AD);
                group.setAppGarbageName(group.getAppGarbageName() + context.getString(R.string.clean_ad_name));
            }
            result.add(group);
        }
        return result;
    }

    // ---------------------------------------------------------------- one-tap clean

    /**
     * One-tap clean without a result screen: finds the garbage and deletes everything checked,
     * clears the app caches and adds the freed bytes to today's total.
     */
    public long getAllGarbageAndClean() {
        // The bundled database is put in place first because getAppCacheAndAdGarbage reads it; the
        // logged time counts from now.
        FileUtils.copyDatabase(context, System.currentTimeMillis());
        List<OnelevelGarbageInfo> all = new ArrayList<>();
        // Every step runs with scanType -1, so nothing is reported while scanning, though
        // deleteChecked still reports removals to a set listener.
        all.addAll(getAppCacheAndAdGarbage(-1));
        all.addAll(scanAndroidData(-1));
        all.addAll(QueryAPkFile(-1));
        all.addAll(getSystemGarbage(-1));
        long cleaned = 0;
        for (OnelevelGarbageInfo info : all) {
            cleaned += deleteChecked(info);
        }
        // Cache sizes come from a fresh query made before CacheClearHelper.clearCache runs.
        for (SecondlevelGarbageInfo cache : getAppCache(-1)) {
            cleaned += cache.getGarbageSize();
        }
        CacheClearHelper.clearCache();
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        // The stored total is read and increased: 1000 stored plus 500 freed now leaves 1500.
        prefs.putLong(Constants.CLEAN_TODAY_TOTAL_CLEAN_GARBAGE,
                prefs.getLong(Constants.CLEAN_TODAY_TOTAL_CLEAN_GARBAGE, 0) + cleaned);
        return cleaned;
    }

    /** Deletes the checked parts of an entry; returns the bytes freed. */
    private static long deleteChecked(OnelevelGarbageInfo info) {
        long cleaned = 0;
        // An APK entry is removed as the single file in its catalog. Any other entry deletes each
        // of its checked items that has a path, counting only the items whose deletion succeeded.
        if (info.getGarbagetype() == GarbageType.TYPE_APK) {
            if (info.isAllchecked() && new File(info.getGarbageCatalog()).delete()) {
                cleaned = info.getTotalSize();
            }
        } else if (info.getSubGarbages() != null) {
            for (SecondlevelGarbageInfo item : info.getSubGarbages()) {
                if (item.isChecked() && !TextUtil.isEmpty(item.getFilecatalog())
                        && FileUtils.deleteFileAndFolder(new File(item.getFilecatalog()))) {
                    cleaned += item.getGarbageSize();
                }
            }
        }
        ScanFileListener listener = scanFileListener;
        // Removals are reported even from quiet scans, as long as a listener is set.
        if (listener != null && cleaned > 0) {
            listener.reduceSize(cleaned);
        }
        return cleaned;
    }

    // ---------------------------------------------------------------- helpers

    private String labelOf(String packageName) {
        try {
            // A package that is not installed falls back to its package name.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * enterDir decides whether walk goes down into a folder; visitFile sees every file of each
     * folder walk lists.
     */
    private interface FileVisitor {
        boolean enterDir(File dir);

        void visitFile(File file);
    }

    private static void walk(File dir, int depth, int scanType, FileVisitor visitor) {
        // A missing or unreadable folder returns at once, before it is reported.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        reportFile(scanType, dir.getAbsolutePath());
        for (File child : children) {
            if (child.isDirectory()) {
                // The root is depth 0, so folders down to MAX_DEPTH levels below it are listed and
                // anything deeper is not seen. Example: with MAX_DEPTH 8, a file in a folder nine
                // levels down is missed.
                if (depth < MAX_DEPTH && visitor.enterDir(child)) {
                    walk(child, depth + 1, scanType, visitor);
                }
            } else {
                visitor.visitFile(child);
            }
        }
    }
}

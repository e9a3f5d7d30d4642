/*
 * Finds the WeChat files on external storage and fills the shared CleanWxEasyInfo holders that the
 * clean screens and WxEasyCleanTask read. FOLDERS maps each tag to its folders, and collect walks
 * them through walk and accept, then sorts the result newest first. startScanWxGarbage calls
 * reDataInfo on every holder, runs scanCategory over the quick-clean categories, tells the
 * listener, and then scans the deep ones. scanCategory builds a day-grouped list with
 * WxEasyCleanTask.insertFileToList, stores it and the totals in the holder, and broadcasts the
 * category's tag. stopScan sets a volatile flag that scanCategory reads.
 */
package com.eldatix.clean.wxclean;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TimeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The WeChat files found on external storage (Tencent/MicroMsg), by category, shared by the WeChat
 * clean screens. A scan fills the four quick-clean categories first
 * (ScanListener.wxEasyScanFinish), then the deep ones; each finished category is announced with a
 * WxNotifyRefrshReceiver broadcast whose "clean_data" is its tag. Several names below refer to the
 * same category.
 */
public class WxFileLists {

    /** Told of the quick-clean progress, from the scanning thread. */
    public interface ScanListener {
        void changeHomeNum();

        void wxEasyScanFinish();
    }

    public static final int TAG_GARBAGE = 1;
    public static final int TAG_FACE = 2;
    public static final int TAG_OTHERS = 3;
    public static final int TAG_MOMENTS = 4;
    public static final int TAG_CHAT_PIC = 5;
    public static final int TAG_CHAT_VIDEO = 6;
    public static final int TAG_COLLECT_EMOJI = 7;
    public static final int TAG_VOICE = 8;
    public static final int TAG_CAMERA_PIC = 9;
    public static final int TAG_RECEIVED_FILE = 10;
    public static final int TAG_CAMERA_VIDEO = 11;

    /** Quick clean: logs, crash reports and other leftovers. */
    public static final CleanWxEasyInfo garbageFiles = new CleanWxEasyInfo(TAG_GARBAGE);
    /** Quick clean: cached emoji. */
    public static final CleanWxEasyInfo faceCache = new CleanWxEasyInfo(TAG_FACE);
    /** Quick clean: head pictures and other cached pictures. */
    public static final CleanWxEasyInfo othersCache = new CleanWxEasyInfo(TAG_OTHERS);
    /** Quick clean: moments cache. */
    public static final CleanWxEasyInfo friendCache = new CleanWxEasyInfo(TAG_MOMENTS);
    /**
     * These aliases hold the same objects as the fields above, so a change made through one name
     * shows through the other.
     */
    public static final CleanWxEasyInfo emojiCacheList = faceCache;
    public static final CleanWxEasyInfo otherCacheList = othersCache;
    public static final CleanWxEasyInfo momentsCacheList = friendCache;

    public static final CleanWxEasyInfo chatPicList = new CleanWxEasyInfo(TAG_CHAT_PIC);
    public static final CleanWxEasyInfo chatVideoList = new CleanWxEasyInfo(TAG_CHAT_VIDEO);
    public static final CleanWxEasyInfo chatVoiceList = new CleanWxEasyInfo(TAG_VOICE);
    /** Collected (custom) emoji. */
    public static final CleanWxEasyInfo collectList = new CleanWxEasyInfo(TAG_COLLECT_EMOJI);
    /** Pictures taken or saved in WeChat. */
    public static final CleanWxEasyInfo cameraAndSavePicList = new CleanWxEasyInfo(TAG_CAMERA_PIC);
    /** Videos taken or saved in WeChat. */
    public static final CleanWxEasyInfo cameraAndSaveMp4List = new CleanWxEasyInfo(TAG_CAMERA_VIDEO);
    public static final CleanWxEasyInfo receiveFileList = new CleanWxEasyInfo(TAG_RECEIVED_FILE);
    /**
     * The deep-tab names and those after them are the same seven holders again under other names.
     */
    public static final CleanWxEasyInfo deepTabOne = chatPicList;
    public static final CleanWxEasyInfo deepTabTwo = chatVideoList;
    public static final CleanWxEasyInfo deepTabThree = chatVoiceList;
    public static final CleanWxEasyInfo deepTabFourFirst = collectList;
    public static final CleanWxEasyInfo deepTabFourSecond = cameraAndSavePicList;
    public static final CleanWxEasyInfo deepTabFourThird = cameraAndSaveMp4List;
    public static final CleanWxEasyInfo deepTabFourFourth = receiveFileList;
    public static final CleanWxEasyInfo photoList = cameraAndSavePicList;
    public static final CleanWxEasyInfo videoList = cameraAndSaveMp4List;
    public static final CleanWxEasyInfo receivedFileList = receiveFileList;
    public static final CleanWxEasyInfo emojiList = collectList;

    /**
     * Scan order: every EASY holder is done, with the listener told, before any DEEP holder is
     * scanned.
     */
    static final CleanWxEasyInfo[] EASY = {garbageFiles, faceCache, othersCache, friendCache};
    static final CleanWxEasyInfo[] DEEP = {chatPicList, chatVideoList, chatVoiceList, collectList,
            cameraAndSavePicList, cameraAndSaveMp4List, receiveFileList};

    /**
     * Folders of each category below Tencent/MicroMsg ("/...": below external storage); "*" stands
     * for every account folder (the folders with 32-character names).
     */
    private static final Object[][] FOLDERS = {
            {TAG_GARBAGE, "xlog"}, {TAG_GARBAGE, "crash"}, {TAG_GARBAGE, "CheckResUpdate"},
            {TAG_GARBAGE, "wxcache"}, {TAG_GARBAGE, "sns_ad_landingpages"},
            {TAG_FACE, "*/emoji"}, {TAG_COLLECT_EMOJI, "*/emoji"},
            {TAG_OTHERS, "*/avatar"}, {TAG_OTHERS, "*/brandicon"}, {TAG_OTHERS, "*/openapi"},
            {TAG_MOMENTS, "*/sns"},
            {TAG_CHAT_PIC, "*/image2"},
            {TAG_CHAT_VIDEO, "*/video"}, {TAG_CHAT_VIDEO, "/Android/data/com.tencent.mm/files/VideoCache"},
            {TAG_VOICE, "*/voice2"},
            {TAG_CAMERA_PIC, "WeiXin"}, {TAG_CAMERA_VIDEO, "WeiXin"},
            {TAG_RECEIVED_FILE, "Download"},
    };

    /**
     * Written by stopScan from another thread and read once per category, so a category already
     * being walked runs to its end.
     */
    private volatile boolean stopped;

    /** Scans all categories (on the calling thread); listener may be null. */
    public void startScanWxGarbage(String comeFrom, ScanListener listener) {
        Logger.i(Logger.TAG, Logger.ZYTAG, "WxFileLists scan from " + comeFrom);
        // Cleared at each start, so a stop only ends the scan it interrupts.
        stopped = false;
        // reDataInfo runs on every holder before the first walk begins.
        for (CleanWxEasyInfo info : EASY) {
            info.reDataInfo();
        }
        for (CleanWxEasyInfo info : DEEP) {
            info.reDataInfo();
        }
        for (CleanWxEasyInfo info : EASY) {
            // Quick-clean categories start checked according to the saved page choices, while deep
            // ones are always scanned unchecked.
            scanCategory(info, isCheckedByDefault(info.getTag()));
            if (listener != null) {
                listener.changeHomeNum();
            }
        }
        if (listener != null) {
            listener.wxEasyScanFinish();
        }
        for (CleanWxEasyInfo info : DEEP) {
            scanCategory(info, false);
        }
    }

    /** Ends a running scan; the categories not scanned yet are left empty but finished. */
    public void stopScan() {
        stopped = true;
    }

    private void scanCategory(CleanWxEasyInfo info, boolean checked) {
        List<MultiItemEntity> list = new ArrayList<>();
        long total = 0;
        int count = 0;
        // With the flag set, the walk is skipped, but the holder still gets an empty list, zero
        // totals, the finished mark and its broadcast, so waiting screens are not left hanging.
        if (!stopped) {
            // Today's day number is read once per category, so all files of one category are
            // labelled against the same day.
            int today = TimeUtil.getTimeByDay();
            for (File file : collect(info.getTag())) {
                CleanWxItemInfo item = new CleanWxItemInfo();
                item.setFile(file);
                item.setFileSize(file.length());
                item.setDays(TimeUtil.changeTimeToDay(file.lastModified()));
                item.setStringDay(dayLabel(today, item.getDays(), file.lastModified()));
                item.setFileType(info.getTag());
                item.setChecked(checked);
                WxEasyCleanTask.insertFileToList(list, item);
                total += item.getFileSize();
                count++;
            }
        }
        // The holder's list is touched only after the walk ends, and it is cleared and refilled in
        // place, so anyone holding that list object sees the new content.
        info.getList().clear();
        info.getList().addAll(list);
        info.setTotalSize(total);
        info.setTotalNum(count);
        // Selection starts all or nothing. Example: a checked category of 12 files totalling 3 MB
        // gets selectNum 12 and selectSize 3 MB, and an unchecked one gets zeros.
        info.setSelectSize(checked ? total : 0);
        info.setSelectNum(checked ? count : 0);
        info.setFinished(true);
        // Receivers tell the categories apart by the tag in "clean_data".
        LocalBroadcastManager.getInstance(CleanAppApplication.getInstance()).sendBroadcast(
                new Intent(WxNotifyRefrshReceiver.refreshAction).putExtra("clean_data", info.getTag()));
    }

    /**
     * The quick-clean categories are checked unless the user unchecked them on the main WeChat
     * page.
     */
    static boolean isCheckedByDefault(int tag) {
        // Each quick-clean tag reads its own preference, which defaults to true; deep and unknown
        // tags return false.
        switch (tag) {
            case TAG_GARBAGE:
                return PrefsCleanUtil.getInstance().getBoolean("clean_wx_garbage_files_checked", true);
            case TAG_FACE:
                return PrefsCleanUtil.getInstance().getBoolean("clean_wx_face_cache_checked", true);
            case TAG_OTHERS:
                return PrefsCleanUtil.getInstance().getBoolean("clean_wx_headimage_cache_checked", true);
            case TAG_MOMENTS:
                return PrefsCleanUtil.getInstance().getBoolean("clean_wx_friends_cache_checked", true);
            default:
                return false;
        }
    }

    /** The files of a category, newest first. */
    static List<File> collect(int tag) {
        // Paths are resolved against the external storage root on every call.
        File root = new File(Environment.getExternalStorageDirectory(), "Tencent/MicroMsg");
        List<File> files = new ArrayList<>();
        for (Object[] folder : FOLDERS) {
            if ((Integer) folder[0] != tag) {
                continue;
            }
            String path = (String) folder[1];
            if (path.startsWith("*/")) {
                File[] accounts = root.listFiles();
                // A missing or unreadable MicroMsg folder makes listFiles return null, which gives
                // no files rather than an error.
                for (File account : accounts == null ? new File[0] : accounts) {
                    if (account.isDirectory() && account.getName().length() == 32) {
                        walk(new File(account, path.substring(2)), tag, files);
                    }
                }
            } else if (path.startsWith("/")) {
                walk(new File(Environment.getExternalStorageDirectory(), path), tag, files);
            } else {
                walk(new File(root, path), tag, files);
            }
        }
        // Newest first by lastModified; insertFileToList finds each day's header by itself, so
        // this order only sets the order of files within a day.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /**
     * Recurses into every subfolder; a folder that lists as null adds nothing.
     */
    private static void walk(File dir, int tag, List<File> out) {
        File[] children = dir.listFiles();
        for (File f : children == null ? new File[0] : children) {
            if (f.isDirectory()) {
                walk(f, tag, out);
            } else if (f.length() >= 5 && !".nomedia".equals(f.getName()) && accept(tag, f)) {
                out.add(f);
            }
        }
    }

    private static boolean accept(int tag, File f) {
        // Locale.ROOT keeps the lower-casing, and so the extension tests, independent of the
        // device language.
        String name = f.getName().toLowerCase(Locale.ROOT);
        switch (tag) {
            // The emoji folders feed two categories: files with a cover go to TAG_COLLECT_EMOJI,
            // the rest to TAG_FACE, and the cover files themselves to neither.
            case TAG_FACE:
                return !isCollectedEmoji(f);
            case TAG_COLLECT_EMOJI:
                return isCollectedEmoji(f) && !f.getName().endsWith("_cover");
            // Names containing ".jpg" are left out, so a .jpg beside a video is not listed as a
            // video.
            case TAG_CHAT_VIDEO:
                return !name.contains(".jpg");
            // The WeiXin folder is split by extension: .mp4 files are camera videos, and
            // everything else is a camera picture.
            case TAG_CAMERA_PIC:
                return !name.endsWith(".mp4");
            case TAG_CAMERA_VIDEO:
                return name.endsWith(".mp4");
            default:
                return true;
        }
    }

    /** Collected emoji come with a "_cover" picture, which is listed with neither kind. */
    private static boolean isCollectedEmoji(File f) {
        // The second test costs one exists call for every file walked in the emoji folders.
        return f.getName().endsWith("_cover") || new File(f.getPath() + "_cover").exists();
    }

    private static String dayLabel(int today, int days, long time) {
        // Compares day numbers, not dates: the three most recent days get fixed labels, and older
        // days, or a day later than today, get yyyy-MM-dd in the default locale.
        if (days == today) {
            return "今天";
        } else if (days == today - 1) {
            return "昨天";
        } else if (days == today - 2) {
            return "前天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}

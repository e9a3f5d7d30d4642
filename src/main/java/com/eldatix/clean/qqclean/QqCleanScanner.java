/*
 * Collects QQ files under the Tencent folder of external storage, grouped by page tag, and turns
 * them into CleanWxClearInfo rows or sums their sizes. Every public method goes through collect.
 * collect picks the FOLDERS rows of one tag, expands a '*' into the numeric account folders under
 * MobileQQ, walks each folder with walk, and sorts the result newest first. Nothing is kept
 * between calls: each call lists the disk again, so sizes and rows reflect the disk at that
 * moment.
 */
package com.eldatix.clean.qqclean;

import android.os.Environment;

import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Finds QQ's files on external storage (Tencent/...) for the QQ clean pages, one page per tag, and
 * measures or cleans QQ's cache without the screens.
 */
public class QqCleanScanner {
    /** Cache that can go without a thought (thumbnails, head pictures, logs). */
    public static final int TAG_CACHE = 101;
    public static final int TAG_CHAT_PIC = 105;
    public static final int TAG_SAVED_PIC = 106;
    public static final int TAG_SHORT_VIDEO = 107;
    public static final int TAG_RECEIVED_FILE = 108;
    public static final int TAG_CUSTOM_EMOJI = 109;
    public static final int TAG_DOWNLOADED_EMOJI = 110;
    public static final int TAG_VOICE = 111;
    public static final int TAG_SAVED_VIDEO = 112;

    /** The deep-clean pages. */
    public static final int[] DEEP_TAGS = {TAG_CHAT_PIC, TAG_SAVED_PIC, TAG_SHORT_VIDEO, TAG_RECEIVED_FILE,
            TAG_CUSTOM_EMOJI, TAG_DOWNLOADED_EMOJI, TAG_VOICE, TAG_SAVED_VIDEO};

    /** Folders of each page below Tencent; "*" stands for every account folder of MobileQQ. */
    private static final Object[][] FOLDERS = {
            {TAG_CACHE, "MobileQQ/thumb"}, {TAG_CACHE, "MobileQQ/head"}, {TAG_CACHE, "MobileQQ/qbiz"},
            {TAG_CACHE, "MobileQQ/.apollo"}, {TAG_CACHE, "msflogs"},
            {TAG_CHAT_PIC, "MobileQQ/diskcache"},
            {TAG_SAVED_PIC, "QQ_Images"},
            {TAG_SHORT_VIDEO, "MobileQQ/shortvideo"},
            {TAG_RECEIVED_FILE, "QQfile_recv"},
            {TAG_CUSTOM_EMOJI, "QQ_Favorite"},
            {TAG_DOWNLOADED_EMOJI, "MobileQQ/.emotionsm"},
            {TAG_VOICE, "MobileQQ/*/ptt"},
            {TAG_SAVED_VIDEO, "QQ_Videos"},
    };

    /** QQ account folders are named by the QQ number: 5 to 16 digits. */
    private static final Pattern ACCOUNT = Pattern.compile("[0-9]{5,16}");

    /** The files of one page, newest first; the cache page's files come checked. */
    public List<CleanWxClearInfo> scanFiles(int tag) {
        List<CleanWxClearInfo> result = new ArrayList<>();
        for (File file : collect(tag)) {
            CleanWxClearInfo info = new CleanWxClearInfo();
            info.setFilePath(file.getAbsolutePath());
            info.setFileName(file.getName());
            info.setSize(file.length());
            info.setTime(file.lastModified());
            info.setDate(new Date(file.lastModified()));
            // The type holds the page tag, so a row can be traced back to the page it was scanned
            // for.
            info.setType(tag);
            // Only cache rows start checked, so a deep page shows nothing selected until the user
            // picks files.
            info.setChecked(tag == TAG_CACHE);
            result.add(info);
        }
        return result;
    }

    /** Size of QQ's cache; with delete it is deleted as well. */
    public long getEasyCleanBackGround(boolean delete) {
        long size = 0;
        // Each length is added before the delete, so the figure returned is what was there; a file
        // whose delete fails still counts.
        for (File file : collect(TAG_CACHE)) {
            size += file.length();
            if (delete) {
                FileUtils.deleteFileAndFolder(file);
            }
        }
        return size;
    }

    /** Size of the files of the deep-clean pages. */
    public long getDeepCleanBackGround() {
        long size = 0;
        // Tags are summed one after another. No two FOLDERS rows share or nest a folder, so no
        // file is counted twice.
        for (int tag : DEEP_TAGS) {
            for (File file : collect(tag)) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Returns plain files only, never folders, for every FOLDERS row of the tag; an unknown tag
     * gives an empty list.
     */
    private static List<File> collect(int tag) {
        File root = new File(Environment.getExternalStorageDirectory(), "Tencent");
        List<File> files = new ArrayList<>();
        for (Object[] folder : FOLDERS) {
            // Unboxing compares the tag values; rows of other pages are skipped.
            if ((Integer) folder[0] != tag) {
                continue;
            }
            String path = (String) folder[1];
            int star = path.indexOf('*');
            // A path without '*' is walked as it stands.
            if (star < 0) {
                walk(new File(root, path), tag, files);
                continue;
            }
            File parent = new File(root, path.substring(0, star));
            // listFiles gives null when the folder is missing or cannot be read; that case counts
            // as no accounts.
            File[] accounts = parent.listFiles();
            for (File account : accounts == null ? new File[0] : accounts) {
                // Only directories named by 5 to 16 digits count: "12345678" is walked, while
                // "thumb" or "1234" are not.
                if (account.isDirectory() && ACCOUNT.matcher(account.getName()).matches()) {
                    walk(new File(account, path.substring(star + 2)), tag, files);
                }
            }
        }
        // One sort over all folders of the tag gives a single newest-first list; lastModified is
        // read again on every comparison.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    private static void walk(File dir, int tag, List<File> out) {
        File[] children = dir.listFiles();
        // A missing or unreadable folder gives null, which is treated as an empty folder.
        for (File f : children == null ? new File[0] : children) {
            // Directories are descended into and never listed themselves. A file is kept only if
            // it is at least 5 bytes and is not the .nomedia marker. On the short-video page its
            // lower-cased name must also not contain ".jpg": "a.JPG" and "a.jpg.tmp" are dropped
            // there, while "a.mp4" stays.
            if (f.isDirectory()) {
                walk(f, tag, out);
            } else if (f.length() >= 5 && !".nomedia".equals(f.getName())
                    && !(tag == TAG_SHORT_VIDEO && f.getName().toLowerCase(Locale.ROOT).contains(".jpg"))) {
                out.add(f);
            }
        }
    }
}

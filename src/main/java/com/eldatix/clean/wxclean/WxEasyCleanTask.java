/*
 * Cleans WeChat files outside the screens and keeps the day-grouped lists the screens show. The
 * two background methods read the files again from disk through WxFileLists.collect, not from the
 * scanned lists, and sum their lengths; with delete set, each file also goes through
 * deleteWithTemp. The list methods share one shape: a header per day, in falling day order,
 * followed directly by its rows while it is expanded, each row holding at most four
 * CleanWxItemInfo entries. insertFileToList builds that shape during a scan, and mergFilter2Main
 * puts back headers a filter moved out.
 */
package com.eldatix.clean.wxclean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.entity.CleanWxFourItemInfo;
import com.eldatix.clean.entity.CleanWxHeadInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * WeChat cleaning without the screens (background measure and clean), deleting of listed files,
 * and the list building shared by the WeChat screens: a list holds day headers (newest first),
 * each followed by its rows of up to four files.
 */
public class WxEasyCleanTask {

    /**
     * Size of the quick-clean files (the categories checked on the WeChat page); with delete they
     * are deleted as well.
     */
    public long getEasyCleanBackGround(boolean delete) {
        // Each length is read before the file is deleted, so with delete the result is the size
        // freed, not what is left.
        long size = 0;
        for (CleanWxEasyInfo info : WxFileLists.EASY) {
            // Categories the user unchecked are neither counted nor deleted; the check is read
            // from the preferences on every call.
            if (!WxFileLists.isCheckedByDefault(info.getTag())) {
                continue;
            }
            for (File file : WxFileLists.collect(info.getTag())) {
                size += file.length();
                if (delete) {
                    deleteWithTemp(file);
                }
            }
        }
        return size;
    }

    /** Size of the deep-clean files (chat pictures, videos, voice, received and saved files). */
    public long getDeepCleanBackGround() {
        long size = 0;
        for (CleanWxEasyInfo info : WxFileLists.DEEP) {
            for (File file : WxFileLists.collect(info.getTag())) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Deletes a listed file with its companion files (an emoji's "_cover", a video's ".jpg"
     * preview); testMode only pretends.
     */
    public static void deleteFileWithTemp(CleanWxItemInfo item, boolean testMode) {
        if (!testMode && item.getFile() != null) {
            deleteWithTemp(item.getFile());
        }
    }

    /**
     * Companion files are deleted whether or not they exist, and the results of both delete calls
     * are ignored.
     */
    private static void deleteWithTemp(File file) {
        FileUtils.deleteFileAndFolder(file);
        new File(file.getPath() + "_cover").delete();
        String path = file.getPath();
        // The extension test ignores case but the cut keeps the path's own case: "a/V.MP4" removes
        // "a/V.jpg".
        if (path.toLowerCase().endsWith(".mp4")) {
            new File(path.substring(0, path.length() - 4) + ".jpg").delete();
        }
    }

    /** Puts the headers a date filter took out back into the list, with their rows. */
    public static void mergFilter2Main(CleanWxEasyInfo easyInfo) {
        List<MultiItemEntity> list = easyInfo.getList();
        List<MultiItemEntity> filtered = easyInfo.getFilterList();
        // Headers come off the front of the filter list one at a time, so the filter list ends
        // empty and each header is placed against the list as it stands after the earlier
        // insertions.
        while (!filtered.isEmpty()) {
            CleanWxHeadInfo head = (CleanWxHeadInfo) filtered.remove(0);
            int at = list.size();
            // Finds the first header with a smaller day number and inserts before it, or at the
            // end when no header is older. Example: with headers for days 10 and 7, a filtered
            // header for day 8 goes just before day 7.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof CleanWxHeadInfo && ((CleanWxHeadInfo) list.get(i)).getDays() < head.getDays()) {
                    at = i;
                    break;
                }
            }
            list.add(at, head);
            // Rows go straight after their header, which is then marked expanded to match the rows
            // now in the list.
            if (head.getSubItems() != null) {
                list.addAll(at + 1, head.getSubItems());
            }
            head.setExpanded(true);
        }
    }

    /**
     * Adds a file under the header of its day (made when missing), in the day's last row or a new
     * one when that row is full, and counts it in the header.
     */
    public static void insertFileToList(List<MultiItemEntity> list, CleanWxItemInfo item) {
        int headIndex = -1;
        int insertAt = list.size();
        // Stops at the header of the item's day, or at the first older header, where a missing day
        // must be inserted to keep the days falling.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof CleanWxHeadInfo) {
                int days = ((CleanWxHeadInfo) list.get(i)).getDays();
                if (days == item.getDays()) {
                    headIndex = i;
                    break;
                }
                if (days < item.getDays()) {
                    insertAt = i;
                    break;
                }
            }
        }
        CleanWxHeadInfo head;
        if (headIndex < 0) {
            head = new CleanWxHeadInfo(item.getDays(), item.getStringDay());
            head.setExpanded(true);
            head.setChecked(item.isChecked());
            list.add(insertAt, head);
            headIndex = insertAt;
        } else {
            head = (CleanWxHeadInfo) list.get(headIndex);
            // A day's header stays checked only while every file added under it is checked.
            head.setChecked(head.isChecked() && item.isChecked());
        }
        List<CleanWxFourItemInfo> rows = head.getSubItems();
        int rowCount = rows == null ? 0 : rows.size();
        CleanWxFourItemInfo row = rowCount == 0 ? null : rows.get(rowCount - 1);
        // A row is full at four files. Example: a header with two rows whose last holds four files
        // gets a third row for the fifth file, placed at headIndex + 3. This relies on an expanded
        // header's rows following it without gaps.
        if (row == null || row.getFourItem().size() >= 4) {
            row = new CleanWxFourItemInfo(isFileRow(item.getFileType()) ? CleanWxFourItemInfo.TYPE_FILE : CleanWxFourItemInfo.TYPE_PICTURE);
            head.addSubItem(row);
            // A collapsed header gets the new row only among its sub items, and the list itself is
            // left unchanged.
            if (head.isExpanded()) {
                list.add(headIndex + 1 + rowCount, row);
            }
        }
        row.getFourItem().add(item);
        head.setTotalNum(head.getTotalNum() + 1);
    }

    /** Voice, received files and leftovers are listed as file entries, the rest as pictures. */
    private static boolean isFileRow(int tag) {
        return tag == WxFileLists.TAG_VOICE || tag == WxFileLists.TAG_RECEIVED_FILE || tag == WxFileLists.TAG_GARBAGE;
    }
}

/*
 * Static file helpers for the cleaning screens: copying single files, whole trees and the bundled
 * database, recursive sizes and file counts, deletion through FileOperationUtils, APK icon and
 * version lookup, a magic-byte picture test, and icons for list rows. Every copy writes through
 * the package-private writeStream in 16 KB blocks, and streams are closed with closeQuietly.
 * Failures are logged through Logger and turned into false, 0 or null results instead of being
 * thrown.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.mc.clean.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** File and package helpers of the cleaning screens. */
public class FileUtils {

    /** Name of the garbage-path database, shipped in the app's assets. */
    public static final String CLEAN_DB_NAME = "clean_db.db";

    /** Progress of {@link #copyFileAndFolder}; type 1 is a copy. */
    public interface IFileDealProgress {
        /** One file is done. */
        void dealOneFinined(int type);

        /** The whole job is done. */
        void allFinined(int type);

        /** The job cannot run, e.g. a folder copied into itself. */
        void dealCausedFalse(int type);
    }

    /**
     * Puts the garbage-path database clean_db.db from the assets into the app's database folder,
     * when it is missing or older than the installed app. startTime is the caller's clock at the
     * request; the time taken is logged. True when the database is in place.
     */
    public static synchronized boolean copyDatabase(Context context, long startTime) {
        File target = context.getDatabasePath(CLEAN_DB_NAME);
        // Stays 0 when the package info cannot be read, so any non-empty existing database then
        // counts as current.
        long appUpdateTime = 0;
        try {
            appUpdateTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "FileUtils copyDatabase no package info " + e);
        }
        // An existing non-empty database written no earlier than the last install or update is
        // kept, so each app update brings a fresh copy. Example: a lastModified equal to
        // lastUpdateTime still counts as current.
        if (target.exists() && target.length() > 0 && target.lastModified() >= appUpdateTime) {
            return true;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Writing to a side file first means a failed copy never leaves half a database under the
        // real name; the catch removes the side file.
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = null;
        try {
            in = context.getAssets().open(CLEAN_DB_NAME);
            writeStream(in, temp);
            // The open database keeps its old file until it is reopened.
            new File(target.getPath() + "-journal").delete();
            // When the rename fails, the bytes are copied over the target instead and the side
            // file is removed.
            if (!temp.renameTo(target)) {
                copyFile(temp, target);
                temp.delete();
            }
            Logger.i(Logger.TAG, Logger.ZYTAG, "FileUtils copyDatabase done in "
                    + (System.currentTimeMillis() - startTime) + " ms");
            // The result is target.exists() rather than the outcome of either move step alone.
            return target.exists();
        } catch (IOException e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FileUtils copyDatabase failed", e);
            temp.delete();
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /** Copies one file, creating the target's folder; true on success, false onto itself. */
    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        try {
            // Canonical paths catch the same file reached through different relative paths or
            // links. Opening the output would truncate the source before it was read.
            if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
                return false;
            }
            File parent = to.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked here; if the folder is still missing,
                // opening the output throws and the method returns false.
                parent.mkdirs();
            }
            in = new FileInputStream(from);
            writeStream(in, to);
            return true;
        } catch (IOException e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FileUtils copyFile " + from + " -> " + to, e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies a video or picture into the folder destDir, as newName or, when that is empty, under
     * its own name. With scanMedia the copy is announced to the media scanner so galleries show
     * it. True on success.
     */
    public static boolean copyFile2FileVideoAndPic(String srcPath, String destDir, String newName, boolean scanMedia) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        // Example: srcPath /a/b.jpg, destDir /c and an empty newName give /c/b.jpg.
        File dest = new File(destDir, TextUtil.isEmpty(newName) ? src.getName() : newName);
        if (!copyFile(src, dest)) {
            return false;
        }
        if (scanMedia) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest));
            com.eldatix.clean.activity.CleanAppApplication.getInstance().sendBroadcast(scan);
        }
        return true;
    }

    /**
     * Copies a file or a whole folder into the folder destDir and reports each copied file, the
     * end, or a folder copied into itself to the listener (type 1).
     */
    public static void copyFileAndFolder(File src, String destDir, IFileDealProgress listener) {
        File dest = new File(destDir, src.getName());
        try {
            String srcPath = src.getCanonicalPath();
            String destPath = new File(destDir).getCanonicalPath();
            // This rejects copying a folder into itself or into one of its own subfolders, which
            // would recurse without end, and copying an item onto its own path. Adding the
            // separator keeps /a/bc from counting as inside /a/b. Example: src /a/b with destDir
            // /a/b/c is rejected; destDir /a/bc is allowed.
            if (src.isDirectory() && (destPath.equals(srcPath) || destPath.startsWith(srcPath + File.separator))
                    || dest.getCanonicalPath().equals(srcPath)) {
                listener.dealCausedFalse(1);
                return;
            }
        } catch (IOException e) {
            // A path that cannot be resolved is reported like a self-copy, and nothing is copied.
            listener.dealCausedFalse(1);
            return;
        }
        copyTree(src, dest, listener);
        // allFinined fires even when some files failed; failures only show as fewer dealOneFinined
        // calls.
        listener.allFinined(1);
    }

    private static void copyTree(File src, File dest, IFileDealProgress listener) {
        if (src.isDirectory()) {
            // Folders are created even when empty, so the copy keeps the tree's structure; only
            // files are reported to the listener.
            dest.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(dest, child.getName()), listener);
                }
            }
        } else if (copyFile(src, dest)) {
            listener.dealOneFinined(1);
        }
    }

    /**
     * Moves a file into the picture recycler folder as its name plus ".cmrec", so it can be
     * restored later.
     */
    public static boolean backupFilesToPath(String backupDir, String filePath) {
        File src = new File(filePath);
        File dir = new File(backupDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dest = new File(dir, src.getName() + Constants.CLEAN_PICTURE_RECYLER_FILE_SUFFIX);
        // the bin counts its days from the file's date: the move's time
        boolean moved = src.renameTo(dest) || copyFile(src, dest) && src.delete();
        dest.setLastModified(System.currentTimeMillis());
        return moved;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFileAndFolder(File file) {
        // A null file counts as not deleted.
        return file != null && FileOperationUtils.deleteRecursively(file);
    }

    /**
     * A garbage item for a folder: its path, the size of all files under it and the checked
     * state.
     */
    public static SecondlevelGarbageInfo listFiles(File dir, boolean checked) {
        SecondlevelGarbageInfo info = new SecondlevelGarbageInfo();
        info.setFilecatalog(dir.getAbsolutePath());
        info.setGarbageSize(sizeOf(dir));
        info.setChecked(checked);
        return info;
    }

    /** Size in bytes of a file, or of all files under a folder. */
    public static long sizeOf(File file) {
        // A missing path is neither a file nor a listable folder, so it sizes as 0; an unreadable
        // folder, for which listFiles gives null, also adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Number of files in a folder and all its subfolders; 1 for a single file. */
    public static int getFilesCount(File file) {
        // Anything that is not a folder counts as 1, even a path that does not exist, while an
        // empty or unreadable folder counts as 0. Example: a folder holding two files and a
        // subfolder with three files gives 5.
        if (!file.isDirectory()) {
            return 1;
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += getFilesCount(child);
            }
        }
        return count;
    }

    /** The versionCode of an APK file, or 0 when it cannot be read. */
    public static int getApkVersionFromPath(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? 0 : info.versionCode;
    }

    /** The icon of an APK file (by path) or of an installed package (by name); null if none. */
    public static Drawable getAppIcon(Context context, String apkPathOrPackage) {
        if (apkPathOrPackage == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        // The .apk suffix, in any case, chooses the archive branch; any other text is treated as
        // an installed package name.
        if (apkPathOrPackage.toLowerCase(Locale.US).endsWith(".apk")) {
            PackageInfo info = pm.getPackageArchiveInfo(apkPathOrPackage, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            // Archive info carries no source paths, so they are set to the file before loadIcon
            // reads the icon from it.
            app.sourceDir = apkPathOrPackage;
            app.publicSourceDir = apkPathOrPackage;
            return app.loadIcon(pm);
        }
        try {
            return pm.getApplicationIcon(apkPathOrPackage);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The icon of an installed package, or the system's default app icon. */
    public static Drawable getAppIconFromPackageName(Context context, String packageName) {
        Drawable icon = getAppIcon(context, packageName);
        return icon != null ? icon : context.getPackageManager().getDefaultActivityIcon();
    }

    /** Total RAM in bytes, from /proc/meminfo; 0 when it cannot be read. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // The line reads like "MemTotal: 3858324 kB". Removing every non-digit leaves
                    // the kB count, and multiplying by 1024 gives bytes: 3858324 kB becomes
                    // 3950923776.
                    String kb = line.replaceAll("[^0-9]", "");
                    return Long.parseLong(kb) * 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "FileUtils getTotalMemory " + e);
        } finally {
            closeQuietly(reader);
        }
        // Reached when there is no MemTotal line or reading fails.
        return 0;
    }

    /** True when the file starts like a JPEG, PNG, GIF, BMP or WebP image, whatever its name. */
    public static boolean isPicFileByFileHeader(String path) {
        // Twelve bytes cover the longest signature checked: WebP's RIFF header with its WEBP tag
        // at offsets 8 to 11.
        byte[] head = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int n = in.read(head);
            // Files shorter than 4 bytes cannot match any signature tested here.
            if (n < 4) {
                return false;
            }
            // Masking with 0xff turns signed bytes into 0 to 255, so they compare correctly with
            // constants such as 0xd8.
            int b0 = head[0] & 0xff, b1 = head[1] & 0xff, b2 = head[2] & 0xff, b3 = head[3] & 0xff;
            if (b0 == 0xff && b1 == 0xd8 && b2 == 0xff) {
                return true;
            }
            if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
                return true;
            }
            if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8') {
                return true;
            }
            // Only two bytes are tested for BMP, so any file that starts with "BM" passes.
            if (b0 == 'B' && b1 == 'M') {
                return true;
            }
            // WebP needs all 12 bytes; the n check keeps the zeros of a short read from being
            // compared.
            return n >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P';
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Shows a file's icon: a thumbnail for pictures and videos, the app icon for APKs, fixed icons
     * for music, folders and other files.
     */
    public static void showIconByFile(ImageView view, File file) {
        Context context = view.getContext();
        String name = file.getName().toLowerCase(Locale.US);
        // Folders are tested before extensions, so a folder named like x.jpg still gets the folder
        // icon.
        if (file.isDirectory()) {
            view.setImageResource(R.drawable.clean_file_pic);
        } else if (name.endsWith(".apk")) {
            ApkImageLoader.getInstance().displayImage(file.getAbsolutePath(), view);
        } else if (endsWithAny(name, ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp",
                ".mp4", ".3gp", ".avi", ".mkv", ".flv", ".wmv", ".mov", ".rmvb")) {
            // Glide decodes pictures and video frames alike into thumbnails, and error() shows the
            // placeholder when decoding fails. The catch covers loads that Glide refuses at once,
            // for example for a destroyed activity's context.
            try {
                Glide.with(context).load(file).dontAnimate().error(R.drawable.clean_pic_isnot_show).into(view);
            } catch (Exception e) {
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "FileUtils showIconByFile " + file, e);
            }
        } else if (endsWithAny(name, ".mp3", ".wav", ".wma", ".amr", ".aac", ".flac", ".ogg", ".m4a")) {
            view.setImageResource(R.drawable.clean_music);
        } else {
            view.setImageResource(R.drawable.clean_cleanfile);
        }
    }

    private static boolean endsWithAny(String name, String... suffixes) {
        // Matching is case-sensitive, so the caller lower-cases the name first.
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    static void writeStream(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            // The input is copied in 16 KB blocks until end of stream. The output is closed in
            // finally even when a write fails, while closing the input is left to the caller.
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are ignored because callers close only after their result is
                // already decided.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

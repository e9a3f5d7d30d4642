/*
 * Static helpers that the rest of the app calls for byte formatting, tap debouncing, device and
 * network identifiers, storage and memory figures, package queries and installs, permission
 * checks, status-bar and shortcut UI, and cached server data. Most methods reach the system
 * through the application context that app() returns, so they depend on
 * CleanAppApplication.getInstance() already holding the application. The state the methods share
 * lives in PrefsCleanUtil: the memory record that getMemoryPer writes and memoryReduce lowers, the
 * SIM identity, the first-run signature hash, the shortcut-offer counters and the cached server
 * answers that getApkListByRank, getUrl and getUrlList read. The two click clocks are the only
 * mutable static fields, and only synchronized methods touch them.
 */
package com.eldatix.clean.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.entity.AppDetailInfo;
import com.eldatix.clean.entity.CleanDownLoadHotAppInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.network.FileOpenHelper;
import com.eldatix.clean.receiver.CleanShortCustReceiver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/** Device, package, storage and formatting helpers used all over the app. */
public class AppUtil {

    /**
     * Binary units that every formatter divides by, so 1536 bytes shows as 1.5KB rather than
     * 1.536KB.
     */
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /** Memory use in percent, refreshed by getMemoryPer and memoryReduce. */
    private static final String KEY_MEMORY_RECORD = Constants.CLEAN_MEMORY_RECORD;
    /**
     * Preference keys owned by this class. Renaming one loses the stored value: a new
     * KEY_APP_SIGN, for example, makes checkSignString treat the next run as the first.
     */
    private static final String KEY_APP_SIGN = "clean_app_sign_md5";
    private static final String KEY_SIM_ID = "clean_sim_id";
    private static final String KEY_SIM_TIME = "clean_sim_time";
    private static final String KEY_PUSH_TIME = "clean_pushdata_time_long";

    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, where 0 means no tap yet. The
     * 1500 ms check keeps its own field so the two windows never reset each other.
     */
    private static long lastClickTime;
    private static long lastClickTime1500;

    /**
     * Every helper without a Context parameter goes through this, so those helpers only work once
     * the application instance exists.
     */
    private static Context app() {
        return CleanAppApplication.getInstance();
    }

    // ------------------------------------------------------------------ formatting

    /**
     * Bytes as text with B, KB, MB or GB. With amount the text has two decimals and at least the
     * KB unit (finish pages emphasise the amount; their spans rely on the two-letter unit);
     * otherwise one decimal.
     */
    public static String formetFileSize(long size, boolean amount) {
        // Negative sizes are clamped, so -5 prints 0B without amount and 0.00KB with amount.
        if (size < 0) {
            size = 0;
        }
        // DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator, so some locales show a comma instead of a point.
        DecimalFormat format = new DecimalFormat(amount ? "0.00" : "0.0");
        // With amount, small sizes skip the byte branch and fall to KB: 512 bytes gives 0.50KB,
        // while without amount it gives 512B.
        if (size < KB && !amount) {
            return size + "B";
        } else if (size < MB) {
            // Example: 1536 bytes gives 1.5KB, or 1.50KB with amount; 1048575 bytes is still below
            // MB and rounds to 1024.0KB.
            return format.format(size / (double) KB) + "KB";
        } else if (size < GB) {
            return format.format(size / (double) MB) + "MB";
        }
        // GB is the largest unit, so 2 TB prints as 2048.0GB.
        return format.format(size / (double) GB) + "GB";
    }

    /** Like formetFileSize with one decimal, cut off instead of rounded. */
    public static String formetFileSizeNotFond(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        // DOWN truncates instead of rounding: 1.99 MB prints as 1.9MB, where formetFileSize would
        // print 2.0MB.
        format.setRoundingMode(RoundingMode.DOWN);
        // sizeParts supplies the same thresholds; the format passed in decides the decimals and
        // the rounding, and negative sizes come back as 0B.
        String[] parts = sizeParts(size, format);
        return parts[0] + parts[1];
    }

    /** Bytes with three significant digits, e.g. 1.23GB, 12.3MB, 123KB. */
    public static String formetSizeThreeNumber(long size) {
        String[] parts = formetSizeThreeNumberWithUnit(size);
        return parts[0] + parts[1];
    }

    /** formetSizeThreeNumber split into {number, unit}. */
    public static String[] formetSizeThreeNumberWithUnit(long size) {
        // Negative sizes are clamped, so the result is never a negative number.
        if (size < 0) {
            size = 0;
        }
        double value;
        String unit;
        // Bytes take no decimals: 999 gives {"999", "B"}.
        if (size < KB) {
            return new String[]{String.valueOf(size), "B"};
        } else if (size < MB) {
            value = size / (double) KB;
            unit = "KB";
        } else if (size < GB) {
            value = size / (double) MB;
            unit = "MB";
        } else {
            value = size / (double) GB;
            unit = "GB";
        }
        // The pattern keeps about three significant digits: 123.4 gives 123, 12.34 gives 12.3 and
        // 1.234 gives 1.23. A value that rounds up past a width keeps the narrower pattern, so
        // 99.96 MB prints 100.0 and 1023.9 KB prints 1024.
        String pattern = value >= 100 ? "0" : value >= 10 ? "0.0" : "0.00";
        return new String[]{new DecimalFormat(pattern).format(value), unit};
    }

    /**
     * Only formetFileSizeNotFond uses this; the caller's format decides decimals and rounding, and
     * Math.max turns negative sizes into 0B.
     */
    private static String[] sizeParts(long size, DecimalFormat format) {
        if (size < KB) {
            return new String[]{String.valueOf(Math.max(size, 0)), "B"};
        } else if (size < MB) {
            return new String[]{format.format(size / (double) KB), "KB"};
        } else if (size < GB) {
            return new String[]{format.format(size / (double) MB), "MB"};
        }
        return new String[]{format.format(size / (double) GB), "GB"};
    }

    /** A download count in Chinese units: 9999, 1.2万, 3.4亿. */
    public static String downloadCountToCn(int count) {
        // The pattern 0.# drops a zero decimal: 10000 gives 1万 and 12000 gives 1.2万.
        DecimalFormat format = new DecimalFormat("0.#");
        // 123456789 gives 1.2亿. Counts below 10000, including negative ones, are returned as plain
        // digits.
        if (count >= 100000000) {
            return format.format(count / 100000000.0) + "亿";
        } else if (count >= 10000) {
            return format.format(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    /** Keeps letters, digits, CJK characters, spaces and common punctuation; null gives "". */
    public static String stringFilter(String text) {
        if (text == null) {
            return "";
        }
        // Everything outside the class is removed, including emoji and symbols such as @, # and /;
        // the hyphen is escaped so it is a literal and not a range. For example, "Hi😀 #1" becomes
        // "Hi 1" after trimming.
        return text.replaceAll("[^\\p{L}\\p{N}\\s,.!?;:，。！？；：、（）()\\-]", "").trim();
    }

    /**
     * Uses the application's resources, so the drawable is scaled for the app's screen density.
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(app().getResources(), bitmap);
    }

    // ------------------------------------------------------------------ clicks

    /** True for a tap within 1 s of the last one that passed; drops double taps. */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime counts since boot and ignores wall-clock changes, so setting the clock
        // cannot unblock or block taps.
        long now = SystemClock.elapsedRealtime();
        // Only an accepted tap moves lastClickTime, so blocked taps do not extend the window: taps
        // at 0, 600 and 1200 ms pass, block and pass. The first tap always passes because the
        // field starts at 0.
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Like isFastClick with a 1500 ms window and its own clock. */
    public static synchronized boolean isFastClick1500Millis() {
        // Same rule with a 1500 ms window: taps at 0, 1400 and 1600 ms pass, block and pass.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime1500 != 0 && now - lastClickTime1500 < 1500) {
            return true;
        }
        lastClickTime1500 = now;
        return false;
    }

    // ------------------------------------------------------------------ device

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Returns Build.MANUFACTURER, not Build.PRODUCT.
     */
    public static String getAndroidDeviceProduct() {
        return Build.MANUFACTURER;
    }

    public static String getAndroidOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes "", so callers can concatenate the result
        // directly.
        return id == null ? "" : id;
    }

    /** MAC address of the Wi-Fi interface, or "" when the system does not give it. */
    public static String getMacAddress() {
        try {
            // If the system lists no interfaces, Collections.list gets null and throws; the catch
            // below then leads to "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; a device without one gives "".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                // A wlan0 without a readable hardware address gives "" instead of trying other
                // interfaces.
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    // Each byte becomes two lowercase hex digits, and negative bytes are printed
                    // unsigned, so -1 gives ff. Locale.US keeps the digits ASCII.
                    text.append(String.format(Locale.US, "%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil getMacAddress " + e);
        }
        return "";
    }

    /** IPv4 address of the Wi-Fi connection, or of any other interface; "" when offline. */
    public static String getIPAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // An address of 0 means Wi-Fi has no address, so the interface scan below takes over.
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                // The Wi-Fi address comes low byte first: 0x0101A8C0 gives 192.168.1.1. The & 0xff
                // masks undo the sign that >> copies into the top byte.
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
            // Fallback: the first non-loopback IPv4 address on any interface, in the order the
            // system lists them, for example the mobile data interface.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil getIPAddress " + e);
        }
        return "";
    }

    /**
     * Can return null when the device has no telephony service; the callers either catch the
     * resulting exception or check for null.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Serial number of the SIM card, or "" without a SIM or the phone permission. */
    public static String getIccid() {
        try {
            // Without the phone-state permission this throws SecurityException, and without a
            // readable SIM it gives null; both end as "".
            String iccid = telephony(app()).getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Exception e) {
            return "";
        }
    }

    /** True when a usable SIM card is in. */
    public static boolean getSimStata(Context context) {
        TelephonyManager tm = telephony(context);
        // Any state other than READY, such as absent or PIN-locked, counts as no SIM.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * When the current SIM card was first seen by the app (milliseconds, as text), or "" without
     * a SIM. A different card restarts the time.
     */
    public static String getSimTime(Context context) {
        if (!getSimStata(context)) {
            return "";
        }
        TelephonyManager tm = telephony(context);
        // The id is the operator code plus the card serial when the serial is readable. Without
        // the permission the id is the operator code alone, so swapping two cards of one operator
        // is not noticed.
        String simId = tm.getSimOperator();
        try {
            String serial = tm.getSimSerialNumber();
            if (serial != null) {
                simId = simId + "_" + serial;
            }
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil getSimTime without SIM serial " + e);
        }
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        // On the first call, or when the id differs from the stored one, the new id and the
        // current time are stored together; later calls return that same time.
        if (!simId.equals(prefs.getString(KEY_SIM_ID))) {
            prefs.putString(KEY_SIM_ID, simId);
            prefs.putLong(KEY_SIM_TIME, System.currentTimeMillis());
        }
        return String.valueOf(prefs.getLong(KEY_SIM_TIME));
    }

    /** Location area code of the GSM cell, or 0 without a GSM cell or the location permission. */
    public static int getGSMLac(Context context) {
        try {
            // Reading the cell location needs the location permission; its SecurityException is
            // caught and gives 0.
            Object location = telephony(context).getCellLocation();
            if (location instanceof GsmCellLocation) {
                // getLac reports an unknown area as -1, which Math.max turns into 0 so callers see
                // one "unknown" value.
                return Math.max(((GsmCellLocation) location).getLac(), 0);
            }
        } catch (Exception e) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil getGSMLac " + e);
        }
        return 0;
    }

    /** The SIM's carrier as the ad servers count them: 1 China Mobile, 2 Unicom, 3 Telecom, 0 other. */
    public static String getNetOperator(Context context) {
        TelephonyManager tm = telephony(context);
        // A null operator and an empty one both end as "0": the first at this check, the second at
        // the default branch.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return "0";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    /** ConnectivityManager type of the active connection (1 is Wi-Fi), -1 when offline. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as offline (-1), the same as having no
        // network.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Bytes the package's uid has sent and received since boot. */
    public static long getAppFlow(String packageName, Context context) {
        try {
            // The count is per uid, so apps sharing one uid are counted together. A package that
            // is not installed gives 0.
            int uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
            long rx = TrafficStats.getUidRxBytes(uid);
            long tx = TrafficStats.getUidTxBytes(uid);
            // TrafficStats reports -1 when per-uid counting is unsupported; clamping keeps that
            // from lowering the sum.
            return Math.max(rx, 0) + Math.max(tx, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A value of the manifest's application meta-data, e.g. APP_CHANNEL; "" when absent. */
    public static String getSettingId(String name) {
        try {
            ApplicationInfo info = app().getPackageManager()
                    .getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the manifest declares none. Numeric values come back as
            // numbers and String.valueOf turns them into text, so an integer 12 gives "12".
            Object value = meta == null ? null : meta.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ storage

    public static boolean externalMemoryAvailable() {
        // Only read-write mounted storage counts; read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean haveSDCard() {
        return externalMemoryAvailable();
    }

    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The product is computed in long: 1,000,000 blocks of 4096 bytes gives 4,096,000,000
        // bytes, which would overflow an int.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts only the blocks available to apps, not those the file system reserves, so the
        // result can be below the free space the system reports.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The /data partition, where apps and their data are stored.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Free bytes of the /data partition. */
    public static long getDataDataAvailableSize() {
        return getAvailableInternalMemorySize();
    }

    /** Inflates a gzip file into target, replacing it. */
    public static void decodeGzip(File gzFile, File target) throws IOException {
        // The gzip header is read in this constructor, so a file that is not gzip fails here with
        // an IOException.
        InputStream in = new GZIPInputStream(new FileInputStream(gzFile));
        try {
            FileUtils.writeStream(in, target);
        } finally {
            // Closing the gzip stream also closes the FileInputStream beneath it.
            in.close();
        }
    }

    /** Version of the garbage-path database in use: the stored isdbversion, 1 for the shipped one. */
    public static String getCleanFilePathVersion() {
        // When no version is stored, 1 means the database shipped with the app.
        return String.valueOf(PrefsCleanUtil.getInstance().getInt(Constants.CLEAN_DB_VERSION, 1));
    }

    /** MD5 of the garbage-path database file in use, "" when it is not there yet. */
    public static String getCurrentMd5() {
        int version = PrefsCleanUtil.getInstance().getInt(Constants.CLEAN_DB_VERSION, 1);
        // Version 1 uses the shipped name; any other version n uses clean_db_n.db, e.g.
        // clean_db_3.db, in the app's databases directory.
        String name = version == 1 ? FileUtils.CLEAN_DB_NAME : "clean_db_" + version + ".db";
        File db = app().getDatabasePath(name);
        return db.exists() ? MD5Util.getFileMD5String(db) : "";
    }

    // ------------------------------------------------------------------ memory

    /** Memory in use, in percent; also kept as the memory record shown by the home page. */
    public static int getMemoryPer() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // The multiplication runs in long before the division, and the result is truncated: 4 GB
        // total with 1 GB available gives 75.
        int percent = info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        // Stored on every call, so calling this after memoryReduce replaces the lowered record
        // with the live figure.
        PrefsCleanUtil.getInstance().putInt(KEY_MEMORY_RECORD, percent);
        return percent;
    }

    /**
     * After a memory clean: the memory record drops by the share of total memory that the clean
     * freed (the size kept under clean_float_click_memory_size_disk).
     */
    public static void memoryReduce() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return;
        }
        // The freed size is stored in bytes; 0 when no clean has stored one.
        long freed = PrefsCleanUtil.getInstance().getLong(Constants.CLEAN_FLOAT_CLICK_MEMORY_SIZE_DISK, 0);
        // Clamped so a freed size larger than the used memory gives 0 percent. Example: 4 GB
        // total, 1 GB available and 512 MB freed give 2.5 GB, which is recorded as 62.
        long used = Math.max(info.totalMem - info.availMem - freed, 0);
        PrefsCleanUtil.getInstance().putInt(KEY_MEMORY_RECORD, (int) (used * 100 / info.totalMem));
    }

    /** Stops another app's background processes (needs KILL_BACKGROUND_PROCESSES). */
    public static void killProcess(String packageName, int pid) {
        // Null and this app's own package are ignored, so a memory clean never stops this app.
        if (packageName == null || packageName.equals(app().getPackageName())) {
            return;
        }
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The system stops processes by package; the pid is used only in the log line.
        am.killBackgroundProcesses(packageName);
        Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil killProcess " + packageName + " pid " + pid);
    }

    /**
     * Seeds the memory white list (apps a memory clean leaves unchecked) with the default entries
     * of Constants.CLEAN_WHITE_LIST on the first start; later the user's list is kept.
     */
    public static void whiteShareparence() {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        // Null means nothing was ever stored. An empty list saved by the user is not null, so it
        // stays as it is.
        if (prefs.getObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, UserUnCheckedData.class) == null) {
            UserUnCheckedData data = new UserUnCheckedData();
            // Copied into an ArrayList because Arrays.asList has a fixed size and the user's edits
            // add and remove entries.
            data.setList(new ArrayList<>(Arrays.asList(Constants.CLEAN_WHITE_LIST)));
            prefs.putObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, data);
        }
    }

    // ------------------------------------------------------------------ packages

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names give false without asking the package manager.
        if (TextUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean hasInstalled(String packageName) {
        return isAppInstalled(app(), packageName);
    }

    /** versionCode of the installed package, -1 when it is not installed. */
    public static int getInstalledAPkVersion(Context context, String packageName) {
        // Any failure, including a null name, gives -1, which getSate reads as not installed.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getAppVersionCode(Context context) {
        return getInstalledAPkVersion(context, context.getPackageName());
    }

    public static String getAppVersionName(Context context) {
        try {
            // A package can declare no versionName, in which case this returns null rather than
            // "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True for a package installed with the system image. */
    public static boolean isSystemApK(String packageName) {
        // Updated system apps keep FLAG_SYSTEM, so they count as system apps too; an unknown
        // package gives false.
        try {
            ApplicationInfo info = app().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when this app itself is installed as a system app. */
    public static boolean isSystemAppliation() {
        return isSystemApK(app().getPackageName());
    }

    /** The installed apps that are not system apps, with name, version and APK size. */
    public static List<ApkInfo> getUserApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApkInfo> result = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Skips system apps, this app itself and entries without application info.
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            ApkInfo apk = new ApkInfo();
            apk.setAppName(String.valueOf(pm.getApplicationLabel(appInfo)));
            apk.setPackName(info.packageName);
            apk.setVerName(info.versionName);
            apk.setVerCode(String.valueOf(info.versionCode));
            // The size is only the length of the base APK file; data, cache and split APKs are not
            // counted.
            apk.setSize(appInfo.sourceDir == null ? 0 : new File(appInfo.sourceDir).length());
            apk.setSystemApp(false);
            result.add(apk);
        }
        return result;
    }

    /** Packages of the installed home screens; the list may be added to. */
    public static List<String> getLauncherList() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<String> result = new ArrayList<>();
        // MATCH_DEFAULT_ONLY keeps only home activities that can answer the implicit home intent.
        for (ResolveInfo info : app().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            // A package with several home activities is listed once.
            if (info.activityInfo != null && !result.contains(info.activityInfo.packageName)) {
                result.add(info.activityInfo.packageName);
            }
        }
        return result;
    }

    /** True when a service of this class name is running. */
    public static boolean isRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8 the system reports only the caller's own services, so there this answers
        // only for this app's services. The match is on class name alone, not package.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service != null && serviceClassName.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From Android 8 background starts of services must be foreground starts. */
    public static boolean isStartForegroundService(Context context) {
        // Both the device and the app's target SDK must be Android 8 or higher; a lower target
        // keeps the old rules even on a newer device.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    /** Opens an installed app's start screen. */
    public static void startApk(String packageName, int flags) {
        // Null when the package is missing or has no launcher activity; that case is only logged.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil startApk no launcher activity in " + packageName);
            return;
        }
        intent.addFlags(flags);
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK. The overloads
        // below always pass it, so a caller passing its own flags must include it.
        app().startActivity(intent);
    }

    public static void startApk(String packageName) {
        startApk(packageName, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startApk(AppDetailInfo detail) {
        startApk(detail.getPackName(), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startApk(DownloadTaskInfo task) {
        startApk(task.getPackageName(), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens the system installer for a finished download. */
    public static void installApk(Context context, DownloadTaskInfo task) {
        installApkNormal(context, new File(task.getFileSavePath()));
    }

    /** Opens the system installer for an APK file. */
    public static void installApkNormal(Context context, File apk) {
        // A missing file is only logged; no installer opens and the caller is not told.
        if (!apk.exists()) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil installApkNormal missing " + apk);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is passed as a content Uri from FileOpenHelper, and the read grant on the next
        // line lets the installer open it.
        intent.setDataAndType(FileOpenHelper.uriForFile(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Asks the system to uninstall a package (its confirmation screen). */
    public static void unInstallSilent(String packageName) {
        // ACTION_DELETE opens the system's uninstall confirmation; the user still has to confirm.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    /** A server version code that is empty or not a number counts as 0. */
    public static int parseVerCode(String verCode) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. Text such as "1.0" throws
            // NumberFormatException and gives 0, and so does an empty string.
            return TextUtil.isEmpty(verCode) ? 0 : Integer.parseInt(verCode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * What a download button shows for an app: INSTALLED when the installed version is at least
     * verCode; otherwise the state of its download task, NOEXIST when there is none or its
     * finished file is gone; an older installed version without a task needs an update.
     */
    public static DownloadState getSate(Context context, DownloadTaskInfo task, String packageName, int verCode) {
        // Examples: installed 5 with verCode 5 gives INSTALLED. A missing package reads as -1 and
        // never counts as installed.
        int installed = getInstalledAPkVersion(context, packageName);
        if (installed >= 0 && installed >= verCode) {
            return DownloadState.INSTALLED;
        }
        if (task == null || task.getState() == null) {
            // Without a task, an installed 3 against verCode 5 gives NEEDUPDATE, and a missing app
            // gives NOEXIST.
            return installed >= 0 ? DownloadState.NEEDUPDATE : DownloadState.NOEXIST;
        }
        // A finished download whose file was deleted is treated as if there were no task, so the
        // button offers a new download instead of an install.
        if (task.getState() == DownloadState.SUCCESS
                && (task.getFileSavePath() == null || !new File(task.getFileSavePath()).exists())) {
            return installed >= 0 ? DownloadState.NEEDUPDATE : DownloadState.NOEXIST;
        }
        // Any other state, such as a running or paused download, is shown as it is.
        return task.getState();
    }

    // ------------------------------------------------------------------ permissions

    /** Usage access, needed to see the app in front (float window "only on the home screen"). */
    public static boolean hasStatAccessPermision(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing; MODE_DEFAULT and MODE_IGNORED both
        // count as not granted.
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** May the app draw floating windows over other apps. */
    public static boolean getAppOps(Context context) {
        // From Android 6 the public Settings.canDrawOverlays answers directly, so reflection is
        // needed only below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // OP_SYSTEM_ALERT_WINDOW is op 24; checkOp(int, int, String) is hidden before M.
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(ops, 24, android.os.Process.myUid(), context.getPackageName());
            // The reflected call returns a boxed Integer, so equals compares values; any other
            // mode gives false.
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            // If reflection fails, the permission is reported as granted.
            return true;
        }
    }

    /** May the app post notifications. */
    public static boolean getNotificationAppOps(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Has the user granted notification access (needed by the notification cleaner). */
    public static boolean isNotifyPermissionEnabled() {
        // True only when this package is among the enabled notification listeners; the user grants
        // that in system settings, not through a runtime prompt.
        return NotificationManagerCompat.getEnabledListenerPackages(app()).contains(app().getPackageName());
    }

    /** The launcher-only float window is on and usage access lets the app see the front app. */
    public static boolean isOnlyShowDesTopFloat() {
        // Needs both the user's setting, which defaults to false, and usage access; without usage
        // access getTopPackageName cannot tell whether the launcher is in front.
        return PrefsCleanUtil.getInstance().getBoolean("clean_is_only_show_destop_float", false)
                && hasStatAccessPermision(app());
    }

    /** The package of the app in front, from the usage events of the last minute; "" if unknown. */
    public static String getTopPackageName() {
        // Below Android 5.1 this returns "" without querying usage stats.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return "";
        }
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last 60 seconds are searched, so an app that came to the front earlier and
        // stayed there gives "".
        UsageEvents events = usm.queryEvents(now - 60 * 1000, now);
        String top = "";
        // One Event object is refilled by getNextEvent for every event.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events arrive in time order, so the last move to the front wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    // ------------------------------------------------------------------ UI

    /** Colours the status bar and picks dark (true) or light status bar icons. */
    public static void setStatuBarState(Activity activity, boolean darkIcons, int colorRes) {
        // getColor resolves the colour resource through the activity's resources before it is
        // applied.
        applyStatusBar(activity.getWindow(), activity.getResources().getColor(colorRes), darkIcons);
    }

    /** The same for a dialog's window; mode "big" makes the dialog fill the screen. */
    public static void setStatuBarState(Activity activity, Dialog dialog, String mode, boolean darkIcons, int colorRes) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Any mode other than "big" keeps the dialog's own size.
        if ("big".equals(mode)) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        applyStatusBar(window, activity.getResources().getColor(colorRes), darkIcons);
    }

    private static void applyStatusBar(Window window, int color, boolean darkIcons) {
        // Before Android 5 the status bar colour cannot be set, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // setStatusBarColor only takes effect when the window draws the bar background and the
        // translucent flag is cleared, so both flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        // The dark-icon flag exists from Android 6; below that the icons stay light whatever
        // darkIcons says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled; the other system UI flags are kept.
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the keyboard can still
        // be hidden.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On leaving a clean-finish page: offers once a day, at most twice, to put a shortcut on the
     * home screen, for the hot news (type 1) or the WeChat clean (type 2), when the server switch
     * for it is on and the shortcut is not there yet. On yes the main screen creates it
     * (CleanAppApplication.pendingCount). True when the offer is shown; back then stops here.
     */
    public static boolean showPopupWindow(final Activity activity, final int type) {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        boolean hotNews = type == 1;
        // From Android 8 the pin-request switches decide; below Android 8 the separate below-8
        // switches do.
        String switchKey = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? (hotNews ? Constants.CLEAN_EXIT_HOTNEWS_SEND_SHORTCUST_SWITCH : Constants.CLEAN_EXIT_WXCLEAN_SEND_SHORTCUST_SWITCH)
                : (hotNews ? Constants.CLEAN_8BELOW_HOTNEWS_QUIT_POP_SHORTCUT : Constants.CLEAN_8BELOW_WXCLEAN_QUIT_POP_SHORTCUT);
        String successKey = hotNews ? Constants.CLEAN_8_SEND_HOTNEWS_SHORTCUST_SUCCESS : Constants.CLEAN_8_SEND_WXCLEAN_SHORTCUST_SUCCESS;
        // The counters are kept per type by appending the type, so the two offers are counted
        // apart.
        String timesKey = Constants.CLEAN_LAST_SHOW_POPUPWINDOW_TIMES + type;
        String dayKey = Constants.CLEAN_LAST_SHOW_SHORTCUT_DIALOG + type;
        // Example: shown on one day (count 1) and on a later day (count 2), it is never offered
        // again. A second call on the same day stops at the day check.
        if (activity.isFinishing() || !prefs.getBoolean(switchKey, false) || prefs.getBoolean(successKey, false)
                || prefs.getInt(timesKey, 0) >= 2 || prefs.getInt(dayKey, 0) == TimeUtil.getTimeByDay()) {
            return false;
        }
        // Both counters are written before the dialog shows, so an offer counts even if the user
        // never answers it.
        prefs.putInt(timesKey, prefs.getInt(timesKey, 0) + 1);
        prefs.putInt(dayKey, TimeUtil.getTimeByDay());
        String name = hotNews ? "今日热点" : "微信清理";
        new AlertDialog.Builder(activity)
                .setTitle("添加到桌面")
                .setMessage("把「" + name + "」放到桌面，下次一点就到。")
                .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any type other than 1 sets 2, so the main screen creates the WeChat
                        // clean shortcut.
                        CleanAppApplication.pendingCount = type == 1 ? 1 : 2;
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }

    /**
     * Asks the launcher to add a shortcut that opens target. The request is recorded for
     * CleanShortCustReceiver, which hears of the success on Android 8 and later: who asked (1 hot
     * news, 2 WeChat clean) and the request time, -2 for a repeated request.
     */
    public static void sendShortcutToDesk(Context context, Class<?> target, String label, int iconRes) {
        // Any target whose simple class name contains "Wx" counts as the WeChat clean; every other
        // target counts as hot news.
        boolean hotNews = !target.getSimpleName().contains("Wx");
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        String timeKey = hotNews ? Constants.CLEAN_8_SEND_HOTNEWS_SHORTCUST_TIME : Constants.CLEAN_8_SEND_WXCLEAN_SHORTCUST_TIME;
        prefs.putInt(Constants.CLEAN_8_SEND_SHORTCUST_WHO, hotNews ? 1 : 2);
        // The first request stores the current time, and every later request stores -2, which
        // stays because -2 is not 0: 0, then now, then -2, then -2.
        prefs.putLong(timeKey, prefs.getLong(timeKey, 0) == 0 ? System.currentTimeMillis() : -2);
        Intent open = new Intent(context, target);
        open.setAction(Intent.ACTION_VIEW);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // When the launcher cannot pin shortcuts, nothing is requested, but the preferences
            // above are already written.
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            // The id comes from the target's class name, so a repeated request refers to the same
            // shortcut.
            ShortcutInfo info = new ShortcutInfo.Builder(context, "desk_" + target.getSimpleName())
                    .setShortLabel(label)
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(open)
                    .build();
            // Request codes 1 and 2 keep the two callbacks as separate PendingIntents;
            // FLAG_UPDATE_CURRENT reuses an existing one.
            PendingIntent done = PendingIntent.getBroadcast(context, hotNews ? 1 : 2,
                    new Intent(context, CleanShortCustReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The system fires the callback to CleanShortCustReceiver only if the user confirms
            // the pin.
            manager.requestPinShortcut(info, done.getIntentSender());
        } else {
            // Launchers before Android 8 listen for this broadcast; duplicate=false asks them not
            // to add a second icon.
            Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            add.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
            add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            add.putExtra("duplicate", false);
            context.sendBroadcast(add);
        }
    }

    /**
     * Once per install, puts the app's own icon on the home screen where launchers do not do it
     * themselves (before Android 8).
     */
    public static void sendIcon2Desk() {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        // The flag is set before the version check, so on Android 8 and later the method also ends
        // for good after its first call.
        if (prefs.getBoolean(Constants.CLEAN_SEND_DESK2DESK_ONCE, false)) {
            return;
        }
        prefs.putBoolean(Constants.CLEAN_SEND_DESK2DESK_ONCE, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        Context context = app();
        // Without a launcher activity there is nothing for the icon to open, so no broadcast is
        // sent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getPackageManager().getApplicationLabel(info));
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, info.icon));
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        add.putExtra("duplicate", false);
        context.sendBroadcast(add);
    }

    // ------------------------------------------------------------------ server data

    /**
     * The recommended apps of a list (keyword) from the last answer of requestApkListByRank; a
     * new answer is asked for when none is kept for that list.
     */
    public static List<CleanDownLoadHotAppInfo.HotAppData> getApkListByRank(String keyword, int rank, int num, int type) {
        // rank, num and type are not used for filtering; they only go into the request below.
        CleanDownLoadHotAppInfo cached = PrefsCleanUtil.getInstance().getObject("apklist_by_rank", CleanDownLoadHotAppInfo.class);
        List<CleanDownLoadHotAppInfo.HotAppData> result = new ArrayList<>();
        if (cached != null && cached.getApkList() != null) {
            for (CleanDownLoadHotAppInfo.HotAppData data : cached.getApkList()) {
                // Entries without a class code match every keyword.
                if (data != null && (TextUtil.isEmpty(data.getClassCode()) || keyword.equals(data.getClassCode()))) {
                    result.add(data);
                }
            }
        }
        // Only an empty result while online triggers a request; the list returned by this call is
        // the one built before the request.
        if (result.isEmpty() && isOnline(app())) {
            HttpClientController.requestApkListByRank(keyword, rank, num, type);
        }
        return result;
    }

    /** The app's own ad link with this place id, from the last getUrlFromNet answer; null if none. */
    public static UrlAdInfo.ApkListBean getUrl(String placeId) {
        // The first entry with a matching place id wins.
        for (UrlAdInfo.ApkListBean bean : cachedUrls()) {
            if (placeId.equals(bean.getPlaceId())) {
                return bean;
            }
        }
        return null;
    }

    /** The app's own ad links of a group (class code), from the last getUrlFromNet answer. */
    public static List<UrlAdInfo.ApkListBean> getUrlList(String classCode) {
        List<UrlAdInfo.ApkListBean> result = new ArrayList<>();
        for (UrlAdInfo.ApkListBean bean : cachedUrls()) {
            if (classCode.equals(bean.getClassCode())) {
                result.add(bean);
            }
        }
        return result;
    }

    private static List<UrlAdInfo.ApkListBean> cachedUrls() {
        // Nulls are dropped, and nothing cached gives an empty list, so the two lookups above
        // never receive null.
        UrlAdInfo info = PrefsCleanUtil.getInstance().getObject("url_from_network", UrlAdInfo.class);
        List<UrlAdInfo.ApkListBean> result = new ArrayList<>();
        if (info != null && info.getApkList() != null) {
            for (UrlAdInfo.ApkListBean bean : info.getApkList()) {
                if (bean != null) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * A push message of type 50 changes one preference: its custom JSON carries "key" and
     * "value"; the JSON type of the value picks boolean, int, long or string.
     */
    public static void changeSpKey(String custom) {
        try {
            // Invalid JSON or a missing "key" or "value" throws, which is logged below; no
            // preference changes.
            JSONObject json = new JSONObject(custom);
            String key = json.getString("key");
            // Integral numbers that fit an int arrive as Integer and larger ones as Long;
            // decimals, strings and JSON null go to the string branch, so 3 is stored with putInt,
            // 5000000000 with putLong and 1.5 as "1.5".
            Object value = json.get("value");
            PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
            if (value instanceof Boolean) {
                prefs.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                prefs.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                prefs.putLong(key, (Long) value);
            } else {
                prefs.putString(key, String.valueOf(value));
            }
            Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil changeSpKey " + key + " = " + value);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "AppUtil changeSpKey bad message " + custom, e);
        }
    }

    /**
     * Compares the MD5 of the app's signing certificate with the one seen on the first run and
     * logs when the app was replaced by a differently signed build. True when they match.
     */
    public static boolean checkSignString() {
        try {
            Context context = app();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Every signing certificate's hex text is joined in the order the package manager
            // gives them.
            StringBuilder all = new StringBuilder();
            if (signatures != null) {
                for (Signature signature : signatures) {
                    all.append(signature.toCharsString());
                }
            }
            // The hash is taken over that joined hex text, not over the raw certificate bytes, so
            // the stored value is only comparable with hashes made the same way.
            String md5 = MD5Util.getMD5String(all.toString());
            PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
            String first = prefs.getString(KEY_APP_SIGN);
            // With nothing stored yet, this run's hash becomes the reference and the check passes.
            if (TextUtil.isEmpty(first)) {
                prefs.putString(KEY_APP_SIGN, md5);
                return true;
            }
            // A different hash means the app now carries another signing certificate than on its
            // first run.
            if (!first.equals(md5)) {
                Logger.e(Logger.TAG, Logger.ZYTAG, "AppUtil checkSignString: signature changed since the first run");
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Fetches the pushed recommendations, at most once an hour (shared with the network receiver). */
    public static void getPushData() {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        // The hour is 3,600,000 ms. The time is stored before the request, so a failed request
        // still waits a full hour. A stored 0 makes the first call always fetch.
        if (System.currentTimeMillis() - prefs.getLong(KEY_PUSH_TIME, 0) > 60 * 60 * 1000) {
            prefs.putLong(KEY_PUSH_TIME, System.currentTimeMillis());
            NotifyPushDataUtil.doRecommentApp();
        }
    }

    /**
     * Asks for the news of the Umeng push channel at start-up and keeps the time of the last
     * answer the server accepted.
     */
    public static void getNotifyData() {
        HttpClientController.getUmengNews(new HttpClientController.RequestResultListener() {
            @Override
            public <T extends com.eldatix.clean.http.BaseResponseData> void onSuccess(T response) {
                // Only a status of 200 records the time; other answers and errors leave the last
                // time as it was.
                if (response != null && response.getStatus() == 200) {
                    PrefsCleanUtil.getInstance().putLong("clean_umeng_news_time", System.currentTimeMillis());
                }
            }

            @Override
            public void onError(Throwable e, boolean isNetWorkError) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "AppUtil getNotifyData failed " + e);
            }
        });
    }

    /** Starts the WeChat sign-in; the answer comes to the WeChat entry activity. */
    public static void send2wx(Context context) {
        // The third argument asks the SDK to check WeChat's signature. registerApp must run before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.wxAppId, true);
        api.registerApp(Constants.wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile. The state string is returned with the
        // answer, so the entry activity can match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = "clean_wx_login";
        api.sendReq(req);
    }
}

/*
 * Opens five screens directly with Robolectric, each with an intent built as its caller builds it,
 * and checks the first state of each screen plus one action. The ad feed and the leftover cleaner
 * do background work, so their checks poll with real sleeps; the other screens are checked right
 * after setup(). Activities the screens start are read from the shadow application's queue, which
 * is cleared before a check that needs the next start.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanDeteleRootFileActivity;
import com.eldatix.clean.activity.CleanFloatOnDeskAnimActivity;
import com.eldatix.clean.activity.CleanNotifyDownLoadActivity;
import com.eldatix.clean.activity.CleanTestControlerActivity;
import com.eldatix.clean.activity.CleanUninstallRootPathListActivity;
import com.eldatix.clean.activity.GDTActivity;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.entity.SerializableHashMap;
import com.eldatix.clean.util.AppUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The five screens no job reaches, each opened with exactly the intent its caller in the app builds:
 * GDTActivity and the two float-ball screens (FloatService), the uninstall-leftover reminder
 * (CleanRealAliveService), the download-notification screen (NotifyPushDataUtil) and the developer
 * switches (no caller: a plain intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class ScreensFromCallersTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();
    /**
     * Each test instance takes the Robolectric application as the context for its intents and for
     * the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** FloatService, float news of link type 3 or 4. */
    @Test
    public void gdtContentFeedFromTheFloatBallShowsTheFeedOfItsAdPlace() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("clean_comefrom", "clean_comefrom_float");
        intent.setClass(app, GDTActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GDTActivity screen = Robolectric.buildActivity(GDTActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_gdt_content);
        for (int i = 0; i < 200 && list.getCount() == 0 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("screen closed", screen.isFinishing());
        assertTrue(server.requests("AdsSwitch/GetSwitch").size() > 0);
        assertTrue(list.getCount() > 0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("ad 1 8000000000000013", ((TextView) first.findViewById(R.id.tv_recent_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_gdt_state).getVisibility());
    }

    /** CleanRealAliveService.showRootFiles: leftovers of an uninstalled app found in external storage. */
    @Test
    public void uninstallLeftoverReminderShowsTheAppAndSizeAndCleansItsFolder() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "GoneApp");
        File leftover = new File(root, "cache/data.bin");
        leftover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(leftover)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        long size = leftover.length();
        FilePathInfoClean info = new FilePathInfoClean();
        info.setAppName("Gone App");
        info.setPackageName("com.example.goneapp");
        info.setFilePath("GoneApp");
        info.setRootPath(root.getPath());
        List<FilePathInfoClean> deleteCacheList = new ArrayList<>();
        deleteCacheList.add(info);
        ArrayList<String> rootPathList = new ArrayList<>();
        rootPathList.add(root.getPath());
        ArrayList<String> appNameList = new ArrayList<>();
        appNameList.add("Gone App");
        HashMap<String, Long> nameSizeMap = new HashMap<>();
        nameSizeMap.put("Gone App", size);
        HashMap<String, ArrayList<String>> nameRootPathsMap = new HashMap<>();
        nameRootPathsMap.put("Gone App", rootPathList);

        SerializableHashMap map = new SerializableHashMap();
        map.setLongHashMap(nameSizeMap);
        map.setListHashMap(nameRootPathsMap);
        Intent intent = new Intent(app, CleanDeteleRootFileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle b = new Bundle();
        b.putLong("cleanDeleteFileSize", size);
        b.putSerializable("deleteGarbageList", (Serializable) deleteCacheList);
        b.putSerializable("garbageNameSizeMap", map);
        intent.putExtras(b);
        intent.putStringArrayListExtra("rootdata", rootPathList);
        intent.putStringArrayListExtra("rootname", appNameList);
        intent.putExtra("clean_content", "scan_garbage");

        Activity screen = Robolectric.buildActivity(CleanDeteleRootFileActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        String desc = ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString();
        // The description must name the app and show the size formatted by formetSizeThreeNumber,
        // the same formatter the assertion uses.
        assertTrue(desc, desc.contains("Gone App") && desc.contains(AppUtil.formetSizeThreeNumber(size)));

        // "More" must start the path-list screen, and the map it forwards must still hold the
        // file's size under the app name.
        screen.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanUninstallRootPathListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(size, (long) ((SerializableHashMap) more.getSerializableExtra("garbageNameSizeMap")).getLongHashMap().get("Gone App"));

        // A new instance is built from the same intent for the clean step. The loop only sleeps
        // and never idles the looper, so the folder must be removed without main-looper work,
        // within about 5 seconds.
        screen = Robolectric.buildActivity(CleanDeteleRootFileActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_clean).performClick();
        for (int i = 0; i < 100 && root.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse("leftover folder deleted", root.exists());
        assertTrue(screen.isFinishing());
    }

    /** NotifyPushDataUtil: a pushed app (content type 2) and a finished download. */
    @Test
    public void downloadNotificationsQueueThePushedAppAndInstallTheFinishedOne() throws Exception {
        Intent push = new Intent(app, CleanNotifyDownLoadActivity.class);
        push.putExtra("downUrl", "http://apps.example/pushed.apk");
        push.putExtra("apkName", "Pushed App");
        push.putExtra("packName", "com.example.pushed");
        push.putExtra("iconUrl", "http://apps.example/pushed.png");
        push.putExtra("verName", "1.2");
        push.putExtra("verCode", "12");
        push.putExtra("classCode", "tools");
        push.putExtra("source", "push");
        push.putExtra("size", 2048L);
        push.putExtra("md5", "0123456789abcdef");
        push.putExtra("notification_flag", true);
        Robolectric.buildActivity(CleanNotifyDownLoadActivity.class, push).setup();
        DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask("com.example.pushed");
        assertNotNull("pushed app queued", task);
        assertEquals("http://apps.example/pushed.apk", task.getDownUrl());
        assertEquals("12", task.getVerCode());
        assertEquals(2048.0, task.getSize(), 0.0);

        // The finished-download intent points filePath at a real 64-byte file. Its size is passed
        // as a double here, unlike the long used by the first intent.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/done.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[64]);
        }
        // Clears earlier starts so that the next started activity must come from this setup().
        // That activity must be an ACTION_VIEW intent with the package-archive MIME type, which is
        // the installer.
        shadowOf(app).clearNextStartedActivities();
        Intent done = new Intent(app, CleanNotifyDownLoadActivity.class);
        done.putExtra("id", 4294967297L);
        done.putExtra("downUrl", "http://apps.example/done.apk");
        done.putExtra("apkName", "done.apk");
        done.putExtra("packName", "com.example.done");
        done.putExtra("iconUrl", "http://apps.example/done.png");
        done.putExtra("verName", "3.0");
        done.putExtra("verCode", "30");
        done.putExtra("classCode", "tools");
        done.putExtra("source", "store");
        done.putExtra("size", 64.0);
        done.putExtra("filePath", apk.getPath());
        done.putExtra("md5", "fedcba9876543210");
        done.putExtra("notify_downsuccess", true);
        done.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(CleanNotifyDownLoadActivity.class, done).setup();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** No caller in the app: the developer switches open from a plain intent. */
    @Test
    public void testSwitchesShowAndSetTheThreadCountSwitch() {
        CleanTestControlerActivity.threadNumEnabled = false;
        CleanTestControlerActivity screen = Robolectric.buildActivity(CleanTestControlerActivity.class,
                new Intent(app, CleanTestControlerActivity.class)).setup().get();
        assertFalse(screen.isFinishing());
        CheckBox threadNum = screen.findViewById(R.id.cb_thread_num);
        assertFalse(threadNum.isChecked());
        threadNum.performClick();
        assertTrue(CleanTestControlerActivity.threadNumEnabled);
        CleanTestControlerActivity.threadNumEnabled = false;
    }

    /** FloatService.goToDeskAnim: the ball in its "desktop only?" mode. */
    @Test
    public void floatOnDeskPanelShowsAndCancelCloses() {
        Intent intent = new Intent(app, CleanFloatOnDeskAnimActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_float");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = Robolectric.buildActivity(CleanFloatOnDeskAnimActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_float_desk_panel).getVisibility());
        assertEquals(app.getString(R.string.clean_float_desk_open),
                ((TextView) screen.findViewById(R.id.btn_float_desk_open)).getText().toString());
        screen.findViewById(R.id.btn_float_desk_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}

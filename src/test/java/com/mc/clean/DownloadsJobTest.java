/*
 * Runs a store download on a simulated Wi-Fi connection against the test server, from the app
 * store's first item through to the installer. After the download, it opens DownloadTaskActivity
 * from the store's download entry and finds the done-tab row. That row must show "安装", and tapping
 * it must start the installer again. Started intents are drained and then taken in order, so each
 * check reads the intent that the step before it produced.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.idle;
import static com.mc.clean.AppManagerJobTest.nextStarted;
import static com.mc.clean.AppManagerJobTest.nextStartedAction;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.clean.activity.DownloadTaskActivity;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Downloads: on Wi-Fi, the store row's download button has DownloadManager fetch the app from the server; the
 * task goes through its states to SUCCESS and the installer opens; the store's download entry opens
 * DownloadTaskActivity, whose "done" tab lists the app with "安装", which opens the installer again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadsJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void storeDownloadCompletesInstallsAndShowsInDoneTab() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppManagerJobTest.resetStatics();
        // The active network is set to a connected Wi-Fi network before the store is opened.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = JobTestSupport.startToMain();
        // Turns the download-manager setting on before the store opens, so the store starts with
        // it already set.
        PrefsCleanUtil.getInstance().putBoolean("clean_switch_setting_download_manager", true);
        final Activity store = AppManagerJobTest.openFromAppManager(main, R.id.fg_menu1, CleanAppStoreActivity.class);
        final RecyclerView list = store.findViewById(R.id.recycler_view);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits until the view holder at the first position after the header rows is bound and the
        // data holds at least two apps, so the button clicked below exists.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()) != null
                        && adapter.getData().size() >= 2;
            }
        });
        // Takes every activity started so far, so the next VIEW intent read can only be the one
        // the download starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }

        // Position getHeaderLayoutCount() is the first data item, because header rows come first
        // in the adapter.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView
                .findViewById(R.id.btn_down).performClick();
        // The task is looked up by package name right after the click and then polled until it
        // reaches SUCCESS.
        final DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask("com.example.weather");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getState() == DownloadState.SUCCESS;
            }
        });
        File apk = new File(task.getFileSavePath());
        // The saved file must be exactly 550 bytes, and the APK path must be requested only once,
        // so the download is neither cut short nor fetched twice.
        assertEquals(550, apk.length());
        assertEquals(1, server.requests("apk/com.example.weather.apk").size());
        Intent installer = nextStartedAction(app, Intent.ACTION_VIEW);
        // The installer intent carries the APK MIME type and a data URI that ends with the
        // downloaded file's name.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString().endsWith("com.example.weather.apk"));

        idle();
        // The store's task counter must read "1", for the single task.
        assertEquals("1", ((TextView) store.findViewById(R.id.tv_download_task_count)).getText().toString());
        AppManagerJobTest.click(store.findViewById(R.id.rl_download));
        // The activity is built from the intent the download entry started, so it gets the same
        // extras the store passed.
        Activity tasks = Robolectric.buildActivity(DownloadTaskActivity.class,
                nextStarted(app, DownloadTaskActivity.class)).setup().get();
        tasks.findViewById(R.id.tv_downlad_task_done).performClick();
        idle();
        // Of all the task lists, the one with exactly one row is taken as the done tab; if several
        // match, the last one found wins.
        ListView done = null;
        for (ListView lv : listViews(tasks.getWindow().getDecorView(), new java.util.ArrayList<ListView>())) {
            if (lv.getAdapter().getCount() == 1) {
                done = lv;
            }
        }
        assertNotNull("no done-tab row", done);
        // Builds the first row from the adapter directly, so its texts can be read without a
        // layout pass.
        View row = done.getAdapter().getView(0, null, done);
        assertEquals("天气通", ((TextView) row.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("安装", ((TextView) row.findViewById(R.id.tv_task_action)).getText().toString());
        row.findViewById(R.id.tv_task_action).performClick();
        // Tapping "安装" starts a VIEW intent for the same APK again.
        assertTrue(nextStartedAction(app, Intent.ACTION_VIEW).getData().toString().endsWith("com.example.weather.apk"));
    }

    /**
     * Fills and returns the same list it was given, by visiting the view tree depth first and
     * keeping only the task lists.
     */
    private static java.util.List<ListView> listViews(View view, java.util.List<ListView> found) {
        if (view instanceof ListView && view.getId() == R.id.lv_download_task) {
            found.add((ListView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listViews(group.getChildAt(i), found);
            }
        }
        return found;
    }
}

/*
 * Walks one download through DownloadTaskActivity's tabs, with the task seeded straight into the
 * DownloadManager. A task in state CANCEL appears as "已暂停" with a "继续" action; tapping that action
 * runs the download to SUCCESS and starts a VIEW intent. The package is then installed with a
 * launcher activity, and the task is saved as INSTALLED. The done tab's row must then offer "打开"
 * and start that launcher component. The row helper finds a task's row in whichever tab holds it,
 * by rebuilding every task list and matching names.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.idle;
import static com.mc.clean.AppManagerJobTest.install;
import static com.mc.clean.AppManagerJobTest.nextStartedAction;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.clean.activity.DownloadTaskActivity;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DownloadTaskActivity's tabs act on the task's state: a paused download shows "继续" in the doing tab and
 * resumes to a finished download; an installed app shows "打开" in the done tab and opens its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTabsTest {
    /**
     * One package name serves the download URL, the installed package and the launcher component,
     * so all three refer to the same app.
     */
    private static final String PKG = "com.example.weather";
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void pausedTaskResumesAndInstalledOneOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static state shared with AppManagerJobTest, so tasks from earlier tests do
        // not show up in the lists.
        AppManagerJobTest.resetStatics();
        final DownloadTaskInfo task = new DownloadTaskInfo();
        task.setId(201);
        task.setAppName("天气通");
        task.setPackName(PKG);
        task.setDownUrl("http://down.api-host.example/apk/" + PKG + ".apk");
        // CANCEL is the state the doing tab shows as paused, with a "继续" action.
        task.setState(DownloadState.CANCEL);
        // The task is saved to the DownloadManager before the activity is built, so the activity's
        // first load already contains it.
        DownloadManager.getInstance().updateDownloadInfo(task);

        Activity tasks = Robolectric.buildActivity(DownloadTaskActivity.class).setup().get();
        View row = row(tasks, "天气通");
        assertTrue(((TextView) row.findViewById(R.id.tv_task_status)).getText().toString().startsWith("已暂停"));
        assertEquals("继续", ((TextView) row.findViewById(R.id.tv_task_action)).getText().toString());
        row.findViewById(R.id.tv_task_action).performClick();
        // Waits until the same task object reaches SUCCESS; the check reads the object seeded
        // above.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getState() == DownloadState.SUCCESS;
            }
        });
        // A finished download starts a VIEW intent, which is taken here so the launcher check
        // later reads the next intent.
        nextStartedAction(app, Intent.ACTION_VIEW);

        install(app, PKG, "Weather", 100);
        ComponentName launcher = new ComponentName(PKG, PKG + ".Main");
        // A component plus a MAIN/LAUNCHER filter lets the package manager resolve a launch intent
        // for the package; without them "打开" would have nothing to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The new state must be saved back to the DownloadManager, because the tabs reload from
        // it.
        task.setState(DownloadState.INSTALLED);
        DownloadManager.getInstance().updateDownloadInfo(task);
        tasks.findViewById(R.id.tv_downlad_task_done).performClick();
        idle();
        row = row(tasks, "天气通");
        // The row is looked up again, since the done tab's list was rebuilt after the state
        // change.
        assertEquals("打开", ((TextView) row.findViewById(R.id.tv_task_action)).getText().toString());
        row.findViewById(R.id.tv_task_action).performClick();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** The row of the app in whichever tab lists it now (each tab reloads from the DownloadManager). */
    private static View row(Activity tasks, String name) {
        // Collects every task list in the window, so the row is found whichever tab currently
        // holds the app.
        List<ListView> lists = new ArrayList<>();
        collect(tasks.getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
        for (ListView list : lists) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Builds a new row view for each position rather than reading attached children,
                // so rows are found whether or not they have been laid out.
                View row = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.tv_task_name)).getText().toString())) {
                    return row;
                }
            }
        }
        // If no list has a row whose name matches exactly, the test fails here.
        throw new AssertionError("no row " + name);
    }

    /**
     * Visits the view tree depth first and keeps only ListViews with the task-list id, whatever
     * their parents are.
     */
    private static void collect(View view, List<ListView> found) {
        if (view instanceof ListView && view.getId() == R.id.lv_download_task) {
            found.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}

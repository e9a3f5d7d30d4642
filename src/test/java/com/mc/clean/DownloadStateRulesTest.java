/*
 * Checks which DownloadState AppUtil.getSate reports for a package, given the installed packages
 * and an optional DownloadTaskInfo. With no task, the result depends only on whether the package
 * is installed and on the number passed last. With a task, a finished download counts only if its
 * saved file exists; otherwise the task's own state comes back.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.install;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The state a download button shows (AppUtil.getSate), which the store, detail page and recommend banner act
 * on: installed at least that version, needs an update, never downloaded, a finished download whose file is
 * gone, or the task's own state.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStateRulesTest {

    @Test
    public void buttonStateFollowsInstalledVersionAndTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installs the package with 10 as its number, which the next two calls are checked
        // against.
        install(app, "com.example.installed", "Installed", 10);

        // For the installed package, passing 1 gives INSTALLED and passing 2 gives NEEDUPDATE; an
        // uninstalled package with no task gives NOEXIST.
        assertEquals(DownloadState.INSTALLED, AppUtil.getSate(app, null, "com.example.installed", 1));
        assertEquals(DownloadState.NEEDUPDATE, AppUtil.getSate(app, null, "com.example.installed", 2));
        assertEquals(DownloadState.NOEXIST, AppUtil.getSate(app, null, "com.example.absent", 1));

        DownloadTaskInfo task = new DownloadTaskInfo();
        task.setPackName("com.example.absent");
        task.setState(DownloadState.SUCCESS);
        task.setFileSavePath(new File(app.getCacheDir(), "gone.apk").getPath());
        // A task marked SUCCESS whose save path points to a file that was never created still
        // reports NOEXIST.
        assertEquals(DownloadState.NOEXIST, AppUtil.getSate(app, task, "com.example.absent", 1));
        File apk = new File(app.getCacheDir(), "here.apk");
        apk.createNewFile();
        task.setFileSavePath(apk.getPath());
        // The same SUCCESS task, once its path names an existing file, reports SUCCESS.
        assertEquals(DownloadState.SUCCESS, AppUtil.getSate(app, task, "com.example.absent", 1));
        task.setState(DownloadState.LOADING);
        // A task state other than SUCCESS, here LOADING, is passed through as it is.
        assertEquals(DownloadState.LOADING, AppUtil.getSate(app, task, "com.example.absent", 1));
    }
}

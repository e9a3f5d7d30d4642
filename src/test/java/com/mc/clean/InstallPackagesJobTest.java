/*
 * Drives the installation package screen end to end. The test installs one package and places
 * three .apk files in Download: a copy of the installed package, a copy of one not installed, and
 * a text file with an .apk name. It opens CleanApkManagerActivity from the app manager and waits
 * for CleanUnusedPackageFragment to list them. It then checks each row's label and check state,
 * taps the not-installed row to get the installer intent, and taps the clean button to delete the
 * checked files. Its helpers come from AppManagerJobTest.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.findFragment;
import static com.mc.clean.AppManagerJobTest.idle;
import static com.mc.clean.AppManagerJobTest.install;
import static com.mc.clean.AppManagerJobTest.nextStartedAction;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.clean.activity.CleanApkManagerActivity;
import com.eldatix.clean.entity.GarbageHeaderInfo;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.fragment.CleanUnusedPackageFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Installation packages: from the app manager's "安装包" entry, CleanUnusedPackageFragment finds the .apk files
 * on storage, groups them (installed and damaged pre-checked, not installed apart), opens the system installer
 * for a not-installed one and deletes the checked ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InstallPackagesJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    @Test
    public void apkFilesAreGroupedInstalledAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManagerJobTest.resetStatics();
        // Only com.example.beta is installed, so its copy counts as installed and gamma's does
        // not.
        install(app, "com.example.beta", "Beta", 100);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File beta = copyApk("com.example.beta", new File(dir, "beta.apk"));
        File gamma = copyApk("com.example.gamma", new File(dir, "gamma.apk"));
        // Text bytes under an .apk name cannot be read as a package, so this file is listed as
        // damaged.
        File broken = new File(dir, "broken.apk");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not an apk".getBytes("UTF-8"));
        out.close();

        Activity main = JobTestSupport.startToMain();
        FragmentActivity apks = AppManagerJobTest.openFromAppManager(main, R.id.fg_menu2, CleanApkManagerActivity.class);
        final CleanUnusedPackageFragment fragment = findFragment(apks, CleanUnusedPackageFragment.class);
        final RecyclerView list = fragment.getView().findViewById(R.id.el_big);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Ready when the clean button is enabled and the adapter holds 5 entries: the three
        // packages plus their group headers.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getView().findViewById(R.id.btn_fastclean).isEnabled() && adapter.getData().size() == 5;
            }
        });

        List<String> rows = new ArrayList<>();
        // Each row is flattened to text so a failing assert shows every row. Headers become their
        // type; packages become name, label and checked state.
        for (Object item : adapter.getData()) {
            if (item instanceof GarbageHeaderInfo) {
                rows.add(((GarbageHeaderInfo) item).getGarbagetype() + "");
            } else {
                OnelevelGarbageInfo info = (OnelevelGarbageInfo) item;
                rows.add(info.getAppGarbageName() + " " + info.getDescp() + " " + info.isAllchecked());
            }
        }
        String installed = app.getString(R.string.clean_apk_file_install);
        String notInstalled = app.getString(R.string.clean_apk_file_uninstall);
        String damaged = app.getString(R.string.clean_apk_file_damage);
        assertEquals(GarbageHeaderInfo.class, adapter.getData().get(0).getClass());
        assertTrue(rows.toString(), rows.contains("Beta " + installed + " true"));
        // The damaged file has no package label, so it appears under its file name.
        assertTrue(rows.toString(), rows.contains("broken.apk " + damaged + " true"));
        assertTrue(rows.toString(), rows.contains("Gamma " + notInstalled + " false"));

        int gammaRow = indexOfName(adapter, "Gamma");
        // Adapter data indexes leave out the header views that BaseQuickAdapter puts at the top of
        // the RecyclerView, so the header count is added to get the list position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(gammaRow + adapter.getHeaderLayoutCount());
        assertEquals("Gamma", ((TextView) holder.itemView.findViewById(R.id.tv_apk_name)).getText().toString());
        holder.itemView.performClick();
        // The tap must start ACTION_VIEW on the file Uri with the package archive MIME type, which
        // is how the system installer is opened.
        Intent installer = nextStartedAction(app, Intent.ACTION_VIEW);
        assertEquals(Uri.fromFile(gamma), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // Cleaning deletes only the checked rows, beta (installed) and broken (damaged). Gamma
        // stays, and the list drops to 2 entries: gamma and one header.
        fragment.getView().findViewById(R.id.btn_fastclean).performClick();
        // Lets the deletion and the list update finish before the asserts.
        idle();
        assertFalse(beta.exists());
        assertFalse(broken.exists());
        assertTrue(gamma.exists());
        assertEquals(2, adapter.getData().size());
    }

    /**
     * Returns an index into the adapter's data, not a RecyclerView position; it is -1 when no
     * package has that name.
     */
    private static int indexOfName(BaseQuickAdapter<?, ?> adapter, String name) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof OnelevelGarbageInfo && name.equals(((OnelevelGarbageInfo) item).getAppGarbageName())) {
                return i;
            }
        }
        return -1;
    }

    private static File copyApk(String pkg, File to) throws Exception {
        // Copies a test apk from the test resources, replacing any copy left by an earlier run. A
        // missing resource gives a null stream and fails in Files.copy.
        InputStream in = InstallPackagesJobTest.class.getResourceAsStream("/apks/" + pkg + ".apk");
        Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return to;
    }
}

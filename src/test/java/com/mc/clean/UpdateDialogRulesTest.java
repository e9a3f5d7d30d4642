/*
 * Drives CleanUpdateDialog and CleanAgencyActivity's update route against offers written into
 * PrefsCleanUtil by offer, with Robolectric's shadow DownloadManager counting the download
 * requests. Each test first resets shared statics, then writes an offer, then places or removes a
 * package at AppConfig.toutiaoUpdateDownPath before the dialog or activity reads it. The
 * download-complete broadcast is sent by hand, and idling the main looper after it lets the
 * receiver start the installer.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldatix.clean.activity.CleanAgencyActivity;
import com.eldatix.clean.activity.CleanSettingsActivity;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.CleanUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * CleanUpdateDialog's branches: a package of an older version on storage is replaced by a system download of
 * the new one, whose completion opens the installer; an optional update can be put off, a forced one cannot;
 * without a download address nothing is fetched; settings offers it only above the installed version; the
 * update notification (CleanAgencyActivity) installs a downloaded package of that version, else downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogRulesTest {

    @Test
    public void olderPackageIsDownloadedAgainThenInstalled() throws Exception {
        // Static state left by other tests is cleared before the offer is written.
        AppManagerJobTest.resetStatics();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        offer(0, "http://update.api-host.example/apk/clean_2.apk");
        // A package that is not the offered version is copied from test resources to the update
        // path; confirming must delete it and queue a new download.
        File update = new File(AppConfig.toutiaoUpdateDownPath);
        update.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/apks/com.example.gamma.apk")) {
            Files.copy(in, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        CleanUpdateDialog dialog = new CleanUpdateDialog(activity);
        dialog.show();
        // Offer 0 is optional, so cancel is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancle).getVisibility());

        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(update.exists());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());

        // A file is placed at the update path again before completion is announced, so the
        // receiver has a package to hand to the installer.
        update.createNewFile();
        Files.write(update.toPath(), new byte[] {1, 2, 3});
        // Completion is broadcast for ids 0, 1 and 2 so whichever id the shadow gave the download
        // is covered; the looper is idled after each broadcast so the receiver runs.
        for (long id = 0; id < 3; id++) {
            Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
            activity.getApplication().sendBroadcast(done);
            ShadowLooper.idleMainLooper();
        }
        Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer is opened with the package archive MIME type.
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void forcedUpdateStaysAndMissingAddressFetchesNothing() throws Exception {
        AppManagerJobTest.resetStatics();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A forced offer (1) with an empty download address.
        offer(1, "");
        CleanUpdateDialog dialog = new CleanUpdateDialog(activity);
        dialog.show();
        // A forced update hides cancel; confirming keeps the dialog open, shows the no-address
        // toast and queues no download.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancle).getVisibility());

        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.views_update_no_url), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void settingsOffersTheUpdateOnlyAboveTheInstalledVersion() throws Exception {
        AppManagerJobTest.resetStatics();
        offer(0, "http://update.api-host.example/apk/clean_2.apk");
        Activity settings = Robolectric.buildActivity(CleanSettingsActivity.class).setup().get();
        // With version 2 offered, the upgrade row opens the update dialog.
        AppManagerJobTest.click(settings.findViewById(R.id.setting_upgrade_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CleanUpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With the offered version lowered to 1, the same click opens nothing new, so the latest
        // dialog is the one dismissed above and is not showing.
        PrefsCleanUtil.getInstance().putInt("has_big_version", 1);
        AppManagerJobTest.click(settings.findViewById(R.id.setting_upgrade_layout));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateNotificationInstallsTheDownloadedPackageOrDownloadsIt() throws Exception {
        AppManagerJobTest.resetStatics();
        offer(0, "http://update.api-host.example/apk/clean_2.apk");
        File update = new File(AppConfig.toutiaoUpdateDownPath);
        update.getParentFile().mkdirs();
        // A package of the offered version at the update path is opened with the installer
        // straight away, and the activity finishes.
        try (InputStream in = getClass().getResourceAsStream("/apks/com.mc.clean-2.apk")) {
            Files.copy(in, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Activity agency = Robolectric.buildActivity(CleanAgencyActivity.class, agencyIntent()).setup().get();
        Intent installer = shadowOf(agency.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue(installer.getData().toString().endsWith("clean_update.apk"));
        assertTrue(agency.isFinishing());

        // Without the file, the same intent queues one download instead.
        update.delete();
        agency = Robolectric.buildActivity(CleanAgencyActivity.class, agencyIntent()).setup().get();
        assertEquals(1, shadowOf((DownloadManager) agency.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /** The intent of the keep-alive service's update notification. */
    private static Intent agencyIntent() {
        // The extras are the route keys CleanAgencyActivity reads to pick the update branch.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CleanAgencyActivity.class);
        intent.putExtra("clean_comefrom", "service");
        intent.putExtra("clean_content", "upDate");
        intent.putExtra("clean_action", "checkUpDate");
        return intent;
    }

    /**
     * Writes the offer the dialog reads: has_big_version is the offered version (2), "2isForce" is
     * its force flag (0 optional, 1 forced), plus a description and the download address, which
     * may be empty.
     */
    private static void offer(int force, String url) {
        PrefsCleanUtil.getInstance().putInt("has_big_version", 2);
        PrefsCleanUtil.getInstance().putInt("2isForce", force);
        PrefsCleanUtil.getInstance().putString("updateDesc", "新版本 2.0");
        PrefsCleanUtil.getInstance().putString("updateDownloadUrl", url);
    }
}

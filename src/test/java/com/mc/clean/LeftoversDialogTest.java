/*
 * Drives CleanDeteleFileActivity with intents holding one FilePathInfoClean in a serialized list,
 * a size, a package name and a clean_content mode. Each intent goes through a Parcel before the
 * screen is built. Each case creates real files on the shadow external storage. It then checks the
 * dialog title, clicks the clean button and checks that the file is gone.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanDeteleFileActivity;
import com.eldatix.clean.entity.FilePathInfoClean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * CleanDeteleFileActivity, the leftovers dialog: its list travels in the intent as a serialized extra (so it
 * must survive a parcel); "clean" deletes removal leftovers given relative to storage, and install packages
 * given by absolute path.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoversDialogTest {

    @Test
    public void cleanDeletesLeftoversAndInstallPackages() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The removal case passes "/weather/cache", relative to the storage root, so the dialog
        // must join it with the root to reach this directory.
        File leftover = new File(root, "weather/cache");
        leftover.mkdirs();
        new File(leftover, "a.dat").createNewFile();
        Activity removed = start("package_remove", "/weather/cache");
        assertEquals("天气通已卸载", ((TextView) removed.findViewById(com.seldeno.next.R.id.tv_title)).getText().toString());
        removed.findViewById(R.id.btn_clean).performClick();
        assertFalse(leftover.exists());
        assertTrue(removed.isFinishing());

        File apk = new File(root, "Download/weather.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The install case passes the package by absolute path instead.
        Activity added = start("package_add", apk.getAbsolutePath());
        assertEquals("天气通已安装", ((TextView) added.findViewById(com.seldeno.next.R.id.tv_title)).getText().toString());
        added.findViewById(R.id.btn_clean).performClick();
        assertFalse(apk.exists());
    }

    private static Activity start(String content, String path) {
        FilePathInfoClean info = new FilePathInfoClean();
        info.setAppName("天气通");
        info.setPackageName("com.example.weather");
        info.setFilePath(path);
        ArrayList<FilePathInfoClean> list = new ArrayList<>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanDeteleFileActivity.class);
        intent.putExtra("deleteGarbageList", (Serializable) list);
        intent.putExtra("cleanDeleteFileSize", 2048L);
        intent.putExtra("packageName", "com.example.weather");
        intent.putExtra("clean_content", content);
        // The round trip through a Parcel serializes the list extra, so a FilePathInfoClean that
        // cannot be serialized fails here as on a device. setDataPosition(0) rewinds the parcel
        // before reading it back, and recycle returns it to the pool.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(CleanDeteleFileActivity.class, delivered).setup().get();
    }
}

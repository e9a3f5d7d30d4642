/*
 * Checks two rules of the garbage clean under Robolectric. One test drives
 * GarbageScanController.onkeyCleanALl over a hand-built group list whose get sets the home page's
 * static stop flag when the second group is read, then reads the size passed to interuptClean. The
 * other calls changeSize2String directly with fixed byte counts. The stop flag is static, so it is
 * cleared after every test.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanScanGarbageNewActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.controler.AdRequestCallback;
import com.eldatix.clean.controler.GarbageScanController;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the garbage clean rests on: the cleaned size handed on, the size text. */
@RunWith(RobolectricTestRunner.class)
public class GarbageCleanRulesTest {

    /**
     * Runs after each test, pass or fail, because get(1) below sets the static flag, and statics
     * outlive a test in Robolectric's shared class loader.
     */
    @After
    public void clearStop() {
        FragmentViewPagerMainActivity.isShowing = false;
    }

    /**
     * A clean stopped by the home page's stop hands on what was cleaned so far: each checked
     * sub-item's own size, not its group's total once per sub-item. It is stopped on the second
     * group, which has nothing checked.
     */
    @Test
    public void interruptedCleanHandsOnTheCheckedItemsSizes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts at -1 so the wait below can tell "not yet called" from a real size, which is
        // never negative. It is atomic because the value is written by the callback and read by
        // the waiting test.
        final AtomicLong handedOn = new AtomicLong(-1);
        GarbageScanController controller = new GarbageScanController(app, new Callback() {
            @Override
            public void interuptClean(Long cleanSize) {
                handedOn.set(cleanSize);
            }
        });
        // The files are 100, 200 and 400 bytes. item() takes each sub-item's size from the file
        // length, so the two checked ones add up to 100 + 200 = 300.
        File a = GarbageScanCleanTest.file("rules/a.bin", 100);
        File b = GarbageScanCleanTest.file("rules/b.bin", 200);
        File c = GarbageScanCleanTest.file("rules/c.bin", 400);
        OnelevelGarbageInfo group = new OnelevelGarbageInfo();
        group.setGarbagetype(GarbageType.TYPE_CACHE);
        group.addSecondGabage(item(a, true));
        group.addSecondGabage(item(b, true));
        group.addSecondGabage(item(c, false));
        // The group total of 700 is set apart from the sub-items. Counting it once per checked
        // sub-item would give 1400, which the assertion below rules out.
        group.setTotalSize(700);
        OnelevelGarbageInfo second = new OnelevelGarbageInfo();
        second.setGarbagetype(GarbageType.TYPE_OTHER);
        // the page's stop is pressed while the clean is on the second group

        controller.setAllGarbageList(new ArrayList<OnelevelGarbageInfo>() {
            @Override
            public OnelevelGarbageInfo get(int index) {
                if (index == 1) {
                    FragmentViewPagerMainActivity.isShowing = true;
                }
                return super.get(index);
            }
        });
        // The entries are added after setAllGarbageList, into the overriding list itself, so every
        // read the clean makes goes through the get above.
        controller.allGarbageList.add(group);
        controller.allGarbageList.add(second);
        controller.allGarbageList.add(second);

        // waitFor pumps the main looper until interuptClean has stored a size.
        controller.onkeyCleanALl();
        GarbageScanCleanTest.waitFor("interrupted clean", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return handedOn.get() >= 0;
            }
        });
        // 300 is 100 + 200: the two checked files are deleted, and the unchecked 400-byte file
        // stays.
        assertEquals(300L, handedOn.get());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
    }

    /** The scan page's size text shows the size it is given, whatever the running total. */
    @Test
    public void scanPageSizeTextShowsTheGivenSize() {
        Application app = RuntimeEnvironment.getApplication();
        // get() without setup is enough, since changeSize2String is handed its own TextViews.
        CleanScanGarbageNewActivity page = Robolectric.buildActivity(CleanScanGarbageNewActivity.class).get();
        // This running total of 5 MiB is one the text must not follow. It is put back to 0 at the
        // end because the field is static.
        CleanScanGarbageNewActivity.scannedSize = 5 * 1024 * 1024;
        TextView number = new TextView(app);
        TextView unit = new TextView(app);

        // 153600 is 150 × 1024, so it shows as 150.0 KB. 3 × 1024 × 1024 crosses into MB and shows
        // 3.0.
        page.changeSize2String(number, unit, 153600);
        assertEquals("150.0", number.getText().toString());
        assertEquals("KB", unit.getText().toString());
        page.changeSize2String(number, unit, 3 * 1024 * 1024);
        assertEquals("3.0", number.getText().toString());
        assertEquals("MB", unit.getText().toString());
        CleanScanGarbageNewActivity.scannedSize = 0;
    }

    /**
     * Builds a cache sub-item for a file. Its size is read from disk, so it matches the bytes
     * file() wrote.
     */
    private static SecondlevelGarbageInfo item(File file, boolean checked) {
        SecondlevelGarbageInfo info = new SecondlevelGarbageInfo();
        info.setGarbagetype(GarbageType.TYPE_CACHE.getStringValue());
        info.setFilecatalog(file.getAbsolutePath());
        info.setGarbageSize(file.length());
        info.setChecked(checked);
        return info;
    }

    /** The controller's callback; only the interruption is looked at. */
    private static class Callback implements AdRequestCallback {
        /**
         * Every callback here does nothing; the test overrides interuptClean in its own anonymous
         * subclass.
         */
        public void scanOver() { }
        public void cleanOver() { }
        public void interuptClean(Long cleanSize) { }
        public void copyDbFileComplete() { }
        public void showTotalMemory(long totalMemory) { }
        public void countRunningMemory(long runningMemory) { }
        public void showTotalStorage(long totalStorage) { }
        public void countUseStorage(long usedStorage) { }
    }
}

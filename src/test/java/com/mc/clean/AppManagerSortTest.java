/*
 * Checks changeSortList on three listed apps without going through the main screen. It builds
 * CleanAppManagerActivity directly, waits for the list, then edits the adapter's own ApkInfo
 * objects and re-sorts. Because the edits change those items in place, every sort works on the
 * same objects, and the names are read back after each call.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.findFragment;
import static com.mc.clean.AppManagerJobTest.install;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.adapter.CleanUninstallAdapter;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.fragment.CleanUninstallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app manager's three sorts (the popup's "应用大小", "运行状态", "存储占用"): by APK size, running apps first
 * (then by size), by cached-data size; each largest first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerSortTest {

    @Test
    public void threeSortsOrderTheListedApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sizes of 1000, 2000 and 3000 bytes give distinct sizes, so the default order is fully
        // determined.
        install(app, "com.example.small", "Small", 1000);
        install(app, "com.example.medium", "Medium", 2000);
        install(app, "com.example.large", "Large", 3000);
        FragmentActivity manager = Robolectric.buildActivity(CleanAppManagerActivity.class).setup().get();
        CleanUninstallFragment fragment = findFragment(manager, CleanUninstallFragment.class);
        ListView list = fragment.getView().findViewById(R.id.list);
        final CleanUninstallAdapter adapter =
                (CleanUninstallAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 3;
            }
        });
        assertEquals("[Large, Medium, Small]", names(adapter).toString());

        // Only Small is flagged, and the counts differ, so each sort yields its own order: sort 2
        // on 9000 > 10 > -1 gives Medium, Large, Small.
        app(adapter, "Small").setSystemApp(true);
        app(adapter, "Medium").setDownCount(9000);
        app(adapter, "Large").setDownCount(10);
        app(adapter, "Small").setDownCount(-1);
        // Sort 1 moves Small, the only item flagged by setSystemApp, to the front and keeps the
        // rest by size, Large before Medium.
        fragment.changeSortList(1);
        assertEquals("[Small, Large, Medium]", names(adapter).toString());
        fragment.changeSortList(2);
        assertEquals("[Medium, Large, Small]", names(adapter).toString());
        // Returning to 0 restores size order, so the result does not depend on the order left by
        // the previous sort.
        fragment.changeSortList(0);
        assertEquals("[Large, Medium, Small]", names(adapter).toString());
    }

    /**
     * Linear search by label; a name that is not listed fails the test with that name as the
     * message.
     */
    private static ApkInfo app(CleanUninstallAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            ApkInfo info = (ApkInfo) adapter.getItem(i);
            if (name.equals(info.getAppName())) {
                return info;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Reads labels in adapter order, so the string form compares directly with the expected order.
     */
    private static List<String> names(CleanUninstallAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ApkInfo) adapter.getItem(i)).getAppName());
        }
        return names;
    }
}

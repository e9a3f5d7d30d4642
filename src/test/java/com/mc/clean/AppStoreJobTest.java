/*
 * Drives the app store end to end under Robolectric, against a per-test server whose answers a
 * test can override. The first test reaches the store through the app manager with the
 * download-manager preference on. It polls with AppManagerJobTest.waitFor until the list and the
 * search box are filled, then takes each screen's started intent with nextStarted and builds that
 * activity by hand. The second test replaces the store's feed page with one app whose verCode is
 * not an integer, fakes an active Wi-Fi connection, and presses that row's download button.
 * appNames reduces the adapter's mixed data to app names for both tests.
 */
package com.mc.clean;

import static com.mc.clean.AppManagerJobTest.nextStarted;
import static com.mc.clean.AppManagerJobTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.CleanHotSearchActivity;
import com.eldatix.clean.activity.ShowPicsActivity;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.appstore.CleanAppStoreItemInfo;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.util.PrefsCleanUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * App store: from the app manager's store entry (shown when the download-manager switch is on), the store
 * lists the server's apps, its scrolling hot keyword opens CleanHotSearchActivity with that keyword's results,
 * and a row opens CleanDetailActivity, whose screenshot opens ShowPicsActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStoreJobTest {
    /** Each test's own copy of the stand-in data, where it may answer the store's page. */
    @Rule
    public final JobTestSupport.Server server = JobTestSupport.server("appstore");

    @Test
    public void storeListsAppsSearchesAndShowsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before startToMain, so the app starts from whatever state resetStatics sets rather
        // than what an earlier test in the same run left behind.
        AppManagerJobTest.resetStatics();
        Activity main = JobTestSupport.startToMain();
        // Set after the main screen is up but before openFromAppManager, because the store entry
        // is only shown when this switch is on.
        PrefsCleanUtil.getInstance().putBoolean("clean_switch_setting_download_manager", true);
        final Activity store = AppManagerJobTest.openFromAppManager(main, R.id.fg_menu1, CleanAppStoreActivity.class);

        // Cast to BaseQuickAdapter because the test needs its getData list and its
        // getHeaderLayoutCount offset.
        final BaseQuickAdapter<?, ?> adapter =
                (BaseQuickAdapter<?, ?>) ((RecyclerView) store.findViewById(R.id.recycler_view)).getAdapter();
        final TextView search = store.findViewById(R.id.et_input);
        // The app list and the hot keyword in the search box arrive separately, so both are polled
        // together; waiting on only one would race the other.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return appNames(adapter).size() >= 2 && "微信".equals(search.getText().toString());
            }
        });
        // Only the first two names are compared, so further apps from the server do not break the
        // check; non-app items are already dropped by appNames.
        assertEquals("[天气通, 记事本]", appNames(adapter).subList(0, 2).toString());

        // Tapping the search box starts CleanHotSearchActivity with the shown keyword instead of
        // editing text; nextStarted then takes that intent off the application's started-activity
        // queue.
        search.performClick();
        Intent hot = nextStarted(app, CleanHotSearchActivity.class);
        assertEquals("微信", hot.getStringExtra("KEY_PARAM1"));
        // Robolectric does not launch started activities itself, so the hot-search page is built
        // from the captured intent to receive its KEY_PARAM1 extra.
        Activity hotSearch = Robolectric.buildActivity(CleanHotSearchActivity.class, hot).setup().get();
        final ListView results = hotSearch.findViewById(R.id.lv_search);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The search answer for the hot keyword is expected to hold exactly one app.
                return results.getAdapter().getCount() == 1;
            }
        });
        // getView(0, null, results) inflates a fresh row from the adapter, so the check does not
        // depend on the ListView having laid out its children.
        assertEquals("微信", ((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(R.id.tv_task_name)).getText().toString());
        // Confirms that the recorded search request actually carried a keyword parameter, not just
        // that a result appeared.
        assertTrue(server.requests("SearchApkList").get(0).query.contains("keyword="));

        // BaseQuickAdapter puts header views ahead of the data, so adapter position
        // getHeaderLayoutCount() is the first app row, here the first app of the store list.
        RecyclerView.ViewHolder row = ((RecyclerView) store.findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
        row.itemView.performClick();
        final Activity detail = Robolectric.buildActivity(CleanDetailActivity.class,
                nextStarted(app, CleanDetailActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail page fills its name asynchronously, so the test polls until the name
                // of the tapped app appears.
                return "天气通".equals(((TextView) detail.findViewById(R.id.entry_detail_name)).getText().toString());
            }
        });
        GridView gallery = detail.findViewById(R.id.entry_detail_gallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // Clicks the second screenshot (position 1, id 1); the pics intent's index must match this
        // position.
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        Intent pics = nextStarted(app, ShowPicsActivity.class);
        // index is the clicked position, and urls carries every screenshot of the gallery in
        // order, not just the tapped one.
        assertEquals(1, pics.getIntExtra("index", -1));
        assertArrayEquals(new String[] {"http://img.api-host.example/images/news_1.png",
                "http://img.api-host.example/images/news_2.png"}, pics.getStringArrayExtra("urls"));
        // Only checks that ShowPicsActivity can be created and laid out from that intent without
        // throwing; nothing is asserted about it.
        Robolectric.buildActivity(ShowPicsActivity.class, pics).setup();
    }

    /**
     * On Wi-Fi, the download button of an app whose version code from the server is not a number starts its
     * download.
     */
    @Test
    public void downloadStartsForAnAppWhoseVersionCodeIsNotANumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManagerJobTest.resetStatics();
        // Overrides this test's copy of the store's first feed page with one item of ContentType
        // 6. Its hotApp has verCode "1.0.0", which no integer parse accepts.
        server.answer("CleanMaster/GetInfoFlowData/infokey=jpyy/currPage=1.json", "{\"status\":200,\"hasMore\":false,"
                + "\"data\":[{\"ContentType\":6,\"title\":\"天气通\",\"hotApp\":{\"id\":201,\"appName\":\"天气通\","
                + "\"packName\":\"com.example.weather\",\"downUrl\":\"http://down.api-host.example/apk/com.example.weather.apk\","
                + "\"verName\":\"1.0\",\"verCode\":\"1.0.0\",\"size\":0.5,\"classCode\":\"jpyy\",\"source\":\"standin\"}}]}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is faked before the app starts, so every connectivity check made while the store
        // loads and on the button press sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = JobTestSupport.startToMain();
        PrefsCleanUtil.getInstance().putBoolean("clean_switch_setting_download_manager", true);
        Activity store = AppManagerJobTest.openFromAppManager(main, R.id.fg_menu1, CleanAppStoreActivity.class);
        final RecyclerView list = store.findViewById(R.id.recycler_view);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the row's view holder as well as the data, because clicking before the
                // RecyclerView has laid out that row would give a null holder.
                return list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()) != null
                        && appNames(adapter).size() == 1;
            }
        });

        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView
                .findViewById(R.id.btn_down).performClick();
        // The download manager is looked up by package name; a non-null task shows the download
        // began despite the non-numeric version code.
        assertNotNull(DownloadManager.getInstance().getDownloadTask("com.example.weather"));
    }

    /**
     * The adapter's data is wildcard-typed, so items are filtered with instanceof and anything
     * that is not a CleanAppStoreItemInfo is skipped. Returns an empty list when the adapter has
     * no data yet, which keeps the polling conditions false instead of throwing.
     */
    private static List<String> appNames(BaseQuickAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getData()) {
            if (item instanceof CleanAppStoreItemInfo) {
                names.add(((CleanAppStoreItemInfo) item).appName);
            }
        }
        return names;
    }
}

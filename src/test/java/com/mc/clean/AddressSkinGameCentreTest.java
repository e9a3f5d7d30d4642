/*
 * Covers three features against a class-wide server on the "gamecentre" data set: the address form
 * in CitySelectActivity, the skin download through HttpClientController.getSkinInfoNet, and
 * TTGameActivity's game list opened from the mine tab. The skin test stops the shared server and
 * runs a second StandInServer on a temporary data folder. It restarts the shared server in a
 * finally block, and the later tests of the class depend on that. Answers and requests stay in the
 * class rule across tests, so each test sets, clears or filters what it needs.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.eldatix.clean.activity.CitySelectActivity;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.ttgame.TTGameActivity;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.gm.commonlib.gpvm;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.server.StandInServer;

/**
 * The address form (DataUpdateController "address"), the skin from the server (getSkinInfoNet), and
 * the game centre (the mine tab's entry, TTGameActivity's list from the game SDK's server through its client).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressSkinGameCentreTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server("gamecentre");

    /**
     * A per-test folder that JUnit deletes afterwards. It holds the skin server's data.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void addressIsSavedForTheSignedInUser() throws Exception {
        // Nothing in the app starts this screen; it is opened as its extra "city" describes.
        Application app = RuntimeEnvironment.getApplication();
        // The app is started to the main screen first, so its setup is done before the form is
        // built.
        JobTestSupport.startToMain();
        Activity form = Robolectric.buildActivity(CitySelectActivity.class, new Intent(app, CitySelectActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_province)).setText("广东");
        ((EditText) form.findViewById(R.id.et_city)).setText("深-圳");
        // With the district still empty, the form refuses with a toast and sends nothing.
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入区/县", ShadowToast.getTextOfLatestToast());

        // Not signed in: refused without a request.
        ((EditText) form.findViewById(R.id.et_district)).setText("南山");
        form.findViewById(R.id.btn_ok).performClick();
        JobTestSupport.settle(1);
        // settle gives the refusal time to run. The checks expect a login toast and no
        // UpdateUserInfo request.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("useraccount/UpdateUserInfo").size());

        // The signed-in state is a stored CleanSelfUserInfo under "self_userinfo_bean" with soleID
        // 10001, which the request then carries as soleid.
        PrefsCleanUtil.getInstance().putObject("self_userinfo_bean", new Gson().fromJson(
                "{\"status\":200,\"detail\":{\"soleID\":\"10001\"}}", CleanSelfUserInfo.class));
        form.findViewById(R.id.btn_ok).performClick();
        // Polls for up to 30 settle rounds until the form finishes after a successful save.
        for (int i = 0; i < 30 && !form.isFinishing(); i++) {
            JobTestSupport.settle(1);
        }
        assertTrue("closed once saved", form.isFinishing());
        // The body is URL-encoded, so it is decoded as UTF-8 before the Chinese text is matched.
        String body = URLDecoder.decode(server.requests("useraccount/UpdateUserInfo").get(0).body, "UTF-8");
        // The three fields are joined with "-", and the hyphen typed inside the city does not
        // survive. "广东", "深-圳" and "南山" give "广东-深圳-南山".
        assertTrue(body, body.contains("address=广东-深圳-南山"));
        assertTrue(body, body.contains("soleid=10001"));
    }

    @Test
    public void skinIsDownloadedAndStoredThenDroppedWhenTheServerHasNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobTestSupport.startToMain();
        // Reaching the main screen has already asked the skin endpoint at least once.
        assertTrue("the start asks for the skin", server.requests("Resource/GetSkinUp").size() > 0);

        // A server that offers a skin.
        File data = temp.newFolder("data");
        new File(data, "Resource").mkdirs();
        // The folder mirrors the server's layout. Resource/GetSkinUp.json answers the skin query,
        // and skin/clean_skin_2.skin is the file that its downUrl names.
        Files.write(new File(data, "Resource/GetSkinUp.json").toPath(),
                "{\"status\":200,\"downUrl\":\"http://img.media-host.example/skin/clean_skin_2.skin\"}".getBytes(StandardCharsets.UTF_8));
        new File(data, "skin").mkdirs();
        byte[] skin = "skin package bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(data, "skin/clean_skin_2.skin").toPath(), skin);
        // The property points the new StandInServer at this folder. It is cleared in the finally
        // block so no other server picks it up.
        System.setProperty("standin.server.data", data.getPath());
        StandInServer skinServer = new StandInServer();
        // (stopped first, so that no kept-alive connection to it carries the skin's download)
        server.stop();
        try {
            skinServer.start();
            // Starts the fetch. The stored URL and file appear asynchronously, so the loop below
            // polls for up to 40 settle rounds.
            HttpClientController.getSkinInfoNet();
            File stored = new File(AppConfig.cleanSkinPath);
            for (int i = 0; i < 40 && PrefsCleanUtil.getInstance().getString("clean_last_skin_url", null) == null; i++) {
                JobTestSupport.settle(1);
            }
            assertEquals("http://img.media-host.example/skin/clean_skin_2.skin",
                    PrefsCleanUtil.getInstance().getString("clean_last_skin_url", null));
            assertTrue(stored.exists());
            // The stored file must hold exactly the bytes served.
            assertEquals(new String(skin, StandardCharsets.UTF_8), new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        } finally {
            System.clearProperty("standin.server.data");
            skinServer.stop();
            // Restarts the shared server, which the second half of this test and the rest of the
            // class need.
            server.start();
        }

        // The app's own server has no skin: the stored one goes and the default theme comes back.
        HttpClientController.getSkinInfoNet();
        File stored = new File(AppConfig.cleanSkinPath);
        for (int i = 0; i < 40 && stored.exists(); i++) {
            JobTestSupport.settle(1);
        }
        assertFalse(stored.exists());
        assertTrue(solid.ren.skinlibrary.b.c.getInstance().a_4);
    }

    @Test
    public void gameCentreFromTheMineTabShowsTheServersGamesAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The answer is written before the tab opens, so the list request already sees it.
        server.answer("api/game/list.json", "{\"games\":[{\"name\":\"飞机大战\",\"url\":\"http://game.vendor.example/h5/plane/index.html\"},"
                + "{\"name\":\"连连看\",\"url\":\"http://game.vendor.example/h5/link/index.html\"}]}");
        Activity main = MineTabTest.openMineTab(app);
        // MineTabTest.row finds the entry by its text. null means the tab does not list it.
        View row = MineTabTest.row(main.findViewById(R.id.rv_mine), "游戏中心");
        assertNotNull("game centre entry listed", row);
        row.performClick();
        // The started intent is taken and the activity is built from it, since Robolectric does
        // not launch it on its own.
        Activity games = Robolectric.buildActivity(TTGameActivity.class, MineTabTest.nextStarted(app, TTGameActivity.class)).setup().get();
        GridView grid = games.findViewById(R.id.gv_tt_game);
        JobTestSupport.waitFor("the game list", () -> grid.getChildCount() > 0);
        assertEquals(Arrays.asList("飞机大战", "连连看"), JobTestSupport.texts(grid));
        // Position 1 is the second game, and its url reaches CleanBrowserActivity as the "webView"
        // extra.
        grid.performItemClick(null, 1, 1);
        Intent page = MineTabTest.nextStarted(app, CleanBrowserActivity.class);
        assertEquals("http://game.vendor.example/h5/link/index.html", page.getStringExtra("webView"));

        // The request carries the common parameters the game SDK was set up with, signed over the posted body.
        StandInServer.Request sent = server.requests("api/game/list").get(0);
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("\"app_id\":\"YOUR_CMGAME_APP_ID\""));
        // client_iid is read from preferences after the request, so the body must carry the same
        // stored value.
        String iid = PrefsCleanUtil.getInstance().getString("clean_cmgame_client_iid", null);
        assertTrue(sent.body, sent.body.contains("\"client_iid\":\"" + iid + "\""));
        // The header must equal gpvm.stringFromJNI over the exact posted body and its length. Any
        // change to the body after signing would break the match.
        assertEquals(gpvm.stringFromJNI(sent.body, sent.body.length()), sent.headers.getFirst("X-Md5-Secret"));
    }

    @Test
    public void gameCentreStaysOpenWhenTheServerListsNoGames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An answer with no "games" key at all, to check that the screen tolerates it.
        server.answer("api/game/list.json", "{}");
        server.clearRequests();
        Activity main = MineTabTest.openMineTab(app);
        MineTabTest.row(main.findViewById(R.id.rv_mine), "游戏中心").performClick();
        Activity games = Robolectric.buildActivity(TTGameActivity.class, MineTabTest.nextStarted(app, TTGameActivity.class)).setup().get();
        // Waiting for the request ensures the empty answer was actually processed before the grid
        // is checked.
        JobTestSupport.waitFor("the game list request", () -> !server.requests("api/game/list").isEmpty());
        JobTestSupport.settle(2);
        assertEquals(0, ((GridView) games.findViewById(R.id.gv_tt_game)).getChildCount());
        // An empty list leaves the grid empty but does not close the screen.
        assertFalse(games.isFinishing());
        // Clears this test's requests from the class-wide log.
        server.clearRequests();
    }
}

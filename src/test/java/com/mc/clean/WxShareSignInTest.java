/*
 * Robolectric tests for the in-app browser reached from the mine tab's "清理小技巧" row and for the
 * WeChat sign-in. The first test shares the page: the share icon hands a BrowserDataInfo to the
 * chooser, which closes once a target is picked. The second covers a browser page that needs a
 * sign-in. It checks the refusal toast, then how SHYZ_WX_LOGIN broadcasts reach the web view as
 * sendTextToHtml javascript calls, and that the fetched profile is stored in PrefsCleanUtil under
 * "self_userinfo_bean". The third feeds WeChat's answer to WXEntryActivity and follows the code →
 * token → WeChat user → app profile chain. The class server's recorded requests show which calls
 * were made.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanWxShareChooseActivity;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.WxTokenInfo;
import com.eldatix.clean.entity.WxUserInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.mc.clean.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat share of a page opened from the mine tab, and the WeChat sign-in a page asks for: WeChat is
 * not there, so the sign-in is refused and the app says so; the app server's profile step then
 * reaches the open page through the login broadcast. With WeChat's answer played to the app's entry
 * activity, the mine tab's sign-in runs to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxShareSignInTest {
    /**
     * Answers the app's HTTP calls for the whole class and records them; the tests look them up by
     * path with requests(...).
     */
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /** The mine tab's in-app link "清理小技巧", opened in the app's browser. */
    private static Intent browserIntentFromMineTab(Application app) throws Exception {
        // Returns the intent the row click started instead of starting it, so a test can add
        // extras before it builds the browser from it.
        Activity main = MineTabTest.openMineTab(app);
        MineTabTest.row(main.findViewById(R.id.rv_mine), "清理小技巧").performClick();
        return MineTabTest.nextStarted(app, CleanBrowserActivity.class);
    }

    @Test
    public void pageIsSharedThroughTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent page = browserIntentFromMineTab(app);
        Activity browser = Robolectric.buildActivity(CleanBrowserActivity.class, page).setup().get();
        // Lets the page's posted start-up work run before the share icon is clicked.
        JobTestSupport.settle(3);
        browser.findViewById(R.id.iv_share).performClick();
        Intent chooseIntent = MineTabTest.nextStarted(app, CleanWxShareChooseActivity.class);
        CleanBrowserActivity.BrowserDataInfo shared =
                (CleanBrowserActivity.BrowserDataInfo) chooseIntent.getSerializableExtra("clean_data");
        assertEquals("http://clean.api-host.example/help/tips.html", shared.getUrl());

        Activity chooser = Robolectric.buildActivity(CleanWxShareChooseActivity.class, chooseIntent).setup().get();
        // The chooser stays open until a target is picked.
        assertTrue(!chooser.isFinishing());
        chooser.findViewById(R.id.ll_wx_friend_talk).performClick();
        // One idle step lets the close that follows the hand-over run.
        MineTabTest.idle(1);
        assertTrue("the chooser closes after handing the page over", chooser.isFinishing());
    }

    @Test
    public void refusedSignInIsToldAndTheServerProfileIsKeptByThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent page = browserIntentFromMineTab(app);
        // This extra makes the page ask for a WeChat sign-in; with no stored user, a dialog
        // appears.
        page.putExtra("clean_browser_need_wx_login", true);
        CleanBrowserActivity browser = Robolectric.buildActivity(CleanBrowserActivity.class, page).setup().get();
        JobTestSupport.settle(2);

        // No user yet: the page asks for a WeChat sign-in; WeChat is not there, so it is refused.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("sign-in asked for", ask);
        ask.findViewById(R.id.btn_sure).performClick();
        // WeChat is not installed under Robolectric, so confirming the dialog ends in the
        // clean_no_wx_fail toast rather than a WeChat start.
        assertEquals(app.getString(R.string.clean_no_wx_fail), ShadowToast.getTextOfLatestToast());

        // A failed sign-in step tells the page.
        Intent error = new Intent("android.intent.action.SHYZ_WX_LOGIN");
        error.putExtra("WX_EVENT", "wx_login_error");
        app.sendBroadcast(error);
        JobTestSupport.settle(1);
        android.webkit.WebView webView = JobTestSupport.findWebView(browser.getWindow().getDecorView());
        assertEquals("javascript:sendTextToHtml('wx_login_error')", shadowOf(webView).getLastLoadedUrl());

        // The app server's profile step: stored, broadcast to the page, and still stored after it.
        HttpClientController.getSelfUserInfo("10001");
        // The profile request is asynchronous; this loop settles up to 30 times and stops as soon
        // as login_success has reached the page.
        for (int i = 0; i < 30 && !"javascript:sendTextToHtml('login_success')".equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            JobTestSupport.settle(1);
        }
        assertEquals("javascript:sendTextToHtml('login_success')", shadowOf(webView).getLastLoadedUrl());
        // At least one getuserdetails request must have reached the server, so the stored profile
        // came from the server's answer.
        assertTrue(server.requests("useraccount/getuserdetails").size() > 0);
        // The profile must still be stored after the broadcast, not only handed to the page.
        CleanSelfUserInfo stored = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
        assertNotNull("profile kept", stored);
        assertEquals("10001", stored.getDetail().getSoleID());
    }

    /** WeChat's answer to the sign-in as WeChat sends it to the app's entry activity (its checksummed extras). */
    private static Activity playWxAnswer(Application app, int errCode, String code) {
        // Builds the answer the way WeChat does: a SendAuth.Resp written into a Bundle, plus the
        // extras WeChat sets on its answer (token key, SDK version, sending package and checksum).
        // The state is fixed to "clean_wx_login".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "clean_wx_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent answer = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(null, Build.SDK_INT, "com.tencent.mm"));
        // setup() runs onCreate, where the entry activity handles the answer; both tests then
        // expect it to be finishing.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void signInFromTheMineTabStoresTheUserAndShowsTheNickname() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = MineTabTest.openMineTab(app);
        TextView header = main.findViewById(R.id.account_name_tv);
        // "点击登录" is the header text while no user is stored; it is checked again after the cancel.
        assertEquals("点击登录", header.getText().toString());

        // Cancelled in WeChat: nothing is asked or stored.
        JobTestSupport.allowTaps();
        header.performClick();
        // After a cancel the entry activity closes with no request under "sns/" and nothing
        // stored, so the header keeps its signed-out text.
        assertTrue(playWxAnswer(app, BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        JobTestSupport.settle(2);
        assertTrue(server.requests("sns/").isEmpty());
        assertNull(PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class));
        assertEquals("点击登录", header.getText().toString());

        // Signed in: the code buys the token, the token the WeChat user, the user the app's own profile.
        JobTestSupport.allowTaps();
        header.performClick();
        // The server answers the token, user and profile requests one after another and
        // asynchronously, so the next line polls for the header instead of checking it once.
        assertTrue(playWxAnswer(app, BaseResp.ErrCode.ERR_OK, "wx-code-1").isFinishing());
        JobTestSupport.waitFor("the signed-in header", () -> "清理达人".equals(header.getText().toString()));
        assertEquals("wx-token-1", PrefsCleanUtil.getInstance().getObject("wx_token_bean", WxTokenInfo.class).getAccess_token());
        assertEquals("微信用户", PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class).getNickname());
        assertEquals("10001", PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class).getDetail().getSoleID());
        // The code from WeChat's answer must be sent in the body of the access_token request.
        assertTrue(server.requests("sns/oauth2/access_token").get(0).body.contains("code=wx-code-1"));
    }
}

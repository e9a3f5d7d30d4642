/*
 * Follows one user through the online short-video pages in a single test. The app is started to
 * its main screen, and then each page is reached by clicking a real view and following the
 * activity that click starts: the hot-video page, the vertical player, the share chooser and,
 * last, the single-video page. After each step the main looper and the class-wide server are given
 * time to settle. The test then checks both the texts on screen and the requests the app sent. The
 * steps must run in this order, because each one uses the list, player or chooser that the step
 * before it left on screen.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatix.clean.activity.CleanShortcutActivity;
import com.eldatix.clean.activity.CleanVideoHotNewsActivity;
import com.eldatix.clean.activity.CleanWxShareChooseActivity;
import com.eldatix.clean.onlinevideo.CleanOnlineSingleVideoActivity;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Online short video: from the main screen's video shortcut to the hot-video page, its short-video
 * button to CleanOnlineVideoActivity, the list from shortvideo/getlist, the play URL from the
 * item's videoApiUrl, the show report, like, and share through CleanWxShareChooseActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// retrofit2: see JobTestSupport.serverOnDalvik
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class OnlineShortVideoJobTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.serverOnDalvik();

    @Test
    public void shortVideoListPlaysLikesAndSharesWithReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        JobTestSupport.startToMain(runner);
        // The flag is written after startToMain but before the shortcut is followed, so every page
        // opened below reads it as true.
        PrefsCleanUtil.getInstance().putBoolean("clean_shortviedo_hotshanviedo_icon", true);
        // Registers com.tencent.mm with one signature in the shadow package manager before the
        // share step below opens the chooser.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        // The main screen's "short video" shortcut (type 3), as createDynamicShortcuts builds it.
        Intent shortcut = new Intent(app, CleanShortcutActivity.class).putExtra("type", 3)
                .setAction(Intent.ACTION_VIEW);
        // Returns the CleanVideoHotNewsActivity reached by following the activity starts that the
        // shortcut intent causes.
        Activity hot = runner.startAndFollow(shortcut, CleanVideoHotNewsActivity.class, 10);
        hot.findViewById(R.id.iv_online_video_btn).performClick();
        // The click only queues an intent, and getNextStartedActivity takes it off the shadow
        // queue so that runner can start it.
        Activity video = runner.startAndFollow(shadowOf(app).getNextStartedActivity(),
                CleanOnlineVideoActivity.class, 10);
        // Gives the getlist request time to be answered and the first item time to bind before the
        // checks that follow.
        JobTestSupport.settle(10);

        // The vertical player: the list comes from shortvideo/getlist; the user swipes up to the
        // next video, whose play URL is asked from its videoApiUrl; its show is reported.
        assertTrue(server.requests("shortvideo/getlist").get(0).query.contains("videokey=recommend"));
        RecyclerView list = video.findViewById(R.id.recycler);
        assertEquals("Stand-in short video one", ((TextView) list.getChildAt(0)
                .findViewById(R.id.video_tv_video_desc)).getText().toString());
        // After the scroll, child 0 is the second video, as the check at the current view shows,
        // so the player shows one item at a time.
        list.smoothScrollToPosition(1);
        JobTestSupport.settle(6);
        assertTrue(server.requests("shortvideo/playurl").get(0).query.contains("videoid=sv2"));
        List<StandInServer.Request> shows = server.requests("shortvideo/Report");
        // Requiring exactly one show report means that the item shown first did not send a show
        // report of its own; the message prints every report if the check fails.
        assertTrue(shows.toString(), shows.size() == 1 && shows.get(0).query.contains("eventType=7"));
        View current = list.getChildAt(0);
        assertEquals("Stand-in short video two",
                ((TextView) current.findViewById(R.id.video_tv_video_desc)).getText().toString());

        // Like and unlike move the count by one.
        TextView loves = current.findViewById(R.id.tv_love_num);
        // The count goes 9998, then 9999 after the first tap, then 9998 again after the second, so
        // a tap toggles the like.
        assertEquals("9998", loves.getText().toString());
        current.findViewById(R.id.img_love).performClick();
        assertEquals("9999", loves.getText().toString());
        current.findViewById(R.id.img_love).performClick();
        assertEquals("9998", loves.getText().toString());

        // Share: the WeChat chooser, chat; the share is reported.
        current.findViewById(R.id.img_share).performClick();
        // The share click queues the chooser's intent, and it is taken off the queue the same way
        // as the player's.
        Activity share = runner.startAndFollow(shadowOf(app).getNextStartedActivity(),
                CleanWxShareChooseActivity.class, 4);
        share.findViewById(R.id.ll_wx_friend_talk).performClick();
        JobTestSupport.settle(4);
        List<StandInServer.Request> reports = server.requests("Stat/UserActionReport");
        // Exactly one action report is sent, and it is sent only once the chat target is chosen.
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).query.contains("type=10"));
        // Choosing a target ends the chooser by itself.
        assertTrue(share.isFinishing());

        // The "more" grid (videokey=more): a tap opens that video alone, first in the single page.
        video.findViewById(R.id.tv_tab_2).performClick();
        JobTestSupport.settle(4);
        assertTrue(server.requests("shortvideo/getlist").toString().contains("videokey=more"));
        RecyclerView grid = video.findViewById(R.id.rv_list);
        grid.getChildAt(2).performClick();
        Activity single = runner.startAndFollow(shadowOf(app).getNextStartedActivity(),
                CleanOnlineSingleVideoActivity.class, 4);
        JobTestSupport.settle(4);
        // Searches with contains, because the eventType=7 report from the player is still in the
        // log.
        assertTrue(server.requests("shortvideo/Report").toString().contains("eventType=5"));
        RecyclerView singleList = single.findViewById(R.id.recycler);
        assertEquals("Stand-in short video three", ((TextView) singleList.getChildAt(0)
                .findViewById(R.id.video_tv_video_desc)).getText().toString());
    }
}

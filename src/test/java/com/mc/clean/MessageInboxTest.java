/*
 * Seeds PushMessageDao with two unread messages, a type-1 notice with a picture and a type-2
 * message with a url. It then opens CleanMessageActivity directly and walks one flow: the picture
 * tap, the activity-message tap with its report, closing with read reports, the history screen and
 * the single-message screen. Rows are found by text in RecyclerViews measured and laid out by
 * hand. Message/Report requests are checked by their query text, and read counts come straight
 * from the dao. Each step depends on the state the previous one left, and settle calls give
 * screens and server answers time to land.
 */
package com.mc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.pushmessage.CleanHistoryMessageActivity;
import com.eldatix.clean.pushmessage.CleanMessage;
import com.eldatix.clean.pushmessage.CleanMessageActivity;
import com.eldatix.clean.pushmessage.CleanMessageDetailActivity;
import com.eldatix.clean.pushmessage.CleanMessagePhotoActivity;
import com.eldatix.clean.pushmessage.PushMessageDao;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The message inbox, opened from the mine tab's message icon, over the push_message_table: unread
 * messages listed, an activity message opened with its click report, the rest reported read when
 * the screen closes, then shown in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageInboxTest {
    @ClassRule
    public static final JobTestSupport.Server server = JobTestSupport.server();

    /**
     * Type, id, title and url come from the caller; content is derived from the title, e.g. "X"
     * gives "X content".
     */
    private static CleanMessage message(int type, String msgId, String title, String url) {
        CleanMessage message = new CleanMessage();
        message.type = type;
        message.msgId = msgId;
        message.title = title;
        message.content = title + " content";
        message.url = url;
        return message;
    }

    /**
     * Measuring at exactly 720 × 2000 px and laying out at the origin makes the list create and
     * bind its rows, so they can be searched.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
    }

    @Test
    public void inboxListsOpensAndReportsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MineTabTest.openMineTab(app);
        PushMessageDao dao = PushMessageDao.getSingleton();
        CleanMessage notice = message(1, "101", "系统通知", null);
        notice.icon = "http://img.media-host.example/images/news_2.png";
        notice.imageWidth = 300;
        notice.imageHeight = 200;
        dao.addMessage(notice);
        dao.addMessage(message(2, "102", "清理活动", "http://clean.api-host.example/activity/clean_tips.html"));
        // Both messages must be unread before the inbox opens; the later read counts are measured
        // from here.
        assertEquals(2, dao.countAllUnReadMessage());

        // The mine tab's message icon is wired only in the main flavour (FlavorUtil.isMainCleanMaster);
        // here the inbox opens as CleanAgencyActivity opens it for a message notification.
        Intent open = new Intent(app, CleanMessageActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<CleanMessageActivity> inbox = Robolectric.buildActivity(CleanMessageActivity.class, open).setup();
        // Ten seconds of looper time let the inbox load its rows before the list is laid out.
        JobTestSupport.settle(10);
        RecyclerView list = inbox.get().findViewById(R.id.list_view);
        layout(list);
        View activityTitle = MineTabTest.withText(list, "清理活动");
        assertNotNull("activity message listed", activityTitle);
        assertNotNull("notice listed", MineTabTest.withText(list, "系统通知"));

        // A notice's picture opens full size.
        list.findContainingItemView(MineTabTest.withText(list, "系统通知")).findViewById(R.id.img_photo).performClick();
        Intent photo = MineTabTest.nextStarted(app, CleanMessagePhotoActivity.class);
        // The width extra carries the notice's imageWidth of 300.
        assertEquals(notice.icon, photo.getStringExtra("url"));
        assertEquals(300, photo.getIntExtra("width", 0));
        Robolectric.buildActivity(CleanMessagePhotoActivity.class, photo).setup();

        // Opening the activity message: the app's browser on its url, the click reported.
        list.findContainingItemView(activityTitle).findViewById(R.id.ll_content).performClick();
        Intent browser = MineTabTest.nextStarted(app, CleanBrowserActivity.class);
        assertEquals("http://clean.api-host.example/activity/clean_tips.html", browser.getStringExtra("webView"));
        JobTestSupport.settle(10);
        // Exactly one report so far: the click on 102, with type 5 in the query; one read message
        // shows only the opened one is read yet.
        assertEquals(1, server.requests("Message/Report").size());
        assertTrue(server.requests("Message/Report").get(0).query.contains("msgid=102&type=5"));
        assertEquals(1, dao.countAllReadMessage());

        // Closing the inbox: what it showed counts as read, and is reported so.
        inbox.pause().stop().destroy();
        JobTestSupport.settle(10);
        assertEquals(2, dao.countAllReadMessage());
        assertTrue(server.requests("Message/Report").toString().contains("msgid=101&type=7"));

        // The history lists the read messages.
        ActivityController<CleanMessageActivity> again = Robolectric.buildActivity(CleanMessageActivity.class,
                new Intent(app, CleanMessageActivity.class)).setup();
        JobTestSupport.settle(5);
        // A second inbox screen; the start its history button records is taken from the queue and
        // built.
        again.get().findViewById(R.id.fl_history).performClick();
        Activity history = Robolectric.buildActivity(CleanHistoryMessageActivity.class,
                MineTabTest.nextStarted(app, CleanHistoryMessageActivity.class)).setup().get();
        JobTestSupport.settle(10);
        View historyList = history.findViewById(R.id.rv_history_message);
        layout(historyList);
        assertNotNull(MineTabTest.withText(historyList, "清理活动"));
        assertNotNull(MineTabTest.withText(historyList, "系统通知"));

        // One message alone (nothing in the app opens this screen; its extra names the row): shown
        // and marked read; a deleted one closes the screen.
        int id = dao.addMessage(message(1, "103", "单条通知", null));
        Activity detail = Robolectric.buildActivity(CleanMessageDetailActivity.class, new Intent(app, CleanMessageDetailActivity.class)
                .putExtra(CleanMessageDetailActivity.MESSAGE_ID_EXTRA, id)).setup().get();
        JobTestSupport.settle(10);
        View detailList = detail.findViewById(R.id.list_view);
        layout(detailList);
        assertNotNull(MineTabTest.withText(detailList, "单条通知"));
        // Zero unread shows the detail screen marked 103 read.
        assertEquals(0, dao.countAllUnReadMessage());
        dao.deleteMessageById(id);
        // The same id after deleteMessageById names no row, and the screen must finish.
        Activity gone = Robolectric.buildActivity(CleanMessageDetailActivity.class, new Intent(app, CleanMessageDetailActivity.class)
                .putExtra(CleanMessageDetailActivity.MESSAGE_ID_EXTRA, id)).setup().get();
        JobTestSupport.settle(10);
        assertTrue(gone.isFinishing());
    }
}

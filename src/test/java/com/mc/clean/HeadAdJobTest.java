/*
 * Runs the speed-up card's clean to the done page against a server fed with the adpool data. It
 * then waits for the pooled ad to appear inside the page's CleanHeadAdView and checks that
 * AdDatabase records its show and then its click. The ad is found on screen by its title text. The
 * same title and description are the key for its database row.
 */
package com.mc.clean;

import static com.mc.clean.JobTestSupport.find;
import static com.mc.clean.JobTestSupport.speedUpToDonePage;
import static com.mc.clean.JobTestSupport.texts;
import static com.mc.clean.JobTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.eldatix.clean.ad.view.CleanHeadAdView;
import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.db.AdDatabase;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The done page's head ad: after the speed-up card's clean, CleanAdController.requestHeadAd asks the
 * pool for the speed recommend code (a GDT place here), the done page's CleanHeadAdView shows the
 * pooled ad when it arrives, its show and a click on it are kept in AdDatabase.
 * The server answers from the stand-in data with src/test/resources/adpool/data laid over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "retrofit2")
public class HeadAdJobTest {
    /**
     * The title and description carried by the served ad; find searches the window's views for
     * this text.
     */
    private static final String TITLE = "ad 1 8000000000000101";
    private static final String DESC = "GDT ad 1 for 8000000000000101";
    @ClassRule
    public static final JobTestSupport.Server SERVER = JobTestSupport.serverOnDalvik("adpool");

    @Test
    public void speedUpDonePageHeadShowsThePooledAdAndKeepsItsShowAndClick() throws Exception {
        final Activity done = speedUpToDonePage();
        waitFor("the head ad", () -> find(done.getWindow().getDecorView(), TITLE) != null);
        View title = find(done.getWindow().getDecorView(), TITLE);
        View head = title;
        // Climbs from the title to the enclosing CleanHeadAdView; the title has to sit inside one.
        while (!(head instanceof CleanHeadAdView)) {
            head = (View) head.getParent();
        }
        assertTrue(texts(head).toString(), texts(head).contains(DESC));
        // row() is null until the show is stored, so it is checked first; exactly one show is
        // expected.
        waitFor("the head ad's show in AdDatabase", () -> row() != null && row().getShowCount() == 1);

        View clickable = title;
        // The click listener may sit on an ancestor of the title, so the nearest view that has one
        // is clicked.
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        // The row exists by now, so there is no null check.
        waitFor("the head ad's click in AdDatabase", () -> row().isClick());
    }

    /**
     * Looks the ad up by title and description; the result is null while nothing is stored.
     */
    private static AdInfo row() {
        return AdDatabase.getInstance().findAggAd(TITLE, DESC);
    }
}

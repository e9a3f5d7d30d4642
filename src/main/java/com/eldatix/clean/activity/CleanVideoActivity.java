/*
 * Shows the two video tabs in one pager and works out how many bytes of video this visit freed.
 * initData counts the bytes of every listed video in a ThreadTaskUtil task, and onDestroy counts
 * again and stores the drop in releasedSize. The tab texts and the pager stay in step both ways: a
 * tab click moves the pager, and a page change re-colours the tabs.
 */
package com.eldatix.clean.activity;

import android.content.ContentResolver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.fragment.DownloadVideoFragment;
import com.eldatix.clean.fragment.NativeVideoFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Video clean: two tabs, the phone's own videos (NativeVideoFragment) and the videos video apps
 * downloaded (DownloadVideoFragment); each tab deletes its own ticked videos.
 */
public class CleanVideoActivity extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {

    /** Bytes of video the last visit to this screen freed (videos on the phone before minus after). */
    public static long releasedSize = 0;

    private ViewPager viewPager;
    private TextView nativeTab;
    private TextView downloadTab;
    /**
     * Stays -1 until the first count has been stored; onDestroy skips the second count while it is
     * still -1. It is volatile because the task writes it and onDestroy reads it, and these may
     * run on different threads.
     */
    private volatile long videoBytesBefore = -1;

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_video;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("视频清理");
        findViewById(R.id.rl_back).setOnClickListener(this);
        nativeTab = (TextView) findViewById(R.id.tv_video_tab_native);
        downloadTab = (TextView) findViewById(R.id.tv_video_tab_download);
        nativeTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_video);
    }

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NativeVideoFragment());
        fragments.add(new DownloadVideoFragment());
        // The fragments' list order is the tab order: index 0 is the native tab and index 1 the
        // download tab, as selectTab and onClick expect.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // A page-change event does not fire for the page that is already current, so the first tab
        // is coloured by hand.
        selectTab(0);
        final ContentResolver resolver = getContentResolver();
        ThreadTaskUtil.executeNormalTask("-CleanVideoActivity-sizeBefore-", new Runnable() {
            @Override
            public void run() {
                // This first count is taken while the screen opens, before either fragment can
                // have deleted anything.
                videoBytesBefore = videoBytes(resolver);
            }
        });
    }

    /**
     * Exactly one tab is selected and drawn in the theme colour; a position other than 0 or 1
     * would leave both grey.
     */
    private void selectTab(int position) {
        nativeTab.setSelected(position == 0);
        downloadTab.setSelected(position == 1);
        nativeTab.setTextColor(getResources().getColor(position == 0 ? R.color.clean_theme_color : R.color.color_333333));
        downloadTab.setTextColor(getResources().getColor(position == 1 ? R.color.clean_theme_color : R.color.color_333333));
    }

    /**
     * Adds up getSize of every entry MusicLoader lists with these arguments, the same call for
     * both counts so the two totals compare; an empty list gives 0.
     */
    private static long videoBytes(ContentResolver resolver) {
        long total = 0;
        for (MusicLoader.MusicInfo info : new MusicLoader().getMusicOrVideoList(true, false, 0, resolver)) {
            total += info.getSize();
        }
        return total;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_video_tab_native) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_video_tab_download) {
            viewPager.setCurrentItem(1);
        } else {
            // The only other view with this listener is rl_back, so any other id closes the
            // screen.
            finish();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    @Override
    protected void onDestroy() {
        // The value is copied so the task uses the count as it stood at destroy time; if the first
        // count never finished, releasedSize keeps its last value.
        final long before = videoBytesBefore;
        if (before >= 0) {
            final ContentResolver resolver = getContentResolver();
            ThreadTaskUtil.executeNormalTask("-CleanVideoActivity-sizeAfter-", new Runnable() {
                @Override
                public void run() {
                    // For example, 500 MB before and 320 MB after gives 180 MB. If videos were
                    // added meanwhile and the after count is larger, the result is clamped to 0.
                    // The value is stored when the task ends, not when onDestroy returns.
                    releasedSize = Math.max(0, before - videoBytes(resolver));
                }
            });
        }
        super.onDestroy();
    }
}

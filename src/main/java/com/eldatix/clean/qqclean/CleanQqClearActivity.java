/*
 * Scans QQ folders once, on a background thread, for eight kinds of files, then builds one page
 * per kind once the scan is done. The page arrays are parallel and indexed by page number; the
 * maps are keyed by QqCleanScanner tag. The pages read their files and counters back through the
 * public getters and setters. Tabs and sub-tabs are redrawn from totalSizes whenever the page
 * changes or a page reports a new total. Clicks other than back are ignored until the scan has
 * finished, because the pager has no adapter before then.
 */
package com.eldatix.clean.qqclean;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QQ deep clean. Five tabs (videos, pictures, emoji, voice, files), the first three with two
 * sub-tabs; each page is a CleanQqContentFragment over one QqCleanScanner tag. The activity keeps
 * every page's file lists and its ticked count, ticked size and total size, which the pages read
 * and update. "setPage"/"setSmallPage" pick the first page shown; "deepTitle" is the title.
 */
public class CleanQqClearActivity extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {

    /** Page order: tag, tab, sub-tab, name and whether the page is a thumbnail grid. */
    private static final int[] PAGE_TAGS = {QqCleanScanner.TAG_SHORT_VIDEO, QqCleanScanner.TAG_SAVED_VIDEO,
            QqCleanScanner.TAG_CHAT_PIC, QqCleanScanner.TAG_SAVED_PIC, QqCleanScanner.TAG_CUSTOM_EMOJI,
            QqCleanScanner.TAG_DOWNLOADED_EMOJI, QqCleanScanner.TAG_VOICE, QqCleanScanner.TAG_RECEIVED_FILE};
    /**
     * Tab index of each page. Pages 0–1 belong to videos, 2–3 to pictures, 4–5 to emoji, 6 to
     * voice and 7 to files.
     */
    private static final int[] PAGE_TAB = {0, 0, 1, 1, 2, 2, 3, 4};
    /**
     * Sub-tab index of each page within its tab. Only tabs 0–2 have a page with sub-tab 1.
     */
    private static final int[] PAGE_SUB = {0, 1, 0, 1, 0, 1, 0, 0};
    private static final String[] PAGE_NAMES = {"小视频", "保存的视频", "聊天图片", "保存的图片", "自定义表情", "下载的表情", "语音", "文件"};
    private static final String[] TAB_NAMES = {"视频", "图片", "表情", "语音", "文件"};
    private static final int[] TAB_IDS = {R.id.tv_qq_tab_0, R.id.tv_qq_tab_1, R.id.tv_qq_tab_2, R.id.tv_qq_tab_3, R.id.tv_qq_tab_4};

    /**
     * Every map holds exactly the PAGE_TAGS keys once initData runs. Any other tag gives null, and
     * the long getters then throw on unboxing.
     */
    private final Map<Integer, List<CleanWxClearInfo>> lists = new HashMap<>();
    private final Map<Integer, List<CleanWxClearInfo>> hiddenLists = new HashMap<>();
    private final Map<Integer, Long> selectNums = new HashMap<>();
    private final Map<Integer, Long> selectSizes = new HashMap<>();
    private final Map<Integer, Long> totalSizes = new HashMap<>();
    /**
     * Set only in showPages. getScanState returns this same flag for every tag, because one scan
     * fills all pages.
     */
    private volatile boolean scanned = false;

    private ViewPager viewPager;
    private TextView subTab0;
    private TextView subTab1;
    private View loadingView;
    private String comeFrom;

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_qq_clear;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("deepTitle");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "QQ专清" : title);
        comeFrom = getIntent().getStringExtra("clean_comefrom");
        findViewById(R.id.rl_back).setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        subTab0 = (TextView) findViewById(R.id.tv_qq_sub_tab_0);
        subTab1 = (TextView) findViewById(R.id.tv_qq_sub_tab_1);
        subTab0.setOnClickListener(this);
        subTab1.setOnClickListener(this);
        loadingView = findViewById(R.id.tv_qq_loading);
        viewPager = (ViewPager) findViewById(R.id.vp_qq_clear);
    }

    @Override
    public void initData() {
        // The maps are filled before the scan starts, so the getters return empty lists and zeros
        // while scanning.
        for (int tag : PAGE_TAGS) {
            lists.put(tag, new ArrayList<CleanWxClearInfo>());
            hiddenLists.put(tag, new ArrayList<CleanWxClearInfo>());
            selectNums.put(tag, 0L);
            selectSizes.put(tag, 0L);
            totalSizes.put(tag, 0L);
        }
        // All eight kinds are scanned one after another off the UI thread. The results go to a
        // local map and reach the activity's maps only on the UI thread, in showPages.
        ThreadTaskUtil.executeNormalTask("-CleanQqClearActivity-scan-", new Runnable() {
            @Override
            public void run() {
                QqCleanScanner scanner = new QqCleanScanner();
                final Map<Integer, List<CleanWxClearInfo>> found = new HashMap<>();
                for (int tag : PAGE_TAGS) {
                    found.put(tag, scanner.scanFiles(tag));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the user left during the scan, so no pages are built for an
                        // activity that is closing.
                        if (!isFinishing()) {
                            showPages(found);
                        }
                    }
                });
            }
        });
    }

    private void showPages(Map<Integer, List<CleanWxClearInfo>> found) {
        for (int tag : PAGE_TAGS) {
            long size = 0;
            for (CleanWxClearInfo info : found.get(tag)) {
                size += info.getSize();
            }
            // The files are added into the lists created in initData rather than replacing them.
            lists.get(tag).addAll(found.get(tag));
            totalSizes.put(tag, size);
        }
        // Set before any page is created, so pages that ask for the scan state see true.
        scanned = true;
        loadingView.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < PAGE_TAGS.length; i++) {
            CleanQqContentFragment fragment = new CleanQqContentFragment();
            int tag = PAGE_TAGS[i];
            fragment.setFragmentTag(tag);
            fragment.setTypeString(PAGE_NAMES[i]);
            fragment.setShowDeleteDialog(true);
            // Voice and files are a list of names; the rest a grid of thumbnails.
            fragment.setAdapterType(tag == QqCleanScanner.TAG_VOICE || tag == QqCleanScanner.TAG_RECEIVED_FILE ? 1 : 0);
            // Only videos and pictures (tabs 0 and 1) show the copy button.
            fragment.showCopyButton(PAGE_TAB[i] <= 1);
            fragments.add(fragment);
        }
        // The limit equals the page count, so all eight pages stay alive and keep their ticks and
        // filters while the user switches tabs.
        viewPager.setOffscreenPageLimit(PAGE_TAGS.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTabs(position);
            }
        });
        // The extras name a tab and a sub-tab. setPage 1 with setSmallPage 1 gives page 3, saved
        // pictures. A pair with no matching page, such as 3 with 1, falls back to page 0.
        int page = pageOf(getIntent().getIntExtra("setPage", 0), getIntent().getIntExtra("setSmallPage", 0));
        viewPager.setCurrentItem(page, false);
        // Called directly because setCurrentItem is not relied on to fire onPageSelected.
        refreshTabs(page);
    }

    private static int pageOf(int tab, int sub) {
        for (int i = 0; i < PAGE_TAGS.length; i++) {
            if (PAGE_TAB[i] == tab && PAGE_SUB[i] == sub) {
                return i;
            }
        }
        return 0;
    }

    /** Highlights the page's tab and sub-tab; each tab shows the size of its files. */
    private void refreshTabs(int page) {
        for (int t = 0; t < TAB_IDS.length; t++) {
            long size = 0;
            for (int i = 0; i < PAGE_TAGS.length; i++) {
                // Adds up every page that belongs to tab t; tab 1, for example, sums pages 2 and
                // 3.
                size += PAGE_TAB[i] == t ? totalSizes.get(PAGE_TAGS[i]) : 0;
            }
            TextView tab = (TextView) findViewById(TAB_IDS[t]);
            tab.setText(TAB_NAMES[t] + "\n" + AppUtil.formetFileSize(size, false));
            tab.setTextColor(getResources().getColor(t == PAGE_TAB[page] ? R.color.clean_theme_color : R.color.color_333333));
        }
        // && binds tighter than ||. The row shows when the next page is in the same tab or this
        // page is sub-tab 1. Page 6 (voice) hides it, since page 7 is in tab 4. For page 7 the
        // bounds check stops page + 1 = 8 from indexing past the arrays.
        boolean hasSubTabs = page + 1 < PAGE_TAGS.length && PAGE_TAB[page + 1] == PAGE_TAB[page] || PAGE_SUB[page] == 1;
        findViewById(R.id.ll_qq_sub_tabs).setVisibility(hasSubTabs ? View.VISIBLE : View.GONE);
        // The first page of the current tab. Page 3 (sub 1) gives 2, so the sub-tabs read page 2's
        // name and page 3's name.
        int first = page - PAGE_SUB[page];
        subTab0.setText(PAGE_NAMES[first]);
        subTab1.setText(hasSubTabs ? PAGE_NAMES[first + 1] : "");
        subTab0.setTextColor(getResources().getColor(PAGE_SUB[page] == 0 ? R.color.clean_theme_color : R.color.color_666666));
        subTab1.setTextColor(getResources().getColor(PAGE_SUB[page] == 1 ? R.color.clean_theme_color : R.color.color_666666));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
            return;
        }
        // The pager has no adapter until showPages runs, so only back works during the scan.
        if (!scanned) {
            return;
        }
        int page = viewPager.getCurrentItem();
        if (id == R.id.tv_qq_sub_tab_0 || id == R.id.tv_qq_sub_tab_1) {
            // Stays within the current tab and swaps to the tapped sub-tab. Tabs without a second
            // page have the sub-tab row hidden.
            viewPager.setCurrentItem(pageOf(PAGE_TAB[page], id == R.id.tv_qq_sub_tab_0 ? 0 : 1), false);
        }
        for (int t = 0; t < TAB_IDS.length; t++) {
            if (TAB_IDS[t] == id) {
                // Opening a tab always lands on its first sub-tab.
                viewPager.setCurrentItem(pageOf(t, 0), false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When started from the floating window or the desk dialog, FragmentViewPagerMainActivity
        // is opened before this screen closes.
        if ("clean_comefrom_float".equals(comeFrom) || "clean_comefrom_wx_desk_dialog".equals(comeFrom)) {
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    /** The page's files shown under the current date filter. */
    public List<CleanWxClearInfo> getChirdFragmentList(int tag) {
        // Returns the live list, so a page that moves files between this list and the hidden one
        // changes what the activity holds.
        return lists.get(tag);
    }

    /** The page's files the current date filter hides. */
    public List<CleanWxClearInfo> getChirdFragmentListTemp(int tag) {
        return hiddenLists.get(tag);
    }

    /** Whether the page's files have been found. */
    public boolean getScanState(int tag) {
        return scanned;
    }

    public long getChirdFragmentSelectNum(int tag) {
        return selectNums.get(tag);
    }

    public void setChirdFragmentSelectNum(int tag, long num) {
        selectNums.put(tag, num);
    }

    public long getChirdFragmentSelectSize(int tag) {
        return selectSizes.get(tag);
    }

    public void setChirdFragmentSelectSize(int tag, long size) {
        selectSizes.put(tag, size);
    }

    public long getChirdFragmentTotalSize(int tag) {
        return totalSizes.get(tag);
    }

    /** Also refreshes the tabs' sizes (a page calls it after deleting). */
    public void setChirdFragmentTotalSize(int tag, long size) {
        // Redraws the tabs for the current page so the tab sizes follow a deletion at once. It is
        // called only after showPages has given the pager its pages.
        totalSizes.put(tag, size);
        refreshTabs(viewPager.getCurrentItem());
    }
}

/*
 * Hosts two download-task lists, in progress and finished, as fragments in a ViewPager with two
 * tab labels and an underline indicator. initView finds the views and keeps the tabs' selected
 * state and the underline in step with the pager. initData creates the fragments and sets the
 * adapter, so it needs viewPager from initView first. Other code pushes DownloadTaskInfo objects
 * in through the public methods, which forward to the matching fragment, and a new intent carrying
 * flag 668 asks the in-progress list to refresh its count.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adapter.TaskDownladViewPagerAdapter;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.fragment.TaskDownloadDoingFragment;
import com.eldatix.clean.fragment.TaskDownloadDoneFragment;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.view.UnderLineView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class DownloadTaskActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Created in initData; the public task methods and onNewIntent use these fragments, so calling
     * them before initData throws NullPointerException.
     */
    private TaskDownloadDoingFragment doingFragment;
    private TaskDownloadDoneFragment doneFragment;

    private TextView doingTab, doneTab;
    private UnderLineView underLineView;

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_download_task;
    }

    @Override
    public void initData() {
        doingFragment = new TaskDownloadDoingFragment();
        doneFragment = new TaskDownloadDoneFragment();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(doingFragment);
        fragmentList.add(doneFragment);
        // Fragment order makes page 0 the in-progress list and page 1 the finished list, matching
        // the tab clicks and onPageSelected.
        TaskDownladViewPagerAdapter taskDownladViewPagerAdapter = new TaskDownladViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(taskDownladViewPagerAdapter);
        // Reports app start to the Umeng push agent each time this screen's data is set up.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        title.setText(getResources().getString(R.string.clean_setting_download));
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        back.setOnClickListener(this);

        doingTab = (TextView) findViewById(R.id.tv_downlad_task_doing);
        // The doing tab starts selected because the pager opens on page 0.
        doingTab.setSelected(true);

        doneTab = (TextView) findViewById(R.id.tv_downlad_task_done);
        doingTab.setOnClickListener(this);
        doneTab.setOnClickListener(this);

        underLineView = (UnderLineView) findViewById(R.id.underline_view);
        underLineView.setCounts(2);

        viewPager = (ViewPager) findViewById(R.id.download_task_vp_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                underLineView.setXY(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one tab is selected for page 0 or 1; any other position would leave both
                // unselected.
                doingTab.setSelected(position == 0 ? true : false);
                doneTab.setSelected(position == 1 ? true : false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_downlad_task_doing) {
            // Tab taps only move the pager; the selected state then updates through
            // onPageSelected.
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_downlad_task_done) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    public void finishedTask(DownloadTaskInfo taskInfo) {
        Logger.i(Logger.TAG, "down", "finishedTask:");
        doneFragment.addTask(taskInfo);
    }

    /**
     * addNewTask and addDoingTask both add to the in-progress list.
     */
    public void addNewTask(DownloadTaskInfo taskInfo) {
        doingFragment.addTask(taskInfo);
    }

    public void addDoingTask(DownloadTaskInfo downloadTaskInfo) {
        doingFragment.addTask(downloadTaskInfo);
    }

    public void refreshButtonVisiable() {
        doneFragment.reFresh();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("alder---DownloadTaskActivity----onNewIntent---flag:" + intent.getIntExtra("flag", -1));
        // A missing flag reads as -1, so only intents that explicitly carry 668 trigger the
        // refresh; super runs first in either case.
        if (intent.getIntExtra("flag", -1) == 668) {
            doingFragment.refreshDataCount();
        }
    }
}

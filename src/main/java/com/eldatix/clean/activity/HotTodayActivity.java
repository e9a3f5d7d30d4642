/*
 * Hosts CleanHotNewsFragment full-screen as its own activity, and when it is the root of its task,
 * going back starts the main screen first.
 */
package com.eldatix.clean.activity;

import android.content.Intent;

import com.mc.clean.R;
import com.eldatix.clean.fragment.CleanHotNewsFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;

/**
 * "今日资讯" on its own: the news tab of the main screen, opened from its desktop shortcut or from
 * a news page whose back target is "return_hotnews_news".
 */
public class HotTodayActivity extends BaseFragmentActivity implements BackHandledInterface {

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_hot_today;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_hot_today, new CleanHotNewsFragment()).commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    @Override
    public void onBackPressed() {
        // Opened from the shortcut or a news page in a new task: going back leads into the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        }
        super.onBackPressed();
    }
}

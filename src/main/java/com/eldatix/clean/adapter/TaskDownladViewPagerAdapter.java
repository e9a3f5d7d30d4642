/*
 * Reuses the shared fragment pager unchanged, so the pages are the given fragments in list order
 * and the count is the list's size.
 */
package com.eldatix.clean.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** The download-task screen's two pages: tasks in progress and finished tasks. */
public class TaskDownladViewPagerAdapter extends FragmentPagerAdapter {

    public TaskDownladViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}

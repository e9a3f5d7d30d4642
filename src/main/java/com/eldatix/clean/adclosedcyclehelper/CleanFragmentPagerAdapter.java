/*
 * Supplies pager fragments from an ArrayList that can grow after construction. addFragment appends
 * a page and then calls notifyDataSetChanged, so the pager re-reads getCount.
 */
package com.eldatix.clean.adclosedcyclehelper;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages come from the list given at construction or from addFragment. With the one-argument
 * constructor the list stays null until a page is added, so getCount reports zero pages.
 */
public class CleanFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private ArrayList<Fragment> list;

    public CleanFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public CleanFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fm = fm;
        this.list = list;
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Fragment getItem(int position) {
        // When the position is out of range or the list is still null, the exception is swallowed
        // here, so the caller gets null instead of a thrown error.
        Fragment fragment = null;
        try {
            fragment = list.get(position);
        } catch (Exception e) {
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }




    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }



    public void addFragment(Fragment fragment) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(fragment);
        // The PagerAdapter contract requires this notification whenever the item count changes, so
        // the pager picks up the new page.
        notifyDataSetChanged();
    }
}

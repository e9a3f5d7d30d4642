/*
 * Fragment pager adapter over a caller-supplied list that reports no pages while the list is null.
 */
package com.eldatix.clean.wxclean;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CleanWxFragmentPagerAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	public CleanWxFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}
	public CleanWxFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments){
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		return ;
	}
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		super.restoreState(arg0, arg1);
	}
	@Override
	public Fragment getItem(int position) {
		Fragment ft=null;
		// A null list or an out-of-range position is caught and yields null.
		try{
			ft= fragments.get(position);
		} catch (Exception e){
		}
		
		return ft;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
	
}

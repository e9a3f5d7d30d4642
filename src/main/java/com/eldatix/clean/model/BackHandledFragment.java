/*
 * Base for fragments whose hosting activity handles back presses: onCreate requires that activity
 * to implement BackHandledInterface and keeps it, and each onStart registers this fragment with it
 * as the selected one.
 */
package com.eldatix.clean.model;

import android.os.Bundle;

import solid.ren.skinlibrary.base.SkinBaseFragment;

public abstract class BackHandledFragment extends SkinBaseFragment {
	protected BackHandledInterface mBackHandledInterface;
	
	/**
	 * 所有继承BackHandledFragment的子类都将在这个方法中实现物理Back键按下后的逻辑
	 */
	protected abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failing here in onCreate means onStart can use mBackHandledInterface without a null
		// check.
		if(!(getActivity() instanceof BackHandledInterface)){
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}else{
			mBackHandledInterface = (BackHandledInterface)getActivity();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//告诉FragmentActivity，当前Fragment在栈顶
		mBackHandledInterface.setSelectedFragment(this);
	}
}

/*
 * Shows the photo categories that the hosting activity files under one info tag, in a list without
 * the bottom clean button. initView takes the host activity and the list view; initData then
 * builds the adapter over whatever dataList holds at that point, which may still be null.
 * setAdapterData later pulls the tagged list from the activity and pushes it into the adapter if
 * one exists. reFlashAdapter drops categories whose total size has reached zero, and it and
 * onVisible redraw the list.
 */
package com.eldatix.clean.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.adapter.CleanPhotoOthersAdapter;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;

import java.util.ArrayList;

public class CleanPhotoOthersFragment extends BaseFragment {
	private CleanPhotoOthersAdapter adapter;
	private ArrayList<CleanPhotoSuggestInfo> dataList;
	private CleanPhotoActivityNew parentActivity;
	private RecyclerView recyclerView;
	private boolean contentViewReady;
	private boolean dataLoaded = false;
	private String infoTag="";
	
	public void setFragmentTag(String infoTag){
		this.infoTag=infoTag;
	}

	@Override
	public int getContentViewId() {
		// Requesting the layout id is what marks the content view as ready for lazyLoad.
		contentViewReady = true;
		return R.layout.fragment_clean_photo_suggest;
	}

	@Override
	public void initView() {
		parentActivity = (CleanPhotoActivityNew) getActivity();
		obtainView(R.id.rl_buttom_button).setVisibility(View.GONE);
		recyclerView = (RecyclerView) obtainView(R.id.rv_wx);
		recyclerView.setItemAnimator(null);
	}

	@Override
	public void initData() {
		loadData();
	}

	@Override
	protected void lazyLoad() {
		// Only flips dataLoaded once; no loading happens here, the list comes from initData and
		// setAdapterData.
		if (contentViewReady && isVisible && dataLoaded == false) {
			dataLoaded = true;
		}
	}

	public void loadData() {
		// parentActivity is set in initView, so this is skipped if initView has not run or the
		// activity is absent.
		if (parentActivity != null) {
			View emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty,
					(ViewGroup) recyclerView.getParent(), false);
			adapter = new CleanPhotoOthersAdapter(getActivity(), dataList);
			LinearLayoutManager manager = new LinearLayoutManager(getActivity());
			recyclerView.setAdapter(adapter);
			adapter.setEmptyView(emptyView);
			recyclerView.setLayoutManager(manager);
		}
	}

	public void setAdapterData(CleanPhotoActivityNew parentActivity) {
		if (parentActivity != null) {
			dataList = parentActivity.getListByInfoTag(infoTag);
			if(adapter!=null)adapter.setNewData(dataList);

		}

	}
	@Override
	protected boolean onBackPressed() {
		return false;
	}
	public void reFlashAdapter(){
		// Removing at i shifts the next category into i, so i-- revisits it; for sizes [0, 0, 5],
		// index 0 is removed twice and only the 5 stays.
		if(dataList != null && dataList.size() > 0){
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).getTotalSize() == 0){
					dataList.remove(i);
					i--;
				}
			}
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onVisible() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		super.onVisible();
	}
}

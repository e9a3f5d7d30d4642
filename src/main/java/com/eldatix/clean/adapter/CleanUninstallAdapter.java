/*
 * Lists installed apps for uninstalling, one row each with icon, name, size, a storage figure, a
 * system-app marker and a checkbox. Checkbox taps go to the UninstallClickCallBack, first with the
 * package and new check state, then with whether the header's select-all state should be on.
 * Tapping the row opens the system app-details settings screen for that package.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;

import java.util.List;

public class CleanUninstallAdapter extends BasicAdapter<ApkInfo> 
{
	private Context mContext;
	private UninstallClickCallBack callBack;
	
	public CleanUninstallAdapter(Context context, List<ApkInfo> list,UninstallClickCallBack callBack)
	{
		super(context, list);
		this.mContext = context;
		this.callBack = callBack;
	}

	@Override
	protected View getContentView(final int position, View convertView, ViewGroup parent)
	{
		
		// Rows are inflated once and reused; views are looked up on each bind, with no holder.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.clean_uninstall_listview_item, null);
		}
		final ApkInfo info = mList.get(position);
		// Items with no package name leave the row unbound and without new listeners, so a
		// recycled view keeps its previous content.
		if(info != null && info.getPackName()!= null){
			RelativeLayout rlAll = getAdapterView(convertView, R.id.rl_clean_uninstall_all);
			RelativeLayout rlCheck = getAdapterView(convertView, R.id.rl_cb);
			ImageView ivIcon = getAdapterView(convertView, R.id.iv_clean_uninstall_icon);
			TextView tvName = getAdapterView(convertView, R.id.tv_clean_uninstall_name);
			TextView tvDesc = getAdapterView(convertView, R.id.tv_clean_uninstall_desc);
			TextView tvTotalSize = getAdapterView(convertView, R.id.tv_clean_uninstall_totalsize);
			TextView tvIsRunning = getAdapterView(convertView, R.id.tv_is_running);
			final CheckBox cbCheck = getAdapterView(convertView, R.id.cb_app_check);
			ivIcon.setImageDrawable(FileUtils.getAppIconFromPackageName(mContext, info.getPackName()));
			tvName.setText(info.getAppName());
			tvDesc.setText(mContext.getString(R.string.clean_app_size) + AppUtil.formetFileSize(info.getSize(), false));
			cbCheck.setChecked(mList.get(position).isChecked());
			// -1 shows the clean_notity_click_look string, 0 the clean_is_loading string, any
			// other value the formatted count.
			if(info.getDownCount()==-1){
				tvTotalSize.setText(mContext.getString(R.string.clean_storage)+mContext.getString(R.string.clean_notity_click_look));
			}else if(info.getDownCount()==0){
				tvTotalSize.setText(mContext.getString(R.string.clean_storage)+mContext.getString(R.string.clean_is_loading));
			}else {
				tvTotalSize.setText(mContext.getString(R.string.clean_storage)+AppUtil.formetSizeThreeNumber(info.getDownCount()));
			}
			
			
			// tv_is_running is shown only for system apps.
			if(info.isSystemApp()){
				tvIsRunning.setVisibility(View.VISIBLE);
			}else{
				tvIsRunning.setVisibility(View.GONE);
			}
			
			rlCheck.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View v) {
		    		// Forwards to the checkbox so the larger area toggles it through the same
		    		// handler.
		    		cbCheck.performClick();
		    	}
		    });
			
			cbCheck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The CheckBox has already toggled when this runs, so isChecked is the new
					// state; this handler never sets ApkInfo's flag itself.
					callBack.unInstall(mList.get(position).getPackName(),cbCheck.isChecked());
					if(!cbCheck.isChecked()){
						callBack.changeHeadSelect(false);
					}else{
						if(mList.size()>0){
							boolean flag=false;
							// Reads each item's stored flag as it stands after unInstall returns;
							// changeHeadSelect(false) may fire once per unchecked item, and true
							// fires only when none is unchecked.
							for(ApkInfo temp:mList){
								if(!temp.isChecked()){
									 flag=true;
									 callBack.changeHeadSelect(false);
								}
							}
							if(!flag){
								callBack.changeHeadSelect(true);
							}
						}
					}
					
				}
			});
			
			rlAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Logger.i(Logger.TAG, Logger.ZYTAG, "CleanUninstallAdapter---onClick --跳转到系统的app详情-- ");
						Intent intent = new Intent();
						// Opens the settings screen for package:<name>; failures such as a missing
						// settings activity are caught and logged, so the tap then does nothing
						// visible.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                	intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	                	intent.setData(Uri.parse("package:"+info.getPackName()));
	                	mContext.startActivity(intent);
	                	UmengAgent.onEvent(mContext, "clean_uninstall_enterthe_systempage");
					} catch (Exception e) {
						Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanUninstallAdapter-114-", e);
					}
				}
			});
		}
		
		return convertView;
	}

    public  void  removeItem(ApkInfo apkInfo){
        // Items not in the list are ignored without a refresh.
        if(mList.contains(apkInfo)){
            mList.remove(apkInfo);
            notifyDataSetChanged();
        }
    }

	public void selectAll(boolean flag){
		// Changes only the flags with no notifyDataSetChanged, so callers must refresh the list
		// for the checkboxes to update.
		if(mList.size()>0){
			for(ApkInfo temp:mList){
				temp.setChecked(flag);
			}
		}
	}
	
	/**
	 * unInstall gets the package name and new check state; changeHeadSelect gets the select-all
	 * state for the header.
	 */
	public interface UninstallClickCallBack{
		public void unInstall(String value,boolean ischeck);
		public void changeHeadSelect(boolean change);
	}

}

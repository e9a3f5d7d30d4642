/*
 * Adapts a list of FileInfo entries into list rows that show each entry's name, a fixed file icon
 * on a tinted background and its total size, plus either a checkbox or an arrow. Rows are recycled
 * through a ViewHolder stored as the view's tag. Selection lives in the public selectMap, keyed by
 * row position, which callers fill; getView only reads it to pick the checked or unchecked image.
 * setShowIcon switches all rows between checkbox mode and arrow mode, and takes effect on the next
 * redraw because the setter does not notify.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.FileInfo;
import com.eldatix.clean.util.AppUtil;

import java.util.HashMap;
import java.util.List;

public class CleanMoreAppRootFileAdapter extends BaseAdapter {
	/**
	 * Keys are row positions; getView only tests whether a key is present, so the stored value is
	 * never read.
	 */
	public HashMap<Integer, Integer> selectMap = new HashMap<Integer, Integer>();
	Context mContext;
	LayoutInflater inflater;
	List<FileInfo> list;
	private boolean isShowIcon=false;

	public CleanMoreAppRootFileAdapter(Context context) {
		this.mContext = context;
		inflater=LayoutInflater.from(context);
	}
	public CleanMoreAppRootFileAdapter(Context context, List<FileInfo> files) {
		this.mContext = context;
		inflater=LayoutInflater.from(context);
		list=files;
	}
	/**
	 * Removes the entry by equality and redraws; needs a non-null list, which the one-argument
	 * constructor does not provide.
	 */
	public void removeInfo(FileInfo info){
		list.remove(info);
		notifyDataSetChanged();
	}
	/**
	 * Swaps the backing list without notifying, so callers must call notifyDataSetChanged
	 * themselves to redraw.
	 */
	public void setList(List<FileInfo> list) {
		this.list = list;
	}	

	@Override
	public int getCount() {
		// A null list gives zero rows, so an adapter built with the one-argument constructor shows
		// nothing until setList is called.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.clean_rootpath_more_list_item, null);
			mHolder = new ViewHolder();
			mHolder.icon = (ImageView) convertView.findViewById(com.seldeno.next.R.id.icon);
			mHolder.rl_file_item=(RelativeLayout) convertView.findViewById(R.id.rl_file_item);
			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.size = (TextView) convertView.findViewById(R.id.desc);
			mHolder.rl_icon=(RelativeLayout) convertView.findViewById(R.id.rl_icon);
			mHolder.rl_icons=(RelativeLayout) convertView.findViewById(R.id.rl_icons);
			mHolder.rl_clean_textcolor=(RelativeLayout) convertView.findViewById(R.id.rl_clean_textcolor);
			mHolder.rl_clean_file=(RelativeLayout) convertView.findViewById(R.id.rl_clean_file);
			mHolder.tv_clean_uninstall_icon=(TextView) convertView.findViewById(R.id.tv_clean_uninstall_icon);
			mHolder.lineOnClick=(RelativeLayout) convertView.findViewById(R.id.lineOnClick);
			mHolder.imgOnClick=(ImageView) convertView.findViewById(R.id.imgOnClick);
			mHolder.arrow_rlyt = (RelativeLayout) convertView.findViewById(R.id.arrow_rlyt);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position).getName();
		mHolder.name.setText(name);
		FileInfo info = list.get(position);
		// Tints the icon background shape with the file color; if the background is not a
		// GradientDrawable, the cast fails and the background is left unchanged.
		try {
			GradientDrawable myGrad = (GradientDrawable)mHolder.rl_icon.getBackground(); 
			myGrad.setColor(mContext.getResources().getColor(R.color.color_file));
		} catch (ClassCastException e) {

		}
		// Every row shows the picture layout and hides the blank one.
		showPIC(mHolder.rl_icons, mHolder.rl_clean_file);     
		mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clean_file_pic));
		long ll=info.getAllSize();
		// The size shown is the entry's total size, formatted by AppUtil after a fixed label.
		mHolder.size.setText("残留大小 "+AppUtil.formetSizeThreeNumber(ll));
		// Both branches set the image, so a recycled row never keeps the previous row's check
		// state.
		if (selectMap.containsKey(position)) {
			mHolder.imgOnClick.setImageResource(R.drawable.checkbox_checked);
		} else {
			mHolder.imgOnClick.setImageResource(R.drawable.checkbox_unchecked);		
		}
		// Checkbox and arrow are mutually exclusive: selection mode shows the checkbox, otherwise
		// only the arrow is visible.
		if (isShowIcon()) {
			mHolder.imgOnClick.setVisibility(View.VISIBLE);
			mHolder.arrow_rlyt.setVisibility(View.GONE);
		} else {
			mHolder.arrow_rlyt.setVisibility(View.VISIBLE);
			mHolder.imgOnClick.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Reverse of showPIC: hides the first layout while keeping its space, and shows the second.
	 */
	private void showWrite(RelativeLayout paperfile, RelativeLayout blankfile) {
		paperfile.setVisibility(View.INVISIBLE);  
		blankfile.setVisibility(View.VISIBLE);
	}

	private void showPIC(RelativeLayout paperfile, RelativeLayout blankfile) {
		paperfile.setVisibility(View.VISIBLE);
		blankfile.setVisibility(View.INVISIBLE);
	}
	public class ViewHolder{
		RelativeLayout rl_file_item;
		ImageView icon;
		TextView name;
		TextView size;
		RelativeLayout rl_icon;
		RelativeLayout rl_icons;
		RelativeLayout rl_clean_textcolor;
		RelativeLayout rl_clean_file;
		TextView tv_clean_uninstall_icon;
		RelativeLayout lineOnClick;
		ImageView imgOnClick;
		RelativeLayout arrow_rlyt;//箭头
	}
	public boolean isShowIcon() {
		return isShowIcon;
	}
	public void setShowIcon(boolean isShowIcon) {
		this.isShowIcon = isShowIcon;
	}
	
	
}

/*
 * Backs a list view of short-video groups where each row shows a group's name, video count, size
 * and icon with a checkbox, and lets the user tick groups for cleaning. The list and a cached row
 * count (length) are shared state: each mutator edits or replaces the list, refreshes length, then
 * calls notifyDataSetChanged, and the removal methods tell the listener when the list ends up
 * empty. Row clicks go through the inner ViewHolder, which flips an item's checked flag and
 * reports to the DownLoadVideoListEventListener whether all, none or some items are now checked.
 * Totals for the checked items are summed on demand from the current list.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanShortNewVideoActivity;
import com.eldatix.clean.entity.CleanShortVideoListInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanShortVideoAdapter extends BaseAdapter {
	/**
	 * Optional receiver of check-state and emptied-list events; every call site checks it for
	 * null, so leaving it unset is allowed.
	 */
	DownLoadVideoListEventListener childListEventListener;
	private LayoutInflater  inflater;
	
	 private List<CleanShortVideoListInfo> mFilterShortVideoList = new ArrayList<CleanShortVideoListInfo>();
	 /**
	  * Row count returned by getCount; each mutator resets it to the list size, since getView
	  * indexes the list with positions below it.
	  */
	 int length = 0;
	 private Context mContext;

	 private HashMap<String, Bitmap> positionMap = new HashMap<String, Bitmap>();


	public CleanShortVideoAdapter(Context context, List<CleanShortVideoListInfo> currentList) {

        inflater = LayoutInflater.from(context);

        // Keeps the caller's list itself, not a copy, so removals made before any addList also
        // change the caller's list.
        mFilterShortVideoList=currentList;

        // A null list gives zero rows.
        length = currentList == null ? 0 : currentList.size();
        mContext = context;
    }
    public void setChildListEventListener(DownLoadVideoListEventListener childListEventListener) {
        this.childListEventListener = childListEventListener;
    }
    public void addList(List<CleanShortVideoListInfo> list){
        // Builds a fresh copy, so later changes to the passed list don't reach the adapter and
        // removals here don't reach the passed list.
        mFilterShortVideoList = new ArrayList<>();
        if (list != null) {
            mFilterShortVideoList.addAll(list);
        }
        length =list == null ? 0 : list.size();
        notifyDataSetChanged();
    }
    /**
     * Sets every item's flag and refreshes the views but sends no listener callback.
     */
    public  void  checkALl(boolean ischeck){
        for(CleanShortVideoListInfo data : mFilterShortVideoList){
           data.setChecked(ischeck);
        }
        notifyDataSetChanged();
    }
    /**
     * Removes by index; the removeItem(Object) overload below removes by equality instead.
     */
    public  void removeItem(int positon){
        mFilterShortVideoList.remove(positon);
        length = mFilterShortVideoList.size();
        notifyDataSetChanged();
        // Fires whenever the list is empty after the call, so removing from an already empty list
        // also triggers removeLastItem.
        if(length == 0){
            if(childListEventListener != null){
                childListEventListener.removeLastItem();
            }
        }
    }
    public  void  removeItem(Object object){
        mFilterShortVideoList.remove(object);
        length = mFilterShortVideoList.size();
        notifyDataSetChanged();
        if(length == 0){
            if(childListEventListener != null){
                childListEventListener.removeLastItem();
            }
        }
    }
    public  void removeItemList(List<CleanShortVideoListInfo> list){
        // Removes every element equal to one in the given list, then runs the same empty-list
        // check as removeItem.
        mFilterShortVideoList.removeAll(list);
        length = mFilterShortVideoList.size();
        notifyDataSetChanged();
        if(length == 0){
            if(childListEventListener != null){
                childListEventListener.removeLastItem();
            }
        }
    }

    /**
     * 获取当前选中的短视频总的大小
     */
    public  long getCurrentTotalCleanSize(){
        // Adds getShortVideoTotalSize, not the select size shown in rows, for checked items only;
        // e.g. checked 300 and 200 plus an unchecked 500 gives 500.
        long currentCleanSize  = 0;
        for(CleanShortVideoListInfo musicInfo : mFilterShortVideoList){
            Logger.i(Logger.TAG,"shortvideo","CleanShortVideoAdapter getCurrentTotalCleanSize musicInfo :"+musicInfo.getShortVideoTypeName()+" ischeck "+musicInfo.isChecked());
           if( musicInfo.isChecked()){
                currentCleanSize =currentCleanSize  + musicInfo.getShortVideoTotalSize();
           }
        }

        return  currentCleanSize;
    }
    public  List<CleanShortVideoListInfo> getFilterShortVideoList(){
        // Returns the live list, so changes made through it bypass length and
        // notifyDataSetChanged.
        return  mFilterShortVideoList;
    }

    @Override
    public int getCount() {
        return this.length;
    }

    @Override
    public Object getItem(int position) {
        return mFilterShortVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts after a removal above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder vh;
		// Inflates and wires a holder once per new row; recycled rows take the holder from the tag
		// and only rebind data.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_list_short_video_list,null);
			
			vh=new ViewHolder();
            vh.viewInject(convertView);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.update(mFilterShortVideoList.get(position), position);
		return convertView;
	}

    public class ViewHolder  extends  BaseViewHolder<CleanShortVideoListInfo> implements  View.OnClickListener{

        /**
         * Item bound last, used for the icon path.
         */
        CleanShortVideoListInfo mMusicInfo ;
        RelativeLayout item_list_trash_rlyt;
        ImageView iv_trash_appicon;
        TextView tv_appname;
        TextView tv_videonum;
        TextView tv_videosize;
        CheckBox cb_app_check;
        RelativeLayout  appicon_rlyt ;
        LinearLayout rlt_checkbxoarea;
     
        @Override
        public  void viewInject(View view) {
            super.viewInject(view);
            item_list_trash_rlyt = obtainView(R.id.item_list_trash_rlyt);
            iv_trash_appicon = obtainView(R.id.iv_trash_appicon);
            tv_appname = obtainView(R.id.tv_appname);
            tv_videonum = obtainView(R.id.tv_videonum);
            tv_videosize = obtainView(R.id.tv_videosize);
            cb_app_check = obtainView(R.id.cb_app_check);
            rlt_checkbxoarea = obtainView(R.id.rlt_checkbxoarea);
            // Click wiring runs once per holder; the handlers read the bound item at click time,
            // so a recycled row needs no rewiring.
            rlt_checkbxoarea.setOnClickListener(this);
            cb_app_check.setOnClickListener(this);
            item_list_trash_rlyt.setOnClickListener(this);
            appicon_rlyt = obtainView(R.id.appicon_rlyt);
            appicon_rlyt.setOnClickListener(this);
        }



        @Override
        public void update(CleanShortVideoListInfo musicInfo, int position) {
            super.update(musicInfo, position);
            mMusicInfo =musicInfo;
            tv_appname.setText(musicInfo.getShortVideoTypeName());

            // The first two branches set the same text, so any checked item shows its count plus 个
            // (a count of 0 gives 0个) and an unchecked one shows nothing.
            if(musicInfo.getShortVideoNum()>0 && musicInfo.isChecked()){
                tv_videonum.setText(musicInfo.getShortVideoNum()+"个");
            }else if(musicInfo.isChecked()){
                tv_videonum.setText(musicInfo.getShortVideoNum()+"个");
            }else {
                tv_videonum.setText("");
            }
            // Checked items show the selected size when it is positive, else the total size; e.g.
            // select size 0 and total 4096 formats 4096. Unchecked items show no size.
            if(musicInfo.getShortVideoSelectSize()>0 && musicInfo.isChecked()){
                String size  =  AppUtil.formetFileSize(musicInfo.getShortVideoSelectSize(),false);
                tv_videosize.setText(size);
            }else if(musicInfo.isChecked()){
                String  size =   AppUtil.formetFileSize(musicInfo.getShortVideoTotalSize(),false);
                tv_videosize.setText(size);
            }else {
                tv_videosize.setText("");
            }
            // The checkbox follows the inherited data field, which the click handler also toggles,
            // rather than the musicInfo argument.
            cb_app_check.setChecked(data.isChecked());
            ImageHelper.displayImage(iv_trash_appicon,"file://"+mMusicInfo.getImgUrl(),R.drawable.clean_wxclean_default,mContext);
        }

        @Override
        public void onClick(View view) {

            int i = view.getId();
            if (i == R.id.rlt_checkbxoarea) {
                // performClick toggles the CheckBox and reruns onClick with the checkbox id, so
                // both click targets share one path.
                cb_app_check.performClick();

            } else if (i == R.id.cb_app_check) {
                data.setChecked(!data.isChecked());
                // getCheckedCount returns the checked items; its size is compared with length to
                // choose the event.
                int checkedcountnum = getCheckedCount().size();
                if (childListEventListener != null) {
                    // checkNotify fires on every toggle, before exactly one of checkAll,
                    // noCheckAll or checkHalf; e.g. with 3 rows and 2 checked, checkHalf gets the
                    // group name and its new state.
                    childListEventListener.checkNotify();
                }
                if (checkedcountnum == length) {
                    if (childListEventListener != null) {
                        childListEventListener.checkAll();
                    }
                } else if (checkedcountnum == 0) {
                    if (childListEventListener != null) {
                        childListEventListener.noCheckAll();
                    }
                } else {
                    Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoAdapter checkHalf  :" + data.getShortVideoTypeName() + "--data.isChecked()--" + data.isChecked());
                    if (childListEventListener != null) {
                        childListEventListener.checkHalf(data.getShortVideoTypeName(), data.isChecked());
                    }
                }
            } else if (i == R.id.item_list_trash_rlyt) {
                // Row clicks take the same path as icon clicks.
                appicon_rlyt.performClick();

            } else if (i == R.id.appicon_rlyt) {
                Logger.i(Logger.TAG, "acanv", "ViewHolder onClick appicon_rlyt ");
                // Starts the video screen with no extras, so the clicked group is not passed on.
                Intent intent = new Intent(mContext, CleanShortNewVideoActivity.class);
                mContext.startActivity(intent);

            }
        }
    }
    /**
     * Events from the adapter to its host: removeLastItem comes from the remove methods, the other
     * four from checkbox clicks.
     */
    public interface DownLoadVideoListEventListener {
        void checkHalf(String groupName,boolean isCheck);
        void checkNotify();
        void checkAll();
        void noCheckAll();
        void removeLastItem();
    }

    /**
     * Despite its name, returns the checked items themselves as a new list.
     */
    public List<CleanShortVideoListInfo> getCheckedCount(){
        List<CleanShortVideoListInfo> currentCleans = new ArrayList<CleanShortVideoListInfo>();
        for(CleanShortVideoListInfo childInfo : mFilterShortVideoList){
            if(childInfo.isChecked()){
                currentCleans.add(childInfo);
            }
        }
        return currentCleans;
    }

    /**
     * Same sum as getCurrentTotalCleanSize but over a caller-given list; a null list throws
     * NullPointerException from the loop.
     */
    public long getHadCleanSize(List<CleanShortVideoListInfo> videoListInfos){
        long currentCleanSize = 0;
        for(CleanShortVideoListInfo childInfo : videoListInfos){
            if(childInfo.isChecked()){
                currentCleanSize = currentCleanSize + childInfo.getShortVideoTotalSize() ;
            }
        }
        return currentCleanSize;
    }


}

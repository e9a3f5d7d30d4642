/*
 * Binds a list of MusicLoader.MusicInfo tracks to rows showing title, mm:ss duration, artist, size
 * and a checkbox, and lets the user toggle or play each track. Check state is stored on each
 * MusicInfo, so it survives row recycling and is read back by getCheckedCount,
 * getCurrentTotalCleanSize and checkALl. Each toggle notifies the registered
 * MusicAndVideoListEventListener: checkNotify first, then one of checkAll, noCheckAll or checkHalf
 * depending on how the checked count compares with the cached length. Tapping the second row area
 * or the icon starts an ACTION_VIEW intent for the track file as audio.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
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
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.util.AppUtil;

import java.io.File;
import java.util.List;

public class CleanMusicAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<MusicLoader.MusicInfo> mlist;
    /**
     * Cached row count, refreshed by getCount and addList; onClick compares the checked count
     * against it to decide whether all items are checked.
     */
    int length;
    /**
     * Optional; every call to it in onClick is preceded by a null check.
     */
    MusicAndVideoListEventListener childListEventListener;
    private DisplayMetrics metrics;

    public void setChildListEventListener(MusicAndVideoListEventListener childListEventListener) {
        this.childListEventListener = childListEventListener;
    }

    /**
     * Lets the host react to row toggles: checkNotify signals that a change happened, and
     * checkAll, noCheckAll and checkHalf report the resulting overall selection.
     */
    public interface MusicAndVideoListEventListener {
        void checkNotify();

        void checkHalf();

        void checkAll();

        void noCheckAll();

        void removeLastItem();
    }



    public CleanMusicAdapter(Context context, List<MusicLoader.MusicInfo> objects) {
        this.inflater = LayoutInflater.from(context);
        this.mlist = objects;
        mContext = context;
        metrics = CleanAppApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Replaces the list, updates length and redraws; a null list gives zero rows.
     */
    public void addList(List<MusicLoader.MusicInfo> mlist) {
        this.mlist = mlist;
        length = mlist == null ? 0 : mlist.size();
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on every item and then redraws without firing the listener; needs a non-null
     * list.
     */
    public void checkALl(boolean status) {
        for (MusicLoader.MusicInfo bean : mlist) {
            bean.setChecked(status);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中的大小
     */
    public long getCurrentTotalCleanSize() {
        // Sums the sizes of checked items in the displayed list, e.g. checked items of 3 MB and 2
        // MB give 5 MB; needs a non-null list.
        long size = 0;
        for (MusicLoader.MusicInfo bean : mlist) {
            if (bean.isChecked())
                size += bean.getSize();
        }
        return size;
    }

    /**
     * 获取当前选中的大小
     */
    public long getHadCleanSize(List<MusicLoader.MusicInfo> getlist) {
        // Same sum over a list passed in by the caller, which need not be the displayed one.
        long size = 0;
        for (MusicLoader.MusicInfo bean : getlist) {
            if (bean.isChecked())
                size += bean.getSize();
        }
        return size;
    }

    @Override
    public int getCount() {
        // Refreshes length on each call, so it is correct even for a list given only through the
        // constructor, which does not set it.
        length = mlist == null ? 0 : mlist.size();
        return length;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MusicVideoViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list_music_video_cleantrash, null);
            holder = new MusicVideoViewHolder();
            holder.viewInject(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MusicVideoViewHolder) convertView.getTag();
        }
        // Exceptions thrown while binding are caught and ignored, and the row is returned as it
        // is.
        try {
            holder.update(mlist.get(position), position);
        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * Holds one row's views and its bound track, and handles clicks for every clickable part of
     * the row.
     */
    public class MusicVideoViewHolder extends BaseViewHolder<MusicLoader.MusicInfo> implements View.OnClickListener {

        RelativeLayout item_list_trash_rlyt2, item_list_trash_rlyt;
        ImageView iv_trash_appicon;
        TextView tv_appname, tv_time, tv_name, tv_trash_size;
        CheckBox cb_app_check;
        /**
         * Bound track, used to build the play intents.
         */
        MusicLoader.MusicInfo mMusicInfo;
        LinearLayout rlt_checkbxoarea;

        @Override
        public void update(MusicLoader.MusicInfo originData, int position) {
            super.update(originData, position);
            this.mMusicInfo = originData;
            tv_appname.setText(originData.getTitle());
            // Duration is in milliseconds: 125000 gives 125 seconds, so 2 minutes and 5 seconds,
            // shown as 2:05 after zero-padding.
            int minutes = (originData.getDuration() / 1000) / 60;
            int seconds = (originData.getDuration() / 1000) % 60;
            String strSec = "" + seconds;
            if (seconds < 10) strSec = "0" + seconds;
            tv_time.setText(minutes + ":" + strSec + " | ");
            tv_name.setText(originData.getArtist());
            tv_trash_size.setText(AppUtil.formetFileSize(originData.getSize(), false));
            // Reflects the stored flag, so a recycled row shows this track's own state.
            cb_app_check.setChecked(data.isChecked());
        }

        @Override
        public void viewInject(View convertView) {
            super.viewInject(convertView);
            item_list_trash_rlyt2 = obtainView(R.id.item_list_trash_rlyt2);
            item_list_trash_rlyt = obtainView(R.id.item_list_trash_rlyt);
            iv_trash_appicon = obtainView(R.id.iv_trash_appicon);
            tv_appname = obtainView(R.id.tv_appname);
            tv_time = obtainView(R.id.tv_time);
            tv_name = obtainView(R.id.tv_name);
            tv_trash_size = obtainView(R.id.tv_trash_size);
            cb_app_check = obtainView(R.id.cb_app_check);
            rlt_checkbxoarea = obtainView(R.id.rlt_checkbxoarea);
            // Every clickable part routes to this holder's onClick, which dispatches on the view
            // id.
            rlt_checkbxoarea.setOnClickListener(this);
            cb_app_check.setOnClickListener(this);
            item_list_trash_rlyt.setOnClickListener(this);
            item_list_trash_rlyt2.setOnClickListener(this);
            iv_trash_appicon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Taps on the checkbox area and the first row area are forwarded to the checkbox, so
            // all toggles go through one branch.
            if (id == R.id.rlt_checkbxoarea) {
                cb_app_check.performClick();
            } else if (id == R.id.cb_app_check) {
                // The CheckBox flips its own display when clicked; this flips the model flag to
                // match, then counts all checked items. With length 4: 4 checked calls checkAll, 0
                // calls noCheckAll, and 2 calls checkHalf.
                data.setChecked(!data.isChecked());
                int size = getCheckedCount();
                if (childListEventListener != null)
                    childListEventListener.checkNotify();
                if (size == length) {
                    if (childListEventListener != null)
                        childListEventListener.checkAll();
                } else if (size == 0) {
                    if (childListEventListener != null)
                        childListEventListener.noCheckAll();
                } else {
                    if (childListEventListener != null)
                        childListEventListener.checkHalf();
                }
            } else if (id == R.id.item_list_trash_rlyt) {
                cb_app_check.performClick();
            } else if (id == R.id.item_list_trash_rlyt2) {
                // Opens the track file through a file URI with an audio MIME type; mMusicInfo is
                // set by update before the row can be clicked.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(mMusicInfo.getUrl())), "audio/*");
                mContext.startActivity(intent);
            } else if (id == R.id.iv_trash_appicon) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setDataAndType(Uri.fromFile(new File(mMusicInfo.getUrl())), "audio/*");
                mContext.startActivity(intent2);
            }
        }
    }

    /**
     * Counts the items whose flag is set; a null list gives zero.
     */
    public int getCheckedCount() {
        int res = 0;
        if (mlist != null)
            for (MusicLoader.MusicInfo item : mlist) {
                if (item.isChecked())
                    res++;
            }
        return res;
    }

}

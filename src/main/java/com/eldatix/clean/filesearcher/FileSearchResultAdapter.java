/*
 * Binds file search results to list rows through BaseQuickAdapter. Each row shows the name with
 * the keyword highlighted, the size or item count, the modification date and an icon. In MODE_EDIT
 * each row shows a checkbox: clicks toggle it, checked items are mirrored in checkedDatas, and
 * OnItemCheckedListener is told. A long press checks the row and asks ModeChangeListener to switch
 * to edit mode, while setMode(MODE_NORMAL) clears every check. removeItems drops the checked rows
 * from the shown data, and removeNotExitsItems drops rows whose file is gone.
 */
package com.eldatix.clean.filesearcher;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FileSearchResultAdapter extends BaseQuickAdapter<FileSearchResultInfo, BaseViewHolder> {

    /**
     * The checkbox area is visible only in MODE_EDIT. In that mode a row click toggles the
     * checkbox instead of calling the item click callback.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    private int mode = MODE_NORMAL;

    /**
     * Checked items, kept in step with each info's checked flag by the long-press and checkbox
     * handlers. getCheckedDatas returns this same list.
     */
    private List<FileSearchResultInfo> checkedDatas = new ArrayList<>();
    /**
     * The same list given to the base adapter; setMode uses it to reset the checked flags.
     */
    private List<FileSearchResultInfo> searchResults;
    private OnItemCheckedListener onCheckListener;
    private ClickCallback itemClickListener;
    private ModeChangeListener modeChangeListener;

    private String keyword;

    public FileSearchResultAdapter(Context mContext, List<FileSearchResultInfo> searchResults) {
        super(R.layout.item_file_search,searchResults);
        this.mContext = mContext;
        this.searchResults = searchResults;
    }

    public void setItemClick(ClickCallback itemClick) {
        itemClickListener = itemClick;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        onCheckListener = listener;
    }

    public void setRequestModeChange(ModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    /**
     * Leaving edit mode unchecks every result and empties checkedDatas, while entering it keeps
     * the current checks. In both cases every row rebinds so the checkbox area is shown or hidden.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_NORMAL) {
            checkedDatas.clear();
            for (FileSearchResultInfo info : searchResults) {
                info.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public List<FileSearchResultInfo> getCheckedDatas() {
        return checkedDatas;
    }

    @Override
    protected void convert(final BaseViewHolder helper, FileSearchResultInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder holder, final FileSearchResultInfo info) {
        String name = info.getFile().getName();
        // Matching is done on upper-cased copies of both strings, so the highlight ignores case.
        String nameUpper = name.toUpperCase();
        // Only the first case-insensitive match is highlighted. For example, name "Photo.JPG" with
        // keyword "jpg" colours characters 6 to 9. With no keyword or no match, tv_appname shows
        // the plain name.
        holder.setText(R.id.tv_appname, name);
        if (keyword != null) {
            String keyWordUpper = keyword.toUpperCase();
            if (nameUpper.contains(keyWordUpper)) {
                int index = nameUpper.indexOf(keyWordUpper);
                int end = index + keyword.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                int color = ContextCompat.getColor(mContext,R.color.clean_theme_color);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                builder.setSpan(redSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView view = holder.getView(R.id.tv_appname);
                view.setText(builder);
            }
        }
        holder.setGone(R.id.rlt_checkbxoarea, mode == MODE_EDIT)
                .setChecked(R.id.cb_app_check, info.isChecked())
                .setText(R.id.tv_file_size, info.getFile().isDirectory() ? (info.getFile().listFiles() != null ? info.getFile().listFiles().length : 0) + "项" : AppUtil.formetFileSize(info.getFile().length(), false))
                .setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getFile().lastModified()));

        holder.getView(R.id.rl_rippview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT) {
                    holder.getView(R.id.cb_app_check).performClick();
                } else if (itemClickListener != null) {
                    // The position is read when the click happens, so it stays correct after
                    // earlier rows were removed.
                    int position = holder.getAdapterPosition();
                    Logger.d(TAG, "chenminglin", "position = " + position);
                    itemClickListener.click(position);
                }
            }
        });

        holder.getView(R.id.rl_rippview).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press checks the row and asks the listener to switch to edit mode. It
                // returns true, so the long press is reported as consumed.
                info.setChecked(true);
                // The contains check keeps the same result from being added twice when the row was
                // already checked.
                if (!checkedDatas.contains(info)) {
                    checkedDatas.add(info);
                }
                if (onCheckListener != null) {
                    onCheckListener.onCheck(true, holder.getLayoutPosition());
                }
                if (modeChangeListener != null) {
                    modeChangeListener.changeTo(MODE_EDIT);
                }
                return true;
            }
        });
        holder.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.cb_app_check).performClick();
            }
        });
        holder.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick has already toggled the CheckBox, so its new state is read back
                // here and copied to the model.
                boolean isChecked = ((CheckBox) holder.getView(R.id.cb_app_check)).isChecked();
                info.setChecked(isChecked);
                if (isChecked) {
                    checkedDatas.add(info);
                } else {
                    checkedDatas.remove(info);
                }
                if (getRecyclerView() != null) {
                    getRecyclerView().stopScroll();
                }
                // Rebinding the row redraws it from the checked flag on info.
                notifyItemChanged(holder.getLayoutPosition());
                if (onCheckListener != null) {
                    onCheckListener.onCheck(isChecked, holder.getLayoutPosition());
                }
            }
        });

        ImageView ivTrashAppicon = (ImageView) holder.getView(R.id.iv_trash_appicon);

        FileUtils.showIconByFile(ivTrashAppicon, info.getFile());
    }

    /**
     * Removes each checked item still in mData and reports its index at that moment, one at a
     * time, so later indices already account for earlier removals. checkedDatas is then emptied;
     * the removed items keep their checked flags.
     */
    public void removeItems() {
        for (FileSearchResultInfo info : checkedDatas) {
            if (mData.contains(info)) {
                int positon = mData.indexOf(info);
                mData.remove(info);
                FileSearchResultAdapter.this.notifyItemRemoved(positon);
            }
        }
        checkedDatas.clear();
    }

    /**
     * Steps i back after each removal so the element that moved into slot i is also checked. For
     * [gone A, B], i=0 removes A, then i returns to 0 and checks B. Returns the number removed and
     * sends no change notification.
     */
    public int removeNotExitsItems() {
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            FileSearchResultInfo info = mData.get(i);
            Logger.d(TAG, "chenminglin", "info = " + info);
            if (!info.getFile().exists()) {
                mData.remove(info);
                i--;
                count++;
            }
        }
        return count;
    }

    /**
     * Receives the new checked state and the row's layout position.
     */
    public interface OnItemCheckedListener {
        void onCheck(boolean isChecked, int position);
    }

    public interface ModeChangeListener {
        void changeTo(int mode);
    }

    /**
     * Affects rows bound after the call; visible rows keep their old highlight until they are
     * rebound.
     */
    public void setKeyword(String s) {
        keyword = s;
    }
}

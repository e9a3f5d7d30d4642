/*
 * Lays collected videos out as year headers followed by day rows. Each row holds the day and month
 * labels and up to three video thumbnails. The four static arrays are parallel: index i names the
 * cell, image, checkbox and checked mark of the i-th video in a row, and convert walks them
 * together. showCheckBox is shared by every row, so switching selection mode rebinds the whole
 * list.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.entity.CleanVideoCollectHeadInfo;
import com.eldatix.clean.entity.CleanVideoCollectItemInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

/**
 * The collected videos: a year header (item type 0) and rows of one day (item type 1) with the day label
 * and up to three video cells (rl_all_2..4). Clicks on a cell or its checkbox and long clicks on a cell go
 * to the host's item-child listeners; the checkboxes show only in selection mode.
 */
public class CleanVideoCollectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final int[] CELLS = {R.id.rl_all_2, R.id.rl_all_3, R.id.rl_all_4};
    private static final int[] IMAGES = {R.id.iv_photo_mouth_2, R.id.iv_photo_mouth_3, R.id.iv_photo_mouth_4};
    private static final int[] CHECKS = {R.id.cb_item_check_2, R.id.cb_item_check_3, R.id.cb_item_check_4};
    private static final int[] MARKS = {R.id.iv_photo_checked_2, R.id.iv_photo_checked_3, R.id.iv_photo_checked_4};

    private boolean showCheckBox;

    public CleanVideoCollectAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        addItemType(0, R.layout.item_video_collect_year);
        addItemType(1, R.layout.item_video_collect_row);
    }

    /** Selection mode on or off: shows or hides the cells' checkboxes. */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // Every bound row reads the flag, so all rows are redrawn rather than one.
        notifyDataSetChanged();
    }

    public boolean getShowCheckBox() {
        return showCheckBox;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof CleanVideoCollectHeadInfo) {
            holder.setText(R.id.tv_collect_year, ((CleanVideoCollectHeadInfo) item).getStringYear());
            return;
        }
        // Any item that is not a year header is cast to a day row. A null day or month string
        // shows as empty text.
        CleanVideoCollectItemInfo row = (CleanVideoCollectItemInfo) item;
        holder.setText(R.id.tv_collect_day, row.getStringDay() == null ? "" : row.getStringDay())
                .setText(R.id.tv_collect_month, row.getStringMoth() == null ? "" : row.getStringMoth());
        List<CleanWxItemInfo> videos = row.getThreeItem();
        for (int i = 0; i < CELLS.length; i++) {
            // A row with two videos shows cells 0 and 1 and hides cell 2. setVisible keeps a
            // hidden cell's space, so the shown cells stay in their columns.
            boolean present = i < videos.size();
            holder.setVisible(CELLS[i], present);
            if (!present) {
                continue;
            }
            CleanWxItemInfo video = videos.get(i);
            ImageHelper.displayImageNoAnim((ImageView) holder.getView(IMAGES[i]), "file://" + video.getFile().getAbsolutePath(),
                    R.drawable.clean_wxclean_default, mContext);
            // The checkbox shows only in selection mode, and the checked mark only when that mode
            // is on and the video is checked. Listeners are added on every bind because recycled
            // rows reuse their cells.
            holder.setGone(CHECKS[i], showCheckBox)
                    .setChecked(CHECKS[i], video.isChecked())
                    .setVisible(MARKS[i], showCheckBox && video.isChecked())
                    .addOnClickListener(CELLS[i])
                    .addOnClickListener(CHECKS[i])
                    .addOnLongClickListener(CELLS[i]);
        }
    }
}

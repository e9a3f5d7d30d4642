/*
 * Shows photos as a grid of thumbnails (one layout for every cell), each with a checkbox and a
 * checked overlay. Ticking the box stores the new state in the photo's CleanPicCacheInfo, redraws
 * that cell so the overlay follows, and then passes the photo's index in the data list to
 * ClickCallback. The index leaves out header views, so the host can look the photo up in its own
 * list.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.piccache.CleanPicCacheInfo;
import com.eldatix.clean.util.ImageHelper;

import java.io.File;
import java.util.List;

/**
 * Thumbnail grid of the photos found on disk (no-extension, cache and big pictures). Ticking a cell's
 * checkbox flips the photo's checked state and then tells the host its data position through
 * {@link ClickCallback}; tapping the cell itself is the host's item click (it opens the large view).
 */
public class CleanAllDiskPhotoListAdapterNew extends BaseQuickAdapter<CleanPicCacheInfo, BaseViewHolder> {
    private final Context context;
    private final ClickCallback clickCallback;

    /**
     * @param photoType the host's photo kind (it titles the host's export dialog; every cell here is a picture)
     * @param dismissCallback the host, told by the large view it opens; not needed by the grid itself
     */
    public CleanAllDiskPhotoListAdapterNew(Context context, List<CleanPicCacheInfo> photos, int photoType,
                                           ClickCallback clickCallback, DismissCallback dismissCallback) {
        super(R.layout.item_clean_wx_pic_only, photos);
        this.context = context;
        this.clickCallback = clickCallback;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CleanPicCacheInfo info) {
        // A file that cannot be loaded shows the placeholder drawable.
        ImageHelper.displayFileNoAnim((ImageView) holder.getView(R.id.iv_photo_mouth), new File(info.getFilePath()),
                R.drawable.clean_pic_isnot_show, context);
        // setGone with true shows the overlay, so it is visible only while the photo is checked.
        holder.setChecked(R.id.cb_item_check, info.isChecked()).setGone(R.id.iv_photo_checked, info.isChecked());
        final CheckBox checkBox = holder.getView(R.id.cb_item_check);
        checkBox.setOnClickListener(v -> {
            // By the time the click listener runs the CheckBox has already toggled itself, so
            // isChecked is the new state.
            info.setChecked(checkBox.isChecked());
            // Layout position counts header views, so they are taken off. Example: with one
            // header, the cell at layout position 5 is data index 4.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            notifyItemChanged(holder.getLayoutPosition());
            // The callback is optional; with none set the tick is only stored and redrawn.
            if (clickCallback != null) {
                clickCallback.click(position);
            }
        });
    }
}

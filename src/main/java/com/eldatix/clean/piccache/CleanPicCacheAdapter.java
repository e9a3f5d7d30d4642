/*
 * Binds picture-cache entries into item_pic_cache rows, loading each file into an image view with
 * Glide and showing only the first four entries. When more than four exist, the row at index 3
 * becomes an overflow tile without padding that shows a "+N" count, and later rows are hidden with
 * GONE.
 */
package com.eldatix.clean.piccache;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;

import java.io.File;
import java.util.List;

public class CleanPicCacheAdapter extends BaseQuickAdapter<CleanPicCacheInfo, BaseViewHolder> {

    /**
     * Rows at or past this index are hidden.
     */
    final int maxDisplayCount;
    int padding;

    public CleanPicCacheAdapter(@Nullable List<CleanPicCacheInfo> data) {
        super(R.layout.item_pic_cache, data);
        maxDisplayCount = 4;
        padding = DisplayUtil.dip2px(0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, CleanPicCacheInfo item) {
        bindPicCacheItem(helper, item);
    }

    protected void bindPicCacheItem(BaseViewHolder item, CleanPicCacheInfo wxPhotoItem) {

        ImageView ivPhoto = item.getView(R.id.iv_photo_mouth);

        try {
            // Decodes as RGB_565 without animation and falls back to the default drawable;
            // exceptions thrown while building the request are only logged.
            Glide.with(mContext)
                    .load(new File(wxPhotoItem.getFilePath()))
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.clean_wxclean_default)
                    .error(R.drawable.clean_wxclean_default)
                    .into(ivPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // indexOf matches by equals, so an entry equal to an earlier one gets the earlier index.
        int itemRawID = mData.indexOf(wxPhotoItem);
        TextView tvNumber = item.getView(R.id.tv_wx_mine_num);

        if (itemRawID >= maxDisplayCount) {
            item.itemView.setVisibility(View.GONE);
        }else {
            item.itemView.setVisibility(View.VISIBLE);
        }
        View flPic = item.getView(R.id.fl_pic);
        /* 最后一个，并且剩余图片个数 >= 1 */
        if (isLastMore(itemRawID)){
            // With 7 entries this shows "+4", since 7 + 1 - 4 = 4.
            tvNumber.setText("+" + (mData.size()+1 - maxDisplayCount));
            tvNumber.setVisibility(View.VISIBLE);
            flPic.setPadding(0,0,0,0);
        }else {
            tvNumber.setVisibility(View.GONE);
            // Every other row keeps a half-dip border around the picture.
            flPic.setPadding(padding,padding,padding,padding);

        }
    }

    public boolean isLastMore(int itemRawID) {
        return 3 == itemRawID && mData.size() > 4;
    }


}

/*
 * Shows one tile per large-garbage category via BaseQuickAdapter: the total size once scanning
 * finishes, the name, an icon, a hot dot and an optional notice badge. formetSizeWithOutDecimal
 * turns byte counts into whole KB or MB, or into GB with two decimals.
 */
package com.eldatix.clean.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.entity.CleanBigGarbageItemInfo;

import java.text.DecimalFormat;
import java.util.List;

public class CleanBigGarbageAdapter extends BaseQuickAdapter<CleanBigGarbageItemInfo, com.chad.library.adapter.base.BaseViewHolder> {
    List<CleanBigGarbageItemInfo> listData;
    Context mContext;

    public CleanBigGarbageAdapter(Context context, List<CleanBigGarbageItemInfo> listData) {
        super(R.layout.item_clean_biggarbage_top, listData);
        mContext = context;
        this.listData = listData;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CleanBigGarbageItemInfo item) {
        // Shows "--" until isScanFinish is true, so no partial total is displayed, and shows the
        // hot dot only when isRed_point is set.
        helper.setText(R.id.tv_big_photo_number, item.isScanFinish() ? formetSizeWithOutDecimal(item.getTotalSize()) : "--")
                .setText(R.id.tv_big_photo_album,  item.getName())
                .setGone(R.id.iv_photo_hot, item.isRed_point())
                .setImageResource(R.id.iv_big_photo_pic, item.getResoureId());
        // Notice code 1 shows the yellow "占用多" badge and code 2 the red "增长快" badge; any other
        // value hides the badge.
        switch (item.getNotice()) {
            case 1:
                helper.setText(R.id.tv_photo_notice,"占用多").
                        setBackgroundRes(R.id.tv_photo_notice,R.drawable.clean_shape_biggarbage_yellow).
                        setGone(R.id.tv_photo_notice, true);
                break;
            case 2:
                helper.setText(R.id.tv_photo_notice,"增长快").
                        setBackgroundRes(R.id.tv_photo_notice,R.drawable.clean_shape_biggarbage_red).
                        setGone(R.id.tv_photo_notice, true);
                break;
                default:
                    helper.setGone(R.id.tv_photo_notice, false);
                    break;
        }


    }

    public String formetSizeWithOutDecimal(long size) {
        String sizeString = "";
        if (size <= 0) {
            return "0";
        }
        // Counts under 1000 are shown raw, for example 999B. Above that, 500 or 512000 is added
        // before shifting to round to the nearest unit: 1500 gives 2000>>10, which is 1KB, and
        // 999999 gives 977KB.
        if (size < 1000) {
            return size + "B";
        } else if (size < 1024000) {

            size = 500 + size;
            long value = size >> 10;

            sizeString = value + "KB";
        } else if (size < 1048576000) {
            size = 512000 + size;
            long value = size >> 20;

            sizeString = value + "MB";
        } else {
            // Bytes are floored to whole MB before dividing by 1024f, so 2147483648 gives
            // 2048/1024, shown as "2.00GB".
            sizeString = new DecimalFormat("0.00").format((size >> 20) / 1024f) + "GB";

        }
        return sizeString;


    }

}

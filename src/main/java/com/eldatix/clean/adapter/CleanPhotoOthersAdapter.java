/*
 * Shows one card per photo category (CleanPhotoSuggestInfo) with its title, photo count, a size
 * and a cover thumbnail. Tapping a card clears every checked flag and selected size inside that
 * category, then opens a CleanPhotoContentFragment tagged with the category's real name in the
 * host CleanPhotoActivityNew. The constructor casts the context to that activity, so the adapter
 * can only be built with it.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.entity.CleanPhotoMonthHeadInfo;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;
import com.eldatix.clean.fragment.CleanPhotoContentFragment;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CleanPhotoOthersAdapter extends BaseQuickAdapter<CleanPhotoSuggestInfo,BaseViewHolder> {
    private Context mContext;
    DecimalFormat mDf1;
    List<CleanPhotoSuggestInfo> listData;
    private CleanPhotoActivityNew mParentActivity;
    public CleanPhotoOthersAdapter(Context context, ArrayList<CleanPhotoSuggestInfo> data) {
        super(R.layout.item_clean_photo , data);
        mContext = context;
        listData=data;
        mDf1 = new DecimalFormat("0.0");
        // Throws ClassCastException if the context is not a CleanPhotoActivityNew, because card
        // taps need its addFragment.
        mParentActivity=(CleanPhotoActivityNew)mContext;
    }
    @Override
    protected void convert(BaseViewHolder holder, final CleanPhotoSuggestInfo cleanWxSuggestInfo) {

        holder.setText(R.id.tv_photo_filelist_title, cleanWxSuggestInfo.getTitle())
                .setText(R.id.tv_photo_filelist_number, cleanWxSuggestInfo.getTotalNum() + "张");

        // The selected size is shown once anything is selected; otherwise the category's total
        // size is shown.
        if(cleanWxSuggestInfo.getSelectSize() > 0l) {
            holder.setText(R.id.tv_photo_filelist_size, AppUtil.formetFileSize(cleanWxSuggestInfo.getSelectSize(), false));
        } else {
            holder.setText(R.id.tv_photo_filelist_size, AppUtil.formetFileSize(cleanWxSuggestInfo.getTotalSize(), false));
        }

        //封面图片
        if(cleanWxSuggestInfo.getList() != null && cleanWxSuggestInfo.getList().size() > 0 &&(cleanWxSuggestInfo.getList().get(0) instanceof CleanPhotoMonthHeadInfo) && ((CleanPhotoMonthHeadInfo) (cleanWxSuggestInfo.getList().get(0))).getSubItems() != null
                && ((CleanPhotoMonthHeadInfo) (cleanWxSuggestInfo.getList().get(0))).getSubItems().size() > 0){
            ImageHelper.displayImageNoAnim((ImageView) holder.getView(R.id.iv_photo_filelist_pic), "file://"+((CleanPhotoMonthHeadInfo) (cleanWxSuggestInfo.getList().get(0))).getSubItems().get(0).getFilePath(), R.drawable.clean_pic_isnot_show, mContext);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is created on each tap, so every opening starts from the state
                // reset below.
                CleanPhotoContentFragment cleanPhotoContentFragment = new CleanPhotoContentFragment();
                // All months are reset before opening, so the content screen starts with nothing
                // ticked and a zero selected size, even if selections were made on an earlier
                // visit.
                if (cleanWxSuggestInfo.getList() != null && cleanWxSuggestInfo.getList().size() > 0) {
                    for (int i = 0; i < cleanWxSuggestInfo.getList().size(); i++) {
                        if (cleanWxSuggestInfo.getList().get(i) instanceof CleanPhotoMonthHeadInfo) {
                            ((CleanPhotoMonthHeadInfo) cleanWxSuggestInfo.getList().get(i)).setChecked(false);
                            ((CleanPhotoMonthHeadInfo) cleanWxSuggestInfo.getList().get(i)).setSelectSize(0L);
                            if (((CleanPhotoMonthHeadInfo) cleanWxSuggestInfo.getList().get(i)).getSubItems() != null && ((CleanPhotoMonthHeadInfo) cleanWxSuggestInfo.getList().get(i)).getSubItems().size() > 0) {

                                for (int j = 0; j < ((CleanPhotoMonthHeadInfo) cleanWxSuggestInfo.getList().get(i)).getSubItems().size(); j++) {
                                    ((CleanPhotoMonthHeadInfo) cleanWxSuggestInfo.getList().get(i)).getSubItems().get(j).setChecked(false);
                                }
                            }
                        }
                    }
                }
                // The tag is set before the fragment is added, so the fragment knows from the
                // start which category it shows; the card title becomes its screen title.
                cleanPhotoContentFragment.setInfoTag(cleanWxSuggestInfo.getRealName());
                mParentActivity.addFragment(cleanPhotoContentFragment, cleanWxSuggestInfo.getTitle());
            }
        });
    }


}

/*
 * Lists photos grouped by month: expandable CleanPhotoMonthHeadInfo headers (type 1) are followed
 * by their CleanWxClearInfo photos (type 0) in one flat list. Ticking a header's checkbox copies
 * its state to all its photos. Ticking a photo's checkbox re-derives the header's state as "all
 * photos ticked". After every check change ClickCallback.click(0) is invoked so the caller can
 * refresh its totals. Tapping a photo opens CleanPhotoBigPhotoDialog over that month's photo list,
 * passing along the delete and dismiss callbacks.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanPhotoMonthHeadInfo;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.view.CleanPhotoBigPhotoDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class CleanPhotoContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    private Context mContext;
    private DecimalFormat mDf1;
    private String infoTag;
    private ClickCallback iClick;
    private DeleteCallback iDelete;
    private DismissCallback iDismiss;
    /**
     * Set to the header position of the month whose photo was last opened in the preview dialog.
     */
    public int clickPlace;

    public CleanPhotoContentAdapter(Context context, List<MultiItemEntity> data, String infoTag, ClickCallback iClick, DeleteCallback iDelete, DismissCallback iDismiss) {
        super(data);
        mContext = context;
        // mData is the same list that was passed to super, so the parent lookups below read the
        // adapter's live rows.
        mData = data;
        addItemType(1,R.layout.item_photo_list_head);
        addItemType(0,R.layout.item_clean_wx_pic_only);
        mDf1 = new DecimalFormat("0.0");
        this.infoTag = infoTag;
        this.iClick = iClick;
        this.iDelete = iDelete;
        this.iDismiss = iDismiss;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity multiItemEntity) {
        switch (holder.getItemViewType()){
            case 1:
                final CleanPhotoMonthHeadInfo cleanWxPhotoInfo = (CleanPhotoMonthHeadInfo) multiItemEntity;
                // The year is stored as an offset from 1900 and the month as zero-based, so year
                // 124 and month 0 render as "2024年1月".
                holder.setText(R.id.tv_big_header_name,cleanWxPhotoInfo.getYear()+1900+"年"+(cleanWxPhotoInfo.getMonth()+1)+"月")
                        .setChecked(R.id.cb_big_app_header_check,cleanWxPhotoInfo.isChecked());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is -1 when the holder is no longer bound, so the tap is ignored
                        // then.
                        int pos = holder.getAdapterPosition();
                        if (pos != -1) {
                            if (cleanWxPhotoInfo.isExpanded()) {
                                // Expanding or collapsing inserts or removes this month's photo
                                // rows without animation.
                                collapse(pos,false);
                            } else {
                                expand(pos,false);

                            }
                        }
                    }
                });

                // The wider area forwards to the checkbox via performClick, so both taps share one
                // toggle path.
                holder.getView(R.id.rlt_big_header_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getView(R.id.cb_big_app_header_check).performClick();
                    }
                });

                holder.getView(R.id.cb_big_app_header_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header flips first, and each photo that differs is then set to
                        // match, so all photos end up equal to the header.
                        cleanWxPhotoInfo.setChecked(!cleanWxPhotoInfo.isChecked());
                        if (cleanWxPhotoInfo.getSubItems()!=null){
                            for (CleanWxClearInfo cleanWxPhotoListInfo :cleanWxPhotoInfo.getSubItems()){
                                if (cleanWxPhotoListInfo.isChecked()!=cleanWxPhotoInfo.isChecked()){
                                    cleanWxPhotoListInfo.setChecked(cleanWxPhotoInfo.isChecked());
                                }
                            }
                        }
                        notifyDataSetChanged();
                        if(iClick != null) {
                            iClick.click(0);
                        }
                    }
                });
                break;
            case 0:
                final CleanWxClearInfo cleanWxPhotoListInfo = (CleanWxClearInfo) multiItemEntity;
                // Missing or unreadable files show the clean_pic_isnot_show placeholder.
                ImageHelper.displayFileNoAnim((ImageView) holder.getView(R.id.iv_photo_mouth), new File(cleanWxPhotoListInfo.getFilePath()), R.drawable.clean_pic_isnot_show, mContext);
                holder.setChecked(R.id.cb_item_check,cleanWxPhotoListInfo.isChecked())
                        .setVisible(R.id.iv_photo_checked,cleanWxPhotoListInfo.isChecked());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent header is needed both for its photo list and to turn this
                        // row's adapter position into an index within that list.
                        int smallHeadPos = getParentPosition(multiItemEntity);
                        if(smallHeadPos >= 0 && mData != null && mData.get(smallHeadPos) != null) {
                            CleanPhotoMonthHeadInfo headInfo = (CleanPhotoMonthHeadInfo) mData.get(getParentPosition(multiItemEntity));
                                clickPlace = getParentPosition(multiItemEntity);
                                CleanPhotoBigPhotoDialog cleaCleanPhotoBigPhotoDialog = new CleanPhotoBigPhotoDialog(mContext, iDelete, iDismiss);
                                cleaCleanPhotoBigPhotoDialog.setShowDeleteDialog(true);
                                // The index inside the month is this row's adapter position minus
                                // the header's position minus one; for a header at 5 and a photo
                                // at 8 the dialog opens at index 2. This holds only while the
                                // month is expanded with its photos directly after it.
                                cleaCleanPhotoBigPhotoDialog.show(headInfo.getSubItems(),holder.getAdapterPosition() - getParentPosition(multiItemEntity) - 1);
                            }
                        }
                });

                holder.getView(R.id.rl_item_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getView(R.id.cb_item_check).performClick();
                    }
                });

                holder.getView(R.id.cb_item_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isAllSelected = true;
                        CleanWxClearInfo info = (CleanWxClearInfo) multiItemEntity;
                        int smallHeadPos = getParentPosition(multiItemEntity);
                        // The toggle is skipped entirely when no parent header is found, so a
                        // photo is never ticked without its header being re-evaluated.
                        if(mData != null && smallHeadPos != -1) {
                            info.setChecked(!info.isChecked());
                            CleanPhotoMonthHeadInfo headInfo = (CleanPhotoMonthHeadInfo) mData.get(smallHeadPos);
                            if(headInfo.getSubItems() != null) {
                                for(CleanWxClearInfo subInfo : headInfo.getSubItems()) {
                                    if(!subInfo.isChecked()) {
                                        isAllSelected = false;
                                        break;
                                    }
                                }
                                // The header is ticked only when every photo is ticked; for three
                                // photos with two ticked it becomes unticked.
                                headInfo.setChecked(isAllSelected);
                            }
                            if(iClick != null) {
                                iClick.click(0);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });

                // Both branches set visibility because recycled holders may carry the badge from a
                // previous row.
                if (cleanWxPhotoListInfo.isOptimal()){
                    holder.getView(R.id.img_optimal).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.img_optimal).setVisibility(View.GONE);
                }

                break;
        }
    }
}

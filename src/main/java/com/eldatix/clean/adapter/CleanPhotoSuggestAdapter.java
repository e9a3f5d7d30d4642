/*
 * Binds each photo-cleaning suggestion category to a list row. Each row gets a size label, a title
 * and description chosen by the category title, up to four thumbnail previews taken from the
 * category's month groups, and a click handler. The click logs an analytics event for the three
 * known titles. It then asks the hosting CleanPhotoActivityNew to add a CleanPhotoContentFragment
 * tagged with the category's real name, so the adapter only works when created with that activity
 * as its context.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.entity.CleanPhotoMonthHeadInfo;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.fragment.CleanPhotoContentFragment;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CleanPhotoSuggestAdapter extends BaseQuickAdapter<CleanPhotoSuggestInfo, BaseViewHolder> {
    private Context mContext;
    List<CleanPhotoSuggestInfo> listData;
    DecimalFormat mDf1;
    String infoTag;
    /**
     * Host activity, taken by casting the constructor's context; row clicks use it to push the
     * detail fragment.
     */
    private CleanPhotoActivityNew mParentActivity;

    public CleanPhotoSuggestAdapter(Context context, ArrayList<CleanPhotoSuggestInfo> listData
            ,String infoTag) {
        super(R.layout.item_clean_photo_suggest, listData);
        this.mContext = context;
        this.listData = listData;
        mDf1 = new DecimalFormat("0.0");
        this.infoTag=infoTag;
        // Throws ClassCastException unless the context is a CleanPhotoActivityNew, so the adapter
        // can only be built from that activity.
        mParentActivity = (CleanPhotoActivityNew)context;
    }

    /**
     * BaseQuickAdapter calls this for every bound row. Holders are recycled between categories, so
     * each call has to set the label, texts, previews and listener again.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CleanPhotoSuggestInfo cleanPhotoSuggestInfo) {
        // A positive selected size switches the label to a "selected" amount in the theme color.
        // Zero or less shows the category's total size in grey (0xff999999).
        if (cleanPhotoSuggestInfo.getSelectSize() > 0) {
            baseViewHolder.setText(R.id.tv_photo_filelist_size, "已选 " + AppUtil.formetFileSizeNotFond(cleanPhotoSuggestInfo.getSelectSize()));
            baseViewHolder.setTextColor(R.id.tv_photo_filelist_size,mContext.getResources().getColor(R.color.clean_theme_color));
        } else {
            baseViewHolder.setText(R.id.tv_photo_filelist_size, AppUtil.formetFileSizeNotFond(cleanPhotoSuggestInfo.getTotalSize()));
            baseViewHolder.setTextColor(R.id.tv_photo_filelist_size,0xff999999);
        }

        // The title string picks the row icon. Only the screenshot, old-times and similar-image
        // titles set an image; the default branch sets just the two texts and leaves the icon view
        // as it is.
        switch (cleanPhotoSuggestInfo.getTitle()) {
            // For screenshots, a positive total count is spliced into the message, so
            // getTotalNum() of 12 puts "12" before the unit. Zero or less falls back to the
            // generic space-saving text instead of getDesc().
            case "手机截图":
                baseViewHolder.setImageResource(R.id.iv_photo_filelist_pic, R.drawable.clean_photo_screen_shot)
                        .setText(R.id.tv_photo_filelist_title, cleanPhotoSuggestInfo.getTitle())
                        .setText(R.id.tv_photo_filelist_number, cleanPhotoSuggestInfo.getTotalNum() > 0 ? "清理无用截图，可释放" + cleanPhotoSuggestInfo.getTotalNum() + "张" : "清理无用截图，节省空间");
                break;
            case "旧时光":
                baseViewHolder.setImageResource(R.id.iv_photo_filelist_pic, R.drawable.clean_photo_old_time)
                        .setText(R.id.tv_photo_filelist_title, cleanPhotoSuggestInfo.getTitle())
                        .setText(R.id.tv_photo_filelist_number, cleanPhotoSuggestInfo.getDesc());
                break;
            case "相似图片":
                baseViewHolder.setImageResource(R.id.iv_photo_filelist_pic, R.drawable.clean_photo_similar)
                        .setText(R.id.tv_photo_filelist_title, cleanPhotoSuggestInfo.getTitle())
                        .setText(R.id.tv_photo_filelist_number, cleanPhotoSuggestInfo.getDesc());
                break;
            default:
                baseViewHolder.setText(R.id.tv_photo_filelist_title, cleanPhotoSuggestInfo.getTitle())
                        .setText(R.id.tv_photo_filelist_number, cleanPhotoSuggestInfo.getDesc());
                break;
        }

        // Previews are gathered by walking the category list and flattening, in order, the
        // sub-items of every CleanPhotoMonthHeadInfo entry; entries of any other type are skipped.
        List<CleanWxClearInfo> images = new ArrayList<>();
        if (cleanPhotoSuggestInfo.getList() != null) {
            if (cleanPhotoSuggestInfo.getList().size() > 0) {
                for (int i = 0; i < cleanPhotoSuggestInfo.getList().size(); i++) {
                    if (cleanPhotoSuggestInfo.getList().get(i) instanceof CleanPhotoMonthHeadInfo) {
                        if (((CleanPhotoMonthHeadInfo)cleanPhotoSuggestInfo.getList().get(i)).getSubItems()!= null && (((CleanPhotoMonthHeadInfo)cleanPhotoSuggestInfo.getList().get(i)).getSubItems()).size() > 0) {
                            for (int q = 0; q < (((CleanPhotoMonthHeadInfo)cleanPhotoSuggestInfo.getList().get(i)).getSubItems()).size(); q++) {
                                // The size check runs before each add, so collection stops once
                                // five items are held, and only indexes 0 to 3 are shown below.
                                // The break exits only the inner loop, so later month groups are
                                // still visited but add nothing.
                                if (images.size() > 4) {
                                    break;
                                } else {
                                    images.add(((CleanPhotoMonthHeadInfo)cleanPhotoSuggestInfo.getList().get(i)).getSubItems().get(q));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each slot loads its image as a file URI with a placeholder. When images has too few
        // entries, get throws IndexOutOfBoundsException and the catch hides that slot. For
        // example, a category with two previews shows slots 1 and 2 and hides slots 3 and 4.
        try {
            ImageHelper.displayImageNoAnim((ImageView) baseViewHolder.getView(R.id.iv_clean_photo_suggest_1), "file://" + images.get(0).getFilePath(), R.drawable.clean_pic_isnot_show, mContext);
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_1, true);
        } catch (Exception e) {
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_1, false);
        }
        try {
            ImageHelper.displayImageNoAnim((ImageView) baseViewHolder.getView(R.id.iv_clean_photo_suggest_2), "file://" +  images.get(1).getFilePath(), R.drawable.clean_pic_isnot_show, mContext);
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_2, true);
        } catch (Exception e) {
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_2, false);
        }
        try {
            ImageHelper.displayImageNoAnim((ImageView) baseViewHolder.getView(R.id.iv_clean_photo_suggest_3), "file://" +  images.get(2).getFilePath(), R.drawable.clean_pic_isnot_show, mContext);
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_3, true);
        } catch (Exception e) {
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_3, false);
        }
        try {
            ImageHelper.displayImageNoAnim((ImageView) baseViewHolder.getView(R.id.iv_clean_photo_suggest_4), "file://" +  images.get(3).getFilePath(), R.drawable.clean_pic_isnot_show, mContext);
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_4, true);
        } catch (Exception e) {
            baseViewHolder.setGone(R.id.iv_clean_photo_suggest_4, false);
        }

            // A new listener is set on every bind, so a click always acts on the category now
            // shown in this recycled row.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics events are sent only for the three known titles; any other
                    // category opens its detail page without one.
                    if("手机截图".equals(cleanPhotoSuggestInfo.getTitle())){
                        UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_picture_screenshot_click");
                    }else if("旧时光".equals(cleanPhotoSuggestInfo.getTitle())){
                        UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_picture_oldtimes_click");

                    }else if("相似图片".equals(cleanPhotoSuggestInfo.getTitle())){
                        UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_picture_similar_click");

                    }
                    // The detail fragment is tagged with getRealName(), while the display title is
                    // what goes to the activity along with the fragment.
                    CleanPhotoContentFragment mCleanPhotoContentFragment = new CleanPhotoContentFragment();
                    mCleanPhotoContentFragment.setInfoTag(cleanPhotoSuggestInfo.getRealName());
                    mParentActivity.addFragment(mCleanPhotoContentFragment,cleanPhotoSuggestInfo.getTitle());
                }
            });
        }
}

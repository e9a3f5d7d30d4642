/*
 * Binds two kinds of row for the recycle bin list: type 1 group headers showing a date and a group
 * checkbox, and type 12 rows of up to four picture cells. Cell views are named with a suffix from
 * 1 to 4 and looked up by name through Resources.getIdentifier, with each result cached. A tap on
 * a cell reaches OnPicClickListener with isChecked false, and a tap on the cell's checkbox reaches
 * it with true. Header taps are registered as child clicks for the activity's listener. The top
 * and bottom margins of a row depend on where it sits within its group.
 */
package com.eldatix.clean.picrecycler;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanPictureRecyclerAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Zero means the margin is not computed yet; the first bind sets it to 12dp.
     */
    int margin = 0;
    Resources resources;
    String packageName;
    OnPicClickListener picClickListener;

    private Map<String,Integer> idCache = new HashMap<>();

    public CleanPictureRecyclerAdapter(List data) {
        super(data);
        // These type numbers must match getItemType of the header and row entities, which is 1 for
        // PictureGroupItem and 12 for ImageRow.
        addItemType(1,R.layout.item_pic_recycler_head);
        addItemType(12,R.layout.item_pic_recycler_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEntry(helper,(MultiItemEntity) item);
    }

    protected void bindEntry(final BaseViewHolder holder, MultiItemEntity currentNode){
        // Resources, package name and margin are read from mContext on the first bind and reused
        // after that.
        if(resources == null){
            resources = mContext.getResources();
        }
        if(packageName == null){
            packageName = mContext.getPackageName();
        }
        if(margin == 0){
            margin = DisplayUtil.dip2px(mContext,12);
        }
        if (currentNode.getItemType() == 1 && currentNode instanceof PictureGroupItem) {
           PictureGroupItem root = (PictureGroupItem) currentNode;
           holder.addOnClickListener(R.id.ll_head_root);
           holder.addOnClickListener(R.id.fl_checkbox);
           holder.setChecked(R.id.cb_head_all,root.checked);
           holder.setText(R.id.tv_date,root.date);
        } else if (currentNode.getItemType() == 12 && currentNode instanceof ImageRow) {
            ImageRow entity = (ImageRow) currentNode;
            int i;
            // Cell k, counting from 1, shows pictures[k-1]. For a row of three pictures, cells 1
            // to 3 are bound and cell 4 is hidden by the next loop.
            for(i = 0; i < entity.pictures.size(); i++){
                setPicRootVisible(holder,i+1,true,entity.pictures.get(i));
                bindPicture(holder,entity.pictures.get(i),i+1);
            }
            // hide the unused cells of a row of four
            for( ;i < 4; i++){
                setPicRootVisible(holder,i+1,false,null);
            }
            // The owning group decides the margins. A group's first row gets a top margin, its
            // last row gets a bottom margin, a single row gets both, and middle rows get none. In
            // a group of three rows: row 0 has 12dp on top, row 1 has none, row 2 has 12dp below.
            int parentPosition = getParentPosition(currentNode);
            PictureGroupItem group = (PictureGroupItem) mData.get(parentPosition);
            int index = group.getSubItems().indexOf(currentNode);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getView(R.id.fl_item_root).getLayoutParams();
            if(index == 0 && index == group.getSubItems().size()-1){
                params.topMargin = margin;
                params.bottomMargin = margin;
            }else if(index == 0){
                params.topMargin = margin;
                params.bottomMargin = 0;
            }else if(index == group.getSubItems().size()-1){
                params.topMargin = 0;
                params.bottomMargin = margin;
            }else{
                params.topMargin = 0;
                params.bottomMargin = 0;
            }
        }
    }

    // looks up a view id by its resource name and caches the result
    private int getResourceId(String name){
        int id;
        // getIdentifier returns 0 for an unknown name, and that 0 is cached too, so the lookup is
        // not repeated.
        if(idCache.get(name) != null){
            id = idCache.get(name);
        }else{
            id = resources.getIdentifier(name, "id", packageName);
            idCache.put(name,id);
        }
        return id;
    }

    private void setPicRootVisible(BaseViewHolder holder,int index,boolean visible,final PictureItem item){
        int id = getResourceId("fl_pic_root"+index);
        View view = holder.getView(id);
        Logger.i(Logger.TAG, "zhaolei", "CleanPictureRecyclerAdapter---setPicRootVisiable --111-- ");
        holder.setVisible(id,visible);
        // Visible cells get a listener that opens the preview. Hidden cells have their listener
        // cleared so a recycled holder does not keep a stale item.
        if(visible){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(picClickListener != null){
                        picClickListener.onPicClick(item,false);
                    }
                }
            });
        }else{
            view.setOnClickListener(null);
        }
    }

    private void bindPicture(BaseViewHolder holder,final PictureItem pictureItem,int pos){
        int iv_pic_id = getResourceId("iv_pic"+pos);
        int tv_time_id = getResourceId("tv_rest_time"+pos);
        int bg_time_id = getResourceId("v_dark_layout"+pos);
        int fl_checkbox_id = getResourceId("fl_checkbox"+pos);
        int cb_checked_id = getResourceId("cb_pic"+pos);

        ImageHelper.displayImage((ImageView) holder.getView(iv_pic_id),pictureItem.path, R.drawable.clean_wxclean_default,mContext);

        holder.setText(tv_time_id,pictureItem.timeText);
        // The dark overlay is shown only for checked pictures, so it always agrees with the
        // checkbox.
        holder.setVisible(bg_time_id,pictureItem.checked);
        holder.setChecked(cb_checked_id,pictureItem.checked);
        // The listener is replaced on every bind, so it captures the picture now shown in this
        // cell.
        holder.getView(fl_checkbox_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(picClickListener != null){
                   picClickListener.onPicClick(pictureItem,true);
                }
            }
        });

    }

    public OnPicClickListener getOnPicClickListener() {
        return picClickListener;
    }

    public void setOnPicClickListener(OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    public interface OnPicClickListener{
        void onPicClick(PictureItem item,boolean isChecked);
    }

}

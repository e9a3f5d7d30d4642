/*
 * Shows scan results as a three-level expandable list: GarbageHeaderInfo headers,
 * OnelevelGarbageInfo entries and SecondlevelGarbageInfo folders. Clicks are only registered here
 * and passed to the host's item-child listener. expand and collapse mark the header's arrow status
 * first, so the next bind of that header animates its arrow. The static bind helpers are also used
 * by CleanScangarbageNewAdapter, so the two lists draw entries, folders and arrows the same way.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.entity.GarbageHeaderInfo;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;

import java.util.List;

/**
 * The scanned garbage, as a three-level expandable list: a header per garbage type (item type 0), its
 * entries (1) and their folders (2). Clicks on rlt_item, rlt_checkbxoarea, rippview and item_child go to
 * the host's item-child listener, which expands, checks or opens the entry.
 */
public class CleanScanResultListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /** Set by the host once the list has first been shown; until then rows fade in as they appear. */
    public boolean isShowcomplete;

    /**
     * Item types: 0 headers, 1 entries, 2 folders.
     */
    public CleanScanResultListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_garbage_result_head);
        addItemType(1, R.layout.item_garbage_one_level);
        addItemType(2, R.layout.item_garbage_two_level);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (!isShowcomplete) {
            // Until isShowcomplete is set, every bind fades its row in from transparent over 300
            // ms, including rebinds.
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
        if (item instanceof GarbageHeaderInfo) {
            GarbageHeaderInfo header = (GarbageHeaderInfo) item;
            // The header name is the garbage type's toString.
            holder.setText(R.id.tv_header_name, header.getGarbagetype().toString())
                    .setText(R.id.tv_trash_header_size, AppUtil.formetFileSize(header.getTotalSize(), false))
                    .setChecked(R.id.cb_app_header_check, header.isAllchecked())
                    .addOnClickListener(R.id.rlt_item)
                    .addOnClickListener(R.id.rlt_checkbxoarea);
            // The arrow turns animated while the status is anything but STOP, and is placed
            // directly otherwise.
            bindArrow(holder.getView(R.id.iv_wx_pic_expand), header.isExpanded(),
                    header.getAnimStatus() != GarbageHeaderInfo.ANIM_STATUS_STOP);
        } else if (item instanceof OnelevelGarbageInfo) {
            bindOneLevel(holder, (OnelevelGarbageInfo) item, mContext);
            holder.addOnClickListener(R.id.rippview).addOnClickListener(R.id.rlt_checkbxoarea);
        } else if (item instanceof SecondlevelGarbageInfo) {
            bindTwoLevel(holder, (SecondlevelGarbageInfo) item);
            holder.addOnClickListener(R.id.item_child);
        }
    }

    /** Collapsing a header turns its arrow up (animated on its next bind). */
    @Override
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        // The status is marked before super, because super's notify is what rebinds the header.
        markArrow(position, GarbageHeaderInfo.ANIM_STATUS_TRIGGER_UP);
        return super.collapse(position, animate, shouldNotify);
    }

    /** Expanding a header turns its arrow down (animated on its next bind). */
    @Override
    public int expand(int position, boolean animate, boolean shouldNotify) {
        markArrow(position, GarbageHeaderInfo.ANIM_STATUS_TRIGGER_DOWN);
        return super.expand(position, animate, shouldNotify);
    }

    private void markArrow(int position, int status) {
        // The position counts header views, so they are taken off to find the data item; only
        // GarbageHeaderInfo items are marked.
        Object item = getItem(position - getHeaderLayoutCount());
        if (item instanceof GarbageHeaderInfo) {
            ((GarbageHeaderInfo) item).setAnimStatus(status);
        }
    }

    /** Arrow at 0 degrees when expanded, -180 when collapsed; turned there in 150 ms when animate. */
    static void bindArrow(ImageView arrow, boolean expanded, boolean animate) {
        float rotation = expanded ? 0f : -180f;
        // A running turn is cancelled first so it cannot keep rotating past a new target or a
        // direct set.
        arrow.animate().cancel();
        if (animate) {
            arrow.animate().rotation(rotation).setDuration(150).start();
        } else {
            arrow.setRotation(rotation);
        }
    }

    /** An entry row: its app or apk icon, name, size and all-checked state. */
    static void bindOneLevel(BaseViewHolder holder, OnelevelGarbageInfo info, Context context) {
        // APK entries take their icon from the catalog (the apk path), other entries from their
        // package name.
        String iconSource = info.getGarbagetype() == GarbageType.TYPE_APK ? info.getGarbageCatalog()
                : info.getAppPackageName();
        Drawable icon = FileUtils.getAppIcon(context, iconSource);
        // When no icon is found the default drawable is shown.
        if (icon != null) {
            holder.setImageDrawable(R.id.iv_garbage_icon, icon);
        } else {
            holder.setImageResource(R.id.iv_garbage_icon, R.drawable.clean_default);
        }
        holder.setText(R.id.tv_garbage_name, info.getAppGarbageName())
                .setText(R.id.tv_garbage_size, AppUtil.formetFileSize(info.getTotalSize(), false))
                .setChecked(R.id.cb_garbage_check, info.isAllchecked());
    }

    /** A folder row: its name, size and checked state. */
    static void bindTwoLevel(BaseViewHolder holder, SecondlevelGarbageInfo info) {
        holder.setText(R.id.tv_garbage_name, info.getGarbageName())
                .setText(R.id.tv_garbage_size, AppUtil.formetFileSize(info.getGarbageSize(), false))
                .setChecked(R.id.cb_garbage_check, info.isChecked());
    }
}

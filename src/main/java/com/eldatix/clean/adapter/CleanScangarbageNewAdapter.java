/*
 * Shows the garbage scan as groups (CleanScanGarbageNewInfo), entries and folders in an expandable
 * list, with the bind helpers shared with CleanScanResultListAdapter. While a group is loading it
 * shows a spinner, takes no taps and has no checkbox. A checkbox tap only sets flags downward,
 * from group to entries to folders. checkChanged then rebuilds every flag and size upward from the
 * folders, stores the total in the activity's static selectedSize, redraws and calls the
 * ClickCallback. Models hold all state, so rows are redrawn rather than edited.
 */
package com.eldatix.clean.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanScanGarbageNewActivity;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.entity.CleanScanGarbageNewInfo;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.util.AppUtil;

import java.util.List;

/**
 * The garbage scan page's list: a group per kind (item type 0; a spinner while its scan runs), its
 * entries (1) and their folders (2). Tapping a group or entry expands or collapses it; its checkbox area
 * checks or unchecks it with everything below it. After each check change the selected sizes of the
 * entries and groups and the page's {@link CleanScanGarbageNewActivity#selectedSize} are recounted and
 * the host is told through {@link ClickCallback}.
 */
public class CleanScangarbageNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Optional; without it check changes are only recounted and redrawn.
     */
    private ClickCallback clickListener;

    public CleanScangarbageNewAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        addItemType(0, R.layout.item_garbage_scan_group);
        addItemType(1, R.layout.item_garbage_one_level);
        addItemType(2, R.layout.item_garbage_two_level);
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        if (item instanceof CleanScanGarbageNewInfo) {
            final CleanScanGarbageNewInfo group = (CleanScanGarbageNewInfo) item;
            boolean loading = group.isLoading();
            // setGone with true shows a view: the spinner while loading, the checkbox area
            // otherwise.
            holder.setText(R.id.tv_group_name, group.getTitle())
                    .setGone(R.id.pb_group_loading, loading)
                    .setGone(R.id.rlt_group_checkbxoarea, !loading)
                    .setVisible(R.id.iv_wx_pic_expand, !loading && !group.getSubItems().isEmpty())
                    .setText(R.id.tv_group_size, AppUtil.formetFileSize(group.getSize(), false))
                    .setChecked(R.id.cb_group_check, group.isChecked());
            // The arrow is placed without animation; expand and collapse here call no arrow
            // marking.
            CleanScanResultListAdapter.bindArrow(holder.getView(R.id.iv_wx_pic_expand), group.isExpanded(), false);
            holder.setOnClickListener(R.id.rl_group, v -> {
                // Tapping a loading group does nothing.
                if (!group.isLoading()) {
                    toggleExpand(holder, group);
                }
            });
            holder.setOnClickListener(R.id.rlt_group_checkbxoarea, v -> {
                // The group is flipped first and its new state is pushed to every entry and folder
                // below it.
                group.setChecked(!group.isChecked());
                for (OnelevelGarbageInfo info : group.getSubItems()) {
                    setEntryChecked(info, group.isChecked());
                }
                checkChanged(holder);
            });
        } else if (item instanceof OnelevelGarbageInfo) {
            final OnelevelGarbageInfo info = (OnelevelGarbageInfo) item;
            CleanScanResultListAdapter.bindOneLevel(holder, info, mContext);
            holder.setOnClickListener(R.id.rippview, v -> toggleExpand(holder, info));
            holder.setOnClickListener(R.id.rlt_checkbxoarea, v -> {
                // The entry flips from its all-checked flag, e.g. an entry with some folders
                // checked becomes fully checked.
                setEntryChecked(info, !info.isAllchecked());
                checkChanged(holder);
            });
        } else if (item instanceof SecondlevelGarbageInfo) {
            final SecondlevelGarbageInfo folder = (SecondlevelGarbageInfo) item;
            CleanScanResultListAdapter.bindTwoLevel(holder, folder);
            holder.setOnClickListener(R.id.rlt_child_checkbxoarea, v -> {
                // Only the folder changes here; checkChanged then works out the entry's and
                // group's flags from it.
                folder.setChecked(!folder.isChecked());
                checkChanged(holder);
            });
        }
    }

    private void toggleExpand(BaseViewHolder holder, IExpandable item) {
        int position = holder.getAdapterPosition();
        // Taps on unbound rows or on items with no children are ignored.
        if (position < 0 || item.getSubItems().isEmpty()) {
            return;
        }
        if (item.isExpanded()) {
            // Expanding and collapsing are not animated.
            collapse(position, false);
        } else {
            expand(position, false);
        }
    }

    private static void setEntryChecked(OnelevelGarbageInfo info, boolean checked) {
        // Sets the entry and every one of its folders to the same state.
        info.setAllchecked(checked);
        for (SecondlevelGarbageInfo folder : info.getSubItems()) {
            folder.setChecked(checked);
        }
    }

    /**
     * Recounts from the check marks: an entry is all checked when all its folders are, its selected size
     * is its whole size then, else the size of its checked folders; a group is checked when all its
     * entries are.
     */
    private void checkChanged(BaseViewHolder holder) {
        long selected = 0;
        for (MultiItemEntity item : mData) {
            if (!(item instanceof CleanScanGarbageNewInfo)) {
                continue;
            }
            CleanScanGarbageNewInfo group = (CleanScanGarbageNewInfo) item;
            long groupSelected = 0;
            boolean groupChecked = true;
            for (OnelevelGarbageInfo info : group.getSubItems()) {
                long infoSelected = 0;
                // An entry with folders gets its flag from them; one with no folders keeps the
                // flag set by its own checkbox.
                if (!info.getSubItems().isEmpty()) {
                    boolean all = true;
                    for (SecondlevelGarbageInfo folder : info.getSubItems()) {
                        if (folder.isChecked()) {
                            infoSelected += folder.getGarbageSize();
                        } else {
                            all = false;
                        }
                    }
                    info.setAllchecked(all);
                }
                // A fully checked entry counts its total size, not the sum of its folders.
                // Example: folders of 30 and 70 with only 30 checked select 30 and leave the group
                // unchecked; with both checked the entry selects its total size.
                if (info.isAllchecked()) {
                    infoSelected = info.getTotalSize();
                } else {
                    groupChecked = false;
                }
                info.setSelectSize(infoSelected);
                groupSelected += infoSelected;
            }
            // A group with no entries comes out checked with 0 selected.
            group.setChecked(groupChecked);
            group.setSelectSize(groupSelected);
            selected += groupSelected;
        }
        // The grand total is written to the activity's static field before the host is notified,
        // so the callback can read it.
        CleanScanGarbageNewActivity.selectedSize = selected;
        notifyDataSetChanged();
        if (clickListener != null) {
            // The tapped row's data index, header views taken off; an unbound holder gives a
            // negative value.
            clickListener.click(holder.getAdapterPosition() - getHeaderLayoutCount());
        }
    }
}

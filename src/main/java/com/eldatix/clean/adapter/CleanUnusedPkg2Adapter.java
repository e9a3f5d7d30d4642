/*
 * Shows apk files found on storage as a two-level list: a header row per group, titled with its
 * sub-item count, and one row per apk with icon, name, description, size and checkbox. Binding
 * only draws the entities' state, and checkbox taps go to the host through item-child listeners.
 * The host stores here the package and path of the apk it sent to the installer. It later calls
 * cleanHasInstalled, which drops that row and clears both values.
 */
package com.eldatix.clean.adapter;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.entity.GarbageHeaderInfo;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;

import java.util.List;

/**
 * The apk files found on storage, grouped under a header per kind (installed, not installed; item type 0)
 * with one row per apk (item type 1). The checkbox areas report to the host's item-child listener; a row
 * click is the host's (it opens the installer and records the package and path here).
 */
public class CleanUnusedPkg2Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /** Package and path of the apk whose installer was last opened from this list. */
    private String currentClickPkg;
    private String currentClickPath;

    public CleanUnusedPkg2Adapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 binds the header layout and type 1 the apk row, so each entity's getItemType must
        // return one of these two values.
        addItemType(0, R.layout.item_unused_pkg_head);
        addItemType(1, R.layout.item_unused_pkg_apk);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof GarbageHeaderInfo) {
            GarbageHeaderInfo header = (GarbageHeaderInfo) item;
            // The title appends the group's sub-item count, so a group named X holding three apks
            // reads X(3).
            holder.setText(R.id.tv_big_header_name, header.getGarbagetype() + "(" + header.getSubItems().size() + ")")
                    .setChecked(R.id.cb_big_app_header_check, header.isAllchecked())
                    .addOnClickListener(R.id.rlt_big_header_checkbxoarea);
        } else if (item instanceof OnelevelGarbageInfo) {
            OnelevelGarbageInfo info = (OnelevelGarbageInfo) item;
            Drawable icon = FileUtils.getAppIcon(mContext, info.getGarbageCatalog());
            // Both branches set an image, so a recycled row never keeps the icon of the apk it
            // showed before.
            if (icon != null) {
                holder.setImageDrawable(R.id.iv_apk_icon, icon);
            } else {
                holder.setImageResource(R.id.iv_apk_icon, R.drawable.clean_default);
            }
            holder.setText(R.id.tv_apk_name, info.getAppGarbageName())
                    .setText(R.id.tv_apk_desc, info.getDescp())
                    .setText(R.id.tv_apk_size, AppUtil.formetFileSize(info.getTotalSize(), false))
                    .setChecked(R.id.cb_big_child_check, info.isAllchecked())
                    .addOnClickListener(R.id.rlt_big_child_checkbxoarea);
        }
    }

    public String getCurrentClickPkg() {
        return currentClickPkg;
    }

    public void setCurrentClickPkg(String currentClickPkg) {
        this.currentClickPkg = currentClickPkg;
    }

    public String getCurrentClickPath() {
        return currentClickPath;
    }

    public void setCurrentClickPath(String currentClickPath) {
        this.currentClickPath = currentClickPath;
    }

    /** The apk was installed from this list: its row goes (the host updates its groups). */
    public void cleanHasInstalled(OnelevelGarbageInfo info) {
        // indexOf matches by equals. When the entity is not in the list nothing is removed, but
        // the stored package and path are still cleared below.
        int position = mData.indexOf(info);
        if (position >= 0) {
            mData.remove(position);
            // Adapter positions count the list's header views before the data, so the data index
            // is shifted by that count.
            notifyItemRemoved(position + getHeaderLayoutCount());
        }
        currentClickPkg = null;
        currentClickPath = null;
    }
}

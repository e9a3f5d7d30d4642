/*
 * Binds CleanFileManagerInfo items into item_bigfiles_manager rows through BaseQuickAdapter,
 * showing file name, description, size, icon and checked state. Clicks on the row and on the
 * checkbox reach the owner as item-child clicks, and the surrounding checkbox area forwards its
 * taps to the checkbox.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.filemanager.CleanFileManagerInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;

import java.util.List;

public class CleanBigFilesManagerAdapter extends BaseQuickAdapter<CleanFileManagerInfo, com.chad.library.adapter.base.BaseViewHolder> {
    List<CleanFileManagerInfo> listData;

    public CleanBigFilesManagerAdapter(Context mContext, List<CleanFileManagerInfo> listData) {
        super(R.layout.item_bigfiles_manager, listData);
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, CleanFileManagerInfo item) {
        helper.setChecked(R.id.cb_app_check, item.isChecked())
                .setText(R.id.tv_appname, item.getFile().getName())
                .setText(R.id.tv_desc, item.getContent());
        // These two views are routed to the adapter's item-child click listener, which the owner
        // must set to react to row and checkbox taps.
        helper.addOnClickListener(R.id.rl_rippview)
                .addOnClickListener(R.id.cb_app_check)
                .setText(R.id.tv_size, AppUtil.formetFileSize(item.getFile().length(), false));
        // performClick on the checkbox toggles it and fires the same child click that a direct tap
        // would.
        helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.cb_app_check).performClick();
            }
        });
        FileUtils.showIconByFile((ImageView) helper.getView(R.id.iv_trash_appicon), item.getFile());
        // setGone with true shows the small overlay icon. Only names ending in lowercase .avi,
        // .mp4, .wmv, .3gp or .flv match, so "clip.MP4" hides it.
        if (item.getFile().getName().endsWith(".avi")
                || item.getFile().getName().endsWith(".mp4")
                || item.getFile().getName().endsWith(".wmv")
                || item.getFile().getName().endsWith(".3gp")
                || item.getFile().getName().endsWith(".flv")
                ) {
            helper.setGone(R.id.iv_smallPic, true);
        } else {
            helper.setGone(R.id.iv_smallPic, false);
        }
    }
}

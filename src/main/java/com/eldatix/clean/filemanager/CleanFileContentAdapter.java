/*
 * Binds each CleanFileManagerInfo to a file-list row and turns row gestures into selection or
 * navigation. A long press puts every entry into checkbox mode. From then on, a row tap is
 * forwarded to the row's checkbox, whose listener stores the new state on the entry and calls the
 * ClickCallback with -1 so the owner can recount. Outside checkbox mode, a tap opens a file, or
 * pushes a CleanFileContentFragment for a directory onto the hosting CleanFileManagerActivity.
 */
package com.eldatix.clean.filemanager;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class CleanFileContentAdapter extends BaseQuickAdapter {
    private Context context;
    private CleanFileManagerActivity activity;
    /**
     * The same list instance the adapter displays, so flag changes made here show up after a
     * notify call.
     */
    List<CleanFileManagerInfo> infos;

    ClickCallback listener;

    public CleanFileContentAdapter(Context context, List<CleanFileManagerInfo> list, ClickCallback listener) {
        super(R.layout.item_list_file_manager, list);
        this.context = context;
        // The cast throws ClassCastException for any other context; the click handlers rely on
        // this activity's action, selectMode and fragment methods.
        this.activity = (CleanFileManagerActivity) context;
        this.infos = list;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CleanFileManagerInfo) item);
    }

    protected void bindItem(final BaseViewHolder holder, final CleanFileManagerInfo info) {
        boolean isVisibility = info.isShowCheckBox();
        // setGone makes the checkbox area visible when the flag is true and GONE otherwise.
        holder.setGone(R.id.rlt_checkbxoarea, isVisibility)
                .setChecked(R.id.cb_app_check, info.isChecked())
                .setText(R.id.tv_appname, info.getFile().getName());
        if (info.getFile().isDirectory()) {
            // listFiles can return null for an unreadable directory, which is shown as zero items.
            File[] files =  info.getFile().listFiles();
            holder.setText(R.id.tv_desc, (files != null ? files.length : 0) + "项    " +
                            new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getFile().lastModified()));
        } else {
            holder.setText(R.id.tv_desc, AppUtil.formetFileSize(info.getFile().length(), false) + "    "
                            + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getFile().lastModified()));
        }
        FileUtils.showIconByFile((ImageView) holder.getView(R.id.iv_trash_appicon),info.getFile());;

        holder.getView(R.id.rl_rippview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox mode the tap is replayed on the checkbox, so the toggle logic lives
                // only in the checkbox's listener.
                if (info.isShowCheckBox()) {
                    holder.getView(R.id.cb_app_check).performClick();
                } else {
                    if (info.getFile().isFile()) {
                        // Files are not opened while the activity's action is copyFile.
                        if (activity !=null && "copyFile".equals(activity.action)){
                            //复制文件模式下禁止
                        }else
                        FileOperationUtils.openFile(context,info.getFile());
                    } else {
                        // The new fragment gets its path before it is added, because its initData
                        // reads currentPath to list the directory.
                        CleanFileContentFragment fileContentFragment = new CleanFileContentFragment();
                        fileContentFragment.setCurrentPath(info.getFile().getAbsolutePath());
                        activity.addFragment(fileContentFragment,info.getFile().getAbsolutePath());
                        activity.currentFragment = fileContentFragment;
                    }
                }
            }
        });

        holder.getView(R.id.rl_rippview).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In selectMode 2 the long press is left unconsumed and nothing is selected.
                if (activity.selectMode == 2) {
                    return false;
                }
                // The pressed entry starts checked, and every entry in the list shows its
                // checkbox.
                info.setChecked(true);
                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).setShowCheckBox(true);
                }
                if(activity!=null&&activity.selectMode == 0){
                    activity.showCopyAndDelete();
                }
                if(listener!=null){
                    // -1 asks the owner to recount checked entries rather than naming a position.
                    listener.click(-1);
                }
                notifyDataSetChanged();
                return true;
            }
        });

        holder.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.cb_app_check).performClick();
            }
        });
        holder.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick has already toggled the checkbox, so its current state is the new
                // value to store.
                boolean isChecked = ((CheckBox)holder.getView(R.id.cb_app_check)).isChecked();
                info.setChecked(isChecked);
                // Only this row is rebound; the other rows' flags are unchanged.
                notifyItemChanged(holder.getLayoutPosition());
                if(listener!=null){
                    listener.click(-1);
                }
            }
        });

    }
}

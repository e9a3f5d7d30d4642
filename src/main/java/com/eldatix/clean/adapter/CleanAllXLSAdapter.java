/*
 * Binds scanned XLS files into rows of the shared list-item layout and reports checkbox changes
 * through UninstallClickCallBack. getContentView fills title, formatted date, size and an "XLS"
 * badge and wires three clicks. The checkbox area forwards to the box, the row opens the file, and
 * the box reports its path and state and then recomputes the header select-all state from the
 * items' flags. Only removeItem refreshes the view; add and selectAll leave that to the caller.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adhelper.FileInfo2;
import com.eldatix.clean.network.FileOpenHelper;
import com.eldatix.clean.util.AppUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CleanAllXLSAdapter extends BasicAdapter<FileInfo2> {
    private UninstallClickCallBack callBack;
    private Context mContext;

    /**
     * The owner implements this: unInstall gets one file's path and checked state, and
     * changeHeadSelect gets whether all files are checked.
     */
    public interface UninstallClickCallBack {
        void unInstall(String path, boolean isSelected);

        void changeHeadSelect(boolean isAllSelect);
    }

    /**
     * 扫描出来的所有个xls文件
     */
    public CleanAllXLSAdapter(Context activity, List<FileInfo2> list, UninstallClickCallBack callBack) {
        super(activity, list);
        this.mContext = activity;
        this.callBack = callBack;

    }

    /**
     * Adds without notifying, so the list stays stale until the caller refreshes it.
     */
    public void add(FileInfo2 info) {
        mList.add(info);
    }

    @Override
    protected View getContentView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.clean_deletefile_listview_item, null);
        }
        FileInfo2 info = mList.get(position);

        // A null item or a null title returns the row unbound, so a reused view keeps its last
        // content.
        if (info == null || info.getFileTitle() == null)
            return convertView;
        final RelativeLayout ll_unstall_stallity = (RelativeLayout) getAdapterView(convertView, R.id.rl_clean_uninstall_all);
        final TextView tv_name = (TextView) getAdapterView(convertView, R.id.tv_clean_uninstall_name);
        final TextView tv_desc = (TextView) getAdapterView(convertView, R.id.tv_clean_uninstall_desc);
        final RelativeLayout rl_colorChange = (RelativeLayout) getAdapterView(convertView, R.id.rl_clean_shapecolor);
        final TextView tv_date = (TextView) getAdapterView(convertView, R.id.tv_clean_data);
        final RelativeLayout ll_checeBox = (RelativeLayout) getAdapterView(convertView, R.id.ll_checkbox);
        final TextView tv_Type = (TextView) getAdapterView(convertView, R.id.tv_clean_uninstall_icon);
        // Only a GradientDrawable can be recoloured in place; another background type throws
        // ClassCastException and the XLS tint is skipped.
        try {
            GradientDrawable background = (GradientDrawable) rl_colorChange.getBackground();
            background.setColor(mContext.getResources().getColor(R.color.clean_xls));
        } catch (ClassCastException e) {
        }
        tv_Type.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));
        tv_Type.setText("XLS");
        final CheckBox checkBox = (CheckBox) getAdapterView(convertView, R.id.cb_app_check);
        tv_name.setText(info.getFileTitle());
        tv_date.setText(stringToDate(info.getDate()));
        tv_desc.setText("" + AppUtil.formetFileSize(info.getFileSize(), false));
        checkBox.setChecked(mList.get(position).isChecked());
        ll_checeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This toggles the box and triggers its own listener, so one code path handles
                // both tap targets.
                checkBox.performClick();
            }
        });
        // 查看了列表文件
        ll_unstall_stallity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("数据", "这个地方点击item开始查看文件了");
                FileOpenHelper.viewFile(mContext, String.valueOf(new File(mList.get(position).getFilePath())));
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知主界面该项的选中状态
                callBack.unInstall(mList.get(position).getFilePath(), checkBox.isChecked());
                // The checkbox has already changed, so this branch follows the new state that was
                // reported to unInstall.
                if (!checkBox.isChecked()) {
                    //当前单选按钮没有被选中,刷新头部的全选状态为非选中所有,因为任何一条没被选中头部的选中状态都应该为没选中
                    callBack.changeHeadSelect(false);
                } else {
                    //结果是单选按钮选中了,则遍历列表数据,查看是否所有条目都选中,如果是,更新头部状态为全选
                    boolean isHeadSelectChange = true;
                    // The scan uses each item's stored isChecked and sends false per unchecked
                    // item. For example, two unchecked items among six send false twice and never
                    // true.
                    if (mList.size() > 0) {
                        for (FileInfo2 info : mList) {
                            if (!info.isChecked()) {
                                isHeadSelectChange = false;
                                callBack.changeHeadSelect(false);
                            }
                        }
                        if (isHeadSelectChange) {
                            callBack.changeHeadSelect(true);
                        }
                    }

                }
            }
        });

        return convertView;
    }

    /**
     * 其他地方删除了之后从这儿也删除了该项
     *
     * @param info 被删除的文件
     */
    public void removeItem(FileInfo2 info) {
        // contains and remove match by equals, so only the first equal item is removed; no match
        // means no change and no refresh.
        if (mList.contains(info)) {
            mList.remove(info);
            notifyDataSetChanged();
        }
    }

    /**
     * 全选和反选
     */
    public void selectAll(boolean checkType) {
        if (mList.size() > 0) {
            for (FileInfo2 info : mList) {
                info.setChecked(checkType);
            }
        }
    }

    /**
     * Seconds are converted to milliseconds: 120 becomes Date(120000), two minutes past the epoch,
     * in the default time zone.
     */
    public static String stringToDate(Long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

}

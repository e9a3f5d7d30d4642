/*
 * Shows scanned Word files as ListView rows tinted with the document colour, each with a name,
 * date and size. A tap on the row opens the file, and a tap on the checkbox or its wider area
 * flips the item's checked flag. Every flip is passed to UninstallClickCallBack twice: first as
 * the path and its new state, then as whether every listed item is now checked, so the host can
 * sync its header box. selectAll only changes the flags, and the host redraws.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adhelper.FileInfo2;
import com.eldatix.clean.network.FileOpenHelper;
import com.eldatix.clean.util.AppUtil;

import java.util.List;

/**
 * List adapter for scanned Word (.doc/.docx) rows, like {@link CleanAllPDFAdapter}: each item's check state
 * is kept in its FileInfo2 and reported to the host through UninstallClickCallBack.
 */
public class CleanAllDOCAdapter extends BasicAdapter<FileInfo2> {
    /**
     * Must not be null: the checkbox handler calls it without a check.
     */
    private final UninstallClickCallBack callBack;

    public interface UninstallClickCallBack {
        void unInstall(String path, boolean isSelected);

        void changeHeadSelect(boolean isAllSelect);
    }

    public CleanAllDOCAdapter(Context context, List<FileInfo2> list, UninstallClickCallBack callBack) {
        super(context, list);
        this.callBack = callBack;
    }

    /** Does not refresh the list; the caller notifies after adding. */
    public void add(FileInfo2 info) {
        mList.add(info);
    }

    @Override
    protected View getContentView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params are not applied.
            convertView = mInflater.inflate(R.layout.clean_deletefile_listview_item, null);
        }
        final FileInfo2 info = mList.get(position);
        // A row with no item or title is returned without binding.
        if (info == null || info.getFileTitle() == null) {
            return convertView;
        }
        // Only a GradientDrawable background is tinted; any other kind keeps its colour.
        Drawable background = getAdapterView(convertView, R.id.rl_clean_shapecolor).getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(mContext.getResources().getColor(R.color.clean_doc));
        }
        TextView type = getAdapterView(convertView, R.id.tv_clean_uninstall_icon);
        type.setTextColor(mContext.getResources().getColor(com.seldeno.next.R.color.white));
        type.setText("DOC");
        ((TextView) getAdapterView(convertView, R.id.tv_clean_uninstall_name)).setText(info.getFileTitle());
        ((TextView) getAdapterView(convertView, R.id.tv_clean_data)).setText(CleanAllPDFAdapter.stringToDate(info.getDate()));
        ((TextView) getAdapterView(convertView, R.id.tv_clean_uninstall_desc))
                .setText(AppUtil.formetFileSize(info.getFileSize(), false));
        final CheckBox checkBox = getAdapterView(convertView, R.id.cb_app_check);
        // setChecked does not fire the click listener, so binding never reports a change.
        checkBox.setChecked(info.isChecked());
        // The wider area forwards to the checkbox, so it toggles the box and runs the same handler
        // below.
        getAdapterView(convertView, R.id.ll_checkbox).setOnClickListener(v -> checkBox.performClick());
        getAdapterView(convertView, R.id.rl_clean_uninstall_all)
                .setOnClickListener(v -> FileOpenHelper.viewFile(mContext, info.getFilePath()));
        // Listeners are set again on every bind, so a recycled row always acts on its current
        // item.
        checkBox.setOnClickListener(v -> {
            // the header is all-selected only when every item is
            info.setChecked(checkBox.isChecked());
            callBack.unInstall(info.getFilePath(), checkBox.isChecked());
            // The header flag starts from this box. Example: with three items all checked it stays
            // true; after unchecking one it is false at once, whatever the others are.
            boolean all = checkBox.isChecked();
            for (FileInfo2 item : mList) {
                all &= item.isChecked();
            }
            callBack.changeHeadSelect(all);
        });
        return convertView;
    }

    /** Checks or unchecks every item; the caller redraws. */
    public void selectAll(boolean checked) {
        // Neither callback is called here.
        for (FileInfo2 info : mList) {
            info.setChecked(checked);
        }
    }
}

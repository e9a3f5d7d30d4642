/*
 * Binds each CleanWxClearInfo in a file list to a row showing an icon or an extension badge, the
 * file name, a formatted date, the size and a checkbox. convert casts each item and hands it to
 * bindItem, which chooses how to draw the icon from the entry type and file suffix, and falls back
 * to setExtensionBadge when there is no image to show. Toggling the checkbox writes the new state
 * into the entry, rebinds the row and reports the row position to the ClickCallback. The same list
 * object is passed to the base adapter, so check state lives in the entries themselves.
 */
package com.eldatix.clean.qqclean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CleanQqpicListExpandableItemListAdapter extends BaseQuickAdapter {

    private Context context;
    /**
     * Holds the same list reference given to the base adapter, so checked flags set on its entries
     * are what later binds read.
     */
    List<CleanWxClearInfo> items;

    /**
     * May be null; the checkbox handler checks before calling it.
     */
    ClickCallback clickListener;
    DismissCallback actionHandler;
    int mode;

    public CleanQqpicListExpandableItemListAdapter(Context context, List<CleanWxClearInfo> items, int mode,
                                                   ClickCallback clickListener, DismissCallback actionHandler) {
        super(R.layout.item_list_apptrash_wechat, items);
        this.context = context;
        this.items = items;

        this.mode = mode;
        this.clickListener = clickListener;
        this.actionHandler = actionHandler;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The cast assumes every item is a CleanWxClearInfo; any other element throws
        // ClassCastException here.
        bindItem(holder, (CleanWxClearInfo) item);
    }

    /**
     * Runs on every bind of a recycled holder, so visibility, text and listeners are all set again
     * each time instead of relying on what the views held before.
     */
    protected void bindItem(final BaseViewHolder holder, final CleanWxClearInfo info) {

        // TAG_VOICE entries are shown with the fixed audio icon
        if (info.getType() == QqCleanScanner.TAG_VOICE) {
            // In this adapter library setGone(id, true) makes the view visible and false makes it
            // gone, so voice entries show the icon and hide the extension badge.
            holder.setGone(R.id.iv_trash_appicon, true).setGone(R.id.tv_file_extension, false).setImageResource(R.id.iv_trash_appicon, R.drawable.clean_wechat_audio_icon);
        } else {
            holder.setGone(R.id.iv_trash_appicon, true).setGone(R.id.tv_file_extension, false);
            // Entries whose path ends in .apk show the drawable returned by FileUtils.getAppIcon
            // for that path.
            if (info.getFilePath().endsWith(".apk")) {
                ((ImageView) holder.getView(R.id.iv_trash_appicon)).setImageDrawable(FileUtils.getAppIcon(context, info.getFilePath()));
            } else {
                // This flag decides whether to try loading the file as an image; when it is false
                // the badge is drawn directly and Glide is not called.
                if (info.isPicLoadFaile()) {
                    try {
                        Glide.with(context).load("file://" + info.getFilePath()).dontAnimate().into(new GlideDrawableImageViewTarget((ImageView) holder.getView(R.id.iv_trash_appicon)) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Clearing the flag on failure makes later binds of this entry
                                // skip the image attempt and go straight to the extension badge.
                                info.setPicLoadFaile(false);
                                setExtensionBadge(holder, info);
                            }
                        });
                    } catch (Exception e) {

                    }
                } else {

                    setExtensionBadge(holder, info);
                }
            }
        }

        // The size text uses the theme color when the entry is checked and gray otherwise, so its
        // color follows the same flag as the checkbox.
        holder.
                setText(R.id.tv_appname, info.getFileName()).
                setText(R.id.tv_desc, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getDate())).
                setTextColor(R.id.tv_trash_size, info.isChecked() ? context.getResources().getColor(R.color.clean_theme_color) : context.getResources().getColor(R.color.clean_color_666666)).
                setText(R.id.tv_trash_size, AppUtil.formetFileSize(info.getSize(), false)).setChecked(R.id.cb_app_check, info.isChecked());

        // Tapping anywhere in the checkbox area forwards to the checkbox's own click, so both
        // paths toggle it and run one handler.
        holder.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.getView(R.id.cb_app_check).performClick();
            }
        });
        holder.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // performClick has already toggled the box, so its state is the new one; it is
                // stored in the entry before notifyItemChanged so the rebind draws the updated
                // check and size color.
                boolean isChecked = ((CheckBox) holder.getView(R.id.cb_app_check)).isChecked();
                info.setChecked(isChecked);
                notifyItemChanged(holder.getLayoutPosition());

                if (clickListener != null) {
                    // The callback gets the layout position only, not the entry.
                    clickListener.click(holder.getLayoutPosition());
                }
            }
        });

        // The long-press toast with the path and the entry's time is wired only when the log flag
        // is on; returning false leaves the long press unconsumed.
        if (Constants.PRIVATE_LOG_CONTROLER) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.getTime()));
                    Toast.makeText(context, info.getFilePath() + "  创建时间  " + times, Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }
    }

    /**
     * Hides the icon, shows the text badge and tints the badge background by extension; the
     * background must be a GradientDrawable or the cast throws.
     */
    private void setExtensionBadge(BaseViewHolder holder, CleanWxClearInfo info) {
        holder.setGone(R.id.iv_trash_appicon, false).setGone(R.id.tv_file_extension, true);
        GradientDrawable myGrad = (GradientDrawable) holder.getView(R.id.tv_file_extension).getBackground();
        if (info.getFileName().contains(".") && info.getFileName().length() > info.getFileName().lastIndexOf(".")) {
            // The extension is everything after the last dot, so "clip.mp4" gives "mp4" and
            // "backup.tar.gz" gives "gz".
            String mExtension = info.getFileName().substring(info.getFileName().lastIndexOf(".") + 1, info.getFileName().length());
            if (!TextUtils.isEmpty(mExtension)) {
                holder.setText(R.id.tv_file_extension, mExtension);
                // Matching uses contains and is case-sensitive: "mp3" gets the music color, while
                // "PDF" from "REPORT.PDF" matches none of the tests and ends with "?" and the
                // default color.
                if (mExtension.contains("mp3") || mExtension.contains("ape") || mExtension.contains("flac") || mExtension.contains("wav")
                        || mExtension.contains("wma") || mExtension.contains("amr") || mExtension.contains("rm") || mExtension.contains("rmvb")
                        || mExtension.contains("mwv") || mExtension.contains("avi") || mExtension.contains("3gp") || mExtension.contains("flv")
                        || mExtension.contains("mp4") || mExtension.contains("mov") || mExtension.contains("amv")) {
                    myGrad.setColor(context.getResources().getColor(R.color.color_music));
                } else if (mExtension.contains("doc")) {
                    myGrad.setColor(context.getResources().getColor(R.color.clean_doc));
                } else if (mExtension.contains("pdf")) {
                    myGrad.setColor(context.getResources().getColor(R.color.clean_pdf));
                } else if (mExtension.contains("ppt")) {
                    myGrad.setColor(context.getResources().getColor(R.color.clean_ppt));
                } else if (mExtension.contains("xls")) {
                    myGrad.setColor(context.getResources().getColor(R.color.clean_xls));
                } else if (mExtension.contains("txt")) {
                    myGrad.setColor(context.getResources().getColor(R.color.clean_txt));
                } else {
                    // Unknown extensions overwrite the text set just above with "?".
                    holder.setText(R.id.tv_file_extension, "?");
                    myGrad.setColor(context.getResources().getColor(R.color.color_default));
                }
            } else {
                // A name ending in a dot, such as "notes.", yields an empty extension and lands
                // here.
                holder.setText(R.id.tv_file_extension, "?");
                myGrad.setColor(context.getResources().getColor(R.color.color_default));
            }
        } else {
            // Names with no dot at all also get the "?" badge.
            holder.setText(R.id.tv_file_extension, "?");
            myGrad.setColor(context.getResources().getColor(R.color.color_default));
        }
    }
}

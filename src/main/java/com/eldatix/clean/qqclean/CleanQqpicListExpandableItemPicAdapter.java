/*
 * Binds each CleanWxClearInfo to a grid cell showing a thumbnail of the file, a checkbox and a
 * check mark, with a size overlay for video entries. convert casts each item and hands it to
 * bindItem, which loads the thumbnail through ImageHelper, applies the check state and wires the
 * click handlers. Toggling the checkbox writes the new state into the entry, rebinds the cell and
 * reports its position to the ClickCallback.
 */
package com.eldatix.clean.qqclean;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.ImageHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CleanQqpicListExpandableItemPicAdapter extends BaseQuickAdapter {

    private Context context;
    List<CleanWxClearInfo> items;

    ClickCallback clickListener;
    DismissCallback actionHandler;

    DecimalFormat df;
    int mode;

    public CleanQqpicListExpandableItemPicAdapter(Context context, List<CleanWxClearInfo> items, int mode,
                                                  ClickCallback clickListener, DismissCallback actionHandler) {
        super(R.layout.item_clean_wx_pic_only, items);
        this.context = context;
        this.items = items;
        this.df = new DecimalFormat("0.0");
        this.mode = mode;
        this.clickListener = clickListener;
        this.actionHandler = actionHandler;

    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The cast assumes every item is a CleanWxClearInfo; any other element throws
        // ClassCastException.
        bindItem(holder, (CleanWxClearInfo) item);
    }

    protected void bindItem(final BaseViewHolder holder, final CleanWxClearInfo info) {
        ImageHelper.displayImageNoAnim((ImageView) holder.getView(R.id.iv_photo_mouth), "file://" + info.getFilePath(), R.drawable.clean_pic_isnot_show, context);
        // The check mark overlay is visible only while the entry is checked, because setGone(id,
        // false) hides the view.
        holder.setChecked(R.id.cb_item_check, info.isChecked()).setGone(R.id.iv_photo_checked, info.isChecked());

        // TAG_SHORT_VIDEO and TAG_SAVED_VIDEO are videos and get the size overlay
        if (info.getType() == QqCleanScanner.TAG_SHORT_VIDEO || info.getType() == QqCleanScanner.TAG_SAVED_VIDEO) {
            // The dark video background shows for every video, but the size caption shows only
            // while the entry is checked.
            holder.setVisible(R.id.v_item_video_bg, true).setVisible(R.id.rl_wx_video_text, info.isChecked()).setText(R.id.tv_wx_video_text, AppUtil.formetFileSize(info.getSize(), false));
        } else {
            // Non-video cells reset both overlays because a recycled holder may still show them
            // from a video it bound before.
            holder.setVisible(R.id.v_item_video_bg, false).setVisible(R.id.rl_wx_video_text, false);
        }

        // Wired only when the log flag is on; returning false leaves the long press unconsumed.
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

        // Tapping the whole cell forwards to the checkbox, so both paths toggle it and run one
        // handler.
        holder.getView(R.id.rl_item_box).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.getView(R.id.cb_item_check).performClick();
            }
        });
        holder.getView(R.id.cb_item_check).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box is already toggled here; storing its state before notifyItemChanged lets
                // the rebind draw the check mark and video caption for the new state.
                boolean isChecked = ((CheckBox) holder.getView(R.id.cb_item_check)).isChecked();
                info.setChecked(isChecked);
                notifyItemChanged(holder.getLayoutPosition());

                if (clickListener != null) {
                    clickListener.click(holder.getLayoutPosition());
                }
            }
        });

    }

}

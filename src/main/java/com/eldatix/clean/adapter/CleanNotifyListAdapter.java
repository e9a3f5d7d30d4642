/*
 * Shows cleaned-up notifications as a grouped list: header rows (CleanNotifyListHeadInfo) are each
 * followed by their NotifyViewBean rows in the adapter's flat data list. Tapping a notification
 * sends its PendingIntent and removes the row; swiping a row (ItemTouchCallback.onItemDismiss)
 * removes either one notification or a whole group. Every completed removal path keeps the static
 * NotifyCleanService.notifyCount in step, drops headers whose last child is gone, and then calls
 * DeleteCallback.delete(0) and NotifyPushDataUtil.sendNotifyManager. Removal relies on
 * getParentPosition, so a header and its children must sit next to each other in the flat list.
 */
package com.eldatix.clean.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.ItemTouchCallback;
import com.eldatix.clean.entity.CleanNotifyListHeadInfo;
import com.eldatix.clean.entity.NotifyViewBean;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通知清理主适配器
 */
public class CleanNotifyListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements ItemTouchCallback {
    /**
     * Used for app-icon lookups and for NotifyPushDataUtil.sendNotifyManager after removals.
     */
    private Context mContext;
    /**
     * View types registered in the constructor; the entities' item types must return these values
     * to get the matching layouts.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_PIC = 1;
    /**
     * May be null; when set, it is told with argument 0 after a tap-removal and after every swipe.
     */
    DeleteCallback mIDelete;

    public CleanNotifyListAdapter(Context context, List<MultiItemEntity> data, DeleteCallback iDelete) {
        super(data);
        mContext = context;
        addItemType(TYPE_HEAD, R.layout.item_notify_clean_head);
        addItemType(TYPE_PIC, R.layout.item_notify_clean_item);
        mIDelete = iDelete;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity multiItemEntity) {
        // Header rows only bind a title and a hint view; notification rows bind content, icon,
        // time and the tap action.
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                final CleanNotifyListHeadInfo headInfo = ((CleanNotifyListHeadInfo) multiItemEntity);
                // Only the header at adapter position 0 hides v_hint (setGone with false), and
                // every other header shows it. Both branches set the view because holders are
                // recycled.
                if (holder.getAdapterPosition() == 0) {
                    holder.setGone(R.id.v_hint,false);
                }else {
                    holder.setVisible(R.id.v_hint,true);
                }
                holder.setText(com.seldeno.next.R.id.tv_title, headInfo.getTitle())
                        .addOnClickListener(R.id.iv_more);
                break;
            case TYPE_PIC:

                // Holders are recycled, so the title and description are cleared and tv_desc is
                // hidden before the new item is bound.
                holder.setText(com.seldeno.next.R.id.tv_title, "")
                        .setText(R.id.tv_desc, "")
                        .setGone(R.id.tv_desc,false);

                final NotifyViewBean notifyBean = (NotifyViewBean) multiItemEntity;
                if (!TextUtils.isEmpty(notifyBean.getTitle())){
                    // Titles holding a "<font" tag go through Html.fromHtml, so markup colouring
                    // is shown; all other titles are set as plain text.
                    if (notifyBean.getTitle().contains("<font")) {
                            holder.setText(com.seldeno.next.R.id.tv_title, Html.fromHtml(notifyBean.getTitle()));
                    } else {
                        holder.setText(com.seldeno.next.R.id.tv_title, notifyBean.getTitle());
                    }
                }


                // The description appears only when both title and text are non-empty, so a
                // notification with text but no title shows no description.
                if (!TextUtils.isEmpty(notifyBean.getTitle())&&!TextUtils.isEmpty(notifyBean.getText())) {
                    holder.setVisible(R.id.tv_desc,true);
                    if (notifyBean.getText().contains("<font")) {
                        holder.setText(R.id.tv_desc, Html.fromHtml(notifyBean.getText()));
                    } else {
                        holder.setText(R.id.tv_desc, notifyBean.getText());
                    }
                }
                // On API 23 and above the bitmaps carried by the bean are tried first (small, then
                // large), and the app's launcher icon is used last. Below 23 only the app icon is
                // used, and if it is null the view keeps whatever image it had.
                if(Build.VERSION.SDK_INT >= 23){
                    if (notifyBean.getSmallIcon() != null) {
                        holder.setImageBitmap(R.id.iv_icon, notifyBean.getSmallIcon());
                    } else if (notifyBean.getLargeIcon() != null) {
                        holder.setImageBitmap(R.id.iv_icon, notifyBean.getLargeIcon());
                    } else {

                        Drawable appIcon = FileUtils.getAppIcon(mContext, notifyBean.getPackageName());
                        if (appIcon!=null)
                        holder.setImageDrawable(R.id.iv_icon,appIcon);
                    }
                }else{
                    Drawable appIcon = FileUtils.getAppIcon(mContext, notifyBean.getPackageName());
                    if (appIcon!=null)
                    holder.setImageDrawable(R.id.iv_icon,appIcon);
                }
                
                // The second setText overwrites the first, so tv_time ends up showing the dealTime
                // string and not the sub-text.
                holder.setText(R.id.tv_time, notifyBean.getSubText()).setText(R.id.tv_time, dealTime(notifyBean.getTime()));
                /**
                 * 点击事件处理
                 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        try {
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanNotifyListAdapter-onClick-109-- ");
                            // Any exception here, including one from a cancelled or null intent,
                            // skips the removal below and runs the catch, which launches the app
                            // by package name.
                            notifyBean.getPendingIntent().send();
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanNotifyListAdapter-onClick-111-- ");

                             // The child is removed after locating its header. Because children
                             // come after their header, removing the child does not shift
                             // parentPos, so the empty-group check below still reads the right
                             // header.
                             int parentPos = getParentPosition(multiItemEntity);
                            if (parentPos != -1) {
                                ((CleanNotifyListHeadInfo) getData().get(parentPos)).removeSubItem(notifyBean);
                                getData().remove(holder.getLayoutPosition());
                                NotifyCleanService.notifyCount--;
                                if (((CleanNotifyListHeadInfo) getData().get(parentPos)).getSubItems() == null || ((CleanNotifyListHeadInfo) getData().get(parentPos)).getSubItems().size() == 0) {
                                    getData().remove(parentPos);
                                }
                            }
                            // A full refresh is used because one or two rows may have disappeared.
                            notifyDataSetChanged();
                            if (mIDelete != null) {
                                mIDelete.delete(0);
                            }
                            // Runs only when the intent was sent; a failed send leaves the list,
                            // the count and the notification manager untouched.
                            NotifyPushDataUtil.sendNotifyManager(mContext);
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanNotifyListAdapter---onClick  -success-  ");
                        }catch (Exception e){
                            AppUtil.startApk(notifyBean.getPackageName());
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanNotifyListAdapter---onClick --e-- " +e.toString());
                            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanNotifyListAdapter---onClick  启动 " + notifyBean.getPackageName());

                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Converts a millisecond timestamp to a short label by comparing TimeUtil's day values for now
     * and for the timestamp. For example, today 200 and stamp 200 gives "HH:mm" such as "09:05", a
     * difference of 1 gives 昨天, 2 gives 前天, and anything else, including stamps later than today,
     * gives "MM-dd".
     */
    public String dealTime(long time) {
        String timeStr;

        int today = TimeUtil.getTimeByDay();
        int timeChange = TimeUtil.changeTimeToDay(time);
        if (today == timeChange) {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            timeStr = format.format(date);
        } else if (today - timeChange == 1) {
            timeStr = "昨天";
        } else if (today - timeChange == 2) {
            timeStr = "前天";
        } else {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            timeStr = format.format(date);
        }

        return timeStr;
    }

    /**
     * Rows are never reordered; only dismissal is handled.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemDismiss(int position) {
        try {

        // Swiping a header removes the whole group. The loop removes index position once per
        // child, which first takes the header and then the children that slide into its place; the
        // extra remove after the loop takes the last one. For a header at 3 with two children at 4
        // and 5, the loop removes 3 twice (header, first child) and the final remove takes the
        // second child.
        if (getData().get(position) instanceof CleanNotifyListHeadInfo) {
            CleanNotifyListHeadInfo headInfo = ((CleanNotifyListHeadInfo) getData().get(position));
            if (headInfo != null && headInfo.getSubItems() != null) {
                for (int i = 0; i < headInfo.getSubItems().size(); i++) {
                    NotifyCleanService.notifyCount--;
                    getData().remove(position);
                }
                // The sub-list is cleared only after the loop, because the loop bound reads its
                // size.
                headInfo.getSubItems().clear();
            }
            getData().remove(position);
        } else if (getData().get(position) instanceof NotifyViewBean) {
            // For a single notification this mirrors the tap path, removing the child before its
            // header so parentPos stays valid.
            int parentPos = getParentPosition(getData().get(position));
            if (parentPos != -1) {
                ((CleanNotifyListHeadInfo) getData().get(parentPos)).removeSubItem((NotifyViewBean) getData().get(position));
                getData().remove(position);
                NotifyCleanService.notifyCount--;

                if (((CleanNotifyListHeadInfo) getData().get(parentPos)).getSubItems() == null || ((CleanNotifyListHeadInfo) getData().get(parentPos)).getSubItems().size() == 0) {
                    getData().remove(parentPos);
                }
            }
        }
        // Errors while removing are swallowed, but the callback and sendNotifyManager below still
        // run for every swipe.
        notifyDataSetChanged();
        }catch (Exception e){

        }
        if (mIDelete != null) {
            mIDelete.delete(0);
        }
        NotifyPushDataUtil.sendNotifyManager(mContext);
    }

}

/*
 * Binds the news items of a subject list to one of two row layouts, chosen from each item's bean
 * type, and fills titles, images and counts. Each item is reported as shown once, tracked by a
 * flag on the item itself. Each click marks the item read, recolors it, opens CleanBrowserActivity
 * with the item's detail URL and reports a click. Read items' small-layout text turns grey through
 * setHadReadColor, which both binding and click handling call.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldeno.next.irecyclerview.universaladapter.ViewHolderHelper;
import com.seldeno.next.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.seldeno.next.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.entity.SelfUrlReportInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Logger;

import java.util.List;

/**
 * @Brief 专题下信息的适配器
 */
public class CleanSpecialSubjectAdapter extends MultiItemRecycleViewAdapter<CleanMsgNewsInfo.MsgListBean> {
    /**
     * Highest position bound so far; -1 until the first bind.
     */
    private int mLastPositon = -1;


    public CleanSpecialSubjectAdapter(Context context, List<CleanMsgNewsInfo.MsgListBean> datas, int adSost) {
        super(context, datas, new MultiItemTypeSupport<CleanMsgNewsInfo.MsgListBean>() {
            @Override
            public int getLayoutId(int itemType) {
                // Any type other than 1 or 6 falls back to the plain news layout.
                int layoutId = R.layout.clean_item_news;
                switch (itemType) {
                    case 1:
                    case 6:
                        layoutId = R.layout.clean_item_special_sub_big_img;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, CleanMsgNewsInfo.MsgListBean newsSummary) {
                // The bean's own type is the view type, which getLayoutId then maps to a layout.
                return newsSummary.getBeanType();
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper holder, CleanMsgNewsInfo.MsgListBean msgListBean) {
        setItemValues(holder, msgListBean, getPosition(holder));
        // The showReported flag lives on the item, so rebinding a recycled row does not report the
        // same item twice, while a new item object reports anew.
        if(msgListBean!=null&&!msgListBean.isShowReported()){
            HttpClientController.reportFinishPageData(msgListBean.getCallbackExtra(),"show");
            msgListBean.setShowReported(true);
        }
    }

    private void setItemValues(ViewHolderHelper holder, CleanMsgNewsInfo.MsgListBean msgListBean, int position) {
        Logger.i(Logger.TAG, "position", "--setItemValues--position-" + position);
        String newsTitle = msgListBean.getTitle();
        // The comment-count text is filled but then hidden in the plain layout.
        String ptime = msgListBean.getCommentCount() + "评论";
        String source = msgListBean.getSource();

        // Colors are applied before the layout branch; the big-image layout keeps whatever colors
        // its views already have.
        setHadReadColor(holder, msgListBean);
        if (holder.getLayoutId() == R.layout.clean_item_news) {
            holder.setText(R.id.news_summary_title_tv_small, newsTitle);
            holder.setText(R.id.news_summary_ptime_tv, ptime);
            holder.setText(R.id.news_summary_digest_tv_small, source);
            holder.setVisible(R.id.news_summary_ptime_tv, false);
            holder.setImageUrl(R.id.news_summary_photo_iv, msgListBean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
            // The plain layout takes clicks on its root view.
            onClickItemData(holder, R.id.layout_root_small, msgListBean);
        } else if (holder.getLayoutId() == R.layout.clean_item_special_sub_big_img) {
            // Counts above 10000 are shown in units of 万 with integer division: 25000 gives 2万人阅读,
            // while exactly 10000 gives 10000人阅读.
            String clickCount = msgListBean.getClickCount() > 10000 ? msgListBean.getClickCount() / 10000 + "万人阅读" : msgListBean.getClickCount() + "人阅读";
            holder.setText(R.id.news_content_tv_big, newsTitle);
            holder.setText(R.id.news_summary_digest_tv_big, clickCount);
            holder.setImageUrl(R.id.news_summary_photo_iv, msgListBean.getImageUrl(), R.drawable.default_gray_rectangle, R.drawable.default_gray_rectangle);
            // The big layout has no single root listener, so title, digest and photo each get the
            // same handler.
            onClickItemData(holder, R.id.news_content_tv_big, msgListBean);
            onClickItemData(holder, R.id.news_summary_digest_tv_big, msgListBean);
            onClickItemData(holder, R.id.news_summary_photo_iv, msgListBean);
        }
        // Only grows, so scrolling back up leaves it at the deepest position reached.
        if (mLastPositon <= position)
            mLastPositon = position;
    }

    private void setHadReadColor(ViewHolderHelper holder, CleanMsgNewsInfo.MsgListBean msgListBean) {
        if (holder.getLayoutId() == R.layout.clean_item_news) {
            // Read items get the faded color on all three texts; unread ones reset the title and
            // source colors, since a recycled holder may still carry the faded color.
            if (msgListBean.isHasRead()) {
                holder.setTextColorRes(R.id.news_summary_title_tv_small, R.color.alpha_20_black);
                holder.setTextColorRes(R.id.news_summary_ptime_tv, R.color.alpha_20_black);
                holder.setTextColorRes(R.id.news_summary_digest_tv_small, R.color.alpha_20_black);
            } else {
                holder.setTextColorRes(R.id.news_summary_title_tv_small, R.color.text_color_important_title_black);
                holder.setTextColorRes(R.id.news_summary_ptime_tv, R.color.item_news_source_color);
                holder.setTextColorRes(R.id.news_summary_digest_tv_small, R.color.item_news_source_color);
            }
        }
    }

    private void onClickItemData(final ViewHolderHelper holder, int layoutId, final CleanMsgNewsInfo.MsgListBean msgListBean) {
        holder.setOnClickListener(layoutId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the item read before recoloring so setHadReadColor shows the new state at
                // once, without waiting for a rebind.
                msgListBean.setHasRead(true);
                setHadReadColor(holder, msgListBean);
                Intent intent  = new Intent (mContext,CleanBrowserActivity.class);
               Bundle bundle = new Bundle ();
               // The detail URL goes into the extras under the key webView.
               bundle.putString("webView", msgListBean.getDetailUrl());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // The click report follows the activity start; the show report for this item was
                // already sent from convert.
                HttpClientController.reportFinishPageData(msgListBean.getCallbackExtra(),"click");
            }
        });
    }


    private void reportSelfClickAndShow(UrlAdInfo.ApkListBean url, int showOrClick) {
        SelfUrlReportInfo selfUrlReportInfo = new SelfUrlReportInfo();
        selfUrlReportInfo.setClasscode(url.getPlaceId());
        selfUrlReportInfo.setPackname(url.getPackName());
        // Ad type 1 reports the app name, any other type the web name.
        if(url.getAdType() == 1){
            selfUrlReportInfo.setApkname(url.getAppName());
        }else{
            selfUrlReportInfo.setApkname(url.getWebName());
        }
        selfUrlReportInfo.setDownurl(url.getPathurl());
        HttpClientController.reportUrlNameAndUrl(selfUrlReportInfo, showOrClick);
    }


}

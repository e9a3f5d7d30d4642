/*
 * Feeds a multi-type RecyclerView list of ApkListBean entries: type 1 rows use a divider-style
 * layout and are not bound, and type 2 rows are filled in convert. A type 2 row shows the site
 * name, an optional description, an icon and an optional tips badge. Its right side shows a
 * picture button, a text button or an arrow, depending on btnType. One site URL value switches the
 * row to a bundled market icon and a fixed description.
 */
package com.eldatix.clean.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.entity.CleanNewMineUrlListInfo;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

public class CleanNewMineUrlListAdapter extends BaseMultiItemQuickAdapter<CleanNewMineUrlListInfo.ApkListBean, com.chad.library.adapter.base.BaseViewHolder> {

    public CleanNewMineUrlListAdapter(List<CleanNewMineUrlListInfo.ApkListBean> data) {
        super(data);
        // Maps item types to layouts; each bean's getItemType selects which one is used.
        addItemType(1, R.layout.item_clean_mine_new_cut);
        addItemType(2, R.layout.item_clean_mine_new_item);
    }


    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, CleanNewMineUrlListInfo.ApkListBean apkListBean) {
          switch (apkListBean.getItemType()){
              case 2:
                  // The setGone calls pass true to show a view and false to hide it, as the badge
                  // branch below relies on; the description is shown only when it is non-empty.
                  holder.setText(R.id.item_myaccount_tv, apkListBean.getSiteName())
                            .setText(R.id.tv_mine_content, apkListBean.getDesc())
                            .setGone(R.id.tv_mine_content,!TextUtils.isEmpty(apkListBean.getDesc()))
                            .setText(R.id.tv_red_point,apkListBean.getTips())
                            .setGone(R.id.v_item_bottom_line,apkListBean.isShowBottomLine());
                  // This literal site URL marks the market entry: the description is forced
                  // visible with fixed text, and a bundled drawable is loaded instead of imgUrl.
                  if ("openMarketAvtivity".equals(apkListBean.getSiteUrl())){
                      holder                                    .setGone(R.id.tv_mine_content,true)
                                .setText(R.id.tv_mine_content,"发现更多好玩、好用的应用");
                      Glide.with(mContext).load(R.drawable.clean_mine_market_icon).into((ImageView) holder.getView(R.id.item_myaccount_Iv));
                  }else{
                      ImageHelper
                              .displayImage((ImageView) holder.getView(R.id.item_myaccount_Iv), apkListBean.getImgUrl(), R.drawable.clean_default_gay_coner, mContext);
                  }
                  // The badge is shown only when isTips is non-zero and the tips text is
                  // non-empty; this overrides the visibility left by the chain above.
                  if (apkListBean.getIsTips()!=0&&!TextUtils.isEmpty(apkListBean.getTips())){
                      holder
                              .setText(R.id.tv_red_point, apkListBean.getTips())
                              .setGone(R.id.tv_red_point, true);
                  }else{
                      holder.setGone(R.id.tv_red_point, false);
                  }
                  // btnType 1 treats btnContent as an image URL and btnType 2 as label text; any
                  // other type, or empty content, falls back to showing only the arrow.
                  if (apkListBean.getBtnType()==1&&!TextUtils.isEmpty(apkListBean.getBtnContent())){
                      holder.setGone(R.id.iv_arrow,false).setGone(R.id.iv_btn_pic,true)
                              .setGone(R.id.tv_btn_text,false);
                      ImageHelper
                              .displayImage((ImageView) holder.getView(R.id.iv_btn_pic), apkListBean.getBtnContent(), R.drawable.clean_default_gay_coner, mContext);
                  }else if (apkListBean.getBtnType()==2&&!TextUtils.isEmpty(apkListBean.getBtnContent())){
                      holder.setGone(R.id.iv_arrow,false).setGone(R.id.iv_btn_pic,false)
                              .setGone(R.id.tv_btn_text,true).setText(R.id.tv_btn_text,apkListBean.getBtnContent());
                  }else {
                      holder.setGone(R.id.iv_arrow,true).setGone(R.id.iv_btn_pic,false)
                              .setGone(R.id.tv_btn_text,false);
                  }

                  break;
              default:
                  break;
          }
    }
}

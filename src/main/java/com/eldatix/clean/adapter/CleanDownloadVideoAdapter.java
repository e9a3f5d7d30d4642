/*
 * Binds each downloaded-video entry from a list of MusicLoader.MusicInfo to a row in a
 * RecyclerView list, using BaseQuickAdapter's convert callback. For each row it formats the
 * duration as minutes and seconds and picks a source-app badge by matching the item's source name
 * against string resources. It then fills the text, checkbox and visibility fields and registers
 * child click listeners for the checkbox and icon areas. Last, it loads a thumbnail from an
 * in-memory drawable, an image URL or a local file path. The constructor flag isNative, fixed for
 * the adapter's lifetime, decides whether the source badge and source label can appear.
 */
package com.eldatix.clean.adapter;

import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.TextUtil;

import java.util.List;

public class CleanDownloadVideoAdapter extends BaseQuickAdapter<MusicLoader.MusicInfo, BaseViewHolder> {

    private List<MusicLoader.MusicInfo> mDownVideoList;
    private DisplayMetrics metrics;
    /**
     * Controls the source badge and source-name label: they are shown only when this is false. The
     * constructor always overwrites the default.
     */
    private boolean isNative = true;

    /**
     * The Boolean argument is unboxed on assignment, so passing null throws a
     * NullPointerException. The data list is handed to the base adapter, which owns it for
     * display.
     */
    public CleanDownloadVideoAdapter(List<MusicLoader.MusicInfo> data, Boolean isNative) {
        super(R.layout.item_list_download_video_cleantrash, data);
        this.isNative = isNative;
        this.mDownVideoList = data;
        metrics = CleanAppApplication.getInstance().getResources().getDisplayMetrics();
    }


    /**
     * Runs once per bind, including when a recycled view is reused, so every view touched here
     * must be set on every path to avoid stale state from a previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, MusicLoader.MusicInfo item) {


        int resAppLable = 0;
        // The duration is treated as milliseconds: 125000 gives 125 seconds, so 2 minutes and 5
        // seconds.
        int minutes = (item.getDuration() / 1000) / 60;
        int second = (item.getDuration() / 1000) % 60;

        String time = "";
        // Pads single-digit seconds so 125000 ms shows as "2:05" rather than "2:5". Minutes are
        // not padded and can grow past 59, for example "75:00".
        if (second < 10) {
            time = minutes + ":" + "0" + second;
        } else {
            time = minutes + ":" + second;
        }


        // pick the source app's badge icon by matching the source name
        if(!TextUtil.isEmpty(item.getFromSoure())){
            // Each branch compares the source name against a localized string resource, so
            // matching follows the device language. The first equal string wins, and a name
            // matching none leaves resAppLable at 0. The resource lookup is repeated for every
            // comparison, so a source near the end of the chain costs several dozen lookups per
            // bind.
            if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_m360video))){
                resAppLable = R.drawable.clean_360video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_qiyivideo))){
                resAppLable = R.drawable.clean_aiqiyi_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_baofeng))){
                resAppLable = R.drawable.clean_baofeng_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_letvdownload))){
                resAppLable = R.drawable.clean_letv_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_tencent))){
                resAppLable = R.drawable.clean_tengxun_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_xunlei))){
                resAppLable = R.drawable.clean_xunlei_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_youku))){
                resAppLable = R.drawable.clean_youku_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_baidu))){
                resAppLable = R.drawable.clean_baidu_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_magnguo))) {
                resAppLable = R.drawable.clean_mangguo_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_bilibili))) {
                resAppLable = R.drawable.clean_bilibili_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_tudou))){
                resAppLable = R.drawable.clean_tudou_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_hanju))){
                resAppLable = R.drawable.clean_hanju_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_acfun))){
                resAppLable = R.drawable.clean_acfun_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_xiaomi_video))){
                resAppLable = R.drawable.clean_miui_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_kktv))){
                resAppLable = R.drawable.clean_kankan_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_xiaodu_tv))){
                resAppLable = R.drawable.clean_xiaodu_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_tiantian_tv))){
                resAppLable = R.drawable.clean_tiantian_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_1905_movie))){
                resAppLable = R.drawable.clean_1905_movie_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_migu_tv))){
                resAppLable = R.drawable.clean_migu_tv_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_souhu_hd))){
                resAppLable = R.drawable.cleean_souhu_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_video_HD))){
                resAppLable = R.drawable.clean_video_hd_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_bilibili_gainian_video))){
                resAppLable = R.drawable.clean_bilibili_gainian_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_dragon_video))){
                resAppLable = R.drawable.clean_dragon_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_videoall))){
                resAppLable = R.drawable.clean_videoall_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_videoall_pure))){
                resAppLable = R.drawable.clean_videoall_pure_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_taijie_video))){
                resAppLable = R.drawable.clean_taijie_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_kskp_video))){
                resAppLable = R.drawable.clean_kskp_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_tianyi_video))){
                resAppLable = R.drawable.clean_tianyi_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_today_video))){
                resAppLable = R.drawable.clean_today_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_erge_shortvideo))){
                resAppLable = R.drawable.clean_erge_shortvideo_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_wanneng_video))){
                resAppLable = R.drawable.clean_wanneng_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_lookvideo_shortvideo))){
                resAppLable = R.drawable.clean_lookvideo_shortvideo_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_nangua_video))){
                resAppLable = R.drawable.clean_nangua_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_kuaishoudown_video))){
                resAppLable = R.drawable.clean_kuaishoudown_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_pipi_video))){
                resAppLable = R.drawable.clean_pipi_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_zhui_video))){
                resAppLable = R.drawable.clean_zhui_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_kuaishou_gaoxiao_video))){
                resAppLable = R.drawable.clean_kuaishou_gaoxiao_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_kuaikan_yingshi_video))){
                resAppLable = R.drawable.clean_kuaikan_yingshi_video_icon;
            }else if(item.getFromSoure().equals(CleanAppApplication.getInstance().getResources().getString(R.string.clean_hanju_video))){
                // Last known source. Anything past this point keeps the sentinel 0, which is
                // handled after the view setup below.
                resAppLable = R.drawable.clean_hanju_video_icon;
            }

        }


        // In this holder, setGone's boolean is the visibility, so true shows the view. The
        // duration label appears only for a positive duration, so a zero or unknown duration hides
        // it instead of showing "0:00". The two trailing spaces after the build date are part of
        // the displayed text. The three click listeners route taps on the checkbox, the checkbox
        // area and the icon area to the adapter's child-click handler rather than to the row
        // click.
        helper.setText(R.id.tv_appname, item.getTitle())
                .setText(R.id.tv_time, item.getBuildDate() + "  ")
                .setGone(R.id.from_video_icon_img, !isNative)
                .setGone(R.id.tv_source_from, !isNative)
                .setText(R.id.tv_source_from, item.getFromSoure())
                .setGone(R.id.duration_tv, item.getDuration() > 0 ? true : false)
                .setText(R.id.duration_tv, (time))

                .setText(R.id.tv_trash_size, AppUtil.formetFileSize(item.getSize(), false))
                .setChecked(R.id.cb_app_check, item.isChecked())
                .addOnClickListener(R.id.cb_app_check)
                .addOnClickListener(R.id.rlt_checkbxoarea)
                .addOnClickListener(R.id.appicon_rlyt);
        // No badge matched, including an empty or null source. The badge view is hidden,
        // overriding the visibility set just above. The source is logged so unmatched names can be
        // spotted.
        if (resAppLable == 0) {

            Logger.i(Logger.TAG, "ahui", "ViewHolder update item.getFromSoure() " + item.getFromSoure());

            helper.setGone(R.id.from_video_icon_img,  false);

        } else {
            // The badge is set as the view's background, not its image source. Its visibility
            // still comes from the isNative check above, so a matched badge stays hidden for
            // native lists.
            helper.setBackgroundRes(R.id.from_video_icon_img, resAppLable);
        }

        // An already decoded thumbnail takes priority over any URL, so no image load is started
        // for such items.
        if (item.getThumpIcon() != null) {
            helper.setImageDrawable(R.id.iv_trash_appicon, item.getThumpIcon());
        } else {
            // For the source matching the clean_tudou string, the image path is treated as a local
            // file and prefixed with the file scheme. If that path is null, no load is started for
            // this row.
            if (CleanAppApplication.getInstance().getResources().getString(R.string.clean_tudou).equals(item.getFromSoure())) {
                if (item.getImgUrl() != null) {
                    ImageHelper.displayImage((ImageView) helper.getView(R.id.iv_trash_appicon), "file://" + item.getImgUrl(), R.drawable.clean_wxclean_default, mContext);
                }
            } else {
                // For all other sources, imgUrl is passed unchanged, so it must already carry its
                // own scheme. A null imgUrl falls back to the item's url as a local file. The
                // shared default drawable is the placeholder on every path.
                if (item.getImgUrl() != null) {
                    ImageHelper.displayImage((ImageView) helper.getView(R.id.iv_trash_appicon), item.getImgUrl(), R.drawable.clean_wxclean_default, mContext);
                } else {
                    ImageHelper.displayImage((ImageView) helper.getView(R.id.iv_trash_appicon), "file://" + item.getUrl(), R.drawable.clean_wxclean_default, mContext);
                }
            }
        }
    }

}

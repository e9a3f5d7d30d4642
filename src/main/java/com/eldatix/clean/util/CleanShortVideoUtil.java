/*
 * Keeps one short-video app name in PrefsCleanUtil and maps an app name to its icon through a
 * fixed table of name string resources and drawables. The name is kept as text, so
 * getCurrentDrawable matches it against each table entry's string in the current locale. A name
 * stored under another language finds no entry and gets the generic video icon.
 */
package com.eldatix.clean.util;

import android.content.Context;

import com.mc.clean.R;

/**
 * The short-video app with the most garbage found by the last short-video scan, for the home
 * page's short-video entry, and the icons of the video apps by their names.
 */
public class CleanShortVideoUtil {

    /**
     * Single preference key shared by the getter and setter; the empty string stands for no name.
     */
    private static final String KEY_NAME = "clean_short_video_most_garbage_name";

    /** Video app name (string resource) and its icon, as the video lists show them. */
    private static final int[][] ICONS = {
            {R.string.clean_m360video, R.drawable.clean_360video_icon},
            {R.string.clean_qiyivideo, R.drawable.clean_aiqiyi_icon},
            {R.string.clean_baofeng, R.drawable.clean_baofeng_icon},
            {R.string.clean_letvdownload, R.drawable.clean_letv_icon},
            {R.string.clean_tencent, R.drawable.clean_tengxun_video_icon},
            {R.string.clean_xunlei, R.drawable.clean_xunlei_icon},
            {R.string.clean_youku, R.drawable.clean_youku_icon},
            {R.string.clean_baidu, R.drawable.clean_baidu_icon},
            {R.string.clean_magnguo, R.drawable.clean_mangguo_icon},
            {R.string.clean_bilibili, R.drawable.clean_bilibili_icon},
            {R.string.clean_tudou, R.drawable.clean_tudou_icon},
            {R.string.clean_hanju, R.drawable.clean_hanju_icon},
            {R.string.clean_acfun, R.drawable.clean_acfun_icon},
            {R.string.clean_xiaomi_video, R.drawable.clean_miui_icon},
            {R.string.clean_kktv, R.drawable.clean_kankan_icon},
            {R.string.clean_xiaodu_tv, R.drawable.clean_xiaodu_icon},
            {R.string.clean_tiantian_tv, R.drawable.clean_tiantian_icon},
            {R.string.clean_1905_movie, R.drawable.clean_1905_movie_icon},
            {R.string.clean_migu_tv, R.drawable.clean_migu_tv_icon},
            {R.string.clean_souhu_hd, R.drawable.cleean_souhu_icon},
            {R.string.clean_video_HD, R.drawable.clean_video_hd_icon},
            {R.string.clean_bilibili_gainian_video, R.drawable.clean_bilibili_gainian_video_icon},
            {R.string.clean_dragon_video, R.drawable.clean_dragon_video_icon},
            {R.string.clean_videoall, R.drawable.clean_videoall_icon},
            {R.string.clean_videoall_pure, R.drawable.clean_videoall_pure_icon},
            {R.string.clean_taijie_video, R.drawable.clean_taijie_video_icon},
            {R.string.clean_kskp_video, R.drawable.clean_kskp_video_icon},
            {R.string.clean_tianyi_video, R.drawable.clean_tianyi_video_icon},
            {R.string.clean_today_video, R.drawable.clean_today_video_icon},
            {R.string.clean_erge_shortvideo, R.drawable.clean_erge_shortvideo_icon},
            {R.string.clean_wanneng_video, R.drawable.clean_wanneng_video_icon},
            {R.string.clean_lookvideo_shortvideo, R.drawable.clean_lookvideo_shortvideo_icon},
            {R.string.clean_nangua_video, R.drawable.clean_nangua_video_icon},
            {R.string.clean_kuaishoudown_video, R.drawable.clean_kuaishoudown_video_icon},
            {R.string.clean_pipi_video, R.drawable.clean_pipi_video_icon},
            {R.string.clean_zhui_video, R.drawable.clean_zhui_video_icon},
            {R.string.clean_kuaishou_gaoxiao_video, R.drawable.clean_kuaishou_gaoxiao_video_icon},
            {R.string.clean_kuaikan_yingshi_video, R.drawable.clean_kuaikan_yingshi_video_icon},
            {R.string.clean_hanju_video, R.drawable.clean_hanju_video_icon},
    };

    /** Name of the short-video app with the most garbage, or null when the scan found none. */
    public static String getShortVideoName() {
        String name = PrefsCleanUtil.getInstance().getString(KEY_NAME, null);
        // Turns the empty text that setShortVideoName writes for null back into null, so callers
        // test only for null.
        return TextUtil.isEmpty(name) ? null : name;
    }

    /** Keeps the name; null clears it. */
    public static void setShortVideoName(String name) {
        // Null is stored as the empty string rather than removing the key.
        PrefsCleanUtil.getInstance().putString(KEY_NAME, name == null ? "" : name);
    }

    /** The icon of the video app with this name, or the generic video icon. */
    public static int getCurrentDrawable(String name, Context context) {
        // A null name skips the table and gets the generic icon.
        if (name != null) {
            for (int[] pair : ICONS) {
                // Each row holds a string resource id at index 0 and a drawable id at index 1. The
                // string is read through the context on every pass, one lookup per row, and the
                // first row whose text equals name wins.
                if (name.equals(context.getString(pair[0]))) {
                    return pair[1];
                }
            }
        }
        // Also the result for a name no row matches, such as an app not in the table.
        return R.drawable.clean_file_video_icon;
    }
}

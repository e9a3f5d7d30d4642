/*
 * Holds compile-time constants shared by the ad code: four ad app id strings, small integer codes,
 * distinct negative ids, a cache age in milliseconds, a retry limit, and many string keys that
 * name ad placements by screen and source. Nothing here holds state or runs logic. Every field is
 * static final with a literal value, so Java inlines it into the classes that use it, and changing
 * a value means recompiling those users.
 */
package com.eldatix.clean.adhelper;

public class AdConstants {


    /**
     * App id strings for four ad setups, read as plain text; nothing in this class checks their
     * format.
     */
    public static final String FIRST_AD_APP_ID= "YOUR_FIRST_AD_APP_ID";


    public static final String SECOND_AD_APP_ID = "YOUR_SECOND_AD_APP_ID";
    public static final String THIRD_AD_APP_ID = "YOUR_THIRD_AD_APP_ID";
    public static final String FOURTH_AD_APP_ID = "YOUR_FOURTH_AD_APP_ID";

    /**
     * A bare key string with no clean_ prefix, unlike the placement keys further down.
     */
    public static final String GUANG_GAO = "guang_gao";

    /**
     * Small integer codes from 0 to 6; several names share one value, so code that compares by
     * number cannot tell those names apart.
     */
    public static final int AD_CODE_0 = 0;
    public static final int AD_CODE_1 = 1;
    /**
     * AD_CODE_2A and AD_CODE_2B are both 2; one switch cannot list both as case labels, because
     * Java rejects duplicate case constants.
     */
    public static final int AD_CODE_2A = 2;
    public static final int AD_CODE_2B = 2;
    public static final int AD_CODE_3 = 3;
    public static final int AD_CODE_4 = 4;
    public static final int AD_CODE_5 = 5;
    /**
     * All three of these are 6, so the same rule about equal codes applies.
     */
    public static final int AD_CODE_6A = 6;
    public static final int AD_CODE_6B = 6;
    public static final int AD_CODE_6C = 6;
    /**
     * Negative ids, each distinct, so they never clash with the non-negative AD_CODE values above;
     * this group uses -9999, -8888 and -7777.
     */
    public static final int AD_ID_GDT_BIG = -9999;
    public static final int AD_ID_GDT_SMALL = -8888;
    public static final int AD_ID_GDT_THREE = -7777;
    /**
     * A second run of repeated-digit negatives, -1111 through -6666, one for each native, video or
     * short video layout.
     */
    public static final int AD_ID_NATIVE_BIG = -1111;
    public static final int AD_ID_NATIVE_SMALL = -2222;
    public static final int AD_ID_NATIVE_THREE_PIC = -3333;
    public static final int AD_ID_MEDIA_VIDEO = -4444;
    public static final int AD_ID_TT_VIDEO = -5555;
    public static final int AD_ID_TT_SHORT_VIDEO = -6666;
    /**
     * -1112 sits next to -1111 but is still distinct from every other id here.
     */
    public static final int AD_ID_SELF = -1112;
    /**
     * Maximum cache age in milliseconds: 1,500,000 / 60,000 = 25 minutes.
     */
    public static final int AD_CACHE_MAX_AGE_MILLIS = 1500000;

    /**
     * Key strings whose names refer to refresh times, current times and a saved id; they are plain
     * strings, so a misspelled key in a caller simply names a different key.
     */
    public static final String TIME_TO_FRESH_AD = "time_to_fresh_ad";
    public static final String BAIDU_CURRENT_TIME = "baidu_current_time";
    public static final String GDT_CURRENT_TIME = "gdt_current_time";
    public static final String BAIDU_SAVE_ID = "baidu_save_id";//缓存的百度id
    public static final String YM_ADS_CODE = "CLEAN_YM_ADS_CODE";

    /**
     * Upper bound on retries, 3.
     */
    public static final int AD_MAX_RETRY = 3;

    /**
     * Placement keys all start with clean_ and must stay unique, since two equal strings would
     * name the same placement.
     */
    public static final String MAIN_PAGE_BOTTOM_AD = "clean_main_page_bottom_ad";
    public static final String MINE_PAGE_TOP_AD = "clean_mine_page_top_ad";
    public static final String FINISH_PAGE_BACK_AD = "clean_finish_page_back_ad";
    public static final String NEWS_BACK_AD = "clean_news_back_ad";
    public static final String FIRST_PAGE_AD = "clean_first_page_ad";
    public static final String OPEN_KP = "clean_open_kp";
    public static final String OPEN_KP2 = "clean_open_kp2";
    public static final String OPEN_KP3 = "clean_open_kp3";
    public static final String UNINSTALL_CP ="clean_uninstall_cp";

    /**
     * Each for-X key comes in a main form and a _backup form; the backup is a separate string and
     * is looked up on its own.
     */
    public static final String NEWS_FINISH_BAIDU_FOR_SPEED = "clean_news_finish_baidu_for_speed";
    public static final String NEWS_FINISH_BAIDU_FOR_SPEED_BACKUP = "clean_news_finish_baidu_for_speed_backup";
    public static final String NEWS_FINISH_BAIDU_FOR_CLEAN = "clean_news_finish_baidu_for_clean";
    public static final String NEWS_FINISH_BAIDU_FOR_CLEAN_BACKUP = "clean_news_finish_baidu_for_clean_backup";
    public static final String NEWS_FINISH_BAIDU_FOR_QQ = "clean_news_finish_baidu_for_qq";
    public static final String NEWS_FINISH_BAIDU_FOR_WX = "clean_news_finish_baidu_for_wx";
    public static final String NEWS_FINISH_BAIDU_FOR_WX_BACKUP = "clean_news_finish_baidu_for_wx_backup";
    public static final String NEWS_FINISH_BAIDU_FOR_QQ_BACKUP = "clean_news_finish_baidu_for_qq_backup";
    public static final String NEWS_FINISH_BAIDU_FOR_NOTIFY = "clean_news_finish_baidu_for_notify";
    public static final String NEWS_FINISH_BAIDU_FOR_NOTIFY_BACKUP = "clean_news_finish_baidu_for_notify_backup";

    /**
     * The values spell allbackup as one word, while the constant names use ALL_BACKUP.
     */
    public static final String FINISH_ALL_BACKUP_2 = "clean_finish_allbackup_2";
    public static final String NEWS_FINISH_ALL_BACKUP = "clean_news_finish_allbackup";

    /**
     * GDT video keys for the same five sources used above: clean, speed, wx, qq and notify.
     */
    public static final String NEWS_FINISH_GDT_VIDEO_FOR_CLEAN = "clean_news_finish_gdt_video_for_clean";
    public static final String NEWS_FINISH_GDT_VIDEO_FOR_SPEED = "clean_news_finish_gdt_video_for_speed";
    public static final String NEWS_FINISH_GDT_VIDEO_FOR_WX = "clean_news_finish_gdt_video_for_wx";
    public static final String NEWS_FINISH_GDT_VIDEO_FOR_QQ = "clean_news_finish_gdt_video_for_qq";
    public static final String NEWS_FINISH_GDT_VIDEO_FOR_NOTIFY = "clean_news_finish_gdt_video_for_notify";

    /**
     * The same five sources again for the hot recommend keys; the pic variants follow a few lines
     * down.
     */
    public static final String HOT_RECOMMEND_GDTMEDIA_FROM_SPEED = "clean_hot_recommend_gdtmedia_from_speed";
    public static final String HOT_RECOMMEND_GDTMEDIA_FROM_CLEAN = "clean_hot_recommend_gdtmedia_from_clean";
    public static final String HOT_RECOMMEND_GDTMEDIA_FROM_WX = "clean_hot_recommend_gdtmedia_from_wx";
    public static final String HOT_RECOMMEND_GDTMEDIA_FROM_QQ = "clean_hot_recommend_gdtmedia_from_qq";
    public static final String HOT_RECOMMEND_GDTMEDIA_FROM_NOTIFY = "clean_hot_recommend_gdtmedia_from_notify";

    /**
     * Keys for the pic source, matching the other per-source groups.
     */
    public static final  String CLEAN_FINISH_LIST1="clean_clean_finish_list1";
    public static final  String HOT_RECOMMEND_GDTMEDIA_FROM_PIC = "clean_hot_recommend_gdtmedia_from_pic";
    public static final String NEWS_FINISH_BAIDU_FOR_PIC = "clean_news_finish_baidu_for_pic";
    public static final String NEWS_FINISH_BAIDU_FOR_PIC_BACKUP = "clean_news_finish_baidu_for_pic_backup";
    public static final String NEWS_FINISH_GDT_VIDEO_FOR_PIC = "clean_news_finish_gdt_video_for_pic";

    /**
     * Four numbered keys that differ only in the final digit.
     */
    public static final String UMPUSH_ADS1="clean_umpush_ads1";
    public static final String UMPUSH_ADS2="clean_umpush_ads2";
    public static final String UMPUSH_ADS3="clean_umpush_ads3";
    public static final String UMPUSH_ADS4="clean_umpush_ads4";

    public static final String FINISH_TOPBAR_AD = "clean_finish_topbar_ad";
    public static final String MAIN_TOPBAR_AD = "clean_main_topbar_ad";

    public static final String SOFTWARE_TODAY = "clean_software_today";
    public static final String SOFTWARE_SEARCH_BOTTOM = "clean_software_search_bottom";


    //精品推荐
    public static final String JPTJ_BAIDU_AD = "clean_jptj_baiduad";
    public static final String JPTJ_GDT_AD = "clean_jptj_gdad";
    public static final String JPTJ_TOUTIAO_AD = "clean_jptj_toutiaoad";
    //卸载原生广告
    public static final String UNINSTALL_NATIVE_AD = "clean_uninstall_native_ad";
    /**
     * Per-page finish keys; the SCAN value reads sacn, and callers must match the value exactly as
     * written.
     */
    public static final String FAST_FINISH_PAGE_GDT_ZZTJ = "clean_fast_finish_page_gdt_zztj";
    public static final String WX_FINISH_PAGE_GDT_ZZTJ = "clean_wx_finish_page_gdt_zztj";
    public static final String SCAN_FINISH_PAGE_GDT_ZZTJ = "clean_sacn_finish_page_gdt_zztj";
    public static final String NOTIFY_FINISH_PAGE_GDT_ZZTJ = "clean_notify_finish_page_gdt_zztj";
    public static final String QQ_FINISH_PAGE_GDT_ZZTJ = "clean_qq_finish_page_gdt_zztj";
    public static final String PIC_FINISH_PAGE_GDT_ZZTJ = "clean_pic_finish_page_gdt_zztj";

    /**
     * Screen and finish key pairs for each page prefix; the two keys in a pair differ only in
     * their last word.
     */
    public static final String JS_FINISH_ANIMATION_SCREEN_AD="clean_jsfinish_animation_screenad";
    public static final String JS_FINISH_ANIMATION_FINISH_AD="clean_jsfinish_animation_finishad";
    public static final String WX_FINISH_ANIMATION_SCREEN_AD="clean_wxfinish_animation_screenad";
    public static final String WX_FINISH_ANIMATION_FINISH_AD="clean_wxfinish_animation_finishad";

    public static final String TP_FINISH_ANIMATION_SCREEN_AD="clean_tpfinish_animation_screenad";
    public static final String TP_FINISH_ANIMATION_FINISH_AD="clean_tpfinish_animation_finishad";
    public static final String QQ_FINISH_ANIMATION_SCREEN_AD="clean_qqfinish_animation_screenad";
    public static final String QQ_FINISH_ANIMATION_FINISH_AD="clean_qqfinish_animation_finishad";
    public static final String TZ_FINISH_ANIMATION_SCREEN_AD="clean_tzfinish_animation_screenad";
    public static final String TZ_FINISH_ANIMATION_FINISH_AD="clean_tzfinish_animation_finishad";

    /**
     * Like the other placement keys, the remaining ones start with clean_; NEWS_FINISH_ALL_BACKUP2
     * differs from NEWS_FINISH_ALL_BACKUP only by its final 2.
     */
    public static final String REPLENISH_SHARE_NEW_AD="clean_replenish_share_newad";

    public static final String NEWS_FINISH_ALL_BACKUP2 ="clean_news_finish_allbackup2";

    public static final String LA_FINISH_ANIMATION_SCREEN_AD="clean_lafinish_animation_screenad";
    public static final String LA_FINISH_ANIMATION_FINISH_AD="clean_lafinish_animation_finishad";

}

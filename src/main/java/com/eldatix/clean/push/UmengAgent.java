/*
 * Defines the event IDs this app reports to the Umeng analytics SDK, plus a thin static wrapper
 * around MobclickAgent for page tracking, session tracking, custom events and error reports.
 * Callers choose a key from the string fields and pass it with a Context to onEvent or
 * onEventCount. Those methods write the key to the project Logger and then forward it to
 * MobclickAgent. Lifecycle code calls onResume and onPause as a pair with the same page name.
 * Nothing here checks that a key is one of the declared fields, so any string a caller passes
 * reaches the SDK.
 */
package com.eldatix.clean.push;

import android.content.Context;

import com.eldatix.clean.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Every member is static, so callers write UmengAgent.onEvent(context, UmengAgent.cPush) and never
 * need an instance. The string value of each field is what reaches MobclickAgent, not the field
 * name. Renaming a field changes only source code. Editing a value makes later reports arrive
 * under a new event ID, counted apart from everything already gathered under the old one. The
 * public static final fields with literal initializers are compile-time constants, so classes that
 * use them hold their own copy of the literal.
 */
public class UmengAgent {
    //今日热点-点击
    public static final String jrrdClick = "CLEAN_JRRD_CLICK";
    //软件-点击
    public static final String marketClick = "CLEAN_MARKET_CLICK";
    /**
     * From here on, values switch from the upper case used by jrrdClick and marketClick to lower
     * case. onEvent trims whitespace but never changes case, so each key is reported with exactly
     * the capitals written in its literal. Copy values exactly when wiring a new caller rather
     * than retyping them.
     */
    public static final String mainTopMarketClick = "clean_main_top_market_click";
    public static final String finishNewsBdAdsClick = "clean_finish_news_bd_ads_click";
    public static final String finishNewsAdsClick = "clean_finish_news_ads_click";
    public static final String finishPageShow = "clean_finish_page_show";
    /**
     * These two values begin with "umeng_" instead of the "clean_" used by their neighbours. The
     * prefix is part of the ID that is sent, so grouping keys by a leading "clean_" leaves these
     * out.
     */
    public static final String pushReceive1 = "umeng_push_recive1";
    public static final String pushShow1 = "umeng_push_show1";
    public static final String myGameClick = "clean_my_game_click";
    public static final String ymGdtClick = "clean_ym_gdt_click";
    public static final String myLoginClick = "clean_my_login_click";
    public static final String wifiAdsShow = "clean_wifi_ads_show";

    /**
     * This block has no shared prefix at all. Values such as "float_nonews" and "click_newspush"
     * neither start with "clean_" nor follow one segment order, so neither a prefix nor a suffix
     * finds the whole group.
     */
    public static final String floatNoNews = "float_nonews";
    public static final String clickNewsPush = "click_newspush";
    public static final String umengClickNewsPush = "umengclick_newspush";
    public static final String activeExposure = "actice_exposure";
    public static final String exposureExit = "exposure_exit";
    public static final String floatClickMuchTrash = "floatclick_muchtrash";
    public static final String floatClickMemoryAcceleration = "floatclick_memoryacceleration";
    public static final String clickMyself = "click_myself";
    public static final String clickCleanFinishInformation = "cilck_cleanfinishinformation";
    public static final String clickWechatClean = "click_wechatclean";
    public static final String receiveWechatPush = "receive_wechatpush";
    public static final String floatShowMemoryAcceleration = "floatshow_memoryacceleration";
    public static final String floatShowMuchTrash = "floatshow_muchtrash";
    public static final String receiveNoticeboardMemoryAcceleration = "receive_noticeboardmemoryacceleration";
    /**
     * Short keys of the form "c_" plus one word recur throughout the class rather than sitting in
     * one block. Examples are cPush, cClean, cGarbage and cVideo. Search the whole file for a
     * value before adding a new short key, so that two fields never end up holding the same
     * string.
     */
    public static final String cFloat = "c_float";
    //wxfinish_featuredfirst
    public static final String newWxFinishFeaturedFirstBaiduAd = "new_wxfinish_featuredfirst_baiduad";
    /**
     * Most long keys read as "clean_" followed by underscore-separated segments, ending in an
     * action word. For example, "clean_wxclean_finish_sjaccelerate_click" splits into clean /
     * wxclean / finish / sjaccelerate / click. Keys sharing everything but the last segment
     * usually come in show/click pairs for the same element.
     */
    public static final String wxCleanClearMasterClick = "clean_wxclean_clearmaster_click";
    public static final String wxCleanFinishSjAccelerateClick = "clean_wxclean_finish_sjaccelerate_click";
    public static final String wxCleanFinishSecondFunctionsClick = "clean_wxclean_finish_secondfunctions_click";
    public static final String wxCleanFinishThirdFunctionsClick = "clean_wxclean_finish_thirdfunctions_click";
    public static final String mobileDesktopIconClick = "clean_mobiledesktop_icon_click";
    public static final String newsHomepageVideoCleanClick = "clean_news_homepage_videoclean_click";
    public static final String videoCleanShortVideoListDelete = "clean_videoclean_shortvideo_list_delete";
    public static final String homepageSoftwareManagementClick = "clean_homepage_softwaremanagement_click";
    public static final String setupWhitelistClick = "clean_setup_whitelist_click";
    public static final String newsSetupWhitelistClick = "clean_news_setup_whitelist_click";
    /**
     * This show key and the matching sjaccelerate click key a few fields up are separate events.
     * Nothing in this class links them, so relating clicks to showings needs both to be reported
     * by their callers.
     */
    public static final String wxCleanFinishSjAccelerateShow = "clean_wxclean_finish_sjaccelerate_show";
    public static final String wxCleanFinishJsCleanShow = "clean_wxclean_finish_jsclean_show";
    public static final String notificationPushMemoryAccelerationReceivedClick = "clean_notificationpush_memoryacceleration_receivedclick";
    public static final String newsHomepageHotNewsClick = "clean_news_homepage_hotnews_click";
    public static final String wxCleanPictureExportClick = "clean_wxclean_pictureexport_click";
    public static final String wxCleanVideoExportClick = "clean_wxclean_videoexport_click";
    public static final String newsHomepageNoticeboardCleanClick = "clean_news_homepage_noticeboardclean_click";
    public static final String homepageNoticeboardCleanClick = "clean_homepage_noticeboardclean_click";
    public static final String noticeboardCleanUnopenedServicePushClick = "clean_noticeboardclean_unopenedservice_push_click";
    public static final String noticeboardCleanPermanentNoticeboardClick = "clean_noticeboardclean_permanentnoticeboard_click";
    public static final String noticeboardCleanBootPageCleanupClick = "clean_noticeboardclean_bootpage_cleanup_click";
    public static final String noticeboardCleanBootPageNewUserCleanupClick = "clean_noticeboardclean_bootpage_newuser_cleanup_click";
    /**
     * Two show keys cover the same noticeboardclean homepage: one carries an extra "zerostrip"
     * segment and one does not. The caller decides which one to fire, and they are counted apart.
     */
    public static final String noticeboardCleanZeroStripHomepageShow = "clean_noticeboardclean_zerostrip_homepage_show";
    public static final String noticeboardCleanHomepageShow = "clean_noticeboardclean_homepage_show";
    public static final String noticeboardCleanHomepageCleanupClick = "clean_noticeboardclean_homepage_cleanup_click";
    /**
     * This receive/click pair and the one for memory acceleration above carry no "clean_" prefix,
     * unlike most keys for the same noticeboard feature.
     */
    public static final String receiveNoticeboardTrashClean = "receive_noticeboardtrashclean";
    public static final String clickNoticeboardTrashClean = "click_noticeboardtrashclean";
    /**
     * The keys from here to the refresh and click groups come in threes that differ only in their
     * first segment. For example, "ljclean_finish_newsrefresh", "jsclean_finish_newsrefresh" and
     * "wxclean_finish_newsrefresh" share everything after it. A new feature added to one of these
     * screens needs its own key per prefix if the same reporting is wanted everywhere.
     */
    public static final String ljCleanFinishCommendAdShow = "ljclean_finish_commendadshow";
    public static final String ljCleanFinishNewsAdShow = "ljclean_finish_newsadshow";
    public static final String jsCleanFinishCommendAdShow = "jsclean_finish_commendadshow";
    public static final String jsCleanFinishNewsAdShow = "jsclean_finish_newsadshow";
    public static final String wxCleanFinishCommendAdShow = "wxclean_finish_commendadshow";
    public static final String wxCleanFinishNewsAdShow = "wxclean_finish_newsadshow";
    public static final String homepageVideoCleanClick = "homepage_videoclean_click";
    public static final String ljCleanFinishNewsRefresh = "ljclean_finish_newsrefresh";
    public static final String jsCleanFinishNewsRefresh = "jsclean_finish_newsrefresh";
    public static final String wxCleanFinishNewsRefresh = "wxclean_finish_newsrefresh";
    public static final String ljCleanFinishNewsClick = "ljclean_finish_newsclick";
    public static final String jsCleanFinishNewsClick = "jsclean_finish_newsclick";
    public static final String wxCleanFinishNewsClick = "wxclean_finish_newsclick";
    /**
     * The four new-user keys here start with "newuser_" and have no "clean_" prefix. The
     * "clean_newuser_..." keys further down use a different leading segment and are separate IDs.
     */
    public static final String newUserSyLjCleanClick = "newuser_syljclean_click";
    public static final String newUserSyJsCleanClick = "newuser_syjsclean_click";
    public static final String newUserSyWxCleanClick = "newuser_sywxclean_click";
    public static final String newUserLjCleanClick = "newuser_ljclean_click";
    public static final String jsCleanFinishGdtAdShow = "jsclean_finish_gdtad_show";
    public static final String jsCleanContinuousClick = "jsclean_continuous_click";
    /**
     * A request key followed by success and fail keys forms a counter trio. If callers report the
     * request before the outcome and then exactly one outcome key, the three counts satisfy
     * request = success + fail. For example, 10 requests would show as 7 successes plus 3
     * failures.
     */
    public static final String baiduAdRequestNumber = "baiduad_request_number";
    public static final String baiduAdRequestSuccessNumber = "baiduad_requestsuccess_number";
    public static final String baiduAdRequestFailNumber = "baiduad_requestfail_number";
    /**
     * These two values begin with "new_". The similar field newQqFinishFeaturedFirstBaiduAd
     * further down holds "clean_new_...". The field names look alike while the reported prefixes
     * differ, so choose by value, not by name.
     */
    public static final String newJsFinishFeaturedFirstBaiduAd = "new_jsfinish_featuredfirst_baiduad";
    public static final String newQlFinishFeaturedFirstBaiduAd = "new_qlfinish_featuredfirst_baiduad";
    //上报点
    public static final String cPush = "c_push";
    /**
     * This is a request / callbacksucces / callbackfailure trio for the ljclean finish screen, and
     * the next three fields form the same trio for jsclean. Their strip counterparts sit further
     * down as ljCleanFeaturedFirstBdAdRequestStrip and jsCleanFeaturedFirstBdAdRequestStrip. Those
     * names leave out the "finish" segment.
     */
    public static final String ljCleanFinishFeaturedFirstBdAdRequest = "clean_ljclean_finish_featuredfirstbdad_request";
    public static final String ljCleanFinishFeaturedFirstBdAdCallbackSuccess = "clean_ljclean_finish_featuredfirstbdad_callbacksucces";
    public static final String ljCleanFinishFeaturedFirstBdAdCallbackFailure = "clean_ljclean_finish_featuredfirstbdad_callbackfailure";
    public static final String jsCleanFinishFeaturedFirstBdAdRequest = "clean_jsclean_finish_featuredfirstbdad_request";
    public static final String jsCleanFinishFeaturedFirstBdAdCallbackSuccess = "clean_jsclean_finish_featuredfirstbdad_callbacksucces";
    public static final String jsCleanFinishFeaturedFirstBdAdCallbackFailure = "clean_jsclean_finish_featuredfirstbdad_callbackfailure";
    /**
     * These are show keys for the same first ad, kept apart by entry point: suspensionwindow or
     * inform, and jsclean or ljclean. That makes four distinct IDs a caller must choose between.
     */
    public static final String suspensionWindowJsCleanFinishFirstAdShow = "clean_suspensionwindow_jscleanfinish_firstad_show";
    public static final String suspensionWindowLjCleanFinishFirstAdShow = "clean_suspensionwindow_ljcleanfinish_firstad_show";
    public static final String informLjCleanFirstAdShow = "clean_inform_ljclean_firstad_show";
    public static final String informJsCleanFirstAdShow = "clean_inform_jsclean_firstad_show";
    /**
     * The no-network first-clean keys are split by ljclean and jsclean, like the close keys that
     * follow.
     */
    public static final String newsLjCleanFirstCleanNoNet = "clean_news_ljclean_firstclean_nonet";
    public static final String newsJsCleanFirstCleanNoNet = "clean_news_jsclean_firstclean_nonet";
    public static final String ljCleanFinishClose = "clean_ljclean_finish_close";
    public static final String jsCleanFinishClose = "clean_jsclean_finish_close";
    public static final String newUserNoticeCleanShow = "clean_newuser_notice_clean_show";
    public static final String newUserNoticeCleanClick = "clean_newuser_notice_clean_click";
    public static final String noticeWxCleanShow = "clean_notice_wxclean_show";
    public static final String noticeWxCleanClick = "clean_notice_wxclean_click";
    public static final String floatClickReturnHomepage = "clean_floatclick_return_homepage";
    public static final String noticeClickReturnHomepage = "clean_noticeclick_return_homepage";
    /**
     * Each bubble has a _send key and a _click key, so sends and clicks can be counted separately.
     * Only the lj and js bubbles have a send key here. The sv and qq bubbles further down have
     * click keys only.
     */
    public static final String setupCloseLjBubbleSend = "clean_setup_close_ljbubble_send";
    public static final String setupCloseLjBubbleClick = "clean_setup_close_ljbubble_click";
    public static final String setupCloseJsBubbleSend = "clean_setup_close_jsbubble_send";
    public static final String setupCloseJsBubbleClick = "clean_setup_close_jsbubble_click";
    public static final String newsDetailToOtherUrl = "clean_news_detail_to_other_url";
    public static final String wxCleanZeroLjFinishShow = "clean_wxclean_zerolj_finish_show";
    public static final String noticeboardCleanHomepageCleanupNoNetClick = "clean_noticeboardclean_homepage_cleanupnonet_click";
    /**
     * The newuser variants are separate IDs from the plain commend-ad keys. A total across all
     * users therefore needs both the plain and the newuser counts added together.
     */
    public static final String noticeboardCleanFinishCommendAdShow = "clean_noticeboardclean_finish_commendadshow";
    public static final String noticeboardCleanFinishCommendAdClick = "clean_noticeboardclean_finish_commendadclick";
    public static final String noticeboardCleanFinishNewUserCommendAdShow = "clean_noticeboardclean_finish_newuser_commendadshow";
    public static final String noticeboardCleanFinishNewUserCommendAdClick = "clean_noticeboardclean_finish_newuser_commendadclick";
    public static final String noticeboardCleanFinishNewsRefresh = "clean_noticeboardclean_finish_newsrefresh";
    /**
     * The no-network keys do not share one action suffix. The lj and js versions end in _show,
     * while wxCleanNoNetworkClick ends in _click. The wx show version is declared further down as
     * wxCleanNoNetworkShow.
     */
    public static final String ljCleanNoNetworkShow = "clean_ljclean_nonetwork_show";
    public static final String ljCleanFinishShow = "clean_ljclean_finish_show";
    public static final String jsCleanNoNetworkShow = "clean_jsclean_nonetwork_show";
    public static final String jsCleanFinishShow = "clean_jsclean_finish_show";
    public static final String wxCleanNoNetworkClick = "clean_wxclean_nonetwork_click";
    public static final String wxCleanFinishShow = "clean_wxclean_finish_show";
    public static final String noticeboardCleanFinishShow = "clean_noticeboardclean_finish_show";
    public static final String ljCleanFinishFeaturedFirstClick = "clean_ljclean_finish_featuredfirst_click";
    public static final String wxCleanFinishFeaturedFirstClick = "clean_wxclean_finish_featuredfirst_click";
    public static final String ljCleanFinishNewUserFeaturedFirstClick = "clean_ljclean_finish_newuser_featuredfirst_click";
    public static final String jsCleanFinishNewUserFeaturedFirstClick = "clean_jsclean_finish_newuser_featuredfirst_click";
    public static final String wxCleanFinishNewUserFeaturedFirstClick = "clean_wxclean_finish_newuser_featuredfirst_click";
    /**
     * The hour counts are written into the key text as "1hours" and "24hours". Each interval has
     * its own send and click pair, so another interval would need two new keys.
     */
    public static final String newsLjClean1HoursInformSend = "clean_news_ljclean_1hours_inform_send";
    public static final String newsLjClean1HoursInformClick = "clean_news_ljclean_1hours_inform_click";
    public static final String newsLjClean24HoursInformSend = "clean_news_ljclean_24hours_inform_send";
    public static final String newsLjClean24HoursInformClick = "clean_news_ljclean_24hours_inform_click";
    /**
     * jsclean inform has three stages (send, receive, click), while the wxclean inform key right
     * after has only the send stage.
     */
    public static final String jsCleanInformSend = "clean_jsclean_inform_send";
    public static final String jsCleanInformReceive = "clean_jsclean_inform_receive";
    public static final String jsCleanInformClick = "clean_jsclean_inform_click";
    public static final String wxCleanInformSend = "clean_wxclean_inform_send";
    //上报点
    public static final String cWndowInfm = "c_wndowinfm";
    /**
     * The leading "v254_" is part of the reported ID. A prefix match on "clean_" does not find
     * these two keys.
     */
    public static final String finishNewsGlide2  = "v254_clean_finish_news_glide2";
    public static final String finishNewsGlide3  = "v254_clean_finish_news_glide3";
    /**
     * Extra spaces before the equals sign in this and several later declarations have no effect on
     * the value.
     */
    public static final String homepageMovAdCloseClick  = "clean_homepage_movead_close_click";
    public static final String pictureCachingClick  = "clean_picture_caching_click";
    /**
     * The usual* keys split file actions by source list (recentlyfile, searchbox, allfile, file)
     * and by action (paste, delete, click). Each combination is its own ID.
     */
    public static final String usualRecentlyFileClick  = "clean_usual_recentlyfile_click";
    public static final String usualSearchBoxPaste  = "clean_usual_searchbox_paste";
    public static final String usualSearchBoxDelete  = "clean_usual_searchbox_delete";
    public static final String usualAllFilePaste = "clean_usual_allfile_paste";
    public static final String usualRecentlyFileDelete  = "clean_usual_recentlyfile_delete";
    public static final String usualRecentlyFilePaste  = "clean_usual_recentlyfile_paste";
    public static final String usualFilePaste  = "clean_usual_file_paste";
    /**
     * The qqclean keys mirror the wxclean ones: clearmaster, zerolj finish, zero show, finish
     * show, commend ad and no-network. Any reporting change made for one app's flow has a matching
     * key here for the other.
     */
    public static final String qqCleanClick  = "clean_qqclean_click";
    public static final String newUserSyQqCleanClick = "clean_newuser_syqqclean_click";
    public static final String qqCleanClearMasterClick  = "clean_qqclean_clearmaster_click";
    public static final String newUserQqCleanClearMasterClick  = "clean_newuser_qqclean_clearmaster_click";
    public static final String qqCleanDepthCleanClick  = "clean_qqclean_depthclean_click";
    public static final String qqCleanZeroLjFinishShow = "clean_qqclean_zerolj_finish_show";
    public static final String qqCleanZeroShow  = "clean_qqclean_zero_show";
    public static final String qqCleanFinishShow = "clean_qqclean_finish_show";
    public static final String qqFinishCommendAdShow = "clean_qqfinish_commendadshow";
    public static final String newQqFinishFeaturedFirstBaiduAd = "clean_new_qqfinish_featuredfirst_baiduad";
    public static final String qqCleanNoNetworkClick  = "clean_qqclean_nonetwork_click";
    public static final String qqCleanNoSwitchClick  = "clean_qqclean_noswitch_click";
    public static final String usualMusicClick  = "clean_usual_music_click";
    public static final String usualAppsUninstallClick  = "clean_usual_appsuninstall_click";
    public static final String usualAppClick  = "clean_usual_app_click";
    /**
     * This is the wx no-network show key that completes the lj/js _show set declared earlier. The
     * depthclean variant right after is a separate click that carries the same no-network segment.
     */
    public static final String wxCleanNoNetworkShow = "clean_wxclean_nonetwork_show";
    public static final String wxCleanNoNetworkShowDepthCleanClick = "clean_wxclean_nonetwork_show_depthclean_click";
    public static final String noticeboardCleanNoNetworkShow = "clean_noticeboardclean_nonetwork_show";
    public static final String noticeboardCleanZeroLjFinishShow = "clean_noticeboardclean_zerolj_finish_show";
    public static final String noticeboardCleanNoNetworkShowVideoCleanClick = "clean_noticeboardclean_nonetwork_show_videoclean_click";
    /**
     * The zero-show and zerocartoon click-back keys exist for wxclean and noticeboardclean. The
     * equivalent qq keys appear earlier as qqCleanZeroShow and qqCleanZeroLjFinishShow.
     */
    public static final String wxCleanZeroShow = "clean_wxclean_zero_show";
    public static final String wxCleanZeroCartoonClickBack = "clean_wxclean_zerocartoon_clickback";
    public static final String noticeboardCleanZeroCartoonClickBack = "clean_noticeboardclean_zerocartoon_clickback";
    public static final String firstInstallationNoNetworkShow = "clean_firstinstallation_nonetwork_show";
    public static final String uninstallEnterTheSystemPage = "clean_uninstall_enterthe_systempage";
    public static final String popupSuspensionWxCleanShow = "clean_popup_suspension_wxclean_show";
    public static final String popupSuspensionWxCleanClick = "clean_popup_suspension_wxclean_click";
    public static final String popupSuspensionNoticeWxCleanShow = "clean_popup_suspension_notice_wxclean_show";
    public static final String popupSuspensionNoticeWxCleanClick = "clean_popup_suspension_notice_wxclean_click";
    /**
     * These values put "v252_" before "clean_", and "0B1" and "0B2" contain a capital B. onEvent
     * preserves case, so the IDs are sent exactly as written. Their sibling videoCleanZeroB3Show
     * further down holds "clean_videoclean_0B3_show" without the "v252_" prefix.
     */
    public static final String videoCleanClearMasterClick = "v252_clean_videoclean_clearmaster_click";
    public static final String videoCleanZeroB1Show = "v252_clean_videoclean_0B1_show";
    public static final String videoCleanZeroB2Show = "v252_clean_videoclean_0B2_show";
    public static final String videoCleanVideoClick = "v252_clean_videoclean_videoclick";
    public static final String videoCleanDownloadClick = "v252_clean_videoclean_downloadclick";
    /**
     * These are three separate click keys for the homepage ljclean element, distinguished by the
     * segments can, green and red. The caller chooses which one to report.
     */
    public static final String homepageLjCleanCanClick = "clean_homepage_ljcleancan_click";
    public static final String homepageLjCleanGreenClick = "clean_homepage_ljcleangreen_click";
    public static final String homepageLjCleanRedClick = "clean_homepage_ljcleanred_click";
    /**
     * Here "v253" sits after "clean_" rather than at the start, unlike the v252_ and v254_ keys. A
     * prefix search on "v25" therefore misses this group.
     */
    public static final String v253UsualSearchBoxClick = "clean_v253_usual_searchbox_click";
    public static final String v253FileClick = "clean_v253_file_click";
    public static final String v253UsualAllFileClick = "clean_v253_usual_allfile_click";
    //开屏点
    public static final String openScreenAdSkipClick = "clean_openscreen_ad_skip_click";
    //上报点
    public static final String cSwitchFol = "c_switchfol";
    /**
     * The jsclean gdt featured-first group is six keys: request, callbacksucces, callbackfailure,
     * request_strip, show_strip and click_strip. Its callbackfailure key is declared away from the
     * others as jsCleanFeaturedFirstGdtAdCallbackFailure. Mixing "public static final" and "public
     * final static" changes nothing in Java.
     */
    public static final String jsCleanFeaturedFirstGdtAdCallbackSuccess = "clean_jsclean_featuredfirstgdtad_callbacksucces";
    public static final String jsCleanFeaturedFirstGdtAdRequest = "clean_jsclean_featuredfirstgdtad_request";
    public final static String jsCleanFeaturedFirstGdtAdRequestStrip = "clean_jsclean_featuredfirstgdtad_request_strip";
    public final static String jsCleanFeaturedFirstGdtAdShowStrip = "clean_jsclean_featuredfirstgdtad_show_strip";
    public final static String jsCleanFeaturedFirstGdtAdClickStrip = "clean_jsclean_featuredfirstgdtad_click_strip";
    /**
     * These six wxclean keys follow the same stage order as the jsclean block above, with a "bdad"
     * segment in place of "gdtad". The values read clean_wxclean_featuredfirstbdad_ followed by
     * one of the stage suffixes.
     */
    public static final String wxCleanFeaturedFirstBdAdCallbackFailure = "clean_wxclean_featuredfirstbdad_callbackfailure";
    public static final String wxCleanFeaturedFirstBdAdCallbackSuccess = "clean_wxclean_featuredfirstbdad_callbacksucces";
    public static final String wxCleanFeaturedFirstBdAdRequest = "clean_wxclean_featuredfirstbdad_request";
    public final static String wxCleanFeaturedFirstBdAdRequestStrip = "clean_wxclean_featuredfirstbdad_request_strip";
    public final static String wxCleanFeaturedFirstBdAdShowStrip = "clean_wxclean_featuredfirstbdad_show_strip";
    public final static String wxCleanFeaturedFirstBdAdClickStrip = "clean_wxclean_featuredfirstbdad_click_strip";

    /**
     * This is the gdtad counterpart of the wxclean bdad block just above, with the same six stage
     * suffixes in the same order.
     */
    public static final String wxCleanFeaturedFirstGdtAdCallbackFailure = "clean_wxclean_featuredfirstgdtad_callbackfailure";
    public static final String wxCleanFeaturedFirstGdtAdCallbackSuccess = "clean_wxclean_featuredfirstgdtad_callbacksucces";
    public static final String wxCleanFeaturedFirstGdtAdRequest = "clean_wxclean_featuredfirstgdtad_request";
    public final static String wxCleanFeaturedFirstGdtAdRequestStrip = "clean_wxclean_featuredfirstgdtad_request_strip";
    public final static String wxCleanFeaturedFirstGdtAdShowStrip = "clean_wxclean_featuredfirstgdtad_show_strip";
    public final static String wxCleanFeaturedFirstGdtAdClickStrip = "clean_wxclean_featuredfirstgdtad_click_strip";

    /**
     * These six keys cover the ljclean news bdad placement. The gdtad version right after lists
     * only the three non-strip stages. Its three strip keys are declared later as
     * ljCleanNewsGdtAdRequestStrip, ljCleanNewsGdtAdShowStrip and ljCleanNewsGdtAdClickStrip.
     */
    public final static String ljCleanNewsBdAdCallbackFailure = "clean_ljclean_newsbdad_callbackfailure";
    public final static String ljCleanNewsBdAdCallbackSuccess = "clean_ljclean_newsbdad_callbacksucces";
    public final static String ljCleanNewsBdAdRequest = "clean_ljclean_newsbdad_request";
    public final static String ljCleanNewsBdAdRequestStrip = "clean_ljclean_newsbdad_request_strip";
    public final static String ljCleanNewsBdAdShowStrip = "clean_ljclean_newsbdad_show_strip";
    public final static String ljCleanNewsBdAdClickStrip = "clean_ljclean_newsbdad_click_strip";

    public final static String ljCleanNewsGdtAdCallbackFailure = "clean_ljclean_newsgdtad_callbackfailure";
    public final static String ljCleanNewsGdtAdCallbackSuccess = "clean_ljclean_newsgdtad_callbacksucces";
    public final static String ljCleanNewsGdtAdRequest = "clean_ljclean_newsgdtad_request";

    public final static String qqFileClick = "clean_qqfile_click";
    public final static String wechatFileClick = "clean_wechatfile_click";
    /**
     * The suspensionwindow keys are separate from the popup_suspension keys declared earlier. The
     * two families use different prefixes and are counted apart.
     */
    public static final String suspensionWindowShortVideoClick = "clean_suspensionwindow_shortviedo_click";
    public static final String setupCloseSvBubbleClick = "clean_setup_close_svbubble_click";
    public static final String suspensionWindowSvCleanFinishShow = "clean_suspensionwindow_svcleanfinish_show";
    public static final String suspensionWindowShortVideoCleanClick = "clean_suspensionwindow_shortviedo_clean_click";
    /**
     * The point show/click pair for the jsfinish suspension window is reported independently of
     * the suspensionwindow keys around it.
     */
    public static final String jsFinishSuspensionWindowPointShow = "clean_jsfinish_suspensionwindow_point_show";
    public static final String jsFinishSuspensionWindowPointClick = "clean_jsfinish_suspensionwindow_point_click";
    public static final String suspensionWindowOpenFunctionClick = "clean_suspensionwindow_open_function_click";

    /**
     * These four strip keys carry no area segment such as ljclean or jsclean. Reports made with
     * them cannot be split by screen, unlike the area-specific strip keys nearby.
     */
    public final static String baiduAdShowStrip = "clean_baiduad_show_strip";
    public final static String baiduAdClickStrip = "clean_baiduad_click_strip";
    public final static String gdtAdShowStrip = "clean_gdtad_show_strip";
    public final static String gdtAdClickStrip = "clean_gdtad_click_strip";

    /**
     * These are the ljclean bdad strip keys. The matching request, success and failure keys for
     * ljclean bdad were declared earlier under names containing "Finish", with values containing
     * "_finish_".
     */
    public final static String ljCleanFeaturedFirstBdAdRequestStrip = "clean_ljclean_featuredfirstbdad_request_strip";
    public final static String ljCleanFeaturedFirstBdAdShowStrip = "clean_ljclean_featuredfirstbdad_show_strip";
    public final static String ljCleanFeaturedFirstBdAdClickStrip = "clean_ljclean_featuredfirstbdad_click_strip";

    /**
     * This is the full six-key ljclean gdtad featured-first set, in the same stage order as the
     * wxclean gdtad block.
     */
    public final static String ljCleanFeaturedFirstGdtAdCallbackFailure = "clean_ljclean_featuredfirstgdtad_callbackfailure";
    public final static String ljCleanFeaturedFirstGdtAdCallbackSuccess = "clean_ljclean_featuredfirstgdtad_callbacksucces";
    public final static String ljCleanFeaturedFirstGdtAdRequest = "clean_ljclean_featuredfirstgdtad_request";
    public final static String ljCleanFeaturedFirstGdtAdRequestStrip = "clean_ljclean_featuredfirstgdtad_request_strip";
    public final static String ljCleanFeaturedFirstGdtAdShowStrip = "clean_ljclean_featuredfirstgdtad_show_strip";
    public final static String ljCleanFeaturedFirstGdtAdClickStrip = "clean_ljclean_featuredfirstgdtad_click_strip";

    /**
     * These are the jsclean bdad strip keys. Their request, success and failure keys were declared
     * earlier as jsCleanFinishFeaturedFirstBdAd*.
     */
    public final static String jsCleanFeaturedFirstBdAdRequestStrip = "clean_jsclean_featuredfirstbdad_request_strip";
    public final static String jsCleanFeaturedFirstBdAdShowStrip = "clean_jsclean_featuredfirstbdad_show_strip";
    public final static String jsCleanFeaturedFirstBdAdClickStrip = "clean_jsclean_featuredfirstbdad_click_strip";

    /**
     * This key completes the jsclean gdtad featured-first set whose other five keys are declared
     * together further up.
     */
    public static final String jsCleanFeaturedFirstGdtAdCallbackFailure = "clean_jsclean_featuredfirstgdtad_callbackfailure";

    public static final String cStopScan = "c_stopscan";

    /**
     * The values write the digit "8" where the field names spell "Eight". The wx first-popwindow
     * key of this family, wxEightShortcutFirstPopWindowAdd, is declared later next to the picture
     * keys.
     */
    public static final String wxEightShortcutSecondPopWindowAdd = "clean_wx_8shortcut_secondpopwindow_add";
    public static final String wxEightShortcutSuccessClickIcon = "clean_wx_8shortcut_success_clickicon";
    public static final String wxDefaultShortcutSuccessClickIcon = "clean_wx_defaultshortcut_success_clickicon";
    public static final String hotNewsEightShortcutFirstPopWindowAdd = "clean_hotnews_8shortcut_firstpopwindow_add";
    public static final String hotNewsEightShortcutSecondPopWindowAdd = "clean_hotnews_8shortcut_secondpopwindow_add";
    public static final String hotNewsEightShortcutSuccessClickIcon = "clean_hotnews_8shortcut_success_clickicon";

    /**
     * The notwx and notqq keys form parallel click-then-one-key-cleaning pairs. Only notqq has an
     * extra deepcleaning cleanupsuccess key.
     */
    public static final String notWxClickWxClean = "clean_notwx_clickwxclean";
    public static final String notWxWxCleanOneKeyCleaningClick = "clean_notwx_wxclean_onekeycleaning_click";

    public static final String notQqClickQqClean = "clean_notqq_clickqqclean";
    public static final String notQqQqCleanOneKeyCleaningClick = "clean_notqq_qqclean_onekeycleaning_click";
    public static final String notQqQqCleanDeepCleaningCleanupSuccess = "clean_notqq_qqclean_deepcleaning_cleanupsuccess";

    /**
     * This value is all upper case, unlike the lower-case suspensionwindow keys that follow.
     * onEvent keeps case, so it is a distinct ID from any lower-case spelling.
     */
    public static final String suspensionWindowClick = "CLEAN_SUSPENSIONWINDOW_CLICK";
    public static final String suspensionWindowQqCleanClick = "clean_suspensionwindow_qqclean_click";
    public static final String setupCloseQqBubbleClick = "clean_setup_close_qqbubble_click";
    public static final String suspensionWindowClearMasterClick = "clean_suspensionwindow_clearmaster_click";
    public static final String suspensionWindowQqCleanFinishShow = "clean_suspensionwindow_qqcleanfinish_show";
    public static final String popupSuspensionQqCleanClick = "clean_popup_suspension_qqclean_click";

    /**
     * The fitmodel keys have only a firstpopwindow add key and a success clickicon key per target.
     * There is no second-popwindow key here, unlike the 8shortcut family.
     */
    public static final String wxFitModelFirstPopWindowAdd = "clean_wx_fitmodel_firstpopwindow_add";
    public static final String wxFitModelSuccessClickIcon = "clean_wx_fitmodel_success_clickicon";
    public static final String hotNewsFitModelFirstPopWindowAdd = "clean_hotnews_fitmodel_firstpopwindow_add";
    public static final String hotNewsFitModelSuccessClickIcon = "clean_hotnews_fitmodel_success_clickicon";

    /**
     * There are three uninstall keys: plain click, zero click and delete. The zero variant is a
     * separate ID, not a parameter of the plain click.
     */
    public static final String usualUninstallClick = "clean_usual_uninstall_click";
    public static final String usualUninstallZeroClick = "clean_usual_uninstall_zero_click";
    public static final String usualUninstallDelete = "clean_usual_uninstall_delete";

    /**
     * 打开大文件页面点击
     */
    public static final String usualBigFileClick = "clean_usual_bigfile_click";
    /**
     * The bigfile clean click is separate from the bigfile delete key, usualBigFileDelete,
     * declared further down.
     */
    public static final String usualBigFileCleanClick = "clean_usual_bigfile_clean_click";

    /**
     * These three strip keys complete the ljclean news gdtad group, whose request, success and
     * failure keys are declared earlier.
     */
    public final static String ljCleanNewsGdtAdRequestStrip = "clean_ljclean_newsgdtad_request_strip";
    public final static String ljCleanNewsGdtAdShowStrip = "clean_ljclean_newsgdtad_show_strip";
    public final static String ljCleanNewsGdtAdClickStrip = "clean_ljclean_newsgdtad_click_strip";

    /**
     * This is the jsclean news bdad six-key group, in the same stage order as the ljclean news
     * bdad keys.
     */
    public final static String jsCleanNewsBdAdCallbackFailure = "clean_jsclean_newsbdad_callbackfailure";
    public final static String jsCleanNewsBdAdCallbackSuccess = "clean_jsclean_newsbdad_callbacksucces";
    public final static String jsCleanNewsBdAdRequest = "clean_jsclean_newsbdad_request";
    public final static String jsCleanNewsBdAdRequestStrip = "clean_jsclean_newsbdad_request_strip";
    public final static String jsCleanNewsBdAdShowStrip = "clean_jsclean_newsbdad_show_strip";
    public final static String jsCleanNewsBdAdClickStrip = "clean_jsclean_newsbdad_click_strip";
    /**
     * 微信清理新闻推荐上报点
     */
    public final static String wxCleanNewsBdAdCallbackFailureUpper = "CLEAN_WXCLEAN_NEWSBDAD_CALLBACKFAILURE";
    /**
     * Unlike wxCleanNewsBdAdCallbackFailureUpper just above, these values are lower case. onEvent
     * sends each key with its case unchanged.
     */
    public final static String wxCleanNewsBdAdCallbackSuccess = "clean_wxclean_newsbdad_callbacksucces";
    public final static String wxCleanNewsBdAdRequest = "clean_wxclean_newsbdad_request";
    public final static String wxCleanNewsBdAdRequestStrip = "clean_wxclean_newsbdad_request_strip";
    public final static String wxCleanNewsBdAdShowStrip = "clean_wxclean_newsbdad_show_strip";
    public final static String wxCleanNewsTBdAdClickStrip = "clean_wxclean_newstbdad_click_strip";
    /**
     * 备选gdt信息流广告展现上报点
     */
    public final static String newsGdtAdBeiXuanShow =  "clean_newsgdtad_beixuan_show";
    /**
     * These keys have no area segment tying them to a specific flow beyond the words in the value
     * itself.
     */
    public static final String rdShortcutClick = "clean_rd_shortcut_click";
    public static final String suspensionWindowSecondaryCloseClick = "clean_suspensionwindow_secondary_close_click";

    public static final String onlyOnTheDesktopOpenFunctionClick = "clean_onlyonthedesktop_open_function_click";

    /**
     * The picture keys split clicks by source (photoalbum, screenshot, oldtimes). Each source that
     * allows deleting has its own secondary_delete key.
     */
    public static final String pictureClearMasterClick = "clean_picture_clearmaster_click";
    public static final String picturePhotoAlbumClick  = "clean_picture_photoalbum_click";
    public static final String pictureScreenshotClick  = "clean_picture_screenshot_click";
    public static final String pictureOldTimesClick  = "clean_picture_oldtimes_click";
    public static final String pictureScreenshotSecondaryDelete  = "clean_picture_screenshot_secondary_delete";
    public static final String pictureOldTimesSecondaryDelete  = "clean_picture_oldtimes_secondary_delete";

    public static final String wxEightShortcutFirstPopWindowAdd = "clean_wx_8shortcut_firstpopwindow_add";

    /**
     * The wxclean wxfile key right after this one is the clean-click counterpart of
     * wxCleanWxFileMyselyReceivedFilesClick, which is declared further down with the other wxfile
     * keys.
     */
    public static final String cClean = "c_clean";
    public static final String wxCleanWxFileMyselyReceivedFilesCleanClick  = "clean_wxclean_wxfile_mysely_receivedfiles_cleanclick";
    public static final String wxCleanFinishWxFileClick = "clean_wxclean_finish_wxfile_click";
    /**
     * These two notice-click keys start with "click_myself_", extending the clickMyself key
     * declared earlier, and carry no "clean_" prefix.
     */
    public static final String clickMyselfNoticeClick = "click_myself_notice_click";
    public static final String clickMyselfOldNoticeClick = "click_myself_oldnotice_click";
    /**
     * The svclean keys record separate clicks and actions in the same feature: feedback,
     * favorites, details, clean, hot, upslide, no network and favorites delete. Each is its own
     * ID.
     */
    public static final String svCleanFeedbackClick = "clean_svclean_feedback_click";
    public static final String svCleanFavoritesClick = "clean_svclean_favorites_click";
    public static final String svCleanDetailsClick = "clean_svclean_details_click";
    public static final String svCleanCleanClick = "clean_svclean_clean_click";
    public static final String svCleanHotClick = "clean_svclean_hot_click";
    public static final String svCleanUpslideVideoStreaming = "clean_svclean_upslide_videostreaming";
    public static final String svCleanNoNet = "clean_svclean_nonet";
    /**
     * This key's siblings are the videoclean 0B1 and 0B2 show keys declared earlier. Those start
     * with "v252_", while this one starts with "clean_", so the three do not share a prefix.
     */
    public static final String videoCleanZeroB3Show = "clean_videoclean_0B3_show";
    public static final String svCleanDetailsVideoStreaming = "clean_svclean_details_videostreaming";
    public static final String svCleanDetailsFavorites = "clean_svclean_details_favorites";
    public static final String svCleanFavoritesDelete = "clean_svclean_favorites_delete";

    /**
     * The recyclebin keys separate switching it on ("open") and off ("off") from clicking into it
     * and from deleting or recovering items inside it.
     */
    public static final String pictureSetupClick  = "clean_picture_setup_click";
    public static final String pictureRecycleBinOpen  = "clean_picture_recyclebin_open";
    public static final String pictureRecycleBinOff  = "clean_picture_recyclebin_off";
    public static final String pictureRecycleBinClick  = "clean_picture_recyclebin_click";
    public static final String pictureRecycleBinDelete  = "clean_picture_recyclebin_delete";
    public static final String pictureRecycleBinRecovery  = "clean_picture_recyclebin_recovery";

    public static final String ljFinishBeiXuanShow = "clean_ljfinish_beixuan_show";
    public static final String jsFinishBeiXuanShow = "clean_jsfinish_beixuan_show";
    /**
     * The ljclean autoscan stages are spread out. This start key and the stop and clean keys are
     * here, and the finish key, ljCleanAutoScanFinish, sits further down.
     */
    public static final String ljCleanAutoScan = "clean_ljclean_autoscan";

    public static final String ljCleanAutoScanStop = "clean_ljclean_autoscan_stop";
    public static final String ljCleanAutoScanClean = "clean_ljclean_autoscan_clean";

    public static final String usualBigFileDelete = "clean_usual_bigfile_delete";
    /**
     * The similar-picture keys follow the same click plus secondary_delete shape as the screenshot
     * and oldtimes keys.
     */
    public static final String pictureSimilarClick = "clean_picture_similar_click";
    public static final String pictureSimilarSecondaryDelete  = "clean_picture_similar_secondary_delete";
    public static final String pictureCachingPictureExportClick  = "clean_picture_caching_pictureexport_click";
    public static final String usualTakeUpMoreShow = "clean_usual_takeupmore_show";
    public static final String usualFastGrowthShow = "clean_usual_fastgrowth_show";

    public static final String searchBoxDepthClick = "clean_searchbox_depth_click";

    /**
     * The three wxclean cache click keys distinguish brow, other and publicnumber1 caches. The "1"
     * is part of the ID.
     */
    public static final String qqFinishNewsAdShow = "clean_qqfinish_newsadshow";
    public static final String wxCleanBrowCacheClick = "clean_wxclean_brow_cache_click";
    public static final String wxCleanOtherCacheClick = "clean_wxclean_other_cache_click";
    public static final String wxCleanPublicNumber1CacheClick = "clean_wxclean_publicnumber1_cache_click";

    /**
     * Each wxfile media type has a click key and a clean-click key, for example
     * "clean_wxclean_wxfile_pictureclick" and "clean_wxclean_wxfile_picture_cleanclick". The
     * mysely variants repeat the pattern one segment deeper. The receivedfiles clean key is
     * wxCleanWxFileMyselyReceivedFilesCleanClick, declared earlier near cClean.
     */
    public static final String wxCleanWxFileClick = "clean_wxclean_wxfile_click";
    public static final String wxCleanWxFilePictureClick = "clean_wxclean_wxfile_pictureclick";
    public static final String wxCleanWxFilePictureCleanClick = "clean_wxclean_wxfile_picture_cleanclick";
    public static final String wxCleanWxFileVideoClick = "clean_wxclean_wxfile_videoclick";
    public static final String wxCleanWxFileVideoCleanClick = "clean_wxclean_wxfile_video_cleanclick";
    public static final String wxCleanWxFileVoiceClick = "clean_wxclean_wxfile_voiceclick";
    public static final String wxCleanWxFileVoiceCleanClick = "clean_wxclean_wxfile_voice_cleanclick";
    public static final String wxCleanWxFileMyselyClick = "clean_wxclean_wxfile_myselyclick";
    public static final String wxCleanWxFileMyselyPictureClick = "clean_wxclean_wxfile_mysely_pictureclick";
    public static final String wxCleanWxFileMyselyPictureCleanClick = "clean_wxclean_wxfile_mysely_picture_cleanclick";
    public static final String wxCleanWxFileMyselyVideoClick = "clean_wxclean_wxfile_mysely_videoclick";
    public static final String wxCleanWxFileMyselyVideoCleanClick = "clean_wxclean_wxfile_mysely_videoc_cleanclick";
    public static final String wxCleanWxFileMyselyEmoticonClick = "clean_wxclean_wxfile_mysely_emoticonclick";
    public static final String wxCleanWxFileMyselyEmoticonCleanClick = "clean_wxclean_wxfile_mysely_emoticon_cleanclick";
    public static final String wxCleanWxFileMyselyReceivedFilesClick = "clean_wxclean_wxfile_mysely_receivedfiles_click";
    //上报点
    public static final String cGarbage = "c_garbage";

    /**
     * The pictureclean keys mirror the finish, zerolj and commendad keys of the other clean flows,
     * with separate newuser IDs.
     */
    public static final String pictureCleanFinishShow = "clean_pictureclean_finish_show";
    public static final String newUserPictureCleanClick  = "clean_newuser_pictureclean_click";
    public static final String pictureCleanZeroLjFinishShow = "clean_pictureclean_zerolj_finish_show";
    public static final String pictureFinishCommendAdShow = "clean_picturefinish_commendadshow";
    public static final String newUserPictureCleanClearMasterClick  = "clean_newuser_pictureclean_clearmaster_click";
    public static final String newUserPictureFinishCommendAdShow = "clean_newuser_picturefinish_commendadshow";
    public static final String pictureCleanMorePictureClick    = "clean_pictureclean_morepictuer_click";
    public static final String pictureCleanPictureExportClick    = "clean_pictureclean_pictureexport_click";
    public static final String pictureCleanCachingListDelete    = "clean_pictureclean_cachinglist_delete";
    public static final String ljPictureCleanCheckButtonClick    = "clean_ljpictureclean_checkbutton_click";

    /**
     * The cache keys here cover the plain cache flow. The cache500 and cachemore500 variants are
     * declared further down as distinct IDs.
     */
    public static final String pictureCleanCacheClick    = "clean_pictureclean_cache_click";
    public static final String pictureCleanCacheMoreClick    = "clean_pictureclean_cachemore_click";
    public static final String pictureCleanCacheFrameConfirmationClick    = "clean_pictureclean_cache_frameconfirmation_click";
    public static final String pictureCleanCachePictureExportClick   = "clean_pictureclean_cachepicture_export_click";
    public static final String pictureCleanCacheDetailPictureCleanClick   = "clean_pictureclean_cache_deailpicture_clean_click";
    public static final String pictureCleanCacheDetailPictureConfirmationClick    = "clean_pictureclean_cache_deailpicture_confirmation_click";
    public static final String pictureCleanTenMinClick      = "clean_pictureclean_tenmin_click";


    /**
     * A space before each semicolon here has no effect. There are three float colour click keys
     * (green, orange, red), plus tenmin reminder keys split into a first reminder and a threeday
     * reminder.
     */
    public static final String floatGreenClick = "clean_float_green_click" ;
    public static final String floatOrangeClick = "clean_float_orange_click" ;
    public static final String floatRedClick = "clean_float_red_click" ;
    public static final String floatOnlyOnTheDesktopPowerClick = "clean_float_onlyonthedesktop_powerclick" ;
    public static final String floatPowerTenMinFirstRemind = "clean_float_powertenmin_firstremind" ;
    public static final String floatPowerTenMinThreeDayRemind = "clean_float_powertenmin_threedayremind" ;

    /**
     * The software management keys cover more, first and second app clicks. The third-app key,
     * homepageSoftwareManagementThirdAppClick, is declared further down.
     */
    public static final String homepageSoftwareManagementMoreAppClick = "clean_homepage_softwaremanagement_moreappclick";
    public static final String homepageSoftwareManagementFirstAppClick = "clean_homepage_softwaremanagement_firstappclick";
    public static final String homepageSoftwareManagementSecondAppClick = "clean_homepage_softwaremanagement_secondappclick";
    public static final String ljCleanAutoScanFinish = "clean_ljclean_autoscan_finish";
    /**
     * Each stronger entry point has a show and a click key: plain, whitelist and repair. The
     * animation key's value contains a capital J, which onEvent sends unchanged.
     */
    public static final String jsCleanStronger = "clean_jsclean_stronger";
    public static final String jsFinishStrongerShow = "clean_jsfinish_stronger_show";
    public static final String jsFinishStrongerClick = "clean_jsfinish_stronger_click";
    public static final String jsFinishWhitelistStrongerShow = "clean_jsfinish_whitelist_stronger_show";
    public static final String jsFinishWhitelistStrongerClick = "clean_jsfinish_whitelist_stronger_click";
    public static final String jsFinishRepairStrongerShow = "clean_jsfinish_repair_stronger_show";
    public static final String jsFinishRepairStrongerClick = "clean_jsfinish_repair_stronger_click";
    public static final String jsCleanStrongerJurisdictionAnimation = "clean_jsclean_stronger_Jurisdiction_animation";
    /**
     * These are templet ad counters. A request key is followed by requestsuccess, requestbdad and
     * requestbnullad counts, plus a request_strip key.
     */
    public static final String gdtTempletAdRequestNumber = "clean_gdttempletad_request_number";
    public static final String gdtTempletAdRequestSuccessNumber = "clean_gdttempletad_requestsuccess_number";
    public static final String gdtTempletAdRequestBdAdNumber = "clean_gdttempletad_requestbdad_number";
    public static final String gdtTempletAdRequestBNullAdNumber = "clean_gdttempletad_requestbnullad_number";
    public final static String gdtTempletAdRequestStrip = "clean_gdttempletad_request_strip";

    public static final String gdtZxrAdRequestBdAdNumber = "clean_gdtzxrad_requestbdad_number";
    public static final String gdtZxrTAdRequestBNullAdNumber = "clean_gdtzxrtad_requestbnullad_number";


    /**
     * The jrttad counters follow the same request, requestsuccess, requestbdad and request_strip
     * shape as the templet ad keys, without a null-ad counter.
     */
    public static final String jrttAdRequestNumber = "clean_jrttad_request_number";
    public static final String jrttAdRequestSuccessNumber = "clean_jrttad_requestsuccess_number";
    public static final String jrttAdRequestBdAdNumber = "clean_jrttad_requestbdad_number";
    public final static String jrttAdRequestStrip = "clean_jrttad_request_strip";
    public static final String garbageClearMasterClick = "clean_garbage_clearmaster_click";

    /**
     * The value has no "clean_" prefix, matching jsCleanContinuousClick declared earlier. Both
     * continuous-click keys start with their area segment.
     */
    public static final String ljCleanContinuousClick = "ljclean_continuous_click";


    /**
     * The values read "clean_thefirst_scan" and "clean_thefirst_clean"; the word "the" is part of
     * each ID.
     */
    public static final String firstScan = "clean_thefirst_scan";
    public static final String firstClean = "clean_thefirst_clean";

    public static final String pictureCleanClick = "clean_pictureclean_click";
    public static final String pictureCleanClearMasterClick = "clean_pictureclean_clearmaster_click";

    //上报点
    public static final String cSpeed = "c_speed";
    /**
     * The vssvideo commend and more keys here belong with the other vssvideo keys declared further
     * down.
     */
    public static final String vssVideoCommendClick = "clean_vssvideo_commend_click";
    public static final String vssVideoMoreClick = "clean_vssvideo_more_click";

    /**
     * Permission box keys exist per permission group (storephone, necessary, phone, store,
     * location), and each group has open and close clicks. The phone, store and location groups
     * add allowclick and banclick.
     */
    public static final String storePhonePermissionBoxOpenClick  = "clean_storephone_permissionbox_openclick";
    public static final String storePhonePermissionBoxCloseClick = "clean_storephone_permissionbox_closeclick";
    public static final String necessaryPermissionBoxShow = "clean_necessary_permissionbox_show";
    public static final String necessaryPermissionBoxOpenClick = "clean_necessary_permissionbox_openclick";
    public static final String necessaryPermissionBoxCloseClick = "clean_necessary_permissionbox_closeclick";

    public static final String phonePermissionBoxAllowClick = "clean_phone_permissionbox_allowclick";
    public static final String phonePermissionBoxBanClick = "clean_phone_permissionbox_banclick";
    public static final String phonePermissionBoxOpenClick = "clean_phone_permissionbox_openclick";
    public static final String phonePermissionBoxCloseClick = "clean_phone_permissionbox_closeclick";

    public static final String storePermissionBoxAllowClick = "clean_store_permissionbox_allowclick";
    public static final String storePermissionBoxBanClick = "clean_store_permissionbox_banclick";
    public static final String storePermissionBoxOpenClick = "clean_store_permissionbox_openclick";
    public static final String storePermissionBoxCloseClick = "clean_store_permissionbox_closeclick";

    public static final String locationPermissionBoxAllowClick = "clean_location_permissionbox_allowclick";
    public static final String locationPermissionBoxBanClick = "clean_location_permissionbox_banclick";
    public static final String locationPermissionBoxOpenClick = "clean_location_permissionbox_openclick";
    public static final String locationPermissionBoxCloseClick = "clean_location_permissionbox_closeclick";

    /**
     * There are three haveusers keys: necessary, location and all permission boxes. The jsclean
     * location haveusers key further down has a different prefix.
     */
    public static final String necessaryPermissionBoxHaveUsers = "clean_necessary_permissionbox_haveusers";
    public static final String locationPermissionBoxHaveUsers = "clean_location_permissionbox_haveusers";
    public static final String allPermissionBoxHaveUsers = "clean_allpermissionbox_haveusers";

    /**
     * These 500 variants parallel the cache, cachemore, pictureexport and frameconfirmation keys
     * declared earlier. The number is part of each ID.
     */
    public static final String pictureCleanCacheMore500Click    = "clean_pictureclean_cachemore500_click";
    public static final String pictureCleanCache500Click    = "clean_pictureclean_cache500_click";
    public static final String pictureCleanCache500PictureExportClick   = "clean_pictureclean_cache500picture_export_click";
    public static final String pictureCleanCache500FrameConfirmationClick    = "clean_pictureclean_cache500_frameconfirmation_click";




    public static final String homepageSoftwareManagementThirdAppClick = "clean_homepage_softwaremanagement_thirdappclick";
    public static final String softwareManagementCleanDataClick = "clean_softwaremanagement_cleandata_click";

    /**
     * The values start "clean_Longpress_" with a capital L, sent unchanged by onEvent. A
     * lower-case search for "longpress" only finds them if it ignores case.
     */
    public static final String longPressIcon = "clean_Longpress_icon";
    public static final String longPressJsIcon = "clean_Longpress_jsicon";
    public static final String longPressVideoIcon =  "clean_Longpress_videoicon";
    public static final String longPressHotNewsIcon = "clean_Longpress_hotnewsicon";

    //视频新闻-点击 --参数：无
    public static final String jsHomepageVideoNewsClick = "jsclean_homepage_videonews_click";
    //急速清理-全部清理回桌面-点击 --参数：无
    public static final String jsAllCleanGoBackHomepage = "jsclean_allclean_goback_homepage";
    //急速清理-垃圾清理回桌面-点击 --参数：无
    public static final String jsLjCleanGoBackHomepage = "jsclean_ljclean_goback_homepage";
    //急速清理-进程清理回桌面-点击 --参数：无
    public static final String jsJsCleanGoBackHomepage = "jsclean_jsclean_goback_homepage";
    //急速清理-微信清理回桌面-点击 --参数：无
    public static final String jsWxCleanGoBackHomepage = "jsclean_wxclean_goback_homepage";
    //急速清理-相册清理回桌面-点击 --参数：无
    public static final String jsPictureCleanGoBackHomepage = "jsclean_pictureclean_goback_homepage";
    //急速清理-视频清理回桌面-点击 --参数：无
    public static final String jsVideoCleanGoBackHomepage = "jsclean_videoclean_goback_homepage";
    /**
     * This value starts with "jsclean_". The location haveusers key declared earlier starts with
     * "clean_", so the two are separate IDs.
     */
    public static final String jsLocationPermissionBoxHaveUsers = "jsclean_location_permissionbox_haveusers";
    //无网点击事件
    public static final String picCleanNoNetworkClick = "clean_picclean_nonetwork_click";
    //急速清理开屏点
    public static final String jsOpenXyKpShow = "jsclean_open_xykpshow";
    /**
     * The newsback keys record the close click and the ad shown on close. The gdt backclose keys
     * after them form a request, fail and success counter trio.
     */
    public static final String jsNewsBackCloseClick = "jsclean_newsback_closeclick";
    public static final String jsNewsBackCloseAdShow =  "jsclean_newsback_closeadshow";
    public static final String jsGdtBackCloseAdRequestNumber = "jsclean_gdtbackclosead_request_number";
    public static final String jsGdtBackCloseAdRequestFailNumber = "jsclean_gdtbackclosead_requestfail_number";
    public static final String jsGdtBackCloseAdRequestSuccessNumber = "jsclean_gdtbackclosead_requestsuccess_number";
    /**
     * These vssvideo keys cover table icon, close, open show and the finish more and finish one
     * clicks.
     */
    public static final String vssVideoTableIconClick = "clean_vssvideo_tableicon_click";
    public static final String vssVideoCloseClick = "clean_vssvideo_close_click";
    public static final String vssVideoOpenShow = "clean_vssvideo_open_show";
    public static final String vssVideoFinishMoreClick = "clean_vssvideo_finishmore_click";
    public static final String vssVideoFinishOneClick = "clean_vssvideo_finishone_click";
    //开启应用管家页面进入事件 --参数：无
    public static final String cApppage = "c_apppage";
    /**
     * There are four gdt checking strip keys, split into cp and new, each with a plain and a
     * thesame variant.
     */
    public static final String gdtCpCheckingShowStrip ="clean_gdtcpchecking_show_strip";
    public static final String gdtCpCheckingTheSameShowStrip ="clean_gdtcpchecking_thesame_show_strip";
    public static final String gdtNewCheckingShowStrip ="clean_gdtnewchecking_show_strip";
    public static final String gdtNewCheckingTheSameShowStrip ="clean_gdtnewchecking_thesame_show_strip";
    /**
     * The "272" is part of both IDs, which split the location permission box result into success
     * and fail clicks.
     */
    public static final String locationPermissionBoxSuccess272Click  = "clean_location_permissionbox_success272click";
    public static final String locationPermissionBoxFail272Click = "clean_location_permissionbox_fail272click";
    //点击游戏榜应用
    public static final String rankingAppClick = "clean_ranking_app_click";
    //点击游戏榜搜索
    public static final String rankingSearchClick = "clean_ranking_search_click";
    //点击游戏榜下载
    public static final String rankingDownClick = "clean_ranking_down_click";
    //搜索搜索
    public static final String searchSearchClick = "clean_search_search_click";
    //点击游戏榜首页
    public static final String gameHomeClick = "clean_game_home_click";
    //点击游戏榜我的
    public static final String gameMeClick = "clean_game_me_click";
    //游戏小广告
    public static final String gameSmallAdClick = "clean_game_smallad_click";

    public final static String cHotpage = "c_hotpage";
    //热搜上报点
    public final static String cCleanClick = "c_cleanclick";
    /**
     * These s_ keys and Click_Hot0 use their own prefixes and case. Click_Hot0 starts with a
     * capital C, which onEvent keeps.
     */
    public final static String sClear = "s_clear";
    public final static String sWords01 = "s_words01";
    public final static String sMore = "s_more";
    public final static String sNoDataAll = "s_nodataall";
    public final static String clickHot0 = "Click_Hot0";

    //短视频列表-点击
    public static final String  cVideo = "c_video";

    /**
     * These keys use neither the "clean_" nor the "c_" style; the words in each value are the
     * whole ID.
     */
    public static final String appClean = "app_clean";
    public static final String usualDicm = "usuall_dicm";
    public static final String openClean = "open_clean";

    /**
     * This is the only key with an "r_" prefix.
     */
    public static final String  rScan = "r_scan";

    public static final String  cXiha = "c_xiha";



    /**
     * These two ads keys and the newinfo key have no "clean_" prefix.
     */
    public static final String  adsShowFistPage = "ads_showfistpage";
    public static final String  adsInsertShow = "ads_insertshow";
    public static final String  newInfoTopBackClick = "newinfo_top_back_click";

    //友盟看点Desktop
    public static final String ymDesktopShow = "clean_ym_desktop_show";

    /**
     * From here to the end of the fields, keys are public static but not final. They are not
     * compile-time constants, so callers read the current field value at run time, and an
     * assignment anywhere in the program changes the key every later caller reports.
     */
    public static String jsNewLjCleanCpRequestNumber = "jsclean_newljcleancp_request_number";
    public static String jsNewLjCleanCpRequestStrip = "jsclean_newljcleancp_request_strip";
    public static String jsNewLjCleanCpShowStrip = "jsclean_newljcleancp_show_strip";
    public static String jsNewLjCleanCpClickStrip = "jsclean_newljcleancp_click_strip";
    public static String jsNewLjCleanRequestNumber = "jsclean_newljclean_request_number";
    public static String jsNewLjCleanRequestStrip = "jsclean_newljclean_request_strip";
    public static String jsNewLjCleanShowStrip = "jsclean_newljclean_show_strip";
    public static String jsNewLjCleanClickStrip = "jsclean_newljclean_click_strip";
    public static String jsNewJsCleanCpRequestNumber = "jsclean_newjscleancp_request_number";
    public static String jsNewJsCleanCpRequestStrip = "jsclean_newjscleancp_request_strip";
    public static String jsNewJsCleanCpShowStrip = "jsclean_newjscleancp_show_strip";
    public static String jsNewJsCleanCpClickStrip = "jsclean_newjscleancp_click_strip";
    public static String jsNewJsCleanRequestNumber = "jsclean_newjsclean_request_number";
    public static String jsNewJsCleanRequestStrip = "jsclean_newjsclean_request_strip";
    public static String jsNewJsCleanShowStrip = "jsclean_newjsclean_show_strip";
    public static String jsNewJsCleanClickStrip = "jsclean_newjsclean_click_strip";
    public static String jsNewWxCleanCpRequestNumber = "jsclean_newwxcleancp_request_number";
    public static String jsNewWxCleanCpShowStrip = "jsclean_newwxcleancp_show_strip";
    public static String jsNewWxCleanCpClickStrip = "jsclean_newwxcleancp_click_strip";
    public static String jsNewWxCleanRequestNumber = "jsclean_newwxclean_request_number";
    public static String jsNewWxCleanShowStrip = "jsclean_newwxclean_show_strip";
    public static String jsNewWxCleanClickStrip = "jsclean_newwxclean_click_strip";
    public static String jsBackup1CleanRequestNumber = "jsclean_backup1clean_request_number";
    public static String jsBackup1CleanRequestStrip = "jsclean_backup1clean_request_strip";
    public static String jsBackup1CleanShowStrip = "jsclean_backup1clean_show_strip";
    public static String jsBackup1CleanClickStrip = "jsclean_backup1clean_click_strip";
    public static String jsBackup2CleanRequestNumber = "jsclean_backup2clean_request_number";
    public static String jsBackup2CleanRequestStrip = "jsclean_backup2clean_request_strip";
    public static String jsBackup2CleanShowStrip = "jsclean_backup2clean_show_strip";
    public static String jsBackup2CleanClickStrip = "jsclean_backup2clean_click_strip";

    /**
     * For each of the baiduad, gdtad and csjad groups, keys cover three placements: plain,
     * oldfirstad and newsxxlad/newsxxad. Each placement has request_number, request_strip,
     * requestsuccess_number, requestfail_number and, for the last two placements, show_strip and
     * click_strip.
     */
    public static String cleanBaiduAdRequestNumber = "clean_baiduad_request_number";
    public static String cleanBaiduAdRequestStrip = "clean_baiduad_request_strip";
    public static String cleanBaiduAdRequestSuccessNumber = "clean_baiduad_requestsuccess_number";
    public static String cleanBaiduAdRequestFailNumber = "clean_baiduad_requestfail_number"; //百度请求失败
    public static String cleanBaiduAdOldFirstAdRequestNumber = "clean_baiduad_oldfirstadrequest_number";
    public static String cleanBaiduAdOldFirstAdRequestStrip = "clean_baiduad_oldfirstadrequest_strip";
    public static String cleanBaiduAdOldFirstAdRequestSuccessNumber = "clean_baiduad_oldfirstadrequestsuccess_number";
    public static String cleanBaiduAdOldFirstAdRequestFailNumber = "clean_baiduad_oldfirstadrequestfail_number";
    public static String cleanBaiduAdOldFirstAdShowStrip = "clean_baiduad_oldfirstad_show_strip";
    public static String cleanBaiduAdOldFirstAdClickStrip = "clean_baiduad_oldfirstad_click_strip";
    public static String cleanBaiduAdNewsXxAdRequestNumber = "clean_baiduad_newsxxlad_request_number";
    public static String cleanBaiduAdNewsXxAdRequestStrip = "clean_baiduad_newsxxladrequest_strip";
    public static String cleanBaiduAdNewsXxAdRequestSuccessNumber = "clean_baiduad_newsxxadrequestsuccess_number";
    public static String cleanBaiduAdNewsXxAdRequestFailNumber = "clean_baiduad_newsxxadrequestfail_number";
    public static String cleanBaiduAdNewsXxAdShowStrip = "clean_baiduad_newsxxlad_show_strip";
    public static String cleanBaiduAdNewsXxAdClickStrip = "clean_baiduad_newsxxlad_click_strip";
    /**
     * The gdtad placement keys repeat the baiduad block shape above, with "gdtad" in place of
     * "baiduad".
     */
    public static String cleanGdtAdRequestNumber = "clean_gdtad_request_number";
    public static String cleanGdtAdRequestStrip = "clean_gdtad_request_strip";
    public static String cleanGdtAdRequestSuccessNumber = "clean_gdtad_requestsuccess_number";
    public static String cleanGdtAdRequestFailNumber = "clean_gdtad_requestfail_number";
    public static String cleanGdtAdOldFirstAdRequestNumber = "clean_gdtad_oldfirstadrequest_number";
    public static String cleanGdtAdOldFirstAdRequestStrip = "clean_gdtad_oldfirstadrequest_strip";
    public static String cleanGdtAdOldFirstAdRequestSuccessNumber = "clean_gdtad_oldfirstadrequestsuccess_number";
    public static String cleanGdtAdOldFirstAdRequestFailNumber = "clean_gdtad_oldfirstadrequestfail_number";
    public static String cleanGdtAdOldFirstAdShowStrip = "clean_gdtad_oldfirstad_show_strip";
    public static String cleanGdtAdOldFirstAdClickStrip = "clean_gdtad_oldfirstad_click_strip";
    public static String cleanGdtAdNewsXxAdRequestNumber = "clean_gdtad_newsxxlad_request_number";
    public static String cleanGdtAdNewsXxAdRequestStrip = "clean_gdtad_newsxxladrequest_strip";
    public static String cleanGdtAdNewsXxAdRequestSuccessNumber = "clean_gdtad_newsxxadrequestsuccess_number";
    public static String cleanGdtAdNewsXxAdRequestFailNumber = "clean_gdtad_newsxxadrequestfail_number";
    public static String cleanGdtAdNewsXxAdShowStrip = "clean_gdtad_newsxxlad_show_strip";
    public static String cleanGdtAdNewsXxAdClickStrip = "clean_gdtad_newsxxlad_click_strip";
    /**
     * The csjad placement keys repeat the same shape again, with "csjad" in the network segment.
     */
    public static String cleanCsjAdRequestNumber = "clean_csjad_request_number";
    public static String cleanCsjAdRequestStrip = "clean_csjad_request_strip";
    public static String cleanCsjAdRequestSuccessNumber = "clean_csjad_requestsuccess_number";
    public static String cleanCsjAdRequestFailNumber = "clean_csjad_requestfail_number";
    public static String cleanCsjAdOldFirstAdRequestNumber = "clean_csjad_oldfirstadrequest_number";
    public static String cleanCsjAdOldFirstAdRequestStrip = "clean_csjad_oldfirstadrequest_strip";
    public static String cleanCsjAdOldFirstAdRequestSuccessNumber = "clean_csjad_oldfirstadrequestsuccess_number";
    public static String cleanCsjAdOldFirstAdRequestFailNumber = "clean_csjad_oldfirstadrequestfail_number";
    public static String cleanCsjAdOldFirstAdShowStrip = "clean_csjad_oldfirstad_show_strip";
    public static String cleanCsjAdOldFirstAdClickStrip = "clean_csjad_oldfirstad_click_strip";
    public static String cleanCsjAdNewsXxAdRequestNumber = "clean_csjad_newsxxlad_request_number";
    public static String cleanCsjAdNewsXxAdRequestStrip = "clean_csjad_newsxxladrequest_strip";
    public static String cleanCsjAdNewsXxAdRequestSuccessNumber = "clean_csjad_newsxxadrequestsuccess_number";
    public static String cleanCsjAdNewsXxAdRequestFailNumber = "clean_csjad_newsxxadrequestfail_number";
    public static String cleanCsjAdNewsXxAdShowStrip = "clean_csjad_newsxxlad_show_strip";
    public static String cleanCsjAdNewsXxAdClickStrip = "clean_csjad_newsxxlad_click_strip";
    // 备选
    public static String cleanBackup1RequestNumber = "clean_backup1_request_number";
    /**
     * The backup1 and backup2 keys name their show and click strips "request_show_strip" and
     * "request_click_strip", unlike the plain "show_strip" used by the jsclean backup keys above.
     */
    public static String cleanBackup1RequestStrip = "clean_backup1_request_strip";
    public static String cleanBackup1RequestSuccessNumber = "clean_backup1_requestsuccess_number";
    public static String cleanBackup1RequestFailNumber = "clean_backup1_requestfail_number";
    public static String cleanBackup1RequestShowStrip = "clean_backup1_request_show_strip";
    public static String cleanBackup1RequestClickStrip = "clean_backup1_request_click_strip";
    public static String cleanBackup2RequestNumber = "clean_backup2_request_number";
    public static String cleanBackup2RequestStrip = "clean_backup2_request_strip";
    public static String cleanBackup2RequestSuccessNumber = "clean_backup2_requestsuccess_number";
    public static String cleanBackup2RequestFailNumber = "clean_backup2_requestfail_number";
    public static String cleanBackup2RequestShowStrip = "clean_backup2_request_show_strip";
    public static String cleanBackup2RequestClickStrip = "clean_backup2_request_click_strip";
    /**
     * Two more placements per network follow, cprequest and newadrequest, each with number, strip,
     * success, fail, show and click keys.
     */
    public static String cleanBaiduAdCpRequestNumber = "clean_baiduad_cprequest_number";
    public static String cleanBaiduAdCpRequestStrip = "clean_baiduad_cprequest_strip";
    public static String cleanBaiduAdCpRequestSuccessNumber = "clean_baiduad_cprequestsuccess_number";
    public static String cleanBaiduAdCpRequestFailNumber = "clean_baiduad_cprequestfail_number";
    public static String cleanBaiduAdCpRequestShowStrip = "clean_baiduad_cprequest_show_strip";
    public static String cleanBaiduAdCpRequestClickStrip = "clean_baiduad_cprequest_click_strip";
    public static String cleanBaiduAdNewAdRequestNumber = "clean_baiduad_newadrequest_number";
    public static String cleanBaiduAdNewAdRequestStrip = "clean_baiduad_newadrequest_strip";
    public static String cleanBaiduAdNewAdRequestSuccessNumber = "clean_baiduad_newadrequestsuccess_number";
    public static String cleanBaiduAdNewAdRequestFailNumber = "clean_baiduad_newadrequestfail_number"; //百度请求失败
    public static String cleanBaiduAdNewAdRequestShowStrip = "clean_baiduad_newadrequest_show_strip";
    public static String cleanBaiduAdNewAdRequestClickStrip = "clean_baiduad_newadrequest_click_strip";
    public static String cleanGdtAdCpRequestNumber = "clean_gdtad_cprequest_number";
    public static String cleanGdtAdCpRequestStrip = "clean_gdtad_cprequest_strip";
    public static String cleanGdtAdCpRequestSuccessNumber = "clean_gdtad_cprequestsuccess_number";
    public static String cleanGdtAdCpRequestFailNumber = "clean_gdtad_cprequestfail_number";
    public static String cleanGdtAdCpRequestShowStrip = "clean_gdtad_cprequest_show_strip";
    public static String cleanGdtAdCpRequestClickStrip = "clean_gdtad_cprequest_click_strip";
    public static String cleanGdtAdNewAdRequestNumber = "clean_gdtad_newadrequest_number";
    public static String cleanGdtAdNewAdRequestStrip = "clean_gdtad_newadrequest_strip";
    public static String cleanGdtAdNewAdRequestSuccessNumber = "clean_gdtad_newadrequestsuccess_number";
    public static String cleanGdtAdNewAdRequestFailNumber = "clean_gdtad_newadrequestfail_number";
    public static String cleanGdtAdNewAdRequestShowStrip = "clean_gdtad_newadrequest_show_strip";
    public static String cleanGdtAdNewAdRequestClickStrip = "clean_gdtad_newadrequest_click_strip";
    public static String cleanCsjAdCpRequestNumber = "clean_csjad_cprequest_number";
    public static String cleanCsjAdCpRequestStrip = "clean_csjad_cprequest_strip";
    public static String cleanCsjAdCpRequestSuccessNumber = "clean_csjad_cprequestsuccess_number";
    public static String cleanCsjAdCpRequestFailNumber = "clean_csjad_cprequestfail_number";
    public static String cleanCsjAdCpRequestShowStrip = "clean_csjad_cprequest_show_strip";
    public static String cleanCsjAdCpRequestClickStrip = "clean_csjad_cprequest_click_strip";
    public static String cleanCsjAdNewAdRequestNumber = "clean_csjad_newadrequest_number";
    public static String cleanCsjAdNewAdRequestStrip = "clean_csjad_newadrequest_strip";
    public static String cleanCsjAdNewAdRequestSuccessNumber = "clean_csjad_newadrequestsuccess_number";
    public static String cleanCsjAdNewAdRequestFailNumber = "clean_csjad_newadrequestfail_number";
    public static String cleanCsjAdNewAdRequestShowStrip = "clean_csjad_newadrequest_show_strip";
    public static String cleanCsjAdNewAdRequestClickStrip = "clean_csjad_newadrequest_click_strip";

    // 开屏
    public static String firstStartAdShow = "clean_first_start_ad_show";//开屏广告展示次数
    public static String homeShow = "clean_home_show";//进入主页个数
    public static String protocolShow = "clean_protocol_show";//同意协议弹窗出现次数


    /**
     * Records the start of page tracking for page and then resumes session timing for context.
     * Pair it with onPause using the same page string so that the start and end calls name one
     * page.
     */
    public static void onResume(Context context, String page) {
        // Page start is recorded before the session resume, in the reverse order of onPause, so
        // the page span sits inside the session span.
        MobclickAgent.onPageStart(page);
        MobclickAgent.onResume(context);

    }

    /**
     * Ends page tracking for page and then pauses session timing. This undoes onResume in reverse
     * order.
     */
    public static void onPause(Context context, String page) {
        MobclickAgent.onPageEnd(page);
        MobclickAgent.onPause(context);

    }

    /**
     * Reports a single event with no attributes. A null key throws NullPointerException at the
     * trim call, after the log line has already been written.
     */
    public static void onEvent(Context context, String key) {
        // The log line shows the key before trimming, so surrounding spaces appear in the log but
        // not in the report.
        Logger.i(Logger.TAG, "umeng", "UMengAgent---onEvent --友盟上报-- " + key);
        // Trimming removes leading and trailing whitespace only. For example, " c_push " is sent
        // as "c_push", while case and inner characters stay unchanged.
        MobclickAgent.onEvent(context, key.trim());
    }

    /**
     * Sends the same event as the two-argument overload. title appears only in the log line and is
     * not passed to MobclickAgent.
     */
    public static void onEvent(Context context, String key, String title) {
        Logger.i(Logger.TAG, "umeng", "UMengAgent---onEvent --友盟上报-- " + key + " title " + title);
        MobclickAgent.onEvent(context, key.trim());
    }

    //友盟计数上报
    public static void onEventCount(Context context, String key, Map<String, String> map) {
        // map must not be null: map.get runs while building the log message, before anything is
        // sent. The log shows the "request_strip" entry, or "null" if that entry is absent.
        Logger.i(Logger.TAG, "umCount", "UMengAgent---onEventCount --友盟上报--key-- " + key + "--request_strip--" + map.get("request_strip"));
        // Unlike onEvent, the key is passed without trimming, and the whole map goes to
        // MobclickAgent as event attributes.
        MobclickAgent.onEvent(context, key, map);
    }

    /**
     * Forwards a text error report straight to MobclickAgent, with no logging here.
     */
    public static void reportError(Context context, String msg) {
        MobclickAgent.reportError(context, msg);
    }

    /**
     * Forwards a Throwable to MobclickAgent, with no logging here.
     */
    public static void reportError(Context context, Throwable t) {
        MobclickAgent.reportError(context, t);
    }

    /**
     * Records only a page start, without the session call that onResume adds. Pair it with
     * onPageEnd using the same page string.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    /**
     * Records only a page end, without the session pause that onPause adds. It should close a page
     * opened by onPageStart or onResume.
     */
    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

}

/*
 * Gathers the app's shared constant values in one class that has no methods: an environment flag,
 * two logging switches, small integer codes for network state, results, message types and list
 * item types, many string keys, URL prefixes and full URLs, a list of six name strings, three
 * colors and an email pattern. No code runs here, so there is no call order to keep, and callers
 * read the fields directly. Final fields of primitive or String type with constant initializers
 * are copied into calling classes at compile time, so a change to one reaches only the callers
 * that are recompiled. Non-final fields are read at run time and any code can reassign them, which
 * changes the value every later reader sees.
 */
package com.eldatix.clean.util;

/**
 * Every member is static and no constructor is declared, so the compiler adds a public no-argument
 * one; an instance would carry no state of its own, and fields are reached as Constants.NAME.
 */
public class Constants {
	/**true:正式环境，false:测试环境*/
	public static final boolean IS_FORMAL = true;
	/**
	 * Not final, so it is not inlined into callers: each read fetches the current static value,
	 * and an assignment anywhere in the process changes what every later check sees. It starts
	 * false.
	 */
	public static boolean IS_LOG_CONTROLER = false;
	/**
	 * Independent of the switch above; both start false, and setting one leaves the other
	 * unchanged.
	 */
	public static boolean PRIVATE_LOG_CONTROLER = false;
	
	
	
	/**
	 * These three values, 0, 1 and 2, are also used by the MESSAGE_* results and the first three
	 * CLEAN_TYPE_* codes, so an int on its own cannot show which group it came from; compare it
	 * only with constants from the group it belongs to.
	 */
	public static final int CLEAN_NO_NET = 0;
	public static final int CLEAN_NET_WIFI = 1;
	public static final int CLEAN_NET_LIULIANG = 2;
	/**
	 * Success is 0, while failure (1) and no-data (2) are both non-zero, so a plain "not success"
	 * test lumps them together; compare against each constant to tell them apart. For example, a
	 * result of 2 equals MESSAGE_NODATA and not MESSAGE_FAILE.
	 */
	public static final int MESSAGE_FAILE = 1;
	public static final int MESSAGE_SUCCSUCE = 0;
	public static final int MESSAGE_NODATA = 2;
	/**
	 * A count, not a status code, even though its value matches MESSAGE_FAILE and CLEAN_NET_WIFI.
	 * As a final int it is inlined, so editing it affects only classes compiled after the edit.
	 */
	public static final int MD5_FAIL_RELOAD_COUNT = 1;
	/**
	 * Non-final key: any code can assign it a different string, and every later read then returns
	 * that new string instead of the one written here.
	 */
	public static String EXIT_TIME="exit_time";
	public static final String APP_TOKEN = "YOUR_APP_TOKEN";
	
	/**
	 * Final and non-final keys are mixed in this area. Only the final ones are constant
	 * expressions, so only they can serve as case labels in a switch over strings; LAST_CLEAN
	 * below, being non-final, cannot.
	 */
	public static final String MEMORY_IS_CLEANED="memory_is_cleaned";
	public static String LAST_CLEAN="last_clean";
	
	/**
	 * The stored string is spelled differently from the field name ("gabage"). The string is the
	 * real key, so renaming the field is harmless, but correcting the string would produce a
	 * different key from the one used before.
	 */
	public static String CACHE_SCANGARBAGE_LIST="cache_scangabage_list";
	public static String BACK_TO_NO_SCAN="back_to_no_scan";
	/**
	 * A non-final int, so reads return the current value rather than an inlined 60, and an
	 * assignment from any code changes it for every later reader in the process. The code does not
	 * state a unit for it.
	 */
	public static int TIME_TO_CHECK_GARBAGE = 60;
	/**
	 * The two strings differ only in their last letters ("Msg" against "Me"), and Java string
	 * equality is case-sensitive, so each must be matched exactly as written.
	 */
	public static String TO_MAIN_MSG = "toMsg";
	public static String TO_MAIN_ME = "toMe";
	/**
	 * The only field in lower camel case. It is non-final, so whatever value code stores here is
	 * what later readers get.
	 */
	public static String wxAppId = "";
	/**
	 * Ends in "?", so a query string appended directly, such as "a=1&b=2", completes the request
	 * URL; adding another "?" would put that character inside the query instead.
	 */
	public static final String REPORT_SCAN_PIC_INFO="http://statqa.appvendor.example/Collect/PutPictureInfo?"; //上报图片信息
	public static final String REPORT_SDCARD_ALL_PATH = "http://collect.appvendor.example/Collect/putCleanPath?";
	
	public static final String URL_FROM_NETWORK="url_from_network";
	public static final String TIME_TO_GET_PUSH_MESSAGE = "time_to_get_push_msg";//记录上次获取离线推送消息的时间
	/**
	 * The field name says nothing about "long", but the string ends in "_long"; the string is what
	 * counts as the key.
	 */
	public static final String PREFS_CONNETTING_PUSHDATA_LONG = "clean_pushdata_time_long";
	public static final String NOTIFY_PUSHDATA_LAST_ID = "notify_last_id";
	public static final int NOTIFY_PUSHDATA_CLICK_TO_BOUTIQUE = 38184;
	public static final String NOTIFICATION_FLAG = "notification_flag";
	
	public static String AD_CACHE="ad_cache";
	public static String CLEAN_FINISH_AMOUNT = "clean_finish_amount";//清理完成页面的Amount
	
	public static String MOVE_AD = "move_ad";
	
	/** 深层次,红色提示*/
	public static final String clean_wx_deep_clean_show_red_point = "clean_wx_deep_clean_show_red_point";
	public static final String clean_wx_deep_clean_show_yellow_waring = "clean_wx_deep_clean_show_yellow_waring";
	/**调用接口本地缓存,数据展示*/
    public static final String FLOAT_NEWS_CACHE = "float_news_cache";
    /**调用接口本地缓存,图标URLid*/
    public static final String FLOAT_NEWS_HTTP_ID = "float_news_http_id";
    public static final String FLOAT_NEWS_HTTP_TIME = "float_news_http_time";
    public static final String NEWS_LIST_CACHE = "news_list_cache";
	
	public static final String FLOATSERVICE_FLOATVIEW_Y = "floatservice_floatview_y";
	public static final String FLOATSERVICE_FLOATVIEW_ISRIGHT = "floatservice_floatview_isright";
	public static final String FLOATSERVICE_URL = "http://clean.appvendor.example/FloatingInformation/GetFloatingInformation?";// 获取浮动图标信息接口(GET)
	
	public static final String EXIT_APP = "exit_app";
	public static final String NOTIFY_DOWNLOAD_CACHE = "notify_download_cache";
	public static final String NOTIFY_DOWNSUCCESS = "notify_downsuccess";
	public static String NOTIFY_GARB_TIME = "notify_garb_time";
	public static String DELETE_REFRESH = "delete_refresh";
	/**
	 * The character between UPGRADE and LISTJSON in this identifier is a full-width low line,
	 * which Java accepts in identifiers, so code that refers to it must use that exact character;
	 * a name with an ASCII underscore is a different identifier and will not compile against this
	 * field. The string itself uses an ASCII underscore.
	 */
	public static final String UPGRADE＿LISTJSON = "upgrade_json";//保存listJson
	public static final String IS_TIME_TO_SHOW_DIALOG = "is_time_to_show_dialog";// 是否显示对话框对Time
	public static final String IS_TIME_TO_CHECKUPDATE = "is_time_to_checkupdate";
    public static final String HAS_BIG_VERSION = "has_big_version";
    
    /**浮动服务使用*/
    public static final int MESSAGE_FLOARSERVICE_UPDATE_UNGUARDNUM = 13;
	/**
	 * With the update code on the line above, this group holds 13, 14 and 17. These are unique
	 * within the group, so a switch over them has no clashing cases, and a new message here needs
	 * a value outside those three.
	 */
	public static final int MESSAGE_FLOATSERVICE_FLOAT_STATUS = 14;
	public static final int MESSAGE_FLOATSERVICE_CHANGE_ADPIC = 17;
    public static final String FLOATSERVICE_SHOWDIALOGTIME="showdialogtime";//取消后多长时间继续出现浮动服务图标
	/**
	 * A final int, so it is inlined into callers at compile time, like the other final primitives.
	 */
	public static final int THREADPOOL_SIZE = 3;
	
	/**应用列表的分类*/
	public static final String APKLIST_BY_RANK = "apklist_by_rank";
	public static final String APK_DETAIL = "apk_detail";
	public static final String HOT_KEY = "hot_key";
	public static final String HOT_KEY2 = "hot_key2";
	
	/**判断当前是桌面还是应用内部*/
	public static final String ISHOME = "isHome";
	public static final String ISHOMETIME = "isHomeTime";
	public static final String ISPRESSHOMEKEY = "isPressHomeKey";

	public static final String TOUTIAO_APPID_FROM_NET = "toutiao_appid_from_net";
	public static final String BAIDU_APPID_FROM_NET = "baidu_appid_from_net";
	public  static final String GDT_APPID_FROM_NET = "gdt_appid_from_net";
	/**
	 * Unlike most keys in this class, these strings are in mixed case ("cleanUp_..."), and
	 * equality is case-sensitive, so "cleanup_apps" would not match.
	 */
	public static final String BAIDU_SHOW_CLEANUP_APPS_PLACE = "cleanUp_apps";
	public static final String BAIDU_SHOW_CLEANUP_INFORMATION_PLACE = "cleanUp_information";
	public static final String ICON_AD = "icon_ad";
	public static final String PLACE_ID_CLEAN_FINISH = "433ED6D3941CBEDAB79A9A3F64D2B550";
	public static final String PLACE_ID_XIHAYIKE = "6C84B603F86F4213427BCC9141D818E";
	/**页面启动控制*/
	public static String FROM_SPLASH = "from_splash"; //判断是否从广告页面进来的
	/**
	 * The second key's string is the first one plus "_current", so a startsWith test on the first
	 * also matches the second; use exact equality to keep them apart.
	 */
	public static String SPLASH_GET_SWITCH_LIMIT_TIME = "splash_get_switch_limit_time";
	public static String SPLASH_GET_SWITCH_LIMIT_TIME_CURRENT = "splash_get_switch_limit_time_current";
	
	public static final String GET_PUSH_DATA_SWITCH = "get_push_data_switch";
	
	public static final String SELF_USERINFO_BEAN = "self_userinfo_bean";
	
	public static final String WX_2_SELF = "wx_2_self";
	public static final String WX_TOKEN_BEAN = "wx_token_bean";
	public static final String WX_USERINFO_BEAN = "wx_userinfo_bean";
	
	public static final String IMEICODE = "imeicode";
	
	/**
	 * Of the 21 ACTION_* strings in this block, 18 are the field name with "CLEAN_" in front, and
	 * three (this one and two further down) are exactly the field name. Any string comparison
	 * against them is exact and case-sensitive, so a value that loses or gains the prefix stops
	 * matching.
	 */
	public static final String ACTION_RECEIVER = "ACTION_RECEIVER";
	public static final String ACTION_RECEIVER_ACC_ALREADY = "CLEAN_ACTION_RECEIVER_ACC_ALREADY";
	public static final String ACTION_RECEIVER_ACC_RESPONSE_FINISH = "CLEAN_ACTION_RECEIVER_ACC_RESPONSE_FINISH";
	public static final String ACTION_RECEIVER_ACC_CLEAN_BUTTON_NOT_FOUND = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_BUTTON_NOT_FOUND";
	public static final String ACTION_RECEIVER_ACC_CLEAN_VIEW_NOT_FOUND = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_VIEW_NOT_FOUND";
	public static final String ACTION_RECEIVER_ACC_CLEAN_ERROR = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_ERROR";
	public static final String ACTION_RECEIVER_ACC_PROCESS_HAVE_FINISH = "CLEAN_ACTION_RECEIVER_ACC_PROCESS_HAVE_FINISH";
	public static final String ACTION_RECEIVER_ACC_CLEAN_LAST_ONE = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_LAST_ONE";
	public static final String ACTION_RECEIVER_ACC_CLEAN_NEXT_IF_HAVE = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_NEXT_IF_HAVE";
	public static final String ACTION_RECEIVER_ACC_CLEAN_ONE = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_ONE";
	public static final String ACTION_TO_ACC_DOIT = "CLEAN_ACTION_TO_ACC_DOIT";
	public static final String ACTION_RECEIVER_ACC_RECORD_ACTIVITY = "CLEAN_ACTION_RECEIVER_ACC_RECORD_ACTIVITY";
	public static final String ACTION_TO_ACC_FORCE_CANCEL_SERVICE = "CLEAN_ACTION_TO_ACC_FORCE_CANCEL_SERVICE";
	public static final String ACTION_RECEIVER_ACC_CLEAN_INTERCEPTER = "CLEAN_ACTION_RECEIVER_ACC_CLEAN_INTERCEPTER";
	public static final String ACTION_RECEIVER_ACC_FINISH = "CLEAN_ACTION_RECEIVER_ACC_FINISH";
	public static final String ACTION_TO_ACC_REQUEST_CANCEL_SERVICE = "CLEAN_ACTION_TO_ACC_REQUEST_CANCEL_SERVICE";
	public static final String ACTION_REQUEST_SERVICE_READY = "CLEAN_ACTION_REQUEST_SERVICE_READY";
	public static final String ACTION_TO_ACC_REQUEST_CALL_CLICK_BACK = "CLEAN_ACTION_TO_ACC_REQUEST_CALL_CLICK_BACK";
	/**
	 * This value and the window-service one below carry no "CLEAN_" prefix, while the
	 * permission-request action between them does; each must be used exactly as written.
	 */
	public static final String ACTION_RECEIVER_AUTHORIZATION_FLOAT_PERMISSION_SUCCESS = "ACTION_RECEIVER_AUTHORIZATION_FLOAT_PERMISSION_SUCCESS";
	public static final String ACTION_RECEIVER_ACC_REQUEST_FLOAT_PERMISSION = "CLEAN_ACTION_RECEIVER_ACC_REQUEST_FLOAT_PERMISSION";
	public static final String ACTION_WINDOW_SERVICE_TO_VIEW_ANIM_SELF_FINISH = "ACTION_WINDOW_SERVICE_TO_VIEW_ANIM_SELF_FINISH";
	
	/**
	 * In this block, each KEY_* string is exactly its own field name.
	 */
	public static final String KEY_ACC_PROGRESS_INFO = "KEY_ACC_PROGRESS_INFO";
	public static final String KEY_ACC_SERVICE_BACK_VIEW_CLEAN_PROCESS_PKG ="KEY_ACC_SERVICE_BACK_VIEW_CLEAN_PROCESS_PKG";
	
	public static final String KEY_ACC_CLEAN_MEMORY_PERCENT = "KEY_ACC_CLEAN_MEMORY_PERCENT";
	public static final String KEY_PS_ACC_PERMISSION_OPEN_BEFORE = "KEY_PS_ACC_PERMISSION_OPEN_BEFORE";
	
	public static final String KEY_FLAG_START_TO_ACC_CLEAN_PROCESS = "KEY_FLAG_START_TO_ACC_CLEAN_PROCESS";
	
	/**
	 * Two generic keys, with values equal to their field names; nothing in the class ties them to
	 * a particular meaning.
	 */
	public static final String KEY_PARAM1 = "KEY_PARAM1";
	public static final String KEY_PARAM2 = "KEY_PARAM2";
	
	//状态码
	public static final int STATAS_OK = 200;
	
    /**
     * The full set is 0, 1, 2, 11, 12 and 100. Each value is unique, so all of them can sit as
     * case labels in one switch without a clash, and a new item type needs a value outside this
     * set.
     */
    public static final int CLEAN_TYPE_ITEM_PIC = 0;//缩略图
    public static final int CLEAN_TYPE_HEAD = 1;//标题
    public static final int CLEAN_TYPE_ITEM_LIST = 2;//列表内容
    public static final int CLEAN_TYPE_FOUR_ITEM_PIC = 11;//四合一缩略图
    public static final int CLEAN_TYPE_FOUR_ITEM_LIST = 12;//四合一列表内容
    public static final int CLEAN_SHORT_VIDEO_GET_DATA = 100;//短视频获取数据
    
    /**qq清理key*/
    public static final String CLEAN_QQ_GARBAGE_FILES_CHECKED = "clean_qq_garbage_files_checked";
    /**
     * Every key in this block, the first one included, is its field name in lower case, which
     * makes mismatched keys elsewhere easy to spot.
     */
    public static final String CLEAN_QQ_TEMP_CACHE_CHECKED = "clean_qq_temp_cache_checked";
    public static final String CLEAN_QQ_HEAD_CACHE_CHECKED = "clean_qq_head_cache_checked";
    public static final String CLEAN_QQ_SPACE_CACHE_CHECKED = "clean_qq_space_cache_checked";
    public static final String CLEAN_QQ_SHORT_VIDEO_CHECKED = "clean_qq_short_video_checked";
    public static final String CLEAN_QQ_CACHE_GARBAGE_ONCE_ADAY = "clean_qq_cache_garbage_once_aday";
    public static final String CLEAN_QQ_TO_CLEANDONE_DATA = "clean_qq_to_cleandone_data";
    public static final String CLEAN_LAST_SEND_TOO_MUCH_QQ_GARBAGE = "clean_last_send_too_much_qq_garbage";
    public static final String CLEAN_QQ_TOTAL_SIZE = "clean_qq_total_size";
    public static final String CLEAN_QQ_DEEP_PIC = "clean_qq_deep_pic";
    public static final String CLEAN_QQ_DEEP_TALK = "clean_qq_deep_talk";
    public static final String CLEAN_QQ_DEEP_EMOJI = "clean_qq_deep_emoji";
    public static final String CLEAN_QQ_DEEP_FILE = "clean_qq_deep_file";
    public static final String CLEAN_QQ_DEEP_VIDEO = "clean_qq_deep_video";
    
    /**微信清理key*/
    public static final String CLEAN_WX_GARBAGE_FILES_CHECKED = "clean_wx_garbage_files_checked";
    public static final String CLEAN_WX_FACE_CACHE_CHECKED = "clean_wx_face_cache_checked";
    /**
     * The field name says OTHERS, but the stored string says "headimage". Code that builds or
     * matches the key from the name would miss it; use the field itself.
     */
    public static final String CLEAN_WX_OTHERS_CACHE_CHECKED = "clean_wx_headimage_cache_checked";
    public static final String CLEAN_WX_FRIENDS_CACHE_CHECKED = "clean_wx_friends_cache_checked";
    public static final String CLEAN_WX_SMALLAPP_CACHE_CHECKED = "clean_wx_smallapp_cache_checked";
    public static final String CLEAN_WX_CACHE_GARBAGE_ONCE_ADAY = "clean_wx_cache_garbage_once_aday";
    public static final String CLEAN_WX_TO_CLEANDONE_DATA = "clean_wx_to_cleandone_data";
    public static final String CLEAN_WX_TOTAL_SIZE = "clean_wx_total_size";
    /**
     * Sits with the WX keys but its string carries no "wx" segment, so it is a key of its own,
     * separate from CLEAN_WX_TOTAL_SIZE.
     */
    public static final String CLEAN_VIDEO_TOTAL_SIZE = "clean_video_total_size";
    
    
    public static final String CLEAN_ONLINE_VIDEO_FIRST_KEY = "clean_online_video_first_key"; //短视频相关内容--SharedPreferences保存
    public static final String CLEAN_TT_GAME_KEY = "clean_tt_game_key";
    public static final String CLEAN_SHORTVIEDO_HOTSHANVIEDO_ICON = "clean_shortviedo_hotshanviedo_icon"; //短视频相关内容--SharedPreferences保存
    
    public static final String CLEAN_SHORT_VIDEO_FIRST_GUIDE = "clean_short_video_first_guide";//短视频是否第一次进入
    public static final String CLEAN_SHORT_VIDEO_MOST_GARBAGE = "clean_short_video_most_garbage";
	
	public static final String CLEAN_SHOW_NATIVE_DOWN_VIDEO = "clean_show_native_down_video";
	
	/**快速清理参数**/
	//共享选项名称
	public static final String CLEAN_MEMORY_CLEAN_LAST = "clean_memory_clean_last";
	public static final String CLEAN_DELETE_DIALOG_SHOW = "clean_delete_dialog_show";
	public static final String CLEAN_NOTIFY_CLEAN_SWITCH = "clean_notify_clean_switch";
	public static final String CLEAN_NOTIFY_ANIM_SHOW_DIALOG = "clean_notify_anim_show_dialog";
	public static final String CLEAN_NOTIFY_SHOW_SETTING_NOTICE = "clean_notify_show_setting_notice";
	public static final String CLEAN_NOTIFY_WHITE_LIST_ISADD = "clean_notify_white_list_isadd";
	public static final String CLEAN_QQ_AND_WX_ISADD = "clean_qq_and_wx_isadd";
	/**
	 * The four FINISH_TOPBAR_AD keys differ only in their last segment (speed, cleanmain, wx,
	 * notify), so each one is a separate key and a value under one has no effect on the others.
	 */
	public static final String CLEAN_FINISH_TOPBAR_AD_SPEED_SWITCH = "clean_finish_topbar_ad_speed_switch";
	public static final String CLEAN_FINISH_TOPBAR_AD_CLEANMAIN_SWITCH = "clean_finish_topbar_ad_cleanmain_switch";
	public static final String CLEAN_FINISH_TOPBAR_AD_WX_SWITCH = "clean_finish_topbar_ad_wx_switch";
	public static final String CLEAN_FINISH_TOPBAR_AD_NOTIFY_SWITCH = "clean_finish_topbar_ad_notify_switch";
	public static final String CLEAN_MAINPAGE_ACTIVE_SWITCH = "clean_mainpage_active_switch";
	public static final String CLEAN_UNINSTALL_GARBAGE_KEY = "clean_uninstall_garbage_key";
	/**
	 * The string matches the field name in lower case; because it is final, it is inlined into
	 * callers.
	 */
	public static final String CLEAN_FAST_SPEED_FINISH_PAGE_FLOAT_POP_TIMES = "clean_fast_speed_finish_page_float_pop_times";
	public static final String CLEAN_INIT_PERMISSION_UPLOADED = "clean_init_permission_uploaded";

	public static final String CLEAN_PIC_CACHE_SIZE = "clean_pic_cache_size";
	public static final String CLEAN_PIC_CACHE_COUNT = "clean_pic_cache_count";

	public static final String AD_DAILY_CLEAR_SHOW_TIME = "ad_daily_clear_show_time";
	public static final String CLEAN_SWITCH_SETTING_DOWNLOAD_MANAGER = "clean_switch_setting_download_manager";
	/**
	 * Unlike the lower-case keys around them, these two values are in mixed case, with a shared
	 * prefix and a four-letter upper-case tail; they must be matched exactly, case included.
	 */
	public static final String CLEAN_DOWNLOAD_CNXH_CLASSCODE = "CleanMaster_CNXH";
	public static final String CLEAN_DOWNLOAD_RMYY_CLASSCODE = "CleanMaster_RMYY";
    public static final String CLEAN_DAY_REPORT="clean_day_report";//上报
    /**
     * No trailing "?" here, unlike the query prefixes above, so a query added to this URL needs
     * its own "?". The memory-log URL below follows the same pattern on the same host.
     */
    public static final String CLEAN_LIST_REPORT="http://stat.appvendor.example/Collect/putCleanLog";//上报清理相关
    public static final String CLEAN_MEMORY_LIST_REPORT="http://stat.appvendor.example/Collect/putCleanMemoryLog";//上报内存相关
	/**
	 * The misspelling "sacn" appears in both the name and the string, so they agree; correcting
	 * only the string would create a new key.
	 */
	public static final String CLEAN_NEW_USER_NOT_SACN_IN_AN_HOUR="clean_new_user_not_sacn_in_an_hour";
	public static final String REPORT_GARBAGE_SCAN_RESULT = "report_garbage_scan_result";
	public static final String REPORT_GARBAGE_CLEAN_RESULT = "report_garbage_clean_result";
	/**
	 * The field name and its string differ completely ("isdbversion"), so searching for the string
	 * will not find this field by name.
	 */
	public static final String CLEAN_DB_VERSION = "isdbversion";
	/**
	 * Non-final, and its string ends in "_long", which the field name does not show; a
	 * reassignment changes it for all later readers.
	 */
	public static String CLEAN_UPDATE_DB_TIME = "clean_update_db_time_long";
	/**
	 * A public, non-final array of six strings. Any code can replace the array or overwrite one of
	 * its elements, and every reader then sees the change. The entries vary in case and format, so
	 * a membership test using equals is case-sensitive; for example "cleantools" would not match
	 * "cleanTools".
	 */
	public static String[] CLEAN_WHITE_LIST = {"com.eldatix.desktop", "zxly_soft_apk", "900market", "zxly_cleantool",
			"Angogo", "cleanTools"};
    

    public static final String CLEAN_LAST_CLEANING_GARBAGE = "clean_last_cleaning_garbage";
    public static final String CLEAN_CLICK_SPEED_BTN_TIME = "clean_click_speed_btn_time";
    public static final String CLEAN_CLEANED_IN_HALF_MINUTES = "clean_cleaned_in_half_minutes";
    /**
     * "BUTTOM" is spelled the same way in the name and in the string across these first-click
     * keys, so the strings stay consistent with the names; a corrected spelling would be a new
     * key.
     */
    public static final String CLEAN_FIRST_CLICK_SPEED_BUTTOM = "clean_first_click_speed_buttom";
	public static final String CLEAN_FIRST_CLICK_CLEAN_BUTTOM = "clean_first_click_clean_buttom";
	public static final String CLEAN_FIRST_SCAN_CLEAN_BUTTOM = "clean_first_scan_clean_buttom";
	public static final String CLEAN_FIRST_CLICK_WX_BUTTOM = "clean_first_click_wx_buttom";
    public static final String CLEAN_LAST_CLICK_CLEAN_GARBAGE = "clean_last_click_clean_garbage";
    public static final String CLEAN_CLICK_DESKTOP_JURISDICTION = "clean_click_desktop_jurisdiction";
    public static final String CLEAN_FIRST_CLICK_SPLASH_BTN_TIME = "clean_first_click_splash_btn_time";
    public static final String CLEAN_LAST_RECORD_ERROR_LOG = "clean_last_record_error_log";
    public static final String CLEAN_TODAY_TOTAL_CLEAN_GARBAGE = "clean_today_total_clean_garbage";
    public static final String CLEAN_CLICK_AGREEMENT_BTN_TIME = "clean_click_agreement_btn_time";
    public static final String CLEAN_CLICK_MAIN_FASTCLEAN_TIME = "clean_click_main_fastclean_time";
    public static final String CLEAN_DAILY_SCAN_APP_CACHE_IN_SYSTEM = "clean_daily_scan_app_cache_in_system";

	public static final String CLEAN_WIFI_URL_SWITCH = "clean_wifi_url_switch";
	public static final String CLEAN_WIFI_FIRST = "clean_wifi_first";
	public static final String CLEAN_BROWSER_TITLE = "clean_browser_title";
	public static final String CLEAN_BROWSER_NEED_WX_LOGIN = "clean_browser_need_wx_login";
	/**
	 * Despite the _URL suffix, this holds a key string, not an address; the actual addresses are
	 * the http and https constants further down.
	 */
	public static final String BROWSER_RESARCH_URL = "browser_resarch_url";
	//浏览器是否在前台
    public static final String CLEAN_BROWSER_IS_MAIN_RUNNING = "clean_browser_is_main_running";
	
    public static final String CLEAN_IS_GET_GIFT = "clean_is_get_gift";
    public static final String CLEAN_LAST_SEND_NOTIFY_PRESSION_NOTIFY = "clean_last_send_notify_pression_notify";
    public static final String CLEAN_LAST_SEND_NOTIFY_NOTIFY_CLEAN_FUNCTION = "clean_last_send_notify_notify_clean_function";
    public static final String CLEAN_USER_UNCHECKED_NOTIFY = "clean_user_unchecked_notify";
    
    public static final String CLEAN_CLICK_SCAN_GARBAGE_TIME = "clean_click_scan_garbage_time";
    public static final String CLEAN_CLICK_SACN_BTN = "clean_click_sacn_btn";
    public static final String CLEAN_CLICK_SACN_BTN_NUMBER = "clean_click_sacn_btn_number";
    public static final String CLEAN_LAST_SEND_TOO_MUCH_MEMORY = "clean_last_send_too_much_memory";
    public static final String CLEAN_LAST_SEND_TOO_MUCH_GARBAGE = "clean_last_send_too_much_garbage";
    /**
     * The new-user key's string is this one plus "_new_user", so the two are separate keys that
     * share a prefix; telling them apart needs exact comparison, not startsWith.
     */
    public static final String CLEAN_LAST_SEND_TOO_MUCH_WX_GARBAGE = "clean_last_send_too_much_wx_garbage";
    public static final String CLEAN_LAST_SEND_TOO_MUCH_WX_GARBAGE_NEW_USER = "clean_last_send_too_much_wx_garbage_new_user";
	
    /**
     * Here each _CLICK key's string is its partner's string plus "_click" (clean, notify, wx and
     * speed). Only the QQ entry in this group has no _click partner.
     */
    public static final String CLEAN_FIRST_DONE_CLEAN_RECCOMMED_CLICK = "clean_first_done_clean_reccommed_click";
    public static final String CLEAN_FIRST_DONE_CLEAN_RECCOMMED = "clean_first_done_clean_reccommed";
    public static final String CLEAN_FIRST_DONE_NOTIFY_RECCOMMED_CLICK = "clean_first_done_notify_reccommed_click";
    public static final String CLEAN_FIRST_DONE_NOTIFY_RECCOMMED = "clean_first_done_notify_reccommed";
    public static final String CLEAN_FIRST_DONE_WX_RECCOMMED_CLICK = "clean_first_done_wx_reccommed_click";
    public static final String CLEAN_FIRST_DONE_WX_RECCOMMED = "clean_first_done_wx_reccommed";
    public static final String CLEAN_FIRST_DONE_SPEED_RECCOMMED_CLICK = "clean_first_done_speed_reccommed_click";
    public static final String CLEAN_FIRST_DONE_SPEED_RECCOMMED = "clean_first_done_speed_reccommed";
    public static final String CLEAN_FIRST_DONE_QQ_RECCOMMED = "clean_first_done_qq_reccommed";
    public static final String CLEAN_SHORTVIDEO_FULLSCREEN = "clean_shortvideo_fullscreen";
    public static final String CLEAN_MAIN_AD_SWITCH = "clean_main_ad_switch";
    public static final String CLEAN_FIRST_DONE_SPEED_NO_NET = "clean_first_done_speed_no_net";
    /**
     * The two strings differ only by the "first_" segment, so they are separate keys.
     */
    public static final String CLEAN_FIRST_DONE_CLEAN_PIC_CACHE_SHOW_RECOMMEND_AD = "clean_first_done_clean_pic_cache_show_recommend_ad";
    public static final String CLEAN_DONE_CLEAN_PIC_CACHE_SHOW_RECOMMEND_AD = "clean_done_clean_pic_cache_show_recommend_ad";
    public static final String CLEAN_FIRST_DONE_CLEAN_NO_NET = "clean_first_done_clean_no_net";
    public static final String CLEAN_ADRECOMMEND_OLDSTYLE_SWITCH = "clean_adrecommend_oldstyle_switch";
    
    public static final String CLEAN_SHOW_VIDEO_MSG_BACKTO_MAIN = "clean_show_video_msg_backto_main";//视频界面时信息按钮是否返回主页面设置
    
    /**
     * Eight last-shot-size keys share the prefix "clean_biggarbage_" and the suffix
     * "_last_shot_size", and differ only in the middle word: music, app, file, qq, wx, pkg, photo
     * and video.
     */
    public static final String CLEAN_BIGGARBAGE_MUSIC_LAST_SHOT_SIZE = "clean_biggarbage_music_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_APP_LAST_SHOT_SIZE= "clean_biggarbage_app_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_FILE_LAST_SHOT_SIZE= "clean_biggarbage_file_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_QQ_LAST_SHOT_SIZE= "clean_biggarbage_qq_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_WX_LAST_SHOT_SIZE= "clean_biggarbage_wx_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_PKG_LAST_SHOT_SIZE= "clean_biggarbage_pkg_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_PHOTO_LAST_SHOT_SIZE= "clean_biggarbage_photo_last_shot_size";
    public static final String CLEAN_BIGGARBAGE_VIDEO_LAST_SHOT_SIZE= "clean_biggarbage_video_last_shot_size";
    public static final String CLEAN_DOWNLOAD_PAGE_SHOW_APPMARKET= "clean_download_page_show_appmarket";
    public static final String CLEAN_ACCOUNT_WEBURL_NEW = "clean_account_weburl_new";
    /**
     * Its string is the key above plus "_26900", so the two are separate keys and a prefix match
     * on the first would also hit this one.
     */
    public static final String CLEAN_ACCOUNT_WEBURL_NEW_26900 = "clean_account_weburl_new_26900";
    public static final String CLEAN_OPEN_SCREEN_AD_TIME_KEY= "clean_open_screen_ad_time_key"; 
    public static final String CLEAN_OPEN_SCREEN_AD_SWITCH= "clean_open_screen_ad_switch"; 
    /**
     * Non-final, and its string ("red_litmit_long") differs from the field name; the string is the
     * key, and a reassignment changes it for every later reader.
     */
    public static String CLEAN_ACCOUNT_REDDOT_LIMIT_TIME = "clean_account_red_litmit_long";
    /**
     * The string leaves out the "my" segment that the field name has.
     */
    public static String CLEAN_MY_ACCOUNT_GAMEKEY = "clean_account_gamekey";
    public static final String CLEAN_FIRST_TIME_SETTING = "clean_first_time_setting";
    public static final String CLEAN_FIRST_TIME_FLOAT = "clean_first_time_float";
    public static final String CLEAN_FIRST_TIME_MINE = "clean_first_time_mine";
    /**
     * These two point to complete pages ending in .html rather than to query prefixes, so nothing
     * is expected to be appended.
     */
    public static final String CLEAN_SIGN_FUNC = "http://portal.example//sign/index.html";
    public static final String CLEAN_FEEDBACK_UTL = "http://clean.appvendor.example/Complaint/index.html";
    public static final String CLEAN_JSFINISH_NEW_AD = "clean_jsfinish_new_ad";
    public static final String CLEAN_JSFINISH_STRONGER = "clean_jsfinish_stronger";
    public static final String CLEAN_JSFINISH_FLOAT_POINT = "clean_jsfinish_float_point";
    public static final String CLEAN_MESSAGE_RED_BUTTON_GONE = "clean_message_red_button_gone";
	public static final String CLEAN_LAFINISH_NEW_AD = "clean_lafinish_new_ad";
	public static final String CLEAN_NEWUSER_FIRST_DAY_CLICK = "clean_newuser_first_day_click";
	public static final String CLEAN_IS_ONLY_SHOW_DESTOP_FLOAT = "clean_is_only_show_destop_float";
    public static final String CLEAN_HOTNEWS_SHORTCUT_POP_TIMES = "clean_hotnews_shortcut_pop_times";
    public static final String CLEAN_WX_SHORTCUT_POP_TIMES = "clean_wx_shortcut_pop_times";
    public static final String CLEAN_TPFINISH_NEW_AD = "clean_tpfinish_new_ad";
    /**
     * Unlike its siblings, this string contains upper-case letters ("QQfinish"), and string
     * equality is case-sensitive, so "clean_qqfinish_new_ad" would be a different key.
     */
    public static final String CLEAN_QQFINISH_NEW_AD = "clean_QQfinish_new_ad";
    public static final String CLEAN_TZFINISH_NEW_AD = "clean_tzfinish_new_ad";
    public static final String CLEAN_WXFINISH_NEW_AD = "clean_wxfinish_new_ad";
    public static final String CLEAN_SOFTWAREAD_HOT  = "clean_softwaread_hot";
    public static final String CLEAN_MAIN_TAB_CACHE  = "clean_main_tab_cache";
    public static final String CLEAN_MINE_FRAGMENT_URL_KEY  = "clean_mine_fragment_url_key";
    public static final String CLEAN_AUTO_SCAN_SWITCH  = "clean_auto_scan_switch";
	public static final String CLEAN_CLOSE_ACTIVE_KEY = "clean_close_active_key";
	public static final String CLEAN_HOME_TOPRIGHT_MARKET = "clean_home_topright_market";
    public static final String CLEAN_FIRST_NOTIFY_CLEAN_MAIN_IN = "clean_first_notify_clean_main_in";
    public static final String CLEAN_FIRST_LIVE_NOTIFY_CLEAN_BTN = "clean_first_live_notify_clean_btn";
    public static final String CLEAN_MAIN_FUN = "clean_main_fun";
    public static final String CLEAN_FINISH_LIST_AD_ICON_SHOW = "clean_finish_list_ad_icon_show";
	public static final String CLEAN_FINISH_RECOMMEND_ONE_AD_ICON_SHOW = "clean_finish_recommend_one_ad_icon_show";
	public static final String CLEAN_FINISH_RECOMMEND_TWO_AD_ICON_SHOW = "clean_finish_recommend_two_ad_icon_show";
    public static final String CLEAN_FIRST_OPEN_APP = "clean_first_open_app";
    public static final String CLEAN_FIRST_NOTIFY_CLEAN_ANIM_FIRST_BTN_CLICK = "clean_first_notify_clean_anim_first_btn_click";
    public static final String FLOAT_SETTING = "float_setting";
    public static final String CLEAN_SAVE_LOG_TO_DISK = "clean_save_log_to_disk";
    public static final String CLEAN_FLOAT_CLICK_TIME = "clean_float_click_time";
    public static final String CLEAN_FLOAT_HIDE_TIME_AFTER_CLICK = "clean_float_hide_time_after_click";
    public static final String CLEAN_FLOAT_CLICK_MEMORY_SIZE_DISK = "clean_float_click_memory_size_disk";
    public static final String CLEAN_FLOAT_BIG_PIC = "clean_float_big_pic";
    public static final String CLEAN_FLOAT_SMALL_PIC = "clean_float_small_pic";
    public static final String CLEAN_FLOAT_LAST_SHOW_MEMORY_TIME = "clean_float_last_show_memory_time";
    public static final String CLEAN_FLOAT_LAST_SHOW_GARBAGE_TIME = "clean_float_last_show_garbage_time";
    public static final String CLEAN_FLOAT_LAST_SHOW_CACHEVIDEO_TIME = "clean_float_last_show_cachevideo_time";
    public static final String CLEAN_FLOAT_LAST_SHOW_QQ_EASY_TIME = "clean_float_last_show_qq_easy_time";
    public static final String CLEAN_FOURTH_RED_BUTTON_GONE = "clean_fourth_red_button_gone";
	public static final String CLEAN_THIRD_RED_BUTTON = "clean_third_red_button";
	/**
	 * Its string is the key above plus "_gone", so the two are separate keys that share a prefix.
	 */
	public static final String CLEAN_THIRD_RED_BUTTON_GONE = "clean_third_red_button_gone";
	public static final String CLEAN_SHOW_VIDEO_NEW = "clean_show_video_new";
	public static final String CLEAN_LAST_SHOW_AD_TITLE= "clean_last_show_ad_title";
	public static final String CLEAN_LAST_SHOW_AD_IMAGE_URL = "clean_last_show_ad_image_url";
	public static final String CLEAN_LAST_SHOW_AD_TYPE= "clean_last_show_ad_type";
	public static final String CLEAN_LAST_SHOW_SHORTCUT_DIALOG= "clean_last_show_shortcut_dialog";//上一次展示生成桌面快捷方式对话框的时间
	public static final String CLEAN_LAST_SHOW_POPUPWINDOW_TIMES = "clean_last_show_popupwindow_times";
	public static final String CLEAN_OPEN_PHOTO_RECYCLER= "clean_open_photo_recycler";
	public static final String CLEAN_OPEN_FIRST_PHOTO_RECYCLER= "clean_open_first_photo_recycler";
	/**图片回收站展示过操作引导页*/
	public static final String CLEAN_PICTURE_RECYLER_SHOWED_TOUR = "clean_photo_recyler_showed_tour";
	/**
	 * Starts with "/" and does not end with one, so a file name joined to it needs a "/" separator
	 * in between.
	 */
	public static final String CLEAN_PICTURE_RECYLER_PATH = "/angogo/com.eldatix.toutiao/picrecycler";
	/**
	 * Includes the leading dot, so appending it to a base name such as "img01" gives "img01.cmrec"
	 * with no extra dot.
	 */
	public static final String CLEAN_PICTURE_RECYLER_FILE_SUFFIX = ".cmrec";
	public static final String SAVE_ALBUM_PATH = "/DCIM/\u5783\u573e\u8d85\u7ea7\u6e05\u7406\u5927\u5e08\u76f8\u518c";
	/**
	 * These keys share one prefix, but several keep mixed-case tails (macAddress, ScreenW,
	 * ScreenH, androidId) while others are all lower case; each must be matched exactly as
	 * written.
	 */
	public static  final String CLEAN_HTTP_COMMON_PARAM_IMEI= "clean_http_common_param_imei";
	public static  final String CLEAN_HTTP_COMMON_PARAM_ICCID= "clean_http_common_param_iccid";
	public static  final String CLEAN_HTTP_COMMON_PARAM_MACADDRESS= "clean_http_common_param_macAddress";
	public static  final String CLEAN_HTTP_COMMON_PARAM_UA= "clean_http_common_param_ua";
	public static  final String CLEAN_HTTP_COMMON_PARAM_COID= "clean_http_common_param_coid";
	public static  final String CLEAN_HTTP_COMMON_PARAM_NCOID= "clean_http_common_param_ncoid";
	public static  final String CLEAN_HTTP_COMMON_PARAM_SCREENW= "clean_http_common_param_ScreenW";
	public static  final String CLEAN_HTTP_COMMON_PARAM_SCREENH= "clean_http_common_param_ScreenH";
	public static  final String CLEAN_HTTP_COMMON_PARAM_DENSITY= "clean_http_common_param_density";
	public static  final String CLEAN_HTTP_COMMON_PARAM_INSTALLPATH= "clean_http_common_param_installpath";
	public static  final String CLEAN_HTTP_COMMON_PARAM_ANDROIDID= "clean_http_common_param_androidId";
	public static  final String CLEAN_MAIN_TOP_MARKET_ICON= "5DEC3A76E455F585454CAC21E78AE32";

	public static final String CLEAN_FLOAT_SHOW_GO_DEFAULT_TIMES = "clean_float_show_go_default_times";
	public static final String CLEAN_FLOAT_POP_CLICK_TIMES = "clean_float_pop_click_times";
	public static final String CLEAN_FLOAT_SHOW_DEFAULT_SWITCH = "clean_float_show_default_switch";
	
	public static final String CLEAN_VIDEO_TAB_HSVIDEO = "clean_video_tab_hsvideo";
	public static final String CLEAN_APP_MANAGER_GUIDE_SHOW = "clean_app_manager_guide_show";

	public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	
	public static final String WX_PAGE_FIRST_CLICK_CLEAN_BTN = "wx_page_first_click_clean_btn";
	public static final String WX_CLEAN_DONE_FIRST_CLICK_SPEED_BTN = "wx_clean_done_first_click_speed_btn";
	public static final String QQ_PAGE_FIRST_CLICK_CLEAN_BTN = "qq_page_first_click_clean_btn";
	
	public static final String CLEAN_TEST_YIDONG_SHOULD_LIANTONG = "clean_test_yidong_should_liantong";
	
	public static final String CLEAN_CLEANED_PIC_CACHE_LAST_TIME = "clean_cleaned_pic_cache_last_time";
	public static final String CLEAN_PIC_SCAN_FINISH_TIME = "clean_pic_scan_finish_time";

	
	/**一个小时发送*/
	public static final String CLEANALIVESERVICE_ONE_HOUR_ACTION = "cleanAliveService_one_hour_action";
	public static final String PUSH_GET_ACTION_DAY = "push_get_action_day";
	public static final String CLEAN_8_SEND_SHORTCUST_TIME = "clean_8_send_shortcust_time";
	public static final String CLEAN_8_SEND_SHORTCUST_WHO = "clean_8_send_shortcust_who";
	// 发送微信清理的时间
	public static final String CLEAN_8_SEND_WXCLEAN_SHORTCUST_TIME = "clean_8_send_wxclean_shortcust_time";
	/**
	 * Each of the two kinds of shortcut (wxclean, hotnews) has its own send-time key, exit switch,
	 * quit-pop key and success key in this area, with all strings written in lower case.
	 */
	public static final String CLEAN_EXIT_WXCLEAN_SEND_SHORTCUST_SWITCH = "clean_exit_wxclean_send_shortcust_switch";	
	public static final String CLEAN_8BELOW_WXCLEAN_QUIT_POP_SHORTCUT = "clean_8below_wxclean_quit_pop_shortcut";
	public static final String CLEAN_8BELOW_HOTNEWS_QUIT_POP_SHORTCUT = "clean_8below_hotnews_quit_pop_shortcut";
	// 发送热点热新闻的时间
	public static final String CLEAN_8_SEND_HOTNEWS_SHORTCUST_TIME = "clean_8_send_hotnews_shortcust_time";
	public static final String CLEAN_EXIT_HOTNEWS_SEND_SHORTCUST_SWITCH = "clean_exit_hotnews_send_shortcust_switch";	
	public static final String CLEAN_SEND_WX_SHORTCUST_SWITCH = "clean_send_wx_shortcust_switch";
	public static final String CLEAN_8_SEND_HOTNEWS_SHORTCUST_SUCCESS = "clean_8_send_hotnews_shortcust_success";
	public static final String CLEAN_8_SEND_WXCLEAN_SHORTCUST_SUCCESS = "clean_8_send_wxclean_shortcust_success";
	
	public static final String CLEAN_SCAN_IN_SECEND_PAGE = "clean_scan_in_secend_page";
	
 	/**发送桌面到桌面*/
    public static final String CLEAN_SEND_DESK2DESK_ONCE = "clean_send_desk2desk_once";
    /**
     * Packed as ARGB ints: for 0xffd54801, alpha is 0xff (255, opaque), red 0xd5 (213), green 0x48
     * (72) and blue 0x01 (1). Because the top bit is set, the int value is negative (-2799615).
     */
    public static final int CLEAN_COLOR_CHANGE_BG_RED = 0xffd54801;
    /**
     * Green: 0xff5fd57b breaks down into alpha 255, red 95, green 213 and blue 123.
     */
    public static final int CLEAN_COLOR_CHANGE_BG_GREEN = 0xff5fd57b;
    /**
     * Yellow: 0xfffc9643 breaks down into alpha 255, red 252, green 150 and blue 67.
     */
    public static final int CLEAN_COLOR_CHANGE_BG_YELLOW = 0xfffc9643;
    public static final String CLEAN_SEND_DESK2DESK_SWITCH = "clean_send_desk2desk_switch";
    public static final String CLEAN_FLOAT_DESKTOP = "clean_float_desktop";
    
    public static final String CLEAN_DELAY_CLICK_FAST = "clean_delay_click_fast";
    /**
     * Its string is the key above plus "_1500", so the two are separate keys that share a prefix.
     */
    public static final String CLEAN_DELAY_CLICK_FAST_1500 = "clean_delay_click_fast_1500";
   
    /**UI变化相关*/
    public static final String CLEAN_FIRST_IN_MAIN_DONT_SHOW_TEXT_COLOR = "clean_first_in_main_dont_show_text_color";
    public static final String CLEAN_FIRST_NEWS_HOMEPAGE_HOTNEWS_CLICK = "clean_first_news_homepage_hotnews_click";
    public static final String CLEAN_FIRST_NEWS_HOMEPAGE_NOTICEBOARDCLEAN_CLICK = "clean_first_news_homepage_noticeboardclean_click";
    
    public static final String CLEAN_LAST_SKIN_URL= "clean_last_skin_url";
    
	/**
	 * These form a count-and-time pair with matching prefixes; they are separate keys.
	 */
	public static final String CLEAN_REQUEST_LOCATION_PERMISSION_COUNT = "clean_request_location_permission_count";
	public static final String CLEAN_REQUEST_LOCATION_PERMISSION_TIME = "clean_request_location_permission_time";
    
    public static final String CLEAN_SEND_UPDATE_TO_NOTIFY = "clean_send_update_to_notify";//升级失败或者成功后的通知栏消息
    
    public static final String USER_AGREEMENT = "user_agreement";
	public static final String CLEAN_SD_URI = "clean_sd_uri";//SD卡URI
	public static final String CLEAN_HAD_FLOAT_PERMISSION = "clean_had_float_permission";
	public static final String CLEAN_VIVO_FLOAT_PERMISSION_SPECIAL = "clean_vivo_float_permission_special";//vivo机型悬浮权限特殊逻辑
	public static final String CLEAN_LAST_SHOW_FLOAT_PERMISSION_TIME = "clean_last_show_float_permission_time";//上次展示悬浮权限的时间
	public static final String CLEAN_FIRST_ENTER_MIANACTIVITY = "clean_first_enter_mianactivity";//是否首次进入MainActivity
	public static final String CLEAN_VERSION_DELETE_DB_26700 = "clean_version_delete_db_26700";//26700版本是否删除了老版本数据库
    
    
    /** basePath */
    public static final String HOST_URL = "http://clean.appvendor.example/";
    /**
     * These base addresses end in "/", so a relative path appended to them should not begin with
     * another "/"; the full endpoints below already include their paths.
     */
    public static final String HOME_CDN_HOST = "http://clean.news.appvendor.example/";
    public static final String HOST_IMG = "http://img.imgvendor.example/";
    public static final String UPLOAD_HEAI_IMG = "http://img.imgvendor.example/home/AndroidUpload?";
    public static final String UPDATE_URL = "http://update.appvendor.example/";
    public static final String CLEAN_UPDATE = "http://update.appvendor.example/Report/GetVerUp";
    public static final String NEW_PUSH = "http://push.appvendor.example/";
    public static final String REPORT_BASE_URL = "http://stat.appvendor.example/";
    public static final String REPORT_BASE_NEW_URL = "http://ad.stat.appvendor.example/";
    public static final String NEWREPORT_BASE_URL = "http://cleanif.stat.appvendor.example/";
    public static final String STATE_CLEANIF_HOST = "http://cleanif.stat.appvendor.example/";
    public static final String REPORT_FINISH_PAGE_URL = "http://cleanif.stat.appvendor.example/InfoFlow/Report";
    public static final String STATISTICS_URL_LIST = "http://stat.appvendor.example/Stat/WapStatisticsBatch";
    /**
     * Full endpoint URLs with no trailing "?", unlike the query prefixes at the top of this class.
     */
    public static final String AD_STATISTICS_URL = "http://ad.stat.appvendor.example/Stat/AdverLog";
    public static final String ACTIVE_THIRD_APP_URL = "http://stat.appvendor.example/Stat/StartOtherAppLog";
    public static final String USER_OPERATE_REPORT = "http://stat.appvendor.example/Stat/OperateLog";
    public static final String USER_OPERATE_TIME_REPORT = "http://stat.appvendor.example/Stat/OperateTimeLog";
    public static final String GET_HOTKEYS = "http://clean.appvendor.example/AppKeeper/GetTopHitSearchList";
    public static final String GET_SELF_USERINFO = "http://clean.appvendor.example/useraccount/getuserdetails?";
    public static final String CHANGE_SELFUSER_MSG = "http://clean.appvendor.example/useraccount/updateuserdetails?";
    public static final String USERINFO_SYNCHRONIZE = "http://clean.appvendor.example/useraccount/GetWXLogin";
    /**
     * These two use https and end in "?", so parameters can be appended directly as a query
     * string.
     */
    public static final String CLEAN_WX_GET_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public static final String CLEAN_WX_GET_USERINFO = "https://api.weixin.qq.com/sns/userinfo?";
    
    /**
     * The field name splits MARKET_ICON, but the string joins them as "marketicon".
     */
    public static final String CLEAN_MAIN_MARKET_ICON_SWITCH="clean_main_marketicon_switch";
	public static final String CLEAN_MAIN_REQUEST_MINE_DATA_DAILY = "clean_main_request_mine_data_daily";//每天请求Mine首页接口标记点
	public static final String CLEAN_MARKETACTIVITY_SWITCH = "clean_marketactivity_switch";
	public static final String CLEAN_MARKETACTIVITY_ONCE = "clean_marketactivity_once";
	/**
	 * A concatenation of two constant strings is itself a constant expression, so javac folds it
	 * into one inlined string. It joins cleanly because HOST_URL ends in "/" and the path does not
	 * start with one. A change to HOST_URL reaches this value in callers only after they are
	 * recompiled.
	 */
	public static final String CLEAN_SPECIAL_SUB_NEWS_URL = HOST_URL+"CleanMaster/GetTopicInfoFlowData";
	public static final String CLEAN_UNINSTALL_DIALOG_TIME = "clean_uninstall_dialog_time";
	public static final String CLEAN_UNINSTALL_GARBAGE_TIME = "clean_uninstall_garbage_time";
	public static final String CLEAN_UNINSTALL_AD_TIME = "clean_uninstall_ad_time";
	public static final String CLEAN_MAIN_APP_UNINSTALL = "clean_main_app_uninstall";//卸载应用
	public static final String CLEAN_MAIN_TOP_FLOAT_DAY = "clean_main_top_float_day";//悬浮广告
	public static final String CLEAN_MAIN_TOP_BUBBLE_DAY = "clean_main_top_bubble_day";//信息流广告
	/**
	 * The string ends in "_memory", which the field name does not show.
	 */
	public static final String CLEAN_MAIN_TOP_BUBBLE_HOUR = "clean_main_top_bubble_hour_memory";
	public static final String CLEAN_SETUP_CLOSE_BUBBLE = "clean_setup_close_bubble";//关闭信息流广告
	/**自刷新cpm数据*/
	public static final String REPORT_CPM_DATA_URL= "http://clean.appvendor.example/adapi/report";
	public static final String FIVE_MINUTES_PAST = "five_minutes_past";
	/**
	 * The string begins with a digit, which a Java identifier cannot do, so the field name differs
	 * from the string.
	 */
	public static final String S_30_MINUTES_PAST = "30_minutes_past";
	public static final String CLEAN_FIRST_IN_SHOW_NOTIFY_DOWN = "clean_first_in_show_notify_down";
	
    public static final String CLEAN_MEMORY_RECORD = "clean_memory_record";
	public static final String CLEAN_BELOW_TARGET23_LOCATION = "clean_below_target23_location";

    /**第一次进入通知栏清理页面*/
	public static final String CLEAN_FIRST_NOTIFY_CLEAN_MAIN_ONKEY_CLEAN = "clean_notify_clean_main_onkey_clean";
	
	
	public static final String CLEAN_USER_UNCHECKED_MEMORY = "clean_user_unchecked_memory";
	public static final String 	CLEAN_FINISH_RANK = "clean_finish_rank"; 							 //用户本次清理激活需扫描页面的返回值
	public static final String 	CLEAN_FINISH_SPEED_APP_SWITCH = "clean_finish_speed_app_switch"; //用户本次清理加速开关
	public static final String 	CLEAN_FINISH_SCAN_APP_SWITCH = "clean_finish_scan_app_switch";     //用户本次清理扫描开关
	public static final String 	CLEAN_FINISH_RANK_CACHE = "clean_finish_rank_cache"; //清理激活本地返回值
	/**
	 * The field name says GROUPNAME, but the string is "clean_finish_list"; use the field, not a
	 * key built from its name.
	 */
	public static final String 	CLEAN_FINISH_APP_GROUPNAME = "clean_finish_list";
    
    public static final String CLEAN_WX_FINISH_FUNC_KEY = "clean_wx_finish_func_key";//完成页功能
	public static final String ACTIVE_URL = "http://active.appvendor.example/";//激活说明
	
	/**
	 * Non-final, and its string joins "splashad" into one word; a reassignment changes it for
	 * every later reader.
	 */
	public static String CLEAN_SPLASH_AD_SWITCH = "clean_splashad_switch";//闪屏广告总开关
	public static final String CLEAN_OPEN_SHOW_VIDEO_MSG_BACK_ANIM = "clean_open_show_video_msg_back_anim";//打开短视频界面消息按钮旋转动画
	public static String CLEAN_XFK_SWITCH = "clean_xfk_switch";//infform总开关
	/**
	 * Ends in "?", so parameters can be appended directly as a query string.
	 */
	public static final String AGG_AD_SWITCH = "http://clean.appvendor.example/AdsSwitch/GetSwitch?";//聚合页开关
	
	/**
	 * Four non-final keys covering two names (XIHAYIKE, HOTNEWS) and two events (show, click);
	 * each string is its field name in lower case.
	 */
	public static String XIHAYIKE_REPORT_SHOW = "xihayike_report_show";
	public static String HOTNEWS_REPORT_SHOW = "hotnews_report_show";
	public static String XIHAYIKE_REPORT_CLICK = "xihayike_report_click";
	public static String HOTNEWS_REPORT_CLICK = "hotnews_report_click";
	/**
	 * Non-final like the switches below it, so each one is read at run time rather than inlined,
	 * and can be reassigned.
	 */
	public static String CLEAN_HOT_NEWS_DESKTOP_ICON_SWITCH = "clean_hot_news_desktop_icon_switch";//热点热新闻桌面icon开关
	public static String CLEAN_HOT_NEWS_ICON_SWITCH_ONE = "clean_hot_news_icon_switch_one";//热点热新闻icon开关控制(热点热新闻下边常玩那部分)
	public static String CLEAN_WX_CLEAN_ICON_SWITCH_ONE = "clean_wx_clean_icon_switch_one";//微信icon开关控制(热点热新闻下边常玩那部分)
	public static String CLEAN_FINISHDONE_NEWS_SWITCH = "clean_finishdone_news_switch";//完成页ICON上边的轮播文字的开关
	
	/**
	 * Non-final, so it is read at run time and can be reassigned; its string is the field name in
	 * lower case.
	 */
	public static String CLEAN_WEBVIEW_NEWS_SWITCH = "clean_webview_news_switch";
	
	
	
	
	
}

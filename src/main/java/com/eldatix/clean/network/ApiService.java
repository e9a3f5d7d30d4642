/*
 * Declares the server endpoints as a Retrofit interface: each method maps to one relative GET or
 * POST path, turns its arguments into query parameters, and returns an unexecuted Call whose reply
 * body is converted into the named type. Every method takes a Cache-Control header value as its
 * first argument, so each caller decides caching per request. Several paths are shared by more
 * than one method. Those methods differ only in the extra parameters they send or in the type the
 * reply is parsed into.
 */
package com.eldatix.clean.network;

import com.google.gson.JsonObject;
import com.eldatix.clean.apprecommend.AppBoutiqueData;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.AdShowPlaceInfo;
import com.eldatix.clean.entity.BoutiqueCommandData;
import com.eldatix.clean.entity.CleanActiveData;
import com.eldatix.clean.entity.CleanAdInfo;
import com.eldatix.clean.entity.CleanDownLoadHotAppInfo;
import com.eldatix.clean.entity.CleanFilePathDbInfo;
import com.eldatix.clean.entity.CleanMainBottomInfo;
import com.eldatix.clean.entity.CleanMineUrlListInfo;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.entity.CleanNewMineUrlListInfo;
import com.eldatix.clean.entity.CleanSkinInfo;
import com.eldatix.clean.entity.CleanSplashAdInfo;
import com.eldatix.clean.entity.CommonSwitchInfo;
import com.eldatix.clean.entity.HotKeyDatas;
import com.eldatix.clean.entity.NotifyPushMsgData;
import com.eldatix.clean.entity.RecommondInfo;
import com.eldatix.clean.entity.UmengNewsInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.entity.WifiFirstUrlInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.model.ApkListData;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Nothing is sent until the returned Call is executed or enqueued, and each Call instance can run
 * only once. Retrofit leaves out any String query parameter passed as null, so optional fields can
 * be skipped that way. wxShareReport takes int values, so its type, num and value are always sent.
 * The four Stat/WapStatistics methods hit one path with different parameter sets; for example,
 * downloadReport adds md5 and ApkSize, while stationReport adds position and CallbackExtra.
 * reportUserErrorLog is the only multipart call. The two info-flow POST methods carry all their
 * data in the query string.
 */
public interface ApiService {
    /**
     * 获取wifi每日首次跳转链接
     */
    @GET("appkeeper/GetWifiBackUrl?")
    Call<WifiFirstUrlInfo> getWifiDailyFirstUrl(@Header("Cache-Control") String paramherd, @Query("key") String key);

    /**
     * 获取网络广告的开关情况
     */
    @GET("AdsSwitch/GetSwitchList")
    Call<AdControllerInfoList> getAdInfoNet(@Header("Cache-Control") String paramherd, @Query("adsCode") String adsCode, @Query("ac") String ac, @Query("version") String version, @Query("ua") String ua, @Query("network") String network, @Query("operator") String operator, @Query("screenheight") String screenheight, @Query("screenwidth") String screenwidth, @Query("imgHeight") String imgHeight, @Query("imgWidth") String imgWidth,@Query("brand") String brand,@Query("osversion") String osversion,@Query("iccid") String iccid,@Query("gdtVersion") String gdtVersion);

    /**
     * 获取多个广告位置配置
     */
    @GET("BaseConfig/GetBaseConfigValue?")
    Call<AdShowPlaceInfo> getAdInsertPosition(@Header("Cache-Control") String paramherd, @Query("configType") String configType);


    /**
     * 获取常用收藏网址信息
     */
    @GET("Faster/WapFaster")
    Call<CleanMineUrlListInfo> getMineHtmlList(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize);

    /**
     * 获取新常用网址
     */
    @GET("Faster/WapFaster")
    Call<CleanNewMineUrlListInfo> getMineHtmlListNew(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize);

    /**
     * 获取精品下载列表
     */
    @GET("AppKeeper/GetClassApkList")
    Call<BoutiqueCommandData> getBoutiqueData(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("classCode") String classCode);

    /**
     * 获取精品下载列表，带字段nowReport 时间戳
     */
    @GET("AppKeeper/GetClassApkListByQingLi")
    Call<AppBoutiqueData> getBoutiqueData2(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("classCode") String classCode, @Query("nowReport") String nowReport);


    /**
     * 获取轮播推荐热门下载列表
     */
    @GET("AppKeeper/GetClassApkListByRand")
    Call<CleanDownLoadHotAppInfo> getDownloadListHotApp(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("classCode") String classCode);

    /**
     * 获取清理完成页推荐应用列表
     */
    @GET("AppKeeper/GetClassApkListByRand")
    Call<CleanDownLoadHotAppInfo> getCleanFinishRecommendApp(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("classCode") String classCode, @Query("frozen") String frozen);


    /**
     * 获取推荐下载列表
     */
    @GET("AppKeeper/GetClassApkList")
    Call<RecommondInfo> getRecommendAppList(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("classCode") String classCode);

    /**
     * 获取热门搜索词接口
     */
    @GET("AppKeeper/GetTopHitSearchList")
    Call<HotKeyDatas> getHotKeyWords(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize);


    /**
     * 根据条件获取APP应用列表接口(适用于搜索关键词)
     */
    @GET("Package/SearchApkList")
    Call<ApkListData> resarchKeyWords(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("keyword") String keyword);

    /**
     * 获取热门下载以及最新应用接口,搜索关键词填充数据
     */
    @GET("AppKeeper/GetClassApkList")
    Call<ApkListData> getHotKeyWordsNew(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("pageSize") String pageSize, @Query("classCode") String classCode);

    /**
     * 保存报错日志文件到后台文件系统
     */
    @Multipart
    @POST("home/UploadLogRAR")
    Call<JsonObject> reportUserErrorLog(@Header("Cache-Control") String paramherd, @Query("PICSTAMP") String PICSTAMP, @Query("umengToken") String umengToken, @Part MultipartBody.Part file);

    /**
     * 保存建议流水
     */
    @GET("Feedback/SaveFeedBack")
    Call<BaseResponseData> requestAdvise(@Header("Cache-Control") String paramherd, @Query("contents") String contents, @Query("email") String email, @Query("umengToken") String umengToken);

    /**
     * 获取垃圾库
     */
    @GET("CleanMaster/GetCleanPathFile")
    Call<CleanFilePathDbInfo> getNewGarbageDb(@Header("Cache-Control") String paramherd, @Query("db_VerCode") String db_VerCode, @Query("md5") String md5);

    /**
     * 请求视频列表
     */
    @GET("shortvideo/getlist?")
    Call<VideoListInfo> getOnlineVideoList(@Header("Cache-Control") String paramherd, @Query("videokey") String videoKey);

    /**
     * 视频点击,展示统计
     */
    @GET("shortvideo/Report?")
    Call<JsonObject> reportVideoAction(@Header("Cache-Control") String paramherd, @Query("eventType") String eventType, @Query("type") String type, @Query("adType") String adType,
                                       @Query("videokey") String videokey, @Query("fromPosition") String fromPosition, @Query("title") String title, @Query("description") String description,
                                       @Query("diggCount") String diggCount, @Query("shareCount") String shareCount, @Query("videoDuration") String videoDuration, @Query("netType") String netType);


    /**
     * 通过渠道号获取特定渠道的广告
     */
    @GET("appmarket/GetAdvertList?")
    Call<CleanAdInfo> getAdByCode(@Header("Cache-Control") String paramherd, @Query("Code") String adCode, @Query("isCanDownDirect") String isCanDownDirect);

    /**
     * 通过渠道号获取特定渠道的皮肤设置信息
     */
    @GET("Resource/GetSkinUp?")
    Call<CleanSkinInfo> getSkinInfo(@Header("Cache-Control") String paramherd);

    /**
     * 通过渠道号获取自投开屏
     */
    @GET("appmarket/GetBootPage?")
    Call<CleanSplashAdInfo> getSplashSelfAd(@Header("Cache-Control") String paramherd);


    /**
     * 获取自投链接广告
     */
    @GET("CleanMaster/GetLinkPathList?")
    Call<UrlAdInfo> getSelfAdList(@Header("Cache-Control") String paramherd);

    /**
     * 获取报告业务总开关
     */
    @GET("Switch/GetReportSwitchList")
    Call<CommonSwitchInfo> getReportSwitchList(@Header("Cache-Control") String paramherd, @Query("name") String sitchCode);

    /**
     * 获取一些分享开关总开关
     */
    @GET("AppKeeper/GetCommonSwitchList")
    Call<CommonSwitchInfo> getCommonSiwtchList(@Header("Cache-Control") String paramherd, @Query("name") String sitchCode);


    /**
     * 用户行为上报
     */
    @GET("Stat/UserActionReport")
    Call<String> wxShareReport(@Header("Cache-Control") String paramherd, @Query("type") int type, @Query("num") int num, @Query("value") int value, @Query("classCode") String classCode);

    /**
     * cpm点击下载上报
     */
    @GET("Stat/WapStatistics")
    Call<String> CPMReport(@Header("Cache-Control") String paramherd, @Query("reportName") String reportName, @Query("ClassCode") String ClassCode, @Query("type") String type, @Query("apkname") String apkname, @Query("PackType") String PackType, @Query("PackName") String PackName);

    /**
     * 点击或者展示链接上报
     */
    @GET("Stat/WapStatistics")
    Call<JsonObject> clickOrShowReport(@Header("Cache-Control") String paramherd, @Query("ClassCode") String ClassCode, @Query("type") String type, @Query("downUrl") String downUrl, @Query("apkname") String apkname, @Query("PackType") String PackType, @Query("PackName") String PackName);

    /**
     * 每日活跃上报
     */
    @GET("Report/ActiveStat?")
    Call<String> dailyReportActive(@Header("Cache-Control") String paramherd, @Query("versoin") String versoin, @Query("sdk") String sdk, @Query("classCode") String ClassCode, @Query("HaveSIM") String HaveSIM, @Query("flowSize") String flowSize, @Query("romVersion") String romVersion, @Query("installpath") String installpath, @Query("wifimac") String wifimac, @Query("packName") String packName, @Query("insertSIMTime") String insertSIMTime, @Query("apkName") String apkName);

    /**
     * 站位下载量统计上报
     */
    @GET("Stat/WapStatistics")
    Call<String> stationReport(@Header("Cache-Control") String paramherd, @Query("reportName") String reportName, @Query("ClassCode") String classCode, @Query("type") String type, @Query("apkname") String apkname, @Query("PackType") String packType, @Query("PackName") String packName, @Query("position") String position, @Query("CallbackExtra") String callbackExtra);

    /**
     * 下载量统计上报
     */
    @GET("Stat/WapStatistics")
    Call<String> downloadReport(@Header("Cache-Control") String paramherd, @Query("reportName") String reportName, @Query("ClassCode") String classCode, @Query("type") String type, @Query("apkname") String apkname, @Query("PackType") String packType, @Query("PackName") String packName, @Query("md5") String md5, @Query("position") String position, @Query("ApkSize") String apkSize);

    /**
     * 消息上报
     */
    @GET("Message/Report")
    Call<String> messageReport(@Header("Cache-Control") String paramherd, @Query("msgid") String msgId, @Query("type") String type, @Query("position") String position);

    /**
     * 上报资讯列表点击位置
     */
    @GET("News/PutNewsReport")
    Call<String> reportNewsListClickPosition(@Header("Cache-Control") String paramherd, @Query("reportTime") String reportTime, @Query("clickCount") String clickCount, @Query("title") String title, @Query("jumptype") String jumpType, @Query("datasource") String dataSource);

    /**
     * 获取识别结果集同ad_48型广告
     */
    @GET("TopIcon/GetTopIconListV2?")
    Call<ADFloatInfo> getIdentifytAd(@Header("Cache-Control") String paramherd, @Query("PageKey") String PageKey);

    /**
     * 获取自媒体信息
     */
    @GET("YMPushAds/GetPushAds")
    Call<UmengNewsInfo> getUmengNews(@Header("Cache-Control") String paramherd, @Query("placekey") String placekey);

    /**
     * 获取资讯列表
     */
    @POST("CleanMaster/GetInfoFlowData")
    Call<CleanMsgNewsInfo> getFinishMsgList(@Header("Cache-Control") String paramherd, @Query("currPage") String currPage, @Query("isCandownload") String isCandownload, @Query("infokey") String infokey, @Query("nowReport") String nowReport);


    /**
     * 获取主题对应资讯列表
     */
    @POST("CleanMaster/GetTopicInfoFlowData")
    Call<CleanMsgNewsInfo> getSpecialMsgList(@Header("Cache-Control") String paramherd, @Query("keyword") String keyword, @Query("currPage") String currPage, @Query("isCandownload") String isCandownload, @Query("infokey") String infokey);

    /**
     * 获取主页面底导航文字，颜色，图片信息
     */
    @GET("cleanMaster/GetTabMenus?")
    Call<CleanMainBottomInfo> getTabTextColorIcon(@Header("Cache-Control") String paramherd);

    /**
     * 获取消息推送广告信息
     */
    @GET("Report/GetPushApp")
    Call<NotifyPushMsgData> getNotifyPustAd(@Header("Cache-Control") String paramherd, @Query("isNewPush") String isNewPush);

    /**
     * 清理界面加载活跃度提示小火焰
     */
    @GET("activeicon/getactiveicon")
    Call<CleanActiveData> getLastActive(@Header("Cache-Control") String paramherd);

    /**
     * 广告切换停留时间统计上报
     */
    @GET("stat/AdChangeTimeSpanLog")
    Call<BaseResponseData> reportHomekeyDownShowAd(@Header("Cache-Control") String paramherd, @Query("whiceplace") String positionNow, @Query("timespan") String timespan);

}

/*
 * Builds and caches one Retrofit ApiService per host number. Each service is backed by an OkHttp
 * client that appends a fixed set of device and app query parameters to every request, adds
 * FirstLinkTime and wifi on each call, applies gzip and Cache-Control rewriting, and logs traffic.
 * The device values come from static lazy getters that fill a static field on first use. Many of
 * these getters also persist the value through PrefsCleanUtil, so later launches read the stored
 * copy. getCommonParamsMap exposes the same values as a map for callers that do not go through
 * Retrofit.
 */
package com.eldatix.clean.network;

import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.util.BaseHttpParamUtils;
import com.seldeno.next.util.IPhoneSubInfoUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	/**
	 * 公共参数
	 */
	public static String coid = null;
	public static String ncoid = null;
	public static String channelId = null;
	public static String sdkVersion = null;
	public static String deviceModel = null;
	public static String androidId = null;
	public static String macAddress = null;
	public static String manufacture = null;
	public static String installPath = null;
	public static String firstLinkTime = null;
	public static String screenHeight = null;
	public static String screenWidth = null;
	public static String density = null;
	/*-android release version*/
	public static String versionRelease = null;
	public static String gsmCellid = null;
	public static String lac = null;
	public static String imei = null;
	public static String imsi = null;
	public static String userAgent = null;
	public static String iccid = null;
	public static String wifi = null;
	public static String clientIp = null;
	/**
	 * Milliseconds of the last wifi refresh. It starts at 0, and getWifi's first call does not set
	 * it, so the second call always refreshes because the gap from 0 exceeds six seconds.
	 */
	public static long lastWifiCheckTime;

	/**公共参数（扩展）*/
	public static Map<String,String> commonParams=null;

	public Retrofit mRetrofit;
	public ApiService mApiService;

	/**
	 * Each of the three timeouts is 7 seconds, applied separately to reading, connecting and
	 * writing.
	 */
	public static final int readTimeoutSeconds=7;
	public static final int connectTimeoutSeconds=7;
	public static final int writeTimeoutSeconds=7;

	/**设置缓存有效期为两天*/
	private static final long cacheStaleSeconds=24*60*60*2;
	/**查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间*/
	private static final String offlineCacheControl="only-if-cached, max-stale="+cacheStaleSeconds;
	/**查询网络的Cache-Control设置，头部Cache-Control设为max-age=0
	 (以防止从缓存中读取)，或者如果不超过某个秒数，则可以使用max-stale=[秒]*/
	public static final String noCacheControl="max-age=0";

	/**
	 * Keyed by HostConfig host code. getDefault reads and writes it without any synchronization.
	 */
	private static Map<Integer,ApiClient> instances=new HashMap<>();

	/**
	 * 构造函数
	 * @param host
     */
	private ApiClient(int host){
		// Every argument here is evaluated once, when this host's client is built, so these
		// parameters stay fixed for that client's lifetime. Resolution joins getScreenW and
		// getScreenH with an asterisk, giving for example 1920*1080 when they return 1920 and
		// 1080.
		QueryParamInterceptor queryParamInterceptor=new QueryParamInterceptor.Builder()
				.addHeaderLine("Content-Type:application/json")
				.addQueryParam("versionRelease", getVersionRelease())
				.addQueryParam("Resolution",getScreenW()+"*"+getScreenH())
				.addQueryParam("density",getDensity())
				.addQueryParam("loc", getInstallpath())
				.addQueryParam("androidId", getAndroidId())
				.addQueryParam("macAddress",getMacAddress())
				.addQueryParam("manufacture", getAndroidDeviceProduct())
				.addQueryParam("coid",  getCoid())
				.addQueryParam("ncoid", getNcoid())
				.addQueryParam("verCode",  "" + CleanAppApplication.appVersionCode)
				.addQueryParam("verName",  "" + CleanAppApplication.appVersionName)
				.addQueryParam("deviceModel",  getModel())
				.addQueryParam("sdk_ver",  getVersion_Release())
				.addQueryParam("imei", getImei())
				.addQueryParam("imsi", getImsi())
				.addQueryParam("token", "YOUR_API_TOKEN")
				.addQueryParam("brand", AppUtil.getPhoneBrand())
				.addQueryParam("Channel", getChannelId())
				.addQueryParam("selfPackage", CleanAppApplication.getInstance().getPackageName())
				.addQueryParam("lac",getLac())
				.addQueryParam("cellid",getGsmCellid())
				.build();

		// Every log line goes under the http tag. Lines containing AdsSwitch/GetSwitchList are
		// logged a second time under CleanAd.
		HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				Logger.i(Logger.TAG, "http", "CleanApi---log ---- " + message);
				if (message.contains("AdsSwitch/GetSwitchList")){
					Logger.i(Logger.TAG, "CleanAd", "CleanApi---log ---- " + message);
				}
			}
		});
		logInterceptor.setLevel(HostConfig.logLevel);

		// Field initializers run before the constructor body, so cacheInterceptor is already set
		// here. Application interceptors run in the order added: query params, gzip, the
		// FirstLinkTime/wifi appender, then logging, so the logger sees the full URL.
		// cacheInterceptor is a network interceptor and runs only for calls that reach the network
		// layer. The pool keeps at most 5 idle connections, each for 1 second.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
				.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
				.connectionPool(new ConnectionPool(5,1,TimeUnit.SECONDS))
				.writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
				.addNetworkInterceptor(cacheInterceptor)
				.addInterceptor(queryParamInterceptor)
				.addInterceptor(new GzipInterceptor())
				.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						// FirstLinkTime and wifi are read per request rather than at construction,
						// so only these two can change during a client's life. addQueryParameter
						// appends and never replaces an existing value.
						Request request = chain.request();
						Request.Builder requestBuilder = request.newBuilder();

						HttpUrl.Builder urlBuilder = request.url().newBuilder();
						urlBuilder.addQueryParameter("FirstLinkTime", getFirstLinkTime());
						urlBuilder.addQueryParameter("wifi", getWifi());

						return chain.proceed(requestBuilder.url(urlBuilder.build()).build());
					}
				})
				.addInterceptor(logInterceptor)
				.build();

		// Dates use an ISO-like pattern with a numeric zone offset. serializeNulls writes null
		// fields as JSON null instead of dropping them.
		Gson gson  =new GsonBuilder()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
				.serializeNulls()
				.create();

		// The base URL comes from HostConfig.getHost. An unknown host code yields null, which
		// Retrofit's builder rejects, so nothing is cached for that code.
		mRetrofit=new Retrofit.Builder()
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //				增加返回值为Oservable<T>的支持
				.baseUrl(HostConfig.getHost(host))
				.build();

		// create returns a proxy implementing ApiService, and that proxy is what getDefault hands
		// out.
		mApiService=mRetrofit.create(ApiService.class);
	}

	/**
	 * Builds the client the first time a host code is requested and reuses it on every later call
	 * with that code, for as long as the map holds it.
	 */
	public static ApiService getDefault(int host){
		ApiClient apiClient=instances.get(host);
		if(apiClient==null){
			apiClient=new ApiClient(host);
			instances.put(host,apiClient);
		}
		return apiClient.mApiService;
	}

	/*------------------------------CacheInterceptor的设置start-----------------------------------*/
	/**为OKhttp添加缓存控制*/
	private final Interceptor cacheInterceptor=new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request=chain.request();
			/**如果没有网络，则启用FORCE_CACHE，这样即使是no-cache的请求或者max-age，min-fresh等字段
			 * 使得请求的网络数据已经过期，也同样会使用缓存*/
			if(!NetworkUtil.hasNetWork()){
				request=request.newBuilder()
						.cacheControl(CacheControl.FORCE_CACHE)
						.build();
			}
			// Connectivity is checked again after proceed, so the header chosen below reflects the
			// state after the call, which may differ from the state used for the request.
			Response originResponse=chain.proceed(request);
			if(NetworkUtil.hasNetWork()){
				/**有网络的时候,沿用请求的Cache-Control*/
				String cacheControl=request.cacheControl().toString();
				return originResponse.newBuilder()
						.header("Cache-Control",cacheControl)
						.removeHeader("Pragma")
						.build();
			}else{
				// Offline responses become "public, only-if-cached, max-stale=172800".
				return originResponse.newBuilder()
						.header("Cache-Control","public, "+offlineCacheControl)
						.removeHeader("Pragma")
						.build();
			}
		}
	};

	@NonNull
	public static String getCacheControl() {
		return NetworkUtil.hasNetWork() ? noCacheControl : offlineCacheControl;
	}

	/**
	 * The lookup order is static field, then PrefsCleanUtil, then AppUtil.getSettingId, with the
	 * last result written back to prefs. If every stage returns empty, the whole chain runs again
	 * on the next call. androidId, macAddress, density, ua and iccid follow the same pattern with
	 * their own keys and sources.
	 */
	public static String getCoid(){
		if (TextUtils.isEmpty(coid)){
			coid = PrefsCleanUtil.getInstance().getString("clean_http_common_param_coid");
			if (TextUtils.isEmpty(coid)){
				coid = AppUtil.getSettingId("APP_COID");
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_coid", coid);
			}
		}
		return coid;
	}

	public static String getNcoid(){
		if (TextUtils.isEmpty(ncoid)){
			ncoid = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ncoid");
			if (TextUtils.isEmpty(ncoid)){
				ncoid = AppUtil.getSettingId("APP_NCOID");
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_ncoid", ncoid);
			}
		}
		return ncoid;
	}

	/**
	 * Not persisted: AppUtil is asked again on every call while the value stays empty.
	 */
	public static String getChannelId(){
		if (TextUtils.isEmpty(channelId)){
			channelId = AppUtil.getSettingId("APP_CHANNEL");
		}
		return channelId;
	}

	public static String getVersion_Release(){
		if (TextUtils.isEmpty(sdkVersion)){
			sdkVersion = AppUtil.getAndroidOSVersion();
		}
		return sdkVersion;
	}
	public static String getModel(){
		if (TextUtils.isEmpty(deviceModel)){
			deviceModel = AppUtil.getPhoneModel();
		}
		return deviceModel;
	}

	public static String getAndroidId(){
		if (TextUtils.isEmpty(androidId)){
			androidId = PrefsCleanUtil.getInstance().getString("clean_http_common_param_androidId");
			if (TextUtils.isEmpty(androidId)){
				androidId = AppUtil.getAndroidId();
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_androidId", androidId);
			}
		}
		return androidId;
	}

	public static String getMacAddress(){
		if (TextUtils.isEmpty(macAddress)){
			macAddress = PrefsCleanUtil.getInstance().getString("clean_http_common_param_macAddress");
			if (TextUtils.isEmpty(macAddress)){
				macAddress = AppUtil.getMacAddress();
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_macAddress", macAddress);
			}
		}
		return macAddress;
	}

	public static String getAndroidDeviceProduct(){
		if (TextUtils.isEmpty(manufacture)){
			manufacture = AppUtil.getAndroidDeviceProduct();
		}
		return manufacture;
	}

	/**
	 * Gives 1 for a system application and 0 otherwise. Once stored in prefs, it is not recomputed
	 * even if that status later changes.
	 */
	public static String getInstallpath(){
		if (TextUtils.isEmpty(installPath)){
			installPath = PrefsCleanUtil.getInstance().getString("clean_http_common_param_installpath");
			if (TextUtils.isEmpty(installPath)){
				if (AppUtil.isSystemAppliation()){
					installPath = "1";
				}else{
					installPath = "0";
				}
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_installpath", installPath);
			}
		}
		return installPath;
	}

	/**
	 * Empty, 0 and 1 all count as unset, so prefs are re-read on each such call. While prefs still
	 * hold 0, it calls HttpClientController.getFirstLinkTime and returns 1. Callers therefore see
	 * 1 until a stored value other than 0 appears, and that value is then kept.
	 */
	public static String getFirstLinkTime(){
		if (TextUtils.isEmpty(firstLinkTime)||firstLinkTime.equals("0")||firstLinkTime.equals("1")){
			firstLinkTime= PrefsUtil.getInstance().getString("first_link_time", "0");
			if(firstLinkTime.equals("0")){
				HttpClientController.getFirstLinkTime();
				firstLinkTime= PrefsUtil.getInstance().getString("first_link_time","0");
				firstLinkTime="1";
			}
		}
		return firstLinkTime;
	}

	public static String getScreenW(){
		if (TextUtils.isEmpty(screenHeight)){
			screenHeight = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ScreenW");
			if (TextUtils.isEmpty(screenHeight)){
				screenHeight = DisplayUtil.getScreenHeight(CleanAppApplication.getInstance()) + "";
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_ScreenW", screenHeight);
			}
		}
		return screenHeight;
	}

	public static String getScreenH(){
		if (TextUtils.isEmpty(screenWidth)){
			screenWidth = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ScreenH");
			if (TextUtils.isEmpty(screenWidth)){
				screenWidth = DisplayUtil.getScreenWidth(CleanAppApplication.getInstance()) + "";
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_ScreenH", screenWidth);
			}
		}

		return screenWidth;
	}

	/**
	 * Stored as the float's text form, for example 3.0 for a density of 3.
	 */
	public static String getDensity(){
		if (TextUtils.isEmpty(density)){
			density = PrefsCleanUtil.getInstance().getString("clean_http_common_param_density");
			if (TextUtils.isEmpty(density)){
				density = CleanAppApplication.getInstance().getResources().getDisplayMetrics().density + "";
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_density", density);
			}
		}
		return density;

	}

	public static String getVersionRelease(){
		if (TextUtils.isEmpty(versionRelease)){
			versionRelease = Build.VERSION.RELEASE;
		}
		return versionRelease;
	}

	/**
	 * Concatenating with an empty string makes the result non-empty whatever the call returns, so
	 * this lookup happens once per process. getLac behaves the same way.
	 */
	public static String getGsmCellid(){
		if (TextUtils.isEmpty(gsmCellid)){
			gsmCellid = BaseHttpParamUtils.getGSMCellid()+"";
		}
		return gsmCellid;
	}

	public static String getLac(){
		if (TextUtils.isEmpty(lac)){
			lac = BaseHttpParamUtils.getGSMLac()+"";
		}
		return lac;
	}

	/**
	 * The literal text null also counts as unset and is fetched again. Every call logs the current
	 * value.
	 */
	public static String getImei(){
		if (TextUtils.isEmpty(imei)||"null".equals(imei)){
			imei = IPhoneSubInfoUtil.getImeiAndSaveSharedFile(CleanAppApplication.getInstance());
		}

		Logger.i(Logger.TAG, "imei", "CleanApi getImei imei " + imei);
		return imei;
	}

	/**
	 * Uses the com.eldatix.clean.util IPhoneSubInfoUtil, not the imported class that getImei uses.
	 */
	public static String getImsi(){
		if(TextUtils.isEmpty(imsi)){
			imsi = com.eldatix.clean.util.IPhoneSubInfoUtil.getAllImsi(CleanAppApplication.getInstance());
		}
		return imsi;
	}

	public static String getUa(){
		if (TextUtils.isEmpty(userAgent)){
			userAgent = PrefsCleanUtil.getInstance().getString("clean_http_common_param_ua");
			if (TextUtils.isEmpty(userAgent)){
				userAgent = System.getProperty("http.agent");
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_ua", userAgent);
			}
		}
		return userAgent;
	}

	public static String getIccid(){
		if (TextUtils.isEmpty(iccid)){
			iccid = PrefsCleanUtil.getInstance().getString("clean_http_common_param_iccid");
			if (TextUtils.isEmpty(iccid)){
				iccid = AppUtil.getIccid();
				PrefsCleanUtil.getInstance().putString("clean_http_common_param_iccid", iccid);
			}
		}
		return iccid;
	}

	/**
	 * Gives 1 on Wi-Fi and 0 otherwise. It re-checks only when more than 6000 ms have passed since
	 * lastWifiCheckTime, so a call 4 seconds after a check returns the cached value.
	 */
	public static String getWifi(){
		if (TextUtils.isEmpty(wifi)){
			wifi = AppUtil.getNetworkType(CleanAppApplication.getInstance()) ==  ConnectivityManager.TYPE_WIFI ? "1": "0";
		}else{
			if (System.currentTimeMillis() - lastWifiCheckTime > 6 * 1000){
				wifi = AppUtil.getNetworkType(CleanAppApplication.getInstance()) ==  ConnectivityManager.TYPE_WIFI ? "1": "0";
				lastWifiCheckTime = System.currentTimeMillis();
			}
		}
		return wifi;
	}

	public static String getClientIp(){
		if (TextUtils.isEmpty(clientIp)){
			clientIp = AppUtil.getIPAddress(CleanAppApplication.getInstance());
		}
		return clientIp;
	}

	/**
	 * Fills the shared map only while it is empty, so entries such as wifi and FirstLinkTime keep
	 * the values from the first fill. A caller that clears the map causes the next call to rebuild
	 * it with fresh values.
	 */
	public static Map<String,String> getCommonParamsMap(){
		if (commonParams == null){
			commonParams = new HashMap<String,String>();
		}
		if (commonParams.keySet() == null || commonParams.keySet().size() == 0){
			commonParams.put("versionRelease", getVersionRelease());
			commonParams.put("Resolution", getScreenW() + "*" + getScreenH());
			commonParams.put("density", getDensity());
			commonParams.put("loc", getInstallpath());
			commonParams.put("androidId", getAndroidId());
			commonParams.put("macAddress",getMacAddress());
			commonParams.put("manufacture", getAndroidDeviceProduct());
			commonParams.put("coid", getCoid());
			commonParams.put("ncoid", getNcoid());
			commonParams.put("verCode",  "" + CleanAppApplication.appVersionCode);
			commonParams.put("verName", "" + CleanAppApplication.appVersionName);
			commonParams.put("deviceModel", getModel());
			commonParams.put("sdk_ver",getVersion_Release());
			commonParams.put("imei",getImei());
			commonParams.put("imsi", getImsi());
			commonParams.put("token","YOUR_API_TOKEN");
			commonParams.put("brand",AppUtil.getPhoneBrand());
			commonParams.put("Channel",getChannelId());
			commonParams.put("selfPackage", CleanAppApplication.getInstance().getPackageName());
			commonParams.put("lac",getLac());
			commonParams.put("cellid",getGsmCellid());
			commonParams.put("FirstLinkTime",getFirstLinkTime());
			commonParams.put("wifi",getWifi());
		}
		return commonParams;
	}
}

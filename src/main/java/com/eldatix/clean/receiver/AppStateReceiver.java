/*
 * Reacts to package install and removal broadcasts for any package other than this app. On
 * install, a background task marks the matching download record as installed, posts events on the
 * EventBus, sends a one-time install statistic per package, and deletes the APK files found for
 * that package. On a real uninstall (not a replace), it marks the record as not existing. At most
 * once every five minutes it also asks AdController whether to show a native ad. A delivered ad is
 * parked in AdHolder.sharedValue and UninstallADActivity is started, and checkUninstallAd clears
 * that shared value before each request so no earlier ad is left behind.
 */
package com.eldatix.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.UninstallADActivity;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdHolder;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.AppInfoEvent;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.entity.GuardCMD;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.service.CleanRealAliveService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.QueryFileUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 监听应用安装、卸载：安装后清理对应的安装包文件，卸载后展示卸载广告
 */
public class AppStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// These defaults are what remain if parsing fails below, so an empty packageName makes the
		// receiver return early.
		boolean tempReplaced = false;
		String tempPkg = "";
		// The data string is "package:" followed by the name, so the substring skips eight
		// characters; for example "package:com.example.app" gives "com.example.app". If there is
		// no data, the call throws and the exception is swallowed.
		try {
			// data 形如 package:包名
			tempPkg = intent.getDataString().substring("package".length() + 1);
			tempReplaced = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		} catch (Exception e) {
		}

		// The values are copied into final locals so the anonymous Runnables below can capture
		// them.
		final String packageName = tempPkg;
		final boolean isReplaced = tempReplaced;
		
		Logger.d(Logger.TAG, Logger.ZYTAG, "AppStateReceiver ------: " + packageName);

		// ////////判断是否为自己安装卸载或者更新的
		if (TextUtils.isEmpty(packageName) || packageName.equals(CleanAppApplication.appPackageName)) {
			return;
		}

		// ////////////////////////真正的应用安装，进行的操作
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-onReceive-83-- add");
			

			// The work is handed to ThreadTaskUtil so the PackageManager lookups, preference
			// writes and file scan do not run inside onReceive itself.
			ThreadTaskUtil.executeNormalTask("-AppStateReceiver-onReceive-101-- ", new Runnable() {
				
				@Override
				public void run() {
					DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getDownloadTask(packageName);

					EventBus.getDefault().post(new AppInfoEvent(packageName, true,GuardCMD.installed));
					// With no download record, a throwaway record with an empty save path is
					// posted only so listeners see INSTALLED. Nothing is persisted through
					// DownloadManager in this case.
					if (downloadTaskInfo == null) {
						downloadTaskInfo = new DownloadTaskInfo();
						downloadTaskInfo.setPackageName(packageName);
						downloadTaskInfo.setFileSavePath("");
						downloadTaskInfo.setState(DownloadState.INSTALLED);
						EventBus.getDefault().post(downloadTaskInfo);
					} else {
						// Any exception in this block, such as getApplicationInfo failing for a
						// package that is already gone, abandons the rest, so the record is
						// neither saved nor posted.
						try {
							// The notification id is the task id narrowed to int, which matches
							// how the notification is cancelled here.
							NotifyPushDataUtil.cancelNotify(CleanAppApplication.getInstance(), (int)downloadTaskInfo.getId());

							PackageManager localPm = context.getPackageManager();
							ApplicationInfo localApplicationInfo = localPm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
							downloadTaskInfo.setApkName(localPm.getApplicationLabel(localApplicationInfo).toString());
							downloadTaskInfo.setApkMd5(getSignatureMd5(CleanAppApplication.getInstance(), packageName));
							downloadTaskInfo.setState(DownloadState.INSTALLED);
							// The "<package>_installed" preference makes the "4" statistics
							// request fire only once per package; later reinstalls find it set and
							// skip the request.
							if (TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString(downloadTaskInfo.getPackageName()+"_installed",null))) {
								PrefsCleanUtil.getInstance().putString(downloadTaskInfo.getPackageName()+"_installed",downloadTaskInfo.getPackageName());
								HttpClientController.statisticsRequest(downloadTaskInfo,"4");
							}

							// The record is persisted before it is posted, so listeners reacting
							// to the event read the updated state.
							DownloadManager.getInstance().updateDownloadInfo(downloadTaskInfo);

							EventBus.getDefault().post(downloadTaskInfo);
						} catch (Exception e) {
						}
					}

					// A replacement and a fresh install differ here only in the log line; both
					// delete the APK files found for the package.
					if (isReplaced) {
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver---onReceive --Replaced-- ");
						deleteGarbageForPackage(packageName, true);
						
					} else {
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver---onReceive --Add-- ");
						deleteGarbageForPackage(packageName, false);
					}
				}
			});
			
			
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {

			Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver---onReceive --removed-- ");
			// 判断是安装导致应用更新的，还是卸载操作
			if (!isReplaced) {

				// This runs only when EXTRA_REPLACING is false, because an update delivers REMOVED
				// with that flag set before ADDED, and that update must not be treated as an
				// uninstall.
				ThreadTaskUtil.executeNormalTask("-AppStateReceiver-onReceive-149-- ", new Runnable() {
					
					@Override
					public void run() {
						EventBus.getDefault().post(new AppInfoEvent(packageName, true,GuardCMD.removed));
						// A missing record is replaced by a new one, so removeDownload and the
						// NOEXIST event always receive a non-null record.
						DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getDownloadTask(packageName);
						if (downloadTaskInfo == null) {
							downloadTaskInfo = new DownloadTaskInfo();
							downloadTaskInfo.setPackageName(packageName);
						}
						// 卸载后修改状态为未安装
						downloadTaskInfo.setState(DownloadState.NOEXIST);


						// Failures in removeDownload are swallowed so the NOEXIST event below is
						// still posted.
						try {
							DownloadManager.getInstance().removeDownload(downloadTaskInfo);
						} catch (Exception e) {
						}
						EventBus.getDefault().post(downloadTaskInfo);
					}
				});

				// 5 * 60 * 1000 = 300000 ms. The default of 0 lets the first removal through, and
				// the timestamp is saved as soon as the request starts, whether or not an ad is
				// finally shown.
				if (System.currentTimeMillis() > PrefsCleanUtil.getInstance().getLong("clean_uninstall_ad_time", 0) + 5 * 60 * 1000) {
					Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-onReceive-158-- 广告准备中");
					checkUninstallAd(context);
					PrefsCleanUtil.getInstance().putLong("clean_uninstall_ad_time", System.currentTimeMillis());
				} else {
					Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-onReceive-162-- 喔噢,五分钟只弹一次广告哦");
				}
			}
		}
	}

	/**
	 * Returns the MD5 hex of the package's first signature, or null if the lookup or hashing
	 * throws.
	 */
	private String getSignatureMd5(Context context, String packageName) {
		String signatureInfo = null;
		PackageInfo mPackageInfo;
		try {
			mPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			signatureInfo = hashToHex(mPackageInfo.signatures[0].toByteArray(), "MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatureInfo;
	}

	/**
	 * Each digest byte is masked with 0xFF to drop sign extension and padded to two hex digits.
	 * For example, 0x0A becomes "a" and then "0a", while -1 becomes "ff", so an MD5 digest yields
	 * 32 lowercase characters.
	 */
	private String hashToHex(byte[] bytes, String type) throws Exception {
		String value = "";
		MessageDigest	md = MessageDigest.getInstance(type);
		md.update(bytes);
		byte[] hashValue = md.digest();

		for (int i = 0; i < hashValue.length; i++) {
			if (i != 0) {
				value += "";
			}
			String str = Integer.toHexString(hashValue[i] & 0xFF);
			if (str.length() == 1) {
				value += "0";
			}
			value += str;
		}

		return value;
	}
	

	/**
	 * Scans for APK files through QueryFileUtil, keeps only the entries whose package matches, and
	 * deletes their catalog paths.
	 */
	private void deleteGarbageForPackage(String packageName, boolean ifReplaced) {
		
		List<FilePathInfoClean> filePathInfoClean = new ArrayList<>();
		
		List<OnelevelGarbageInfo> resultApkItems;
		long fileSize = 0 ;

		QueryFileUtil query = new QueryFileUtil(CleanAppApplication.getInstance());
		resultApkItems = query.QueryAPkFile(-1);

		if (resultApkItems != null && resultApkItems.size() > 0) {
			for (int i = 0; i < resultApkItems.size(); i++) {

				if (resultApkItems.get(i) == null) {
					continue;
				}

				// Non-matching entries are removed in place, and i is decremented so the element
				// that shifts into slot i is not skipped. Null entries stay in the list.
				if(!packageName.equals(resultApkItems.get(i).getAppPackageName())){
					
					resultApkItems.remove(i);
					i--;
					
				} else {
					
					FilePathInfoClean cache1 = new FilePathInfoClean();
					cache1.setFilePath(resultApkItems.get(i).getGarbageCatalog());
					cache1.setPackageName(packageName);
					cache1.setAppName(resultApkItems.get(i).getAppGarbageName());

					filePathInfoClean.add(cache1);
					
					fileSize += resultApkItems.get(i).getTotalSize();
					
				}
			}

			if(filePathInfoClean.size() > 0){
				
				for (int i = 0; i < filePathInfoClean.size(); i++) {
					
					// The catalog path of a found APK is already absolute.
					File file = new File(filePathInfoClean.get(i).getFilePath());
					// Only paths that still exist are passed to FileUtils.deleteFileAndFolder.
					if (file.exists()) {
						FileUtils.deleteFileAndFolder(file);
					}
				}

			}
		}

	}
	

	@SuppressWarnings("deprecation")
	public void checkUninstallAd(final Context context) {

		// Cleared first so a failed or empty request cannot leave an earlier ad for the activity.
		AdHolder.sharedValue = null;

		AdController.getInstance().isShowAd("clean_uninstall_native_ad", null, new AdRequestCallback() {
			
			@Override
			public void IsADShow(boolean isShow, AdControllerInfo adControllerInfo) {
				if (isShow && adControllerInfo != null && adControllerInfo.getDetail() != null) {
					Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-516-- ");
					// Resource values 2, 4 and 10 go on to showAd with this same callback, while
					// 1, 14, 6 and any other value only log, so no ad is shown for them.
					switch (adControllerInfo.getDetail().getResource()) {
					case 1:
					case 14:
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-520-- ");
						break;
					case 2:
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-524--广点通");
						AdController.getInstance().showAd(adControllerInfo, context, null,this);
						break;
					case 4:
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-529-- 百度");
						AdController.getInstance().showAd(adControllerInfo, context, null,this);
						break;
					case 6:
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-533-- CPM");
						break;
					case 10:
						Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-537--头条 ");
						AdController.getInstance().showAd(adControllerInfo, context, null,this);
						break;
					default:
						break;
					}

				} else {
					Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-IsADShowCarousel-544-- 广告准备 " + isShow + " info = " + adControllerInfo);
				}
			}

			@Override
			public void GDTAdRequest(boolean isADShow, List<NativeUnifiedADData> ad, AdControllerInfo adControllerInfo) {
				Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-GDTAdRequest-560-- ");
				// The ad detail is stored before the list is checked. Only the first ad is kept,
				// and an empty or null list shows nothing.
				PrefsCleanUtil.getInstance().putObject("clean_uninstall_native_adadlist", adControllerInfo.getDetail());
				if (ad != null && ad.size() > 0) {
					AdHolder.sharedValue = ad.get(0);
					showUninstallAd(context); 
				}
			}

			// This callback and the other empty ones ignore their results, so those ad kinds never
			// open the uninstall screen.
			@Override
			public void GDTMediaAdRequest(boolean isADShow, List<NativeExpressADView> ad, AdControllerInfo adControllerInfo) {
				 
			}

			@Override
			public void BaiduAdRequest(boolean isADShow, List<NativeResponse> ad, AdControllerInfo adControllerInfo) {
				Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-BaiduAdRequest-554-- ");
				PrefsCleanUtil.getInstance().putObject("clean_uninstall_native_adadlist", adControllerInfo.getDetail());
				if (ad != null && ad.size() > 0) {
					AdHolder.sharedValue = ad.get(0);
					showUninstallAd(context); 
				}
			}

			@Override
			public void BaiduMediaAdRequest(boolean isADShow, List<NativeResponse> ad, AdControllerInfo adControllerInfo) {
				 
			}

			@Override
			public void ToutiaoAdRequest(boolean isADShow, List<TTNativeAd> ad, AdControllerInfo adControllerInfo) {
				Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-TouTiaoAdRequest-566-- ");
				PrefsCleanUtil.getInstance().putObject("clean_uninstall_native_adadlist", adControllerInfo.getDetail());
				if (ad != null && ad.size() > 0) {
					AdHolder.sharedValue = ad.get(0);
					showUninstallAd(context); 
				}
				
			}

			@Override
			public void GDTContentAdRequest(boolean isADShow, List<ContentAdData> ad, ContentAdData contentAd, AdControllerInfo adInfo) {

			}

			@Override
			public void ADonFailedHideView(int mode) {

			}

			@Override
			public void ADonDismissHideView(int mode) {

			}

			@Override
			public void ADonSuccessShowView(int mode) {

			}
		});

		
	}

	/**
	 * Computes two display values and starts UninstallADActivity; without a network it returns and
	 * nothing is shown.
	 */
	private void showUninstallAd(Context context) {
		if (!NetworkUtil.hasNetWork()) {
			return;
		}

		int posi = 0;
		// posi is the used percentage of external storage if available, else internal. For
		// example, 64 GB total with 16 GB free gives (48 * 100) / 64 = 75.
		if (AppUtil.externalMemoryAvailable()) {
			// have sdcard.
			posi = (int) ((AppUtil.getTotalExternalMemorySize() - AppUtil.getAvailableExternalMemorySize()) * 100 / AppUtil.getTotalExternalMemorySize());
		} else {
			posi = (int) ((AppUtil.getTotalInternalMemorySize() - AppUtil.getAvailableInternalMemorySize()) * 100 / AppUtil.getTotalInternalMemorySize());
		}
		// A non-positive percentage is replaced by a random value from 40 to 89, since nextInt(50)
		// returns 0 to 49.
		if (posi <= 0) {
			Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-showUninstallAd-615-- progress<=0");
			posi = new Random().nextInt(50) + 40;
		}

		// The difference is current free /data space minus the value kept in
		// CleanRealAliveService.dataAvailableSize. That field is then refreshed so the next call
		// measures from now.
		long reduceSize = AppUtil.getDataDataAvailableSize() - CleanRealAliveService.dataAvailableSize;
		CleanRealAliveService.dataAvailableSize = AppUtil.getDataDataAvailableSize();
		// At or below 10000 bytes, the value becomes (121 to 170) MiB plus 0 to 999998 bytes; for
		// example, nextInt results of 0 and 0 give 121 * 1048576 = 126877696.
		if (reduceSize <= 10000) {
			Logger.i(Logger.TAG, Logger.ZYTAG, "AppStateReceiver-showUninstallAd-627-- reduceSize<=10000");
			reduceSize = 1024L * 1024L * (121 + new Random().nextInt(50)) + new Random().nextInt(999999);
		}

		Intent i = new Intent(context, UninstallADActivity.class);
		i.putExtra("progressbar", posi);
		i.putExtra("reduceSize", reduceSize);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("clean_comefrom", "clean_comefrom_clean_finish");
		context.startActivity(i);
		 
	}

}

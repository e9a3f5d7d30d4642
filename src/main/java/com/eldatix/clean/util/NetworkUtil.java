/*
 * Reads the active connection from the system ConnectivityManager and sorts it into one of the
 * NETWORKERR_TYPE codes, and the boolean checks are built on that code. isWifi and
 * isNetworkerConnect can first call AppUtil.isOnline, which short-circuits to false before the
 * type is read. The other helpers open the system settings, show a no-network dialog, or read the
 * Wi-Fi radio, SIM and airplane-mode state. System services come from the CleanAppApplication
 * instance, so any method other than the two settings launchers and the dialog needs the
 * application to exist first.
 */
package com.eldatix.clean.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.eldatix.clean.activity.CleanAppApplication;

public class NetworkUtil {

	/**
	 * Returned when there is no active network or it is not connected, and the boolean helpers
	 * treat only this value as offline.
	 */
	public final static int NETWORKERR_TYPE_UNCONNECT = -1;

	/**
	 * 未知方式
	 */
	public final static int NETWORKERR_TYPE_UNKNOWN = 0;

	/**
	 * WIFI
	 */
	public final static int NETWORKERR_TYPE_WIFI = 1;

	/**
	 * 2G
	 */
	public final static int NETWORKERR_TYPE_2G = 2;

	/**
	 * 其它网络情况
	 */
	public final static int NETWORKERR_TYPE_OTHER = 3;
	/**
	 * 3G
	 */
	public final static int NETWORKERR_TYPE_3G = NETWORKERR_TYPE_OTHER;

	/**
	 * 检查移动网络状态 未连接 -1 GPRS网络 2G 其他 3G网络 WIFI网络 Wifi
	 *
	 * @return int
	 */
	public static int getNetworkerStatus() {
		// Every branch below reassigns this value, so getNetworkerStatus never actually returns
		// UNKNOWN.
		int returnCode = NETWORKERR_TYPE_UNKNOWN;
		ConnectivityManager mConnectivity = (ConnectivityManager) CleanAppApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no default network, which is handled together with a network that
		// exists but is not connected.
		NetworkInfo nInfo = mConnectivity.getActiveNetworkInfo();
		if (nInfo == null || !nInfo.isConnected()) {
			return NETWORKERR_TYPE_UNCONNECT;
		}

		int conn_type = nInfo.getType();
		if (conn_type == ConnectivityManager.TYPE_MOBILE) { // 移动网络

			// For example, a mobile subtype of EDGE gives 2, while HSPA or any subtype not listed
			// here gives 3, because the 3G code is the same value as OTHER.
			switch (nInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				returnCode = NETWORKERR_TYPE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				returnCode = NETWORKERR_TYPE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
				returnCode = NETWORKERR_TYPE_3G;
				break;
			default:
				returnCode = NETWORKERR_TYPE_OTHER;
				break;
			}
		} else {
			// 非移动网络均按WiFi处理
			returnCode = NETWORKERR_TYPE_WIFI;
		}

		return returnCode;
	}

	/**
	 * 检查手机是否已经Wifi连接成功，并已联网
	 *
	 * @return boolean
	 */
	public static boolean isWifi() {
		// Same as isWifi(true), which runs the online check first.
		return isWifi(true);
	}

	/**
	 * 检查手机是否已经Wifi连接成功，并已联网 checkAccessOnline用于判断是否要测试网络，某些情况下不用再一次测试网络
	 *
	 * @return boolean
	 */
	public static boolean isWifi(boolean checkAccessOnline) {
		// When the flag is set, AppUtil.isOnline must pass before the connection type is checked,
		// so both conditions must hold for true.
		if (checkAccessOnline) {
			if (!AppUtil.isOnline(CleanAppApplication.getInstance())) {
				return false;
			}

			if (getNetworkerStatus() != NETWORKERR_TYPE_WIFI) {
				return false;
			}
		} else {
			if (getNetworkerStatus() != NETWORKERR_TYPE_WIFI) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 检测手机当前是否是3G网络，并已联网
	 *
	 * @return boolean
	 */
	public static boolean is3G() {
		// Because NETWORKERR_TYPE_3G equals NETWORKERR_TYPE_OTHER, this is also true for mobile
		// subtypes that getNetworkerStatus does not list.
		if (AppUtil.isOnline(CleanAppApplication.getInstance())) {
			return (getNetworkerStatus() == NETWORKERR_TYPE_3G);
		}

		return false;
	}

	/**
	 * 检测手机网络是否已经连接成功
	 *
	 * @return boolean
	 */
	public static boolean isNetworkerConnect() {
		return isNetworkerConnect(true);
	}

	/**
	 * 检测手机是否已经连接网络 checkAccessOnline用于判断是否要测试网络，某些情况下不用再一次测试网络
	 *
	 * @return boolean
	 */
	public static boolean isNetworkerConnect(boolean checkAccessOnline) {
		// Gives false either when the online check fails (only when the flag is set) or when
		// getNetworkerStatus reports UNCONNECT, and gives true in every other case.
		if (checkAccessOnline) {
			if (!AppUtil.isOnline(CleanAppApplication.getInstance())) {
				return false;
			}

			if (getNetworkerStatus() == NETWORKERR_TYPE_UNCONNECT) {
				return false;
			}

			return true;
		} else {
			if (getNetworkerStatus() == NETWORKERR_TYPE_UNCONNECT) {
				return false;
			}

			return true;
		}

	}

	/**
	 * 定制网络设置
	 *
	 * @param context
	 */
	public static void netWorkSetting(Context context) {

		Intent intent;

		// Build.VERSION.SDK is a string holding the API level, so it is parsed first. Above 10 the
		// generic settings action is used; otherwise the settings activity is named explicitly.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings",
					"com.android.settings.Settings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}

		// NEW_TASK lets this start from a non-Activity context such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);

	}

	/**
	 * 通过判断网络是否可用 判断手机是否有网络
	 *
	 * @return 是否有网络
	 */
	public static boolean hasNetWork() {
		// Gives the same result as isNetworkerConnect(false).
		return getNetworkerStatus() != NETWORKERR_TYPE_UNCONNECT;
	}

	public static void showNoNetWorkDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// "继续" only dismisses the dialog, while "设置" opens the system settings through
		// netWorkSetting and then dismisses it.
		builder.setTitle("网络提示")
				.setMessage("您的手机暂未联网，会影响您的正常浏览")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						NetworkUtil.netWorkSetting(context);
						dialog.dismiss();
					}
				});
        android.app.Dialog dialog = builder.create();
        // The dialog is not cancelable, so back or an outside tap won't close it and the user must
        // press one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();



	}
	/**
	 * Wifi信号灯
	 */
	public static boolean isWifiEnable(){
	    WifiManager wifiManager = (WifiManager) CleanAppApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
	    // Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
	    // connected.
	    return wifiManager.isWifiEnabled();
	}
	/**
	 * 判断是否有SIM卡 没有SIM卡返回false
	 * @return
	 */
	public static boolean isSimExist(){
		TelephonyManager tm = (TelephonyManager) CleanAppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		boolean SimState = false;
        // Only SIM_STATE_READY yields true. A locked SIM that needs a PIN, PUK or network unlock
        // counts as absent, as does an unknown state.
        switch (tm.getSimState()) {
        case TelephonyManager.SIM_STATE_ABSENT:
        	SimState = false;
        	break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
        	SimState = false;
        	break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
        	SimState = false;
        	break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
        	SimState = false;
        	break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
        	SimState = false;
        	break;
        case TelephonyManager.SIM_STATE_READY:
        	SimState = true;
        	break;
        default:
        	SimState = false;
        	break;
        
        }
        return SimState;
	 }
	
	
	/**
	 * 判断是否为飞行模式
	 * @return
	 */
	public static boolean getAirplaneMode() {
		// A missing setting reads as 0, and only the value 1 counts as airplane mode on.
		int isAirplaneMode = Settings.System.getInt(CleanAppApplication.getInstance()
				.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		return (isAirplaneMode == 1) ? true : false;
	}
	
	
	/**
	 * 定制网络设置
	 *
	 * @param context
	 */
	public static void enterNetWorkSetting(Context context) {

		Intent intent;
		// Builds the same intent as netWorkSetting, but sets the NEW_TASK flag inside each branch.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
			intent = new Intent(Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.android.settings",
					"com.android.settings.Settings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);

	}
	
}

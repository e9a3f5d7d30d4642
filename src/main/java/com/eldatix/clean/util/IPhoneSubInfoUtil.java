package com.eldatix.clean.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.silence.queen.util.NotificationChannelHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IPhoneSubInfo util
 */
public class IPhoneSubInfoUtil {

    public static final String TAG = IPhoneSubInfoUtil.class.getSimpleName();

    /**
     * Collects IMEI to IMSI pairs from four sources, each in its own try block, so a failing
     * source skips only itself. Keys are IMEIs, so one IMEI reported by several sources yields a
     * single entry. Returns an empty map, never null, when nothing is found.
     */
    public static Map<String, String> getMap(Context ctx) {
        HashMap<String, String> resp = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // 1. API
        try {
            // Any exception here, such as a missing phone-state permission, skips only this
            // source. An empty or null IMEI adds nothing.
            String imei = tm.getDeviceId();
            String imsi = tm.getSubscriberId();
            if (!TextUtils.isEmpty(imei)) {
                updateMap("API", resp, imei, imsi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


		// 2. IPhoneSubInfo
		try {
			List<Object> list = new ArrayList<Object>();
			Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
			Method listServiceMethod = getMethod(serviceManagerClazz, "listServices", null);
			Method getServiceMethod = getMethod(serviceManagerClazz, "getService", String.class);
			Class<?> stubClazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
			Method asInterface = getMethod(stubClazz, "asInterface", IBinder.class);

			// If getMethod returned null for any lookup above, invoke throws NullPointerException
			// and the outer catch drops the whole step.
			String[] serviceNames = (String[]) listServiceMethod.invoke(null);
			for (String serviceName : serviceNames) {
				if (serviceName != null && serviceName.contains("iphonesubinfo")) {
					Log.e(TAG, "getMap(listServices) found " + serviceName + " service");
					IBinder obj = (IBinder) getServiceMethod.invoke(null, serviceName);
					list.add(asInterface.invoke(null, obj));
				}
			}

			// Fixed service names are probed only when the listing matched nothing. Names that are
			// not registered give null and are skipped.
			if (list.size() < 1) {
				String[] nameList = {"iphonesubinfo", "iphonesubinfo1", "iphonesubinfo2", "iphonesubinfo3", "iphonesubinfo4", "iphonesubinfo5"};
				for (String serviceName : nameList) {
					IBinder obj = (IBinder) getServiceMethod.invoke(null, serviceName);
					if (obj != null) {
						Log.e(TAG, "getMap(blackbox) found " + serviceName + " service");
						list.add(asInterface.invoke(null, obj));
					}
				}
			}

			// convert to iphone subinfo java list
			Class<?> iPhoneSubInfoClazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
			Method getDeviceId = getMethod(iPhoneSubInfoClazz, "getDeviceId", null);
			Method getSubscriberId = getMethod(iPhoneSubInfoClazz, "getSubscriberId", null);
			// The dual-slot getters may not exist. getMethod then returns null and the slot loop
			// below is skipped instead of throwing.
			Method getDualDeviceId = getMethod(iPhoneSubInfoClazz, "getDualDeviceId", int.class);
			Method getDualSubscriberId = getMethod(iPhoneSubInfoClazz, "getDualSubscriberId", int.class);

			for (Object info : list) {
				// One exception from any binder ends the loop, so later entries in the list are
				// not read.
				String imei = (String) getDeviceId.invoke(info);
				String imsi = (String) getSubscriberId.invoke(info);
				if (!TextUtils.isEmpty(imei)) {
					updateMap("IPhoneSubInfo.getMethod", resp, imei, imsi);
				}

				if (getDualDeviceId != null && getDualSubscriberId != null) {
					// Slots 0 to 4 are tried whatever the real slot count is.
					for (int i = 0; i < 5; i++) {
						String imei2 = (String) getDualDeviceId.invoke(info, i);
						String imsi2 = (String) getDualSubscriberId.invoke(info, i);
						if (imei2 != null && imei2.length() > 0) {
							updateMap("IPhoneSubInfo.getDualMethod", resp, imei2, imsi2);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        // 3. MSimTelephonyManager.getDefault().getDeviceId(i)
        try {
            Class<?> mSimTelephonyManagerClazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getDefault = getMethod(mSimTelephonyManagerClazz, "getDefault", null);
            Method getPhoneCount = getMethod(mSimTelephonyManagerClazz, "getPhoneCount", null);
            Method getDeviceId = getMethod(mSimTelephonyManagerClazz, "getDeviceId", int.class);
            Method getSubscriberId = getMethod(mSimTelephonyManagerClazz, "getSubscriberId", int.class);
            Object obj = getDefault.invoke(null);

            // The cast unboxes the result, so a null count throws and is caught. Slots 0 to
            // count-1 are read.
            int slotCount = (Integer) getPhoneCount.invoke(obj);
            for (int i = 0; i < slotCount; i++) {
                String imei = (String) getDeviceId.invoke(obj, i);
                String imsi = (String) getSubscriberId.invoke(obj, i);
                if (!TextUtils.isEmpty(imei)) {
                    updateMap("MSimTelephonyManager", resp, imei, imsi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 4. TelephonyManager.getDefault(i).getDeviceId()
        if (Build.VERSION.SDK_INT > 20) {
            try {
                Class<?> telephonyManagerClazz = Class.forName("android.telephony.TelephonyManager");
                Method getDefault = getMethod(telephonyManagerClazz, "getDefault", null);
                Method getPhoneCount = getMethod(telephonyManagerClazz, "getPhoneCount", null);
                Method getDeviceId = getMethod(telephonyManagerClazz, "getDeviceId", int.class);
                Method getSubscriberId = getMethod(telephonyManagerClazz, "getSubscriberId", int.class);
                Object obj = getDefault.invoke(null);
                int slotCount = (Integer) getPhoneCount.invoke(obj);
                for (int i = 0; i < slotCount; i++) {
                    String imei = (String) getDeviceId.invoke(obj, i);
                    String imsi = (String) getSubscriberId.invoke(obj, i);
                    if (!TextUtils.isEmpty(imei)) {
                        updateMap("SDK_INT>20", resp, imei, imsi);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		return resp;
	}


	/**
	 * Rule: the first non-empty IMSI stored for an IMEI is kept. An existing null or empty value
	 * is overwritten, even by another null. For example, ("A","111") then ("A","222") keeps "111".
	 * ("A",null) then ("A","222") gives "222".
	 */
	private static void updateMap(String method, Map<String, String> map, String API_imei, String API_imsi) {
		Log.e(TAG, "updateMap(" + method + ") IMEI:" + API_imei + " -> IMSI:" + API_imsi);
		if (map.containsKey(API_imei) && !TextUtils.isEmpty(map.get(API_imei))) {
			Log.e(TAG, "updateMap() already have valid value, not updating");
			return;
		}
		map.put(API_imei, API_imsi);
	}


	/**
	 * Supports zero or one parameter only. Returns null instead of throwing, so the caller's
	 * invoke fails inside its own try block.
	 */
	private static Method getMethod(Class<?> clazz, String methodName, Class<?> paramsClazz) {
		Method tempMethod;
		try {
			if (paramsClazz == null) {
				tempMethod = clazz.getMethod(methodName);
			} else {
				tempMethod = clazz.getMethod(methodName, paramsClazz);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			tempMethod = null;
		}

		return tempMethod;
	}


	/**
	 * Each call queries every source again. The order follows HashMap iteration and is not stable.
	 */
	public static List<String> getImeiList(Context ctx) {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : getMap(ctx).entrySet()) {
			list.add(entry.getKey());
		}
		Log.e(TAG, "getImeiList()" + list.toString());
		return list;
	}


	/**
	 * Can contain nulls and repeated IMSIs, one entry per distinct IMEI.
	 */
	public static List<String> getImsiList(Context ctx) {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : getMap(ctx).entrySet()) {
			list.add(entry.getValue());
		}
		Log.e(TAG, "getImsiList()" + list.toString());
		return list;
	}


	/**
	 * Sorted case-insensitively and comma-joined, so the result does not depend on map order. For
	 * example, "35b","35A" gives "35A,35b". An empty map gives "".
	 */
	public static String getAllImei(Context ctx) {
		StringBuilder builder = new StringBuilder();
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : getMap(ctx).entrySet()) {
			if (entry.getKey() == null) {
				list.add("null");
			} else {
				list.add(entry.getKey());
			}
		}
		Collections.sort(list, new StringComparator());
		boolean firstTime = true;
		for (String p : list) {
			if (!firstTime) {
				builder.append(",");
			}
			builder.append(p);
			firstTime = false;
		}
		String resp = builder.toString();
		Log.e(TAG, "getAllImei()" + resp);
		return resp;
	}


	public static String getSmallestImei(Context ctx) {
		String minStr = null;
		for (Map.Entry<String, String> entry : getMap(ctx).entrySet()) {
			// Keys cannot be null because every source adds only non-empty IMEIs. The string
			// "null" is returned when no IMEI was found.
			if (minStr == null || entry.getKey().compareToIgnoreCase(minStr) < 0) {
				minStr = entry.getKey();
			}
		}
		if (minStr == null) {
			minStr = "null";
		}
		Log.e(TAG, "getSmallestImei()" + minStr);
		return minStr;
	}


	public static String getAllImsi(Context ctx) {
		StringBuilder builder = new StringBuilder();
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : getMap(ctx).entrySet()) {
			// Null IMSIs become "null" so the comparator never sees a null.
			if (entry.getValue() == null) {
				list.add("null");
			} else {
				list.add(entry.getValue());
			}
		}
		Collections.sort(list, new StringComparator());

		boolean firstTime = true;
		for (String s : list) {
			if (!firstTime) {
				builder.append(",");
			}
			builder.append(s);
			firstTime = false;
		}
		String resp = builder.toString();
		Log.e(TAG, "getAllImsi()" + resp);
		return resp;
	}


	/**
	 * A null argument throws NullPointerException, which is why callers replace nulls before
	 * sorting.
	 */
	public static class StringComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {
			return str1.compareToIgnoreCase(str2);
		}
	}


	/**
	 * All spaces are removed. For example, manufacturer "Acme", model "X 10" and release "9" give
	 * "Acme|X10|9".
	 */
	public static String getPattern() {
        String pattern = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
        return pattern.replace(" ", "");
    }

    /**
     * The two tries are independent: the Gemini method lookup failing does not stop the
     * getDefault(int) attempt.
     */
    static void mtk(Context ctx) {
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        // Returns phone id (IMEI / ESN),  maybe null
        try {
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = phoneClass.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            int simID_1 = (Integer) fields1.get(null);
            Field fields2 = phoneClass.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            int simID_2 = (Integer) fields2.get(null);

            // getDeclaredMethod finds only methods declared on TelephonyManager itself, not
            // inherited ones.
            Method methodGetDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
            String imei1 = (String) methodGetDeviceId.invoke(tm, simID_1);
            String imei2 = (String) methodGetDeviceId.invoke(tm, simID_2);
            Method getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
            String imsi1 = (String) getSubscriberIdGemini.invoke(tm, simID_1);
            String imsi2 = (String) getSubscriberIdGemini.invoke(tm, simID_2);
            if (!TextUtils.isEmpty(imei1)) {
                updateMap("MTK1", map, imei1, imsi1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                updateMap("MTK1", map, imei2, imsi2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = phoneClass.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            int simID_1 = (Integer) fields1.get(null);
            Field fields2 = phoneClass.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            int simID_2 = (Integer) fields2.get(null);
            Method method = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager tm_1 = (TelephonyManager) method.invoke(tm, simID_1);
            TelephonyManager tm_2 = (TelephonyManager) method.invoke(tm, simID_2);
            String imei1 = tm_1.getDeviceId();
            String imei2 = tm_2.getDeviceId();
            String imsi1 = tm_1.getSubscriberId();
            String imsi2 = tm_2.getSubscriberId();
            if (!TextUtils.isEmpty(imei1)) {
                updateMap("MTK2", map, imei1, imsi1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                updateMap("MTK2", map, imei2, imsi2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 获取用户IMSI号
	 */
	public static String getUserIMSI(Context context) {
		String IMSICode = null;
		// Returns null without the permission, without a manager, or without an IMSI. Otherwise
		// the IMSI is upper-cased with the helper's locale.
		if (NotificationChannelHelper.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager telephonyManager = NotificationChannelHelper.getTelephonyManager();
			if (telephonyManager != null) {
				String imsi = telephonyManager.getSubscriberId();
				if (imsi != null) {
					IMSICode = imsi.toUpperCase(NotificationChannelHelper.getDefaultLoacle());
				}
			}
		}
		return IMSICode;
	}

}

package com.eldatix.clean.util;

public class FlavorUtil {

	/**
	 * Each check compares a fixed name with "yxtk", so only isSuperCleanMaster returns true.
	 */
	public static boolean isJunkCleanMaster() {
		return "gzyhx".equals("yxtk");
	}

	public static boolean isMainCleanMaster() {
		return "main".equals("yxtk");
	}

	public static boolean isFastCleanMaster() {
		return "fast".equals("yxtk");
	}

	public static boolean isSuperCleanMaster() {
		return "yxtk".equals("yxtk");
	}

}

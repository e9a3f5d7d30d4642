package com.seldeno.next.common.commonutils;

/**
 * The library's name for the app's {@link com.eldatix.clean.util.MD5Util}.
 */
public class MD5Util extends com.eldatix.clean.util.MD5Util {
}

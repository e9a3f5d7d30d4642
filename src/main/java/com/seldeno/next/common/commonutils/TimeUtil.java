package com.seldeno.next.common.commonutils;

/**
 * The library's name for the app's {@link com.eldatix.clean.util.TimeUtil}.
 */
public class TimeUtil extends com.eldatix.clean.util.TimeUtil {
}

package com.eldatix.clean.util;

/** Build-time switches. */
public class CleanSwitch {

    /** Ask the servers for gzip bodies; GzipInterceptor then inflates them itself. */
    public static boolean GZIP_OPEN_STAT = true;
}

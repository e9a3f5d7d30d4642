package com.seldeno.adlibrary;

/**
 * Switches of the ad library.
 */
public class AdConfig {
    /**
     * Debug mode: extra logging, on-screen hints about broken ad configs and the ad statistics
     * overlay. Off in release builds.
     */
    public static final boolean isDebug = false;
    /**
     * The same switch under the name the app's ad controller reads.
     */
    public static final boolean debug = isDebug;
}

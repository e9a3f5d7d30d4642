package com.seldeno.adlibrary;

/**
 * Build-time options of the ad library.
 */
public class AdBuildConfig {
    /**
     * When set, feed ads show {@link com.seldeno.adlibrary.bean.AdInfo#getTitleSuffix()} instead
     * of their own title, so testers can see which network served each item. Follows debug mode.
     */
    public static final boolean showTitleSuffix = AdConfig.isDebug;
}

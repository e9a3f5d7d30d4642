/*
 * Carries the parameters of one ad request. It is built through buildAdConfig and read through
 * getters; source is the only field with a setter. adsId is the key for requests, cache jobs and
 * statistics, and adsCode is the key RequestManager keeps params under.
 */
package com.seldeno.adlibrary.bean;

/**
 * What one ad request needs: the network (source), the slot kind (type), the network's app and
 * placement ids, and the app's own code for the place the ad is shown in.
 */
public class AdParam {
    /** 2 gdt, 26 gdt express, 4 baidu, 10 toutiao, 106 toutiao express, 1 and 14 own ads. */
    private int source;
    /** 1 head (recommend) slot, 2 news feed, 3 backup, 4 other. */
    private int type;
    /** The id of the server's config entry (or the feed position) this param was built from. */
    private int id;
    private String appId;
    private String adsId;
    private String adsCode;
    private int adCount;

    /**
     * The class has no constructor that takes arguments, so the factory sets each field directly.
     */
    public static AdParam buildAdConfig(int source, int type, int id, String appId, String adsId,
                                        String adsCode, int adCount) {
        AdParam param = new AdParam();
        param.source = source;
        param.type = type;
        param.id = id;
        param.appId = appId;
        param.adsId = adsId;
        param.adsCode = adsCode;
        param.adCount = adCount;
        return param;
    }

    public int getSource() {
        return source;
    }

    /**
     * AdRequest passes one AdParam to every AdInfo it builds, so changing the source here changes
     * getTitleSuffix for all of them.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdsId() {
        return adsId;
    }

    public String getAdsCode() {
        return adsCode;
    }

    /**
     * How many ads one request asks for; a count that is not configured (0 or less) means 1.
     */
    public int getAdCount() {
        // For example, a configured 0 or -2 gives 1, and 3 gives 3. AdRequest.begin compares the
        // number of usable cached ads against this value.
        return adCount > 0 ? adCount : 1;
    }

    /** Code and id together, for logs. */
    public String getCodeAndId() {
        // A null code or id prints as "null".
        return adsCode + "/" + adsId;
    }
}

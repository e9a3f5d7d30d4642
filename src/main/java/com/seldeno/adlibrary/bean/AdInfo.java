/*
 * Holds one loaded ad with the pool's bookkeeping, and is also the xUtils row class for table
 * agg_ad. Only the five @Column fields are stored; the network ad, listener, flags and timestamps
 * live only in memory. equals and hashCode use only title and description, so two loads of the
 * same ad compare equal, and uuid is what tells them apart. adParam links the ad to the request
 * that loaded it and decides the network name in getTitleSuffix.
 */
package com.seldeno.adlibrary.bean;

import com.seldeno.adlibrary.listener.AdListener;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.UUID;

/**
 * One loaded ad: the network's ad object plus the bookkeeping of the ad pool. Two ads are the same
 * ad when title and description match; that is also how show and click records are kept in
 * {@link com.seldeno.adlibrary.db.AdDatabase}, whose rows are AdInfo objects.
 */
@Table(name = "agg_ad")
public class AdInfo {
    /**
     * Primary key column; AdDatabase stores new records with saveBindingId, which writes the key
     * chosen by the database back into this field.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "showCount")
    private int showCount;
    @Column(name = "click")
    private boolean click;

    /**
     * Not a column, so records read back by AdDatabase have a null adParam, and getTitleSuffix
     * labels them "self".
     */
    private AdParam adParam;
    private Object originAd;
    private long adTime;
    private String appPackageName;
    /**
     * Drawn fresh for every instance, including rows the database builds, and left out of equals.
     */
    private final String uuid = UUID.randomUUID().toString();
    private boolean adShow;
    private boolean fromOther;
    private boolean intoTransit;
    private AdListener adListener;

    /** For the database. */
    public AdInfo() {
    }

    public AdInfo(AdParam adParam) {
        this.adParam = adParam;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * String concatenation turns a null part into "null", so a missing description gives
     * "title---null".
     */
    public String getTitleAndDesc() {
        return title + "---" + description;
    }

    /**
     * The title followed by the network that served the ad, shown instead of the title when
     * {@link com.seldeno.adlibrary.AdBuildConfig#showTitleSuffix} is on.
     */
    public String getTitleSuffix() {
        String network;
        // A null adParam maps to 0 and lands in default; the own-ad sources 1 and 14 land there
        // too. For example, source 106 with title "A" gives "A [toutiao_express]".
        switch (adParam == null ? 0 : adParam.getSource()) {
            case 2:
                network = "gdt";
                break;
            case 26:
                network = "gdt_express";
                break;
            case 4:
                network = "baidu";
                break;
            case 10:
                network = "toutiao";
                break;
            case 106:
                network = "toutiao_express";
                break;
            default:
                network = "self";
                break;
        }
        // A null title prints as "null [gdt]".
        return title + " [" + network + "]";
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    public void setAdParam(AdParam adParam) {
        this.adParam = adParam;
    }

    public Object getOriginAd() {
        return originAd;
    }

    public void setOriginAd(Object originAd) {
        this.originAd = originAd;
    }

    /** When the ad was loaded; ads older than 20 minutes are not shown. */
    public long getAdTime() {
        return adTime;
    }

    public void setAdTime(long adTime) {
        this.adTime = adTime;
    }

    /** Package of the app a download ad offers; empty for other ads. */
    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /** Tells apart two loads of the same ad. */
    public String getUuid() {
        return uuid;
    }

    public boolean isAdShow() {
        return adShow;
    }

    public void setAdShow(boolean adShow) {
        this.adShow = adShow;
    }

    /** Handed out for a slot other than the one it was loaded for. */
    public boolean isFromOther() {
        return fromOther;
    }

    public void setFromOther(boolean fromOther) {
        this.fromOther = fromOther;
    }

    /** Handed out once, not shown, and put back into the pool. */
    public boolean isIntoTransit() {
        return intoTransit;
    }

    public void setIntoTransit(boolean intoTransit) {
        this.intoTransit = intoTransit;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdInfo)) {
            return false;
        }
        AdInfo other = (AdInfo) o;
        // Two nulls count as equal, which matches hashCode treating null as 0.
        return eq(title, other.title) && eq(description, other.description);
    }

    @Override
    public int hashCode() {
        // Equal title and description always give equal hashes; for example, a null title with
        // description "d" hashes to "d".hashCode(). The product may overflow, and it wraps.
        return (title == null ? 0 : title.hashCode()) * 31 + (description == null ? 0 : description.hashCode());
    }

    private static boolean eq(String a, String b) {
        // Compares strings without failing on null: null matches only null.
        return a == null ? b == null : a.equals(b);
    }
}

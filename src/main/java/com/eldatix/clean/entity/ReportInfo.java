/*
 * Write-only record for one cleaned garbage item. Callers fill it through setters and it is turned
 * into JSON, so the field names are the keys sent. There are no getters, so nothing in the app
 * reads it back.
 */
package com.eldatix.clean.entity;

/** One cleaned garbage entry as reported to the stats server (sent as JSON). */
public class ReportInfo {
    /** 1 cache, 2 ad, 3 apk, 4 other, 5 leftovers. */
    private int litterType;
    private String litterName;
    /** Size in KB. */
    private long litterSize;
    /** 1 cleaned from the scan page, 2 one-key clean. */
    private int type;
    private String apkName;
    private String packName;
    /**
     * Version code is a String here, not an int, so it goes into the JSON as text.
     */
    private String verCode;
    private String verName;

    public void setLitterType(int litterType) {
        this.litterType = litterType;
    }

    public void setLitterName(String litterName) {
        this.litterName = litterName;
    }

    public void setLitterSize(long litterSize) {
        this.litterSize = litterSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}

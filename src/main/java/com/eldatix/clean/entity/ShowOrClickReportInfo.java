/*
 * Write-only record for one shown link in the batch report. Every field is a String filled through
 * a setter, and there are no getters. The object is read only when it is turned into JSON, whose
 * keys are these field names.
 */
package com.eldatix.clean.entity;

/** One shown link of the "mine" page, as sent in the batch report (JSON). */
public class ShowOrClickReportInfo {
    private String reportName;
    private String type;
    private String apkName;
    private String packName;
    private String classCode;
    private String packType;
    private String callbackExtra;

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setCallbackExtra(String callbackExtra) {
        this.callbackExtra = callbackExtra;
    }
}

/*
 * Plain report record naming one of the app's own links: category code, apk and package name,
 * download URL and source, each with a getter and setter. The field names are all lower case,
 * unlike the camel case of ShowOrClickReportInfo. If the object is serialized by field name, these
 * are the keys that go out.
 */
package com.eldatix.clean.entity;

/** A show or click of one of the app's own links, as reported. */
public class SelfUrlReportInfo {
    private String classcode;
    private String apkname;
    private String packname;
    private String downurl;
    private String source;

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public String getApkname() {
        return apkname;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

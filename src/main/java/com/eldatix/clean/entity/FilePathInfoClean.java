/*
 * Maps one row of the FilePathInfoClean table through the xUtils Table and Column annotations,
 * binding each field to the column named beside it, with id as the key. garbagetype and
 * garbageName have only getters, so in code they are read from the database and never set.
 */
package com.eldatix.clean.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Row of table FilePathInfoClean in clean_db.db: one known garbage folder of an app. filePath and
 * rootPath are stored encoded (SimpleCryp) and decoded by the readers.
 */
@Table(name = "FilePathInfoClean")
public class FilePathInfoClean implements Serializable {
    /**
     * id has no accessor. The database layer fills it through the annotation, and isId marks it as
     * the table key.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "packageName")
    private String packageName;
    @Column(name = "appName")
    private String appName;
    /** Folder below external storage, e.g. "/tencent/MicroMsg/cache". */
    @Column(name = "filePath")
    private String filePath;
    /** Top folder the app leaves behind after uninstall. */
    @Column(name = "rootPath")
    private String rootPath;
    /** GarbageType string value of the folder, e.g. "TYPE_CACHE" or "TYPE_AD". */
    @Column(name = "garbagetype")
    private String garbagetype;
    /** Readable name of the folder's content, e.g. "图片缓存". */
    @Column(name = "garbageName")
    private String garbageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getGarbagetype() {
        return garbagetype;
    }

    public String getGarbageName() {
        return garbageName;
    }
}

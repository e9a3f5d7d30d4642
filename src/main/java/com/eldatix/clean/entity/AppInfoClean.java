/*
 * Maps rows of the AppInfoClean table through xUtils' database annotations, which fill the fields
 * by column name. There are only getters, so rows are read, not built, through this class.
 */
package com.eldatix.clean.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Row of table AppInfoClean in the garbage-path database clean_db.db: the app name of a package.
 */
@Table(name = "AppInfoClean")
public class AppInfoClean {
    /**
     * isId marks id as the table's primary key for xUtils.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "packageName")
    private String packageName;
    @Column(name = "appName")
    private String appName;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}

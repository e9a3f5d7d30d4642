/*
 * Lazily builds one shared xUtils DaoConfig for adcache.db in the app's clean file directory, then
 * returns that same object on every later call.
 */
package com.eldatix.clean.adhelper;

import com.eldatix.clean.util.AppConfig;

import java.io.File;

import org.xutils.DbManager;

public class AdDbConfig {
    static DbManager.DaoConfig daoConfig;

    public static DbManager.DaoConfig getDaoConfig() {
        if (daoConfig == null)
        {
            // mkdir creates only the last directory level, so the parent of this path must already
            // exist.
            File oldDir = new File(AppConfig.cleanFilePath);
            if (!oldDir.exists()) {
                oldDir.mkdir();
            }
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("adcache.db")
                    .setDbDir(oldDir)
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    });
        }
        return daoConfig;
    }
}

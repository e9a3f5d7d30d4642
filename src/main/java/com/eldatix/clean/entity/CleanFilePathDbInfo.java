/*
 * Holds the answer to the update check of the garbage-path database: a download URL and the
 * database version it holds.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Answer of the garbage-path database update check. */
public class CleanFilePathDbInfo extends BaseResponseData {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        /** Download URL of the new database, encoded with SimpleCryp. */
        private String downUrl;
        /**
         * An int version. Absent from the reply, it reads as 0.
         */
        private int db_verCode;

        public String getDownUrl() {
            return downUrl;
        }

        public int getDb_verCode() {
            return db_verCode;
        }
    }
}

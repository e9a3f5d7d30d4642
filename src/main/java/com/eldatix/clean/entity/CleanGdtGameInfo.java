/*
 * Parses the GDT game-center reply. It does not extend BaseResponseData, so callers check msg
 * themselves before reading data, which may be null.
 */
package com.eldatix.clean.entity;

/** Answer of the GDT game-center request (msg "success" and the two tracking URLs when usable). */
public class CleanGdtGameInfo {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String click_url;
        private String impression_url;

        public String getClick_url() {
            return click_url;
        }

        public String getImpression_url() {
            return impression_url;
        }
    }
}

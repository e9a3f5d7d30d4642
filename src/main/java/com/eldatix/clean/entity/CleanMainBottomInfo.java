/*
 * Holds the server-set look of the bottom tabs. The list index matches the tab index, so a shorter
 * list leaves later tabs without server styling.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** Server-set look of the main page's bottom tabs: one entry per tab, in tab order. */
public class CleanMainBottomInfo extends BaseResponseData {
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public static class ApkListBean {
        /**
         * All values are kept as strings. Colours arrive as "#rrggbb" text, and turning them into
         * colour ints, for example with Color.parseColor, throws IllegalArgumentException on a
         * malformed value.
         */
        private String title;
        /** Icon of the selected tab. */
        private String cImage;
        /** Text colour of the selected tab (#rrggbb). */
        private String cColor;
        /** Hint picture shown over the tab. */
        private String image;
        private String color;

        public String getTitle() {
            return title;
        }

        public String getCImage() {
            return cImage;
        }

        public String getCColor() {
            return cColor;
        }

        public String getImage() {
            return image;
        }

        public String getColor() {
            return color;
        }
    }
}

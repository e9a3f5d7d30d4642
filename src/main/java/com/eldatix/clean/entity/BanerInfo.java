/*
 * Holds the image URL and target URL of the app's splash picture, both filled only by parsing.
 */
package com.eldatix.clean.entity;

import java.io.Serializable;

/** The app's own splash picture: image and the page it opens. */
public class BanerInfo implements Serializable {
    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}

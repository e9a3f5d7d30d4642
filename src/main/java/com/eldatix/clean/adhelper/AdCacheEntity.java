/*
 * Maps one cached ad row, a numeric id plus a title and an image URL, onto a database table
 * through the xUtils annotations, with plain getters and setters.
 */
package com.eldatix.clean.adhelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "com_eldatix_clean_adcache", onCreated = "")
public class AdCacheEntity {

    /**
     * The field is cacheId, but its accessors are getId and setId; isId marks this column as the
     * table key.
     */
    @Column(name = "id", isId = true)
    private long cacheId;
    @Column(name = "title")
    private String title;
    @Column(name = "imgUrl")
    private String imgUrl;

    public long getId() {
        return cacheId;
    }

    public void setId(long id) {
        this.cacheId = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String url) {
        this.imgUrl = url;
    }
}

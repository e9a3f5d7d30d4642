/*
 * One group of photos judged similar. The list is stored as given, not copied, and is null until
 * setPhotos runs.
 */
package com.eldatix.clean.entity;

import java.util.List;

/** Photos found similar to each other. */
public class SimilarPhotoGroup {
    private List<SimilarPhoto> photos;

    public List<SimilarPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<SimilarPhoto> photos) {
        this.photos = photos;
    }
}

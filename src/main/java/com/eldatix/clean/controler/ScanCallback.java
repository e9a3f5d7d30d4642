/*
 * Callback through which a scan hands back its results as lists, with one method for each of five
 * categories: photo buckets, videos, APK entries, music and documents.
 */
package com.eldatix.clean.controler;

import com.eldatix.clean.entity.CleanRecentFileContentInfo;
import com.eldatix.clean.entity.PhotoUpImageBucket;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.adhelper.FileInfo2;

import java.util.List;

public interface ScanCallback {
    public void callBackPhotoInfo(List<PhotoUpImageBucket> list);
    /**
     * Videos arrive in the same MusicLoader.MusicInfo type that the music callback uses.
     */
    public void callBackVideoInfo(List<MusicLoader.MusicInfo> list);
    public void callBackApkInfo(List<CleanRecentFileContentInfo> list);
    public void callBackMusicInfo(List<MusicLoader.MusicInfo> list);
    public void callBackDocumentInfo(List<FileInfo2> list);

}

/*
 * One enum holds both the download's progress and the app's install status; tasks store it by
 * name.
 */
package com.eldatix.clean.download;

/** Where an app download (or the app itself) stands. */
public enum DownloadState {
    /** Not downloaded, not installed. */
    NOEXIST,
    /** Queued. */
    WAITING,
    /** Connected, no bytes yet. */
    STARTED,
    /** Bytes arriving. */
    LOADING,
    /** Stopped by the user. */
    CANCEL,
    /** Stopped by an error (resumed when Wi-Fi comes back). */
    FAILURE,
    /** The apk is complete and can be installed. */
    SUCCESS,
    /**
     * Installed already. Like SUCCESS, it is not counted as unfinished by DownloadManager.
     */
    INSTALLED,
    /** Installed, but an older version than the offered one. */
    NEEDUPDATE
}

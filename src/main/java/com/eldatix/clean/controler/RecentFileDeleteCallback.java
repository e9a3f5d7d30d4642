/*
 * Unlike DeleteCallback, this passes the file's info object instead of a list position.
 */
package com.eldatix.clean.controler;

import com.eldatix.clean.entity.CleanRecentFileContentInfo;

/** The user confirmed deleting a recent file in a preview. */
public interface RecentFileDeleteCallback {
    void delete(CleanRecentFileContentInfo info);
}

/*
 * DirectorySearchTask calls onFinded once per folder with hits, then onFinished with itself.
 */
package com.eldatix.clean.filesearcher;

import java.util.List;

/** Results of one DirectorySearchTask, on the main thread. */
public interface SearchTaskCallback {
    void onFinded(List<String> paths);

    void onFinished(DirectorySearchTask task);
}

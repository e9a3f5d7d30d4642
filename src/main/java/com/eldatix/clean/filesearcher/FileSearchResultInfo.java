/*
 * Holds one search hit and its tick in the result list; the file starts as null and the tick as
 * false until the setters are called.
 */
package com.eldatix.clean.filesearcher;

import java.io.File;

/** A file found by the file search, with its check state in the result list. */
public class FileSearchResultInfo {
    private File file;
    private boolean checked;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

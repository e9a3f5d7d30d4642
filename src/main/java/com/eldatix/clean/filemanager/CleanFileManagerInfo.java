/*
 * Wraps a File with list state for the file-manager rows: a text line, a tick, and whether the
 * tick box shows. File is Serializable too, so a list of these can go into an Intent extra, as the
 * search page does with its copy list.
 */
package com.eldatix.clean.filemanager;

import java.io.File;
import java.io.Serializable;

/** A file or folder on the file-manager pages; a copy selection travels in an intent. */
public class CleanFileManagerInfo implements Serializable {
    private File file;
    /** Description line of big-file rows (size and date). */
    private String content;
    private boolean checked;
    /** Check boxes show once the list is in select mode. */
    private boolean showCheckBox;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}

/*
 * name, size and time are public strings read and written directly, while path and allSize use
 * accessors. allSize holds the byte count and size its display text, and nothing here keeps the
 * two in step.
 */
package com.eldatix.clean.entity;

/** A file or folder in the leftover-folder lists; name, size and time are shown as they are. */
public class FileInfo {
    public String name;
    public String size;
    public String time;
    private String path;
    /** Size of the file or of everything below the folder, in bytes. */
    private long allSize;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public String getName() {
        return name;
    }
}

/*
 * One recycled picture: its file path, owning group, time label, size and selection flag.
 */
package com.eldatix.clean.picrecycler;

public class PictureItem {

    public String path;
    public PictureGroupItem group;
    public String timeText;
    public long size;
    public boolean checked;

}

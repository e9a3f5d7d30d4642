/*
 * Wraps two HashMaps so they can go into an Intent as one Serializable extra. Both maps are keyed
 * by app name. Each map stays null until its setter runs and is stored as given, not copied.
 */
package com.eldatix.clean.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Leftover folders of uninstalled apps, passed in an Intent: app name to size and to root paths.
 */
public class SerializableHashMap implements Serializable {
    private HashMap<String, Long> longHashMap;
    private HashMap<String, ArrayList<String>> listHashMap;

    public HashMap<String, Long> getLongHashMap() {
        return longHashMap;
    }

    public void setLongHashMap(HashMap<String, Long> longHashMap) {
        this.longHashMap = longHashMap;
    }

    public HashMap<String, ArrayList<String>> getListHashMap() {
        return listHashMap;
    }

    public void setListHashMap(HashMap<String, ArrayList<String>> listHashMap) {
        this.listHashMap = listHashMap;
    }
}

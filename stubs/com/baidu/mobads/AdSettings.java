// Stand-in for the Baidu mobads SDK class com.baidu.mobads.AdSettings, written for this project.
package com.baidu.mobads;

/** Global request settings. */
public class AdSettings {

    private static String[] keywords = new String[0];

    /** Keywords sent with later requests; the stand-in serves plain ads whatever they are. */
    public static void setKey(String[] keys) {
        keywords = keys == null ? new String[0] : keys.clone();
    }
}

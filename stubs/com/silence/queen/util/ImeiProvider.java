// Stand-in for the queen library's com.silence.queen.util.ImeiProvider, written for this project.
package com.silence.queen.util;

/** Supplies the device ids; the app implements it. */
public interface ImeiProvider {
    String getImei();

    String getAllImei();

    String getImsi();
}

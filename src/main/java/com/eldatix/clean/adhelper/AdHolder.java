/*
 * Holds one process-wide mutable value in a public static field, initially null.
 */
package com.eldatix.clean.adhelper;

public class AdHolder {
    public static Object sharedValue = null;
}

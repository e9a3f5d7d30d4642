/*
 * Each key's text is its constant name in lower case. Values stored under these keys are found
 * only while the text stays the same, so renaming a key loses the saved switches.
 */
package com.eldatix.clean.util;

/** Preference keys of the server's report switches (true: the report is sent). */
public class PreferentConstants {

    public static final String CLEAN_PUTCLEANLOG_KEY = "clean_putcleanlog_key";
    public static final String CLEAN_PUTCLEANPATH_KEY = "clean_putcleanpath_key";
    public static final String CLEAN_PUTCLEANMEMORYLOG_KEY = "clean_putcleanmemorylog_key";
    public static final String CLEAN_ADCHANGETIMESPANLOG_KEY = "clean_adchangetimespanlog_key";
    public static final String CLEAN_OPERATELOG_KEY = "clean_operatelog_key";
    public static final String CLEAN_OPERATETIMELOG_KEY = "clean_operatetimelog_key";
}

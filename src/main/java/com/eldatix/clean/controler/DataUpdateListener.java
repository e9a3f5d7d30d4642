/*
 * Each updateData call ends in exactly one of these two methods.
 */
package com.eldatix.clean.controler;

/** Result of a DataUpdateController upload; called on the main thread. */
public interface DataUpdateListener {
    void putDataSuccess();

    void putDataFail(String errorStr);
}

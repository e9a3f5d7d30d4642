/*
 * setSelectedFragment tells the activity which fragment currently gets the back key.
 */
package com.eldatix.clean.model;

/** Activity that lets its shown BackHandledFragment handle the back key first. */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}

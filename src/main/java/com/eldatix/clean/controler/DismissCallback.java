/*
 * Passes the position of the item whose preview closed to its owner.
 */
package com.eldatix.clean.controler;

/** A preview dialog closed; the owner redraws its list. */
public interface DismissCallback {
    void dismiss(int position);
}

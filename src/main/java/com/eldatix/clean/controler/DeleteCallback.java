/*
 * Implementers do the deletion; this type only carries the position.
 */
package com.eldatix.clean.controler;

/** The user confirmed deleting the item at position (or the checked items). */
public interface DeleteCallback {
    void delete(int position);
}

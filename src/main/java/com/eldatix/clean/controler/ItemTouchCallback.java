/*
 * SimpleItemTouchHelperCallback forwards the adapter positions from its move and swipe events to
 * these methods.
 */
package com.eldatix.clean.controler;

/** What an adapter does when a row is moved or swiped away (see SimpleItemTouchHelperCallback). */
public interface ItemTouchCallback {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

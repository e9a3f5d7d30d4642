/*
 * Turns ItemTouchHelper's swipe events into calls on an ItemTouchCallback. The callback gets the
 * row's adapter position and updates its own data.
 */
package com.eldatix.clean.controler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Lets rows be swiped left or right to dismiss them; the adapter removes them. */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchCallback adapter;

    public SimpleItemTouchHelperCallback(ItemTouchCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so rows are never dragged. START|END allows swiping in both horizontal
        // directions, taken relative to the layout direction, so right-to-left layouts swap the
        // sides.
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}

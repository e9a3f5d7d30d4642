/*
 * Lets a row's view holder hand itself to whoever starts the drag.
 */
package com.eldatix.clean.controler;

import android.support.v7.widget.RecyclerView;

/** A list row asks to be dragged. */
public interface ItemDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

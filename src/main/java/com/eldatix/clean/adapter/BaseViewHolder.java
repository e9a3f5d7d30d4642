/*
 * Keeps per-row state for ListView adapters that reuse rows. viewInject must run once on a new row
 * before obtainView is used, and update runs on each bind to store the item and its position.
 */
package com.eldatix.clean.adapter;

import android.view.View;

/**
 * Row holder for the ListView adapters: {@link #viewInject} finds the row's views once, {@link #update}
 * binds an item to them on every getView. The bound item stays in {@link #data}.
 */
public class BaseViewHolder<T> {
    protected View convertView;
    protected T data;
    protected int position;

    /** Keeps the row view that {@link #obtainView} looks in; subclasses look up their views after this. */
    public void viewInject(View convertView) {
        this.convertView = convertView;
    }

    /** Keeps the item and its position; subclasses bind their views after this. */
    public void update(T data, int position) {
        this.data = data;
        this.position = position;
    }

    /**
     * The cast is unchecked: a caller asking for the wrong view type fails with ClassCastException
     * where the result is assigned. Calling this before viewInject throws NullPointerException
     * because convertView is still null.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V obtainView(int id) {
        return (V) convertView.findViewById(id);
    }
}

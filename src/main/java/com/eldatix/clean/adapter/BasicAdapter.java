/*
 * Backs ListView adapters with one list: count, item and id all read mList, and getView hands
 * every row to the subclass's getContentView. The list is the caller's own, so edits made through
 * getList() change what is shown, but only after someone calls notifyDataSetChanged. clear and
 * addAll make that call themselves, so they redraw at once.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list that it shares with its caller (a null list starts an empty one). Subclasses
 * make each row in {@link #getContentView}.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;

    public BasicAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The given list is kept as is, not copied, so later edits by either side touch the same
        // items.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return mList;
    }

    /** Empties the list and redraws. */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Appends the items (none for null) and redraws. */
    public void addAll(List<? extends T> items) {
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getContentView(position, convertView, parent);
    }

    /** The row for this position, reusing convertView when it is not null. */
    protected abstract View getContentView(int position, View convertView, ViewGroup parent);

    /** The child of this row with this id. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getAdapterView(View convertView, int id) {
        // The cast is unchecked: a view of another type only fails, with a ClassCastException,
        // where the caller stores it; an id missing from the row gives null.
        return (V) convertView.findViewById(id);
    }
}

/*
 * Two lookups the adapter chains: first item to view type, then view type to layout id.
 */
package com.seldeno.next.irecyclerview.universaladapter.recyclerview;

/**
 * Maps the items of a {@link MultiItemRecycleViewAdapter} to view types and layouts.
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    /** position indexes the adapter's data list. */
    int getItemViewType(int position, T t);
}

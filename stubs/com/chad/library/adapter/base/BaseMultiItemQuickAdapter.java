/* Stand-in written for this project for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter, written from
 * how the app's multi-type adapters call it. */
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose items are {@link MultiItemEntity}s: each item's {@link MultiItemEntity#getItemType()} is its
 * view type, and the layout registered for that type with {@link #addItemType} is its row.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final Map<Integer, Integer> mLayouts = new HashMap<>();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // An item that is not a MultiItemEntity makes this cast throw here; the library instead
        // gives such an item its default view type.
        return ((MultiItemEntity) mData.get(position)).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Integer layout = mLayouts.get(viewType);
        if (layout == null) {
            throw new IllegalStateException("no layout registered with addItemType for item type " + viewType);
        }
        return createBaseViewHolder(parent, layout);
    }
}

/* Stand-in written for this project for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, written from how the
 * app's adapters, activities and fragments call it. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a data list (the caller's list itself, not a copy) that binds each item with
 * {@link #convert}. Around the data it shows, as extra view types: one header row holding the added header
 * views, one footer row holding the footer views, and a load-more row at the very end. While the data is
 * empty and an empty view is set, the empty view is the only row. Items that are {@link IExpandable} can be
 * expanded (children inserted after them) and collapsed.
 *
 * <p>Positions given to listeners and taken by {@link #getItem}, {@link #remove}, {@link #addData} and
 * {@link #getParentPosition} are data positions (adapter position minus the header row).
 * {@link #expand}/{@link #collapse} take adapter positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    public static final int HEADER_VIEW = 273;
    public static final int LOADING_VIEW = 546;
    public static final int FOOTER_VIEW = 819;
    public static final int EMPTY_VIEW = 1365;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private LoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private int mPreLoadNumber = 1;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** @param layoutResId the row layout for every data item (0 when a subclass picks layouts per type) */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data item to its row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (the given list itself is kept) and resets the load-more row to idle. */
    public void setNewData(List<T> data) {
        // Load-more stays enabled or disabled as it was; the library's setNewData also turns
        // load-more back on while a load-more listener is set, even after
        // setEnableLoadMore(false).
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        if (mData.size() == 1) {
            notifyDataSetChanged(); // empty view or load-more row may come or go
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    /**
     * Removes the item at this data position. An expanded item takes its shown children with it, and an item
     * that is a child of an expandable item before it is also taken out of that parent's sub items.
     */
    public void addData(Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
        }
    }

    /** Replaces the item at this data position. */
    public void setData(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        T item = mData.get(position);
        int parent = getParentPosition(item);
        int removed = 1;
        if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
            removed += removeShownChildren(position, (IExpandable) item);
        }
        mData.remove(position);
        if (parent >= 0) {
            ((IExpandable) mData.get(parent)).getSubItems().remove(item);
        }
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            int adapterPosition = position + getHeaderLayoutCount();
            notifyItemRangeRemoved(adapterPosition, removed);
            notifyItemRangeChanged(adapterPosition, mData.size() - position);
        }
    }

    // ---- view types and rows ----

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return dataPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data item at this data position; 0 unless a subclass maps items to types. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(parent, mLoadMoreView.getLayoutId());
                holder.itemView.setOnClickListener(v -> {
                    // tapping a failed row asks again
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
        }
        holder.mAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            default:
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> {
                        int dataPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
                        if (mOnItemClickListener != null && dataPosition >= 0) {
                            mOnItemClickListener.onItemClick(this, v, dataPosition);
                        }
                    });
                }
                convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    /** Holder for a data row; by default the constructor's layout. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /**
     * Makes the holder class named as K by the subclass (e.g. a BaseViewHolder subclass with a (View)
     * constructor), or a plain BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        try {
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                Constructor<?> c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                c.setAccessible(true);
                return (K) c.newInstance(this, view);
            }
            Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return (K) c.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // A holder class that cannot be built from a View makes this throw here, while the
            // library falls back to a plain BaseViewHolder.
            throw new IllegalStateException("cannot create " + holderClass.getName() + "(View)", e);
        }
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return BaseViewHolder.class;
    }

    /** A fixed row view may still sit in a RecyclerView from an earlier holder; it can have one parent only. */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // No span setup is done here: the library makes the header, footer, empty and load-more
        // rows span the full width under a GridLayoutManager, while here each of those rows takes
        // a single cell in a grid.
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // ---- header, footer, empty view ----

    /** 1 while at least one header view is added, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** Adds a view below the existing header views; returns its index among them. */
    public int addHeaderView(View header) {
        mHeaderLayout = fixedLayout(mHeaderLayout, header);
        return addFixedView(mHeaderLayout, header, -1);
    }

    /** Puts this view in place of the first header view (or adds it when there is none). */
    public int setHeaderView(View header) {
        mHeaderLayout = fixedLayout(mHeaderLayout, header);
        return addFixedView(mHeaderLayout, header, 0);
    }

    public int addFooterView(View footer) {
        mFooterLayout = fixedLayout(mFooterLayout, footer);
        return addFixedView(mFooterLayout, footer, -1);
    }

    /** Puts this view in place of the first footer view (or adds it when there is none). */
    public int setFooterView(View footer) {
        mFooterLayout = fixedLayout(mFooterLayout, footer);
        return addFixedView(mFooterLayout, footer, 0);
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout != null && footer.getParent() == mFooterLayout) {
            int before = getFooterLayoutCount();
            mFooterLayout.removeView(footer);
            if (before != getFooterLayoutCount()) {
                notifyDataSetChanged();
            }
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() > 0) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private static LinearLayout fixedLayout(LinearLayout layout, View child) {
        if (layout == null) {
            layout = new LinearLayout(child.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    /** index -1 appends; index 0 replaces the first child. Notifies when the row appears. */
    private int addFixedView(LinearLayout layout, View view, int index) {
        int before = layout.getChildCount();
        if (index == 0 && before > 0) {
            if (layout.getChildAt(0) == view) {
                return 0;
            }
            layout.removeViewAt(0);
        }
        detach(view);
        if (index < 0) {
            layout.addView(view);
            index = layout.getChildCount() - 1;
        } else {
            layout.addView(view, index);
        }
        if (before == 0) {
            notifyDataSetChanged();
        }
        return index;
    }

    /** Shown, filling the list, as the only row while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(detach(emptyView));
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyViewShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int dataPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (mOnItemChildClickListener != null && dataPosition >= 0) {
            mOnItemChildClickListener.onItemChildClick(this, view, dataPosition);
        }
    }

    boolean dispatchChildLongClick(BaseViewHolder holder, View view) {
        int dataPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
        return mOnItemChildLongClickListener != null && dataPosition >= 0
                && mOnItemChildLongClickListener.onItemChildLongClick(this, view, dataPosition);
    }

    // ---- load more ----

    /**
     * Turns load-more on: while the data is not empty a load-more row (see {@link #setLoadMoreView}) ends the
     * list, and binding it asks the listener for the next page, posted to the RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int before = getLoadMoreViewCount();
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoading = false;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** The row shown for load-more; no load-more row (and no request) without one. */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        int before = getLoadMoreViewCount();
        mLoadMoreView = loadMoreView;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** Binding a row within this many rows of the end asks for the next page (at least the last row). */
    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or less set 1 here; the library ignores them and keeps the number it had.
        mPreLoadNumber = Math.max(1, preLoadNumber);
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** The page arrived: the row goes idle, so showing it again asks for the next page. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** The request failed: the row shows its fail view; tapping it asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    /** No more pages: the row shows its end view and asks no more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        mLoading = false;
        if (mLoadMoreView == null) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(status);
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private int getLoadMoreViewCount() {
        // The library's adapter starts with a default load-more view, so its listener alone is
        // enough; here no row appears and nothing is requested until setLoadMoreView is also
        // called.
        return mLoadMoreListener != null && mLoadMoreEnable && mLoadMoreView != null && !mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - mPreLoadNumber
                || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            final RequestLoadMoreListener listener = mLoadMoreListener;
            // not during the bind/layout pass, where the listener's list changes would be refused
            if (mRecyclerView != null) {
                mRecyclerView.post(listener::onLoadMoreRequested);
            } else {
                listener.onLoadMoreRequested();
            }
        }
    }

    // ---- expandable items ----

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    /**
     * Expands the {@link IExpandable} item at this adapter position: its sub items (and the sub items of
     * those that are themselves expanded) are inserted after it. Returns how many rows were inserted.
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        int dataPosition = position - getHeaderLayoutCount();
        IExpandable item = expandableAt(dataPosition);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        int count = insertChildren(dataPosition, item, false);
        notifyTreeChange(position, count, true, animate, shouldNotify);
        return count;
    }

    public int collapse(int position, boolean animate) {
        return collapse(position, animate, true);
    }

    /** Collapses the expanded item at this adapter position, taking its shown descendants out of the data. */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        int dataPosition = position - getHeaderLayoutCount();
        IExpandable item = expandableAt(dataPosition);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        int count = removeShownChildren(dataPosition, item);
        item.setExpanded(false);
        notifyTreeChange(position, count, false, animate, shouldNotify);
        return count;
    }

    /** Expands every collapsed item, nested ones included. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            Object item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) {
                insertChildren(i, (IExpandable) item, true);
            }
        }
        notifyDataSetChanged();
    }

    /** Data position of the expandable item whose sub items hold this item, or -1. */
    public int getParentPosition(T item) {
        // The parent is found by whose sub items contain the item, so a top-level item gives -1
        // here; the library's version compares expandable levels and gives a level-0 item its own
        // position.
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            Object candidate = mData.get(i);
            if (candidate instanceof IExpandable && ((IExpandable) candidate).getSubItems().contains(item)) {
                return i;
            }
        }
        return -1;
    }

    private IExpandable expandableAt(int dataPosition) {
        Object item = getItem(dataPosition);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    @SuppressWarnings("unchecked")
    private int insertChildren(int dataPosition, IExpandable item, boolean all) {
        List<Object> rows = new ArrayList<>();
        collectChildren(item, rows, all);
        item.setExpanded(true);
        ((List<Object>) mData).addAll(dataPosition + 1, rows);
        return rows.size();
    }

    /** Adds the item's sub items, each followed by its own if it is expanded (or, with all, made so). */
    private static void collectChildren(IExpandable item, List<Object> rows, boolean all) {
        for (Object child : item.getSubItems()) {
            rows.add(child);
            if (child instanceof IExpandable) {
                IExpandable sub = (IExpandable) child;
                if (all) {
                    sub.setExpanded(true);
                }
                if (sub.isExpanded()) {
                    collectChildren(sub, rows, all);
                }
            }
        }
    }

    /** Removes the item's shown descendants found after it in the data; returns how many. */
    private int removeShownChildren(int dataPosition, IExpandable item) {
        List<Object> rows = new ArrayList<>();
        collectChildren(item, rows, false);
        int removed = 0;
        for (Object row : rows) {
            for (int i = dataPosition + 1; i < mData.size(); i++) {
                if (mData.get(i) == row) {
                    mData.remove(i);
                    removed++;
                    break;
                }
            }
        }
        return removed;
    }

    private void notifyTreeChange(int position, int count, boolean inserted, boolean animate, boolean notify) {
        if (!notify) {
            return;
        }
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        notifyItemChanged(position);
        if (inserted) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }
}

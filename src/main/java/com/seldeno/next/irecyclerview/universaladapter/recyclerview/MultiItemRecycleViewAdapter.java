/*
 * Binds a list of items to rows whose layout depends on each item. The type support turns a
 * position and its item into a view type, and then turns that type into a layout id that the
 * holder helper inflates. Binding records the data index in the holder and passes the item to
 * convert. The page bean decides whether addAll replaces the list or extends it.
 */
package com.seldeno.next.irecyclerview.universaladapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.seldeno.next.irecyclerview.universaladapter.PageBean;
import com.seldeno.next.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows may use different layouts, chosen by a {@link MultiItemTypeSupport}.
 * Subclasses fill a row in {@link #convert}.
 */
public abstract class MultiItemRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    protected Context mContext;
    protected List<T> mDatas;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;
    private final PageBean pageBean = new PageBean();

    public MultiItemRecycleViewAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        mContext = context;
        // A null list becomes a new empty one. A given list is kept as it is and changed in place
        // by addAll.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    public abstract void convert(ViewHolderHelper holder, T t);

    @Override
    public int getItemViewType(int position) {
        // The type returned here is the one handed back to onCreateViewHolder, so the support must
        // map every type it returns to a layout id.
        return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderHelper.get(mContext, parent, mMultiItemTypeSupport.getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        // The index is stored before convert, so click handlers set up in convert can read
        // getPosition later. It is the index at bind time and is not updated if items move without
        // a rebind.
        holder.dataPosition = position;
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /** The index in the data list of the item the holder shows. */
    protected int getPosition(ViewHolderHelper holder) {
        return holder.dataPosition;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    /** Replaces the items after a refresh, appends them to the list for a further page. */
    public void addAll(List<T> items) {
        // Example: with refresh true and 10 items held, addAll of 5 leaves 5 items; with refresh
        // false it leaves 15. The flag is not reset here, so the caller sets it before each load.
        if (pageBean.isRefresh()) {
            mDatas.clear();
        }
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getAll() {
        return mDatas;
    }

    public T get(int position) {
        return mDatas.get(position);
    }
}

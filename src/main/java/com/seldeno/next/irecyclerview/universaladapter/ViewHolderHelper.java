/*
 * Holds one inflated row and caches its child views by id, so each view is found by findViewById
 * only once per holder. The setters fetch the view through that cache, cast it to the type they
 * need, and return the holder so that calls can be chained. The adapter writes dataPosition on
 * every bind, which lets click handlers find their item later.
 */
package com.seldeno.next.irecyclerview.universaladapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ImageLoaderUtils;

/**
 * A list row: its layout id, its views (looked up once by id) and setters for them.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final int layoutId;
    /** Index in the adapter's data list of the item last bound here (set by the adapter). */
    public int dataPosition = RecyclerView.NO_POSITION;

    private ViewHolderHelper(Context context, View itemView, int layoutId) {
        super(itemView);
        this.context = context;
        this.layoutId = layoutId;
    }

    public static ViewHolderHelper get(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false gives the row its parent's layout params
        // without adding it, since RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolderHelper(context, itemView, layoutId);
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // The resource is resolved to a colour through the holder's context on every call.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /** VISIBLE, or GONE when visible is false. */
    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** INVISIBLE: hidden but keeping its space. */
    public ViewHolderHelper setInvisible(int viewId) {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolderHelper setImageUrl(int viewId, String url, int placeholder, int error) {
        ImageView view = getView(viewId);
        // The placeholder and error resources are passed through unchanged; this method only looks
        // up the view.
        ImageLoaderUtils.display(context, view, url, placeholder, error);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

/*
 * Records which adapter position the header shows, so the page's DataCallback binds only on a
 * change. After binding, it re-measures and re-lays out at its current size so the new content
 * appears in the same frame. StickyItemDecoration calls onDataChange; scrollChild and reset move
 * and clear it.
 */
package com.eldatix.clean.view.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of the pinned header drawn over a RecyclerView. It holds one header layout; the page
 * binds it in DataCallback when the pinned header row changes, and scrollChild moves it up while
 * the next header pushes it out.
 */
public class StickyHeadContainer extends FrameLayout {

    public interface DataCallback {
        void onDataChange(int position);
    }

    private DataCallback dataCallback;
    /**
     * −1 means nothing is bound, so the next onDataChange always binds.
     */
    private int dataPosition = -1;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /** Binds the header row at this adapter position, once per change of position. */
    public void onDataChange(int position) {
        if (position != dataPosition) {
            dataPosition = position;
            // Without a callback the position is still recorded, so a callback set later binds
            // only at the next change.
            if (dataCallback != null) {
                dataCallback.onDataChange(position);
                // bound while the list lays out or draws: laid out again now, to be drawn with what was bound
                measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        }
    }

    /** Moves the header content by offset px (0 or negative). */
    public void scrollChild(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the children move; the container keeps its own bounds.
            child.setTranslationY(offset);
        }
    }

    /** Back to the unmoved, unbound state. */
    public void reset() {
        scrollChild(0);
        // Clearing the position makes the next pin bind again, even for the same header.
        dataPosition = -1;
    }
}

/*
 * Draws the load-more footer for a list as a centred row: a small spinner followed by a grey
 * label. The constructor builds both children and ends in the GONE status, so a new footer takes
 * no space. setStatus is the only method that changes the status, the visibility and the label.
 * The list asks canLoadMore before it starts another page.
 */
package com.seldeno.next.irecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeno.next.R;

/**
 * Footer at the end of an IRecyclerView: nothing (GONE), a spinner with "loading" (LOADING) or
 * an end-of-list line (THE_END).
 */
public class LoadMoreFooterView extends LinearLayout {

    /**
     * GONE hides the whole footer, LOADING shows the spinner with its label, and THE_END shows
     * only the label.
     */
    public enum Status {
        GONE, LOADING, THE_END
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private Status status;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Converts 12dp to pixels. At a density of 2.0 this gives 24px of padding, a 48px spinner
        // (size) and 12px between the spinner and the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = padding * 2;
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xff999999);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        // This runs last so that the footer starts hidden and status is never null after
        // construction.
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // GONE leaves the label text as it was, which does no harm because the whole footer is
        // hidden.
        setVisibility(status == Status.GONE ? GONE : VISIBLE);
        progressBar.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        if (status == Status.LOADING) {
            textView.setText(R.string.irecyclerview_loading);
        } else if (status == Status.THE_END) {
            textView.setText(R.string.irecyclerview_the_end);
        }
    }

    /** Load-more may fire only while nothing is loading and the end has not been reached. */
    public boolean canLoadMore() {
        // Both LOADING and THE_END return false here, so one status blocks a second request and an
        // exhausted feed alike.
        return status == Status.GONE;
    }
}

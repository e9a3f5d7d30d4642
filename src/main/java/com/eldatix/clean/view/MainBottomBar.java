/*
 * Once inflation finishes, registers itself as the click listener of every direct child. A clicked
 * child is turned into its index among the visible children. Both taps and programmatic calls go
 * through setSelected, which stores the index, sets the selected state of each visible child and
 * passes the previous and new index to the CallBack. Only children present at inflation get the
 * listener.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom tab bar of the main screen. Its direct children are the tabs; a tab's index counts only
 * the visible tabs, so it matches the page index when a tab is hidden (GONE) together with its
 * page. A tap or setSelected marks the tab selected and reports the previous and new index.
 */
public class MainBottomBar extends LinearLayout implements View.OnClickListener {

    public interface CallBack {
        void call(int pre, int next);
    }

    private CallBack callBack;
    private int current = 0;

    public MainBottomBar(Context context) {
        super(context);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // index counts the visible children before v. With tabs A, B (GONE) and C, tapping C gives
        // 1, not 2.
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == v) {
                setSelected(index);
                return;
            }
            if (child.getVisibility() != GONE) {
                index++;
            }
        }
    }

    /** Selects the index-th visible tab and reports (previous, index) to the callback. */
    public void setSelected(int index) {
        // The callback fires even when index equals current, so a repeated tap reports (n, n).
        // current starts at 0 whatever tab the layout marks as selected.
        int pre = current;
        current = index;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // GONE children keep whatever selected state they last had.
                child.setSelected(visible == index);
                visible++;
            }
        }
        if (callBack != null) {
            callBack.call(pre, index);
        }
    }
}

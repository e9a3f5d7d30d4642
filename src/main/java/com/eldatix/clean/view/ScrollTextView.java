/*
 * Keeps a list of texts and a parallel list of click listeners, with index pointing at the text on
 * show. The next Runnable is posted through the view every INTERVAL ms. Each run advances index
 * cyclically, sets the text and plays a slide-up, and it reposts itself only while scrolling is
 * true and there are at least two texts. startTextScroll and stopTextScroll set that flag and add
 * or remove the pending post, and detaching removes it as well.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search hint that shows its texts one after another, each sliding in from below every few
 * seconds while scrolling is on. A tap runs the click listener of the text on show (the last
 * listener when there are fewer listeners than texts).
 */
public class ScrollTextView extends TextView implements View.OnClickListener {

    public interface OnScrollClickListener {
        void onClick();
    }

    private static final long INTERVAL = 3000;

    private final List<String> texts = new ArrayList<>();
    private final List<OnScrollClickListener> listeners = new ArrayList<>();
    private int index;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two texts the chain ends here and is not posted again. If
            // setTextContent later adds more texts, startTextScroll must be called again.
            if (!scrolling || texts.size() < 2) {
                return;
            }
            // With three texts, index runs 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            // The text starts one view height below its place and moves up over 300 ms. Before
            // layout, getHeight() is 0, so no slide is visible.
            TranslateAnimation slide = new TranslateAnimation(0, 0, getHeight(), 0);
            slide.setDuration(300);
            startAnimation(slide);
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTextContent(List<String> contents, List<OnScrollClickListener> clickListeners) {
        texts.clear();
        listeners.clear();
        if (contents != null) {
            texts.addAll(contents);
        }
        if (clickListeners != null) {
            listeners.addAll(clickListeners);
        }
        // Resets to the first text. A scroll that is already running keeps its pending post and
        // carries on from here.
        index = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void startTextScroll() {
        // Removing the pending post first stops repeated starts from queuing two chains, which
        // would advance the text twice per interval.
        removeCallbacks(next);
        scrolling = true;
        postDelayed(next, INTERVAL);
    }

    public void stopTextScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    public void onClick(View v) {
        if (!listeners.isEmpty()) {
            // With five texts and two listeners, texts 1 to 4 all use listeners.get(1).
            listeners.get(Math.min(index, listeners.size() - 1)).onClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}

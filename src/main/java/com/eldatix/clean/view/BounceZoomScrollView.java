package com.eldatix.clean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * ScrollView of the home page. Pulling down while at the top stretches the drop view (the header)
 * from its top edge; on release it springs back, and a pull of at least a third of the header's
 * height acts like a tap on the clean action button (the parent of its label). Scroll positions
 * go to the listener, as does the moment the header scrolls fully out of sight (stick) and back.
 */
public class BounceZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int x, int y);

        void onScrollStickChange(boolean isStick);
    }

    /** Share of the finger distance that becomes stretch. */
    private static final float PULL_RATIO = 0.4f;

    private OnScrollListener listener;
    private View dropView;
    private TextView tvCleanAction;
    private float downY = -1;
    private float pull;
    private boolean stick;

    public BounceZoomScrollView(Context context) {
        super(context);
    }

    public BounceZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setDropRlView(View view) {
        dropView = view;
    }

    public void setTvCleanAction(TextView textView) {
        tvCleanAction = textView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        listener.onScroll(l, t);
        boolean nowStick = dropView != null && dropView.getHeight() > 0 && t >= dropView.getHeight();
        if (nowStick != stick) {
            stick = nowStick;
            listener.onScrollStickChange(stick);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dropView == null || dropView.getHeight() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    float distance = (ev.getY() - downY) * PULL_RATIO;
                    if (distance > 0) {
                        setPull(distance);
                        return true;
                    }
                }
                downY = -1;
                setPull(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pull > 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull >= dropView.getHeight() / 3f
                            && tvCleanAction != null && tvCleanAction.getParent() instanceof View) {
                        ((View) tvCleanAction.getParent()).performClick();
                    }
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(float distance) {
        pull = distance;
        float scale = 1f + distance / dropView.getHeight();
        dropView.setPivotX(dropView.getWidth() / 2f);
        dropView.setPivotY(0);
        dropView.setScaleX(scale);
        dropView.setScaleY(scale);
    }

    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(pull, 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}

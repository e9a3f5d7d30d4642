/*
 * Detects double taps by timing successive ACTION_DOWN events in dispatchTouchEvent. On each
 * double tap it adds a temporary heart image centred on the touch point, animates it, and removes
 * it when the animation ends. lastDownTime is the only state carried between events. It is cleared
 * after a heart, so a third quick tap starts a new pair instead of showing a second heart.
 */
package com.eldatix.clean.onlinevideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mc.clean.R;

/**
 * Layer over a video page that shows a heart where the user double-taps; the heart grows, rises
 * and fades. It only watches touches and never consumes them, so the page's own tap handling
 * (play/pause, like) still works. On ad pages (setAdClick(true)) no hearts are shown.
 */
public class CleanClickShowLove extends RelativeLayout {

    private boolean adClick;
    private long lastDownTime;

    public CleanClickShowLove(Context context) {
        super(context);
    }

    public CleanClickShowLove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdClick(boolean adClick) {
        this.adClick = adClick;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !adClick) {
            long now = ev.getEventTime();
            // Event times are in uptime milliseconds. With a timeout of, say, 300, downs at 1000
            // and 1250 differ by 250 and show a heart. Downs at 1000 and 1400 do not; the second
            // down just becomes the new first tap.
            if (now - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                showLove(ev.getX(), ev.getY());
                lastDownTime = 0;
            } else {
                lastDownTime = now;
            }
        }
        // The event is always passed on, whatever happened above, so child views still receive
        // every touch.
        return super.dispatchTouchEvent(ev);
    }

    private void showLove(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.clean_online_video_love_after);
        // The view is measured with UNSPECIFIED before it is added, so the drawable's own size is
        // known for centring. A 100px heart tapped at (300, 500) gets margins of 250 and 450.
        heart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) x - heart.getMeasuredWidth() / 2;
        params.topMargin = (int) y - heart.getMeasuredHeight() / 2;
        addView(heart, params);
        heart.setScaleX(0.6f);
        heart.setScaleY(0.6f);
        // Over 700 ms the heart grows from 0.6x to 1.4x, fades to transparent and rises by its own
        // height.
        heart.animate().scaleX(1.4f).scaleY(1.4f).alpha(0f).translationY(-heart.getMeasuredHeight())
                .setDuration(700).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view at the end keeps finished hearts from piling up in the
                        // layout.
                        removeView(heart);
                    }
                }).start();
    }
}

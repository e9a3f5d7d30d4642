/*
 * Zoom and pan live in suppMatrix, applied after baseMatrix's centred fit. Every change goes
 * through applyWithBounds, which nudges suppMatrix so the mapped picture stays centred or
 * gap-free, then sets base followed by supp as the image matrix. onTouch feeds both detectors:
 * pinches and double taps scale suppMatrix around the focus point, and scrolls translate it.
 * update must run after a new drawable or view size, since it rebuilds the fit and clears the
 * zoom. values and rect are scratch buffers that all these methods read and write.
 */
package com.eldatix.clean.view.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom for an ImageView through its image matrix: the base matrix fits the picture centred in the
 * view, and the user's zoom and drag sit on top. Pinch zooms between the minimum and maximum
 * scale, a double tap toggles between the minimum and the medium scale, a drag moves a zoomed
 * picture without leaving gaps at its edges. While zoomed the parent (e.g. a ViewPager) gets the
 * drag only once the picture's edge is reached.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Scales are relative to the fitted picture: 1 is the fit from update, and 3 is three times
     * that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * Fit of the drawable into the content area, set by update; identity while there is no
     * drawable or size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; getScale reads its scale.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // A pinch may squeeze the picture to half the fit for a moment, and onScaleEnd
                // animates it back to 1. A step that would pass a limit is dropped whole: scale
                // 2.9 with factor 1.1 gives 3.19, which is ignored rather than clamped to 3.
                if (target >= MIN_SCALE / 2 && target <= MAX_SCALE) {
                    // Focus points come in view coordinates while the matrix works in the padded
                    // content area, hence contentX and contentY.
                    suppMatrix.postScale(factor, factor, contentX(detector.getFocusX()), contentY(detector.getFocusY()));
                    applyWithBounds();
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (getScale() < MIN_SCALE) {
                    setScale(MIN_SCALE, detector.getFocusX(), detector.getFocusY(), true);
                }
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 (the fit at 1, or a pinch to 1.6) this zooms to 2; otherwise it goes
                // back to 1, around the tapped point.
                setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignores moves while two fingers are scaling, so the pinch's focus shift does not
                // also pan.
                if (scaleDetector.isInProgress()) {
                    return true;
                }
                suppMatrix.getValues(values);
                float before = values[Matrix.MTRANS_X];
                // distanceX and distanceY are the old position minus the new one, so the negation
                // moves the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyWithBounds();
                suppMatrix.getValues(values);
                // If bounding undid the horizontal move (under half a pixel left) and the drag is
                // mostly sideways, the picture's edge has been reached, so the parent may take the
                // gesture.
                if (Math.abs(values[Matrix.MTRANS_X] - before) < 0.5f && Math.abs(distanceX) > Math.abs(distanceY)) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    /** Current zoom over the fitted picture. */
    public float getScale() {
        suppMatrix.getValues(values);
        // Length of the matrix's first column; suppMatrix is only scaled and translated, so this
        // equals its x scale.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Zooms to scale around the view point (focalX, focalY), animated or at once. */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        // Clamped to 1..3 here, unlike pinching, which may dip to 0.5.
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (!animate) {
            zoomTo(target, focalX, focalY);
            return;
        }
        // Each frame of the 200 ms run calls zoomTo with the current value, around the same focus.
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((float) animation.getAnimatedValue(), focalX, focalY);
            }
        });
        animator.start();
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        // Relative factor from the current scale: going from 1.5 to 2 gives 2 / 1.5 ≈ 1.33.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, contentX(focalX), contentY(focalY));
        applyWithBounds();
    }

    /** Fits a new picture or view size again, without zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int width = viewWidth();
        int height = viewHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER fits the whole picture and centres it: 1000×500 into 400×400 scales by 0.4 to
            // 400×200, leaving 100 px above and below.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        // Runs even without a fit, so the view still gets an identity image matrix.
        applyWithBounds();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // Returning false without a drawable leaves the touch to other handlers.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // At each new gesture the parent may intercept only when the picture is not zoomed in.
            // At the fit, a swipe goes to the parent; a zoomed picture drags first.
            allowParentIntercept(getScale() <= MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumed, so the detectors receive the rest of the gesture.
        return true;
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    /** Keeps the picture centred where it is smaller than the view and gap-free where larger. */
    private void applyWithBounds() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            // Maps the drawable's own bounds through the full matrix to find where the picture
            // lies in the content area.
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The correction is added to suppMatrix itself, so later gestures start from the
            // bounded state.
            suppMatrix.postTranslate(offset(rect.left, rect.right, viewWidth()), offset(rect.top, rect.bottom, viewHeight()));
        }
        // Rebuilt because suppMatrix may just have moved.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        // When the picture fits along this axis, it is centred: start −50, end 250, size 300 gives
        // (300 − 300) / 2 + 50 = 50, moving it to 0..300.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // When the picture is larger than the view, a gap on the leading side is closed: start 20
        // gives −20.
        if (start > 0) {
            return -start;
        }
        // A gap on the trailing side is closed the same way: start −300, end 300, size 400 gives
        // 100. With no gap, nothing moves.
        return end < size ? size - end : 0;
    }

    private int viewWidth() {
        // Content area inside the padding, which is the space the image matrix draws into.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private float contentX(float x) {
        return x - imageView.getPaddingLeft();
    }

    private float contentY(float y) {
        return y - imageView.getPaddingTop();
    }
}

/*
 * Pins the view to matrix scale mode and has its PhotoViewAttacher refit the picture whenever the
 * drawable changes or a layout changes the view's bounds.
 */
package com.eldatix.clean.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for one photo that can be zoomed with two fingers or a double tap and dragged while
 * zoomed (see PhotoViewAttacher). The photo is always fitted centred at the minimum scale, so
 * setScaleType keeps the matrix mode the zoom needs.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any requested type becomes MATRIX, because the attacher's image matrix is drawn only in
        // that mode; this also covers a type given in layout attributes.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before attacher is assigned, hence the null
        // check; the first layout with changed bounds fits it later.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of size or position needs a refit, and update also drops any zoom.
        if (changed) {
            attacher.update();
        }
    }
}

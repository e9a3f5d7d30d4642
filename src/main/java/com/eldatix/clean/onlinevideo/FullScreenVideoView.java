/*
 * Measures itself from the parent's width alone once a ratio is set. Until then it fills whatever
 * size the parent offers.
 */
package com.eldatix.clean.onlinevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills its parent instead of keeping the video's aspect box. Once the video size
 * is known, setMeasure(height / width) makes it as tall as the width times that ratio.
 */
public class FullScreenVideoView extends VideoView {

    /** Height over width of the video; 0 until known, meaning "fill the parent". */
    private float heightRatio;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasure(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST. A 1080px width with ratio
        // 1.7778 gives (int)(1920.02) = 1920. A ratio of 0 or less takes the parent's height.
        int height = heightRatio > 0 ? (int) (width * heightRatio) : getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

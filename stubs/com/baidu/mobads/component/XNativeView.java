// Stand-in for the Baidu mobads SDK class com.baidu.mobads.component.XNativeView, written for this project.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * Video view of a native ad. The stand-in's ads have no video: the view shows the ad's title and
 * rendering records the impression.
 */
public class XNativeView extends FrameLayout {

    private NativeResponse item;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(item.getTitle());
        addView(text);
    }

    public void render() {
        if (item != null) {
            item.recordImpression(this);
        }
    }

    /** Nothing plays in a plain ad, so there is nothing to pause. */
    public void pause() {
    }

    /** Nothing plays in a plain ad, so there is nothing to resume. */
    public void resume() {
    }
}

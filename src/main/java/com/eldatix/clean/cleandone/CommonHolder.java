/*
 * Wraps a list row's view holder with chainable setters that look up a child view by id and change
 * it, and each setter returns this same holder so calls can be chained. Image loading is passed on
 * to ImageLoaderUtils, while the other setters call the Android view directly. Only
 * setImageResource, setImageBitmap, setTextColor and setVisible check for a missing view. The
 * other setters assume the id exists in the row and has the expected widget type.
 */
package com.eldatix.clean.cleandone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.util.AppContextUtil;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

public class CommonHolder extends BaseViewHolder {

    public CommonHolder(View view) {
        super(view);
    }
    /**
     * Needs a TextView with this id, because a missing view fails on the setText call.
     */
    public CommonHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }


    @Override
    public CommonHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(imageResId);
        }
        return this;
    }

    @Override
    public CommonHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }


    /**
     * 加载网络图片
     */
    public CommonHolder setImageUrl(Context context, int viewId, String url, int defaultImage, int errorImage) {
        // The placeholder and error resource ids are passed through unchanged to the image loader.
        ImageLoaderUtils.display(context, (ImageView) getView(viewId), url, defaultImage, errorImage);
        return this;
    }

    public CommonHolder setImageUrlWithBlur(Context context, int viewId, String url, int defaultImage, int errorImage) {
        ImageLoaderUtils.displayBlurPhoto(context, (ImageView) getView(viewId), url, defaultImage, errorImage);
        return this;
    }


    /**
     * The listener is handed to the loader together with the view, so it receives whatever the
     * loader reports for this load.
     */
    public CommonHolder setImageUrlWithResScale(Context context, int viewId, String url, int defaultImage, int errorImage, ImageLoaderUtils.onResLoadListner listner) {
        ImageLoaderUtils.displayWithResScale(context, (ImageView) getView(viewId), url, defaultImage, errorImage, listner);
        return this;
    }

    /**
     * Loads one URL into two views: the main image and a separate background view.
     */
    public CommonHolder setImageUrlWithBlurBg(Context context, int viewId, int bgViewId, String url, int defaultImage, int errorImage) {
        ImageLoaderUtils.displayWithBlurBg(context, (ImageView) getView(viewId), (ImageView) getView(bgViewId), url, defaultImage, errorImage);
        return this;
    }


    public CommonHolder setImageUrl(Context context, int viewId, String url) {
        ImageLoaderUtils.display(context, (ImageView) getView(viewId), url);
        return this;
    }

    public CommonHolder setBigImageUrl(Context context, int viewId, String url) {
        ImageLoaderUtils.displayBigPhoto(context, (ImageView) getView(viewId), url);
        return this;
    }

    public CommonHolder setSmallImageUrl(Context context, int viewId, String url) {
        ImageLoaderUtils.displaySmallPhoto(context, (ImageView) getView(viewId), url);
        return this;
    }

    public CommonHolder setImageRoundUrl(Context context, int viewId, String url) {
        ImageLoaderUtils.displayRound(context, (ImageView) getView(viewId), url);
        return this;
    }

    public CommonHolder setImageFile(Context context, int viewId, File file) {
        ImageLoaderUtils.display(context, (ImageView) getView(viewId), file);
        return this;
    }


    /**
     * Unlike setImageResource, this setter has no null check, so an unknown id fails at the cast
     * or the call.
     */
    @Override
    public CommonHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    @Override
    public CommonHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }


    @Override
    public CommonHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }


    @Override
    public CommonHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextColor(textColor);
        }
        return this;
    }

    public CommonHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // The colour resource is resolved through the application context, not the row's own
        // context.
        view.setTextColor(AppContextUtil.getContext().getResources().getColor(textColorRes));
        return this;
    }

    @Override
    @SuppressLint("NewApi")
    public CommonHolder setAlpha(int viewId, float value) {
        // From API 11 the view's own alpha is set. Older versions have no such setter, so a
        // zero-length AlphaAnimation with fillAfter keeps the view at that alpha after the
        // animation ends.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    @Override
    public CommonHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // Hiding uses GONE, so a hidden view also gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public CommonHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL turns recognised web addresses, email addresses and phone numbers in the
        // current text into clickable spans. Text set later is not linked.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    @Override
    public CommonHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is OR-ed in, so paint flags that are already set stay in place.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    @Override
    public CommonHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    @Override
    public CommonHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. For example, with an old max of 100, setting progress 150 first would store 100,
        // even if the new max is 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    @Override
    public CommonHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    @Override
    public CommonHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    @Override
    public CommonHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // The max is applied first because RatingBar turns a rating into progress using the
        // current max, so the rating is measured against the new maximum.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    @Override
    public CommonHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    @Override
    public CommonHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    @Override
    public CommonHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, otherwise the cast throws ClassCastException.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关于事件的
     */
    @Override
    public CommonHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    @Override
    public CommonHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    @Override
    public CommonHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}

package com.seldeno.next.common.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Image loading (Glide) for the library's lists and ads.
 */
public class ImageLoaderUtils {

    /** Told the size of the loaded image, so the view can take its aspect ratio. */
    public interface onResLoadListner {
        void onResLoad(int width, int height);
    }

    public static void display(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).centerCrop().crossFade().into(imageView);
    }

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(imageView);
    }

    public static void display(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(imageView);
    }

    /** The whole image, scaled to fit. */
    public static void displayBigPhoto(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(imageView);
    }

    /** A quick low-resolution pass first, then the image. */
    public static void displaySmallPhoto(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.5f).centerCrop().into(imageView);
    }

    public static void displayRound(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransformUtil(context)).into(imageView);
    }

    public static void displayCircle(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransfromUtil(context)).into(imageView);
    }

    /** The image blurred, as a background. */
    public static void displayBlurPhoto(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).transform(new BlurTransformation(context)).into(imageView);
    }

    /** The image in imageView and a blurred copy of it in bgView. */
    public static void displayWithBlurBg(Context context, ImageView imageView, ImageView bgView, String url,
                                         int placeholder, int error) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).fitCenter().into(imageView);
        displayBlurPhoto(context, bgView, url, placeholder, error);
    }

    /** Like display, and tells listener the image's own size once it is loaded. */
    public static void displayWithResScale(Context context, ImageView imageView, String url, int placeholder,
                                           int error, final onResLoadListner listener) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onResLoad(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        }
                        return false;
                    }
                }).into(imageView);
    }

    /** Fetches the image into the cache so it shows at once later; may be called on any thread. */
    public static void preloadImg(final Context context, final String url) {
        Runnable preload = new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            preload.run();
        } else {
            new Handler(Looper.getMainLooper()).post(preload);
        }
    }

    /** Blurs by shrinking the image eightfold and letting the view scale it back up smoothly. */
    private static class BlurTransformation extends BitmapTransformation {
        BlurTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = Math.max(1, source.getWidth() / 8);
            int h = Math.max(1, source.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}

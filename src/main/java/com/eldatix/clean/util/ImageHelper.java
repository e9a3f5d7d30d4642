package com.eldatix.clean.util;

import android.content.Context;
import android.widget.ImageView;

import com.seldeno.next.common.commonutils.GlideCircleTransfromUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mc.clean.R;

import java.io.File;

/**
 * Each loader catches exceptions thrown while building the request, so a bad context or argument
 * only logs instead of crashing.
 */
public class ImageHelper {
	public static void displayImageWithNoDefalutPicId(ImageView iv,String url, Context context){
		try {
			// RESULT caches the decoded and resized image, not the downloaded source.
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageWithNoDefalutPicId --34--",e);
		}
	}

	public static void displayImageWithNoDefalutPicIdWithFail(ImageView iv,String url, Context context){
		try {
    	// SOURCE caches the original download. The error drawable is shown when loading fails.
    	Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.clean_pic_isnot_show_big).into(iv);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageWithNoDefalutPicIdWithFail --44--",e);
		}
	}
	public static void displayImage(ImageView iv,String url,int id, Context context){
		try {
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(id).into(iv);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImage --51--",e);
		}
	}

	/**
	 * Same request as displayImage, because both already call dontAnimate.
	 */
	public static void displayImageNoAnim(ImageView iv,String url,int id, Context context){
		try {
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(id).into(iv);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageNoAnim --58--",e);
		}
	}

	/**
	 * 从file加载图片到imageview
	 * @param iv
	 * @param file
	 * @param id
	 * @param context
	 */
	public static void displayFileNoAnim(ImageView iv, File file, int id, Context context){
		try {
			Glide.with(context).load(file).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(id).into(iv);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageNoAnim --87--",e);
		}
	}

	public static void displayImageWithNoCacheNoPlaceHolderCallBack(ImageView iv,String url, Context context, final onImageViewListner listener){
		try {
			// Returning false from both callbacks lets Glide still update the view as usual. The
			// listener may be null.
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

					if(listener != null){
						listener.onLoadFail();
					}
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

					if(listener != null){
						listener.onLoadSuccess();
					}
					return false;
				}
			}).into(iv);
		} catch (Exception e) {
			// A failure while building the request is also reported as onLoadFail, so the listener
			// hears about failure either way. Nothing is logged here.
			if(listener != null){
				listener.onLoadFail();
			}

		}
	}

	/**
	 * The tag is passed back unchanged, so one listener can tell several requests apart.
	 */
	public static void displayImageWithNoCacheNoPlaceHolder(ImageView iv,String url, Context context, final onResLoadListner listener,final String tag){
		try {
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

					if(listener != null){
						listener.onLoadFail(tag);
					}
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

					if(listener != null){
						listener.onLoadSuccess(tag);
					}
					return false;
				}
			}).into(iv);
		} catch (Exception e) {
			if(listener != null){
				listener.onLoadFail(tag);
			}
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageWithNoCacheNoPlaceHolder --81--",e);
		}
	}
	public static void displayImageCircle(ImageView imageView, String url, int defaultId, Context context) {

		try {
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new GlideCircleTransfromUtil(context)).placeholder(defaultId).into(imageView);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageCircle --110--",e);
		}

	}

	public static void displayImageCircleNoDefault(ImageView imageView, String url,Context context) {

		try {
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new GlideCircleTransfromUtil(context)).into(imageView);

		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageCircle --110--",e);
		}

	}
	public static void preloadImageMainBottom(String url,Context context) {

		try {
			// Fetches into the cache without a view. Errors are dropped without logging.
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).preload();
		}catch (Exception e){
		}

	}

	public static void showPicMainBottom(ImageView imageView, String url,Context context) {

		try {
			Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
		}catch (Exception e){
			Logger.iCatch(Logger.TAG, Logger.ZYTAG,"--ImageHelper--displayImageNoAnim --58--",e);
		}

	}



	public interface onImageViewListner {
		void onLoadFail();
		void onLoadSuccess();
	}
	public interface onResLoadListner {
		void onLoadFail(String tag);
		void onLoadSuccess(String tag);
	}

    /**
     * The only path here that catches an unknown resource id.
     */
    public static void setLocalResource(Context context, ImageView view, int resourceId) {
		try {
			setSoftDrawable(context, view, resourceId, false);
		} catch (Exception _ex) {
			Logger.iCatch(Logger.TAG, Logger.ZYTAG, "ImageHelper-128-",_ex);
		}
    }

	public static void setSoftDrawable(Context context, ImageView view,
			int resourceId) {
		setSoftDrawable(context, view, resourceId, false);
	}

	/**
	 * The filter flag is ignored, so both overloads behave the same. An unknown id throws from
	 * getDrawable, and the caller must handle it.
	 */
	public static void setSoftDrawable(Context context, ImageView view,
			int resourceId, boolean filter) {
		view.setImageDrawable(context.getResources().getDrawable(resourceId));
	}

}

/*
 * Binds message rows of four item types: types 1, 2 and 3 get text, a formatted time and an
 * optional image loaded with Glide, while type 4 only gets its layout. The child-click
 * registrations made here are what the activity's item-child listener receives. For types 1 and 3
 * the image frame is sized from the message's stated pixel dimensions before the load, using three
 * dp limits converted once in the constructor. Type 2 keeps the size set by its layout.
 */
package com.eldatix.clean.pushmessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CleanMessageAdapter extends BaseMultiItemQuickAdapter<CleanMessageItem, BaseViewHolder> {

    /**
     * Shared by every row; message times are treated as epoch milliseconds when wrapped in Date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    int narrowImageWidth;//最窄图片的宽度
    int wideImageHeight;//最扁图片的高度
    int imageHeight;//中间情况图片的高度

    /**
     * Registers one layout per item type, 1 to 4; mContext must be assigned before the dip2px
     * calls, which turn the dp limits into pixels.
     */
    public CleanMessageAdapter(Context context, List<CleanMessageItem> data) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.item_clean_message_system);
        addItemType(2, R.layout.item_clean_message_act);
        addItemType(3, R.layout.item_clean_message_feedback);
        addItemType(4, R.layout.item_clean_message_line);

        narrowImageWidth = DisplayUtil.dip2px(mContext, 73);
        wideImageHeight = DisplayUtil.dip2px(mContext, 75);
        imageHeight = DisplayUtil.dip2px(mContext, 109);

    }

    @Override
    protected void convert(BaseViewHolder helper, CleanMessageItem item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder viewHolder, CleanMessageItem messageItem) {
        if (messageItem.getItemType() == 1) {
            // The title id comes from the common library's R, while every other id comes from this
            // module's R.
            viewHolder.setText(com.seldeno.next.R.id.title, messageItem.cleanMessage.title);
            viewHolder.setText(R.id.content, messageItem.cleanMessage.content);
            viewHolder.setText(R.id.tv_time, dateFormat.format(new Date(messageItem.cleanMessage.time)));

            // These registrations are what make the activity's onItemChildClick fire on content
            // and photo taps in system rows.
            viewHolder.addOnClickListener(R.id.ll_content);
            viewHolder.addOnClickListener(R.id.img_photo);

            ImageView imageView = (ImageView) viewHolder.getView(R.id.img_photo);
            FrameLayout layout = (FrameLayout) viewHolder.getView(R.id.fl_photo);
            // Rows are recycled, so visibility is set on both branches; an empty icon hides the
            // whole frame.
            if (TextUtil.isEmpty(messageItem.cleanMessage.icon)) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                BitmapTypeRequest<String> request = Glide.with(mContext).load(messageItem.cleanMessage.icon).asBitmap();
                Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---convert --106-- item.cleanMessage.icon = " + messageItem.cleanMessage.icon);
                // The frame is sized before Glide loads, so its shape comes from the message's
                // stated width and height, not from the decoded bitmap.
                resizeImageViews(imageView, layout, messageItem.cleanMessage.imageWidth, messageItem.cleanMessage.imageHeight);
                // override is applied only when both stated dimensions are positive; otherwise
                // Glide picks the decode size from the target view.
                if (messageItem.cleanMessage.imageWidth > 0 && messageItem.cleanMessage.imageHeight > 0)
                    request.override(messageItem.cleanMessage.imageWidth, messageItem.cleanMessage.imageHeight);
                request.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .into(imageView);
            }
        } else if (messageItem.getItemType() == 2) {
            // Activity rows register only the content tap and never resize the frame, so the image
            // keeps the size from the layout.
            viewHolder.setText(com.seldeno.next.R.id.title, messageItem.cleanMessage.title);
            viewHolder.setText(R.id.content, messageItem.cleanMessage.content);
            viewHolder.addOnClickListener(R.id.ll_content);
            viewHolder.setText(R.id.tv_time, dateFormat.format(new Date(messageItem.cleanMessage.time)));
            ImageView imageView = (ImageView) viewHolder.getView(R.id.img_photo);
            FrameLayout layout = (FrameLayout) viewHolder.getView(R.id.fl_photo);
            if (TextUtil.isEmpty(messageItem.cleanMessage.icon))
                layout.setVisibility(View.GONE);
            else {
                layout.setVisibility(View.VISIBLE);
                BitmapTypeRequest<String> request = Glide.with(mContext).load(messageItem.cleanMessage.icon).asBitmap();
                if (messageItem.cleanMessage.imageWidth > 0 && messageItem.cleanMessage.imageHeight > 0)
                    request.override(messageItem.cleanMessage.imageWidth, messageItem.cleanMessage.imageHeight);

                request.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .into(imageView);
            }
        } else if (messageItem.getItemType() == 3) {
            // Feedback rows use feedbackTime and the reply image and register only the photo tap;
            // sizing still reads the same imageWidth and imageHeight fields as system rows.
            viewHolder.setText(com.seldeno.next.R.id.title, messageItem.cleanMessage.title);
            viewHolder.setText(R.id.tv_problem, messageItem.cleanMessage.feedbackProblem);
            viewHolder.setText(R.id.tv_answer, messageItem.cleanMessage.feedbackAnswer);
            viewHolder.setText(R.id.tv_time, dateFormat.format(new Date(messageItem.cleanMessage.feedbackTime)));

            viewHolder.addOnClickListener(R.id.img_photo);

            ImageView imageView = (ImageView) viewHolder.getView(R.id.img_photo);
            FrameLayout layout = (FrameLayout) viewHolder.getView(R.id.fl_photo);
            if (TextUtil.isEmpty(messageItem.cleanMessage.feedbackReplyImage)) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                BitmapTypeRequest<String> request = Glide.with(mContext).load(messageItem.cleanMessage.feedbackReplyImage).asBitmap();
                Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---convert --106-- item.cleanMessage.feedbackReplyImage = " + messageItem.cleanMessage.feedbackReplyImage);
                resizeImageViews(imageView, layout, messageItem.cleanMessage.imageWidth, messageItem.cleanMessage.imageHeight);
                if (messageItem.cleanMessage.imageWidth > 0 && messageItem.cleanMessage.imageHeight > 0)
                    request.override(messageItem.cleanMessage.imageWidth, messageItem.cleanMessage.imageHeight);
                request.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .into(imageView);
            }
        }
    }

    /**
     * Picks one of five sizes from the width/height ratio. A ratio of 2.6 or more gives full width
     * by wideImageHeight. Between 1 and 2.6 the view is imageHeight tall and ratio × imageHeight
     * wide. Exactly 1 gives an imageHeight square. At or below NARROW it is narrowImageWidth by
     * imageHeight, and between NARROW and 1 the width is scaled from imageHeight.
     */
    private void resizeImageViews(ImageView imageView, FrameLayout parent, int imgWidth, int imgHeight) {

        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---handleImageSize --121-- imgWidth = " + imgWidth);
        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---handleImageSize --121-- imgHeight = " + imgHeight);

        // A zero imgHeight gives Infinity (wide branch) or, for 0/0, NaN, which is treated as
        // a square so the frame keeps a visible size.
        float ratio = (float) imgWidth / imgHeight;
        if (Float.isNaN(ratio)) {
            ratio = 1;
        }
        // The 73:109 dp ratio, about 0.67; taller images are clamped to this width instead of
        // being drawn narrower.
        float NARROW = (float) narrowImageWidth / imageHeight;

        if (ratio > 1) {//横排
            if (ratio >= 2.6F) {//最扁
                imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.getLayoutParams().height = wideImageHeight;
            } else {//中间
                //根据高度计算宽度
                imageView.getLayoutParams().height = imageHeight;
                // For example, 400×200 px gives ratio 2, so the view is imageHeight tall and twice
                // that wide.
                imageView.getLayoutParams().width = (int) (ratio * imageHeight);
            }
        } else {//纵排
            if (ratio == 1) {
                imageView.getLayoutParams().width = imageHeight;
                imageView.getLayoutParams().height = imageHeight;
            } else if (ratio <= NARROW) {//最窄
                imageView.getLayoutParams().width = narrowImageWidth;
                imageView.getLayoutParams().height = imageHeight;
            } else {
                //根据高度计算宽度
                imageView.getLayoutParams().height = imageHeight;
                // For example, ratio 0.8 gives a width of 0.8 × imageHeight, about 87dp.
                imageView.getLayoutParams().width = (int) (ratio * imageHeight);
            }
        }
        // The frame copies the image view's size, including MATCH_PARENT in the widest case, and
        // requestLayout applies the changed params.
        parent.getLayoutParams().width = imageView.getLayoutParams().width;
        parent.getLayoutParams().height = imageView.getLayoutParams().height;
        parent.requestLayout();
        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---handleImageSize --207--  imageView.getLayoutParams().width = " + imageView.getLayoutParams().width);
        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---handleImageSize --207--  imageView.getLayoutParams().height = " + imageView.getLayoutParams().height);
    }

    /**
     * Loads the bitmap once to read its pixel size and sizes the view from it, then loads the same
     * URL again into the view with fitCenter.
     */
    private void loadImage(final ImageView imageView, final String url) {

        // Visibility depends only on whether the url is empty.
        if (TextUtil.isEmpty(url))
            imageView.setVisibility(View.GONE);
        else
            imageView.setVisibility(View.VISIBLE);

        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        final int w = resource.getWidth();
                        final int h = resource.getHeight();
                        Logger.i(Logger.TAG, "lihua", "----------------------------------");
                        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---onResourceReady --90-- " + url);
                        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---onResourceReady --100--  width = " + w);
                        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---onResourceReady --100--  height = " + h);
                        // Square and wide images get a fixed 244dp width with the height scaled;
                        // for example, 800×400 gives 0.5 × 244dp, about 122dp tall.
                        if (w >= h) {
                            int imagewidth = DisplayUtil.dip2px(mContext, 244);
                            Float PROPORTION = Float.valueOf(h) / w;
                            Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---onResourceReady --110-- PROPORTION " + PROPORTION);
                            imageView.getLayoutParams().height = (int) (PROPORTION * imagewidth);
                            imageView.getLayoutParams().width = imagewidth;
                        } else {
                            int imageheight = DisplayUtil.dip2px(mContext, 109);
                            // Tall images get a fixed 109dp height with the width scaled; for
                            // example, 300×600 gives 0.5 × 109dp, about 54dp wide.
                            int imagewidth = Float.valueOf(w / Float.valueOf(h) * imageheight).intValue();
                            imageView.getLayoutParams().height = imageheight;
                            imageView.getLayoutParams().width = imagewidth;
                        }
                        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---onResourceReady --120-- imageView.getLayoutParams().width = " + imageView.getLayoutParams().width);
                        Logger.i(Logger.TAG, "lihua", "CleanMessageAdapter---onResourceReady --120-- imageView.getLayoutParams().height = " + imageView.getLayoutParams().height);
                        Logger.i(Logger.TAG, "lihua", "----------------------------------");
                        // The second request uses the same DiskCacheStrategy.ALL, so the image
                        // fetched for measuring can be served from the disk cache.
                        Glide.with(mContext)
                                .load(url)
                                .asBitmap()
                                .fitCenter()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                    }
                });
    }
}

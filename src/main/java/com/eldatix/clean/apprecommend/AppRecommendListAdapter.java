/*
 * RecyclerView adapter that fills one row per AppRecommendInfo with the app's name, icon, download
 * count, size, description and a download button. The button's text and colours come from the
 * state that AppUtil.getSate derives from the package's DownloadManager task and the installed
 * app. The same states drive the click actions in AppRecommendListActivity, which receives clicks
 * on btn_down and fl_button. Icons load over the network with Glide when a network is present, and
 * otherwise from Glide's disk cache through a background task.
 */
package com.eldatix.clean.apprecommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;

import com.seldeno.next.common.commonutils.GlideCircleTransfromUtil;
import com.seldeno.next.common.commonutils.GlideRoundTransformUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;

import java.io.File;
import java.util.List;

public class AppRecommendListAdapter extends BaseQuickAdapter<AppRecommendInfo, BaseViewHolder> {

    public AppRecommendListAdapter(@Nullable List<AppRecommendInfo> data) {
        super(R.layout.item_app_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppRecommendInfo item) {
        bindItemView(helper, item);
    }

    /**
     * Runs on every bind, including after notifyItemChanged from download events, so the button
     * state is recomputed from DownloadManager each time rather than stored in the item.
     */
    protected void bindItemView(final BaseViewHolder helper, AppRecommendInfo item) {
        helper.setText(R.id.tv_app_name, item.appName);
        final ImageView imageView = helper.getView(R.id.iv_app_icon);
        if (NetworkUtil.hasNetWork()) {
            // With DiskCacheStrategy.ALL the fetched image is kept in the disk cache, which the
            // offline branch reads from later.
            Glide.with(mContext)
                    .load(item.icon)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.shape_eeeeee_circle_corner4)
                    .error(R.drawable.shape_eeeeee_circle_corner4)
                    .transform(new GlideRoundTransformUtil(mContext))
                    .into(new ImageViewTarget<Bitmap>(imageView) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Logger.i(Logger.TAG, "devtag", "AppRecommendListAdapter---onLoadFailed --52-- " + (e != null ? e.getMessage() : null));
                        }

                        // Glide calls this with the transformed bitmap once loading succeeds.
                        @Override
                        protected void setResource(Bitmap resource) {
                            Logger.i(Logger.TAG, "devtag", "AppRecommendListAdapter---setResource --65-- ");
                            imageView.setImageBitmap(resource);
                        }
                    });
        } else {
            // offline: try the icon from Glide's cache
            new ImageLoadTask(mContext, imageView).execute(item.icon);
        }
        // The download count is formatted through AppUtil.downloadCountToCn into the
        // app_recommend_download_count string resource.
        helper.setText(R.id.tv_download_count, mContext.getString(R.string.app_recommend_download_count, AppUtil.downloadCountToCn(item.downCount)));
        // The float is concatenated as is: a size of 12.5 shows as 12.5MB, and 12 shows as 12.0MB.
        helper.setText(R.id.tv_app_size, item.size + "MB");
        helper.setText(R.id.tv_desc, item.content);
        // Both views are registered so that a tap on either reaches the activity's
        // onItemChildClick.
        helper.addOnClickListener(R.id.btn_down);
        helper.addOnClickListener(R.id.fl_button);

        Button btnDown = helper.getView(R.id.btn_down);
        //下载状态
        DownloadTaskInfo downloadTask = DownloadManager.getInstance().getTask(item.packName);
        // An empty or non-numeric verCode counts as 0.
        DownloadState sate = AppUtil.getSate(mContext, downloadTask, item.packName, AppUtil.parseVerCode(item.verCode));
        // Each case sets the label, background and text colour: FAILURE uses pink, WAITING and
        // LOADING grey, SUCCESS and INSTALLED blue, and the rest the green outline with the theme
        // colour.
        switch (sate) {
            case NOEXIST:
                btnDown.setText(com.seldeno.next.R.string.download);
                btnDown.setBackgroundResource(R.drawable.down_button_green_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.clean_theme_color));
                break;
            case NEEDUPDATE:
                btnDown.setText(R.string.clean_update);
                btnDown.setBackgroundResource(R.drawable.down_button_green_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.clean_theme_color));
                break;
            case CANCEL:
                btnDown.setText(R.string.clean_resume);
                btnDown.setBackgroundResource(R.drawable.down_button_green_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.clean_theme_color));
                break;
            case FAILURE:
                btnDown.setText(R.string.clean_retry);
                btnDown.setBackgroundResource(R.drawable.down_button_pink_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.pink_text_download__color));
                //属于错误状态
                break;
            case WAITING:
                btnDown.setText(R.string.clean_waiting);
                btnDown.setBackgroundResource(R.drawable.down_button_gray_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.gray_text_download__color));
                break;
            case LOADING:
                // The percent is progress times 100 divided by file length, so 512 of 2048 gives
                // 25%; the length check keeps a zero or unknown length out of the divisor and
                // shows 0% instead.
                if (downloadTask.getFileLength() > 0) {
                    btnDown.setText((downloadTask.getProgress() * 100) / downloadTask.getFileLength() + "%");
                } else {
                    btnDown.setText("0%");
                }
                btnDown.setBackgroundResource(R.drawable.down_button_gray_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.gray_text_download__color));
                break;
            case SUCCESS:
                btnDown.setText(R.string.done_install);
                btnDown.setBackgroundResource(R.drawable.down_button_blue_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.blue_text_download__color));
                //安装
                break;
            case INSTALLED:
                btnDown.setText(R.string.done_open);
                btnDown.setBackgroundResource(R.drawable.down_button_blue_line_white_content_bg);
                btnDown.setTextColor(mContext.getResources().getColor(R.color.blue_text_download__color));
                break;
        }
    }

    /**
     * Background lookup of an icon file for the offline path: Glide's blocking get() must not run
     * on the main thread, so doInBackground fetches the file and onPostExecute shows it.
     */
    private class ImageLoadTask extends AsyncTask<String, Integer, File> {
        private ImageView imageView;
        /**
         * Context for the Glide calls; the adapter passes its own mContext.
         */
        private final Context context;

        public ImageLoadTask(Context context, ImageView iv) {
            this.context = context;
            this.imageView = iv;
        }

        @Override
        protected File doInBackground(String... params) {
            return loadImageFile(params);
        }

        protected File loadImageFile(String... params) {
            String path = params[0];
            File imgFile = null;
            try {
                // Integer.MIN_VALUE for both sizes is Glide's original-size value. Any failure,
                // such as no cached copy while offline, is swallowed and yields null.
                imgFile = Glide.with(context).load(path).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
            }
            return imgFile;
        }

        @Override
        protected void onPostExecute(File file) {
            showImage(file);
        }

        protected void showImage(File imgFile) {
            // A null file leaves the ImageView as it was.
            if (imgFile != null) {
                String path = imgFile.getPath();
                Logger.i(Logger.TAG, "devtag", "GetImageCacheAsyncTask---onPostExecute --168-- path = " + path);
                // The cached file is shown with a circle transform rather than the rounded-corner
                // one used online.
                Glide.with(context)
                        .load(imgFile)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.shape_eeeeee_circle_corner4)
                        .error(R.drawable.shape_eeeeee_circle_corner4)
                        .transform(new GlideCircleTransfromUtil(context))
                        .into(imageView);
            }
        }
    }

}

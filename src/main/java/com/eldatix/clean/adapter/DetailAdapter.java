/*
 * Feeds one ImageView per screenshot URL to a grid. It reuses the recycled view when one is given
 * and loads the URL into it with a gray placeholder.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mc.clean.R;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

/** The screenshots of an app's store page: one image per URL, in the page's one-row gallery grid. */
public class DetailAdapter extends BasicAdapter<String> {

    public DetailAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @Override
    protected View getContentView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A new view fills the cell's width and, through adjustViewBounds, takes its height from
        // the image's proportions. Recycled views already carry these settings.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ImageHelper.displayImage(imageView, mList.get(position), R.drawable.default_gray_rectangle, mContext);
        return imageView;
    }
}

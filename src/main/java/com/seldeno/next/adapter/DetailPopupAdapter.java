/*
 * ListView adapter that turns each DetailPopupBean into one inflated row and fills its content
 * text. Rows are reused through convertView, so only the text is set on each call.
 */
package com.seldeno.next.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldeno.next.R;
import com.seldeno.next.bean.DetailPopupBean;

import java.util.List;

/**
 * Rows of the browser's "more" popup: one line of text per entry.
 */
public class DetailPopupAdapter extends BaseAdapter {

    private final Context context;
    private final List<DetailPopupBean> beans;

    public DetailPopupAdapter(Context context, List<DetailPopupBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public DetailPopupBean getItem(int position) {
        // Valid only for positions below getCount; a null list is never reached because getCount
        // is then 0.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but false gives the row its layout params without
            // attaching it, which the adapter view does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_popup, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_detail_popup_content)).setText(getItem(position).getContent());
        return convertView;
    }
}

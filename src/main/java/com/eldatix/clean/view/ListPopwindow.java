/*
 * Builds a PopupWindow whose content is a ListView over an ArrayAdapter of the given strings. The
 * adapter colours each row by comparing its text with the selected field, so changeSeleteItem only
 * has to update that field and refresh. Row taps go through onItemClick, which reports the
 * position and then dismisses. The dismiss listener set in the constructor forwards every close,
 * whether from a tap, an outside touch or code, to the same onPopListener. The listener is read
 * when each event happens, so it may be set after construction.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mc.clean.R;

import java.util.List;

/**
 * Drop-down list of sort or filter options under a condition label. The selected option is shown
 * in the theme colour; a tap reports its position and closes the list, and every close is
 * reported to the listener. The popup is as wide as the condition label when one is given.
 */
public class ListPopwindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface onPopListener {
        void onPopupWindowDismissListener();

        void onItemClickListener(int position);
    }

    private final ArrayAdapter<String> adapter;
    private final Fragment fragment;
    private onPopListener listener;
    private String selected;

    public ListPopwindow(Context context, List<String> items, String selected, TextView conditionView) {
        this(context, null, items, selected, conditionView);
    }

    /** With a fragment, taps are ignored once it is no longer added to its activity. */
    public ListPopwindow(Context context, Fragment fragment, List<String> items, String selected, TextView conditionView) {
        super(context);
        this.fragment = fragment;
        this.selected = selected;
        // Converts 12 dp to pixels once for this screen density; the result pads all four sides of
        // every row.
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 yields a TextView, so the cast holds. Rows can be recycled
                // through convertView, so size, padding and colour are set on every call, not only
                // for new rows.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setPadding(pad, pad, pad, pad);
                // Matching is by string equality, so two options with the same text both show as
                // selected, and a null selected matches no row.
                boolean isSelected = getItem(position).equals(ListPopwindow.this.selected);
                view.setTextColor(getContext().getResources().getColor(isSelected ? R.color.views_sure_on : R.color.views_dialog_title));
                return view;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // getWidth() is 0 before the label has been laid out; in that case the popup falls back to
        // wrapping its content.
        setWidth(conditionView != null && conditionView.getWidth() > 0 ? conditionView.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.views_dialog_bg)));
        // Making the popup focusable and outside-touchable lets a tap outside it close the popup,
        // which then fires the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupWindowDismissListener();
                }
            }
        });
    }

    public void setOnPopupWindowClickListener(onPopListener listener) {
        this.listener = listener;
    }

    /** Marks the option with this text as selected. */
    public void changeSeleteItem(String item) {
        selected = item;
        // Rebinds the visible rows so their colours follow the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The isAdded() check keeps the callback from reaching a fragment that has left its
        // activity. The popup is dismissed in either case.
        if (listener != null && (fragment == null || fragment.isAdded())) {
            listener.onItemClickListener(position);
        }
        dismiss();
    }
}

package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mc.clean.R;

/**
 * Confirmation before deleting the checked items. Both buttons only report to the listener; the
 * caller dismisses the dialog.
 */
public class CleanWxDeleteDialog extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void sure();

        void cancel();
    }

    private final DialogListener listener;
    private final TextView titleText;
    private final TextView contentText;
    private final Button sureButton;

    public CleanWxDeleteDialog(Context context, DialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_clean_confirm);
        this.listener = listener;
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_top_content);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    /** Plain or styled (Html.fromHtml) text. */
    public void setDialogContent(CharSequence content) {
        contentText.setText(content);
    }

    public void setBtnSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sureButton.setText(text);
        }
    }

    /** False shows the confirm button in the plain grey of a harmless action. */
    public void setBtnSureHighlight(boolean highlight) {
        sureButton.setTextColor(getContext().getResources().getColor(highlight ? R.color.views_sure_on : R.color.views_sure_off));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.btn_sure) {
            listener.sure();
        } else {
            listener.cancel();
        }
    }
}

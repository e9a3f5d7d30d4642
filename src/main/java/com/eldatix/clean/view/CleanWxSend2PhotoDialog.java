package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mc.clean.R;

/**
 * Confirmation before exporting the checked pictures or videos to the system album. The check box
 * asks whether the originals are cleaned after the export; sure passes its state. Either button
 * closes the dialog.
 */
public class CleanWxSend2PhotoDialog extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void sure(boolean isFinishClean);

        void cancel();
    }

    private final DialogListener listener;
    private final TextView titleText;
    private final TextView contentText;
    private final CheckBox checkBox;
    private final Button sureButton;

    public CleanWxSend2PhotoDialog(Context context, DialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_clean_confirm);
        this.listener = listener;
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_top_content);
        checkBox = (CheckBox) findViewById(R.id.cb_dialog_check);
        checkBox.setVisibility(View.VISIBLE);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDialogContent(String content) {
        contentText.setText(content);
    }

    public void setCheckBoxText(String text) {
        checkBox.setText(text);
    }

    public void setBtnSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sureButton.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_sure) {
            listener.sure(checkBox.isChecked());
        } else {
            listener.cancel();
        }
    }
}

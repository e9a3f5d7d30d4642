package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

/**
 * Asks for a WeChat sign-in before a page that needs one. The login button reports sure() (the
 * host opens WeChat); the back button and the back key close the dialog and report back(). When
 * the host comes back to the front, onResume closes the dialog if the sign-in was stored
 * meanwhile.
 */
public class CleanWxLoginDialog extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void sure();

        void back();
    }

    private final DialogListener listener;

    public CleanWxLoginDialog(Context context, DialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_clean_confirm);
        this.listener = listener;
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.views_wx_login_title);
        ((TextView) findViewById(R.id.tv_dialog_top_content)).setText(R.string.views_wx_login_content);
        Button backButton = (Button) findViewById(R.id.btn_cancle);
        backButton.setText(R.string.views_back);
        backButton.setOnClickListener(this);
        Button loginButton = (Button) findViewById(R.id.btn_sure);
        loginButton.setText(R.string.views_wx_login_btn);
        loginButton.setOnClickListener(this);
    }

    public void onResume() {
        if (isShowing() && PrefsCleanUtil.getInstance().getObject(Constants.SELF_USERINFO_BEAN, CleanSelfUserInfo.class) != null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            if (listener != null) {
                listener.sure();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (listener != null) {
            listener.back();
        }
    }
}

/*
 * Shows a modal confirmation dialog for a delete action and reports the user's choice to a
 * DialogListener. The constructor inflates the layout and routes both buttons to onClick, which
 * calls the listener and then dismisses. The text setters replace the title, content and confirm
 * label only when given non-empty text. A key set with setFrom is written to PrefsCleanUtil on
 * confirm when the checkbox is ticked.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.util.PrefsCleanUtil;

public class CleanAllFileDeleteDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private final CheckBox mCb_photo_inner;
    private TextView mTv_text1;

    private TextView mTv_dialog_title;
    private TextView mTv_dialog_top_content;
    private Button btn_sure;
    private Button btn_cancle;
    private DialogListener dialogListener;
    private String isfrom = "";
    private RelativeLayout rl_notify;

    /**
     * All views are looked up here, so the setters can be called before show(). Touches outside
     * the dialog do not close it.
     */
    public CleanAllFileDeleteDialog(Context context, DialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_all_file_delete);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_top_content = (TextView) findViewById(R.id.tv_dialog_top_content);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        mCb_photo_inner = (CheckBox) findViewById(R.id.cb_photo_inner);
        mTv_text1 = (TextView) findViewById(R.id.tv_text1);
        rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        dialogListener = listener;
    }

    /**
     * Null or empty text leaves the layout's own text in place, and the same holds for the next
     * two setters.
     */
    public void setDialogTitle(String text){
        if(!TextUtils.isEmpty(text))
            mTv_dialog_title.setText(text);
    }
    public void setDialogContent(String text){
        if(!TextUtils.isEmpty(text))
            mTv_dialog_top_content.setText(text);
    }
    public void setBtnSureText(String text){
        if(!TextUtils.isEmpty(text))
            btn_sure.setText(text);
    }
    @Override
    public void onClick(View v) {
        // Both branches dismiss even when no listener was given.
        switch (v.getId()) {
            case R.id.btn_cancle:
                if (dialogListener != null) {
                    dialogListener.cancel();
                }
                dismiss();
                break;
            case R.id.btn_sure:
                if (dialogListener != null) {
                    // This check sits inside the listener null check, so with no listener the
                    // ticked box is not saved. When saved, isfrom is stored as both key and value.
                    if (mCb_photo_inner.isChecked()) {
                        PrefsCleanUtil.getInstance().putString(""+isfrom,""+isfrom);
                        rl_notify.setVisibility(View.GONE);
                    }

                    dialogListener.sure();
                }
                dismiss();
                break;

        }
    }
    /**
     * Hides rl_notify, the same view hidden after a confirm with the box ticked.
     */
    public void setInvisiblecb(){
        rl_notify.setVisibility(View.GONE);
    }

    public String getIsfrom() {
        return isfrom;
    }

    /**
     * This value becomes the preference key written on a ticked confirm.
     */
    public void setFrom(String from) {
        this.isfrom = from;
    }

    /**
     * Each callback runs before the dialog dismisses.
     */
    public interface DialogListener {
        void sure();

        void cancel();
    }
}

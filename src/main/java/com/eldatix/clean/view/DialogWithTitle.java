/*
 * Two-button confirmation dialog with a title and a message. Each button calls its matching
 * DialogListener method, cancel() or sure(), and then dismisses. Touches outside do not close it,
 * and the listener is fixed at construction.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mc.clean.R;

public class DialogWithTitle extends Dialog implements View.OnClickListener{
    private Context mContext;
    private final Button btn_cancle;
    private final Button btn_sure;
    private TextView mTv_dialog_title,mTv_dialog_top_content;
    private DialogListener dialogListener;


    public DialogWithTitle(Context context, DialogListener dialogListener) {
        super(context,R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_with_title);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_top_content= (TextView) findViewById(R.id.tv_dialog_top_content);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancle = (Button)findViewById(R.id.btn_cancle);

        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // A null listener is allowed; the buttons then only dismiss.
        this.dialogListener =dialogListener;
    }

    /**
     * Empty or null text is skipped, so the layout default remains in that case.
     */
    public void setDialogTitle(String str){
        if(!TextUtils.isEmpty(str)){
            mTv_dialog_title.setText(str);
        }
    }
    public void setDialogContent(String str){
        if(!TextUtils.isEmpty(str)){
            mTv_dialog_top_content.setText(str);
        }
    }
    /**
     * Only the confirm button's label can be changed; the cancel label comes from the layout.
     */
    public void setBtnSureText(String str){
        if(!TextUtils.isEmpty(str)){
            btn_sure.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancle:
                if(dialogListener != null){
                    dialogListener.cancel();
                }
                dismiss();
                break;
            case R.id.btn_sure:
                // The listener runs before dismiss(), while the dialog is still showing.
                if (dialogListener != null){
                    dialogListener.sure();
                }
                dismiss();
                break;
        }
    }
    public interface DialogListener{
        void cancel();
        void sure();
    }
}

/*
 * Progress dialog with a single cancel button. The caller sets the bar's maximum with
 * setDialogTotalPb and then reports steps through setDialogCurrentPb. A cancel tap tells the
 * DialogListener before dismissing, and touches outside the dialog do not close it.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mc.clean.R;

public class DialogFastUninstall extends Dialog implements View.OnClickListener{
    private Context mContext;
    private final Button btn_cancle;
    private TextView mTv_dialog_title,mTv_dialog_top_content;
    private DialogListener dialogListener;
    private final ProgressBar mProgressBar;


    public DialogFastUninstall(Context context, DialogListener dialogListener) {
        super(context,R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_top_content= (TextView) findViewById(R.id.tv_dialog_top_content);
        btn_cancle = (Button)findViewById(R.id.btn_cancle);
        mProgressBar = (ProgressBar)findViewById(R.id.myProgressBar);

        btn_cancle.setOnClickListener(this);
        this.dialogListener =dialogListener;

    }

    /**
     * Empty or null text is ignored, so the layout's default title stays.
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
     * Later progress values are measured against this maximum; for example, max 10 and progress 5
     * fills half the bar.
     */
    public  void setDialogTotalPb(int progress){
        mProgressBar.setMax(progress);
    }

    public  void setDialogCurrentPb(int progress){
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancle:
                // The listener is optional; without it the button only dismisses.
                if(dialogListener != null){
                    dialogListener.cancel();
                }
                dismiss();
                break;
        }
    }

    public interface DialogListener{
        void cancel();
    }
}

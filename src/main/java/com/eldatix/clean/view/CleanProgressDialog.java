/*
 * Shows a modal progress dialog with a title, a message, a progress bar and a cancel button. All
 * views are bound in the constructor, so the setters work before show is called. Callers set the
 * maximum once and then push the current progress. A cancel click notifies the optional listener
 * and then dismisses the dialog.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mc.clean.R;

public class CleanProgressDialog extends Dialog implements View.OnClickListener {
    private TextView mTv_dialog_title;
    private TextView mTv_dialog_top_content;
    private Button btn_cancle;
    private final ProgressBar mProgressBar;
    private DialogListener dialogListener;
    private final LinearLayout mLl_btn_cancel;

    private Context mContext;

    /**
     * With no listener, the cancel button only dismisses the dialog.
     */
    public CleanProgressDialog(Context context){
        this(context,null);
    }

    public CleanProgressDialog(Context context,DialogListener dialogListener){
        super(context,R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.mContext = context;
        mTv_dialog_title =  findViewById(R.id.tv_dialog_title);
        mTv_dialog_top_content = findViewById(R.id.tv_dialog_top_content);
        btn_cancle = findViewById(R.id.btn_cancle);
        mProgressBar = findViewById(R.id.myProgressBar);
        mLl_btn_cancel = findViewById(R.id.ll_btn_cancel);
        btn_cancle.setOnClickListener(this);
        this.dialogListener = dialogListener;
    }

    /**
     * A null or empty title is ignored and the layout text is kept; setDialogContent follows the
     * same rule.
     */
    public void setDialogTitle(String title){
        if(!TextUtils.isEmpty(title)){
            mTv_dialog_title.setText(title);
        }
    }

    public void setDialogContent(String content){
        if(!TextUtils.isEmpty(content)){
            mTv_dialog_top_content.setText(content);
        }
    }


    /**
     * Hides only the button itself. setDontShowBtn hides its whole container.
     */
    public void setCancelButtonVisible(boolean visible){
        if(visible){
            btn_cancle.setVisibility(View.VISIBLE);
        }else {
            btn_cancle.setVisibility(View.GONE);
        }
    }

    /**
     * Progress is given in the same units as this maximum. For example, a maximum of 200 and a
     * progress of 50 fills a quarter of the bar.
     */
    public void setDialogTotalPb(int dialogTotalPb){
        mProgressBar.setMax(dialogTotalPb);
    }

    public int getDialogMaxProgress(){
        return mProgressBar.getMax();
    }

    /**
     * 进度设置
     * @param currentPos
     */
    public void setDialogCurrentPb(int currentPos){
        mProgressBar.setProgress(currentPos);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_cancle:
                if(dialogListener!=null){
                    dialogListener.cancel();
                }
                this.dismiss();
                break;
        }
    }


    public interface DialogListener {
        void cancel();

    }


    public void setDontShowBtn(){
        if(mLl_btn_cancel!=null) {
            mLl_btn_cancel.setVisibility(View.GONE);
        }
    }

}

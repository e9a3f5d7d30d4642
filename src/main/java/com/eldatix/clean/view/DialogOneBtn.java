/*
 * Single-button notice dialog with an optional close icon. The button calls doClick and then
 * dismisses, either at once or, with setClickDelayDismiss(true), 300 ms later. The close icon
 * dismisses directly. Each dismissal goes through the overridden dismiss(), which uses the
 * isActive flag to report through doDismiss whether the close icon caused it.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;

public class DialogOneBtn extends Dialog implements View.OnClickListener{
    private Context mContext;
    private final ImageView mIv_dialog_close;
    private Button btn;
    private TextView mTv_dialog_title,mTv_dialog_top_content;
    private DialogListener dialogListener;
    private boolean isClickDelayDismiss = false;
    /**
     * True only between a close-icon tap and the dismiss that follows it; dismiss() resets it.
     */
    boolean isActive = false;

    public void setClickDelayDismiss(boolean clickDelayDismiss) {
        isClickDelayDismiss = clickDelayDismiss;
    }

    public DialogOneBtn(Context context) {
        this(context,null);
    }

    public DialogOneBtn(Context context, DialogListener dialogListener) {
        super(context,R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_top_content= (TextView) findViewById(R.id.tv_dialog_top_content);
        mIv_dialog_close = (ImageView)findViewById(R.id.iv_dialog_close);
        btn = (Button)findViewById(R.id.btn_cancle);

        btn.setOnClickListener(this);
        mIv_dialog_close.setOnClickListener(this);
        this.dialogListener =dialogListener;

    }

    public void setDialogListener(DialogListener listener){
        this.dialogListener = listener;
    }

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
    public void setDialogContentSpan(Spanned spanned){
        // TextUtils.isEmpty accepts any CharSequence, so an empty Spanned is skipped just like an
        // empty String.
        if(!TextUtils.isEmpty(spanned)){
            mTv_dialog_top_content.setText(spanned);
        }
    }
    public void setDialogBtnText(String str){
        if(!TextUtils.isEmpty(str)){
            btn.setText(str);
        }
    }

    public void setDialogBtnTextColor(int textColor){
        // Any exception from setting the color is swallowed, and the button keeps its current
        // color.
        try {
            btn.setTextColor(textColor);
        }catch (Exception e){

        }
    }

    public void setDialogCloseShow(boolean flag){
        mIv_dialog_close.setVisibility(flag?View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancle:
                if(dialogListener != null){
                    dialogListener.doClick();
                }
                if(isClickDelayDismiss){
                    // The dismissal is posted to the decor view so it happens 300 ms after doClick
                    // has already run.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogOneBtn.this.dismiss();
                        }
                    }, 300);
                }else{
                    dismiss();
                }
                break;
            case R.id.iv_dialog_close:
                isActive = true;
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {

        // Runs on every call to dismiss(), so a button tap leads to doClick and then
        // doDismiss(false), while the close icon leads to doDismiss(true).
        if(dialogListener != null){
            dialogListener.doDismiss(isActive);
        }
        super.dismiss();
        // Reset after closing so that a later dismissal by another path reports false.
        isActive = false;
    }

    public interface DialogListener{
        void doClick();
        void doDismiss(boolean isActive);
    }
}

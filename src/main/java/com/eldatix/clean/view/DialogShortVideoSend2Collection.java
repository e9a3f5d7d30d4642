/*
 * Copies a list of short-video files into a folder and shows progress while doing it. show(list,
 * isChecked) resets the counters, sizes the bar and sends message 1. The handler then runs
 * startSend, which copies files one by one on a worker task, posting message 2 after each file and
 * message 3 at the end. Message 3 shows a result toast, calls dialogDoFinish and dismisses, unless
 * the cancel button has set cancelled. savePath must be set through setSavePath before show,
 * because every copy target is built from it.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.CleanShortVideoInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.List;

public class DialogShortVideoSend2Collection extends Dialog implements View.OnClickListener{
    /**
     * Message code for progress values sent by startDeleteFile; codes 1, 2 and 3 start the copy,
     * refresh progress and finish.
     */
    public static final int MESPROGRESS = 9;
    private final Button btn_cancle;
    private Context mContext;
    private TextView mTv_dialog_title,mTv_dialog_top_content;
    private DialogListener dialogListener;

    private final ProgressBar mProgressBar;
    private final LinearLayout mLl_btn;
    private int totalSize = 0;
    private int currentNumber = 0;
    /**
     * Items to copy; the worker loop rereads its size on every step.
     */
    List<CleanShortVideoInfo> deleteLists;
    private String savePath = null;
    private boolean isChecked;
    /**
     * Starts true and turns false after the first failed copy; no later success sets it back.
     */
    private boolean allSuccess;
    /**
     * Volatile because the UI click sets it while the worker loop reads it between files.
     */
    private volatile boolean cancelled;

    public DialogShortVideoSend2Collection(Context context, DialogListener dialogListener) {
        super(context,R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.mContext = context;
        allSuccess = true;
        this.dialogListener = dialogListener;
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_top_content= (TextView) findViewById(R.id.tv_dialog_top_content);
        btn_cancle = (Button)findViewById(R.id.btn_cancle);
        mProgressBar = (ProgressBar)findViewById(R.id.myProgressBar);
        mLl_btn = (LinearLayout)findViewById(R.id.ll_btn_cancel);

        btn_cancle.setOnClickListener(this);

    }
    public void setSavePath(String path){
        // Empty or null paths are ignored, leaving the previous value in place.
        if(!TextUtil.isEmpty(path)){
            savePath = path;
        }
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

    public void setBtnShow(boolean isShow){
        if(isShow){
            mLl_btn.setVisibility(View.VISIBLE);
        }else{
            mLl_btn.setVisibility(View.GONE);
        }
    }



    public void show(List<CleanShortVideoInfo> deleteLists, boolean isChecked) {
        currentNumber = 0;
        cancelled = false;
        this.deleteLists = deleteLists;
        this.isChecked = isChecked;
        // With a null or empty list no message is sent, so nothing is copied and message 3 never
        // arrives; the dialog is simply shown.
        if(deleteLists!=null && deleteLists.size() > 0){
            totalSize = deleteLists.size();
            mProgressBar.setMax(totalSize);
            mProgressBar.setProgress(0);
            mHandler.sendEmptyMessage(1);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancle:
                cancelled = true;
                if(dialogListener != null){
                    dialogListener.cancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that builds the
     * dialog. The worker only sends messages here, and all view updates happen in this handler.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startSend(savePath);
                    break;
                case 2:
                    mProgressBar.setProgress(currentNumber);
                    // With 3 items, the second update reads 正在导出第(2 / 3)个,请稍等...
                    String string = "正在导出" + "第(" + currentNumber + " / " + totalSize + ")" + "个,请稍等...  ";
                    mTv_dialog_top_content.setText(string);
                    break;
                case 3:
                    // After a cancel the worker still sends message 3, but the toast and
                    // dialogDoFinish are skipped; onClick has already dismissed.
                    if (cancelled) {
                        break;
                    }
                    if(allSuccess){
                        Toast.makeText(mContext,"文件已保存至"+savePath, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext,"文件已保存失败 ", Toast.LENGTH_SHORT).show();
                    }
                    if (dialogListener != null){
                        dialogListener.dialogDoFinish(isChecked);
                    }
                    // Pauses the handler's thread for 500 ms before closing.
                    SystemClock.sleep(500);
                    dismiss();
                    break;
                case MESPROGRESS:
                    mProgressBar.getMax();
                    // obj carries the boxed Integer set in startDeleteFile and is unboxed here.
                    int current =(int) msg.obj ;
                    mProgressBar.setProgress(current);
                    break;
                default:
                    break;
            }
        }
    };

    private void startSend(String path) {
        ThreadTaskUtil.executeNormalTask("-DialogShortVideoSend2Collection-startSend-150--", new Runnable() {
            @Override
            public void run() {
                // cancelled is checked before each file, so a cancel takes effect once the file
                // currently being copied finishes.
                for (int i = 0; i < deleteLists.size() && !cancelled; i++) {
                    sendFile(deleteLists.get(i), path);
                    currentNumber++;
                    mHandler.sendEmptyMessage(2);
                }
                mHandler.sendEmptyMessage(3);
            }
        });


    }
    /**
     * Sets the maximum immediately but delivers the current value 300 ms later as a MESPROGRESS
     * message.
     */
    public void startDeleteFile(final int max, final int current) {
        mProgressBar.setMax(max);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                message.obj = current ;
                message.what = MESPROGRESS ;
                mHandler.sendMessage(message);
            }
        }, 300);

    }
    public void sendFile(CleanShortVideoInfo deleteList, String path) {
        Logger.i(Logger.TAG, "acan", "DialogShortVideoSend2Collection sendFile path " + path);
        if (deleteList != null && !TextUtils.isEmpty(deleteList.getUrl())) {
            Logger.i(Logger.TAG, "acan", "DialogShortVideoSend2Collection sendFile deleteList.getUrl() " + deleteList.getUrl());
            String sendpath ;
            if (AppUtil.haveSDCard()) {
                // path is appended directly to the storage root, so it needs its own leading
                // separator; when haveSDCard() is false, the app's internal files directory is the
                // root.
                sendpath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
            } else {
                sendpath = CleanAppApplication.getInstance().getFilesDir().getAbsolutePath() + path;
            }
            Logger.i(Logger.TAG, "acan", "DialogShortVideoSend2Collection sendFile sendpath " + sendpath);
            // The result only feeds allSuccess; a failed copy does not stop the loop.
            boolean b = FileUtils.copyFile2FileVideoAndPic(deleteList.getUrl(), sendpath, "", true);
            Logger.i(Logger.TAG, "acan", "DialogShortVideoSend2Collection sendFile b " + b);
            if (allSuccess){
                allSuccess = b;
            }
        }
    }

    public interface DialogListener{
        void cancel();
        void dialogDoFinish(boolean isChecked);
    }
}

package com.eldatix.clean.wxclean;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.io.File;
import java.util.List;

/**
 * Copies the checked WeChat files into the app's album folder (below DCIM) on a worker thread, with a
 * progress bar. When all are done it says where they went, reports dialogDoFinish with the "clean after
 * export" choice and closes. The cancel button (hidden with setBtnShow(false)) reports cancel.
 */
public class CleanWxExportDialog extends Dialog implements View.OnClickListener {

    public interface ExportCallback {
        void dialogDoFinish(boolean clear);

        void cancel();
    }

    private static final String ALBUM_PATH = "/DCIM/垃圾超级清理大师相册";

    private final ExportCallback callback;
    private final TextView titleText;
    private final TextView contentText;
    private final ProgressBar progressBar;
    private final View buttonLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CleanWxExportDialog(Context context, ExportCallback callback) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.callback = callback;
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_top_content);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        buttonLayout = findViewById(R.id.ll_btn_cancel);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDialogContent(String content) {
        contentText.setText(content);
    }

    public void setBtnShow(boolean show) {
        buttonLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the dialog and exports the files; with none it only shows. */
    public void show(final List<CleanWxItemInfo> files, final boolean clear) {
        show();
        if (files == null || files.isEmpty()) {
            return;
        }
        final int total = files.size();
        progressBar.setMax(total);
        progressBar.setProgress(0);
        final String albumDir = (AppUtil.haveSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : CleanAppApplication.getInstance().getFilesDir().getAbsolutePath()) + ALBUM_PATH;
        ThreadTaskUtil.executeNormalTask("-CleanWxExportDialog-export-", new Runnable() {
            @Override
            public void run() {
                boolean allCopied = true;
                for (int i = 0; i < total; i++) {
                    File file = files.get(i).getFile();
                    if (file != null && !FileUtils.copyFile2FileVideoAndPic(file.getAbsolutePath(), albumDir, "", true)) {
                        allCopied = false;
                    }
                    final int done = i + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(done);
                            contentText.setText("正在导出第(" + done + " / " + total + ")个,请稍等...");
                        }
                    });
                }
                final boolean success = allCopied;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), success ? "文件已保存至" + albumDir : "部分文件导出失败",
                                Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.dialogDoFinish(clear);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.cancel();
        }
        dismiss();
    }
}

package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.piccache.CleanPicCacheInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.List;

/**
 * Exports files to the app's album folder under DCIM with a progress bar, on a worker thread. The
 * items are QQ/WeChat entries (CleanWxClearInfo) or cached pictures (CleanPicCacheInfo). When all
 * are copied it tells the user where they went, reports dialogDoFinish with the "clean after
 * export" choice and closes. The cancel button (hidden by setBtnShow(false)) reports cancel.
 */
public class DialogWxSend2Photo<T> extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void cancel();

        void dialogDoFinish(boolean isDeleteTmp);
    }

    /** Album folder, below the external storage (or the app's files folder without one). */
    private static final String ALBUM_PATH = "/DCIM/垃圾超级清理大师相册";

    private final DialogListener listener;
    private final TextView titleText;
    private final TextView contentText;
    private final ProgressBar progressBar;
    private final View buttonLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DialogWxSend2Photo(Context context, DialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.listener = listener;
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

    /** Shows the dialog and exports the items; an empty list only shows it. */
    public void show(final List<T> items, final boolean isDeleteTmp) {
        show();
        if (items == null || items.isEmpty()) {
            return;
        }
        final int total = items.size();
        progressBar.setMax(total);
        progressBar.setProgress(0);
        final String albumDir = (AppUtil.haveSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : CleanAppApplication.getInstance().getFilesDir().getAbsolutePath()) + ALBUM_PATH;
        ThreadTaskUtil.executeNormalTask("-DialogWxSend2Photo-export-", new Runnable() {
            @Override
            public void run() {
                boolean allCopied = true;
                for (int i = 0; i < total; i++) {
                    String path = pathOf(items.get(i));
                    if (!TextUtils.isEmpty(path) && !FileUtils.copyFile2FileVideoAndPic(path, albumDir, "", true)) {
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
                        if (listener != null) {
                            listener.dialogDoFinish(isDeleteTmp && success);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    private static String pathOf(Object item) {
        if (item instanceof CleanWxClearInfo) {
            return ((CleanWxClearInfo) item).getFilePath();
        }
        if (item instanceof CleanPicCacheInfo) {
            return ((CleanPicCacheInfo) item).getFilePath();
        }
        if (item instanceof CleanWxItemInfo && ((CleanWxItemInfo) item).getFile() != null) {
            return ((CleanWxItemInfo) item).getFile().getAbsolutePath();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.cancel();
        }
        dismiss();
    }
}

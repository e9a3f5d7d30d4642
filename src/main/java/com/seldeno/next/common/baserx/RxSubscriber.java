package com.seldeno.next.common.baserx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.seldeno.next.common.commonutils.NetWorkUtils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * A subscriber that hands values to {@link #_onNext} and errors, as a message, to
 * {@link #_onError}; with showDialog it shows a progress dialog while the stream runs.
 */
public abstract class RxSubscriber<T> extends DisposableSubscriber<T> {
    private final Context context;
    private final boolean showDialog;
    private ProgressDialog dialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, "加载中...", true, false);
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        e.printStackTrace();
        if (context != null && !NetWorkUtils.hasNetwork(context)) {
            _onError("网络不可用");
        } else {
            _onError(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}

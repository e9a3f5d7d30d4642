package com.seldeno.next.common.base;

import android.content.Context;

import com.seldeno.next.common.baserx.RxManager;

/**
 * A screen's presenter. {@link BaseActivity} creates it, sets {@link #mContext} and ends its
 * subscriptions ({@link #mRxManage}) when the screen is destroyed; the screen hands over its view
 * and model with {@link #setVM}.
 */
public abstract class BasePresenter<T, E> {
    public Context mContext;
    public T mView;
    public E mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(T view, E model) {
        this.mView = view;
        this.mModel = model;
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}

/*
 * A RelativeLayout that switches between a spinning loading indicator, an empty-data message, and
 * a no-network message with settings and refresh buttons, and records the chosen mode in showState
 * for callers to read. The spinner is looked up once the children are inflated from XML, so the
 * view must come from a layout file before any show or hide call. The message panel sits in a
 * ViewStub that the first message method inflates. After that the stub is gone from the hierarchy
 * and the cached child references are reused. Taps on the panel's buttons reach onClick, which
 * opens network settings or calls the RefreshListener.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonwidget.ToutiaoLoadingView;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.NetworkUtil;

/**
 * 加载中View
 *
 */
public class CleanCommenLoadingView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are the values stored in showState. Its initial value of 0 means no mode has been
     * chosen yet.
     */
    public static final int isHide = 2;
    public static final int isLoading = 1;
    public static final int isShowRefresh = 3;
    public static final int isShowNoNet = 4;
    public static final int isShowEmpty = 5;
    private ToutiaoLoadingView LoadingView;
    private ViewStub viewstub_empty;
    private View emptyDataView;
    private RelativeLayout bt_connect_error_setting;
    private RelativeLayout bt_connect_error_refresh;
    private TextView connect_error_txt;
    private RefreshListener refreshListener;
    private int showState = 0;

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public CleanCommenLoadingView(Context context) {
        this(context, null);
    }

    public CleanCommenLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after XML inflation has added the children. The show and hide methods all
        // dereference LoadingView, so they depend on this lookup having found R.id.rlt_loading.
        LoadingView = (ToutiaoLoadingView) findViewById(R.id.rlt_loading);
    }

    /**
     * Stops the spinner animation before hiding the whole container.
     */
    public void hide() {
        showState = isHide;
        LoadingView.stop();
        setVisibility(GONE);
    }

    /**
     * Starts the spinner and hides the message panel if it exists. emptyDataView stays null until
     * one of the message methods has run.
     */
    public void showLoadingView() {
        showState = isLoading;
        LoadingView.setVisibility(VISIBLE);
        LoadingView.start();
        if (emptyDataView != null) {
            emptyDataView.setVisibility(View.GONE);
        }
    }

    public void showEmptyDataView() {
        showState = isShowEmpty;
        setVisibility(VISIBLE);
        // The stub is found only on the first call. inflate() replaces it in the hierarchy, so
        // later lookups return null and the fields set here are kept.
        viewstub_empty = (ViewStub) findViewById(R.id.stu_emptyview);
        if (viewstub_empty != null) {
            viewstub_empty.inflate();
            emptyDataView = findViewById(R.id.ll_connect_error);
            bt_connect_error_setting = (RelativeLayout) findViewById(R.id.bt_connect_error_setting);
            bt_connect_error_refresh = (RelativeLayout) findViewById(R.id.bt_connect_error_refresh);
            connect_error_txt = (TextView) findViewById(R.id.connect_error_txt);
        }
        connect_error_txt.setText(getResources().getString(R.string.clean_no_datas));
        // Empty mode hides both buttons and shows only the no-data text.
        bt_connect_error_setting.setVisibility(GONE);
        bt_connect_error_refresh.setVisibility(GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        LoadingView.setVisibility(GONE);
        LoadingView.stop();
        bt_connect_error_setting.setOnClickListener(this);
        bt_connect_error_refresh.setOnClickListener(this);

    }

    /**
     * Uses the same panel as empty mode, but with both buttons visible and the no-network text.
     */
    public void showNoNetView() {
        showState = isShowNoNet;
        setVisibility(VISIBLE);
        viewstub_empty = (ViewStub) findViewById(R.id.stu_emptyview);
        if (viewstub_empty != null) {
            viewstub_empty.inflate();
            emptyDataView = findViewById(R.id.ll_connect_error);
            bt_connect_error_setting = (RelativeLayout) findViewById(R.id.bt_connect_error_setting);
            bt_connect_error_refresh = (RelativeLayout) findViewById(R.id.bt_connect_error_refresh);
            connect_error_txt = (TextView) findViewById(R.id.connect_error_txt);
        }
        bt_connect_error_setting.setVisibility(VISIBLE);
        bt_connect_error_refresh.setVisibility(VISIBLE);
        emptyDataView.setVisibility(View.VISIBLE);
        LoadingView.setVisibility(GONE);
        LoadingView.stop();
        connect_error_txt.setText(getResources().getString(R.string.clean_no_net));
        bt_connect_error_setting.setOnClickListener(this);
        bt_connect_error_refresh.setOnClickListener(this);

    }


    /**
     * Shows the same buttons and text as showNoNetView; only the recorded state value differs.
     */
    public void showRefreshView() {
        showState = isShowRefresh;
        setVisibility(VISIBLE);
        viewstub_empty = (ViewStub) findViewById(R.id.stu_emptyview);
        if (viewstub_empty != null) {
            viewstub_empty.inflate();
            emptyDataView = findViewById(R.id.ll_connect_error);
            bt_connect_error_setting = (RelativeLayout) findViewById(R.id.bt_connect_error_setting);
            bt_connect_error_refresh = (RelativeLayout) findViewById(R.id.bt_connect_error_refresh);
            connect_error_txt = (TextView) findViewById(R.id.connect_error_txt);
        }
        bt_connect_error_setting.setVisibility(VISIBLE);
        bt_connect_error_refresh.setVisibility(VISIBLE);
        emptyDataView.setVisibility(View.VISIBLE);
        connect_error_txt.setText(getResources().getString(R.string.clean_no_net));
        LoadingView.setVisibility(GONE);
        LoadingView.stop();
        emptyDataView.setVisibility(VISIBLE);
        bt_connect_error_setting.setOnClickListener(this);
        bt_connect_error_refresh.setOnClickListener(this);
    }

    /**
     * Replaces this view as the refresh button's click listener, so onClick and the
     * RefreshListener stop receiving that button's taps until a show method sets this view back.
     * It does nothing before the panel is inflated.
     */
    public void reloading(OnClickListener listener) {
        if (bt_connect_error_refresh != null) {
            bt_connect_error_refresh.setOnClickListener(listener);
        }
    }


    /**
     * Simulates a tap on the refresh button, which reaches whichever listener the button currently
     * holds. It does nothing before inflation.
     */
    public void reload() {
        if (bt_connect_error_refresh != null) {
            bt_connect_error_refresh.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_connect_error_setting:
                // Network settings are opened with the application instance rather than this
                // view's context.
                NetworkUtil.enterNetWorkSetting(CleanAppApplication.getInstance());
                break;
            case R.id.bt_connect_error_refresh:
                // With no RefreshListener set, a refresh tap has no effect.
                if (refreshListener != null) {
                    refreshListener.onLoadingRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns one of the is* constants, or 0 before any show or hide call.
     */
    public int getShowState() {
        return showState;
    }

    public interface RefreshListener {
        void onLoadingRefresh();
    }
}

/*
 * Lists news items for a special-subject keyword in an IRecyclerView, fetched page by page through
 * CleanFinishNewsControler, which answers through the ICleanFinishNewsView callbacks. initPage
 * reads the keyword, builds the adapter over newsList and asks for the first page. showNewsData
 * appends the results and stores the page number the controller reports in webPage. onLoadMore
 * compares webPage with the local counter localPage, so only one request goes out per page, and
 * failures set requestFailed so the same page can be asked for again.
 */
package com.eldatix.clean.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.irecyclerview.IRecyclerView;
import com.seldeno.next.irecyclerview.OnLoadMoreListener;
import com.seldeno.next.irecyclerview.OnRefreshListener;
import com.seldeno.next.irecyclerview.widget.LoadMoreFooterView;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanSpecialSubjectAdapter;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.model.CleanFinishNewsControler;
import com.eldatix.clean.model.ICleanFinishNewsView;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;

import java.util.ArrayList;
import java.util.List;

public class CleanSpecialSubjectActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        ICleanFinishNewsView, CleanCommenLoadingView.RefreshListener {

    private CleanFinishNewsControler controller;
    private List<CleanMsgNewsInfo.MsgListBean> newsList = new ArrayList<>();
    private CleanSpecialSubjectAdapter adapter;
    private CleanCommenLoadingView loadingView;
    private IRecyclerView recyclerView;
    private int type = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Set by the controller through haveMoreData; once false, load-more stops requesting.
     */
    private boolean hasMoreData = true;
    /**
     * Page number last reported by the controller, sent with every request.
     */
    private int webPage = 1;
    /**
     * Catches up to webPage when a load-more request is sent, so another load-more before the
     * controller reports a new page sends nothing.
     */
    private int localPage = 1;
    private String keyword;
    private String category = null;
    /**
     * Marks that the last request failed, so onLoadMore may send the same page again.
     */
    private boolean requestFailed = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_special_subject;
    }

    @Override
    public void initViewAndData() {
        setBackTitle(getString(R.string.clean_zhuanti));
        initViews();
        initPage();
    }

    private void initViews() {
        loadingView = (CleanCommenLoadingView) findViewById(R.id.id_stickynavlayout_new_loadding);
        recyclerView = (IRecyclerView) findViewById(R.id.id_stickynavlayout_new_innerscrollview);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadMoreEnabled(true);
        // Offline at start, the list is hidden and the no-network view is shown instead.
        if (!NetworkUtil.hasNetWork()) {

            loadingView.reloading(this);
            loadingView.showNoNetView();
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.showLoadingView();
        }
    }

    private void initPage() {
        readKeyword();
        setupRecycler();
        ensureControllerAndLoad();
    }

    private void readKeyword() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            keyword = getIntent().getStringExtra("keyword");
        }
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        newsList.clear();
        // The adapter is given newsList itself, with type left at 0.
        adapter = new CleanSpecialSubjectAdapter(this, newsList, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void ensureControllerAndLoad() {
        if (controller == null) {
            controller = new CleanFinishNewsControler(this);
        }
        requestNews();
    }

    private void requestNews() {
        controller.loadCleanSpecialSubNewsData(keyword, category, webPage);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showEmptyView() {
        requestFailed = false;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        // Clears the failure flag and hides the footer, since there is nothing more to load.
        ToastUitl.show("没有更多了", 500);
    }

    @Override
    public void showRequestErro() {
        // Only a first-page failure replaces the list with the error view; later pages keep the
        // items already shown.
        if (webPage == 1) {
            recyclerView.setVisibility(View.GONE);
            loadingView.reloading(this);
            loadingView.showNoNetView();
        }
        ToastUitl.show("网络异常，请稍候", 500);
        requestFailed = true;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void showNoNetwork() {
        if (webPage == 1) {
            recyclerView.setVisibility(View.GONE);
            loadingView.reloading(this);
            loadingView.showNoNetView();
        }
        requestFailed = true;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        ToastUitl.show("哎呀，没网了!", 500);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        adapter.getPageBean().setRefresh(false);
        Log.i("ad","CleanSpecialSubjectActivity hasMoreData :"+hasMoreData);
        if (hasMoreData && NetworkUtil.hasNetWork()) {
            // For example, after a failure with webPage and localPage both at 3, localPage drops
            // to 2, so the check below sends page 3 again and localPage returns to 3.
            if (requestFailed && webPage == localPage) {
                localPage--;
                requestFailed = false;
            }
            Log.i("lord", "CleanSpecialSubjectActivity myPage :" + localPage);
            Log.i("lord", "CleanSpecialSubjectActivity webCurpage :" + webPage);
            // For example, with webPage reported as 2 and localPage at 1, localPage becomes 2 and
            // page 2 is requested; further calls while both are 2 send nothing until showNewsData
            // changes webPage.
            if (webPage != localPage) {
                localPage++;
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                controller.loadCleanSpecialSubNewsData(keyword, category, webPage);
            }
        } else {
            // The no-network toast shows only when more data was still expected.
            if (hasMoreData) {
                ToastUitl.show("哎呀，没网了!", 500);
            }
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void haveMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public void showNewsData(List<CleanMsgNewsInfo.MsgListBean> datas, int webCurpage) {
        loadingView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        // The reported page becomes the one the next load-more compares against and requests.
        this.webPage = webCurpage;
        requestFailed = false;
        Logger.i(Logger.TAG, "lord", "CleanSpecialSubjectActivity showNewsData  webCurpage-->" + webPage);
        // An empty result keeps the current items and only shows a toast.
        if (datas.size() > 0) {
            adapter.addAll(datas);
        } else {
            ToastUitl.show("没有更多了", 500);
        }
    }

    @Override
    public void showMoreNewsData(List<CleanMsgNewsInfo.MsgListBean> datas) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadingRefresh() {
        // Retries with the current webPage, so after a first-page failure page 1 is asked for
        // again.
        loadingView.showLoadingView();
        requestNews();
    }

}

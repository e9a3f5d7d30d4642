/*
 * Pages through a server feed into an IRecyclerView and shows a message in place of the list when
 * there is nothing to show. There are three triggers for load: onCreateView, a tap on the message,
 * and the refresh event, which all load the first page; the footer's onLoadMore asks for nextPage.
 * The loading flag allows only one request at a time. The answer comes back on the main thread,
 * and onNext or onError updates items, the footer status and the message. Subclasses override the
 * feed type, the title, the refresh event and the back action.
 */
package com.seldeno.next.news.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldeno.next.R;
import com.seldeno.next.api.Api;
import com.seldeno.next.bean.NewsMixedListBean;
import com.seldeno.next.bean.NewsMixedListBean.NewsMixedBean;
import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonutils.IpUtils;
import com.seldeno.next.irecyclerview.IRecyclerView;
import com.seldeno.next.irecyclerview.OnLoadMoreListener;
import com.seldeno.next.irecyclerview.widget.LoadMoreFooterView;
import com.seldeno.next.util.AdReportUtil;
import com.seldeno.next.web.ui.WebSearchActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The news feed tab: pages of the news server's feed (type "news") in a list that loads the next
 * page at its end; a tap opens the item in WebSearchActivity. The event "news_tab_click_refresh"
 * (tab shown or tapped again) reloads the first page. Arguments "key_show_back_icon" and
 * "key_back_icon_res" show a back icon, which calls onBackClick.
 */
public class NewsMainFragment extends Fragment implements OnLoadMoreListener {

    /**
     * Number of items asked for per page. The server may return fewer, and advert entries are also
     * dropped from what it returns.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Owns the network subscriptions and the refresh-event registration, so that onDestroyView can
     * drop them all with one clear().
     */
    private final RxManager rxManager = new RxManager();
    /**
     * Shared by load and NewsAdapter. It changes only in onNext, on the main thread, and each
     * change is followed by notifyDataSetChanged.
     */
    private final List<NewsMixedBean> items = new ArrayList<>();
    private IRecyclerView recyclerView;
    private TextView stateView;
    /**
     * Page to ask for on the next load-more. It stays 0 until a page arrives; after a refresh
     * succeeds it is 1.
     */
    private int nextPage;
    /**
     * True from the start of a request until onNext or onError. It is also reset in onDestroyView,
     * because clearing rxManager stops those callbacks from running.
     */
    private boolean loading;

    /** Feed type asked of the news server. */
    protected String getFeedType() {
        return "news";
    }

    /**
     * Resource id of the title shown at the top of the page.
     */
    protected int getTitleRes() {
        return R.string.news_main_title;
    }

    /** Event posted by the host when the feed should be reloaded. */
    protected String getRefreshEvent() {
        return "news_tab_click_refresh";
    }

    /** Called when the back icon is tapped. */
    protected void onBackClick() {
        // getActivity() is null when the fragment is detached, so the tap then does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_main, container, false);
        ((TextView) view.findViewById(R.id.tv_news_title)).setText(getTitleRes());
        Bundle args = getArguments();
        if (args != null && args.getBoolean("key_show_back_icon", false)) {
            ImageView back = (ImageView) view.findViewById(R.id.iv_news_back);
            // An argument with no icon resource falls back to the default back drawable.
            back.setImageResource(args.getInt("key_back_icon_res", R.drawable.cleanapp_icon_back));
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        stateView = (TextView) view.findViewById(R.id.tv_news_state);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the message (for example the failure text) retries from the first page.
                load(true);
            }
        });
        recyclerView = (IRecyclerView) view.findViewById(R.id.irv_news_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new NewsAdapter());
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(this);
        // The listener is registered anew each time a view is created and is dropped in
        // onDestroyView, so at most one is active. It jumps to the top before reloading so the new
        // first page is what the user sees.
        rxManager.on(getRefreshEvent(), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                recyclerView.scrollToPosition(0);
                load(true);
            }
        });
        // First load for this view. If a request were still under way, the loading guard would
        // ignore this call.
        load(true);
        return view;
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        load(false);
    }

    /** First page (refresh) or the next one; a request already under way makes this a no-op. */
    private void load(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        // A refresh always starts again at page 0.
        final int page = refresh ? 0 : nextPage;
        // Load-more shows the footer spinner. A refresh shows the loading message only when the
        // list is empty; otherwise the old items stay visible until the new ones arrive.
        if (!refresh) {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        } else if (items.isEmpty()) {
            showState(R.string.news_main_loading);
        }
        // The last argument marks the request as a refresh ("1") or as a following page ("0").
        rxManager.add(Api.getDefault(Api.HOST_NEWS)
                .getVideoTabList(Api.getCacheControl(), "gzip", getFeedType(), "0", page, IpUtils.GetHostIp(),
                        PAGE_SIZE, refresh ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<NewsMixedListBean>() {
                    @Override
                    public void onNext(NewsMixedListBean response) {
                        loading = false;
                        List<NewsMixedBean> data = response.getData();
                        // Old items are cleared only once the new page has arrived, so a failed
                        // refresh leaves the current list in place.
                        if (refresh) {
                            items.clear();
                        }
                        if (data != null) {
                            for (NewsMixedBean bean : data) {
                                // Advert entries are dropped, so a page can add fewer items than
                                // it returned, or none at all.
                                if (!bean.isAdvert()) {
                                    items.add(bean);
                                }
                            }
                        }
                        nextPage = page + 1;
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // more counts everything the server sent, adverts included. So a page made
                        // only of adverts adds nothing yet still leaves load-more on, while a null
                        // or empty page after page 0 sets THE_END. A refresh always ends in GONE,
                        // even when it is empty.
                        boolean more = data != null && !data.isEmpty();
                        recyclerView.setLoadMoreStatus(more || refresh ? LoadMoreFooterView.Status.GONE
                                : LoadMoreFooterView.Status.THE_END);
                        // Passing 0 hides the message whenever at least one item is left to show.
                        showState(items.isEmpty() ? R.string.news_main_empty : 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // Putting the footer back to GONE lets the next scroll to the end try the
                        // same page again, since nextPage did not move.
                        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                        showState(items.isEmpty() ? R.string.news_main_failed : 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** Shows the message over the list, or hides it for 0. */
    private void showState(int textRes) {
        // Any non-zero value is treated as a string resource id.
        stateView.setVisibility(textRes == 0 ? View.GONE : View.VISIBLE);
        if (textRes != 0) {
            stateView.setText(textRes);
        }
    }

    private void openDetail(NewsMixedBean bean) {
        // Reports a click (action 2) on this item before opening it.
        AdReportUtil.newsPageReport(bean.getCallbackExtra(), 2, getFeedType());
        Intent intent = new Intent(getContext(), WebSearchActivity.class);
        intent.putExtra("webUrl", bean.getDetailUrl());
        intent.putExtra("isVideo", bean.isHasVideo());
        // from360 is true only when the item's type is exactly "_360".
        intent.putExtra("from360", "_360".equals(bean.getType()));
        intent.putExtra("FromHomeNews", true);
        intent.putExtra("to_detail_description", bean.getDescription());
        intent.putExtra("to_detail_icon_url", bean.getImageUrl());
        intent.putExtra("to_detail_category", getFeedType());
        intent.putExtra("to_detail_news_bean", bean);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Disposes a request that may still be running, so its callbacks never touch the views of
        // a destroyed layout.
        rxManager.clear();
        loading = false;
        super.onDestroyView();
    }

    /**
     * Binds items one to one, with no header or footer positions of its own.
     */
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_main, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NewsMixedBean bean = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_news_item_title)).setText(bean.getTitle());
            ImageView pic = (ImageView) holder.itemView.findViewById(R.id.iv_news_item_pic);
            // The picture is hidden when an item has no image URL, but Glide is still called so
            // that a recycled view drops its previous image.
            pic.setVisibility(bean.getImageUrl() == null ? View.GONE : View.VISIBLE);
            // Tied to the fragment, so Glide's loads follow the fragment's lifecycle.
            Glide.with(NewsMainFragment.this).load(bean.getImageUrl()).placeholder(R.drawable.default_gray_rectangle).into(pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });
            // The show report is sent once per bean object, because the flag is set on the bean.
            // Rebinding after a scroll sends nothing new, but the fresh beans that come with a
            // refresh are reported again.
            if (!bean.isHasReport()) {
                bean.setHasReport(true);
                AdReportUtil.newsPageReport(bean.getCallbackExtra(), 1, getFeedType());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

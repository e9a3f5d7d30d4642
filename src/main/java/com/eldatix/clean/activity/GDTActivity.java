/*
 * Loads a paged content feed and shows it in a list of mixed ad and content items. First the
 * screen asks AdController whether PLACE_CODE is shown; IsADShow then either stores the
 * configuration and loads page 1 or closes the screen. Each later page is asked for when the list
 * is scrolled to its end. GDTContentAdRequest appends the results and advances page. The loading
 * flag makes sure only one request is in flight, and it is true from the start so scrolling cannot
 * fire a request before the configuration arrives.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adapter.BasicAdapter;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.adhelper.GdtAdHelper;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT content feed ("内容联盟"), opened from a float-ball news entry of link type 3 or 4: the feed of
 * the ad place PLACE_CODE, a page at a time as the list reaches its end. Items report their
 * exposure when shown and open on a tap. Without an ad configuration the screen closes.
 */
public class GDTActivity extends BaseActivity implements AdRequestCallback {

    static final String PLACE_CODE = "clean_float_gdt_zztj";

    /**
     * Backs the adapter directly, so every change here has to be followed by notifyDataSetChanged.
     */
    private final List<ContentAdData> items = new ArrayList<>();
    private FeedAdapter adapter;
    private AdControllerInfo adInfo;
    /**
     * The next page to request; it only moves on after a successful page, so a failed page is
     * asked for again on the next scroll to the end.
     */
    private int page = 1;
    private boolean loading = false;
    private TextView stateText;

    @Override
    public int getContentViewId() {
        return R.layout.activity_gdt_content;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("热点推荐");
        stateText = obtainView(R.id.tv_gdt_state);
        ListView listView = obtainView(R.id.lv_gdt_content);
        adapter = new FeedAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions map straight onto items because the list has no header rows.
                ContentAdData item = items.get(position);
                // AD-type items are NativeMediaADData and everything else is ContentData; each
                // type reports the tap through its own call.
                if (item.getType() == ContentAdType.AD) {
                    ((NativeMediaADData) item).onClicked(view);
                } else {
                    ((ContentData) item).onClick(view);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible. For example, with 16 rows, first visible row
                // 10 and 6 visible rows, 10 + 6 >= 16 loads the next page. totalItemCount > 0
                // keeps an empty list from triggering a request.
                if (adInfo != null && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        loading = true;
        AdController.getInstance().isShowAd(PLACE_CODE, null, this);
    }

    private void loadPage() {
        loading = true;
        stateText.setVisibility(View.VISIBLE);
        // Requests page number page for the stored configuration, with this activity receiving the
        // result in GDTContentAdRequest.
        GdtAdHelper.GDTContentAd(this, adInfo, this, null, page, 98);
    }

    @Override
    public void IsADShow(boolean isShow, AdControllerInfo info) {
        // A missing configuration counts as "not shown", because loadPage needs adInfo.
        if (isShow && info != null) {
            adInfo = info;
            loadPage();
        } else {
            finish();
        }
    }

    @Override
    public void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> adList, ContentAdData contentAdData, AdControllerInfo info) {
        // A call with no list but a single item only redraws the rows. It does not end the loading
        // state or advance the page.
        if (adList == null && contentAdData != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        loading = false;
        stateText.setVisibility(View.GONE);
        // If a page fails after some items are shown, those items are kept and loading is cleared,
        // so the next scroll to the end retries the same page. Only a failure with nothing shown
        // closes the screen.
        if (isSuccess && adList != null) {
            items.addAll(adList);
            page++;
            adapter.notifyDataSetChanged();
        } else if (items.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from the float ball in a task of its own: going back leads into the app.
        if ("clean_comefrom_float".equals(getIntent().getStringExtra("clean_comefrom")) && isTaskRoot()) {
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        }
        super.onBackPressed();
    }

    private class FeedAdapter extends BasicAdapter<ContentAdData> {
        FeedAdapter() {
            super(GDTActivity.this, items);
        }

        @Override
        protected View getContentView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: the layout is inflated only for a new row, and every field is reset
            // on each bind.
            if (convertView == null) {
                convertView = View.inflate(GDTActivity.this, R.layout.item_recent_file_content, null);
            }
            ContentAdData item = items.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.tv_recent_name);
            TextView desc = (TextView) convertView.findViewById(R.id.tv_recent_desc);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_recent_icon);
            if (item.getType() == ContentAdType.AD) {
                NativeMediaADData ad = (NativeMediaADData) item;
                title.setText(ad.getTitle());
                desc.setText(ad.getDesc());
                ImageHelper.displayImageWithNoDefalutPicId(image, ad.getImgUrl(), GDTActivity.this);
                // Reports the exposure each time an AD row is bound, including rebinds while
                // scrolling.
                ad.onExposured(convertView);
            } else {
                ContentData content = (ContentData) item;
                title.setText(content.getTitle());
                desc.setText(content.getFrom());
                // A content item with no images passes null as the URL.
                ImageHelper.displayImageWithNoDefalutPicId(image, content.getImages().isEmpty() ? null : content.getImages().get(0), GDTActivity.this);
            }
            return convertView;
        }
    }

    @Override
    public void ToutiaoAdRequest(boolean isSuccess, List<TTNativeAd> list, AdControllerInfo info) {
    }

    @Override
    public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> list, AdControllerInfo info) {
    }

    @Override
    public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> list, AdControllerInfo info) {
    }

    @Override
    public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> list, AdControllerInfo info) {
    }

    @Override
    public void BaiduMediaAdRequest(boolean isSuccess, List<NativeResponse> list, AdControllerInfo info) {
    }

    @Override
    public void ADonDismissHideView(int adSource) {
    }

    @Override
    public void ADonFailedHideView(int adSource) {
    }

    @Override
    public void ADonSuccessShowView(int adSource) {
    }
}

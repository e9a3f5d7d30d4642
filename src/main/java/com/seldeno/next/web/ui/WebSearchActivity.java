/*
 * Opens the "webUrl" extra in a WebView with JavaScript and DOM storage enabled. WebViewClient
 * keeps http and https links inside the page. WebChromeClient drives the progress bar and replaces
 * the title. The back key and the back icon both go back in the page history before leaving. With
 * no URL the activity finishes at once, so webView stays null; every lifecycle method below checks
 * for that.
 */
package com.seldeno.next.web.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeno.next.R;
import com.seldeno.next.bean.NewsMixedListBean;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;

/**
 * Shows a news or video page in a WebView. Extras: "webUrl" (required), "isVideo" (lets the video
 * start without a tap) and "to_detail_news_bean" (its title is shown until the page has its own).
 * Back goes back in the page history first.
 */
public class WebSearchActivity extends FragmentActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("webUrl");
        if (TextUtils.isEmpty(url)) {
            finish();
            // Leaves before setContentView, so no view or WebView is created for a missing URL.
            return;
        }
        setContentView(R.layout.activity_web_search);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .statusBarView(findViewById(R.id.v_web_search_status_bar)).init();

        final TextView titleView = (TextView) findViewById(R.id.tv_web_search_title);
        // The news item's title is shown only until onReceivedTitle supplies the page's own title.
        Object bean = getIntent().getSerializableExtra("to_detail_news_bean");
        if (bean instanceof NewsMixedListBean.NewsMixedBean) {
            titleView.setText(((NewsMixedListBean.NewsMixedBean) bean).getTitle());
        }
        ImageView back = (ImageView) findViewById(R.id.iv_web_search_back);
        back.setImageResource(R.drawable.cleanapp_icon_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_search);
        webView = (WebView) findViewById(R.id.wv_web_search);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, which is what the version
        // check guards.
        if (getIntent().getBooleanExtra("isVideo", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Web links stay in this page; other schemes (app links) are not followed.
                return !(link.startsWith("http://") || link.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100, which is the value WebView reports when the page has finished
                // loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the news item's title stays in place.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // The WebView is paused before the activity's own onPause, so page media and timers
            // stop first.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's native resources when the activity goes away.
            webView.destroy();
        }
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }
}

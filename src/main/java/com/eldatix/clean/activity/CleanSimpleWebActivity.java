/*
 * Shows one web page whose address and title come from the "webView" and "title" intent extras,
 * with a CleanCommenLoadingView over the WebView while it loads. configWebView enables JavaScript,
 * DOM storage, a database and an app cache under files/webcache, and turns off file access. It
 * also installs clients that drive the loading view: hasError is cleared when a page starts, set
 * by onReceivedError, and read by the progress and page-finished callbacks to choose between
 * hiding the overlay and showing an error view. Download links are handed to other apps, and back
 * steps through the page history before closing the screen.
 */
package com.eldatix.clean.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;

public class CleanSimpleWebActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView webView;
	private String url;
	String title;
	private CleanCommenLoadingView loadingView;
	private boolean hasError = false;
	private boolean isPageLoaded = false;
	@Override
	public int getContentViewId() {
		return R.layout.dialog_browser;
	}

	@Override
	public void initViewAndData() {

		if(getIntent() != null){
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("webView");
		}
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		TextView tvTitle= (TextView) findViewById(com.seldeno.next.R.id.tv_title);
		webView = (WebView) findViewById(R.id.webView);
		loadingView = (CleanCommenLoadingView) findViewById(R.id.clean_loading_view);

		// The overlay is up before any load starts and stays until a callback hides it or swaps it
		// for an error view.
		loadingView.showLoadingView();
		
		tvTitle.setText(title);
		rlBack.setOnClickListener(this);
		// A missing or empty url extra loads a fixed fallback page; the refresh listener below
		// does not reload in that case.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}else{
			webView.loadUrl("http://www.appmaker.example");
		}
		loadingView.setRefreshListener(new CleanCommenLoadingView.RefreshListener() {
			@Override
			public void onLoadingRefresh() {
				// Retry reloads only while online; offline it keeps the current view and shows a
				// toast.
				if(AppUtil.isOnline(CleanSimpleWebActivity.this)){
					loadingView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(url)) {
						webView.loadUrl(url);
					}
				}else{
					Toast.makeText(CleanSimpleWebActivity.this, getResources().getString(R.string.fresh_no_net), Toast.LENGTH_SHORT).show();
				}
			}
		});
		configWebView(webView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_back:
			finish();
			break;

		}
	}

	@SuppressLint("NewApi")
	private void configWebView(WebView web) {
		String dbPath =this.getFilesDir().getAbsolutePath() + "/webcache";
		WebSettings webSettings = web.getSettings();

		// Before KitKat, images start off and are switched on in onPageFinished, so they are
		// fetched only once the page has finished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(dbPath);
		webSettings.setAppCachePath(dbPath);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAppCacheEnabled(true);
		// Starting app cache limit of 5 MB (5,242,880 bytes); onReachedMaxAppCacheSize raises it
		// when needed.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Online, every load goes to the network; offline, cached copies are used where present,
		// falling back to the network.
		if (AppUtil.isOnline(this)){//判断网络
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.setDownloadListener(new DownloadLinkListener());//设置下载监听
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (hasError) {
					loadingView.showRefreshView();
					loadingView.reloading(CleanSimpleWebActivity.this);
				} else {
					// Hides the overlay once progress passes 70 percent with a connection, before
					// onPageFinished arrives.
					if(view.getProgress() > 70 && NetworkUtil.hasNetWork()){
						loadingView.hide();
					}
				}

			}
			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space asked for; for example, a 3 MB request gets a 6 MB quota.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				hasError = false;//开始加载时清空error状态
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				hasError = true;
				//errorCode = -2 ,找不到DNS服务器
				if (errorCode != -2 && !AppUtil.isOnline(CleanSimpleWebActivity.this)) {
					loadingView.showRefreshView();
					loadingView.reloading(CleanSimpleWebActivity.this);
				} else {
					loadingView.showNoNetView();
					loadingView.reloading(CleanSimpleWebActivity.this);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// An error during the load, or a lost connection, ends on the no-network view even
				// though the page finished.
				if (!hasError&& NetworkUtil.hasNetWork()) {
					isPageLoaded = true;
					loadingView.hide();
					if (!view.getSettings().getLoadsImagesAutomatically()) {
						view.getSettings().setLoadsImagesAutomatically(true);
					}
						super.onPageFinished(view, url);
				} else {
					loadingView.showNoNetView();
					loadingView.reloading(CleanSimpleWebActivity.this);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so it never reaches the default handling that would close
		// the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the screen only when no page history is left, and does nothing while the WebView is
	 * null.
	 */
	public void goBack() {
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	//这个class用于处理网站上的下载链接
	private class DownloadLinkListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The WebView does not download the file itself; the URL is opened with ACTION_VIEW by
			// whichever app handles it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can open this link; the download is skipped.
			}
		}
	}
}

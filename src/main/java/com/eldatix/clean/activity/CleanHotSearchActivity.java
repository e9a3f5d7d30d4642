/*
 * One ListView switches between two adapters: hotAdapter over hotWords before a search, and
 * appAdapter over apps once one starts. Both lists change only on the main thread, and each result
 * replaces the old one, since only page 1 of PAGE_SIZE rows is ever fetched. Each app row's button
 * text comes from actionText and its tap goes to act. Both run the same order of checks against
 * installed apps and the package's DownloadManager task.
 */
package com.eldatix.clean.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.adapter.BasicAdapter;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.entity.HotKeyDatas;
import com.eldatix.clean.entity.HotKeyInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.model.ApkListData;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * App-store search. Without a keyword it lists the store's hot keywords; a keyword (typed, tapped
 * or passed as "KEY_PARAM1") lists the matching apps, to download, install or open.
 */
public class CleanHotSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of rows asked for per request.
     */
    private static final int PAGE_SIZE = 20;

    private EditText keywordEdit;
    private ListView listView;
    private TextView emptyText;
    private final List<String> hotWords = new ArrayList<>();
    private final List<ApkInfo> apps = new ArrayList<>();
    private ArrayAdapter<String> hotAdapter;
    private AppAdapter appAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_hot_search;
    }

    @Override
    public void initViewAndData() {
        obtainView(R.id.rl_back).setOnClickListener(this);
        obtainView(R.id.tv_search).setOnClickListener(this);
        keywordEdit = obtainView(R.id.et_search);
        listView = obtainView(R.id.lv_search);
        emptyText = obtainView(R.id.tv_search_empty);
        hotAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hotWords);
        appAdapter = new AppAdapter();
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(keywordEdit.getText().toString());
                // search runs on any editor action; returning true only for IME_ACTION_SEARCH
                // leaves other actions to their default handling.
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only hot-word rows react here; app rows act through their own button.
                if (listView.getAdapter() == hotAdapter) {
                    keywordEdit.setText(hotWords.get(position));
                    search(hotWords.get(position));
                }
            }
        });
        // A keyword passed in skips the hot words and searches at once.
        String keyword = getIntent().getStringExtra("KEY_PARAM1");
        if (!TextUtils.isEmpty(keyword)) {
            keywordEdit.setText(keyword);
            search(keyword);
        } else {
            loadHotWords();
        }
    }

    private void loadHotWords() {
        // The hot-word adapter is shown before the request returns, so the list is empty until the
        // words arrive; sendSearch gets a null keyword here.
        listView.setAdapter(hotAdapter);
        // Both requests take the page size before the page number (as the store page calls them).
        HttpClientController.sendSearch(null, PAGE_SIZE, 1, new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T o) {
                // The result is read as HotKeyDatas; each entry adds its kw, and a null list
                // leaves no words.
                final HotKeyDatas data = (HotKeyDatas) o;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hotWords.clear();
                        if (data.getApkList() != null) {
                            for (HotKeyInfo info : data.getApkList()) {
                                hotWords.add(info.getKw());
                            }
                        }
                        hotAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the hot-word list stays as it was.
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHotSearchActivity hot words failed " + ex);
            }
        });
    }

    private void search(final String keyword) {
        // Blank input is rejected; the trimmed keyword is what goes to the server.
        if (TextUtils.isEmpty(keyword.trim())) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Switching adapters and clearing apps first means old results never show under a new
        // keyword while it loads.
        listView.setAdapter(appAdapter);
        apps.clear();
        appAdapter.notifyDataSetChanged();
        // The empty view serves as a loading label until showApps replaces its text.
        emptyText.setText("正在搜索…");
        emptyText.setVisibility(View.VISIBLE);
        HttpClientController.loadAppsByKeys(keyword.trim(), PAGE_SIZE, 1, new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T o) {
                showApps(((ApkListData) o).getApkList());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed search shows the same as one with no results.
                showApps(null);
            }
        });
    }

    private void showApps(final List<ApkInfo> found) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apps.clear();
                // A null list, from an error or a response without apps, leaves the list empty.
                if (found != null) {
                    apps.addAll(found);
                }
                appAdapter.notifyDataSetChanged();
                emptyText.setText("没有找到相关应用");
                emptyText.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search(keywordEdit.getText().toString());
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Row text is worked out again on each bind, so this picks up installs or downloads that
        // finished while the screen was away.
        appAdapter.notifyDataSetChanged();
    }

    /** Opens an installed app, installs a finished download, or starts (or restarts) the download. */
    private void act(ApkInfo app) {
        // The checks run in order: installed, finished download, download in progress, else start
        // one. An installed app with a leftover SUCCESS task therefore opens instead of
        // reinstalling.
        DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask(app.getPackName());
        DownloadState state = task == null ? null : task.getState();
        if (AppUtil.isAppInstalled(this, app.getPackName())) {
            AppUtil.startApk(app.getPackName());
        } else if (state == DownloadState.SUCCESS) {
            AppUtil.installApk(this, task);
        } else if (state == DownloadState.WAITING || state == DownloadState.STARTED || state == DownloadState.LOADING) {
            Toast.makeText(this, app.getAppName() + "正在下载", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Reached with no task or a task in any other state, and starts a new download for
                // the package.
                DownloadManager.getInstance().addNewDownload(app.getDownUrl(), app.getAppName(), app.getPackName(), app.getIcon(),
                        app.getVerName(), parseInt(app.getVerCode()), app.getClassCode(), app.getSource(), app.getSize(), 0, null);
                Toast.makeText(this, "已开始下载" + app.getAppName(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any failure to start the download is logged, and the row stays as it was.
                Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanHotSearchActivity download", e);
            }
        }
        // The refresh makes the row's label follow the new state.
        appAdapter.notifyDataSetChanged();
    }

    private String actionText(ApkInfo app) {
        // Same order of checks as act, so the label matches what a tap will do; change both
        // together.
        DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask(app.getPackName());
        DownloadState state = task == null ? null : task.getState();
        if (AppUtil.isAppInstalled(this, app.getPackName())) {
            return "打开";
        } else if (state == DownloadState.SUCCESS) {
            return "安装";
        }
        return state == DownloadState.WAITING || state == DownloadState.STARTED || state == DownloadState.LOADING ? "下载中" : "下载";
    }

    /**
     * Non-numeric or null text gives 0 instead of throwing.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private class AppAdapter extends BasicAdapter<ApkInfo> {
        AppAdapter() {
            // getContentView reads apps directly, the same list passed to BasicAdapter.
            super(CleanHotSearchActivity.this, apps);
        }

        @Override
        protected View getContentView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(CleanHotSearchActivity.this, R.layout.item_task_download, null);
                // The progress and delete views of the shared download-row layout are hidden once
                // at inflate; rows of this adapter never show them.
                convertView.findViewById(R.id.pb_task_progress).setVisibility(View.GONE);
                convertView.findViewById(R.id.tv_task_delete).setVisibility(View.GONE);
            }
            final ApkInfo app = apps.get(position);
            ImageHelper.displayImageWithNoDefalutPicId((ImageView) convertView.findViewById(R.id.iv_task_icon), app.getIcon(), CleanHotSearchActivity.this);
            ((TextView) convertView.findViewById(R.id.tv_task_name)).setText(app.getAppName());
            ((TextView) convertView.findViewById(R.id.tv_task_status)).setText(AppUtil.formetFileSize(app.getSize(), false));
            TextView actionView = (TextView) convertView.findViewById(R.id.tv_task_action);
            actionView.setText(actionText(app));
            // A new listener on each bind captures this row's app, so a recycled view never acts
            // on an earlier row.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act(app);
                }
            });
            return convertView;
        }
    }
}

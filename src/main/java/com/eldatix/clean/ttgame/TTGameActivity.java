/*
 * Builds the game grid from an ArrayAdapter that starts empty and fills once the list request
 * answers. A tap counts an event and opens the game's URL and name in CleanBrowserActivity. The
 * request goes through the SDK's ApiClient, and Gson parses the reply into CleanGameListInfo. Only
 * a parsed list with games reaches the adapter, on the main thread. Errors and empty replies leave
 * the grid empty with no message.
 */
package com.eldatix.clean.ttgame;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.network.ApiClient;
import com.cmcm.cmgame.network.callback.HttpCallback;
import com.google.gson.Gson;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.entity.CleanGameListInfo;
import com.eldatix.clean.push.UmengAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Game centre: a grid of games; a tap opens the game's page in the app's browser. The list comes
 * from the game SDK's server through its client (ApiClient, common parameters, signed). Extra
 * "clean_open_show_video_msg_back_anim" (default true) slides the screen out downwards on back.
 */
public class TTGameActivity extends BaseActivity {

    /** The game SDK's game list (placeholder host, as the app's other servers). */
    private static final String GAME_LIST_URL = "http://xyx.cmgame.example/api/game/list";

    private boolean animateOnBack = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tt_game;
    }

    @Override
    public void initViewAndData() {
        // Read first, so onBackPressed knows whether to animate.
        animateOnBack = getIntent().getBooleanExtra("clean_open_show_video_msg_back_anim", true);
        setBackTitle(R.string.clean_game_center);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(com.seldeno.next.R.drawable.cleanapp_icon_back);

        GridView gridView = (GridView) findViewById(R.id.gv_tt_game);
        // Reuses the layout's tv_game_name view. The game's name is set from the object itself
        // rather than from the adapter's toString text, and every game gets the same bundled icon
        // drawn above the name.
        final ArrayAdapter<CleanGameListInfo.Game> adapter = new ArrayAdapter<CleanGameListInfo.Game>(this, R.layout.item_tt_game, R.id.tv_game_name) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_tt_game_icon, 0, 0);
                return view;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengAgent.onEvent(TTGameActivity.this, "clean_game_item_click");
                Intent intent = new Intent(TTGameActivity.this, CleanBrowserActivity.class);
                // The webView extra carries the URL, clean_browser_title the name, and
                // clean_comefrom the source "ttgame".
                intent.putExtra("webView", adapter.getItem(position).getUrl());
                intent.putExtra("clean_browser_title", adapter.getItem(position).getName());
                intent.putExtra("clean_comefrom", "ttgame");
                startActivity(intent);
            }
        });
        // Called once the adapter and click listener are in place, so games become tappable as
        // soon as they arrive.
        loadGames(adapter);
    }

    /** Asks for the game list; the answer comes on OkHttp's thread and is shown on the main thread. */
    private void loadGames(final ArrayAdapter<CleanGameListInfo.Game> adapter) {
        // Only onSuccess does anything; start, onError, finish and cancel are empty.
        ApiClient.INSTANCE.createRequest(true).setUrl(GAME_LIST_URL).execute(new HttpCallback() {
            @Override
            public void start() {
            }

            @Override
            public void onSuccess(String body, boolean fromCache, Function0<Unit> writeCache, Function0<String> readCache, boolean cacheRequest) {
                final CleanGameListInfo info = new Gson().fromJson(body, CleanGameListInfo.class);
                // A null result, or a reply without a games field, ends here and leaves the grid
                // unchanged.
                if (info == null || info.getGames() == null) {
                    return;
                }
                // addAll updates the grid's views, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(info.getGames());
                    }
                });
            }

            @Override
            public void onError(int code, Throwable error) {
            }

            @Override
            public void finish() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first. The transition set right after replaces
        // its exit animation with a slide down when the extra allows it.
        super.onBackPressed();
        if (animateOnBack) {
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom_180);
        }
    }
}

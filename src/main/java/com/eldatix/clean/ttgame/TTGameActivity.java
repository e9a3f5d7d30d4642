package com.eldatix.clean.ttgame;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.push.UmengAgent;

/**
 * Game centre: a grid of games; a tap opens the game's page in the app's browser. The list is the
 * stand-in one in the resources (clean_game_names / clean_game_urls). Extra
 * "clean_open_show_video_msg_back_anim" (default true) slides the screen out downwards on back.
 */
public class TTGameActivity extends BaseActivity {

    private boolean animateOnBack = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tt_game;
    }

    @Override
    public void initViewAndData() {
        animateOnBack = getIntent().getBooleanExtra("clean_open_show_video_msg_back_anim", true);
        setBackTitle(R.string.clean_game_center);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(com.seldeno.next.R.drawable.cleanapp_icon_back);

        final String[] names = getResources().getStringArray(R.array.clean_game_names);
        final String[] urls = getResources().getStringArray(R.array.clean_game_urls);
        GridView gridView = (GridView) findViewById(R.id.gv_tt_game);
        gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_tt_game, R.id.tv_game_name, names) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_tt_game_icon, 0, 0);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengAgent.onEvent(TTGameActivity.this, "clean_game_item_click");
                Intent intent = new Intent(TTGameActivity.this, CleanBrowserActivity.class);
                intent.putExtra("webView", urls[position]);
                intent.putExtra("clean_browser_title", names[position]);
                intent.putExtra("clean_comefrom", "ttgame");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (animateOnBack) {
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom_180);
        }
    }
}

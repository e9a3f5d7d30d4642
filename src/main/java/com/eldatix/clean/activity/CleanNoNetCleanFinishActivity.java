/*
 * Shows the result screen after a cleaning run, built from three intent extras: the amount
 * cleaned, the entry point and the kind of clean. initViewAndData binds the views through
 * initViews before applyIntentContent runs, because that method writes into titleView and
 * contentText and reveals the promo tiles. The kind of clean picks the title, the message and
 * which extra tile becomes visible. Each tile opens another activity and finishes this one. Every
 * back path goes through onPressBack, and finish posts a FreeMomeryInfo on EventBus when a garbage
 * clean started from the main screen ends.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.FreeMomeryInfo;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.wxclean.CleanWxDeepActivity;

import de.greenrobot.event.EventBus;

public class CleanNoNetCleanFinishActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout wxLayout;
    private RelativeLayout notifyLayout;
    private TextView contentText;
    private TextView titleView;
    private long garbageSize;
    private RelativeLayout bigLayout;


    private String comeFrom;
    private String content;
    private TextView buttonText;
    private boolean isWxClean = false;

    @Override
    public int getContentViewId() {
        // Sets the white status bar and the slide-up enter transition as side effects of supplying
        // the layout id.
        setStatusBarColor(R.color.clean_theme_white);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.animation_stay);
        return R.layout.activity_memory_cleaned;

    }

    @Override
    public void initViewAndData() {
        TextView headerView = (TextView) obtainView(com.seldeno.next.R.id.tv_title);
        headerView.setText(getString(R.string.clean_title));
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        initViews();

        // Must run after initViews, since it writes into titleView and contentText and toggles
        // bigLayout and wxLayout, all of which initViews binds.
        applyIntentContent();

    }


    private void applyIntentContent() {
        // With no extras nothing is set: garbageSize stays 0, content stays null and the title
        // keeps the generic text set in initViewAndData.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // For the memory, process, garbage and wx kinds this is a byte size passed to
            // AppUtil.formetFileSize; for notifyClean the same extra is shown as a plain count of
            // notifications.
            garbageSize = getIntent().getLongExtra("garbageSize", 0);
            comeFrom = getIntent().getExtras().getString("clean_comefrom");
            content = getIntent().getExtras().getString("clean_content");
            // Remembered so that onPressBack can try the popup check first for wx cleans only.
            if ("clean_content_wxClean".equals(content)) {
                isWxClean = true;
            }
            // Memory and process cleans get the speed-up title; every other kind, including a null
            // content, gets the scan title.
            if ("clean_content_memoryClean".equals(content) || "clean_content_processclean".equals(content)) {
                titleView.setText(getResources().getString(R.string.clean_finishdone_for_speed));
            } else {
                titleView.setText(getResources().getString(R.string.clean_finishdone_for_scan));
            }
            if ("clean_content_memoryClean".equals(content) || "clean_content_processclean".equals(content)) {
                if (garbageSize > 0) {
                    // The formatted size sits inside a font tag, and Html.fromHtml turns it into
                    // colored text in the message.
                    String contentStr = "成功释放<font color='#ff3c00'>" + AppUtil.formetFileSize(garbageSize, false) + "</font>垃圾！";
                    contentText.setText(Html.fromHtml(contentStr));
                } else {
                    contentText.setText(getString(R.string.clean_finish_no_garb));
                }
            } else if ("clean_content_garbageClean".equals(content)) {
                if (garbageSize > 0) {
                    String contentStr = "成功释放<font color='#ff3c00'>" + AppUtil.formetFileSize(garbageSize, false) + "</font>垃圾！";
                    contentText.setText(Html.fromHtml(contentStr));
                } else {
                    contentText.setText(getString(R.string.clean_notfound_garbage));
                }
            } else if ("clean_content_notifyClean".equals(content)) {
                UmengAgent.onEvent(this, "clean_noticeboardclean_nonetwork_show");
                // Only the notify kind reveals the big-file tile, and only the wx kind reveals the
                // wx deep-clean tile.
                bigLayout.setVisibility(View.VISIBLE);
                if (garbageSize > 0) {
                    // The count is inserted unformatted, so a garbageSize of 5 displays as 5
                    // notifications cleaned.
                    String contentStr = "成功清理<font color='#ff3c00'>" + garbageSize + "</font>条通知！";
                    contentText.setText(Html.fromHtml(contentStr));
                } else {
                    contentText.setText("通知栏很干净！");
                }
            } else if ("clean_content_wxClean".equals(content)) {
                UmengAgent.onEvent(this, "clean_wxclean_nonetwork_show");
                wxLayout.setVisibility(View.VISIBLE);
                if (garbageSize > 0) {
                    String contentStr = "成功清理<font color='#ff3c00'>" + AppUtil.formetFileSize(garbageSize, false) + "</font>垃圾！";
                    contentText.setText(Html.fromHtml(contentStr));
                } else {
                    contentText.setText(getString(R.string.clean_finish_no_garb));
                }
            } else {
                // Any unrecognised content value falls back to the generic nothing-to-clean
                // message.
                contentText.setText(getString(R.string.clean_finish_no_garb));
            }

        }
    }

    private void initViews() {
        RelativeLayout memoryLayout = (RelativeLayout) findViewById(R.id.rl_item_main_content_clean);
        bigLayout = (RelativeLayout) findViewById(R.id.rl_item_main_content_big);
        notifyLayout = (RelativeLayout) findViewById(R.id.rl_item_main_content_notify_clean);
        wxLayout = (RelativeLayout) findViewById(R.id.rl_item_main_content_wx);
        Button fastCleanButton = (Button) findViewById(R.id.btn_fastclean);
        contentText = (TextView) findViewById(R.id.tv_cleaned);
        // Resolves the same tv_title id as the header in initViewAndData, so applyIntentContent
        // replaces the generic title written there.
        titleView = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        buttonText = (TextView) findViewById(R.id.tv_btn_text);
        buttonText.setText(getString(R.string.clean_finish_button));

        memoryLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        bigLayout.setOnClickListener(this);
        fastCleanButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fastclean:
                // The one-tap button and the back bar both go through onPressBack, so they
                // navigate identically.
                onPressBack();
                break;
            case R.id.rl_back:
                onPressBack();
                break;
            case R.id.rl_item_main_content_clean:
                startActivity(new Intent(this, CleanAppManagerActivity.class));
                finish();
                break;
            case R.id.rl_item_main_content_notify_clean:
                // With notification access the switch, which defaults to on, chooses between the
                // notification list and its settings screen. Without access the first-use guide
                // opens instead. This activity finishes in every branch.
                if(AppUtil.isNotifyPermissionEnabled()){
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true)) {
                        startActivity(new Intent(this, CleanNotifyCleanActivity.class));
                    } else {
                        Intent intent = new Intent(CleanNoNetCleanFinishActivity.this, CleanNotifySetting.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_main");
                        startActivity(intent);
                    }
                    finish();
                }else{
                    startActivity(new Intent(this, CleanNotifyCleanFirstActivity.class));
                    finish();
                }
                break;
            case R.id.rl_item_main_content_wx:
                UmengAgent.onEvent(this, "clean_wxclean_nonetwork_show_depthclean_click");
                // Opens the wx deep clean with action 0 and an entry-point tag of
                // bigGarbageFragment.
                startActivity(new Intent(this, CleanWxDeepActivity.class).putExtra("clean_action",0).putExtra("clean_comefrom", "bigGarbageFragment"));
                finish();
                break;
            case R.id.rl_item_main_content_big:
                // The click event is logged only when this screen followed a notification clean,
                // the only kind that reveals this tile.
                if ("clean_content_notifyClean".equals(content)) {
                    UmengAgent.onEvent(this, "clean_noticeboardclean_nonetwork_show_videoclean_click");
                }
                startActivity(new Intent(CleanNoNetCleanFinishActivity.this, CleanVideoActivity.class));
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key is consumed here and returns true, so onPressBack handles it instead of the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPressBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void onPressBack() {
        // For a wx clean, a true result from AppUtil.showPopupWindow(this, 2) ends the method
        // without navigating or finishing.
        if (isWxClean && AppUtil.showPopupWindow(this, 2)) {
            return;
        }
        // These four entry points open the main pager activity without finishing here; any other
        // comeFrom, including null, just finishes.
        if ("clean_comefrom_float".equals(comeFrom) || "clean_comefrom_notify".equals(comeFrom) || "clean_comefrom_wx_desk_dialog".equals(comeFrom) || "clean_comefrom_uninstall_desk_dialog".equals(comeFrom)) {
            startActivity(new Intent(this, FragmentViewPagerMainActivity.class));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onPressBack();
        // The default back handling still runs after onPressBack.
        super.onBackPressed();
    }


    @Override
    public void finish() {
        // Only a garbage clean that came from the main screen posts the formatted size, whichever
        // path called finish, and the event is posted before super.finish.
        if ("clean_comefrom_main".equals(comeFrom) && "clean_content_garbageClean".equals(content) && "clean_comefrom_main".equals(comeFrom)) {
            FreeMomeryInfo freeMomeryInfo = new FreeMomeryInfo();
            freeMomeryInfo.setGarbageSize(AppUtil.formetFileSize(garbageSize, false));
            EventBus.getDefault().post(freeMomeryInfo);
        }
        super.finish();
    }
}

/*
 * App manager screen with a title bar, two menu entries and an uninstall fragment added to the
 * container. The first entry opens the app store and shows only when the
 * clean_switch_setting_download_manager preference is true. The second entry opens
 * CleanApkManagerActivity. A guide dialog appears on the first visit and whenever the fragment's
 * guide listener fires; its dismiss animation ends at the fragment's help icon.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.appstore.CleanAppStoreActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.fragment.CleanUninstallFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.CleanAppManagerGuideDialog;

import java.util.List;

/**
 * 应用管理界面
 */
public class CleanAppManagerActivity extends BaseFragmentActivity implements View.OnClickListener,
        BackHandledInterface {


    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_app_manager;
    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        tv_title.setText(getString(R.string.clean_app_manager));
        RelativeLayout rl_title_bar = (RelativeLayout) findViewById(R.id.rl_back);
        rl_title_bar.setOnClickListener(this);
        View fg_menu1 = findViewById(R.id.fg_menu1);
        fg_menu1.setOnClickListener(this);
        View fg_menu2 = findViewById(R.id.fg_menu2);
        fg_menu2.setOnClickListener(this);
        // Defaults to hidden when the preference is absent.
        boolean downloadEnable = PrefsCleanUtil.getInstance().getBoolean("clean_switch_setting_download_manager", false);
        if (downloadEnable) {
            fg_menu1.setVisibility(View.VISIBLE);
        } else {
            fg_menu1.setVisibility(View.GONE);
        }
        // Assigned before the guide can be shown, because showDialog's dismiss callback reads this
        // fragment's icon coordinates.
        uninstallFragment = new CleanUninstallFragment();
        uninstallFragment.setShowGuideClickListener(new CleanUninstallFragment.OnGuideClickListener() {
            @Override
            public void onClick() {
                showDialog();
            }
        });

        // The load-complete callback is empty, so the loaded app list is not used here.
        uninstallFragment.setOnLoadDataListener(new CleanUninstallFragment.OnLoadDataListener() {
            @Override
            public void onLoadDataComplete(List<ApkInfo> appInfos) {
            }
        });
        getSupportFragmentManager().beginTransaction()
                .add(com.seldeno.next.R.id.container, uninstallFragment).commitAllowingStateLoss();

        // The flag is written right after the first automatic show, so later visits show the guide
        // only through the fragment's listener.
        boolean guideShow = PrefsCleanUtil.getInstance().getBoolean("clean_app_manager_guide_show", false);
        if (!guideShow) {
            showDialog();
            PrefsCleanUtil.getInstance().putBoolean("clean_app_manager_guide_show", true);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.fg_menu1:
                UmengAgent.onEvent(this, "clean_ranking_app_click");
                startActivity(new Intent(this, CleanAppStoreActivity.class));
                break;
            case R.id.fg_menu2:
                // Launched without KEY_PARAM1, so the target screen falls back to type 0 and shows
                // its apk-manager title.
                startActivity(new Intent(this, CleanApkManagerActivity.class));
                break;
        }
    }


    public void showDialog() {
        final CleanAppManagerGuideDialog guideView = new CleanAppManagerGuideDialog(this);
        guideView.setOnDialogChangeListener(new CleanAppManagerGuideDialog.OnDialogChangeListener() {
            @Override
            public void onDismiss() {
                // The first two values are used as the x and y end point of the dismiss animation.
                int[] coordinate = uninstallFragment.getAskIconCoordinate();
                guideView.startDismissAnimtion(coordinate[0], coordinate[1]);
            }

            @Override
            public void onDismissAnimEnd() {

            }
        });
        guideView.show();
    }

    CleanUninstallFragment uninstallFragment;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

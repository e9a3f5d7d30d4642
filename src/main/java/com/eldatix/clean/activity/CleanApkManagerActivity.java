/*
 * Hosts one unused-package fragment under a title bar whose text depends on an int intent extra.
 * The back row hands off to normal back handling. The layout comes from getContentViewId and all
 * setup runs in initView; the other hooks are empty.
 */
package com.eldatix.clean.activity;

import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.fragment.CleanUnusedPackageFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;

/**
 * 垃圾安装包管理界面
 */
public class CleanApkManagerActivity extends BaseFragmentActivity
        implements BackHandledInterface {
    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_apk_manager;
    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
        // Falls back to 0 when there is no intent or no KEY_PARAM1 extra, so a plain launch (as
        // from the app manager's second menu) shows the manager title; any other value shows the
        // garbage-apk title.
        int type = getIntent() != null?getIntent().getIntExtra("KEY_PARAM1",0):0;
        TextView title = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        if(type == 0){
            title.setText(getString(R.string.clean_apk_manager));
        }else{
            title.setText(getString(R.string.clean_garbage_apk));
        }
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CleanUnusedPackageFragment fragment = new CleanUnusedPackageFragment();
        getSupportFragmentManager().beginTransaction().add(com.seldeno.next.R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }


}

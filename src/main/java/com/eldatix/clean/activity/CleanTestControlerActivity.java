/*
 * Developer screen with one check box bound to the static flag threadNumEnabled. The box shows the
 * flag's value when the screen opens and writes it on every change. Because the flag is static and
 * never stored, it resets to false when the process restarts.
 */
package com.eldatix.clean.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mc.clean.R;

/**
 * Developer switches. threadNumEnabled makes FloatService count the app's threads and toast the
 * number while it runs; it lives only as long as the process.
 */
public class CleanTestControlerActivity extends BaseActivity {

    /**
     * Public and static so code outside this screen can read it without a reference to the
     * activity.
     */
    public static boolean threadNumEnabled = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_test_controler;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("测试开关");
        CheckBox threadNum = obtainView(R.id.cb_thread_num);
        threadNum.setChecked(threadNumEnabled);
        threadNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                threadNumEnabled = isChecked;
            }
        });
    }
}

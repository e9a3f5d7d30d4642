/*
 * Dialog-styled activity shown after the app's system settings page is opened, telling the user
 * which permission entry to turn on. start() passes a step type in the KEY_PARAM1 extra, and
 * onCreate reads it to write the second instruction line: storage for 0, phone for 1, both for 3,
 * location for any other value. Tapping the root view or touching outside the window closes it
 * without a transition.
 */
package com.eldatix.clean.sdk23permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.util.Logger;

public class CleanPermissionSDK23GuideActivity extends Activity {


    /**
     * 0:存储/1：电话/3：存储+电话/其他：定位
     */
    int stepType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23GuideActivity---onCreate --33-- ");
        // Must come before setContentView below, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.dialog);
        // On API 19 and above, the translucent status flag is OR-ed into the existing window
        // attributes, so the other flags are kept.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(localLayoutParams);
        }

        setContentView(R.layout.activity_clean_permission_sdk23_guide);
        // Centered, full width and wrapped in height, so the window sits as a dialog over the page
        // beneath.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap anywhere on the root view closes the guide.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            // Defaults to 0, the storage wording, when the extra is absent.
            stepType = getIntent().getIntExtra("KEY_PARAM1", 0);
        }
        ((TextView) findViewById(R.id.tv_step_01)).setText(Html.fromHtml("<font color='#333333'>点击</font>  <font color='#32bd7b'>[权限]</font>  "));
        TextView tv_step_02 = ((TextView) findViewById(R.id.tv_step_02));
        if (stepType == 0) {
            tv_step_02.setText(Html.fromHtml("<font color='#333333'>点击</font>  <font color='#32bd7b'>[存储]</font>  <font color='#333333'>并开启</font>"));
        } else if (stepType == 1) {
            tv_step_02.setText(Html.fromHtml("<font color='#333333'>点击</font>  <font color='#32bd7b'>[电话]</font>  <font color='#333333'>并开启</font>"));
        } else if (stepType == 3) {
            tv_step_02.setText(Html.fromHtml("<font color='#333333'>点击</font>  <font color='#32bd7b'>[存储、电话]</font>  <font color='#333333'>并开启</font>"));
        } else {
            tv_step_02.setText(Html.fromHtml("<font color='#333333'>点击</font>  <font color='#32bd7b'>[定位]</font>  <font color='#333333'>并开启</font>"));
        }
    }

    /**
     * @param stepType 1: 电话
     */
    public static void start(Context activity, int stepType) {
        Intent intent = new Intent(activity, CleanPermissionSDK23GuideActivity.class);
        intent.putExtra("KEY_PARAM1", stepType);
        // NEW_TASK allows a non-activity Context to start it, and NO_ANIMATION suppresses the
        // opening transition to match finish().
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing transition is replaced with no animation.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reported as outside the window closes the guide and is consumed. Other events go
        // to the default handler.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}

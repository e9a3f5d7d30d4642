/*
 * Settings screen with one switch that turns the picture recycle bin on or off, stored under the
 * preference "clean_open_photo_recycler". Switching it on saves true at once. Switching it off
 * when the recycle folder on external storage has entries shows a confirmation dialog: confirming
 * deletes those entries on a background task and saves false, while cancelling turns the switch
 * back on. Leaving the screen with the bin off posts "close_photo_recycler" on EventBus, which the
 * recycle bin screen listens for so it can close itself.
 */
package com.eldatix.clean.picrecycler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanFeedBackActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CleanPictureRecyclerSettingActivity extends BaseActivity implements View.OnClickListener {

    private CleanWxDeleteDialog deleteDialog;

    // false while the toggle is being reset programmatically after a cancelled close
    private boolean skipCheckChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_recycler_setting;
    }

    @Override
    public void initViewAndData() {
        ((TextView)obtainView(com.seldeno.next.R.id.tv_title)).setText(R.string.menu_setting);
        obtainView(R.id.rl_back).setOnClickListener(this);

        final ToggleButton toggle = (ToggleButton) obtainView(R.id.tb_open);
        // The saved state is applied before the listener is attached, so setting it here triggers
        // no event and no write.
        toggle.setChecked(PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.i(Logger.TAG, "zhaolei", "CleanPictureRecyclerSettingActivity---onCheckedChanged --53-- "+isChecked);
                // This consumes the callback caused by cancel() turning the switch back on, so it
                // neither writes the preference nor shows the dialog again.
                if(!skipCheckChange){
                    skipCheckChange = true;
                    return;
                }
                if(isChecked){
                    UmengAgent.onEvent(CleanPictureRecyclerSettingActivity.this, "clean_picture_recyclebin_open");
                    PrefsCleanUtil.getInstance().putBoolean("clean_open_photo_recycler", true);
                }else{
                    final String s = Environment.getExternalStorageDirectory() + Constants.CLEAN_PICTURE_RECYLER_PATH;
                    final File file = new File(s);
                    // File.list() returns null when the folder is missing or unreadable. In that
                    // case, or when the folder is empty, the bin is switched off at once without
                    // asking.
                    if(file.list() != null && file.list().length > 0){
                        if(deleteDialog == null){
                            deleteDialog = new CleanWxDeleteDialog(CleanPictureRecyclerSettingActivity.this,new CleanWxDeleteDialog.DialogListener() {
                                @Override
                                public void sure() {
                                    deleteDialog.dismiss();
                                    // Each direct child of the folder is deleted on a background
                                    // task, while the preference is written straight away without
                                    // waiting for the deletion.
                                    ThreadTaskUtil.executeNormalTask("11", new Runnable() {
                                        @Override
                                        public void run() {
                                            File[] files = file.listFiles();
                                            for(File f : files){
                                               if(f.exists())f.delete();
                                            }
                                        }
                                    });
                                    UmengAgent.onEvent(CleanPictureRecyclerSettingActivity.this, "clean_picture_recyclebin_off");
                                    PrefsCleanUtil.getInstance().putBoolean("clean_open_photo_recycler", false);
                                }

                                @Override
                                public void cancel() {
                                    deleteDialog.dismiss();
                                    skipCheckChange = false;
                                    // The switch goes back on; because skipCheckChange was just
                                    // set to false, the listener ignores this change.
                                    toggle.setChecked(true);
                                }
                            });
                            deleteDialog.setDialogTitle(getString(com.seldeno.next.R.string.kindly_reminder));
                            deleteDialog.setBtnSureText(getString(R.string.clean_alert_dialog_confirm));
                            deleteDialog.setCanceledOnTouchOutside(false);
                        }
                        deleteDialog.setDialogContent(getString(R.string.picture_recycler_close_tip));
                        deleteDialog.show();

                    }else{
                        UmengAgent.onEvent(CleanPictureRecyclerSettingActivity.this, "clean_picture_recyclebin_off");
                        PrefsCleanUtil.getInstance().putBoolean("clean_open_photo_recycler", false);
                    }


                }
            }
        });
        TextView feedbackButton = (TextView)findViewById(R.id.tv_business_ap_content);
        feedbackButton.setText(R.string.button_feedback);
        feedbackButton.setVisibility(View.VISIBLE);
        // Tapping rl_ad opens the feedback screen.
        findViewById(R.id.rl_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CleanPictureRecyclerSettingActivity.this, CleanFeedBackActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The close event is posted before finishing, so the recycle bin screen underneath
        // finishes as well when the bin is off.
        boolean isOpen = PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler",false);
        if(!isOpen){
            EventBus.getDefault().post("close_photo_recycler");
        }
        super.onBackPressed();
    }

}

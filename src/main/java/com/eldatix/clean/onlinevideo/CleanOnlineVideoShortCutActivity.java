/*
 * Launcher shortcut that logs a tap event and opens CleanOnlineVideoActivity with the "kjrk"
 * source tag and the back animation turned off. It then finishes itself with no transition, so
 * only the video screen is shown.
 */
package com.eldatix.clean.onlinevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.push.UmengAgent;

public class CleanOnlineVideoShortCutActivity extends Activity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_vssvideo_tableicon_click");

    Intent intent = new Intent(CleanOnlineVideoShortCutActivity.this, CleanOnlineVideoActivity.class);
    intent.putExtra("clean_comefrom", "kjrk");
    intent.putExtra("clean_open_show_video_msg_back_anim", false);
    startActivity(intent);
    overridePendingTransition(0,0);
    finish();
  }
}

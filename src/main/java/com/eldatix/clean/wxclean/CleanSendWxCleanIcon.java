/*
 * Relays a shortcut launch: it opens the WeChat clean page tagged with the desktop-shortcut source
 * and finishes at once, showing no UI itself.
 */
package com.eldatix.clean.wxclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CleanSendWxCleanIcon extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent actIntent = new Intent(this, CleanWxClearNewActivity.class);
        actIntent.putExtra("clean_comefrom", "clean_comefrom_desk_wxclean_shortcust");
        startActivity(actIntent);
        this.finish();
    }
}

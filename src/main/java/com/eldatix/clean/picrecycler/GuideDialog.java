/*
 * Full-screen guide dialog for the picture recycle bin. It closes on a tap anywhere on its window
 * or on the OK button.
 */
package com.eldatix.clean.picrecycler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.mc.clean.R;

public class GuideDialog extends Dialog{

    public GuideDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_recycler_guide);
        // The click listener on the decor view makes a tap anywhere on the dialog close it, not
        // only a tap on OK.
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Shows a full-screen guide dialog with a sample app entry built from a fixed icon and fixed
 * texts, with rl_cb and v_line hidden. A tap on the window's decor view or on fl_root dismisses it
 * at once. startDismissAnimtion instead shrinks ll_guide while sliding it toward a given window
 * point, and closes the dialog when that animation ends. The isAnimStarted flag blocks a second
 * start while one is running.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.util.Logger;

public class CleanAppManagerGuideDialog extends Dialog {

    LinearLayout ll_guide;
    boolean isAnimStarted = false;

    public CleanAppManagerGuideDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    /**
     * Dialog calls onCreate on the first show(), so ll_guide is null until then and
     * startDismissAnimtion needs the dialog to have been shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_manager_guide);
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((ImageView) findViewById(R.id.iv_clean_uninstall_icon)).setImageResource(R.drawable.ic_app_manager_guide);
        ((TextView) findViewById(R.id.tv_clean_uninstall_name)).setText("软件名称");
        ((TextView) findViewById(R.id.tv_clean_uninstall_desc)).setText("软件大小：9MB");
        ((TextView) findViewById(R.id.tv_clean_uninstall_totalsize)).setText("存储：加载中…");
        // Hides rl_cb and v_line, so the sample row shows only the icon and the three texts.
        findViewById(R.id.rl_cb).setVisibility(View.GONE);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        findViewById(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);

    }

    public void setOnDialogChangeListener(OnDialogChangeListener onDialogChangeListener) {
        mOnDialogChangeListener = onDialogChangeListener;
    }

    private OnDialogChangeListener mOnDialogChangeListener;

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public interface OnDialogChangeListener {
        void onDismiss();

        void onDismissAnimEnd();
    }


    /**
     * toX and toY are window pixel coordinates. For example, with ll_guide's top-left at (100,
     * 400) and a target of (900, 60), the view moves by (800, -340) while it shrinks.
     */
    public void startDismissAnimtion(int toX, int toY) {

        if (!isAnimStarted) {
            isAnimStarted = true;
            // Passing true makes all child animations share the set's linear interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new LinearInterpolator());
            // fillAfter keeps ll_guide in its shrunk, moved state until the dialog closes.
            animationSet.setFillAfter(true);
            animationSet.setRepeatMode(Animation.REVERSE);
            animationSet.setRepeatCount(Animation.INFINITE);
            animationSet.setDuration(300);

            // Scales from full size to zero about the view's centre, since both pivots are 0.5 of
            // its own size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            int[] location = new int[2];
            // The window location is the top-left corner of ll_guide, in the same coordinate space
            // as toX and toY.
            ll_guide.getLocationInWindow(location);//获取在整个窗口内的坐标

            Logger.i(Logger.TAG, "jsmith", "CleanAppManagerGuideDialog---startDismissAnimtion --97-- " +
                    "location[0] = " + location[0]);
            Logger.i(Logger.TAG, "jsmith", "CleanAppManagerGuideDialog---startDismissAnimtion --97-- " +
                    "location[1] = " + location[1]);
            Logger.i(Logger.TAG, "jsmith", "CleanAppManagerGuideDialog---startDismissAnimtion --97-- " +
                    "x = " + toX);
            Logger.i(Logger.TAG, "jsmith", "CleanAppManagerGuideDialog---startDismissAnimtion --97-- " +
                    "y = " + toY);

            // With ABSOLUTE, each value is a pixel offset from the view's current position.
            // The end offsets move ll_guide from its window location to the target point.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                    0, Animation.ABSOLUTE, toX - location[0], Animation.ABSOLUTE,
                    0, Animation.ABSOLUTE, toY - location[1]);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);

            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag is cleared so a later call can animate again. The qualified super
                    // call runs Dialog.dismiss directly, bypassing this class's override.
                    isAnimStarted = false;
                    CleanAppManagerGuideDialog.super.dismiss();
                }
            });
            ll_guide.startAnimation(animationSet);
        }
    }
}

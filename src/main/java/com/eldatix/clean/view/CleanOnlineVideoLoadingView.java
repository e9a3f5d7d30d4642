/*
 * Overlay for a video list that shows one of three panels: a tap hint with a moving hand, a
 * network error with retry, or a prompt to watch on mobile data. `showLoadingView` makes the view
 * visible and stores the state and listener. It hides the other two panels, inflates the chosen
 * panel's `ViewStub` the first time, and wires that panel's button to `onClick`, which hands the
 * matching state constant to `btnClick`. `hideAll` sets `state` back to 0, and the looping hint
 * animation checks that before each cycle. `setDarkMode(false)` has to come before
 * `showLoadingView` for the light colours to apply.
 */
package com.eldatix.clean.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.R;
import com.eldatix.clean.util.CleanAnimatorHelper;
import com.eldatix.clean.util.Logger;

/**
 * ============================================================================
 * 描述:用于视频列表加载的三种状态 提示动画,联网失败, 流量观看
 * ============================================================================
 */
public class CleanOnlineVideoLoadingView extends RelativeLayout implements View.OnClickListener {

	private btnClickListener btnClickListener;
	private ImageView iv_hand;
	private RelativeLayout rl_hand;
	/**
	 * 0 means nothing is shown; otherwise it holds one of the three constants below. The hint
	 * animation keeps looping while it is non-zero.
	 */
	public int state = 0;
	public static final int showNoticeAnim = 1;
	public static final int showNetError = 2;
	public static final int showLiuLiangLook = 3;
	/**
	 * Defaults to true, in which case the layout's own colours are kept and no white background is
	 * set.
	 */
	private boolean isDarkMode = true;

	public interface btnClickListener {
		void btnClick(int clickType);
	}

	public CleanOnlineVideoLoadingView(Context context) {
		this(context,null);
	}

	public CleanOnlineVideoLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showLoadingView(Context context, int state, btnClickListener listener) {
		Logger.i(Logger.TAG, Logger.ZYTAG, "CleanOnlineVideoLoadingView-showLoadingView-32-- " + state);
		setVisibility(VISIBLE);
		if (!isDarkMode){
			setBackgroundResource(R.color.white);
		}
		this.btnClickListener = listener;
		this.state = state;
		switch (state) {

			case showNoticeAnim:
				// The other panels may not exist yet, because each is only created when its stub
				// is first inflated, hence the null checks.
				if (findViewById(com.mc.clean.R.id.rl_liulian_all) != null) {
					findViewById(com.mc.clean.R.id.rl_liulian_all).setVisibility(GONE);
				}
				if (findViewById(com.mc.clean.R.id.rl_net_error_all) != null) {
					findViewById(com.mc.clean.R.id.rl_net_error_all).setVisibility(GONE);
				}

				ViewStub vs_notice = (ViewStub) findViewById(com.mc.clean.R.id.vs_notice);
				// An inflated `ViewStub` replaces itself in the hierarchy, so on later calls the
				// lookup returns null and the panel is reused rather than inflated again.
				if (vs_notice != null) {
					vs_notice.inflate();
				}
				// Relies on the stub's layout containing `rl_notice_all`, `iv_hand` and `rl_hand`;
				// `doAnim` uses the hand views without null checks.
				findViewById(com.mc.clean.R.id.rl_notice_all).setVisibility(VISIBLE);
				findViewById(com.mc.clean.R.id.rl_notice_all).setOnClickListener(this);
				iv_hand = (ImageView) findViewById(com.mc.clean.R.id.iv_hand);
				rl_hand = (RelativeLayout) findViewById(com.mc.clean.R.id.rl_hand);
				doAnim();
				break;

			case showNetError:

				if (findViewById(com.mc.clean.R.id.rl_liulian_all) != null) {
					findViewById(com.mc.clean.R.id.rl_liulian_all).setVisibility(GONE);
				}
				if (findViewById(com.mc.clean.R.id.rl_notice_all) != null) {
					findViewById(com.mc.clean.R.id.rl_notice_all).setVisibility(GONE);
				}

				ViewStub vs_net_error = (ViewStub) findViewById(com.mc.clean.R.id.vs_net_error);
				if (vs_net_error != null) {
					vs_net_error.inflate();
				}
				findViewById(com.mc.clean.R.id.rl_net_error_all).setVisibility(VISIBLE);
				findViewById(com.mc.clean.R.id.tv_retry).setOnClickListener(this);
				// Light mode recolours the error text and retry button each time this state is
				// shown.
				if (!isDarkMode){
					TextView errorTipsTv = findViewById(com.mc.clean.R.id.tv_net_error_text);
					errorTipsTv.setTextColor(getResources().getColor(com.mc.clean.R.color.color_666666));
					TextView view = findViewById(com.mc.clean.R.id.tv_retry);
					view.setTextColor(getResources().getColor(com.mc.clean.R.color.clean_theme_color));
					view.setBackgroundResource(com.mc.clean.R.drawable.bg_corner30_border_theme);
				}
				break;
			case showLiuLiangLook:
				if (findViewById(com.mc.clean.R.id.rl_net_error_all) != null) {
					findViewById(com.mc.clean.R.id.rl_net_error_all).setVisibility(GONE);
				}
				if (findViewById(com.mc.clean.R.id.rl_notice_all) != null) {
					findViewById(com.mc.clean.R.id.rl_notice_all).setVisibility(GONE);
				}

				ViewStub vs_liuliang = (ViewStub) findViewById(com.mc.clean.R.id.vs_liuliang);
				if (vs_liuliang != null) {
					vs_liuliang.inflate();
				}
				findViewById(com.mc.clean.R.id.rl_liulian_all).setVisibility(VISIBLE);
				findViewById(com.mc.clean.R.id.tv_liuliang).setOnClickListener(this);
				break;
		}
	}

	private void doAnim() {
		// Each cycle starts 100 ms after the previous one ends. It resets the hand's panel to
		// opaque and the hand to its start offset, plays the upward move, and fades the panel only
		// after the move ends, because `play(...).after(...)` orders them. The end callback then
		// schedules the next cycle.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Once `hideAll` has set the state to 0, the next scheduled cycle does nothing and
				// the loop stops.
				if (state != 0) {
					rl_hand.setAlpha(1);
					CleanAnimatorHelper.translationY(iv_hand, 0, 0, 0, 0).start();
					AnimatorSet set = new AnimatorSet();
					set.play(CleanAnimatorHelper.alpha(rl_hand, 1, 0, 500, 0)).after(CleanAnimatorHelper.translationY(iv_hand, 0, -100, 500, 200));
					set.start();
					set.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							doAnim();
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});

				}
			}
		}, 100);
	}


	@Override
	public void onClick(View v) {
		// Each case passes back the state whose button was tapped, so the listener can tell a hint
		// tap, a retry and a data-watch confirmation apart. Any other view id hides the overlay.
		switch (v.getId()) {
			case com.mc.clean.R.id.rl_notice_all:
				if (btnClickListener != null) {
					btnClickListener.btnClick(showNoticeAnim);
				}
				break;
			case com.mc.clean.R.id.tv_retry:
				if (btnClickListener != null) {
					btnClickListener.btnClick(showNetError);
				}
				break;
			case com.mc.clean.R.id.tv_liuliang:
				if (btnClickListener != null) {
					btnClickListener.btnClick(showLiuLiangLook);
				}
				break;
			default:
				hideAll();
				break;
		}
	}

	public void hideAll() {
		// Setting `state` to 0 is what ends the `doAnim` loop; hiding the view alone would not.
		state = 0;
		setVisibility(GONE);
		if (iv_hand != null) {
			iv_hand.clearAnimation();
		}
	}

	public int getLoadingState() {
		return state;
	}

	public void setDarkMode(boolean isDarkMode) {
		this.isDarkMode = isDarkMode;
	}
}

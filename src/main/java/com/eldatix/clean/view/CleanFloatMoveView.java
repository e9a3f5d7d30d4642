/*
 * A draggable floating badge showing an image with a close icon. It follows the finger within the
 * screen bounds and reports taps, touch focus and close taps through listener interfaces.
 * onTouchEvent drives it: a down records the start point and time and notifies the FocusListenner,
 * a move shifts the view by the finger's offset while clamping it above a bottom reserve, and an
 * up decides whether the gesture was a tap. Screen size and margins are read once in init. The
 * focus, tap and close listeners are called without null checks, so they must be set before the
 * user touches the view.
 */
package com.eldatix.clean.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.ImageHelper;

/**
 * 悬浮view
 *
 */
public class CleanFloatMoveView extends RelativeLayout {
    /**
     * Touch point relative to the view at the down event, kept for the whole drag.
     */
    private int lastX, lastY;
    /**
     * Bottom reserve of 70dp in pixels, kept clear below the view.
     */
    private int mMaxY;
    /**
     * Edge gap of 3dp in pixels. Close to an edge, movement toward that edge is ignored.
     */
    private int mMid;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isShowCancel = false;
    OnclickIcomClickListenner onclickListenner;
    OnLongClickListenner onlongclick;
    private long pressTime;
    private Activity mContext;
    /**
     * Top-left corner computed for the view on the latest move.
     */
    int drawTopX;
    int drawTopY;
    /**
     * Measured size, cached on the first touch.
     */
    private int width;
    private int height;
    private boolean isHaveFouse;
    private WindowManager.LayoutParams mFloatViewParams;
    float downX, downY;
    FocusListenner mFocusListenner;
    XIconClickListenner xIconClickListenner;
    ImageView iv_clean_main_float_ad_close, iv_clean_main_float_ad_pic;
    private boolean isClick = false;

    public CleanFloatMoveView(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public CleanFloatMoveView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public CleanFloatMoveView(Activity context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        init();
    }


    private void init() {
        // Without an Activity the view hides itself and skips inflation, which leaves the image
        // fields null.
        if (mContext == null) {
            this.setVisibility(GONE);
            return;
        }
        mScreenHeight = CleanAppApplication.getMetrics().heightPixels;
        mScreenWidth = CleanAppApplication.getMetrics().widthPixels;
        View view = View.inflate(mContext, R.layout.clean_main_float_view, null);
        iv_clean_main_float_ad_close = (ImageView) view.findViewById(R.id.iv_clean_main_float_ad_close);
        iv_clean_main_float_ad_pic = (ImageView) view.findViewById(R.id.iv_clean_main_float_ad_pic);
        this.addView(view);

        // For example, if 70dp comes to 210px and 3dp to 9px, then on a 1920px-high screen a
        // 150px-high view can go no lower than a top of 1920 - 210 - 9 - 150 = 1551.
        mMaxY = DisplayUtil.dp2px(CleanAppApplication.getInstance(), 70);
        mMid = DisplayUtil.dp2px(CleanAppApplication.getInstance(), 3);
        iv_clean_main_float_ad_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xIconClickListenner.xIconClick();
            }
        });
    }


    /**
     * Loads the image from the given string through ImageHelper and shows the close icon along
     * with it.
     */
    public void setImageResorce(String ubString) {
        ImageHelper.displayImageWithNoDefalutPicIdWithFail(iv_clean_main_float_ad_pic, ubString, mContext);
        iv_clean_main_float_ad_close.setVisibility(VISIBLE);
    }

    public XIconClickListenner getxIconClickListenner() {
        return xIconClickListenner;
    }

    public void setxIconClickListenner(XIconClickListenner xIconClickListenner) {
        this.xIconClickListenner = xIconClickListenner;
    }

    public boolean isShowCancel() {
        return isShowCancel;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    /**
     * Shows the close icon without changing isShowCancel, whereas hideErroeiCon clears that flag.
     */
    public void showErroeiCon() {

        iv_clean_main_float_ad_close.setVisibility(VISIBLE);


    }

    public void hideErroeiCon() {
        isShowCancel = false;
        iv_clean_main_float_ad_close.setVisibility(GONE);

    }


    public OnLongClickListenner getOnlongclick() {
        return onlongclick;
    }

    public void setOnlongclick(OnLongClickListenner onlongclick) {
        this.onlongclick = onlongclick;
    }


    public OnclickIcomClickListenner getOnclickListenner() {
        return onclickListenner;
    }

    public void setOnclickListenner(OnclickIcomClickListenner onclickListenner) {
        this.onclickListenner = onclickListenner;
    }

    public boolean isHaveFouse() {
        return isHaveFouse;
    }

    public void setHaveFouse(boolean haveFouse) {
        isHaveFouse = haveFouse;
    }

    public FocusListenner getmFocusListenner() {
        return mFocusListenner;
    }

    public void setmFocusListenner(FocusListenner mFocusListenner) {
        this.mFocusListenner = mFocusListenner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Size is read lazily on the first touch and cached in width and height for the move
        // clamping.
        if (width == 0) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
        //获取相对View的坐标，即以此View左上角为原点
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Local coordinates feed the drag offsets, while raw screen coordinates feed the
                // tap test on release.
                lastX = x;
                lastY = y;
                downX = event.getRawX();
                downY = event.getRawY();
                pressTime = System.currentTimeMillis();
                isHaveFouse = true;
                mFocusListenner.focusenable(true);
                break;
            case MotionEvent.ACTION_UP:

                // Counts as a tap only if both axes moved under 30px and the press lasted
                // under 800 ms. For example, a 100px horizontal drag with 10px vertical drift
                // does not count. onclickListenner must be set.
                if (Math.abs(event.getRawX() - downX) < 30 && Math.abs(event.getRawY() - downY) < 30) {
                    if (System.currentTimeMillis() - pressTime < 800) {
                        onclickListenner.doSomething(isShowCancel);
                    }
                    pressTime = System.currentTimeMillis();
                }
                isHaveFouse = false;
                mFocusListenner.focusenable(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float xx = event.getRawX();
                float yy = event.getRawY();
                // lastX and lastY are not updated here. The view is moved under the finger on each
                // event, so the view-relative point already measures the movement since the last
                // layout.
                int offsetX = x - lastX;
                int offsetY = y - lastY;

                // Movement on an axis is dropped when the view already sits within mMid of that
                // edge and the finger keeps pushing toward it. For example, a left of 5px with
                // mMid at 9px and an offset of -12px gives offsetX 0.
                if ((getLeft() <= mMid && x - lastX <= 0) || getRight() >= mScreenWidth - mMid && x - lastX >= 0) {
                    offsetX = 0;
                }
                if ((getTop() <= mMid && y - lastY <= 0 || getTop() >= mScreenHeight - mMaxY - mMid - height && y - lastY >= 0)) {
                    offsetY = 0;
                }

                drawTopX = offsetX + getLeft();
                drawTopY = offsetY + getTop();

                // Clamps the new corner to the screen: x to 0..mScreenWidth - width, and y to
                // 0..the bottom limit that leaves mMaxY and mMid free.
                if (drawTopX < 0) {
                    drawTopX = 0;
                } else if (drawTopX + width > mScreenWidth) {
                    drawTopX = mScreenWidth - width;
                }
                if (drawTopY < 0) {
                    drawTopY = 0;
                } else if (drawTopY + height > mScreenHeight - mMaxY - mMid) {
                    drawTopY = mScreenHeight - mMaxY - mMid - height;
                }
                // layout() moves the view at once. The margins below record the same place in the
                // RelativeLayout parameters, so the parent's next layout pass keeps it there. The
                // parent must hand out RelativeLayout.LayoutParams for the cast to work.
                this.layout(drawTopX, drawTopY, drawTopX + width, drawTopY + height);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // The margins take the current left and the current top, with the top capped at
                // the bottom limit.
                if (getLeft() < mScreenWidth / 2) {
                    if (getTop() >= mScreenHeight - mMaxY - mMid - height) {
                        params.setMargins(getLeft(), mScreenHeight - mMaxY - mMid - height, 0, 0);
                    } else {
                        params.setMargins(getLeft(), getTop(), 0, 0);
                    }
                } else {
                    if (getTop() >= mScreenHeight - mMaxY - mMid - height) {
                        params.setMargins(getLeft(), mScreenHeight - mMaxY - mMid - height, 0, 0);
                    } else {
                        params.setMargins(getLeft(), getTop(), 0, 0);
                    }
                }
                setLayoutParams(params);
                break;
        }
        // Returning true consumes every event, which keeps the move and up events coming after a
        // down.
        return true;
    }

    /**
     * Receives the isShowCancel flag on each tap.
     */
    public interface OnclickIcomClickListenner {
        void doSomething(boolean isShowCancel);
    }

    public interface OnLongClickListenner {
        void isShowCancel(boolean isShowCancel);
    }

    /**
     * Called with true on touch down and with false on release.
     */
    public interface FocusListenner {
        void focusenable(boolean focusable);
    }

    public interface XIconClickListenner {
        void xIconClick();
    }

}

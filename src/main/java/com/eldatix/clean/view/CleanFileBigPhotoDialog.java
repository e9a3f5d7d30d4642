/*
 * A full-screen dialog that pages through a list of recent-file images in a ViewPager, shows the
 * current page as "n/total" in its title, and deletes the page in view on request. show(files,
 * item) stores the caller's list, finds the starting index, wires the views and opens the dialog;
 * the adapter reads that same list for every page. A delete removes the entry from the list,
 * reports it through RecentFileDeleteCallback and rebuilds the pages, and the dialog closes once
 * the list is empty. currentPosition, which pageChange refreshes from pager callbacks, decides
 * which entry a delete removes.
 */
package com.eldatix.clean.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.controler.RecentFileDeleteCallback;
import com.eldatix.clean.entity.CleanRecentFileContentInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

/**
 * 查看大图Dialog
 *
 */
public class CleanFileBigPhotoDialog extends Dialog implements View.OnClickListener {

    private ViewPager mVp_photo_dialog;
    private LinearLayout mLl_photo_dialog_delete;
    private RelativeLayout mRl_photo_dialog_back;
    private TextView mTv_photo_dialog_title_text;
    private PhotoPagerAdapter mAdapter;
    /**
     * The list is stored by reference, so removals in startDelete also change the caller's list
     * object.
     */
    List<CleanRecentFileContentInfo> InnerImages;
    /**
     * Index of the page in view, kept in step with the pager by pageChange.
     */
    private int currentPosition;
    /**
     * The start page chosen by show(). It is reset to 0 in dismiss because show() counts upward
     * from its current value.
     */
    int InnerPosition = 0;
    CleanRecentFileContentInfo curInfo = null;
    /**
     * When true, the delete button asks for confirmation first; otherwise it deletes at once.
     */
    boolean showDeleteDialog = false;
    RecentFileDeleteCallback mIDelete;
    private CleanWxDeleteDialog mDialogInner;

    private Context mContext;

    public CleanFileBigPhotoDialog(Context context, RecentFileDeleteCallback idelete) {
        super(context, R.style.BigImageView_style);
        // The layout is set here so that initView can find its children when show() runs.
        setContentView(R.layout.clean_file_big_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.mContext = context;
        this.mIDelete = idelete;
    }

    /**
     * The context passed to the constructor must be an Activity, because it is cast for the status
     * bar call below.
     */
    public void show(List<CleanRecentFileContentInfo> files, CleanRecentFileContentInfo item) {
        this.InnerImages = files;
        this.curInfo = item;
        if (InnerImages != null && InnerImages.size() > 0) {
            // Counts the entries before the first one equal to item. For example, if item is third
            // in the list, InnerPosition ends at 2. If nothing matches, it ends at the list size
            // and the pager clamps that to the last page.
            for (CleanRecentFileContentInfo info : InnerImages) {
                if (info.equals(curInfo)) {
                    break;
                }
                InnerPosition++;
            }
        }
        initView();
        initData();
        AppUtil.setStatuBarState((Activity) mContext, this, "big", true, com.seldeno.next.R.color.white);
        show();
    }

    private void initView() {
        mRl_photo_dialog_back = (RelativeLayout) findViewById(R.id.rl_photo_dialog_back);
        mLl_photo_dialog_delete = (LinearLayout) findViewById(R.id.ll_photo_dialog_delete);
        mTv_photo_dialog_title_text = (TextView) findViewById(R.id.tv_photo_dialog_title_text);
        mVp_photo_dialog = (ViewPager) findViewById(R.id.vp_photo_dialog);
        mRl_photo_dialog_back.setOnClickListener(this);
        mLl_photo_dialog_delete.setOnClickListener(this);
    }

    private void initData() {
        mAdapter = new PhotoPagerAdapter();
        mVp_photo_dialog.setAdapter(mAdapter);
        mVp_photo_dialog.setCurrentItem(InnerPosition);
        // The title is refreshed on every scroll callback rather than on page selection, so it
        // follows the pager during a swipe.
        mVp_photo_dialog.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageChange();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_photo_dialog_delete:
                if (showDeleteDialog) {
                    showDeleteDialog();
                } else {
                    startDelete();
                }
                break;
            case R.id.rl_photo_dialog_back:
                dismiss();
                break;
        }

    }

    /**
     * The confirmation dialog is built once and reused, and later calls only reset its message.
     * Its sure button deletes first and then closes the dialog.
     */
    private void showDeleteDialog() {
        if (mDialogInner == null) {
            mDialogInner = new CleanWxDeleteDialog(mContext, new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    startDelete();
                    mDialogInner.dismiss();
                }

                @Override
                public void cancel() {
                    mDialogInner.dismiss();
                }
            });
            mDialogInner.setDialogTitle(mContext.getString(R.string.delete_pic));
            // The message is formatted with a count of "1", since a single photo is deleted.
            mDialogInner.setDialogContent(String.format(mContext.getString(R.string.delete_pic_content), "1"));
            mDialogInner.setBtnSureText(mContext.getString(R.string.clean_delete));
            mDialogInner.setCanceledOnTouchOutside(true);
        } else {
            mDialogInner.setDialogContent(String.format(mContext.getString(R.string.delete_pic_content), "1"));
        }
        mDialogInner.show();
    }

    private void startDelete() {
        if (mIDelete != null) {
            // Guards against an empty list and against an index past the end, for example
            // currentPosition 3 when only 3 entries remain.
            if (InnerImages != null && InnerImages.size() >0&&InnerImages.size()>currentPosition) {
                CleanRecentFileContentInfo photoUrl = InnerImages.get(currentPosition);
                // The entry is removed before the callback and the refresh, so the rebuilt pages
                // and the title already reflect the shorter list.
                InnerImages.remove(photoUrl);
                mIDelete.delete(photoUrl);
                refreshAdapter();
                if(InnerImages.size()==0){
                    dismiss();
                }
            }
        }
    }

    /**
     * Example: with the pager on index 0 of 5 entries the title is "1/5", because currentPosition
     * + 1 is added as a number before the string concatenation.
     */
    private void pageChange() {
        if (InnerImages != null && InnerImages.size() > 0) {
            currentPosition = mVp_photo_dialog.getCurrentItem();
            mTv_photo_dialog_title_text.setText(currentPosition + 1 + "/" + InnerImages.size() + "");
        }
    }

    @Override
    public void dismiss() {
        InnerPosition = 0;
        super.dismiss();
    }

    public void setShowDeleteDialog(boolean isShow) {
        showDeleteDialog = isShow;
    }

    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            pageChange();
        }
    }

    /**
     * Back both dismisses the dialog here and is passed on to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return InnerImages == null ? 0 : InnerImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This also refreshes the title, which covers the first pages built before any scroll
            // event arrives.
            pageChange();
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            ImageHelper.displayImageWithNoDefalutPicIdWithFail(iv, "file://" + InnerImages.get(position).getFileUrl(), mContext);
            container.addView(iv);
            return iv;
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged discard and recreate every page, so
         * after a deletion the remaining images move into place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}

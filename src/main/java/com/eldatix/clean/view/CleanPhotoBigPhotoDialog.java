/*
 * Shows a list of selectable photos full screen in a swipeable pager, lets the user toggle each
 * photo's checked flag, and hands deletion to a DeleteCallback. show(list, position) resets the
 * running totals, binds the views, counts the items already checked, and only then opens the
 * window. The count and summed size of checked items are kept in step by changeNumber on each
 * checkbox click, and reData rebuilds them from the list after a delete. Page creation and
 * scrolling call pageChange, which syncs the checkbox and the "n/total" title with the current
 * item. Dismissal destroys the "big" status-bar state, notifies a DismissCallback and resets the
 * start position.
 */
package com.eldatix.clean.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.photoview.PhotoView;
import com.eldatix.clean.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

public class CleanPhotoBigPhotoDialog<T extends CleanPhotoBigPhotoDialog.BigPhotoInfo> extends Dialog implements View.OnClickListener {

    private ImageView mIv_photo_dialog_delete;
    private ViewPager mVp_photo_dialog;
    private TextView mTv_photo_dialog_title_text;
    private TextView mTv_photo_dialog_delete;
    private CheckBox mCb_photo_dialog;
    private TextView mTv_photo_dialog_bottom_text;
    private RelativeLayout mRl_photo_dialog_back;
    private LinearLayout mLl_photo_dialog_delete;
    private RelativeLayout mCheckbox_photo_dialog_area;
    /**
     * 来自哪里
     */
    private int comeFrom;

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public final static int COME_FROM_OTHER = 0;
    public final static int COME_FROM_PIC_CACHE_NO_EXTENSION = 1;
    public final static int COME_FROM_PIC_CACHE_CACHE = 2;

    private CleanPhotoBigPhotoDialog<T>.PhotoPagerAdapter mAdapter;
    /**
     * Sum of getSize() over checked items, kept together with totalNumber. Both are zeroed in show
     * and reData before recounting, so they never carry over between openings.
     */
    private long totalSize = 0;
    private int totalNumber = 0;
    /**
     * Holds the caller's list reference, so setChecked calls made here change the caller's items,
     * and removals the caller makes show up on the next refresh.
     */
    List<T> InnerImages;
    int InnerPosition = 0;
    boolean showDeleteDialog = false; //点击删除按钮是否出现dialog 默认不显示
    private Context mContext;
    DeleteCallback mIDelete;
    DismissCallback iDismiss;
    private CleanWxDeleteDialog mDialogInner;
    /**
     * Index read from the pager by the most recent pageChange. changeNumber toggles the item at
     * this index, so it must match the page on screen.
     */
    private int currentPosition;

    /**
     * Totals are zeroed before initData because initData adds onto them. Without the reset,
     * opening the dialog a second time would count the same checked items twice.
     */
    public void show(List<T> list, int position) {
        InnerImages = list;
        InnerPosition = position;
        totalNumber = 0;
        totalSize = 0;
        initView();
        initData();
        // The "big" tag passed here is the same tag dismiss uses when it destroys the
        // ImmersionBar.
        if (mContext instanceof Activity) {
            AppUtil.setStatuBarState((Activity) mContext, this, "big", true, com.seldeno.next.R.color.white);
        } else {
            AppUtil.setStatuBarState((Activity) mContext, true, com.seldeno.next.R.color.white);
        }
        show();
    }

    private void initView() {
        mRl_photo_dialog_back = (RelativeLayout) findViewById(R.id.rl_photo_dialog_back);
        mLl_photo_dialog_delete = (LinearLayout) findViewById(R.id.ll_photo_dialog_delete);
        mTv_photo_dialog_title_text = (TextView) findViewById(R.id.tv_photo_dialog_title_text);
        mIv_photo_dialog_delete = (ImageView) findViewById(R.id.iv_photo_dialog_delete);
        mTv_photo_dialog_delete = (TextView) findViewById(R.id.tv_photo_dialog_delete);
        mTv_photo_dialog_bottom_text = (TextView) findViewById(R.id.tv_photo_dialog_bottom_text);
        mVp_photo_dialog = (ViewPager) findViewById(R.id.vp_photo_dialog);
        mCb_photo_dialog = (CheckBox) findViewById(R.id.cb_photo_dialog);
        mCheckbox_photo_dialog_area = (RelativeLayout) findViewById(R.id.checkbox_photo_dialog_area);
        mRl_photo_dialog_back.setOnClickListener(this);
        mLl_photo_dialog_delete.setOnClickListener(this);
        mCheckbox_photo_dialog_area.setOnClickListener(this);
        mCb_photo_dialog.setOnClickListener(this);
    }

    /**
     * Counts the checked items before the delete button is drawn. For example, with three items
     * where the first and third are checked with sizes 1000 and 500, totalNumber becomes 2 and
     * totalSize 1500. The adapter is attached before setCurrentItem so that the start position
     * refers to existing pages.
     */
    private void initData() {
        if (InnerImages != null && InnerImages.size() > 0) {
            for (int i = 0; i < InnerImages.size(); i++) {
                if (InnerImages.get(i).isChecked()) {
                    totalNumber++;
                    totalSize = totalSize + InnerImages.get(i).getSize();
                }
            }
        }
        setInnerNumber();
        mAdapter = new PhotoPagerAdapter();
        mVp_photo_dialog.setAdapter(mAdapter);
        mVp_photo_dialog.setCurrentItem(InnerPosition);

        mVp_photo_dialog.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame, so the checkbox and title follow getCurrentItem as
                // soon as the pager settles on a new page.
                pageChange();
            }

            @Override
            public void onPageSelected(int position) {
                // reset zoom of every page when switching pages
                int childCount = mVp_photo_dialog.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = mVp_photo_dialog.getChildAt(i);
                    if (view instanceof PhotoView) {
                        PhotoViewAttacher pager = ((PhotoView) view).getAttacher();
                        pager.setScale(pager.getMinimumScale(), 0, 0, true);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the current
        // list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The content view is set here so that initView can find the views later. Either callback may
     * be null, and every use of one checks for that. Touches outside the window do not close it.
     */
    public CleanPhotoBigPhotoDialog(Context context, DeleteCallback deleteCallback, DismissCallback iDismiss) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.clean_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.mContext = context;
        this.mIDelete = deleteCallback;
        this.iDismiss = iDismiss;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_photo_dialog_back:
                dismiss();
                break;
            case R.id.ll_photo_dialog_delete:
                // With nothing checked, only a toast appears and the delete callback is never
                // called.
                if (totalNumber == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.choose_needs_clean) + mContext.getString(R.string.picture), Toast.LENGTH_SHORT).show();
                } else if (showDeleteDialog) {
                    showDeleteDialog();
                } else {
                    // Without a confirmation step, the delete runs at once and reData then
                    // recounts the totals, closing the dialog if the list is left empty.
                    startDelete();
                    reData();
                }
                break;
            case R.id.checkbox_photo_dialog_area:
                // Forwarding to performClick toggles the checkbox and triggers its own click path
                // into changeNumber, so tapping the area and tapping the box have the same effect.
                mCb_photo_dialog.performClick();
                break;
            case R.id.cb_photo_dialog:
                changeNumber();
                break;
        }
    }

    /**
     * The confirmation dialog is built once and reused. Its content is set on every call because
     * totalNumber changes between openings. Confirming runs the same delete-then-recount sequence
     * as the direct path.
     */
    private void showDeleteDialog() {
        if (mDialogInner == null) {
            mDialogInner = new CleanWxDeleteDialog(mContext, new CleanWxDeleteDialog.DialogListener() {

                @Override
                public void sure() {
                    startDelete();
                    reData();
                    mDialogInner.dismiss();

                }

                @Override
                public void cancel() {
                    mDialogInner.dismiss();
                }
            });
            mDialogInner.setDialogTitle(mContext.getString(R.string.delete_pic));
            mDialogInner.setBtnSureText(mContext.getString(R.string.clean_delete));
            mDialogInner.setBtnSureHighlight(false);
            mDialogInner.setCanceledOnTouchOutside(true);
        }

        // Wording precedence: the cache origin first, then the "clean_open_photo_recycler"
        // preference (false by default), otherwise plain text with the count passed as a string.
        if (comeFrom == COME_FROM_PIC_CACHE_CACHE) {
            mDialogInner.setDialogContent(Html.fromHtml(String.format(getContext().getString(R.string.clean_pic_cache_delete_dialog), totalNumber)));
        } else if (PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false)) {
            mDialogInner.setDialogContent(Html.fromHtml(String.format(mContext.getString(R.string.picture_to_recycler_dialog), totalNumber)));
        } else {
            mDialogInner.setDialogContent(String.format(mContext.getString(R.string.delete_pic_content), totalNumber + ""));
        }

        mDialogInner.show();
    }

    /**
     * When no callback was given, nothing happens, not even a refresh. Otherwise the callback runs
     * first and refreshAdapter then rebuilds the pages and re-syncs the checkbox and title.
     */
    private void startDelete() {
        if (mIDelete != null) {
            mIDelete.delete(0);
            refreshAdapter();
        }
    }

    /**
     * Reads InnerImages on every call, so after notifyDataSetChanged the page count follows
     * whatever the list currently holds.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return InnerImages == null ? 0 : InnerImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // makes notifyDataSetChanged recreate all pages
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Runs on page creation so the title and checkbox are set before any scroll. It reads
            // the pager's current item, not this position, because the pager also builds
            // neighbouring pages.
            pageChange();
            PhotoView imageView = new PhotoView(mContext);
            imageView.setPadding(15, 0, 15, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            Logger.i(Logger.TAG, "testuser", "ImageAdapter---instantiateItem --185-- " + new File(InnerImages.get(position).getFilePath()).exists());
            // Each page loads its image from the item's file path, with clean_wxclean_default as
            // the fallback drawable.
            ImageHelper.displayFileNoAnim(imageView, new File(InnerImages.get(position).getFilePath()), R.drawable.clean_wxclean_default, mContext);

            container.addView(imageView);
            return imageView;
        }


    }

    /**
     * The delete control looks active, with a dark label, only when totalNumber is above zero. The
     * labels show the formatted totalSize and the count in parentheses, for example "(2)".
     */
    private void setInnerNumber() {
        if (totalNumber > 0) {
            mIv_photo_dialog_delete.setImageResource(R.drawable.delete_select);
            mTv_photo_dialog_delete.setTextColor(Color.parseColor("#333333"));
        } else {
            mIv_photo_dialog_delete.setImageResource(R.drawable.delete_unselect);
            mTv_photo_dialog_delete.setTextColor(Color.parseColor("#999999"));
        }

        mTv_photo_dialog_bottom_text.setText(mContext.getString(R.string.had_choose) + "(" + AppUtil.formetFileSize(totalSize, false) + ")");
        mTv_photo_dialog_delete.setText("(" + totalNumber + ")");
    }

    private void pageChange() {
        // An empty or null list leaves the title and checkbox as they are, because getCurrentItem
        // would have no item to index.
        if (InnerImages != null && InnerImages.size() > 0) {
            currentPosition = mVp_photo_dialog.getCurrentItem();
            mCb_photo_dialog.setChecked(InnerImages.get(currentPosition).isChecked());
            mTv_photo_dialog_title_text.setText((currentPosition + 1) + "/" + InnerImages.size());
        }
    }

    /**
     * Reads the checkbox after its click has already toggled it. Checking an item of size 500
     * while the totals are 2 and 1500 gives 3 and 2000. This relies on pageChange having synced
     * the box to the item's flag; otherwise the same item could be counted twice.
     */
    private void changeNumber() {
        if (mCb_photo_dialog.isChecked()) {
            totalSize = totalSize + InnerImages.get(currentPosition).getSize();
            InnerImages.get(currentPosition).setChecked(true);
            totalNumber++;
        } else {
            totalSize = totalSize - InnerImages.get(currentPosition).getSize();
            InnerImages.get(currentPosition).setChecked(false);
            totalNumber--;
        }
        setInnerNumber();
    }

    /**
     * Recounts from the list instead of adjusting the old totals, so any change the delete
     * callback made to the shared list is picked up. A null or empty list closes the dialog.
     */
    private void reData() {
        totalNumber = 0;
        totalSize = 0;
        if (InnerImages != null) {
            for (int i = 0; i < InnerImages.size(); i++) {
                if (InnerImages.get(i).isChecked()) {
                    totalNumber++;
                    totalSize = totalSize + InnerImages.get(i).getSize();
                }
            }
            if (InnerImages.size() > 0) {
                setInnerNumber();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Casts mContext to Activity and destroys the status-bar state tagged "big" in show.
        ImmersionBar.with((Activity) mContext, this, "big").destroy();
        if (iDismiss != null) {
            iDismiss.dismiss(0);
        }
        // Resetting the start position means the next opening starts at page 0 unless show
        // supplies a position.
        InnerPosition = 0;
        super.dismiss();
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * Does nothing before the first show, because the adapter is created in initData.
     */
    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            pageChange();
        }
    }

    /**
     * Contract for the items the dialog pages through. The checked flag is both read and written
     * here, getSize feeds totalSize, and getFilePath supplies the image for each page.
     */
    public static interface BigPhotoInfo {
        boolean isChecked();

        void setChecked(boolean checked);

        long getSize();

        String getFilePath();
    }

}

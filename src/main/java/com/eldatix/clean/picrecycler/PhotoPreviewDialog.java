/*
 * Shows a full-screen, swipeable preview of a list of pictures, where the user can tick pictures
 * and ask to delete the ticked ones. show() stores the list, resets the counters, binds the views
 * and builds the pager before the dialog is displayed. The pager adapter reads the same list
 * reference the caller passed in, so changes the caller makes to it appear after
 * notifyDataSetChanged. The selected count and byte total are recounted from each item's checked
 * flag on show and after a deletion, and adjusted one picture at a time on each checkbox toggle.
 * The deletion itself is handed to the DeleteCallback; the dialog only refreshes afterwards.
 */
package com.eldatix.clean.picrecycler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.photoview.PhotoView;

import java.util.List;

public class PhotoPreviewDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout backLayout;
    private LinearLayout deleteLayout;
    private TextView titleText;
    private ImageView deleteIcon;
    private TextView deleteText;
    private TextView bottomText;
    private ViewPager viewPager;
    private CheckBox checkBox;
    private RelativeLayout checkArea;

    private PhotoPagerAdapter pagerAdapter;
    private Context context;
    /**
     * Sum of the sizes of the checked pictures, shown in the bottom text.
     */
    private long selectedSize = 0;
    private int selectedCount = 0;
    /**
     * Index of the page whose checked state the checkbox mirrors; updateCurrentPage sets it and
     * toggleCurrentSelection reads it.
     */
    private int currentIndex;
    /**
     * Holds the caller's list by reference, so checked flags set here are visible to the caller.
     */
    List<PictureItem> pictures;
    /**
     * Created on the first delete request and reused for later ones.
     */
    private CleanWxDeleteDialog confirmDialog;
    int initialPosition = 0;
    boolean showDeleteDialog = false;
    DeleteCallback deleteCallback;
    DismissCallback dismissListener;
    ClickCallback clickListener;

    public PhotoPreviewDialog(Context context, DeleteCallback callback, DismissCallback dismissCallback, ClickCallback clickCallback) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.clean_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.deleteCallback = callback;
        this.dismissListener = dismissCallback;
        this.clickListener = clickCallback;
    }

    /**
     * The context must be an Activity, because both this method and dismiss cast it. The counters
     * are zeroed first because setupPager adds to them, and otherwise totals would build up over
     * repeated show calls.
     */
    public void show(final List<PictureItem> pictureItems, int currentPosition) {
        this.pictures = pictureItems;
        this.initialPosition = currentPosition;
        selectedCount = 0;
        selectedSize = 0;
        // bindViews must run before setupPager, because setupPager calls updateSelectionUi, which
        // writes to the bound views.
        bindViews();
        setupPager();
        AppUtil.setStatuBarState((Activity) context, this,
                "big", true, com.seldeno.next.R.color.white);
        super.show();
    }

    private void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_photo_dialog_back);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_photo_dialog_delete);
        titleText = (TextView) findViewById(R.id.tv_photo_dialog_title_text);
        deleteIcon = (ImageView) findViewById(R.id.iv_photo_dialog_delete);
        deleteText = (TextView) findViewById(R.id.tv_photo_dialog_delete);
        bottomText = (TextView) findViewById(R.id.tv_photo_dialog_bottom_text);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_dialog);
        checkBox = (CheckBox) findViewById(R.id.cb_photo_dialog);
        checkArea = (RelativeLayout) findViewById(R.id.checkbox_photo_dialog_area);

        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        checkArea.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    private void setupPager() {
        // Example: three pictures of 100, 200 and 300 bytes, with the first and third checked,
        // give a count of 2 and a size of 400.
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).checked) {
                    selectedCount++;
                    selectedSize += pictures.get(i).size;
                }
            }
        }
        updateSelectionUi();
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires repeatedly during a swipe, so the checkbox and the title follow the
                // page as it changes.
                updateCurrentPage();
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every child PhotoView to its minimum scale, so a page that was zoomed
                // before the swipe shows unzoomed when the user returns to it.
                final int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = viewPager.getChildAt(i);
                    if (view instanceof PhotoView) {
                        ((PhotoView) view).getAttacher().setScale(((PhotoView) view).getAttacher().getMinimumScale(), 0, 0, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo_dialog_back:
                dismiss();
                break;
            case R.id.checkbox_photo_dialog_area:
                // A tap on the larger area is forwarded to the checkbox, which toggles itself and
                // then reaches the cb_photo_dialog case below.
                checkBox.performClick();
                break;
            case R.id.cb_photo_dialog:
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state when toggleCurrentSelection reads it. The clickCallback given to
                // the constructor must be non-null for this case.
                toggleCurrentSelection();
                clickListener.click(currentIndex);
                break;
            case R.id.ll_photo_dialog_delete:
                // When nothing is ticked, a toast is shown instead of the confirmation dialog.
                if (selectedCount == 0) {
                    Toast.makeText(context,
                            context.getString(R.string.choose_needs_clean) + context.getString(R.string.picture),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteConfirm();
                }
                break;
            default:
        }
    }

    private void showDeleteConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new CleanWxDeleteDialog(context, new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    // The callback deletes first; the counts are then recounted from what remains
                    // in the list, and only then is the confirmation closed.
                    deletePicture();
                    refreshAfterDelete();
                    confirmDialog.dismiss();
                }

                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setDialogTitle(context.getString(R.string.delete_pic));
            confirmDialog.setBtnSureText(context.getString(R.string.clean_delete));
            confirmDialog.setCanceledOnTouchOutside(true);
        }
        // The content text is set on every request because the selected count can differ each
        // time.
        confirmDialog.setDialogContent(String.format(context.getString(R.string.delete_pic_content), "" + selectedCount));
        confirmDialog.show();
    }

    private void deletePicture() {
        if (deleteCallback != null) {
            deleteCallback.delete(0);
            // Rebuilds the pages from whatever the list holds after the callback returns, and
            // resyncs the checkbox and title.
            refreshAdapter();
        }
    }

    private void updateSelectionUi() {
        // Dark text and the selected icon mark delete as available; with no selection it turns
        // grey.
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.delete_select);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.delete_unselect);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        bottomText.setText(context.getString(R.string.had_choose) + "(" + AppUtil.formetFileSize(selectedSize, false) + ")");
        deleteText.setText("(" + selectedCount + ")");
    }

    private void updateCurrentPage() {
        if (pictures != null && pictures.size() > 0) {
            currentIndex = viewPager.getCurrentItem();
            // The title is one-based: index 0 of 5 pictures shows "1/5".
            checkBox.setChecked(pictures.get(currentIndex).checked);
            titleText.setText((currentIndex + 1) + "/" + pictures.size());
        }
    }

    private void toggleCurrentSelection() {
        if (checkBox.isChecked()) {
            // Each toggle moves the count by one and the size by this picture's size, in the
            // direction of the checkbox's new state.
            selectedSize += pictures.get(currentIndex).size;
            pictures.get(currentIndex).checked = true;
            selectedCount++;
        } else {
            selectedSize -= pictures.get(currentIndex).size;
            pictures.get(currentIndex).checked = false;
            selectedCount--;
        }
        updateSelectionUi();
    }

    /**
     * Recounts from the checked flags instead of adjusting the fields, so the totals match
     * whatever remains in the list after the callback.
     */
    private void refreshAfterDelete() {
        selectedCount = 0;
        selectedSize = 0;
        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).checked) {
                    selectedCount++;
                    selectedSize += pictures.get(i).size;
                }
            }
            // An empty list closes the dialog instead of updating the labels.
            if (pictures.size() <= 0) {
                dismiss();
            } else {
                updateSelectionUi();
            }
        } else {
            dismiss();
        }
        // Runs even after a dismiss, so the adapter reflects the final list.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Removes the immersion bar set up in show for this dialog before the listener is
        // notified.
        ImmersionBar.with((Activity) context, this, "big").destroy();
        if (dismissListener != null) {
            dismissListener.dismiss(0);
        }
        initialPosition = 0;
        super.dismiss();
    }

    /**
     * Builds one PhotoView per page on demand from the shared pictures list.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by the view that instantiateItem returns.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Refreshes the checkbox and title whenever a page is built, including the first
            // layout before any scroll happens.
            updateCurrentPage();
            PhotoView photoIv = new PhotoView(context);
            photoIv.setPadding(15, 0, 15, 0);
            photoIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            photoIv.setLayoutParams(layoutParams);
            ImageHelper.displayImageWithNoDefalutPicIdWithFail(photoIv, "file://" + pictures.get(position).path, context);
            container.addView(photoIv);
            return photoIv;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // so pictures removed from the list disappear.
            return POSITION_NONE;
        }
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * Does nothing before the first show, because the adapter is created in setupPager.
     */
    public void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            updateCurrentPage();
        }
    }
}

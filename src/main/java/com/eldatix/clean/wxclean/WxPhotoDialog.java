/*
 * Shows a full-screen swipeable viewer over a list of image items, where the user can check or
 * uncheck each picture and delete the checked ones. show(...) stores the list and the summary,
 * binds the views and runs initData, which totals the already-checked items, installs the pager
 * adapter and jumps to the starting page. onClick routes taps on the checkbox, back area and
 * delete area. Toggling and deleting keep the local selectedCount and selectedSize in step with
 * the shared CleanWxEasyInfo counters and with each item's checked flag. The item list is the
 * caller's own list, so deletions remove entries from it directly, and dismiss reports back
 * through the DismissCallback with the summary's tag.
 */
package com.eldatix.clean.wxclean;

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
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.CurrentToastUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.HackyViewPager;
import com.eldatix.clean.view.photoview.PhotoView;
import com.eldatix.clean.view.photoview.PhotoViewAttacher;

import java.util.List;

public class WxPhotoDialog extends Dialog implements View.OnClickListener{
    private RelativeLayout backLayout;
    private LinearLayout deleteLayout;
    private TextView titleText;
    private ImageView deleteIcon;
    private TextView deleteText;
    private TextView bottomText;
    private HackyViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private CheckBox checkBox;
    private RelativeLayout checkBoxArea;

    /**
     * The caller's list, shown in the pager. deleteSelected removes entries from it in place, so
     * the caller sees the shorter list.
     */
    List<CleanWxItemInfo> items;
    private int currentIndex;
    /**
     * Byte total and count of the checked items. initData builds them, and toggleCurrentSelection
     * and deleteSelected keep them current. They drive the delete button and the bottom label.
     */
    private long selectedSize = 0;
    private CleanWxDeleteDialog deleteDialog;
    private int selectedCount = 0;
    int initialPosition=0;
    /**
     * When true, the delete area asks for confirmation through CleanWxDeleteDialog before
     * deleting. When false, it deletes at once.
     */
    boolean showDeleteDialog = false;
    private Context context;
    DismissCallback dismissListener;
    CleanWxEasyInfo easyInfo;

    /**
     * Inflates the layout once and blocks dismissal by outside touch. The views are looked up
     * later, in show, so show(...) must run before any of them is used.
     */
    public WxPhotoDialog(Context context,DismissCallback dismissListener) {
        super(context, R.style.BigImageView_style);
        setContentView(R.layout.clean_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.dismissListener = dismissListener;
    }

    /**
     * The counters are zeroed here because initData only adds to them, so reopening the dialog
     * would otherwise count twice. The context must be an Activity because of the casts here and
     * in dismiss.
     */
    public void show(CleanWxEasyInfo easyInfo,List<CleanWxItemInfo> items,int initialPosition) {
        this.items = items;
        this.initialPosition = initialPosition;
        selectedSize = 0;
        selectedCount = 0;
        this.easyInfo = easyInfo;
        bindViews();
        initData();
        AppUtil.setStatuBarState((Activity) context, this, "big", true, com.seldeno.next.R.color.white);
        show();
    }

    private void bindViews() {
        backLayout = findViewById(R.id.rl_photo_dialog_back);
        deleteLayout = findViewById(R.id.ll_photo_dialog_delete);
        titleText = findViewById(R.id.tv_photo_dialog_title_text);
        deleteIcon = findViewById(R.id.iv_photo_dialog_delete);
        deleteText = findViewById(R.id.tv_photo_dialog_delete);
        bottomText = findViewById(R.id.tv_photo_dialog_bottom_text);
        viewPager = findViewById(R.id.vp_photo_dialog);
        checkBox = findViewById(R.id.cb_photo_dialog);
        checkBoxArea = findViewById(R.id.checkbox_photo_dialog_area);
        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        checkBoxArea.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }
    /**
     * Counts the checked items. For example, two checked files of 100 and 250 bytes give
     * selectedCount 2 and selectedSize 350. A new adapter is set on each call, then the pager
     * jumps to initialPosition.
     */
    public void initData(){
        if(items != null && items.size()>0){
            for(int i = 0;i < items.size();i++){
                if(items.get(i).isChecked()){
                    selectedCount++;
                    selectedSize=selectedSize+items.get(i).getFileSize();
                }
            }
        }
        updateDeleteButton();
        adapter=new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialPosition);
        adapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i,float v, int i1) {
                // This fires repeatedly while the user swipes, so the checkbox and the title
                // follow whichever page the pager currently reports.
                refreshCurrentPage();
            }

            @Override
            public void onPageSelected(int i) {
                // Resets every attached PhotoView to its minimum scale, so a picture zoomed on one
                // page is no longer zoomed when the user swipes back to it.
                int childCount=viewPager.getChildCount();
                for(int idx=0;idx<childCount;idx++) {
                    View view=viewPager.getChildAt(idx);
                    if(view instanceof PhotoView){
                        PhotoView photoView=(PhotoView)view;
                        PhotoViewAttacher attacher=photoView.getAttacher();
                        attacher.setScale(attacher.getMinimumScale(), 0, 0, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cb_photo_dialog:
                // The checkbox has already flipped its own checked state when this listener runs,
                // and toggleCurrentSelection relies on that.
                toggleCurrentSelection();
                break;
            case R.id.checkbox_photo_dialog_area:
                // Taps on the larger area are forwarded to the checkbox. It flips its state and
                // then reaches the case above.
                checkBox.performClick();
                break;
            case R.id.rl_photo_dialog_back:
                dismiss();
                break;
            case R.id.ll_photo_dialog_delete:
                // With nothing checked, only a toast is shown, and no dialog or deletion happens.
                if(selectedCount==0){
                    Toast.makeText(CleanAppApplication.getInstance(),
                            CleanAppApplication.getInstance().getString(R.string.choose_needs_clean)+
                                    CleanAppApplication.getInstance().getString(R.string.picture),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(showDeleteDialog){
                    showDeleteConfirm();
                }else{
                    deleteSelected();
                }
                break;
        }
    }

    private void showDeleteConfirm(){
        // The confirm dialog is built once and reused. Later calls only refresh its message,
        // because selectedCount may have changed.
        if(deleteDialog==null){
            deleteDialog=new CleanWxDeleteDialog(context, new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    deleteSelected();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(CleanAppApplication.getInstance().getString(R.string.delete_pic));
            deleteDialog.setDialogContent(String.format(CleanAppApplication.getInstance().getString(R.string.delete_pic_content),"" + selectedCount));
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);
        }else{
            deleteDialog.setDialogContent(String.format(CleanAppApplication.getInstance().getString(R.string.delete_pic_content),"" + selectedCount));
        }
        deleteDialog.show();
    }

    private void deleteSelected() {
        if(Constants.PRIVATE_LOG_CONTROLER){
            CurrentToastUtil.show("测试模式假删", Toast.LENGTH_SHORT);
        }
        // For each checked item, this subtracts one and the file's length from the summary's total
        // and selected figures, deletes the file and removes the entry. The index steps back after
        // each removal so the element that slid into slot i is still examined. With [A checked, B
        // checked, C], A is removed at i=0, i becomes -1 and then 0, and B is removed next.
        if(items != null){
            selectedCount=0;
            selectedSize=0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    easyInfo.setTotalNum(easyInfo.getTotalNum()-1);
                    easyInfo.setTotalSize(easyInfo.getTotalSize()-items.get(i).getFile().length());
                    easyInfo.setSelectNum(easyInfo.getSelectNum()-1);
                    easyInfo.setSelectSize(easyInfo.getSelectSize()-items.get(i).getFile().length());
                    WxEasyCleanTask.deleteFileWithTemp(items.get(i),false);
                    items.remove(i);
                    i--;
                }
            }
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
            // keeping views for removed items. An emptied list closes the dialog.
            adapter.notifyDataSetChanged();
            if(items.size()<=0){
                dismiss();
            }else{
                updateDeleteButton();
                refreshCurrentPage();
            }
        }
    }

    /**
     * The icon and text are dark when at least one item is checked and grey otherwise. The bottom
     * label shows the formatted byte total, and the button shows the count.
     */
    private void updateDeleteButton() {
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.delete_select);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.delete_unselect);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        bottomText.setText(CleanAppApplication.getInstance().getString(R.string.had_choose)+"(" + AppUtil.formetFileSize(selectedSize,false)+")");
        deleteText.setText("(" + selectedCount + ")");
    }

    /**
     * Reads the pager's position and syncs the checkbox to that item's flag. For example, index 2
     * of 10 items gives the title "3/10". Does nothing on a null or empty list.
     */
    private void refreshCurrentPage() {
        if (items != null && items.size() > 0) {
            currentIndex = viewPager.getCurrentItem();
            checkBox.setChecked(items.get(currentIndex).isChecked());
            titleText.setText((currentIndex + 1) + "/" + items.size());
        }
    }

    /**
     * Adds or subtracts the current item's size and one, in both the local totals and the
     * summary's selected figures. It then stores the new flag on the item, keeping all three in
     * step.
     */
    private void toggleCurrentSelection() {
        if (checkBox.isChecked()) {
            selectedSize += items.get(currentIndex).getFileSize();
            easyInfo.setSelectSize(easyInfo.getSelectSize()+items.get(currentIndex).getFileSize());
            easyInfo.setSelectNum(easyInfo.getSelectNum()+1);
            items.get(currentIndex).setChecked(true);
            selectedCount++;
        } else {
            easyInfo.setSelectSize(easyInfo.getSelectSize()-items.get(currentIndex).getFileSize());
            easyInfo.setSelectNum(easyInfo.getSelectNum()-1);
            selectedSize -= items.get(currentIndex).getFileSize();
            items.get(currentIndex).setChecked(false);
            selectedCount--;
        }
        updateDeleteButton();
    }

    private class PhotoPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // There are no pages before show has supplied a list.
            return items == null ? 0 : items.size();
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
            refreshCurrentPage();
            PhotoView iv = new PhotoView(CleanAppApplication.getInstance());
            iv.setPadding(15,0,15,0);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageHelper.displayImageWithNoDefalutPicIdWithFail(iv,"file://"+items.get(position).getFile().getAbsolutePath(),CleanAppApplication.getInstance());
            container.addView(iv);
            return iv;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every existing page is stale, which forces it to recreate the
            // views after deletions.
            return POSITION_NONE;
        }
    }

    @Override
    public void dismiss() {
        // Removes the status-bar styling applied in show. The callback reads easyInfo, so dismiss
        // relies on show having set it.
        ImmersionBar.with((Activity) context, this, "big").destroy();
        if(dismissListener!=null){
            dismissListener.dismiss(easyInfo.getTag());
        }
        // show sets the starting page again on the next opening.
        initialPosition = 0;
        super.dismiss();
    }

    /**
     * Takes effect on the next tap of the delete area.
     */
    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }
}

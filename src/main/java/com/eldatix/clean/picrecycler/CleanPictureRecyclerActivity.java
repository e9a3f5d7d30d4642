/*
 * Shows the picture recycle bin as an expandable list of date groups, each holding rows of
 * pictures, and lets the user select, preview, delete or restore those pictures. The activity
 * builds its adapter over the presenter's display list and passes every tap to the presenter. The
 * presenter answers through the view callbacks, and after each one the activity refreshes the
 * adapter, the clean button label and the bottom bar. The preview dialog reports back through
 * click, delete and dismiss. A string message on EventBus closes the screen; the registration in
 * onCreate is paired with the unregister in onDestroy.
 */
package com.eldatix.clean.picrecycler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class CleanPictureRecyclerActivity extends BaseActivity<PictureRecyclerPresenter,CleanPictureRecyclerModel> implements View.OnClickListener,PictureRecyclerContract.PictureRecyclerView,
        ClickCallback,DeleteCallback,DismissCallback{

    RecyclerView recyclerView;
    TextView settingButton;
    CleanPictureRecyclerAdapter pictureAdapter;
    TextView cleanButton;
    View footerView;
    LinearLayout bottomLayout;
    private View emptyView;
    PhotoPreviewDialog detailDialog;
    private CleanWxDeleteDialog deleteDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_recycler;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {

        findViewById(R.id.bottom_line_view).setVisibility(View.GONE);

        findViewById(R.id.rl_back).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        settingButton = (TextView) findViewById(R.id.tv_business_ap_content);
        settingButton.setText(R.string.menu_setting);
        settingButton.setTextSize(15);
        settingButton.setOnClickListener(this);
        settingButton.setVisibility(View.VISIBLE);

        ((TextView) findViewById(com.seldeno.next.R.id.tv_title)).setText(R.string.clean_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the presenter's own display list, so changes the presenter makes
        // to that list appear on screen after notifyDataSetChanged.
        pictureAdapter = new CleanPictureRecyclerAdapter(mPresenter.getDisplayItems());
        recyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_head_root:
                        // Only group headers expand or collapse. The position is an adapter
                        // position, so it counts the rows of any groups that are currently
                        // expanded.
                        if (pictureAdapter.getData().get(position) != null && pictureAdapter.getData().get(position) instanceof PictureGroupItem) {
                            if (((PictureGroupItem) pictureAdapter.getData().get(position)).isExpanded()) {
                                pictureAdapter.collapse(position, false);
                            } else {
                                pictureAdapter.expand(position, false);
                            }
                        }
                        break;
                    case R.id.fl_checkbox:
                        // The header checkbox passes the adapter position to the presenter, which
                        // selects or clears the whole group.
                        mPresenter.toggleItem(position);
                        break;
                }
            }
        });

        pictureAdapter.setOnPicClickListener(new CleanPictureRecyclerAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(PictureItem item, boolean isChecked) {
                // isChecked is true when the tap came from a picture's own checkbox, and that
                // toggles its selection. A tap anywhere else on the cell opens the preview
                // instead.
                if(isChecked){
                    mPresenter.togglePicture(item, false);
                }else{
                   mPresenter.previewPicture(item);
                }
            }
        });

        cleanButton = (TextView) findViewById(R.id.tv_clean);
        cleanButton.setOnClickListener(this);

        findViewById(R.id.tv_restore).setOnClickListener(this);

        footerView = new View(this);
        int footHeight = DisplayUtil.dip2px(this,60);
        footerView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footHeight));
        pictureAdapter.addFooterView(footerView);

        emptyView = getLayoutInflater().inflate(R.layout.clean_view_empty, null, false);
        ((TextView)emptyView.findViewById(R.id.tv_empty_text)).setText(R.string.picture_recycler_empty);
        pictureAdapter.setEmptyView(emptyView);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mPresenter.loadData();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        View statusBar = findViewById(R.id.status_bar_view);
        statusBar.setFitsSystemWindows(true);
        mImmersionBar.statusBarView(statusBar).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_business_ap_content:
                startActivity(new Intent(this,CleanPictureRecyclerSettingActivity.class));
                break;
            case R.id.tv_clean:
                // The dialog appears only when something is selected. It is created once and
                // reused, and its text is set again on every show so the count stays current.
                if(mPresenter.getSelectedPictures().size() > 0){
                    if(deleteDialog == null){
                        deleteDialog = new CleanWxDeleteDialog(this, new CleanWxDeleteDialog.DialogListener() {
                            @Override
                            public void sure() {
                                // The dialog is dismissed before the presenter starts deleting.
                                deleteDialog.dismiss();
                                mPresenter.deleteSelected();
                            }

                            @Override
                            public void cancel() {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setBtnSureText(getString(R.string.clean_alert_dialog_confirm));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    deleteDialog.setDialogContent("您勾选了"+mPresenter.getSelectedPictures().size()+"张图片,删除后将无法找回");
                    deleteDialog.show();
                }
                break;
            case R.id.tv_restore:
                mPresenter.restoreSelected();
                break;
        }
    }

    /**
     * EventBus calls this method on the main thread for each posted String. The settings screen
     * posts "close_photo_recycler" when the bin has been switched off, which closes this screen.
     */
    public void onEventMainThread(String message){
        if("close_photo_recycler".equals(message)){
           finish();
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onLoadDatasComplete() {
        pictureAdapter.notifyDataSetChanged();
        // Nothing is selected after a fresh load, so the label shows a formatted size of zero.
        String text = AppUtil.formetSizeThreeNumber(0);
        cleanButton.setText(getResources().getString(R.string.picture_recycler_clean,text));
        updateBottomBar();
    }

    @Override
    public void onCheckComplete(long selectedSize) {
        pictureAdapter.notifyDataSetChanged();
        // The presenter passes the total size of the selected pictures, and it is formatted into
        // the clean button label.
        String text = AppUtil.formetSizeThreeNumber(selectedSize);
        cleanButton.setText(getResources().getString(R.string.picture_recycler_clean,text));
        updateBottomBar();
    }

    @Override
    public void onRestorePicItem(File rootFile) {
        // A media scanner broadcast for the restored file lets gallery apps pick it up.
        Intent intente = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(rootFile));
        sendBroadcast(intente);
        Toast.makeText(mContext,"文件已保存至 /DCIM/垃圾超级清理大师相册 ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSuccess() {
        UmengAgent.onEvent(this, "clean_picture_recyclebin_delete");
    }

    @Override
    public void onRestoreSuccess() {
        UmengAgent.onEvent(this, "clean_picture_recyclebin_recovery");
    }

    @Override
    public void onEmpty() {
        pictureAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * The bottom bar with the clean and restore buttons is shown only while at least one picture
     * is selected.
     */
    protected void updateBottomBar(){
        if(mPresenter.getSelectedPictures().size() > 0){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void toOpenPicDetail(List<PictureItem> pictures,int clickPostion){
       if(detailDialog == null){
           // The dialog is created once, with this activity as context and as its click, delete
           // and dismiss callback, and is then reused for every preview.
           detailDialog = new PhotoPreviewDialog(this,this,this,this);
       }
       detailDialog.setShowDeleteDialog(true);
       detailDialog.show(pictures, clickPostion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void delete(int position) {
        // The preview dialog calls this after a deletion. The presenter drops the deleted items
        // first, then the dialog refreshes its own list.
        mPresenter.removeDeleted();
        detailDialog.refreshAdapter();
    }

    @Override
    public void dismiss(int position) {
        // Closing the preview refreshes the list, because selections may have changed inside the
        // dialog.
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void click(int position) {
        // The dialog's position is used as an index into the presenter's flat picture list, so the
        // dialog's order must match getPictures. The update flag is true here and false for taps
        // in the list.
        mPresenter.togglePicture(mPresenter.getPictures().get(position), true);
    }
}

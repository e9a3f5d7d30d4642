package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.controler.RecentFileDeleteCallback;
import com.eldatix.clean.entity.CleanRecentFileContentInfo;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

public class CleanPicDialog extends Dialog {

    ImageView large_image;
    Context mContext;
    RelativeLayout rl_back;
    private String showImgPath;
    private RecentFileDeleteCallback interDelete;
    private CleanRecentFileContentInfo deleInfo;
    TextView mDeleteTv;
    private CleanWxDeleteDialog mDialogInner;


    /**
     * With no path and no callback, onCreate loads nothing and the delete label stays as the
     * layout defines it. setDrawble can supply a bitmap later.
     */
    public CleanPicDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
    }
    /**
     * The callback receives the given info object when a delete is confirmed; the dialog itself
     * does not read it.
     */
    public CleanPicDialog(Context context,String strezi,RecentFileDeleteCallback delete,CleanRecentFileContentInfo info) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
        this.showImgPath = strezi;
        this.interDelete = delete;
        this.deleInfo = info;
    }


    public CleanPicDialog(Context context,String strezi) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
        this.showImgPath = strezi;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_bigbitmap_pic);
        large_image = (ImageView) findViewById(R.id.large_image);
        mDeleteTv = (TextView) findViewById(R.id.tv_right_title);
        // The delete label is made visible and clickable only when a callback was supplied.
        if(interDelete!= null){
            mDeleteTv.setVisibility(View.VISIBLE);
            mDeleteTv.setText(mContext.getText(R.string.clean_delete));
            mDeleteTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(PrefsCleanUtil.getInstance().getBoolean("clean_delete_dialog_show",true)){
                        showDeleteDialog();
                    }else {
                        interDelete.delete(deleInfo);
                        // On the direct path, the callback runs before this dialog closes.
                        dismiss();
                    }

                }
            });
        }
        // A null or empty path skips image loading and leaves the ImageView empty.
        if (!TextUtil.isEmpty(showImgPath)) {
            ImageHelper.displayImageWithNoDefalutPicId(large_image, "file://" + showImgPath, mContext);
        }
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Built once and reused. Confirming calls the callback and then closes both this dialog and
     * the confirmation. The same fixed content string is set on both branches.
     */
    private void showDeleteDialog() {
        if (mDialogInner == null) {
            mDialogInner = new CleanWxDeleteDialog(mContext, new CleanWxDeleteDialog.DialogListener() {

                @Override
                public void sure() {
                    interDelete.delete(deleInfo);
                    dismiss();
                    mDialogInner.dismiss();

                }

                @Override
                public void cancel() {
                    mDialogInner.dismiss();
                }
            });
            mDialogInner.setDialogTitle(mContext.getResources().getString(R.string.clean_sure_delete));
            mDialogInner.setDialogContent("您勾选了1个文件,删除后将无法找回");
            mDialogInner.setBtnSureText(mContext.getResources().getString(R.string.clean_delete));
            mDialogInner.setCanceledOnTouchOutside(true);
        } else {
            mDialogInner.setDialogContent("您勾选了1个文件,删除后将无法找回");
        }
        mDialogInner.show();
    }

    /**
     * The attributes are applied after super.show, stretching the shown window to full width and
     * height with zero decor padding.
     */
    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    /**
     * Has no effect until onCreate has bound large_image, so it must be called after the dialog
     * has been shown.
     */
    public void setDrawble(Bitmap drawable) {
        if (large_image != null) {
            large_image.setImageBitmap(drawable);
        }
    }

}

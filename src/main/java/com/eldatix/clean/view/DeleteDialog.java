/*
 * Confirmation dialog for removing one cleanup entry. show(Object) fills the title, a colored HTML
 * summary, the formatted size and a folder link from either a one-level or a second-level garbage
 * record, stores that record, then shows the dialog. Clicks come back through onClick, which hands
 * the stored record to the ClickCallbacklistener and then dismisses. show(View.OnClickListener)
 * instead routes both buttons to an outside listener, which bypasses the callback for those
 * buttons.
 */
package com.eldatix.clean.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.GarbageType;
import com.eldatix.clean.entity.OnelevelGarbageInfo;
import com.eldatix.clean.entity.SecondlevelGarbageInfo;
import com.eldatix.clean.util.AppUtil;

public class DeleteDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private Button btn_clean;
    private Button btn_cancle;
    private TextView tv_title,tv_dialog_top_content;
    private TextView tv_content,tv_folder;
    /**
     * Record passed to show(Object). It goes unchanged to clean(), and to skimFolder() only when
     * it is a second-level record or null.
     */
    private Object data;
    private ClickCallbacklistener callbacklistener;


    public ClickCallbacklistener getCallbacklistener() {
        return callbacklistener;
    }

    public void setCallbacklistener(ClickCallbacklistener callbacklistener) {
        this.callbacklistener = callbacklistener;
    }

    public DeleteDialog(Context context) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.clean_delete_dialog);
        setCanceledOnTouchOutside(false);
        mContext = context;
        btn_clean = (Button)findViewById(R.id.btn_clean);
        btn_cancle = (Button)findViewById(R.id.btn_cancle);
        tv_title = (TextView)findViewById(R.id.tv_dialog_title);
        tv_dialog_top_content = (TextView)findViewById(R.id.tv_dialog_top_content);
        tv_content = (TextView)findViewById(R.id.tv_dialog_content);
        tv_folder = (TextView)findViewById(R.id.tv_dialog_folder);

        // setFlags replaces every flag on the folder label's paint with the underline flag, so
        // antialiasing has to be switched back on right after.
        TextPaint paint = tv_folder.getPaint();
        paint.setFlags (Paint. UNDERLINE_TEXT_FLAG );
        paint .setAntiAlias( true );

        btn_cancle.setOnClickListener(this);
        btn_clean.setOnClickListener(this);
        tv_folder.setOnClickListener(this);
    }
    public void setTxt(String title,String content){
        tv_title.setText(title);
        tv_content.setText(content);
    }

    public void setCancleButton(String str){
        btn_cancle.setText(str);
    }

    /**
     * Objects of any other type are still stored as data and the dialog is shown, but every text
     * view keeps its previous content.
     */
    public void show(Object object){
        this.data = object;
        if(object instanceof OnelevelGarbageInfo){
            tv_title.setText(((OnelevelGarbageInfo)object).getAppGarbageName());
            // Only ad and cache records offer the folder link; any other one-level type hides it.
            if(((OnelevelGarbageInfo)object).getGarbagetype() == GarbageType.TYPE_AD ||
                    ((OnelevelGarbageInfo)object).getGarbagetype() == GarbageType.TYPE_CACHE){
                tv_folder.setVisibility(View.VISIBLE);
            }else{
                tv_folder.setVisibility(View.GONE);
            }
            // Two font spans in different colors, one naming the item and one noting that cleaning
            // does not affect use; Html.fromHtml turns them into styled text.
            String topContent = "<font color='#555555'>"+"这是"+((OnelevelGarbageInfo)object).getAppGarbageName()+"，"+"</font>"+"<font color='#4bc500'>"+"清理后不影响使用。"+"</font>";
            tv_dialog_top_content.setText(Html.fromHtml(topContent));
            tv_content.setText(mContext.getString(R.string.clean_garbage_size, AppUtil.formetFileSize(((OnelevelGarbageInfo) object).getTotalSize(), false)));
        }else if (object instanceof SecondlevelGarbageInfo){
            SecondlevelGarbageInfo info = (SecondlevelGarbageInfo) object;
            tv_title.setText(info.getGarbageName());
            tv_folder.setVisibility(View.VISIBLE);
            if(info.getAppGarbageName() != null){
                String appName = info.getAppGarbageName();
                // Keeps the app name up to its first 的 and rebuilds it with the garbage name, so
                // app name "A的B" with garbage name "C" reads 这是A的C; the name must contain 的.
                String topContent = "<font color='#555555'>"+"这是"+appName.substring(0,appName.indexOf("的"))+"的"+info.getGarbageName()+"，"+"</font>"+"<font color='#4bc500'>"+"清理后不影响使用。"+"</font>";
                tv_dialog_top_content.setText(Html.fromHtml(topContent));
            }else{
                tv_dialog_top_content.setVisibility(View.GONE);
            }
            tv_content.setText(mContext.getString(R.string.clean_garbage_size, AppUtil.formetFileSize(info.getGarbageSize(), false)));
            tv_folder.setText(mContext.getString(R.string.clean_contain_folders, info.getFilesCount()));
        }
        show();
    }
    /**
     * Takes over both buttons from onClick, so they neither call clean() nor dismiss unless the
     * given listener does so; data and texts stay as the last show(Object) left them.
     */
    public void show(View.OnClickListener listener){
        show();
        btn_clean.setOnClickListener(listener);
        btn_cancle.setOnClickListener(listener);
    }

    /**
     * Shows or hides the folder link and the top summary together.
     */
    public void setTvFolderVisiable(boolean visiable){
        tv_folder.setVisibility(visiable?View.VISIBLE:View.GONE);
        tv_dialog_top_content.setVisibility(visiable?View.VISIBLE:View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_clean:
                if(callbacklistener != null)
                callbacklistener.clean(data);
                break;
            case R.id.tv_dialog_folder:
                // The type check keeps the cast from failing: a one-level record skips skimFolder,
                // while null data is passed on as null.
                if(callbacklistener != null && (data == null || data instanceof SecondlevelGarbageInfo))
                callbacklistener.skimFolder((SecondlevelGarbageInfo)data);
                break;
        }
        // Reached for every click, including the cancel button, which has no case of its own.
        dismiss();
    }

     public interface ClickCallbacklistener {
        void clean(Object object);
        void skimFolder(SecondlevelGarbageInfo info);
    }

}

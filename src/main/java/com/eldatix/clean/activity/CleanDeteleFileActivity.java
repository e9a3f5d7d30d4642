/*
 * Asks whether to delete leftovers after an app change, then deletes them. After a removal these
 * are residue files; after an install or replacement, the install package. The launch intent
 * supplies the file list, total size, package name, a showdialog flag and a clean_content tag that
 * selects the texts and the delete method. An empty or missing list ends the activity at once.
 * With showdialog false, the files are deleted as storage-relative residue and the activity
 * finishes without asking. Open and close animations are turned off.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.mc.clean.R;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;

import java.io.File;
import java.util.List;

public class CleanDeteleFileActivity extends Activity implements View.OnClickListener{
	public List<FilePathInfoClean> garbageList ;
	private long cleanSize = 0l;
	private ImageView iconView;
	private TextView titleView;
	private TextView descView;
	private TextView moreView;
	String packageName = "";
	private boolean showDialog = true;
	private String cleanContent="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_delete_file);
		initViewAndData();
	}

	
	public void initViewAndData(){
		if(null != getIntent()){
			garbageList = (List<FilePathInfoClean>) getIntent().getSerializableExtra("deleteGarbageList");
			cleanSize = getIntent().getLongExtra("cleanDeleteFileSize", 0L);
			packageName = getIntent().getStringExtra("packageName");
			showDialog = getIntent().getBooleanExtra("showdialog", true);
			cleanContent = getIntent().getStringExtra("clean_content");
		}
		// The return stops view setup, since showTip reads the first list entry.
		if(garbageList == null || garbageList.size() == 0){
			finish();
			return;
		}
		
		// This path always uses storage-relative recursive deletion, whatever clean_content says.
		if(!showDialog){
			deleteFilesInStorage(garbageList);
			ToastUitl.show("已清理卸载残留", 500);
			finish();
		}
		iconView = (ImageView) findViewById(R.id.iv_app_icon);
		titleView = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
		descView = (TextView) findViewById(R.id.tv_desc);
		moreView = (TextView) findViewById(R.id.tv_more);
		TextView cancleButton = (TextView) findViewById(R.id.btn_cancle);
		TextView cleanButton = (TextView) findViewById(R.id.btn_clean);
		cancleButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		moreView.setOnClickListener(this);
		showTip();
		
	}
	
	/**
	 * 显示提示语句
	 */
	private void showTip() {
		// Titles use the first entry's app name. Only the removal text shows the formatted size,
		// highlighted through HTML, and only the add and replace texts load the package icon.
		if("package_remove".equals(cleanContent)){//卸载
			titleView.setText(garbageList.get(0).getAppName() + "已卸载");
			String content = "发现<font color='#ff6600'>" +AppUtil.formetSizeThreeNumber(cleanSize)+ "</font>卸载残留,建议清理";
			descView.setText(Html.fromHtml(content));
		}else if("package_add".equals(cleanContent)){//安装
			titleView.setText(garbageList.get(0).getAppName() + "已安装");
			descView.setText("发现" + garbageList.get(0).getAppName() + "的安装包,建议清理");
			iconView.setImageDrawable(FileUtils.getAppIconFromPackageName(this, packageName));
		}else if("package_replaced".equals(cleanContent)){//替换
			titleView.setText(garbageList.get(0).getAppName() + "已更新");
			descView.setText("发现" + garbageList.get(0).getAppName() + "的安装包,建议清理");
			iconView.setImageDrawable(FileUtils.getAppIconFromPackageName(this, packageName));
		}
		
		moreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		moreView.getPaint().setAntiAlias(true);//抗锯齿
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			finish();
			break;
		case R.id.btn_clean:

			// An unrecognized clean_content deletes nothing, but the activity still finishes.
			if("package_remove".equals(cleanContent)){
				ToastUitl.show("已清理卸载残留", 500);
				deleteFilesInStorage(garbageList);
			}else if("package_add".equals(cleanContent)||"package_replaced".equals(cleanContent)){
				ToastUitl.show("已清理安装包", 500);
				deleteFilesByPath(garbageList);
			}
			
			
			finish();
			break;
		case R.id.tv_more:
			Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
			// NEW_TASK lets it start as a new task, CLEAR_TOP drops activities above an existing
			// instance, and EXCLUDE_FROM_RECENTS keeps the task out of the recents list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("clean_comefrom", "clean_comefrom_uninstall_desk_dialog");
			intent.putExtra("clean_content", "clean_content_garbageClean");
			startActivity(intent);
			finish();
			break;
			
		default:
			break;
		}
	}

	private void deleteFilesInStorage(List<FilePathInfoClean> list) {
		try {

			for(int i = 0; i < list.size(); i++){
				// The stored path is appended straight to the storage root, so it must start with
				// a separator, e.g. "/Android/data/x". Any exception silently stops the remaining
				// deletions.
				File file = new File(Environment.getExternalStorageDirectory() + list.get(i).getFilePath());
				if(file.exists()){
					FileUtils.deleteFileAndFolder(file);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 当有安装包apk文件删除的时候删除文件
	 * @param garbageList
	 */
	private void deleteFilesByPath(List<FilePathInfoClean> garbageList) {
		try {
			
			for(int i = 0; i < garbageList.size(); i++){															
				// These paths are used as absolute paths and deleted one file at a time without
				// recursion. An exception is logged and stops the loop.
				File file = new File(garbageList.get(i).getFilePath());
				if(file.exists()){
					file.delete();
				}
			}
		} catch (Exception io) {
			Logger.i(Logger.TAG,Logger.ZYTAG,"CleanDeteleFileActivity---cleanDeletePath ---- " + io.toString());
		}
	}

	/**
	 * 关闭时不显示切换动画
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}

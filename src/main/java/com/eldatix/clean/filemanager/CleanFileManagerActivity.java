/*
 * Implements a file browser screen that keeps one directory-listing fragment per navigation level
 * in fragmentStack and shows a clickable breadcrumb of the current path relative to the external
 * storage root. Checking items in the current fragment switches the bars into copy/delete mode.
 * Copying starts a second instance of this same activity with the "copyFile" action and the
 * selected items as a serializable extra; there the user browses to a target folder and pastes.
 * Pasting runs copyFiles on a background task, and FileUtils reports progress through the
 * IFileDealProgress callbacks, which post to ActivityHandler so the progress dialog and toasts are
 * updated on the main thread.
 */
package com.eldatix.clean.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.ListPopwindow;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every bar button and as the progress sink passed to
 * FileUtils.copyFileAndFolder.
 */
public class CleanFileManagerActivity extends BaseFragmentActivity implements View.OnClickListener,
		BackHandledInterface, FileUtils.IFileDealProgress {

	TextView tvTitle;
	TextView tvAbsolutpathHead;
	TextView tvAbsolutpathContent;

	TextView tvCupy;
	TextView tvPaste;
	TextView tvDelete;
	TextView tvCancel;

	/**
	 * Many paths cast this to CleanFileContentFragment, so only fragments of that type may be
	 * stored here.
	 */
	public Fragment currentFragment;
	/**
	 * Ends with "/" so that it equals the tag of a root fragment, and so that removing it from a
	 * full path leaves a relative path with no leading slash.
	 */
	String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";

	ListPopwindow sortPopup;

	/** ---------------------------- 文件操作模式标记 ------------------------------- */
	/**
	 * 普通模式
	 */
	public static final int MODE_NONE = 0;
	/**
	 * 复制模式
	 */
	public static final int MODE_COPY_DELETE = 1;
	/**
	 * 粘贴模式
	 */
	public static final int MODE_PASTE = 2;

	/** ---------------------------- 文件排序相关------------------------------- */
	/** 排序依据 */
	private ArrayList<String> sortOptions = new ArrayList<String>();
	/**
	 * Holds one of the sortOptions strings; initView sets it to index 2 and the popup's item click
	 * replaces it.
	 */
	private String selectedSort;

	/**
	 * 复制的列表
	 */
	private List<CleanFileManagerInfo> copyList;
	/** 当前模式，区分普通模式，复制模式和粘贴模式 */
	public int selectMode = MODE_NONE;
	/** 当前所执行的操作，主要是区分是否为复制操作 */
	public String action = "";

	private LinearLayout bottomBar;
	private FrameLayout container;

	private ImageView btSort;

	private RelativeLayout copyBar;
	private TextView tvCopyCheckedNum;
	private TextView tvCopyCancel;

	private RelativeLayout bar;
	private RelativeLayout ivBack;

	private CleanProgressDialog progressDialog;

	private HorizontalScrollView scrollView;

	/**
	 * STATE_COPY and MSG_PASTE_DONE are the message codes that dispatchMessage acts on.
	 */
	private final int STATE_COPY = 1;

	private final int STATE_PASTE = 2;
	private final int MSG_PASTE_DONE = 3;

	private ActivityHandler handler;

	/**
	 * Index 0 is the first directory opened and the last entry is the one on screen; each
	 * fragment's tag is its directory path, which breadcrumb clicks match against.
	 */
	private List<Fragment> fragmentStack = new ArrayList<Fragment>();

	@Override
	public void doSomeThingBeforeSetContentView() {

	}

	/**
	 * Set in onPause so that onResume reloads the listing once, for example after a paste screen
	 * opened from here has copied files into it.
	 */
	private boolean needRefresh = false;
	private String comeFrom = "";

	@Override
	public int getContentViewId() {
		return R.layout.activity_new_filemanager;
	}

	@Override
	public void initView() {
		// Created before anything else because setTvAbsolutpath posts its scroll through this
		// handler.
		handler = new ActivityHandler(this);
		ivBack = (RelativeLayout) findViewById(R.id.rl_back);
		tvTitle = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
		tvAbsolutpathHead = (TextView) findViewById(R.id.tv_absolutpath_head);
		tvAbsolutpathContent = (TextView) findViewById(R.id.tv_absolutpath_content);
		tvCupy = (TextView) findViewById(R.id.tv_copy);
		tvPaste = (TextView) findViewById(R.id.tv_paste);
		tvDelete = (TextView) findViewById(R.id.tv_delete);
		tvCancel = (TextView) findViewById(com.seldeno.next.R.id.tv_cancel);

		bottomBar = (LinearLayout) findViewById(R.id.rl_bottomBar);
		container = (FrameLayout) findViewById(com.seldeno.next.R.id.container);
		btSort = (ImageView) findViewById(R.id.iv_sort_btn);
		btSort.setOnClickListener(this);
		copyBar = (RelativeLayout) findViewById(R.id.rl_copy);
		bar = (RelativeLayout) findViewById(R.id.rl_normal_title);
		tvCopyCheckedNum = (TextView) findViewById(R.id.tv_copy_checked);
		tvCopyCancel = (TextView) findViewById(R.id.tv_copy_cancel);

		scrollView = (HorizontalScrollView) findViewById(R.id.hsv_clean_second_head);

		tvCancel.setOnClickListener(this);
		tvCopyCancel.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvCupy.setOnClickListener(this);
		tvPaste.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		tvAbsolutpathHead.setOnClickListener(this);

		/** 添加排序数据 */
		sortOptions.clear();
		sortOptions.add("按名称（A-Z）");
		sortOptions.add("按名称（Z-A）");
		sortOptions.add("按日期顺序");
		sortOptions.add("按日期倒序");
		// Index 2 is the default sort choice, and it is what the popup shows as selected when
		// first built.
		selectedSort = sortOptions.get(2);

	}

	@Override
	public void initData() {

		// The starting folder comes from the "folderPath" extra; a missing or empty value falls
		// back to rootPath.
		String cPath = "";
		if (null != getIntent()) {
			cPath = getIntent().getStringExtra("folderPath");
			comeFrom = getIntent().getStringExtra("clean_comefrom");
		}
		if (TextUtils.isEmpty(cPath)) {
			cPath = rootPath;
		}
		CleanFileContentFragment fragment = new CleanFileContentFragment();
		fragment.setCurrentPath(cPath);
		// The path doubles as the fragment tag, which later comparisons with rootPath and
		// breadcrumb targets rely on.
		getSupportFragmentManager().beginTransaction()
				.add(com.seldeno.next.R.id.container, fragment, cPath).commit();

		currentFragment = fragment;
		fragmentStack.add(fragment);

		if (getIntent() != null) {
			action = getIntent().getStringExtra("clean_action");

			// As a paste target the screen starts in paste mode; bar is made visible again because
			// showPasteAndCancel hides it.
			if ("copyFile".equals(action)) {
				tvTitle.setText("复制到");
				showPasteAndCancel();
				bar.setVisibility(View.VISIBLE);
			}
			// The extra is cast without checking; if that throws, the error is logged and copyList
			// stays null.
			try {
				copyList = (List<CleanFileManagerInfo>) getIntent()
						.getSerializableExtra("copyList");
			} catch (Exception e) {
				Logger.iCatch(Logger.TAG, Logger.ZYTAG,
						"CleanFileManagerActivity--initData--106--", e);
			}

		}
	}

	/**
	 * A fragment already added is only shown and is not pushed again; a new one is added to the
	 * container and pushed. In both cases it becomes current.
	 */
	public void addFragment(Fragment fragment, String tag) {
		if (fragment != null) {
			if (fragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().show(fragment)
						.commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.add(com.seldeno.next.R.id.container, fragment, tag).commit();
				fragmentStack.add(fragment);
			}
			currentFragment = fragment;
		}
	}

	/**
	 * Leaves currentFragment untouched, so callers must point it at the new top of the stack
	 * afterwards.
	 */
	public void removeFragment(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment)
					.commit();
			fragmentStack.remove(fragment);
		}
	}

	/**
	 * 显示拷贝和删除两个操作
	 */
	public void showCopyAndDelete() {
		// Copy/delete mode swaps the title bar for copyBar, which shows the checked count.
		selectMode = MODE_COPY_DELETE;

		tvCupy.setVisibility(View.VISIBLE);
		tvPaste.setVisibility(View.GONE);
		tvDelete.setVisibility(View.VISIBLE);
		tvCancel.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);

		copyBar.setVisibility(View.VISIBLE);
		bar.setVisibility(View.GONE);
	}

	/**
	 * 显示粘贴和取消两个操作
	 */
	public void showPasteAndCancel() {
		selectMode = MODE_PASTE;
		tvCupy.setVisibility(View.GONE);
		tvPaste.setVisibility(View.VISIBLE);
		tvDelete.setVisibility(View.GONE);
		tvCancel.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);

		bar.setVisibility(View.GONE);
	}

	/**
	 * 拷贝和粘贴操作都不显示
	 */
	public void hideBothCopyOrPaste() {
		// Returning to normal mode also clears the checks in the current fragment, which must be a
		// CleanFileContentFragment.
		selectMode = MODE_NONE;
		bar.setVisibility(View.VISIBLE);
		copyBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		((CleanFileContentFragment) currentFragment).clearCheckState();
	}

	/**
	 * Builds the breadcrumb. Example with rootPath "/sdcard/" and tag "/sdcard/A/B/C": relative
	 * path "A/B/C/", slash positions [1,3,5]; the loop runs twice, linking [0,1) "A" to
	 * "/sdcard/A" and [1,3) "/B" to "/sdcard/A/B". The last segment, the current folder, is not a
	 * link.
	 */
	public void setTvAbsolutpath(String tag) {
		Logger.i(Logger.TAG, Logger.ZYTAG,
				"CleanFileManagerActivity---setTvAbsolutpath --243-- " + tag);
		// Keeps the popup's highlighted option in line with the sort order of the folder now on
		// screen.
		if (sortPopup != null) {
			sortPopup
					.changeSeleteItem(((CleanFileContentFragment) currentFragment).sortOrder);
		}
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		relativePath = tag.replaceAll(rootPath, "").trim();

		// An empty relative path means the root itself is shown, so the breadcrumb is cleared.
		if (TextUtils.isEmpty(relativePath.trim())) {
			tvAbsolutpathContent.setText("");
		} else {
			if (!relativePath.endsWith("/")) {
				relativePath = relativePath + "/";
			}
			List<Integer> positions = new ArrayList<Integer>();
			char[] chars = relativePath.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] == '/') {
					positions.add(i);
				}
			}
			SpannableString span = new SpannableString(relativePath);
			// Stopping at size()-1 leaves the last segment unlinked; from the second segment on,
			// start sits on the preceding slash, so that slash is part of the link.
			for (int i = 0; i < positions.size() - 1; i++) {
				final String pathTmp;
				final int start;
				if (i == 0) {
					start = 0;
				} else {
					start = positions.get(i - 1);
				}
				final int end = positions.get(i);
				pathTmp = rootPath + relativePath.substring(0, end);
				span.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setColor(0xff666666);
					}

					@Override
					public void onClick(View widget) {
						// Leaves copy/delete mode before navigating so checks do not carry over to
						// another folder.
						if (selectMode == MODE_COPY_DELETE) {
							hideBothCopyOrPaste();
						}
						// Pops fragments from the top until one whose tag equals the target path;
						// index 0 is never removed, so with no match the stack falls back to its
						// first entry.
						if (fragmentStack != null && fragmentStack.size() > 1) {
							for (int i = fragmentStack.size() - 1; i >= 1; i--) {
								if (fragmentStack.get(i).getTag()
										.equals(pathTmp)) {
									break;
								}
								removeFragment(fragmentStack.get(i));
							}
							currentFragment = fragmentStack.get(fragmentStack
									.size() - 1);

							if (currentFragment != null) {
								((CleanFileContentFragment) currentFragment)
										.refreshData();
								setTvAbsolutpath(currentFragment.getTag());
							}
						} else {
							// With a single fragment there is no ancestor on the stack, as when
							// the screen opened directly in a deep folder, so it is replaced by a
							// new fragment for the tapped path.
							CleanFileContentFragment fragment = new CleanFileContentFragment();
							removeFragment(currentFragment);
							fragment.setCurrentPath(pathTmp);
							addFragment(fragment, pathTmp);
							currentFragment = fragment;
						}
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// A transparent highlight keeps a tapped segment from flashing a background color.
			tvAbsolutpathContent
					.setHighlightColor(getResources().getColor(
							android.R.color.transparent));
			// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
			tvAbsolutpathContent.setMovementMethod(LinkMovementMethod
					.getInstance());
			tvAbsolutpathContent.setText(span);

			// Posted so the scroll runs after the new text is laid out, keeping the deepest
			// segment visible.
			handler.post(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			});
		}
	}

	String relativePath = "";

	/**
	 * Called with the number of items checked in the current fragment, shown in copyBar.
	 */
	public void setCheckedNum(int num) {
		tvCopyCheckedNum.setText("已选择" + num);
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
	}

	/** 返回上一级目录 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.i(Logger.TAG, Logger.ZYTAG,
				"CleanFileManagerActivity---onKeyDown --318-- ");
		// Back first leaves selection mode, except on a paste screen where paste mode has to stay;
		// then it pops one folder level; at the first level it falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!"copyFile".equals(action)) {
				if (selectMode > MODE_NONE) {
					hideBothCopyOrPaste();
					return true;
				}
			}

			if (fragmentStack != null && fragmentStack.size() > 1) {
				removeFragment(fragmentStack.get(fragmentStack.size() - 1));
				currentFragment = fragmentStack.get(fragmentStack.size() - 1);
				// The revealed fragment is shown explicitly and refreshed, since its listing may
				// be outdated.
				getSupportFragmentManager().beginTransaction()
						.show(currentFragment).commit();

				if (currentFragment != null) {
					((CleanFileContentFragment) currentFragment).refreshData();
					setTvAbsolutpath(currentFragment.getTag());
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup is built on first use, and each tap then toggles it.
		case R.id.iv_sort_btn:
			showSortPopup();
			if (!sortPopup.isShowing()) {
				backgroundAlpha(CleanFileManagerActivity.this, 1f);
				sortPopup.showAsDropDown(btSort);
			} else {
				sortPopup.dismiss();
			}

			break;

		// The pending copy list is emptied before leaving.
		case R.id.rl_back:
			if (copyList != null) {
				copyList.clear();
				copyList = null;
			}
			finish();
			break;
		// Jumps to the root folder; nothing happens when the current fragment is already tagged
		// rootPath.
		case R.id.tv_absolutpath_head:
			if (selectMode == MODE_COPY_DELETE
					&& !TextUtils.isEmpty(tvAbsolutpathContent.getText())) {
				hideBothCopyOrPaste();
			}
			if (fragmentStack != null && fragmentStack.size() > 0) {
				if (rootPath.equals(currentFragment.getTag())) {
					Logger.i(Logger.TAG, Logger.ZYTAG,
							"CleanFileManagerActivity---onClick --367-当前已经是根目录,不进行操作- ");
				} else {
					for (int i = 0; i < fragmentStack.size(); i++) {
						if (!rootPath.equals(currentFragment.getTag())) {
							removeFragment(fragmentStack.get(i));
							i--;
						}
					}
					// If the stack emptied, a new root fragment is created; otherwise entry 0
					// becomes current and is refreshed.
					if (fragmentStack.size() == 0) {
						CleanFileContentFragment fragment = new CleanFileContentFragment();

						fragment.setCurrentPath(rootPath);
						addFragment(fragment, rootPath);
						currentFragment = fragment;
					} else {
						currentFragment = fragmentStack.get(0);

						((CleanFileContentFragment) currentFragment)
								.refreshData();
						setTvAbsolutpath(currentFragment.getTag());
					}
				}
			} else {
				CleanFileContentFragment fragment = new CleanFileContentFragment();

				fragment.setCurrentPath(rootPath);
				addFragment(fragment, rootPath);
				currentFragment = fragment;
			}
			break;
		case com.seldeno.next.R.id.tv_cancel:
			if (copyList != null) {
				copyList.clear();
				copyList = null;
			}
			finish();
			break;
		// Opens a paste screen holding the checked items; this screen stays below it, and its
		// onResume drops selection mode on return.
		case R.id.tv_copy:
			List<CleanFileManagerInfo> selectCopyList = ((CleanFileContentFragment) currentFragment)
					.getCopyList();
			if (selectCopyList == null || selectCopyList.size() == 0) {
				Toast.makeText(CleanAppApplication.getInstance(), "您还没有选中项目！",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(CleanFileManagerActivity.this,
						CleanFileManagerActivity.class);
				intent.putExtra("clean_content", "FileManager");
				intent.putExtra("clean_action", "copyFile");
				intent.putExtra("copyList",
						(Serializable) selectCopyList);
				startActivity(intent);
			}
			break;
		case R.id.tv_copy_cancel:
			hideBothCopyOrPaste();
			break;
		case R.id.tv_delete:
			((CleanFileContentFragment) currentFragment).showDeleteDialog();
			break;
		case R.id.tv_paste:
			// The progress maximum is the sum of FileUtils.getFilesCount over all copied items,
			// and the dialog cannot be cancelled by touch or back.
			if (copyList.size() > 0 && currentFragment != null) {
				if (progressDialog == null) {
					progressDialog = new CleanProgressDialog(this, null) {

					};
				}
				int num = 0;
				for (int i = 0; i < copyList.size(); i++) {
					num += FileUtils
							.getFilesCount(copyList.get(i).getFile());
				}

				Logger.i(Logger.TAG, Logger.ZYTAG,
						"CleanFileManagerActivity---onClick --405-- 总共要复制的文件数量"
								+ num);
				progressDialog.setDialogCurrentPb(0);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setDialogTitle("文件管理");
				progressDialog.setDialogContent("正在粘贴中，请稍等...");
				progressDialog.setDialogTotalPb(num);
				progressDialog.setDontShowBtn();
				progressDialog.show();

			}
			// The copy itself runs off the main thread; progress comes back through the callbacks
			// below.
			ThreadTaskUtil.executeNormalTask(
					"-CleanFileManagerActivity-onClick-465--", new Runnable() {

						@Override
						public void run() {
							copyFiles();
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * Incremented by dealOneFinined during the copy and read when STATE_COPY is handled to set the
	 * dialog's progress.
	 */
	private int finishedCount = 0;
	private int copyFinished = 0;
	/**
	 * Set by dealCausedFalse and checked after every item has been processed to decide whether
	 * success is reported.
	 */
	private volatile boolean copyFailed = false;

	/**
	 * Runs on the background task. Each item is copied into the current fragment's folder, read
	 * once per item; MSG_PASTE_DONE is sent only when no failure was reported.
	 */
	private void copyFiles() {
		finishedCount = 0;
		copyFailed = false;
		if (copyList != null && copyList.size() > 0 && currentFragment != null) {
			for (int i = 0; i < copyList.size(); i++) {
				String currentRealPath = ((CleanFileContentFragment) currentFragment)
						.getCurrentPath();
				FileUtils.copyFileAndFolder(copyList.get(i).getFile(),
						currentRealPath, this);
			}
			if (!copyFailed) {
				handler.sendEmptyMessage(MSG_PASTE_DONE);
			}
		}
	}

	/**
	 * Runs on the main thread, called from ActivityHandler.handleMessage.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
		case STATE_COPY:
			if (progressDialog != null) {
				progressDialog.setDialogCurrentPb(finishedCount);
			}
			break;

		case MSG_PASTE_DONE:
			// The half-second delay lets the last progress update show before the success toast
			// and finish.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Logger.i(Logger.TAG, Logger.ZYTAG,
							"CleanFileManagerActivity---run --98-- 1");
					Toast.makeText(CleanAppApplication.getInstance(),
							"文件复制粘贴成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}, 500);
			break;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Applies only on screens without an action, so a paste screen keeps its paste mode.
		if (selectMode > MODE_NONE && TextUtils.isEmpty(action)) {
			hideBothCopyOrPaste();
		}
		if (needRefresh && currentFragment != null) {
			needRefresh = false;
			((CleanFileContentFragment) currentFragment).refreshData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		needRefresh = true;
	}

	/**
	 * Holds the activity weakly so queued messages do not keep it alive; messages that arrive
	 * after it is collected are dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<CleanFileManagerActivity> activityRef;

		private ActivityHandler(CleanFileManagerActivity activity) {
			this.activityRef = new WeakReference<CleanFileManagerActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (null != activityRef && null != activityRef.get()) {
				activityRef.get().dispatchMessage(msg);
			}
		}
	}

	/**
	 * 排序弹窗未创建时创建它
	 */
	private void showSortPopup() {
		// The listener is attached once, together with the popup.
		if (sortPopup == null) {
			sortPopup = new ListPopwindow(CleanFileManagerActivity.this,
					sortOptions, selectedSort, null);

			sortPopup
					.setOnPopupWindowClickListener(new ListPopwindow.onPopListener() {

						@Override
						public void onPopupWindowDismissListener() {
							backgroundAlpha(CleanFileManagerActivity.this, 1f);

						}

						@Override
						public void onItemClickListener(int position) {
							// Stores the choice, moves the popup's highlight and asks the current
							// fragment to re-sort with that option string.
							selectedSort = sortOptions.get(position);
							sortPopup.changeSeleteItem(selectedSort);
							if (currentFragment != null) {
								((CleanFileContentFragment) currentFragment)
										.sortWithConditon(selectedSort);
							}
						}
					});
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Changes the alpha of the whole window; the callers pass 1f, fully opaque.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void dealOneFinined(int type) {
		// Only type 1 events are counted here; each one triggers a progress update on the main
		// thread.
		if (type == 1) {
			finishedCount++;
			handler.sendEmptyMessage(STATE_COPY);
		}

	}

	@Override
	public void allFinined(int type) {
		if (type == 1) {
			// Read by finish, which returns it to a "file_resarch" caller.
			copyFinished = 1;
		}

	}

	@Override
	public void dealCausedFalse(int type) {
		if (type == 1) {
			// The flag stops the success message; the toast and hiding the dialog are posted
			// because this callback may arrive off the main thread.
			copyFailed = true;
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(CleanAppApplication.getInstance(),
							"无法将自身复制到子目录中", Toast.LENGTH_SHORT).show();
					if (progressDialog != null) {
						progressDialog.hide();
					}
				}
			});

		}
	}

	@Override
	public void finish() {
		// Only a "file_resarch" caller gets a result: result code 1 with copyFinished under
		// "clean_content".
		if ("file_resarch".equals(comeFrom)) {
			Intent data = new Intent();
			data.putExtra("clean_content", copyFinished);
			setResult(1, data);
		}
		super.finish();
	}

}

/*
 * Full-screen prompt that asks for whichever storage and phone runtime permissions
 * PermissionChecker still reports as missing, and finishes with RESULT_OK once all necessary ones
 * are held. onCreate draws the prompt text, registers with EventBus and announces its pageId. The
 * apply button runs a PermissionRequest. Its granted and denied callbacks either finish, redraw
 * the prompt, or show a shared DialogOneBtn that opens the app's settings page followed by a
 * CleanPermissionSDK23GuideActivity overlay. waitingForSettings links that trip to onResume, which
 * rechecks on return. The static isInstanceShowing flag and the pageId event stop duplicate
 * copies, while back or close sends the user to the home screen.
 */
package com.eldatix.clean.sdk23permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.entity.CleanPermissionSDK23IDEvent;
import com.eldatix.clean.entity.GrantedPermissionSDK23Event;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.sdk23permission.lib.PermissionAction;
import com.eldatix.clean.sdk23permission.lib.PermissionRequest;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.view.DialogOneBtn;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 申明的必要权限被拒绝后，由此界面引导用户手动打开
 */
public class CleanPermissionSDK23Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy. While it is true, any newly created instance
     * finishes itself at once. Because it is static, every instance in the process shares it.
     */
    public static boolean isInstanceShowing = false;

    /**
     * 跳转到应用设置页后，返回时需要刷新权限状态
     */
    public volatile boolean waitingForSettings = false;
    /**
     * Set to true only in finishWithGrant, just before the result is set and the screen finishes.
     */
    public boolean permissionGranted = false;
    /**
     * startByActivity(Activity, int) takes its request code as a parameter rather than reading
     * this field.
     */
    public static int REQUEST_CODE = 0x222;

    TextView contentText;
    FrameLayout rootLayout;
    DialogOneBtn permissionDialog;
    /**
     * Random id made per instance and posted in onCreate, so other live instances can tell that
     * the event came from a different page.
     */
    String pageId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        pageId = UUID.randomUUID().toString();
        super.onCreate(savedInstanceState);
        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onCreate --57-- ");
        // A second instance created while one is showing closes immediately. Returning here also
        // skips layout setup, the event post and EventBus registration.
        if (isInstanceShowing) {
            finish();
            return;
        }
        isInstanceShowing = true;

        UmengAgent.onEvent(this, "clean_necessary_permissionbox_show");
        setContentView(R.layout.activity_clean_permission_sdk_23);
        AppUtil.setStatuBarState(this, false, R.color.transparanet);
        ImmersionBar.with(CleanPermissionSDK23Activity.this);
        ImmersionBar.setStatusBarView(CleanPermissionSDK23Activity.this, findViewById(R.id.v_tong_zhi_lan));
        findViewById(R.id.btn_apply).setOnClickListener(this);
        rootLayout = (FrameLayout) findViewById(R.id.fl_root);
        contentText = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.iv_close).setOnClickListener(this);
        showPermissionText();
        // Registration comes before the post below, so this instance also receives its own event.
        // onEventMainThread ignores it because the ids match.
        EventBus.getDefault().register(this);

        // Announces this page to any other registered instance. Each one whose pageId differs
        // finishes itself, so the newest page is the one that stays.
        EventBus.getDefault().post(new CleanPermissionSDK23IDEvent(pageId));

    }

    /**
     * Called on the main thread by the de.greenrobot EventBus naming convention. This page closes
     * only when both ids are non-null and differ; a null id on either side leaves it open.
     */
    public void onEventMainThread(CleanPermissionSDK23IDEvent id) {
        if (id.pageId != null && pageId != null && !id.pageId.equals(pageId)) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_necessary_permissionbox_openclick");
                // INVISIBLE rather than GONE while the system request is up, so the layout keeps
                // its space. The callbacks below decide whether the prompt comes back.
                rootLayout.setVisibility(View.INVISIBLE);
                // Only the permissions still missing are requested. If none remain, for example
                // because they were granted meanwhile in settings, the screen finishes at once
                // with success.
                final String[] necessaryPermissions = PermissionChecker.getCleanSurplusNecessaryPermission();
                if (necessaryPermissions.length == 0) {
                    finishWithGrant();
                    break;
                }
                // onGranted receives the names granted in this round and onDenied the names
                // denied. Both callbacks below rebuild the prompt, the dialog or the result from
                // those lists.
                PermissionRequest.with(CleanPermissionSDK23Activity.this)
                        .runtime()
                        .permission(necessaryPermissions)
                        .rationale(new PermissionRationale())
                        .onGranted(new PermissionAction<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                for (String permissionname : permissions) {
                                    Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onAction --85-- 已授权限 permissionname = " + permissionname);
                                }
                                // Even after a grant, this case holds when
                                // PermissionChecker.isVivoMarshmallow() is true and the phone
                                // permission still reads as not granted. The user is then sent to
                                // the settings page instead of being treated as granted.
                                if (PermissionChecker.isVivoMarshmallow() && !PermissionChecker.isGrantedPhonePermission()) {//是vivo机型且未获取读电话状态权限
                                    Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onAction --106-- 进入vivo手机状态判断");
                                    // The dialog is built once and reused by both callbacks. Only
                                    // its content and listener are replaced each time it is shown.
                                    if (null == permissionDialog) {
                                        permissionDialog = new DialogOneBtn(CleanPermissionSDK23Activity.this);
                                        permissionDialog.setDialogBtnText(getResources().getString(R.string.necessary_permission_sdk23_dialog_btn));
                                        permissionDialog.setDialogBtnTextColor(getResources().getColor(R.color.clean_theme_color));
                                        permissionDialog.setDialogTitle(getResources().getString(R.string.necessary_permission_sdk23_dialog_title));
                                        permissionDialog.setClickDelayDismiss(true);
                                    }
                                    // If the dialog is already up, it is left as it is, so a
                                    // repeated callback does not replace its content or listener.
                                    if (!permissionDialog.isShowing()) {
                                        permissionDialog.setDialogContent(getResources().getString(R.string.necessary_permission_sdk23_dialog_phone_content, "垃圾超级清理大师"));
                                        permissionDialog.setDialogListener(new DialogOneBtn.DialogListener() {
                                            @Override
                                            public void doClick() {
                                                // Set before leaving, so onResume knows to recheck
                                                // permissions when the user returns from settings.
                                                waitingForSettings = true;
                                                Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---doClick --158-- ");
                                                PermissionChecker.startApplicationDetailsSettings(CleanPermissionSDK23Activity.this);
                                                // The guide overlay starts 300 ms after the settings
                                                // page is launched, so it opens after that page.
                                                // Step type 1 selects the phone wording.
                                                getWindow().getDecorView().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CleanPermissionSDK23GuideActivity.start(CleanPermissionSDK23Activity.this, 1);
                                                    }
                                                }, 300);
                                            }

                                            @Override
                                            public void doDismiss(boolean isByBtn) {
                                                if (isByBtn) {
                                                    UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_phone_permissionbox_closeclick");
                                                }
                                                // Passing true makes updateRootVisibility ignore the
                                                // dialog-showing test. The prompt therefore
                                                // reappears with fresh text unless all permissions
                                                // are now held, in which case the screen finishes.
                                                refreshPermissionState(true);
                                            }
                                        });
                                        // GONE, so only the dialog is visible while it is up.
                                        rootLayout.setVisibility(View.GONE);
                                        permissionDialog.show();
                                    }
                                } else {
                                    //如果授权完后所需权限都已经获取了的话
                                    if (PermissionChecker.isGrantedCleanNecessaryPermission()) {
                                        // finishWithGrant does not leave this callback. The
                                        // analytics events and text refresh below still run on the
                                        // finishing activity.
                                        finishWithGrant();
                                    }
                                    // Only the first entry of each permission group array is
                                    // checked to decide which group's event to record.
                                    if (permissions.contains(PermissionChecker.storagePermissions[0])) {
                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_store_permissionbox_allowclick");
                                    }
                                    if (permissions.contains(PermissionChecker.phonePermissions[0])) {
                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_phone_permissionbox_allowclick");
                                    }
                                    showPermissionText();
                                }
                            }
                        })
                        .onDenied(new PermissionAction<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissionsFromAction) {
                                // controlPermissions collects the requested permissions missing
                                // from the denied list, that is, those granted in this round.
                                // Example: storage and phone are requested and phone is denied, so
                                // only the storage entry is collected and only the storage allow
                                // event is sent.
                                rootLayout.setVisibility(View.GONE);
                                List<String> controlPermissions = new ArrayList<String>();
                                for (String key : necessaryPermissions) {
                                    if (!permissionsFromAction.contains(key)) {
                                        controlPermissions.add(key);
                                        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onAction --170-- 已授权限 " + key);
                                    }
                                }
                                if (controlPermissions.size() > 0) {//允许了某些权限
                                    if (controlPermissions.contains(PermissionChecker.storagePermissions[0])) {
                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_store_permissionbox_allowclick");
                                    }
                                    if (controlPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_phone_permissionbox_allowclick");
                                    }
                                }
                                for (String permissionname : permissionsFromAction) {
                                    Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onAction --95-- 拒绝权限 " + permissionname);
                                }
                                //有权限被设为不再询问时，弹框引导去设置页开启
                                if (PermissionRequest.hasAlwaysDeniedPermission(CleanPermissionSDK23Activity.this, permissionsFromAction)) {
                                    List<String> alwaysNotAskPermissions = new ArrayList<String>();
                                    for (String value : permissionsFromAction) {
                                        // Each denied permission is tested on its own, to split
                                        // out exactly which ones are always denied.
                                        if (PermissionRequest.hasAlwaysDeniedPermission(CleanPermissionSDK23Activity.this, new String[]{value})) {
                                            Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onAction --95-- 不再询问权限 " + value);
                                            alwaysNotAskPermissions.add(value);
                                        }
                                    }
                                    if (null == permissionDialog) {
                                        permissionDialog = new DialogOneBtn(CleanPermissionSDK23Activity.this);
                                        permissionDialog.setDialogBtnText(getResources().getString(R.string.necessary_permission_sdk23_dialog_btn));
                                        permissionDialog.setDialogBtnTextColor(getResources().getColor(R.color.clean_theme_color));
                                        permissionDialog.setDialogTitle(getResources().getString(R.string.necessary_permission_sdk23_dialog_title));
                                        permissionDialog.setClickDelayDismiss(true);
                                    }
                                    // The dialog text picks the combined, storage-only or
                                    // phone-only message. If neither group's first entry is in the
                                    // list, setDialogContent is not called and the earlier content
                                    // stays.
                                    if (alwaysNotAskPermissions.size() > 0) {
                                        if (alwaysNotAskPermissions.contains(PermissionChecker.storagePermissions[0]) && alwaysNotAskPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                            permissionDialog.setDialogContent(getResources().getString(R.string.necessary_permission_sdk23_dialog_storagephone_content));
                                        } else if (alwaysNotAskPermissions.contains(PermissionChecker.storagePermissions[0])) {
                                            permissionDialog.setDialogContent(getResources().getString(R.string.necessary_permission_sdk23_dialog_storage_content, "垃圾超级清理大师"));
                                        } else if (alwaysNotAskPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                            permissionDialog.setDialogContent(getResources().getString(R.string.necessary_permission_sdk23_dialog_phone_content, "垃圾超级清理大师"));
                                        }
                                        // Copied into a final local so the anonymous listener
                                        // below can read it.
                                        final List<String> finalAlwaysNotAskPermissions = alwaysNotAskPermissions;
                                        permissionDialog.setDialogListener(new DialogOneBtn.DialogListener() {
                                            @Override
                                            public void doClick() {
                                                waitingForSettings = true;
                                                PermissionChecker.startApplicationDetailsSettings(CleanPermissionSDK23Activity.this);
                                                // The step type sent to the guide matches the cases
                                                // its onCreate handles: 3 for both, 0 for storage, 1
                                                // for phone. Each branch also records its own open
                                                // event.
                                                if (finalAlwaysNotAskPermissions.contains(PermissionChecker.storagePermissions[0]) && finalAlwaysNotAskPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                                    UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_storephone_permissionbox_openclick");
                                                    getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CleanPermissionSDK23GuideActivity.start(CleanPermissionSDK23Activity.this, 3);
                                                        }
                                                    }, 300);
                                                } else if (finalAlwaysNotAskPermissions.contains(PermissionChecker.storagePermissions[0])) {
                                                    UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_store_permissionbox_openclick");
                                                    getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CleanPermissionSDK23GuideActivity.start(CleanPermissionSDK23Activity.this, 0);
                                                        }
                                                    }, 300);
                                                } else if (finalAlwaysNotAskPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                                    UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_phone_permissionbox_openclick");
                                                    getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CleanPermissionSDK23GuideActivity.start(CleanPermissionSDK23Activity.this, 1);
                                                        }
                                                    }, 300);
                                                }
                                            }

                                            @Override
                                            public void doDismiss(boolean isByBtn) {
                                                // A close event is recorded only when the dismissal
                                                // came from the button, using the same three-way
                                                // split as doClick.
                                                if (isByBtn) {
                                                    if (finalAlwaysNotAskPermissions.contains(PermissionChecker.storagePermissions[0]) && finalAlwaysNotAskPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_storephone_permissionbox_closeclick");
                                                    } else if (finalAlwaysNotAskPermissions.contains(PermissionChecker.storagePermissions[0])) {
                                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_store_permissionbox_closeclick");
                                                    } else if (finalAlwaysNotAskPermissions.contains(PermissionChecker.phonePermissions[0])) {
                                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_phone_permissionbox_closeclick");
                                                    }
                                                }
                                                // Same as the phone-only dialog: the prompt
                                                // reappears unless every necessary permission is now
                                                // held, in which case the screen finishes.
                                                refreshPermissionState(true);
                                            }
                                        });
                                        rootLayout.setVisibility(View.GONE);
                                        // Any exception from show() is caught and printed.
                                        // rootLayout is already GONE at that point, so the prompt
                                        // stays hidden.
                                        try {
                                            permissionDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // The list of always-denied permissions is empty, so there
                                        // is nothing to send to settings and the prompt simply
                                        // returns.
                                        showPermissionText();
                                        rootLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An ordinary denial redraws the text for what is still
                                    // missing and shows the prompt again, so the user can tap
                                    // apply once more.
                                    showPermissionText();
                                    rootLayout.setVisibility(View.VISIBLE);

                                    //点击拒绝进行统计
                                    if (permissionsFromAction.contains(PermissionChecker.storagePermissions[0])) {
                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_store_permissionbox_banclick");
                                    }
                                    if (permissionsFromAction.contains(PermissionChecker.phonePermissions[0])) {
                                        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_phone_permissionbox_banclick");
                                    }
                                }

                            }
                        })
                        .start();

                break;
            case R.id.iv_close:
                // The close icon behaves exactly like the back key.
                onBackPressed();
                break;
            default:
                break;

        }

    }

    /**
     * 文案 存储和电话
     */
    private void showPermissionText() {

        // Builds HTML from a fixed grey lead, then the green storage term if storage is missing, a
        // grey joining word only when both are missing, then the green phone term if phone is
        // missing, then a fixed tail. Example: storage granted and phone missing gives lead, phone
        // term, tail.
        StringBuffer sb = new StringBuffer("<font color='#666666'>垃圾超级清理大师需要获取</font>");
        if (!PermissionChecker.isGrantedStoragePermission()) {
            sb.append("<font color='#32bd7b'>存储空间</font>");
            if (!PermissionChecker.isGrantedPhonePermission()) {
                sb.append("<font color='#666666'>和</font>");
            }
        }
        if (!PermissionChecker.isGrantedPhonePermission()) {
            sb.append("<font color='#32bd7b'>电话(设备信息）</font>");
        }

        sb.append("<font color='#666666'>权限，以保证手机安全和清理功能的正常使用。</font>");
        // Html.fromHtml turns the font tags into colored spans for the TextView.
        contentText.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---onResume --165-- ");
        // Acts only after a trip to settings. Passing false keeps the prompt hidden while the
        // dialog is still showing. The flag is then cleared, so later resumes do nothing.
        if (waitingForSettings) {
            refreshPermissionState(false);
            waitingForSettings = false;
        }
    }

    /**
     * Updates the prompt first, then finishes with success if every necessary permission is held.
     * The argument is passed straight on to updateRootVisibility.
     */
    private void refreshPermissionState(boolean isOnPause) {
        updateRootVisibility(isOnPause);
        if (PermissionChecker.isGrantedCleanNecessaryPermission()) {
            finishWithGrant();
        }
    }

    private void updateRootVisibility(boolean isOnPause) {
        // The prompt is hidden if all permissions are held, or if the dialog is showing and
        // isOnPause is false. Example: on return from settings with the dialog still up and phone
        // still missing, the prompt stays hidden. When the dialog dismisses itself with phone
        // still missing, the prompt is shown with refreshed text.
        if ((null != permissionDialog && permissionDialog.isShowing() && !isOnPause) || (PermissionChecker.isGrantedCleanNecessaryPermission())) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            showPermissionText();
        }
    }

    private void finishWithGrant() {
        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---afterGrantedCleanNecessaryPermission --180-- ");
        // Posted for any EventBus subscriber; RESULT_OK reaches a caller that used
        // startActivityForResult. The screen then finishes with the fade animations from
        // com.seldeno.next resources.
        EventBus.getDefault().post(new GrantedPermissionSDK23Event());
        permissionGranted = true;
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(com.seldeno.next.R.anim.fade_in, com.seldeno.next.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. It records the close, opens the home screen, and 200 ms later calls
        // AppManager.finishAllActivity(). So leaving this prompt does not return to the previous
        // screen.
        UmengAgent.onEvent(CleanPermissionSDK23Activity.this, "clean_necessary_permissionbox_closeclick");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.getAppManager().finishAllActivity();
            }
        }, 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that a later launch can show again. ImmersionBar and the EventBus
        // registration are released, matching onCreate.
        isInstanceShowing = false;
        ImmersionBar.with(CleanPermissionSDK23Activity.this).destroy();
        EventBus.getDefault().unregister(this);
    }

    public static void startByActivity(Activity activity, int requestCode) {
        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---startByActivity --203-- ");
        // The caller's onActivityResult sees RESULT_OK when finishWithGrant ran.
        activity.startActivityForResult(new Intent(activity, CleanPermissionSDK23Activity.class), requestCode);
    }

    public static void startByActivity(Activity activity) {
        Logger.i(Logger.TAG, "devuser", "CleanPermissionSDK23Activity---startByActivity --209-- ");
        // Starts the screen without a result. A caller can learn of success through
        // GrantedPermissionSDK23Event on EventBus instead.
        activity.startActivity(new Intent(activity, CleanPermissionSDK23Activity.class));
    }

}

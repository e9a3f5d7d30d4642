/*
 * Routes taps on notifications and incoming view links to the screen they point at, then closes
 * itself, so it acts as a pass-through with no layout of its own. onCreate reads three string
 * extras (clean_comefrom, clean_content, clean_action) and sends ACTION_VIEW intents to the link
 * handler and everything else to the click dispatcher. The dispatcher branches first on the source
 * extra (notify, service, message) and then on the content extra. It checks permissions and stored
 * preferences to pick a target, and for push messages it marks them read, tracks the click and
 * reports it on a worker thread. buildMessageIntent chooses between the in-app browser and an
 * outside browser for a message link.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.PhoneSystemUtils;
import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.download.SystemDownloadManager;
import com.eldatix.clean.entity.UmengMessageEvent;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.pushmessage.CleanMessage;
import com.eldatix.clean.pushmessage.CleanMessageActivity;
import com.eldatix.clean.pushmessage.PushMessageDao;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.ttgame.TTGameActivity;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CleanAgencyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent there is nothing to route, so the activity closes at once.
        if (getIntent() != null) {
            String cleanComeFrom = getIntent().getStringExtra("clean_comefrom");
            String cleanContent = getIntent().getStringExtra("clean_content");
            String cleanAction = getIntent().getStringExtra("clean_action");

            // Only ACTION_VIEW launches carry a data Uri to parse; the three extras are passed
            // along, but the link path reads only the Uri.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                doDeepLinkJump(cleanComeFrom, cleanContent, cleanAction);
            } else {
                dispatchClickAction(cleanComeFrom, cleanContent, cleanAction);
            }
        } else {
            finish();
        }
    }

    /**
     * Reads the goto query parameter of the launching Uri and opens the matching screen; the three
     * parameters are not used. Only the values onlinevideo, onlinevideomore and ttgame start
     * anything, and any exception thrown while parsing or starting is logged and closes the
     * activity.
     */
    private void doDeepLinkJump(String notifyResidenData, String notifySetPush, String unPushPermissionTop) {
        try {
            Uri uri = this.getIntent().getData();
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAgencyActivity-doDeepLinkJump-85-- " );
            if (uri != null) {
                String dataCode = uri.getQueryParameter("goto");
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanAgencyActivity-doDeepLinkJump-88-- " + dataCode);
                if ("onlinevideo".equals(dataCode)) {
                    //短视频大厅
                    startActivity(new Intent(this, CleanOnlineVideoActivity.class)
                            .putExtra("clean_action", 0)
                            .putExtra("clean_comefrom", "aqd")
                            .putExtra("clean_open_show_video_msg_back_anim", false));
                    finish();
                } else if ("onlinevideomore".equals(dataCode)) {
                    // Same screen as the onlinevideo link; the only difference is clean_action 1
                    // instead of 0.
                    startActivity(new Intent(this, CleanOnlineVideoActivity.class)
                            .putExtra("clean_action", 1)
                            .putExtra("clean_comefrom", "aqd")
                            .putExtra("clean_open_show_video_msg_back_anim", false));
                    finish();
                } else if ("ttgame".equals(dataCode)) {
                    startActivity(new Intent(this, TTGameActivity.class).putExtra("clean_open_show_video_msg_back_anim", false));
                    finish();
                }
            }
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG,Logger.ZYTAG,"CleanAgencyActivity-doDeepLinkJump-92- ",e);
            finish();
        }
    }

    /**
     * Picks the next screen from the source (notifyResidenData), content (notifySetPush) and
     * action (cleanAction) extras. The notify check puts the constant on the left, so a null
     * source falls through to the other branches. The service and message branches call equals on
     * the extras themselves, so they need non-null values there.
     */
    private void dispatchClickAction(String notifyResidenData, String notifySetPush, String cleanAction) {
        if ("clean_comefrom_notify".equals(notifyResidenData)) {
            if ("notifyNotOpen".equals(notifySetPush)) {
                UmengAgent.onEvent(this,"clean_noticeboardclean_unopenedservice_push_click");
                Intent intent;
                // Target depends on state: without notification access, the first-use screen; with
                // access and the clean switch on (true when unset), the cleaning screen;
                // otherwise, the settings screen.
                if (!AppUtil.isNotifyPermissionEnabled()) {
                    intent = new Intent(CleanAppApplication.getInstance(), CleanNotifyCleanFirstActivity.class);
                } else if (PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true)) {
                    intent = new Intent(CleanAppApplication.getInstance(), CleanNotifyCleanActivity.class);
                } else {
                    intent = new Intent(CleanAppApplication.getInstance(), CleanNotifySetting.class);
                }
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "notifyNotOpen");
                // CLEAR_TASK together with NEW_TASK clears the existing task before the target
                // starts, so Back does not return into older app screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if ("notifyMagager".equals(notifySetPush)) {
                // The key includes the version name, so this report is sent once per app version:
                // the flag defaults to true, is set to false, and then the report goes out.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_live_notify_clean_btn" + CleanAppApplication.appVersionName, true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_live_notify_clean_btn" + CleanAppApplication.appVersionName, false);
                    HttpClientController.reportUserOperate("1", CleanNotifyCleanFirstActivity.class.getSimpleName(), "clean_first_live_notify_clean_btn");
                }
                Intent intent;
                if (!AppUtil.isNotifyPermissionEnabled()) {
                    // Cancels notification 2017101 before sending the user to the first-use
                    // screen.
                    NotifyPushDataUtil.cancelNotify(this, 2017101);
                    intent = new Intent(CleanAppApplication.getInstance(), CleanNotifyCleanFirstActivity.class);
                } else if (PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true)) {
                    // Without the necessary cleaning permissions, the main screen opens instead
                    // and the method returns early, skipping the shared extras and flags below.
                    if (!PermissionChecker.isGrantedCleanNecessaryPermission() ) {
                        Intent jumAmain = new Intent(this, FragmentViewPagerMainActivity.class);
                        jumAmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(jumAmain);
                        finish();
                        return;
                    }
                    // The finish page is used only when the action asks for it and the stored
                    // switch is on (false when unset); the garbage size passed is the static count
                    // held by NotifyCleanService.
                    if ("jump2finishPage".equals(cleanAction) &&
                            PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH,false)
                            ) {
                        intent = new Intent(CleanAppApplication.getInstance(), CleaningGarbageActivity.class);
                        intent.putExtra("clean_comefrom", "notifyManager");
                        intent.putExtra("clean_content", "clean_content_notifyClean");
                        intent.putExtra("clean_action", "notifyManagerClean");//funFlag 2
                        intent.putExtra("garbageSize", NotifyCleanService.notifyCount);//funFlag 2
                    } else {
                        intent = new Intent(CleanAppApplication.getInstance(), CleanNotifyCleanActivity.class);
                    }
                } else {
                    intent = new Intent(CleanAppApplication.getInstance(), CleanNotifySetting.class);
                }
                // putExtra replaces an existing key, so these overwrite the clean_comefrom and
                // clean_content set in the finish-page branch; only clean_action and garbageSize
                // keep their branch values.
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_notifyClean");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if ("clean_content_wxClean".equals(notifySetPush)) {
                // Same permission gate as the manager branch: missing permissions send the user to
                // the main screen and stop here.
                if ( !PermissionChecker.isGrantedCleanNecessaryPermission()) {
                    Intent jumAmain = new Intent(this, FragmentViewPagerMainActivity.class);
                    jumAmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(jumAmain);
                    finish();
                    return;
                }
                // The report code and garbage size are forwarded from the incoming intent; when
                // absent they fall back to 0 and to the fixed default size.
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleaningGarbageActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_wxClean");
                intent.putExtra("clean_action", "notifyWxClean");//funFlag 2
                intent.putExtra("reportCode",getIntent().getIntExtra("reportCode",0));
                intent.putExtra("garbageSize", getIntent().getLongExtra("garbageSize",297467839));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if ("clean_content_garbageClean".equals(notifySetPush)){
                if ( !PermissionChecker.isGrantedCleanNecessaryPermission()) {
                    Intent jumAmain = new Intent(this, FragmentViewPagerMainActivity.class);
                    jumAmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(jumAmain);
                    finish();
                    return;
                }
                // Garbage cleaning uses the same cleaning screen as the chat-app branch, told
                // apart only by its content and action extras.
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleaningGarbageActivity.class);
                intent.putExtra("garbageSize", getIntent().getLongExtra("garbageSize",297467839));
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_garbageClean");
                intent.putExtra("clean_action", "scanAndClean");//建议从这个页面进去扫描和清理一步完成
                intent.putExtra("reportCode",getIntent().getIntExtra("reportCode",0));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if ("clean_content_memoryClean".equals(notifySetPush)){
                if ( !PermissionChecker.isGrantedCleanNecessaryPermission()) {
                    Intent jumAmain = new Intent(this, FragmentViewPagerMainActivity.class);
                    jumAmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(jumAmain);
                    finish();
                    return;
                }
                // Memory cleaning also goes to the cleaning screen, selected by the
                // startCleanMemory action; no report code is forwarded here.
                Intent intent = new Intent(CleanAppApplication.getInstance(), CleaningGarbageActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_notify");
                intent.putExtra("clean_content", "clean_content_memoryClean");
                intent.putExtra("clean_action", "startCleanMemory");
                intent.putExtra("garbageSize", getIntent().getLongExtra("garbageSize",297467839));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if("openSmallApp".equals(notifySetPush)){
                // Launches the release build of a mini program through the WeChat SDK, using the
                // id and path from the intent extras. Afterwards the last stored push message, if
                // any, is tracked as clicked.
                IWXAPI api = WXAPIFactory.createWXAPI(CleanAppApplication.getInstance(), Constants.wxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = getIntent().getStringExtra("smallAppId"); // 填小程序原始id
                req.path = getIntent().getStringExtra("smallAppPath");
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                if (CleanAppApplication.lastPushMessage != null) {
                    UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(CleanAppApplication.lastPushMessage);
                }
            }
            // Closes the activity for every notify branch that did not return early, including the
            // three cleaning branches and openSmallApp, which start their target without
            // finishing.
            finish();
        } else if (notifyResidenData.equals("service")) {
            if (notifySetPush.equals("upDate")) {
                // Records the update notification click first, whether or not an update check
                // follows.
                HttpClientController.sendStatistics(null, "清理大师升级啦！", "每一次升级，只为更好的清理！", "clean_notify_update", 7, "update", 0);
                if (cleanAction.equals("checkUpDate")) {
                    int appVersionCode = AppUtil.getAppVersionCode(this);
                    int hasBigVersion = PrefsCleanUtil.getInstance().getInt("has_big_version", 0);
                    String updateDownloadUrl = PrefsCleanUtil.getInstance().getString("updateDownloadUrl");
                    // has_big_version is a stored version code, 0 when unset. Example: installed
                    // 10, stored 12. If the downloaded file holds version 11, it is deleted and a
                    // fresh download starts; if it holds 12, it is installed. With no file, a
                    // download starts when a URL is stored.
                    if (hasBigVersion > appVersionCode) {
                        File file = new File(AppConfig.toutiaoUpdateDownPath);
                        if (file.exists()) {
                            int apkName = FileUtils.getApkVersionFromPath(CleanAppApplication.getInstance(), AppConfig.toutiaoUpdateDownPath);
                            if (hasBigVersion > apkName) {
                                file.delete();
                                if (!TextUtils.isEmpty(updateDownloadUrl)) {
                                    SystemDownloadManager.downLoad(this, updateDownloadUrl, AppConfig.toutiaoUpdateDownPath);
                                }
                            } else if (hasBigVersion == apkName && apkName > appVersionCode) {
                                AppUtil.installApkNormal(this, file);
                            }
                        } else {
                            if (!TextUtils.isEmpty(updateDownloadUrl)) {
                                SystemDownloadManager.downLoad(this, updateDownloadUrl, AppConfig.toutiaoUpdateDownPath);
                            }
                        }
                    } else {
                        // The stored version is not newer than the installed one, so only a toast
                        // is shown.
                        Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            // Closes after the update path whether or not a download or install started.
            finish();
        } else if (notifyResidenData.equals("message")) {
            // The message branch needs a CleanMessage extra. Its pushMode picks the path: 2 opens
            // the message link directly, and any other value opens the message list.
            final CleanMessage cleanMessage = getIntent().getParcelableExtra("message_param");
            String UMessage = getIntent().getStringExtra("UMessage");
            if (cleanMessage.pushMode == 2) {
                PushMessageDao.getSingleton().updateReadStatusId(cleanMessage.id);
                // When no unread messages remain, the badge flag is stored and a UmengMessageEvent
                // is posted for subscribers to refresh.
                if (PushMessageDao.getSingleton().countAllUnReadMessage() == 0) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_fourth_red_button_gone", false);
                    EventBus.getDefault().post(new UmengMessageEvent());
                }
                Intent intent = buildMessageIntent(cleanMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                // Starts the main screen first when it is not alive, then the message list.
                openMainActivity();
                Intent intent = new Intent(this, CleanMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            // finish only schedules teardown, so this tracking and the report below still run
            // after the activity is asked to close.
            if (UMessage != null) {
                try {
                    // The UMessage extra holds the push payload as JSON; a parse failure only
                    // skips the click tracking.
                    UMessage msg = new UMessage(new JSONObject(UMessage));
                    UTrack.getInstance(CleanAppApplication.getInstance()).trackMsgClick(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Messages with pushMode 3 are not reported; all others send a click report from a
            // worker thread. Success is only logged, and failure is ignored.
            if (cleanMessage.pushMode != 3) {
                ThreadTaskUtil.executeNormalTask("-CleanAgencyActivity-onCreate-218--", new Runnable() {
                    @Override
                    public void run() {
                        ApiClient.getDefault(7).messageReport(ApiClient.getCacheControl(), cleanMessage.msgId, String.valueOf(5), String.valueOf(1))
                                .enqueue(new Callback<String>() {

                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        Logger.i(Logger.TAG, "wanghao", "CleanMessageModel---onResponse --58-- report click success msgId = " + cleanMessage.msgId);

                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {

                                    }
                                });
                    }
                });
            }

        }
    }

    /**
     * The static activityAlive flag keeps an already running main screen from being started a
     * second time; a new one opens with the Constants.TO_MAIN_ME action.
     */
    protected void openMainActivity() {
        if (!FragmentViewPagerMainActivity.activityAlive) {
            Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
            intent.putExtra("clean_action", Constants.TO_MAIN_ME);
            startActivity(intent);
        }
    }
    /**
     * linkType 0 opens the in-app browser with share data. Other link types open the in-app
     * browser without share data when PhoneSystemUtils.IsOPPO() is true, and otherwise go to any
     * browsable app through ACTION_VIEW. Every branch assigns the intent, so the result is never
     * null.
     */
    protected Intent buildMessageIntent(CleanMessage message) {
        Intent intent_CleanBorder = null;
        if (message.linkType == 0) {
            CleanBrowserActivity.BrowserDataInfo data = new CleanBrowserActivity.BrowserDataInfo();
            data.setShowShareIcon(message.showShareIcon);
            data.setShareTitle(message.shareTitle);
            data.setShareImageUrl(message.shareImageUrl);
            data.setShareDesc(message.shareDesc);
            data.setShareTip(message.shareTip);
            data.setClassCode(message.classCode);
            try {
                // msgId is a string; a value that is not a number leaves the info id unset, and
                // the exception is swallowed.
                data.setInfoId(Integer.valueOf(message.msgId));
            } catch (Exception e) {
            }
            intent_CleanBorder = new Intent(this, CleanBrowserActivity.class);
            intent_CleanBorder.putExtra("webView", message.url);
            intent_CleanBorder.putExtra("clean_comefrom", "pushmessage");
            intent_CleanBorder.putExtra("clean_data", data);
            // Tells the browser whether the main screen is running, read from the same static flag
            // that openMainActivity checks.
            intent_CleanBorder.putExtra("clean_browser_is_main_running", FragmentViewPagerMainActivity.activityAlive);
            // Only the value 1 adds the login extra; any other value leaves it absent.
            if (message.needWxLogin == 1) {
                intent_CleanBorder.putExtra("clean_browser_need_wx_login", true);
            }
        } else {
            if (PhoneSystemUtils.getInstance().IsOPPO()) {
                intent_CleanBorder = new Intent(this, CleanBrowserActivity.class);
                intent_CleanBorder.putExtra("webView", message.url);
                intent_CleanBorder.putExtra("clean_comefrom", "pushmessage");
                intent_CleanBorder.putExtra("clean_browser_is_main_running", FragmentViewPagerMainActivity.activityAlive);
                if (message.needWxLogin == 1) {
                    intent_CleanBorder.putExtra("clean_browser_need_wx_login", true);
                }
            } else {
                intent_CleanBorder = new Intent(Intent.ACTION_VIEW);
                intent_CleanBorder.addCategory(Intent.CATEGORY_BROWSABLE);
                intent_CleanBorder.setData(Uri.parse(message.url));
            }
        }
        return intent_CleanBorder;
    }
}

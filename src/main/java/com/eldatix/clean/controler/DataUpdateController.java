/*
 * Saves one profile field in four steps: it reads the stored signed-in user from prefs, builds a
 * signed form POST with xUtils, sends it, and turns the answer into exactly one listener call.
 * Every outcome, including the not-logged-in check, goes through mainHandler. So the listener
 * always runs on the main thread, and never inside updateData itself.
 */
package com.eldatix.clean.controler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.google.gson.Gson;
import com.seldeno.next.common.commonutils.MD5Util;
import com.seldeno.next.util.TimeUtil2;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.UUID;

/**
 * Saves one field of the signed-in user's profile (e.g. "address") on the app server and tells the
 * listener on the main thread.
 */
public class DataUpdateController {
    private static final String URL = "http://api.example/useraccount/UpdateUserInfo";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void updateData(Context context, final DataUpdateListener listener, String key, String value) {
        CleanSelfUserInfo user = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
        // If the user, its detail or its soleID is missing, the call fails at once and no network
        // request is made.
        if (user == null || user.getDetail() == null || user.getDetail().getSoleID() == null) {
            fail(listener, "请先登录");
            return;
        }
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("soleid", user.getDetail().getSoleID());
        params.addBodyParameter(key, value);
        // _tid is the current time, a comma and a random UUID, all lowercased, so no two requests
        // share it.
        params.addBodyParameter("_tid", (TimeUtil2.getTime() + "," + UUID.randomUUID()).toLowerCase());
        // This must run before the signature is built, so that whatever it adds to params is
        // signed too.
        HttpClientController.getRequestBaseParams(params);
        // The signed text is the params' string form with the URL cut out, its first character
        // dropped, then lowercased. _sign itself is added afterwards, so it is not part of the
        // signed text.
        String signed = params.toString().replace(URL, "").substring(1).toLowerCase();
        // The signature is the MD5 of that text followed by the MD5 of a fixed salt string.
        params.addBodyParameter("_sign", MD5Util.getMD5String(signed + MD5Util.getMD5String("SIGN_SALT_PLACEHOLDER")));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponseData data = null;
                try {
                    data = new Gson().fromJson(result, BaseResponseData.class);
                } catch (Exception e) {
                    // not JSON: treated as a failure below
                }
                // Only a parsed body with status 200 counts as success. Unparseable JSON, a null
                // body or any other status all report the save-failure message.
                if (data != null && data.getStatus() == 200) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.putDataSuccess();
                        }
                    });
                } else {
                    fail(listener, "保存失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fail(listener, "网络异常，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                fail(listener, "保存已取消");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts rather than calls directly, so failures reach the listener on the main thread, just
     * like success.
     */
    private void fail(final DataUpdateListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.putDataFail(message);
            }
        });
    }
}

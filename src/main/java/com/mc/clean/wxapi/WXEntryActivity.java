/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the intent to an IWXAPI made with
 * Constants.wxAppId, which then calls onReq or onResp. A successful sign-in response goes on to
 * HttpClientController.getWxUserInfo, and every path closes the activity.
 */
package com.mc.clean.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answers come here (the SDK starts {@code <package>.wxapi.WXEntryActivity}): a successful
 * sign-in's code goes on to HttpClientController.getWxUserInfo; every answer then closes the activity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.wxAppId, true);
        // An intent the SDK cannot handle would leave an empty activity open, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied sign-ins and responses of other kinds are dropped without notice.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            HttpClientController.getWxUserInfo((SendAuth.Resp) resp);
        }
        finish();
    }
}

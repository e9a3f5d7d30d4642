/*
 * Requests a batch of native express ad views from the ad SDK on a background task and turns the
 * SDK's listener events into AdLoadCallback calls. It also sends analytics events for requests,
 * successes, empty results and render failures. The callback should be set with
 * setOnAdLoadCallback before a request. It is read when each event arrives, so setting a new one
 * also redirects events from earlier requests. Each request builds a new NativeExpressAD and
 * replaces the previous one in the field.
 */
package com.eldatix.clean.adhelper;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtMediaAdLoader {

    /**
     * Holds the ad object of the latest request only.
     */
    private NativeExpressAD nativeExpressAd ;
    /**
     * When null, the listener events below are dropped together with their analytics events.
     */
    private AdLoadCallback callback=null;
    public void setOnAdLoadCallback(AdLoadCallback callback){
        this.callback = callback;
    }
    public void requestForAdInfo(final Context ctx, final String myAdId, final String placeId, final String adsCode) {
        // Runs as a ThreadTaskUtil background task, so requestForAdInfo returns before the load
        // starts and every result arrives through the callback.
        ThreadTaskUtil.executeNormalTask("-GdtMediaModelImpl-requestForAdInfo-33--", new Runnable() {
            @Override
            public void run() {

                // Full width, with the height left to the SDK.
                ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                // The app id is read from preferences on each request, with a default used when
                // none is stored; myAdId is passed as the ad position id.
                nativeExpressAd = new NativeExpressAD(ctx,adSize , PrefsCleanUtil.getInstance().getString("gdt_appid_from_net", "YOUR_GDT_APP_ID"), myAdId,
                        new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onNoAD(AdError error) {
                                // No ad: reported as a failure, with the SDK's error message sent
                                // in the analytics event.
                                if (null != callback) {
                                    Logger.i(Logger.TAG, "gdtmedia", "GdtModelImpl requestForAdInfo onADLoaded onNoAD!"+error.getErrorCode()+"error msg :"+error.getErrorMsg()+" adsCode "+adsCode);
                                    callback.OnAdFailed();
                                    Map<String,String> map=new HashMap<>();
                                    map.put("errorcode", ""+error.getErrorMsg());
                                    UmengAgent.onEventCount(ctx,"clean_gdttempletad_requestbnullad_number",map);
                                }

                            }

                            @Override
                            public void onADLoaded(List<NativeExpressADView> list) {

                                if (null != callback) {
                                    Logger.i(Logger.TAG, "gdtmedia", "GdtModelImpl requestForAdInfo onADLoaded success!"+list.size()+" adsId :"+myAdId+" adsCode "+adsCode);
                                    UmengAgent.onEvent(ctx,"clean_gdttempletad_requestsuccess_number");

                                    Map<String,String> map=new HashMap<>();
                                    map.put("count", ""+list.size());
                                    UmengAgent.onEventCount(ctx,"clean_gdttempletad_request_strip",map);
                                    // Success hands the whole list to the callback, then adds one
                                    // to a per-place load counter kept in preferences under a key
                                    // built from placeId.
                                    callback.OnAdSuccess(list);
                                    PrefsCleanUtil.getInstance().putInt("guang_gao" +
                                            placeId, PrefsCleanUtil.getInstance().getInt("guang_gao"+placeId)+1);
                                }
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {

                                // A render failure of any single view is reported as a failed
                                // request, even though the batch was loaded and may already have
                                // gone to OnAdSuccess.
                                if (null != callback) {
                                    Logger.i(Logger.TAG, "gdtmedia", "GdtModelImpl requestForAdInfo onADLoaded onRenderFail! adsCode "+adsCode);
                                    UmengAgent.onEvent(ctx,"clean_gdttempletad_requestbdad_number");
                                    callback.OnAdFailed();
                                }
                            }

                            // Render success, leaving the application and closing an overlay are
                            // not passed on.
                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {

                                // Exposure, click, close and overlay-open events are passed
                                // through unchanged, so the cache can forward them to its own
                                // listener.
                                if (null != callback) {
                                    Logger.i(Logger.TAG,"gdtmedia","GdtModelImpl requestForAdInfo onADExposure"+nativeExpressADView+" adsCode "+adsCode);
                                    callback.onADExposure(nativeExpressADView);
                                }
                            }

                            @Override
                            public void onADClicked(NativeExpressADView nativeExpressADView) {

                                if (null != callback) {
                                    Logger.i(Logger.TAG, "gdtmedia","GdtModelImpl requestForAdInfo onADClicked"+nativeExpressADView+" adsCode "+adsCode);
                                    callback.onADClicked(nativeExpressADView);
                                }
                            }

                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {

                                if (null != callback) {
                                    Logger.i(Logger.TAG, "gdtmedia","GdtModelImpl requestForAdInfo onADClosed"+nativeExpressADView+" adsCode "+adsCode);
                                    callback.OnAdClose(nativeExpressADView);
                                }
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                                if (null != callback) {
                                    Logger.i(Logger.TAG, "gdtmedia","GdtModelImpl requestForAdInfo onADOpenOverlay"+nativeExpressADView+" adsCode "+adsCode);
                                    callback.onADOpenOverlay(nativeExpressADView);
                                }
                            }

                            @Override
                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                            }
                        });
                // The request event is counted before loading, whether or not a callback is set.
                UmengAgent.onEvent(ctx,"clean_gdttempletad_request_number");

                // Starts the load, asking for up to 6 views; results come back through the
                // listener above.
                nativeExpressAd.loadAD(6);
            }
        });
    }
}

/*
 * Collects per-request identity fields into the JsonObject inherited from JsonParams, and
 * ApiClient.createRequest stores the result under "common". Numeric values are added as strings,
 * and echo_token is the current Unix time in whole seconds.
 */
package com.cmcm.cmgame.network

import android.content.Context

import com.cmcm.cmgame.user.UserSession
import com.cmcm.cmgame.utils.AppInfo
import com.cmcm.cmgame.utils.DeviceUtil
import com.cmcm.cmgame.utils.VersionUtil
import com.google.gson.JsonObject

class CommonParams : JsonParams() {
    /**
     * Calling this again on the same instance overwrites each key in the same object, so it
     * returns that object with fresh values.
     */
    override fun build(): JsonObject {
        val context: Context = AppInfo.getContext()
        json.addProperty(
            "app_id",
            AppInfo.getAppId()
        )
        json.addProperty("device_id", DeviceUtil.getDeviceId(context))
        json.addProperty("client_ver", VersionUtil.getVersionCode(context).toString())
        json.addProperty("client_cn", "")
        json.addProperty("client_iid", AppInfo.getClientIid())
        json.addProperty(
            "token",
            UserSession.instance.token
        )
        json.addProperty("uid", AppInfo.getUid().toString())
        json.addProperty("echo_token", (System.currentTimeMillis() / 1000).toString())
        json.addProperty(
            "access_key",
            "ACCESS_KEY_PLACEHOLDER"
        )
        return json
    }

    companion object
}

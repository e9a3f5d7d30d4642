/*
 * Holds the shared response status fields read by Gson; ret stays -100 when the field is absent.
 */
package com.cmcm.cmgame.network

import com.google.gson.annotations.SerializedName

data class CommonRes(
    @SerializedName("ret") val ret: Int = -100,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("request_id") val requestId: String = "",
    @SerializedName("retry_ms") val retryMs: String = "",
    @SerializedName("echo_token") val echoToken: String = ""
)

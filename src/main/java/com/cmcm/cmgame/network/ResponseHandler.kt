/*
 * Passes OkHttp's asynchronous outcome to ApiClient: a transport failure or a response outside
 * 200–299 goes to ApiClient.onFailure, a successful one to processResponse. The listener's finish
 * is always called last, after ApiClient is done.
 */
package com.cmcm.cmgame.network

import com.cmcm.cmgame.network.callback.HttpCallback

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Hands an enqueued call's outcome to ApiClient, then finishes the callback.
 */
class ResponseHandler(
    private val request: Request,
    private val callback: HttpCallback?,
    private val cacheRequest: Boolean
) : Callback {
    /**
     * A transport failure has no response, so null takes the place of the failed response that
     * onResponse passes.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiClient.onFailure(request, null, callback, cacheRequest)
        callback?.finish()
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response once ApiClient has read it, which is before finish is called.
        response.use {
            if (it.isSuccessful) {
                ApiClient.processResponse(request, it, callback, cacheRequest)
            } else {
                ApiClient.onFailure(request, it, callback, cacheRequest)
            }
        }
        callback?.finish()
    }
}

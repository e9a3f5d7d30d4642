/*
 * Builds POST requests seeded with shared parameters, sends them through one shared OkHttp client,
 * and reports each outcome to an optional HttpCallback. HttpRequest.execute passes a finished
 * Request to enqueue, which checks connectivity before queuing it with a ResponseHandler.
 * processResponse and onFailure are the internal entry points that turn a Response or a failure
 * into callback calls.
 */
package com.cmcm.cmgame.network

import android.accounts.NetworkErrorException

import com.cmcm.cmgame.network.callback.HttpCallback
import com.cmcm.cmgame.utils.AppInfo
import com.cmcm.cmgame.utils.NetworkUtil2

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object ApiClient {
    /**
     * Built once, when the object is first used, and reused by every enqueue call, so all requests
     * share one connection pool and dispatcher.
     */
    private val okHttpClient = createHttpClient()

    @JvmStatic
    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        return builder.build()
    }

    /**
     * Create a post request.
     *
     * @param cacheRequest True to add the common parameters to the request.
     * @return HttpRequest object which build parameters.
     */
    fun createRequest(cacheRequest: Boolean = true): HttpRequest {
        // When cacheRequest is true, the body gets a "common" entry holding a CommonParams
        // snapshot taken now, so echo_token records the creation time, not the send time.
        return if (cacheRequest) {
            val httpRequest = HttpRequest(Method.POST)
            httpRequest.addParam("common", CommonParams().build())
            httpRequest
        } else {
            HttpRequest(Method.POST)
        }
    }

    /**
     * Enqueue an http request and handle the response.
     *
     * @param request     Http request.
     * @param callback    Listener of http request.
     * @param enqueueTime Enqueue time.
     */
    fun enqueue(
        request: Request,
        callback: HttpCallback?,
        enqueueTime: Int
    ) {
        val requestUrl: String = request.url().toString()
        callback?.start()
        // When offline, nothing is sent, and the callback sees start, then onError with -101, then
        // finish.
        if (!NetworkUtil2.isNetworkAvailable(AppInfo.getContext())) {
            callback?.onError(
                -101,
                NetworkErrorException(
                    "No network."
                )
            )
            callback?.finish()
        } else {
            // OkHttp runs the call asynchronously and invokes ResponseHandler on its dispatcher
            // threads, not the caller's thread.
            okHttpClient.newCall(request).enqueue(
                ResponseHandler(
                    request,
                    callback,
                    false
                )
            )
        }
    }

    internal fun processResponse(
        request: Request,
        response: Response,
        callback: HttpCallback?,
        cacheRequest: Boolean
    ) {
        // The body can be read only once. A null body and an empty body both become "", and both
        // are reported as -104 without any onSuccess call.
        val body: String = response.body()?.string() ?: ""
        if (body.isEmpty()) {
            callback?.onError(
                -104,
                RuntimeException(
                    "Response's body was empty."
                )
            )
            return
        }
        // Both cache lambdas key on the full URL, and the write lambda writes only when
        // cacheRequest is true.
        callback?.onSuccess(
            body,
            false,
            { if (cacheRequest) writeCache(request.url().toString(), body) },
            { readCacheKey(request.url().toString()) }, cacheRequest
        )
    }

    internal fun onFailure(
        request: Request,
        response: Response?,
        callback: HttpCallback?,
        cacheRequest: Boolean
    ) {
        callback?.onError(
            -100,
            RuntimeException(
                "Response was failure."
            )
        )
    }

    private val serviceCodes =
        intArrayOf(
            5101001,
            5001001,
            5101005
        )

    /**
     * Returns the backing array itself, so changing an element changes it for every caller.
     */
    fun getServiceCodes(): IntArray {
        return serviceCodes
    }

    private fun writeCache(requestKey: String, content: String) {
        // Response caching is not implemented.
    }

    private fun readCacheKey(requestKey: String): String {
        // Response caching is not implemented.
        return ""
    }
}

/*
 * Sets the contract between ApiClient and the caller of one request; onSuccess hands over the body
 * with two lambdas for writing or reading the response cache, which the listener may call or
 * ignore.
 */
package com.cmcm.cmgame.network.callback

/**
 * Listener of one http request, in the order ApiClient calls it: start, then onSuccess or
 * onError, then finish.
 */
interface HttpCallback {
    fun start()

    /**
     * @param writeCache stores body under the request's url.
     * @param readCache  reads what was stored under the request's url.
     */
    fun onSuccess(
        body: String,
        fromCache: Boolean,
        writeCache: () -> Unit,
        readCache: () -> String,
        cacheRequest: Boolean
    )

    fun onError(code: Int, error: Throwable)

    fun finish()

    fun cancel()
}

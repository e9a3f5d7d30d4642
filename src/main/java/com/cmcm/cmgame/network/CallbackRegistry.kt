package com.cmcm.cmgame.network

import com.cmcm.cmgame.network.callback.HttpCallback

/**
 * Http callback registry class to registe callback.
 */
object CallbackRegistry {
    /**
     * Guarded by its own lock. After any register or unregister, each host maps to a non-empty
     * list.
     */
    private val callbacksByHost = HashMap<Any, ArrayList<HttpCallback>>()

    /**
     * Register an request callback.
     *
     * @param host the requester flag.
     * @param httpCallback target request callback.
     */
    fun register(host: Any, httpCallback: HttpCallback) {
        synchronized(callbacksByHost) {
            // The same callback can be added more than once for one host.
            if (callbacksByHost.containsKey(host)) {
                callbacksByHost[host]?.add(httpCallback)
            } else {
                val list = ArrayList<HttpCallback>()
                list.add(httpCallback)
                callbacksByHost[host] = list
            }
        }
    }

    /**
     * unregister request callback.
     *
     * @param host           the requester flag.
     * @param targetCallback target request callback.
     */
    fun unregister(host: Any, targetCallback: HttpCallback) {
        synchronized(callbacksByHost) {
            if (callbacksByHost.containsKey(host)) {
                if ((callbacksByHost[host]?.size ?: 0) > 0) {
                    for (callback in callbacksByHost[host]!!) {
                        if (callback == targetCallback) {
                            // Only the first match is cancelled and removed. The break stops
                            // iteration over the list that was just changed.
                            callback.cancel()
                            callbacksByHost[host]?.remove(callback)
                            break
                        }
                    }
                }
                // Empty lists are dropped, so hosts with no callbacks are not kept.
                if (callbacksByHost[host]?.size == 0) {
                    callbacksByHost.remove(host)
                }
            }
        }
    }
}

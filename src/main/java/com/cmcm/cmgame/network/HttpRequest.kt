/*
 * Collects a method, URL and parameters, builds an OkHttp Request on execute, and hands it to
 * ApiClient.enqueue along with flags. GET puts queryParams into the URL. POST serializes params to
 * JSON and adds two headers. setUrl must be called before execute because requestUrl is lateinit
 * and is read while building.
 */
package com.cmcm.cmgame.network

import android.net.Uri
import android.text.TextUtils

import com.cmcm.cmgame.network.callback.HttpCallback
import com.cmcm.cmgame.utils.AppInfo
import com.gm.commonlib.gpvm
import com.google.gson.Gson

import java.util.LinkedHashMap

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

class HttpRequest(private val method: Method) {
    /**
     * LinkedHashMap keeps insertion order, so the JSON lists keys in the order addParam was
     * called. A repeated key replaces the value but keeps its first position.
     */
    private val params: MutableMap<String, Any> = LinkedHashMap()
    private val queryParams: MutableMap<String, String> = LinkedHashMap()
    private lateinit var requestUrl: String
    private var flags: Int = 0
    fun setUrl(url: String): HttpRequest {
        requestUrl = url
        return this
    }

    fun addParam(key: String, param: Any): HttpRequest {
        params[key] = param
        return this
    }

    fun execute(callback: HttpCallback?) {
        ApiClient.enqueue(buildRequest(), callback, flags)
    }

    private fun buildRequest(): Request {
        return when (method) {
            Method.GET -> {
                buildGetRequest()
            }
            Method.POST -> {
                buildPostRequest()
            }
        }
    }

    private fun buildGetRequest(): Request {
        val builder = Request.Builder()
        val uriBuilder: Uri.Builder = Uri.parse(requestUrl).buildUpon()
        for ((key, value) in queryParams) {
            uriBuilder.appendQueryParameter(key, value)
        }
        builder.url(uriBuilder.build().toString()).get()
        return builder.build()
    }

    private fun buildPostRequest(): Request {
        // Gson serializes the map values by reflection, so nested objects such as the common
        // JsonObject become nested JSON.
        val body = Gson().toJson(params)
        val builder = Request.Builder()
        if (!TextUtils.isEmpty(body)) {
            val mediaTypeStream: MediaType? = MediaType.parse("application/octet-stream")
            // The native routine receives the JSON text and its length, and its result is sent as
            // the X-Md5-Secret header.
            val stringFromJNI: String? =
                gpvm.stringFromJNI(
                    body,
                    body.length
                )
            val accessKey =
                AppInfo.getAppId() + ":" + "ACCESS_KEY_PLACEHOLDER"
            builder.post(RequestBody.create(mediaTypeStream, body))
                .addHeader("X-Md5-Secret", stringFromJNI)
                .addHeader("X-Access-Key", accessKey)
        }
        builder.url(requestUrl)
        return builder.build()
    }

    companion object {
        /**
         * Loads the native library once, when the class is initialized, so it is in place before
         * stringFromJNI is called.
         */
        init {
            System.loadLibrary("native-gamesdk")
        }
    }
}

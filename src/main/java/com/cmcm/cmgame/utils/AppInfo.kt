/*
 * Holds process-wide startup values that init fills and the getters read afterwards. setUid is
 * separate from init, so getUid returns 0 until it is called.
 */
package com.cmcm.cmgame.utils

import android.content.Context

/**
 * What the game SDK was started with: the application context, the app id, the client install id
 * and the signed-in user id.
 */
object AppInfo {
    /**
     * lateinit: calling getContext before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var appId: String = ""
    private var clientIid: String = ""
    private var uid: Long = 0

    @JvmStatic
    fun init(context: Context, appId: String, clientIid: String) {
        // Keeping the application context means an Activity passed in is not held.
        this.context = context.applicationContext
        this.appId = appId
        this.clientIid = clientIid
    }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getAppId(): String = appId

    @JvmStatic
    fun getClientIid(): String = clientIid

    @JvmStatic
    fun getUid(): Long = uid

    @JvmStatic
    fun setUid(uid: Long) {
        this.uid = uid
    }
}

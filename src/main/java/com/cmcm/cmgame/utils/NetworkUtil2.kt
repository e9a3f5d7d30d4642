/*
 * Checks for a connected active network through ConnectivityManager.
 */
package com.cmcm.cmgame.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil2 {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // Any null along the chain, whether no manager or no active network, gives false through
        // == true.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }
}

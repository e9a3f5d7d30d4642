/*
 * Wraps the resp_common object, which stays null when the response lacks that key.
 */
package com.cmcm.cmgame.network

import com.google.gson.annotations.SerializedName

data class ResponseCommonData(@SerializedName("resp_common") val respCommon: CommonRes? = null)

/*
 * A base holder whose build returns its shared mutable JsonObject, which subclasses fill.
 */
package com.cmcm.cmgame.network

import com.google.gson.JsonObject

/**
 * Build JSON params.
 */
open class JsonParams {
    val json = JsonObject()

    open fun build(): JsonObject {
        return json
    }
}

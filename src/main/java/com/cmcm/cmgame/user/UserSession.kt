/*
 * Holds one process-wide session, created on first access by Kotlin's default synchronized lazy.
 */
package com.cmcm.cmgame.user

/**
 * The game user's session: the token the server gave at sign-in, "" before it.
 */
class UserSession private constructor() {
    var token: String = ""

    companion object {
        @JvmStatic
        val instance: UserSession by lazy { UserSession() }
    }
}

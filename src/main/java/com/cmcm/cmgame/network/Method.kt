/*
 * Names the two request methods, GET and POST, that a request can use.
 */
package com.cmcm.cmgame.network

/**
 * The HTTP methods that HttpRequest builds.
 */
enum class Method {
    GET,
    POST
}

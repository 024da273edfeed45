package com.alrebex.http

/** The ad SDK's HTTP settings. */
object HttpConfig {
    /** The platform's HTTP user agent. */
    val userAgent: String
        get() = System.getProperty("http.agent") ?: ""
}

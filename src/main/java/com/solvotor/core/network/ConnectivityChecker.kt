package com.solvotor.core.network

/** Tells CachePolicyInterceptor whether the device is online. */
fun interface ConnectivityChecker {
    fun isOnline(): Boolean
}

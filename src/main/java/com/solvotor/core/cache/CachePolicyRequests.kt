package com.solvotor.core.cache

import okhttp3.CacheControl
import okhttp3.Request

object CachePolicyRequests {
    /** Sets the Cache-Control of the request that policy asks for, given whether the device is online. */
    fun apply(policy: CachePolicy, builder: Request.Builder, online: Boolean): Request.Builder = when (policy) {
        CachePolicy.REFRESH_EVERY_TIME -> builder.cacheControl(if (online) CacheControl.FORCE_NETWORK else CacheControl.FORCE_CACHE)
    }
}

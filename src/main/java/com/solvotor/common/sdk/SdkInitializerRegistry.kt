/*
 * Collects SdkInitializer instances and runs each once with the given Application, loading the
 * channel through ChannelHolder first.
 */
package com.solvotor.common.sdk

import android.app.Application
import com.solvotor.common.utils.ChannelHolder

object SdkInitializerRegistry {
    private val initializers = mutableListOf<SdkInitializer>()

    @Volatile
    private var initialized = false

    fun register(initializer: SdkInitializer) {
        initializers += initializer
    }

    fun initialize(application: Application) {
        if (initialized) return
        synchronized(this) {
            ChannelHolder.loadChannel(application)
            // This recheck inside the lock stops a caller that waited on it from running the
            // initializers a second time.
            if (initialized) return
            initializers.forEach { it.init(application) }
            initialized = true
        }
    }
}

/*
 * Wraps android.util.Log in one object whose level methods all go through the private log call,
 * which drops every message until setEnabled(true) is called. Callers pass a tag, or use
 * debugFor/errorFor to take a type's simple class name as the tag. A throwable is appended to the
 * message as its stack trace text.
 */
package com.solvotor.common.utils

import android.util.Log

object AppLogger {
    private const val TAG = "Solvotor"

    /**
     * Exposes the object itself as a field so Java code can reach it as AppLogger.instance.
     */
    @JvmField val instance: AppLogger = this

    /**
     * Volatile so a change made on one thread is seen by logging calls on other threads.
     */
    @Volatile
    private var enabled: Boolean = false

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun debug(tag: String? = null, message: String, throwable: Throwable? = null) {
        log(Log.DEBUG, tag, message, throwable)
    }

    fun info(tag: String? = null, message: String, throwable: Throwable? = null) {
        log(Log.INFO, tag, message, throwable)
    }

    fun warn(tag: String? = null, message: String, throwable: Throwable? = null) {
        log(Log.WARN, tag, message, throwable)
    }

    fun error(tag: String? = null, message: String, throwable: Throwable? = null) {
        log(Log.ERROR, tag, message, throwable)
    }

    fun verbose(tag: String? = null, message: String, throwable: Throwable? = null) {
        log(Log.VERBOSE, tag, message, throwable)
    }

    inline fun <reified T> debugFor(message: String, throwable: Throwable? = null) {
        debug(T::class.java.simpleName, message, throwable)
    }

    inline fun <reified T> errorFor(message: String, throwable: Throwable? = null) {
        error(T::class.java.simpleName, message, throwable)
    }

    private fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (!enabled) return
        // A null tag falls back to the shared "Solvotor" tag.
        val resolvedTag = tag ?: TAG
        if (throwable == null) {
            Log.println(priority, resolvedTag, message)
        } else {
            Log.println(priority, resolvedTag, "$message\n${Log.getStackTraceString(throwable)}")
        }
    }
}

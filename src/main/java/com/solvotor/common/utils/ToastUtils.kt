/*
 * Shows Android toasts from any thread through a single object that keeps the application context.
 * init stores the context, and show returns silently until init has run or when the message is
 * null or blank. A call made off the main thread is posted to a lazily created main-looper
 * handler. The three self-referencing fields and the many one-line methods are aliases of show, so
 * Java and Kotlin callers can use whichever name they hold.
 */
package com.solvotor.common.utils

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Short messages for the user. init must run once with the application (SolvotorApp does it);
 * duration 0 is a short toast, any other value a long one. Every name below shows the same toast.
 */
object ToastUtils {

    /**
     * The field is volatile because init and show may run on different threads, and show must see
     * the stored context.
     */
    @Volatile
    private var appContext: Context? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmField val toast: ToastUtils = this
    @JvmField val Toast: ToastUtils = this
    @JvmField val instance: ToastUtils = this

    @JvmStatic
    fun init(context: Context) {
        // Only the application context is kept, so holding it in this object does not keep an
        // activity alive.
        appContext = context.applicationContext
    }

    @JvmStatic
    @JvmOverloads
    fun show(message: CharSequence?, duration: Int = 0) {
        val context = appContext ?: return
        if (message.isNullOrBlank()) return
        // Android's LENGTH_SHORT is 0 and LENGTH_LONG is 1. Passing either constant as duration
        // therefore gives the matching length, and any other value, for example 5, gives a long
        // toast.
        val length = if (duration == 0) android.widget.Toast.LENGTH_SHORT else android.widget.Toast.LENGTH_LONG
        val action = Runnable { android.widget.Toast.makeText(context, message, length).show() }
        // Toast.makeText needs a looper thread. The action runs inline on the main thread and is
        // posted from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    @JvmStatic @JvmOverloads fun showToast(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showText(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showShort(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showMessage(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showHint(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showInfo(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showSuccess(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun showError(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun info(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun warn(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun t(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun s(message: CharSequence?, duration: Int = 0) = show(message, duration)
    @JvmStatic @JvmOverloads fun v(message: CharSequence?, duration: Int = 0) = show(message, duration)
}

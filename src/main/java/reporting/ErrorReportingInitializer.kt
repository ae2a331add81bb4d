package reporting

import com.solvotor.common.utils.AppLogger
import registry.InitializerRegistry

/**
 * Reports an uncaught exception to the app log before the previous handler (the platform's crash
 * handling) takes over.
 */
class ErrorReportingInitializer : InitializerRegistry.Initializer {
    override fun initialize() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            AppLogger.instance.error("ErrorReporting", "uncaught on ${thread.name}", error)
            previous?.uncaughtException(thread, error)
        }
    }
}

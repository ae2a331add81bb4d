/*
 * Logs a debug line, then prepares the speech engine environment through SpeechEngineGenerator,
 * passing both the application context and the Application itself.
 */
package com.solvotor.common.sdk

import android.app.Application
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.solvotor.common.utils.AppLogger

internal class VolcSdkInitializer: SdkInitializer {

    override fun init(application: Application) {
        AppLogger.debug("VolcSdkInitializer","init--->")
        SpeechEngineGenerator.PrepareEnvironment(application.applicationContext, application)
    }
}

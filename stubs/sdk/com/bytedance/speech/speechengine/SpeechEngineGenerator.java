/*
 * Stand-in for the Volcengine speech SDK (com.bytedance.speech.speechengine), written for this
 * project: no registry serves the SDK, and a speech engine is not rebuilt. Each engine it hands
 * out answers "not available" (see SpeechEngine).
 */
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }

    public static void PrepareEnvironment(Context context, Application application) {
    }
}

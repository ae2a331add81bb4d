/*
 * Stand-in for the Volcengine speech SDK (com.bytedance.speech.speechengine), written for this
 * project: no registry serves the SDK, and a speech engine is not rebuilt. The engine can't start:
 * initEngine and every directive answer ERR_NOT_AVAILABLE, which the ASR and TTS managers report
 * as a failed init or start; the listener never hears a message.
 */
package com.bytedance.speech.speechengine;

import android.content.Context;

public class SpeechEngine {
    public static final int ERR_NOT_AVAILABLE = -1;

    public void createEngine() {
    }

    public void setContext(Context context) {
    }

    public int initEngine() {
        return ERR_NOT_AVAILABLE;
    }

    public void destroyEngine() {
    }

    public int sendDirective(int directive, String data) {
        return ERR_NOT_AVAILABLE;
    }

    public void setListener(SpeechListener listener) {
    }

    public void setOptionString(String key, String value) {
    }

    public void setOptionInt(String key, int value) {
    }

    public void setOptionBoolean(String key, boolean value) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }
}

/*
 * Stand-in for the Volcengine speech SDK (com.bytedance.speech.speechengine), written for this
 * project. The app looks option keys up here by reflection and skips the options it can't find;
 * the stand-in engine takes no options, so it defines none.
 */
package com.bytedance.speech.speechengine;

public class SpeechEngineDefines {
}

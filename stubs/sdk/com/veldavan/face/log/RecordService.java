/*
 * Stand-in for the face/OCR SDK under com.veldavan.face (a renamed vendor ID-verification SDK),
 * written for this project: no registry serves it. The SDK's event and exception record: the
 * stand-in writes it to the Android log, the level being the log priority.
 */
package com.veldavan.face.log;

import android.util.Log;

import java.util.Arrays;

public class RecordService {
    private static final String TAG = "RecordService";
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public void recordEvent(int level, String event, String... params) {
        Log.println(level, TAG, event + " " + Arrays.toString(params));
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}

package com.solvotor.common.sdk;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

/**
 * SDK initialization interface.
 */
public interface SdkInitializer {
    /**
     * Initialize the SDK with the Application context.
     *
     * @param context Application context
     */
    void init(@NotNull Application context);
}

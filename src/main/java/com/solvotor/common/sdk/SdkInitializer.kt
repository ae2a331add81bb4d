/*
 * Contract for a setup step that receives the running Application.
 */
package com.solvotor.common.sdk

import android.app.Application

interface SdkInitializer {
    fun init(application: Application)
}

/*
 * Stores the current date as yyyy-MM-dd text under KEY_DISMISSED_DATE through
 * DataStoreManager.set, and currentDateString exposes the same formatting to other callers.
 */
package com.solvotor.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TeenagerDialogPrefs {
    const val KEY_DISMISSED_DATE = "teenager_dialog_dismissed_date"
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    suspend fun saveDismissedDate() {
        DataStoreManager.set(KEY_DISMISSED_DATE, currentDateString())
    }

    fun currentDateString(): String = dateFormat.format(Date())
}

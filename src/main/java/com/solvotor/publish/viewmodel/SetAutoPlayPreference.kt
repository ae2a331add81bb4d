/*
 * Stores the auto-play flag under the "audio_auto_play" DataStoreManager key.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.common.utils.DataStoreManager

internal suspend fun AiHelperViewModel.setAutoPlayPreference(enabled: Boolean) {
    DataStoreManager.set("audio_auto_play", enabled)
}

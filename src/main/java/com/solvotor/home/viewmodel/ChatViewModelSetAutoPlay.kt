/*
 * Persists the audio auto-play preference in DataStoreManager under the audio_auto_play key.
 */
package com.solvotor.home.viewmodel

import com.solvotor.common.utils.DataStoreManager

internal suspend fun ChatViewModel.saveAutoPlay(enabled: Boolean) {
    DataStoreManager.set("audio_auto_play", enabled)
}

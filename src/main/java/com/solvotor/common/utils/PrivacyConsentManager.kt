/*
 * Tracks whether the user agreed to the privacy terms. The DataStore value is cached in a
 * StateFlow that stays null until first read or set.
 */
package com.solvotor.common.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PrivacyConsentManager {
    private const val KEY_PRIVACY_AGREED = "privacy_agreed"

    private val consentState = MutableStateFlow<Boolean?>(null)
    val consentFlow: StateFlow<Boolean?> = consentState.asStateFlow()

    suspend fun isAgreed(): Boolean {
        // Once cached, the value is returned without reading DataStore.
        consentState.value?.let { return it }
        val persisted = DataStoreManager.get(KEY_PRIVACY_AGREED, false)
        consentState.value = persisted
        return persisted
    }

    suspend fun setAgreed() {
        DataStoreManager.set(KEY_PRIVACY_AGREED, true)
        consentState.value = true
    }
}

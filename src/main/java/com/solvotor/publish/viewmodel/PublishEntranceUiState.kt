/*
 * UI state for the publish entrance. It holds certification flags along with the shared loading,
 * error and base UI state. By default certification is enabled, not approved and not yet loaded,
 * with a null audit status.
 */
package com.solvotor.publish.viewmodel

import app.carousel.BasUiState
import mvi.UiState

data class PublishEntranceUiState(
    val certificationEnabled: Boolean = true,
    val certificationApproved: Boolean = false,
    val certificationStatusLoaded: Boolean = false,
    val certificationAuditStatus: Int? = null,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState {
    /**
     * These getters return stored fields unchanged and compute nothing.
     */
    val isEnabledFlag: Boolean get() = certificationEnabled
    val isApprovedFlag: Boolean get() = certificationStatusLoaded
    val auditStatusValue: Int? get() = certificationAuditStatus
}

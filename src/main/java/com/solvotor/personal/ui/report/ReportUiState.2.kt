/*
 * Holds the report form's state. By default the form is empty, its reason list comes from
 * ReportReasons, no reason is selected (null) and submitting stays disabled.
 */
package com.solvotor.personal.ui.report

import app.carousel.BasUiState
import contract.UiState

data class ReportUiState(
    val businessId: String = "",
    val businessType: Int = 1,
    val reasons: List<ReportReason> = ReportReasons.getReasons(),
    val selectedReasonId: String? = null,
    val description: String = "",
    val images: List<String> = emptyList(),
    val submitEnabled: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState

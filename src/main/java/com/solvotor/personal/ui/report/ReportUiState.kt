package com.solvotor.personal.ui.report

/**
 * This is an immutable snapshot. The screen reads reasons, reasonId, description, images and
 * isSubmitEnabled.
 */
data class ReportUiState(
    val businessId: String? = null,
    val businessType: Int = 0,
    val reasons: List<ReportReason> = emptyList(),
    val reasonId: String? = null,
    val description: String = "",
    val images: List<String> = emptyList(),
    val isSubmitEnabled: Boolean = false,
    val isLoading: Boolean =false,
    val errorMessage: String?= null,
    val basUiState: BasUiState? = null,
)

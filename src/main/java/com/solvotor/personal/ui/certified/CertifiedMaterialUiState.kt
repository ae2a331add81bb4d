/*
 * Immutable screen state for a certification flow, covering basic info, the chosen type, ID card
 * image paths, attached material items, agreement and submission flags, and the loading, error and
 * base view state the UI state interface requires. Getters derive whether another material fits,
 * how many slots remain, and whether submission is allowed.
 */
package com.solvotor.personal.ui.certified

import mvi.UiState as UiStateHolder
import app.carousel.BasUiState

data class CertifiedMaterialUiState(
    val basicInfoState: CertifiedBasicInfoState = CertifiedBasicInfoState(),
    val selectedType: CertifiedTypeItem? = null,
    val certifiedStep: Int = 0,
    val hasCompletedBasicInfo: Boolean = false,
    val idCardFrontPath: String? = null,
    val idCardBackPath: String? = null,
    val materialItems: List<CertifiedMaterialItem> = emptyList(),
    val agreed: Boolean = false,
    val isSubmitting: Boolean = false,
    val certificationDialogMessage: String? = null,
    val certificationStatusChecked: Boolean = false,
    val hasActiveCertification: Boolean = false,
    val cachedSelectedType: CertifiedTypeItem? = null,
    val showChangeTypeDialog: Boolean = false,
    val pendingChangeType: CertifiedTypeItem? = null,
    val certificationTypes: List<CertifiedTypeItem> = emptyList(),
    val certificationTypesViewState: BasUiState = BasUiState.Loading,
    val basicInfoLoaded: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiStateHolder {
    // At most 9 material items can be attached.
    val canAddMaterial: Boolean
        get() = materialItems.size < 9

    /**
     * One successfully uploaded item with a remote URL is enough, even if other items failed or
     * are still pending; both ID card paths must also be non-blank.
     */
    val canSubmit: Boolean
        get() = !idCardFrontPath.isNullOrBlank() &&
            !idCardBackPath.isNullOrBlank() &&
            materialItems.any {
                it.uploadState == CertifiedMaterialUploadState.Success &&
                    !it.remoteUrl.isNullOrBlank()
            } &&
            agreed &&
            !isSubmitting

    /**
     * coerceAtLeast stops the count going negative, so 11 items give 0 instead of -2.
     */
    val remainingMaterialSlots: Int
        get() = (9 - materialItems.size).coerceAtLeast(0)
}

package com.solvotor.publish.ui

import androidx.compose.runtime.MutableState
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.publish.viewmodel.ImageCreateViewModel

internal suspend fun checkAgreement(
    uiState: ImageCreateViewModel.ImageCreateUiState,
    onConfirmClick: () -> Unit,
    showAgreementDialog: MutableState<Boolean>
) {
    // Key must match the one confirmAgreement writes; a missing key reads as not agreed.
    val agreed = DataStoreManager.get("image_generate_agreement", false)
    // Only ask for the agreement when there is a reference image and it was not accepted yet
    if (uiState.referenceImageUri != null && !agreed) {
        // onConfirmClick is not called on this path.
        showAgreementDialog.value = true
    } else {
        onConfirmClick.invoke()
    }
}

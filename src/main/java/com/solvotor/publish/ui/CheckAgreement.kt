package com.solvotor.publish.ui

import androidx.compose.runtime.MutableState
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.publish.viewmodel.ImageCreateViewModel

internal suspend fun checkAgreement(
    uiState: ImageCreateViewModel.UiState,
    onConfirmClick: () -> Unit,
    showAgreementDialog: MutableState<Boolean>
) {
    // Key must match the one confirmAgreement writes; a missing key reads as not agreed.
    val agreed = DataStoreManager.instance.get("image_generate_agreement", defaultValue = false)
    // Only ask for the agreement when there is a reference image and it was not accepted yet
    if (uiState.referenceImage != null && !agreed) {
        // onConfirmClick is not called on this path.
        setAgreementFlag(showAgreementDialog, true)
    } else {
        onConfirmClick.invoke()
    }
}

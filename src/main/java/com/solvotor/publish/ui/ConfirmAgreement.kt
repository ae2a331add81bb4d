/*
 * Saves agreement acceptance, which checkAgreement reads, then runs the confirm callback.
 */
package com.solvotor.publish.ui

import com.solvotor.common.utils.DataStoreManager

internal suspend fun confirmAgreement(
    onConfirmClick: () -> Unit,
) {
    DataStoreManager.set("image_generate_agreement", true)
    onConfirmClick.invoke()
}

/*
 * Sealed set of effects for the real-name screen, so a when over them can be exhaustive; only
 * StartThirdPartyVerify carries data.
 */
package com.solvotor.personal.ui.setting.authentication

import mvi.UiEffect

sealed class RealNameEffect : UiEffect {
    data class StartThirdPartyVerify(
        val certifyId: String,
        val extParams: HashMap<String, String>
    ) : RealNameEffect()

    data object NavigateToFaceRecognition : RealNameEffect()

    data object NavigateBackWithRefresh : RealNameEffect()
    data object ShowAgreementRequiredMessage : RealNameEffect()
}

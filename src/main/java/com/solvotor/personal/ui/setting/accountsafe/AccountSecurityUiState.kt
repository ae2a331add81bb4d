/*
 * Holds the immutable account-security screen state, including the binding flags and which dialogs
 * are shown, and derives the certification texts from two flags.
 */
package com.solvotor.personal.ui.setting.accountsafe

import app.carousel.BasUiState
import mvi.UiState

data class AccountSecurityUiState(
    val phoneNumber: String = "",
    val wechatBound: Boolean = false,
    val qqBound: Boolean = false,
    val appleBound: Boolean = false,
    val realNameVerified: Boolean = false,
    val certificationEnabled: Boolean = false,
    val certificationApproved: Boolean = false,
    val showWechatDialog: Boolean = false,
    val showQqDialog: Boolean = false,
    val showCertificationTipsDialog: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState {
    // Certification is available but not yet approved
    val isCertificationPending: Boolean
        get() = certificationEnabled && !certificationApproved

    /**
     * Picks the text by isCertificationPending: enabled true with approved false gives the
     * application pitch, and every other combination, including certification disabled, gives the
     * identity-badge text.
     */
    val certificationDescription: String
        get() = if (isCertificationPending) {
            "适合影视人才认证，认证成功可获取身份标识"
        } else {
            "获得专属身份标识"
        }

    /**
     * Follows the same rule, so enabled=false with approved=false still shows the
     * already-certified label.
     */
    val certificationButtonText: String
        get() = if (isCertificationPending) {
            "申请官方认证"
        } else {
            "官方已认证"
        }
}

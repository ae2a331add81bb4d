/*
 * One-shot wallet effect; its only case asks the screen to navigate back.
 */
package com.solvotor.personal.ui.wallet

import mvi.UiEffect

sealed class WalletEffect : UiEffect {
    data object NavigateBack : WalletEffect()
}

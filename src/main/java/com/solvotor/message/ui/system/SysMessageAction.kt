/*
 * Effect that opens the detail view for a review message.
 */
package com.solvotor.message.ui.system

import mvi.UiEffect

sealed class SysMessageAction : UiEffect {
    data class NavigateToReviewDetail(val item: SysMessageItemUi) : SysMessageAction()
}

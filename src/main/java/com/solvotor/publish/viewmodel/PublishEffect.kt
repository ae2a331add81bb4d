/*
 * One-shot effects for the publish screen: show a toast, exit the page, or report a successful
 * publish.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.common.model.vo.UserRecommendVO
import mvi.UiEffect

sealed class PublishEffect : UiEffect {
    data class ShowToast(val message: String) : PublishEffect()
    data object ExitPage : PublishEffect()
    data class PublishSuccess(val recommend: UserRecommendVO) : PublishEffect()
}

/*
 * Lists the recreation screen's user actions as one closed set of UI events.
 */
package com.solvotor.recreation.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import mvi.UiEvent

sealed class RecreationEvent : UiEvent {
    data object LoadFeaturedWorks : RecreationEvent()
    data object OnRefresh : RecreationEvent()
    data object OnLoadMore : RecreationEvent()
    /**
     * Carries the whole work whose like toggles.
     */
    data class ToggleFeaturedWorkLike(val item: RecommendMediaWorkRespVO) : RecreationEvent()
}

/*
 * Sealed UiEvent whose only case, LoadDetail, carries optional role and story ids.
 */
package com.solvotor.home.viewmodel

import mvi.UiEvent

sealed class LoadState : UiEvent {
    data class LoadDetail(
        val roleId:Long? = null,
        val storyId: Long? = null
    ) : LoadState()
}

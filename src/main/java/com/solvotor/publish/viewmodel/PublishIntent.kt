/*
 * Events the publish screen handles: setup from a story draft and task id, publishing, generating
 * or changing the cover, and toggling open-source permission.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.common.model.dto.CreateStoryDto
import mvi.UiEvent

sealed class PublishIntent : UiEvent {
    data class Init(val dto: CreateStoryDto, val taskId: Int) : PublishIntent()
    data object PublishClicked : PublishIntent()
    data object GenerateCover : PublishIntent()
    data object AllowStoryOpenSourceToggled : PublishIntent()

    data class CoverChanged(val coverUrl: String) : PublishIntent()
}

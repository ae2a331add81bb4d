/*
 * Immutable state for the story publishing screen: the story draft, task id, cover URL and
 * generation flag, an open-source flag, and the loading, error and shared fields that UiState
 * requires.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.common.model.dto.CreateStoryDto
import mvi.UiState
import app.carousel.BasUiState

/**
 * Every field is a val with a default, so new states come from copy(); a fresh state has no draft,
 * taskId -1, no cover, and open-sourcing allowed.
 */
data class StoryPublishUiState(
    val dto: CreateStoryDto? = null,
    val taskId: Int = -1,
    val coverUrl: String? = null,
    val isGeneratingCover: Boolean = false,
    val allowStoryOpenSource: Boolean = true,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState

/*
 * Immutable UI state for building a story: ids, text fields, role cards, the prologue role binding
 * and a saving flag, plus the loading, error and base UI fields that override UiState.
 */
package com.solvotor.publish.viewmodel

import app.carousel.BasUiState
import com.solvotor.common.model.vo.StoryRoleCreateVO
import mvi.UiState

/**
 * Every field has a default, so the no-argument constructor gives the empty starting state, and
 * changes are made with copy.
 */
data class StoryModelUiState(
    val taskId: Int? = null,
    val storyId: Int? = null,
    val storyName: String = "",
    val prologue: String = "",
    val remark: String = "",

    // 第一张角色卡
    val firstRole: StoryRoleCreateVO? = null,

    // 角色列表
    val roleList: List<StoryRoleCreateVO> = emptyList(),

    // 开场白绑定
    val prologueId: Int = 0,
    val prologueRoleSelected: Boolean = false,
    val isSavingStory: Boolean = false,

    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState

/*
 * Immutable state for the dynamic detail screen: the dynamic, a paged comment list with its total
 * and flags, and per-comment reply data held in parallel maps keyed by comment id.
 */
package com.solvotor.create.ui.dynamic

import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.model.vo.RoomDynamicVO
import mvi.UiState
import app.carousel.BasUiState

/**
 * The defaults describe the state before anything has loaded: page 1, no comments, empty maps and
 * basUiState set to Loading.
 */
data class DynamicDetailState(
    val dynamic: RoomDynamicVO? = null,
    /** 评论列表 */
    val comments: List<DynamicCommentRespVO> = emptyList(),
    val commentTotal: Long = 0,
    val commentPageNo: Int = 1,
    val commentNoMore: Boolean = false,
    val isCommentLoading: Boolean = false,

    val repliesMap: Map<Long, List<DynamicCommentRespVO>> = emptyMap(),
    val replyHasMoreMap: Map<Long, Boolean> = emptyMap(),  // 每条评论的回复是否还有更多
    val replyPageMap: Map<Long, Int> = emptyMap(),         // 每条评论的当前回复页码

    val replyBumpMap: Map<Long, Int> = emptyMap(),
    val currentUserId: String = "",
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState

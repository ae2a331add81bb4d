package com.solvotor.create.ui.vote

import androidx.compose.runtime.internal.StabilityInferred
import mvi.UiState
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.create.ui.reward.PayOrder
import app.carousel.BasUiState

/**
 * 投票详情页 UI 状态
 *
 * @param detail 作品详情数据
 * @param roomDetail 直播间详情数据
 * @param giftRank 送礼排行榜列表
 * @param comments 评论列表
 * @param commentTotal 评论总数
 * @param hasReadEnough 是否已读满足够内容
 */

@StabilityInferred(parameters = 0)
data class VoteDetailUiState(

    val detail: RecommendWorkDetailRespVO? = null,
    val roomDetail: RoomDetailDto? = null,
    val giftRank: List<RoomGiftRankRespVO> = emptyList(),
    val comments: List<DiscussionRespVO> = emptyList(),
    val commentTotal: Long = 0,
    val hasReadEnough: Boolean = false,
    val repliesMap: Map<Long, List<DiscussionRespVO>> = emptyMap(),
    val replyHasMoreMap: Map<Long, Boolean> = emptyMap(),
    val replyPageMap: Map<Long, Int> = emptyMap(),
    val commentPageNo: Int = 1,
    val commentNoMore: Boolean = false,
    val isCommentLoading: Boolean = false,
    val voteCardBalance: Int = 0,
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    val unreadRoomId: Long? = null,
    val giftConfigList: List<RoomGiftConfigItemVO> = emptyList(),
    val pendingPayment: PayOrder? = null,
    val paidAmount: Double = 0.0,
    val currentUserId: String = "",

    /** UiState 接口字段 */
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,

) : UiState

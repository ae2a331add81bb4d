/*
 * Suspending VoteDetailViewModel extension that loads the recommended-work detail using the view
 * model's voteId and voteType.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO

internal suspend fun VoteDetailViewModel.detailDeferred(): ResultWrapper<RecommendWorkDetailRespVO> =
    coCreationRepository().getRecommendWorkDetail(voteId = voteId, voteType = voteType)

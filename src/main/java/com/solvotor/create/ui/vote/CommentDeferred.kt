/*
 * Suspending VoteDetailViewModel extension that requests one list page of discussions from the
 * co-creation repository.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DiscussionRespVO

/**
 * roomId is passed as sid unchanged, unlike the gift and room-detail lookups, which parse it to
 * Long first.
 */
internal suspend fun VoteDetailViewModel.commentDeferred(): ResultWrapper<BaseListRespVO<DiscussionRespVO>> =
    coCreationRepository().discussionParentPage(
        sid = roomId,
        "",
        "",
    )

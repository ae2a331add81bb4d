/*
 * Submits a task vote body unchanged to api.voteTask and hands back the raw Retrofit response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomTaskVoteDto
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomTaskVote(
    body: RoomTaskVoteDto
): Response<BaseResponse<Any>> = api.voteTask(body)

/*
 * Asks the api whether a room is allowed for the given storyId, with a Boolean inside the
 * response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomCheckAllow(storyId: Long): Response<BaseResponse<Boolean>> =
    api.checkRoomAllowed(storyId)

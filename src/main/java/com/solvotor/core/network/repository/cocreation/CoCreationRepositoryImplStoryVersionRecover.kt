/*
 * Asks the service from impl.getApiOf() to restore the story version that dto describes.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.VersionDto
import retrofit2.Response

internal suspend fun storyVersionRecover(
    impl: CoCreationRepositoryImpl,
    dto: VersionDto
): Response<BaseResponse<Any>> {
    // The Response is returned as received, so callers must check the HTTP status and the body.
    return impl.getApiOf().recoverStoryVersion(dto)
}

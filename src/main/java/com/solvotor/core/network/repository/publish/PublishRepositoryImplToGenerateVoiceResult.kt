/*
 * Sends a VoiceGenerateDto to generateVoice on the publish API and returns the Retrofit response
 * wrapping a VoiceGenerateVO.
 */
package com.solvotor.core.network.repository.publish

import api.PublishApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.VoiceGenerateDto
import com.solvotor.common.model.vo.VoiceGenerateVO
import retrofit2.Response

class PublishRepositoryImplToGenerateVoiceResult(
    private val impl: PublishRepositoryImpl,
    private val params: VoiceGenerateDto,
) {
    /**
     * An HTTP error status comes back inside the Response rather than as an exception, so the
     * caller must check it.
     */
    suspend fun invoke(): Response<BaseResponse<VoiceGenerateVO>> {
        val api: PublishApi = impl.api
        val dto = params
        return api.generateVoice(dto)
    }
}

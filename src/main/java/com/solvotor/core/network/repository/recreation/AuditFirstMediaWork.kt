/*
 * Forwards a first-work audit body for a media work to api and returns its Response unchanged.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto
import retrofit2.Response

/**
 * HTTP errors stay inside the Response, so callers must check the status and body.
 */
suspend fun RecreationRepositoryImpl.auditFirstMediaWork(body: MediaWorkAuditFirstWorkDto): Response<BaseResponse<Boolean>> =
    api.auditFirstMediaWork(body)

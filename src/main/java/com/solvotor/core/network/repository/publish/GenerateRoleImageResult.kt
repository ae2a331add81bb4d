/*
 * Starts role image generation. It returns GenerateRoleImageVO, the same type that
 * queryGenerateRoleImageResult returns for a task id.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.GenerateRoleImageDto
import com.solvotor.common.model.vo.GenerateRoleImageVO
import retrofit2.Response

/**
 * 生成角色图片
 * @param params 请求参数
 */
internal suspend fun generateRoleImageResult(repository: PublishRepositoryImpl, params: GenerateRoleImageDto): Response<BaseResponse<GenerateRoleImageVO>> {
    // The parameters are passed on unchanged.
    return repository.accessApi().generateRoleImage(params)
}

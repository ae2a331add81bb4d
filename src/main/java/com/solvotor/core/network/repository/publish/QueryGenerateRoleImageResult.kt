/*
 * Looks up a role image generation result by task id and returns the GenerateRoleImageVO type that
 * generateRoleImageResult produces.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.GenerateRoleImageVO
import retrofit2.Response

/**
 * 查询角色图片生成结果
 * @param taskId 任务id
 */
internal suspend fun queryGenerateRoleImageResult(repository: PublishRepositoryImpl, taskId: Int): Response<BaseResponse<GenerateRoleImageVO>> {
    // This makes a single request and does no polling.
    return repository.accessApi().queryGenerateRoleImage(taskId)
}
